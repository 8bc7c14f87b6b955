/*
 * Plain record of one department row: organisation and client ids, name, audit fields, active flag
 * and delete status, all public.
 */
package bean;

public class DeparmentBean {
    public long DepartmentId;
    public long OrganisationId;
    public long ClientId;
    public String DepartmentName;
    public String CreatedBy;
    public String CreatedDate;
    public String EnterBy;
    public String EnterDate;
    public String ChangedBy;
    public String ChangedDate;
    public String IsActive;
    public String DeleteStatus;


}
