/*
 * Holds one task row that combines task fields with the current user's assignment status, with
 * every date as text. toTaskMasterBean copies the ids, flags and text fields to a new
 * TaskMasterBean. It converts the twelve date strings to longs with Common.convertToLongDate and
 * passes ProgressStatus through unchanged. The bean's TaskDetailsails ends up holding TaskDetails,
 * not this object's own TaskDetailsails.
 */
package bussinesslogic.gson;

import android.util.Log;

import bean.TaskMasterBean;

import com.ralvevio.Common;

public class TaskMasterGson {

    public long TaskId;
    public long CreatedBy;
    public int ClientId;
    public int OrganisationId;
    public int CategoryId;
    public int ProjectId;
    public String TaskName;
    public String TaskDetails;
    public String Attachment;
    public String Priority;
    public String IsActive;
    public String DeleteStatus;
    public String AssignIds;
    public String TaskStatus;
    public String IsPersonal;
    public String EnterBy;
    public long UserId;
    public String UserTaskStatus;
    public String TaskReport;
    public String AcceptStatus;
    public String AcceptReason;
    public String TaskStatusDate;
    public String TSDeleteStatus;
    public String TSReDueDate;
    public String EnterDate;
    public String ChangedDate;
    public String ChangedBy;
    public String AssignName;
    public String CreateName;
    public String FinalStatus;
    public String CurrentStatus;
    public String StartDate;
    public String DueDate;
    public String ReDueDate;
    public String ReminderTime;
    public String AssignDate;
    public String AcceptDate;
    public String TaskDetailsails;
    public String LastUpdate;
    public String ProgressStatus;
    public String CreatedDate;
    public String User_Status;


    public TaskMasterBean toTaskMasterBean() {
        TaskMasterBean bean = new TaskMasterBean();

        bean.TaskId = this.TaskId;
        bean.CreatedBy = this.CreatedBy;
        bean.ClientId = this.ClientId;
        bean.OrganisationId = this.OrganisationId;
        bean.CategoryId = this.CategoryId;
        bean.ProjectId = this.ProjectId;
        bean.TaskName = this.TaskName;
        // This value is replaced near the end of the method, where TaskDetails is copied over it.
        bean.TaskDetailsails = this.TaskDetailsails;
        bean.Attachment = this.Attachment;
        bean.Priority = this.Priority;
        bean.IsActive = this.IsActive;
        bean.DeleteStatus = this.DeleteStatus;
        bean.AssignIds = this.AssignIds;
        bean.TaskStatus = this.TaskStatus;
        bean.IsPersonal = this.IsPersonal;
        bean.EnterBy = this.EnterBy;
        bean.UserId = this.UserId;
        bean.AcceptStatus = this.AcceptStatus;
        bean.TaskReport = this.TaskReport;
        bean.UserTaskStatus = this.UserTaskStatus;
        bean.TSDeleteStatus = this.TSDeleteStatus;
        bean.AssignName = this.AssignName;
        bean.CreateName = this.CreateName;
        bean.AcceptReason = this.AcceptReason;
        bean.FinalStatus = this.FinalStatus;
        bean.CurrentStatus = this.CurrentStatus;


        bean.CreatedDate = Common.convertToLongDate(this.CreatedDate);
        bean.StartDate = Common.convertToLongDate(this.StartDate);
        bean.DueDate = Common.convertToLongDate(this.DueDate);
        bean.ReDueDate = Common.convertToLongDate(this.ReDueDate);
        bean.ReminderTime = Common.convertToLongDate(this.ReminderTime);
        bean.EnterDate = Common.convertToLongDate(this.EnterDate);
        bean.ChangedDate = Common.convertToLongDate(this.ChangedDate);
        bean.LastUpdate = Common.convertToLongDate(this.LastUpdate);
        bean.AssignDate = Common.convertToLongDate(this.AssignDate);
        bean.AcceptDate = Common.convertToLongDate(this.AcceptDate);
        bean.TaskStatusDate = Common.convertToLongDate(this.TaskStatusDate);
        bean.TSReDueDate = Common.convertToLongDate(this.TSReDueDate);

        // The null check comes first because equalsIgnoreCase is called on ProgressStatus itself.
        // A value such as "COMMON" on task 42 writes an error-level log entry tagged "42"; the
        // value is copied to the bean either way.
        if (ProgressStatus!=null&&ProgressStatus.equalsIgnoreCase("common")) {
            Log.e("" + TaskId, "Common");
        }
        bean.ProgressStatus=this.ProgressStatus;
        // The chained assignment writes TaskDetails into both this object's TaskDetailsails and
        // the bean's. With TaskDetails "x" and TaskDetailsails "y", both end up "x", so calling
        // the method again gives the same bean.
        bean.TaskDetailsails=this.TaskDetailsails=this.TaskDetails;
        return bean;
    }
}
