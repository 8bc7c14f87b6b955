/*
 * Minimal user record with an int id, a name and a mobile number.
 */
package bean;

public class UserBean {
    public int UserId;
    public String Name;
    public String MobileNo;
}
