/*
 * Wraps a list of department beans in one object.
 */
package bussinesslogic.gson;

import bean.DeparmentBean;

import java.util.ArrayList;

public class DepartmentArrayGson {

    public ArrayList<DeparmentBean> deparmentBeans;
}
