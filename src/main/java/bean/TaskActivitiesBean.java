/*
 * Record of one activity on a task: title, details, type, attachment and user, with its entry,
 * change, activity and reminder times held as long numbers and an int review flag.
 */
package bean;

public class TaskActivitiesBean {
    public long ActivityId ;
    public long TaskId ;
    public String Title ;
    public String ActivityDetails ;
    public String ActivityType ;
    public String Attachment ;
    public long UserId ;
    public String EnterBY ;
    public long EnterDate ;
    public String ChangedBy ;
    public long ChangedDate ;
    public String DeleteStatus ;
    public long ActivityDate ;
    public String Name ;
    public int ReviewFlag ;
    public long Reminder ;
}
