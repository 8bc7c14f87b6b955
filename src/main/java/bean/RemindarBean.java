/*
 * Reminder record whose string fields start as empty strings instead of null; RemTime is held as a
 * long.
 */
package bean;

public class RemindarBean {

    public long RemId;
    public long ActivityId;
    public String Type= "";
    public long TaskId;
    public String Title= "";
    public long RemTime;
    public String ViewStatus= "";
    public String DeleteStatus= "";


}
