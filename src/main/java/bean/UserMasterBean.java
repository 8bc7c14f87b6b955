/*
 * Full user record holding ids for the user, creator, client, organisation and department, an
 * access level, role and type, the login name and password, contact details, and active, delete
 * and permission flags as strings, plus an image string and a last-seen time. The constructor sets
 * every field except DepartmentIds and add; add starts false.
 */
package bean;

public class UserMasterBean {
    public long UserId;

    public long CreatedBy;
    public int AccessLavel;
    public int ClientId;
    public int OrganizationId;
    public int DepartmentId;
    public String RoleName;
    public String UserType;
    public String UserName;
    public String Password;
    public String Name;
    public String Address;
    public String MobileNo;
    public String IsActive;
    public String DeleteStatus;
    public String CanCreateUser;
    public String CanAssignTask;
    public String DepartmentIds;
    public boolean add=false;
    public String Image;
    public long LastSeen;


    /**
     * The parameter Type is stored in UserType; each other parameter goes to the field of the same
     * name.
     */
    public UserMasterBean(long UserId, long CreatedBy, int AccessLavel, int ClientId, int OrganizationId, int DepartmentId,
                          String RoleName,String Type,String UserName,String Password, String Name, String Address, String MobileNo,
                         String IsActive,String DeleteStatus, String CanCreateUser,String CanAssignTask,String Image,long LastSeen) {
        this.UserId=UserId;
        this.CreatedBy=CreatedBy;
        this.AccessLavel=AccessLavel;
        this.ClientId=ClientId;
        this.OrganizationId=OrganizationId;
        this.DepartmentId=DepartmentId;
        this.RoleName=RoleName;
        this.UserType=Type;
        this.UserName=UserName;
        this.Password=Password;
        this.Name=Name;
        this.Address=Address;
        this.MobileNo=MobileNo;
        this.IsActive=IsActive;
        this.DeleteStatus=DeleteStatus;
        this.CanCreateUser=CanCreateUser;
        this.CanAssignTask=CanAssignTask;
        this.Image=Image;
        this.LastSeen=LastSeen;
    }

    /**
     * Returns Name, so a user shown as text appears by display name.
     */
    @Override
    public String toString() {
        return Name;
    }


}
