/*
 * Wider task record that joins a task with one user's assignment data. Besides the task's own
 * fields, it carries the assign and accept dates, accept status and reason, user task status, the
 * creator and assignee names, a user id with user status, and TS-prefixed delete status and redue
 * date. All dates are long numbers, while statuses and flags stay strings.
 */
package bean;

public class TaskMasterBean {
    public long TaskId;
    public int OrganisationId;
    public int ClientId;
    public String TaskName;
    public String TaskDetails;
    public String Priority;
    public String TSDeleteStatus;
    public long TSReDueDate;
    public long DueDate;
    public long StartDate;
    public long ReDueDate;
    public int CategoryId;
    public long AssignDate;
    public String UserTaskStatus;
    public String ProgressStatus;
    public String FinalStatus;
    public String IsActive;
    public String IsPersonal;
    public String Attachment;
    public int ProjectId;
    public long ReminderTime;
    public String AssignIds;
    public long CreatedBy;
    public long CreatedDate ;
    public String EnterBy ;
    public long EnterDate ;
    public String ChangedBy ;
    public long ChangedDate ;
    public String TaskReport ;
    public long LastUpdate ;
    public String CurrentStatus ;
    public String DeleteStatus ;
    public String AcceptStatus ;
    public String AcceptReason ;
    public String TaskDetailsails ;
    public String TaskStatus ;
    public long AcceptDate ;
    public String CreateName;
    public String AssignName;
    public long UserId;
    public long TaskStatusDate;
    public String User_Status;

    /**
     * Only the task name is returned, so a task shown as text appears by name, and a null name
     * returns null.
     */
    @Override
    public String toString() {
        return TaskName;
    }



}
