/*
 * Holds one user record with LastSeen as text. toUserMasterBean passes the fields to the
 * UserMasterBean constructor, with LastSeen turned into a long by Common.convertToLongDate. It
 * then sets DepartmentIds separately because the constructor takes no such argument.
 */
package bussinesslogic.gson;

import bean.UserMasterBean;

import com.ralvevio.Common;

public class UserMasterGson {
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
    public String Image;
    public String LastSeen;
    public boolean add;
    public String DepartmentIds;

    public UserMasterBean toUserMasterBean() {
        UserMasterBean bean = new UserMasterBean(UserId, CreatedBy, AccessLavel, ClientId, OrganizationId, DepartmentId, RoleName, UserType, UserName, Password, Name, Address, MobileNo, IsActive, DeleteStatus, CanCreateUser, CanAssignTask, Image, Common.convertToLongDate(LastSeen));
        bean.DepartmentIds = this.DepartmentIds;
        return bean;
    }
}
