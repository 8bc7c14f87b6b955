/*
 * Plain record of one task category row: ids, name, audit fields and delete status, all public.
 */
package bean;

public class CategoryBean {
    public long CategoryId;
    public long OrganisationId;
    public long ClientId;
    public String CategoryName;
    public String EnterDate;
    public String EnterBy;
    public String ChangedBy;
    public String ChangedDate;
    public String DeleteStatus;
    public long CreatedBy;
    public String CreatedDate;


}
