/*
 * Holds one task activity, with its dates as text. toTaskActivitesBean copies every field to a new
 * TaskActivitiesBean, passing the text fields and ids through unchanged. It turns ActivityDate,
 * Reminder, EnterDate and ChangedDate into longs with Common.convertToLongDate, so whatever that
 * method returns for a null or unparsable string becomes the stored value.
 */
package bussinesslogic.gson;

import bean.TaskActivitiesBean;

import com.ralvevio.Common;

public class TaskActivitiesGson {
    public long ActivityId;
    public long TaskId;
    public long UserId;
    public int ReviewFlag;
    public String Title;
    public String ActivityDetails;
    public String Attachment;
    public String DeleteStatus;
    public String EnterBY;
    public String ChangedBy;
    public String ActivityType;
    public String Name;
    public String ActivityDate;
    public String Reminder;
    public String EnterDate;
    public String ChangedDate;

    public TaskActivitiesBean toTaskActivitesBean() {
        TaskActivitiesBean bean = new TaskActivitiesBean();

        bean.ActivityId = this.ActivityId;
        bean.TaskId = this.TaskId;
        bean.UserId = this.UserId;
        bean.ReviewFlag = this.ReviewFlag;
        bean.Title = this.Title;
        bean.ActivityDetails = this.ActivityDetails;
        bean.Attachment = this.Attachment;
        bean.DeleteStatus = this.DeleteStatus;
        bean.EnterBY = this.EnterBY;
        bean.ChangedBy = this.ChangedBy;
        bean.ActivityType = this.ActivityType;
        bean.Name = this.Name;

        // Only these four fields change type; the copies above assign the same String references
        // to the bean.
        bean.ActivityDate = Common.convertToLongDate(this.ActivityDate);
        bean.Reminder = Common.convertToLongDate(this.Reminder);
        bean.EnterDate = Common.convertToLongDate(this.EnterDate);
        bean.ChangedDate = Common.convertToLongDate(this.ChangedDate);


        return bean;
    }

}
