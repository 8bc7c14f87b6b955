/*
 * Record of one user's assignment to a task, holding assign, accept, redue and status dates as
 * longs, with accept status and reason, progress, report and user status text, and display names
 * such as username and CreatedByNm.
 */
package bean;

public class TaskAssignDetailBean {
    public long RecId;
    public long TaskId;
    public long UserId;
    public long AssignDate;
    public String ProgressStatus;
    public String IsActive;
    public long AcceptDate;
    public String AcceptStatus;
    public String AcceptReason;
    public long CreatedBy;
    public String DeleteStatus;
    public String username;
    public long ReDueDate;
    public String UserTaskStatus;
    public String TaskReport;
    public long TaskStatusDate;
    public String User_Status;
    public String CreatedByNm;
    public String tsnm;

}
