/*
 * Pairs a group id with one member's user id; sync stores one detail row for each such pair.
 */
package bean;

public class GroupDetailBean {
    public long GroupId;
    public long UserId;


}
