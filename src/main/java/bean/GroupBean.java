/*
 * Group record whose constructor sets the id, client, organisation, creator and name fields.
 * toString returns only GroupName, so the group appears by name wherever it is converted to text.
 */
package bean;

public class GroupBean {

        public int GroupId;
        public int ClientId;
        public int OrganizationId;
        public long CreatedBy;
        public String GroupName;
        public String ByName;
        public String DeleteStatus;
        /**
         * Kept apart from OrganizationId; sync copies this value into OrganizationId before it
         * stores the group.
         */
        public int OrganisationId;

    public GroupBean(int GroupId, int ClientId, int OrganizationId, long CreatedBy, String GroupName)
    {
        this.GroupId = GroupId;
        this.ClientId =ClientId;
        this.OrganizationId =OrganizationId;
        this.CreatedBy =CreatedBy;
        this.GroupName =GroupName;

    }

    @Override
    public String toString() {
        return GroupName;
    }
}
