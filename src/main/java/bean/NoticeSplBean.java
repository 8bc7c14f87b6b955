/*
 * Groups a task, one activity and one assignment with a send-message flag and category text.
 */
package bean;

public class NoticeSplBean {
    public TaskMasterBean taskMasterBean;
    public TaskActivitiesBean activitiesBean;
    public TaskAssignDetailBean taskAssignDetailBean;
    public int sendmsg;
    public String Category;
}
