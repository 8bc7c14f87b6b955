/*
 * Runs server sync for the stored user and keeps the result on the device. sync, lastSeenUpdate
 * and getUsers each start an AsyncUtilities request with its own request code (1, 2, 3), and
 * onComplete routes each reply by that code. A successful sync starts a login call under code 4,
 * whose reply is saved in the "User" preferences and reported back to the context. parseGson maps
 * a sync reply onto MasterGsonBean. It then empties and refills the task, activity, assignment and
 * user tables, replaces each group listed in the reply, and saves categories, departments and the
 * sync time in shared preferences.
 */
package bussinesslogic;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import bean.GroupMasterDetailBean;

import bussinesslogic.gson.MasterGsonBean;
import bussinesslogic.gson.TaskNActivityGson;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.ralvevio.Common;
import com.ralvevio.DateAndOther;

import database.ItemDAOGroupDetail;
import database.ItemDAOTaskActivies;
import database.ItemDAOTaskAssign;
import database.ItemDAOTaskMaster;
import database.ItemDAOUserGroup;
import database.ItemDAOUserMaster;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import serverutilities.AsyncUtilities;
import serverutilities.DownloadUtility;

public class ModuleGsonParse implements DownloadUtility {
    /**
     * Serves preferences, DAOs and requests; onComplete casts it to DownloadUtility on every call,
     * so the context passed in must implement that interface.
     */
    Context context;

    public ModuleGsonParse(Context context) {
        this.context = context;
    }

    /**
     * Requests the full data set for the stored client, organisation and user ids under code 1,
     * with sync parsing switched on; unlike the other two requests, it leaves the dialog setting
     * unchanged.
     */
    public void sync() {

        String url = null;
        url = "http://api.tasktracker.example/task/TaskService.svc/syncAtOnce?Clientid=" + Common.getClientId(context) + "&Organisationid=" + Common.getOrgnisationId(context) + "&UserId=" + Common.getUserId(context);

        AsyncUtilities asyncUtilities = new AsyncUtilities(context, false, url, "", 1, ModuleGsonParse.this);
        asyncUtilities.setEnableSyncParsing(true);
        asyncUtilities.execute();

    }


    /**
     * Sends the last-seen update for the stored user id under code 2 with no dialog; onComplete
     * does nothing with a successful reply.
     */
    public void lastSeenUpdate() {

        String url = null;
        url = "http://api.tasktracker.example/task/UserService.svc/UpdateLastSeen?userId=" + Common.getUserId(context);

        AsyncUtilities asyncUtilities = new AsyncUtilities(context, false, url, null, 2, ModuleGsonParse.this);
        asyncUtilities.setIsDialogNeeded(false);
        asyncUtilities.execute();

    }

    /**
     * Requests the user list for the stored client and organisation under code 3 with no dialog; a
     * successful reply is not stored by onComplete.
     */
    public void getUsers() {

        String Url = "http://api.tasktracker.example/task/UserService.svc/getUserList?ClientId=" + Common.getClientId(context) + "&OrganisationId=" + Common.getOrgnisationId(context) + "";

        AsyncUtilities asyncUtilities = new AsyncUtilities(context, false, Url, "", 3, ModuleGsonParse.this);
        asyncUtilities.setIsDialogNeeded(false);
        asyncUtilities.execute();

    }


