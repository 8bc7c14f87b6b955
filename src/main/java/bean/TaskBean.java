/*
 * Task record with int ids for organisation, client, group, category and project. Due, start,
 * redue, reminder, creation, entry and change times are long numbers. Priority, the status fields
 * and the active and personal flags are strings. AssignIds and Token are single strings, not
 * lists.
 */
package bean;

public class TaskBean {
    public long TaskId;
    public int OrganisationId;
    public int ClientId;
    public String TaskName;
    public String TaskDetailsails;
    public String Priority;
    public long DueDate;
    public long StartDate;
    public long ReDueDate;
    public int GroupId;
    public int CategoryId;
    public String TaskStatus;
    public String ProgressStatus;
    public String FinalStatus;
    public String IsActive;
    public String IsPersonal;
    public String Attachment;
    public int ProjectId;
    public long ReminderTime;
    public String AssignIds;
    public String Token;
    public long CreatedBy;
    public String TaskReport ;
    public long CreatedDate ;
    public String EnterBy ;
    public long EnterDate ;
    public String ChangedBy ;
    public long ChangedDate ;
    public String DeleteStatus ;
}
