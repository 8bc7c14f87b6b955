/*
 * Bundles lists of tasks with their activities, assignments, categories, users, groups and
 * departments into one object.
 */
package bussinesslogic.gson;

import bean.CategoryBean;
import bean.DeparmentBean;
import bean.GroupMasterDetailBean;

import java.util.ArrayList;

public class MasterGsonBean {
    public ArrayList<TaskNActivityGson> tsk;
    public ArrayList<TaskAssignDetailGson> assign;
    public ArrayList<CategoryBean> catList;
    public ArrayList<UserMasterGson> userList;
    public ArrayList<GroupMasterDetailBean> groupList;
    public ArrayList<DeparmentBean> depList;


}
