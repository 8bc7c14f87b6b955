/*
 * Holds one assignment of a task to a user, with dates and CreatedBy as text.
 * toTaskAssignDetailBean copies it into a new TaskAssignDetailBean, converting the five date
 * strings with Common.convertToLongDate and CreatedBy with Long.parseLong.
 */
package bussinesslogic.gson;

import bean.TaskAssignDetailBean;

import com.ralvevio.Common;

public class TaskAssignDetailGson {

    public long RecId;
    public long TaskId;
    public long UserId;
    public String AssignDate;
    public String AcceptDate;
    public String AcceptReason;
    public String TaskReport;
    public String UserTaskStatus;
    public String TaskStatusDate;
    public String IsActive;
    public String DeleteStatus;
    public String CreatedBy;
    public String User_Status;
    public String ReDueDate;
    public String AcceptStatus;


    public TaskAssignDetailBean toTaskAssignDetailBean() {
        TaskAssignDetailBean bean = new TaskAssignDetailBean();


        bean.RecId = this.RecId;
        bean.TaskId = this.TaskId;
        bean.UserId = this.UserId;
        bean.AssignDate = Common.convertToLongDate(this.AssignDate);
        bean.AcceptDate = Common.convertToLongDate(this.AcceptDate);
        bean.AcceptReason = this.AcceptReason;
        bean.TaskReport = this.TaskReport;
        bean.UserTaskStatus = this.UserTaskStatus;
        bean.TaskStatusDate = Common.convertToLongDate(this.TaskStatusDate);
        bean.IsActive = this.IsActive;
        bean.DeleteStatus = this.DeleteStatus;
        // "12" becomes 12L; a null or non-numeric value such as "12a" throws
        // NumberFormatException, which propagates to the caller.
        bean.CreatedBy = Long.parseLong(this.CreatedBy);
        bean.User_Status = this.User_Status;
        bean.ReDueDate = Common.convertToLongDate(this.ReDueDate);

        return bean;
    }
}
