/*
 * Bundles one group with its member list and a status value, as read from a sync reply.
 */
package bean;

import java.util.ArrayList;

public class GroupMasterDetailBean {

    public GroupBean group;
    public int status;
    public ArrayList<GroupDetailBean> members;
}