    /**
     * Example traces: code 1 with status 200 calls updateGCMId; code 4 with 200 parses the login
     * reply and forwards "Success"; a JSONException there is printed and nothing is forwarded. Any
     * status other than 200, or any code other than 1 to 4, forwards "Server Communication Failed"
     * with the original code and status.
     */
    @Override
    public void onComplete(String result, int requestCodeusers, int statusCode) {
        final DownloadUtility downloadUtility = (DownloadUtility) context;
        if (requestCodeusers == 1 && statusCode == HttpURLConnection.HTTP_OK) {
            updateGCMId();
        } else
            if ((requestCodeusers == 2||requestCodeusers == 3)&& statusCode == HttpURLConnection.HTTP_OK) {
            // successful last-seen and user-list requests need no further handling
        } else if (requestCodeusers == 4 && statusCode == HttpURLConnection.HTTP_OK) {
            try {
                // parseGCMUPdatedRes returns true on every path that does not throw, so "Success"
                // reaches the context whenever the reply parses.
                if (parseGCMUPdatedRes(result))
                    downloadUtility.onComplete("Success", requestCodeusers, statusCode);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            downloadUtility.onComplete("Server Communication Failed", requestCodeusers, statusCode);
        }
    }

    /**
     * Reads user.UserId from the reply: a zero id leaves the stored data untouched, and any other
     * id replaces the whole "User" preference with the raw reply. A missing user object or UserId
     * throws JSONException to onComplete.
     */
    private boolean parseGCMUPdatedRes(String result) throws JSONException {
        JSONObject jRootEvent = new JSONObject(result);
        JSONObject jobject = jRootEvent.getJSONObject("user");
        long UserId = jobject.getLong("UserId");
        if (UserId == 0) {
            return true;
        } else {
            SharedPreferences sharedPreferencee = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferencee.edit();
            editor.putString("User", result);
            // commit writes synchronously before returning, so the next read of "User" sees this
            // reply.
            editor.commit();
        }
        return true;
    }

    /**
     * Repeats the login call with the stored user name and password, the device UUID and the saved
     * FCM registration id, which is empty if none is saved, under code 4, so the server receives
     * this device's current ids after each successful sync.
     */
    private void updateGCMId() {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        String device_id = deviceUuidFactory.getDeviceUuid().toString();
        SharedPreferences defaultSharedPreferences1 = context.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        String regid = defaultSharedPreferences1.getString("fcmid", "");

        String userName = Common.getUserName(context);
        String userPassword = Common.getPassword(context);

        // Uri.encode keeps characters such as & or spaces in the name or password from splitting
        // the query; device id and regid are appended as they are.
        String url = "http://api.tasktracker.example/task/LoginService.svc/getLoginData?ClientId=" + Common.getClientId(context) + "&UserName=" + Uri.encode(userName) + "&Password=" + Uri.encode(userPassword) + "&DeviceId=" + device_id + "&regid=" + regid + "";
        AsyncUtilities asyncUtilities = new AsyncUtilities(context, false, url, "", 4, ModuleGsonParse.this);
        asyncUtilities.execute();

    }



    /**
     * The order matters: Gson parses the reply before any table is cleared, so a reply Gson
     * rejects throws with the stored data still intact.
     */
    public void parseGson(String result)
    {
        Gson gson = new Gson();

        ByteArrayInputStream bs = null;
        try {
            // The string is turned into UTF-8 bytes and read back as UTF-8, so the reader sees the
            // same characters; charset names are case-insensitive, so "UtF-8" below resolves to
            // UTF-8.
            bs = new ByteArrayInputStream(result.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(bs,"UtF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JsonReader reader = new JsonReader(isr);

        // Gson reads the whole reply from isr and maps it onto MasterGsonBean in one pass.
        MasterGsonBean gsonBean = gson.fromJson(isr, MasterGsonBean.class);

        // clear the local tables once before storing the synced data
        ItemDAOTaskMaster itemDAOTaskMaster=new ItemDAOTaskMaster(context);
        // These four tables are emptied in full, so rows missing from this reply do not survive;
        // groups below are replaced one id at a time instead.
        itemDAOTaskMaster.deleteRecord();

        ItemDAOTaskActivies itemDAOTaskActivies=new ItemDAOTaskActivies(context);
        itemDAOTaskActivies.deleteRecord();

        ItemDAOTaskAssign itemDAOTaskAssign=new ItemDAOTaskAssign(context);
        itemDAOTaskAssign.deleteRecord();

        ItemDAOUserMaster itemDAOUserMaster=new ItemDAOUserMaster(context);
        itemDAOUserMaster.deleteRecord();

        // Each task is inserted before its own activities, while its activity list is at hand; tsk
        // and every taskActivities list must be non-null here.
        for(int i=0;i<gsonBean.tsk.size();i++)
        {
            TaskNActivityGson taskNActivityGson=gsonBean.tsk.get(i);
            itemDAOTaskMaster.insertRecord(taskNActivityGson.task.toTaskMasterBean());

            for(int j=0;j<taskNActivityGson.taskActivities.size();j++)
            {
                itemDAOTaskActivies.insertRecord(taskNActivityGson.taskActivities.get(j).toTaskActivitesBean());
            }
        }

        // Assignments arrive as one flat list, separate from the tasks they refer to.
        for (int i=0;i<gsonBean.assign.size();i++)
        {
            itemDAOTaskAssign.insertRecord(gsonBean.assign.get(i).toTaskAssignDetailBean());
        }

        for (int i=0;i<gsonBean.userList.size();i++)
        {
            itemDAOUserMaster.insertRecord(gsonBean.userList.get(i).toUserMasterBean());
        }

        // Groups get their own try, so any failure, such as a null groupList or members list,
        // silently skips the remaining groups while the preference writes below still run.
        try {
            ArrayList<GroupMasterDetailBean> groupMasterDetailBeans = gsonBean.groupList;

            for (int i = 0; i < groupMasterDetailBeans.size(); i++) {

                // For each group, its old row is deleted by GroupId and the new one inserted, then
                // its member rows are replaced the same way; groups absent from the reply keep
                // their old rows.
                ItemDAOUserGroup itemDAOUserGroup = new ItemDAOUserGroup(context);

                itemDAOUserGroup.deleteRecord(groupMasterDetailBeans.get(i).group.GroupId);
                // Example: a group parsed with OrganisationId 5 is stored with OrganizationId 5.
                groupMasterDetailBeans.get(i).group.OrganizationId = groupMasterDetailBeans.get(i).group.OrganisationId;
                itemDAOUserGroup.insertRecord(groupMasterDetailBeans.get(i).group);
                ItemDAOGroupDetail itemDAOGroupDetail = new ItemDAOGroupDetail(context);
                itemDAOGroupDetail.deleteRecord(groupMasterDetailBeans.get(i).group.GroupId);

                for (int j = 0; j < groupMasterDetailBeans.get(i).members.size(); j++) {
                    // One detail row is written for each member, keyed by the group's id and that
                    // member's UserId.
                    itemDAOGroupDetail.insertRecord(groupMasterDetailBeans.get(i).group.GroupId, groupMasterDetailBeans.get(i).members.get(j).UserId);
                }
            }
        }
        catch (Exception e){}




        // Categories and departments are not written to tables; each list is serialised back to
        // JSON and kept as a single string in its own preference file.
        Gson gson1 = new Gson();
        String ts=gson1.toJson(gsonBean.catList);
        String deps=gson1.toJson(gsonBean.depList);
        context.getSharedPreferences("Department",Context.MODE_PRIVATE).edit().putString("Department",deps).commit();
        SharedPreferences sharedPreferencees = context.getSharedPreferences("TaskCategory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = sharedPreferencees.edit();
        editors.putString("TaskCategory",ts);
        editors.commit();
        // Sync time is saved as a day string, written last, so it is updated only when every step
        // above finished without throwing.
        context.getSharedPreferences("LastSync",Context.MODE_PRIVATE).edit().putString("LastSync", DateAndOther.getStringDayfromMillisecond(System.currentTimeMillis())).commit();
    }
}
