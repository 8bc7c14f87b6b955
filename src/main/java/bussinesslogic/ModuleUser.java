/*
 * Stores user and group records from server JSON in the local DAO tables, and sends user updates
 * and file uploads through async helpers. parseUser, parseGroup and parseSingleGroup delete the
 * stored rows for each incoming id and then insert the new ones. updateUser and loadImage start
 * requests with this object as the callback, tagged with codes 2 and 1. onComplete routes each
 * reply by that code, stores the returned users after an update, and then reports the outcome to
 * the context.
 */
package bussinesslogic;

import android.content.Context;
import android.util.Log;

import bean.GroupBean;
import bean.UserMasterBean;

import com.ralvevio.Common;

import database.ItemDAOGroupDetail;
import database.ItemDAOUserGroup;
import database.ItemDAOUserMaster;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import serverutilities.AsyncFileUploadUtilities;
import serverutilities.AsyncUtilities;
import serverutilities.DownloadUtility;

public class ModuleUser implements DownloadUtility {
    /**
     * Used to build every DAO and async task; onComplete casts it to DownloadUtility, so the
     * context must implement that interface by the time a reply arrives.
     */
    Context context;

    public ModuleUser(Context context) {
        this.context = context;
    }

    /**
     * Each getLong/getInt/getString below throws JSONException when its key is missing, and the
     * outer catch then ends the loop silently. Users already inserted stay: with three users where
     * the second lacks "Name", only the first is stored.
     */
    public void parseUser(JSONArray jArray) {
        try {

            ItemDAOUserMaster itemDAOUserMaster = new ItemDAOUserMaster(context);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                long UserId = jObject.getLong("UserId");
                long CreatedBy = jObject.getLong("CreatedBy");
                int AccessLavel = jObject.getInt("AccessLavel");
                int ClientId = jObject.getInt("ClientId");
                int OrganizationId = jObject.getInt("OrganizationId");
                int DepartmentId = jObject.getInt("DepartmentId");
                String RoleName = jObject.getString("RoleName");
                String UserType = jObject.getString("UserType");
                String UserName = jObject.getString("UserName");
                String Password = jObject.getString("Password");
                String Name = jObject.getString("Name");
                String Address = jObject.getString("Address");
                String MobileNo = jObject.getString("MobileNo");
                String IsActive = jObject.getString("IsActive");
                String DeleteStatus = jObject.getString("DeleteStatus");
                String CanCreateUser = jObject.getString("CanCreateUser");
                String CanAssignTask = jObject.getString("CanAssignTask");
                String Image = jObject.getString("Image");
                String lastSeenText = jObject.getString("LastSeen");
                // LastSeen arrives as text and is stored as the long produced by
                // Common.convertToLongDate.
                long lastSeen = Common.convertToLongDate(lastSeenText);
                UserMasterBean userMasterBean = new UserMasterBean(UserId, CreatedBy, AccessLavel, ClientId, OrganizationId, DepartmentId, RoleName, UserType, UserName, Password, Name, Address, MobileNo, IsActive, DeleteStatus, CanCreateUser, CanAssignTask, Image, lastSeen);
                itemDAOUserMaster = new ItemDAOUserMaster(context);
                // The row for this UserId is deleted before the insert below, so a user sent again
                // takes the place of the stored row.
                itemDAOUserMaster.deleteRecord(UserId);

                // DepartmentIds is optional: if the key is absent, getString throws, the inner
                // catch leaves the field as the constructor set it, and the user is still
                // inserted.
                try {
                    userMasterBean.DepartmentIds = jObject.getString("DepartmentIds");
                } catch (Exception e) {

                }

                itemDAOUserMaster.insertRecord(userMasterBean);

            }

        } catch (Exception e) {


        }
    }

    /**
     * Expects a JSON array whose elements each hold a "group" object and a "members" array. For
     * each element it replaces the group row and then its member rows. The first malformed element
     * is logged and stops the rest; groups before it stay stored.
     */
    public void parseGroup(String responce) {
        try {
            JSONArray jArray = new JSONArray(responce);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                JSONObject jGroup = jObject.getJSONObject("group");
                int GroupId = jGroup.getInt("GroupId");
                int ClientId = jGroup.getInt("ClientId");
                int OrganisationId = jGroup.getInt("OrganisationId");

                String GroupName = jGroup.getString("GroupName");

                long CreatedBy = jGroup.getLong("CreatedBy");

                GroupBean bean = new GroupBean(GroupId, ClientId, OrganisationId, CreatedBy, GroupName);
                // DeleteStatus is not a constructor argument, so it is set after construction and
                // before the insert.
                bean.DeleteStatus = jGroup.getString("DeleteStatus");
                ItemDAOUserGroup itemDAOUserGroup = new ItemDAOUserGroup(context);
                itemDAOUserGroup.deleteRecord(GroupId);
                itemDAOUserGroup.insertRecord(bean);

                JSONArray members = jObject.getJSONArray("members");
                ItemDAOGroupDetail dao = new ItemDAOGroupDetail(context);

                // Clears the group's member rows before re-adding them, so members dropped by the
                // server also disappear locally; an empty "members" array leaves the group with no
                // member rows.
                dao.deleteRecord(GroupId);
                for (int j = 0; j < members.length(); j++) {
                    JSONObject mem = members.getJSONObject(j);
                    dao.insertRecord(GroupId, mem.getLong("UserId"));
                }
            }
        } catch (Exception e) {
            Log.d("st", e.toString() + "-" + e.getMessage());
        }
    }


    /**
     * Same delete-then-insert for the group and its members as in parseGroup, but for one
     * top-level object with "group" and "members" keys. A missing key is logged and ends parsing.
     */
    public void parseSingleGroup(String responce) {
        try {
            JSONObject jObject = new JSONObject(responce);

            JSONObject jGroup = jObject.getJSONObject("group");
            int GroupId = jGroup.getInt("GroupId");
            int ClientId = jGroup.getInt("ClientId");
            int OrganisationId = jGroup.getInt("OrganisationId");

            String GroupName = jGroup.getString("GroupName");

            long CreatedBy = jGroup.getLong("CreatedBy");

            GroupBean bean = new GroupBean(GroupId, ClientId, OrganisationId, CreatedBy, GroupName);
            bean.DeleteStatus = jGroup.getString("DeleteStatus");
            ItemDAOUserGroup itemDAOUserGroup = new ItemDAOUserGroup(context);
            itemDAOUserGroup.deleteRecord(GroupId);
            itemDAOUserGroup.insertRecord(bean);

            JSONArray members = jObject.getJSONArray("members");
            ItemDAOGroupDetail dao = new ItemDAOGroupDetail(context);

            dao.deleteRecord(GroupId);
            for (int j = 0; j < members.length(); j++) {
                JSONObject mem = members.getJSONObject(j);
                dao.insertRecord(GroupId, mem.getLong("UserId"));
            }

        } catch (Exception e) {
            Log.d("st", e.toString() + "-" + e.getMessage());
        }
    }

    /**
     * Builds the request body from the bean, using the key names as written here, and posts it
     * asynchronously. The reply comes back through onComplete with code 2. RoleName, UserType,
     * Address, IsActive and DepartmentIds are not included in the body.
     */
    public void updateUser(UserMasterBean bean) throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("ClientId", bean.ClientId);
        jObject.put("UserId", bean.UserId);
        jObject.put("OrgnisationId", bean.OrganizationId);
        jObject.put("CreatedBy", bean.CreatedBy);
        jObject.put("DeleteStatus", bean.DeleteStatus);
        jObject.put("AccessLavel", bean.AccessLavel);
        jObject.put("DepartmentId", bean.DepartmentId);
        jObject.put("UserName", bean.UserName);
        jObject.put("Password", bean.Password);
        jObject.put("Name", bean.Name);
        jObject.put("MobileNol", bean.MobileNo);
        jObject.put("CanCreateUser", bean.CanCreateUser);
        jObject.put("CanAssignTask", bean.CanAssignTask);
        jObject.put("Image", bean.Image);
        // The 2 here is the request code that onComplete matches to tell an update reply from an
        // upload reply.
        AsyncUtilities async = new AsyncUtilities(context, true, "http://api.example/task/UserService.svc/UpdateUser", jObject.toString(), 2, this);
        async.execute();
    }


    /**
     * Uploads the file asynchronously under request code 1; onComplete extracts the stored "path"
     * from the reply and passes it to the context.
     */
    public void loadImage(File file) {
        AsyncFileUploadUtilities async = new AsyncFileUploadUtilities(context, 1, "http://api.example/task/UserService.svc/UploadFile", this, file);
        async.execute();
    }


    // responce code 1 is the file upload, 2 is the user update
    @Override
    public void onComplete(String responce, int responcecode, int resultCode) {
        // Upload reply: on HTTP 200 the "path" value is forwarded with the original codes. A body
        // without "path", or any other status, is forwarded as "Server Communication Failed" with
        // code 10 and result 0.
        if (responcecode == 1) {
            // This cast throws ClassCastException if the context does not implement
            // DownloadUtility.
            DownloadUtility utility = (DownloadUtility) context;

            if (resultCode == 200) {
                try {
                    JSONObject jObject = new JSONObject(responce);
                    utility.onComplete(jObject.getString("path"), responcecode, resultCode);
                } catch (Exception e) {
                    utility.onComplete("Server Communication Failed", 10, 0);
                }
            } else
                utility.onComplete("Server Communication Failed", 10, 0);

        } else if (responcecode == 2) {
            DownloadUtility utility = (DownloadUtility) context;
            // Update reply: a null body or a non-200 status is reported as failure with the
            // original codes. On 200 the "UserList" array is stored through parseUser. A parse
            // failure there is ignored, and "Success" is still reported.
            if (responce != null && resultCode == 200) {
                try {
                    parseUser(new JSONObject(responce).getJSONArray("UserList"));
                } catch (Exception e) {
                }
                utility.onComplete("Success", responcecode, resultCode);
            }
            else
                utility.onComplete("Server Communication Failed", responcecode, resultCode);
        }
    }

    /**
     * Reads from the local user table only; no request is made.
     */
    public UserMasterBean getUserBean(long userId) {
        ItemDAOUserMaster userMaster = new ItemDAOUserMaster(context);
        return userMaster.getUser(userId);
    }
}
