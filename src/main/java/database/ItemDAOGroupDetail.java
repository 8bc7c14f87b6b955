/*
 * Reads and writes group membership in UserGroupDetail and lists users by whether they belong to a
 * given group. Every method builds a fresh DBHELPER from the stored Context, opens the database,
 * runs one statement and closes it before returning, so no connection is kept between calls.
 * getAllUserList and getNotInGroup fill the same UserMasterBean fields from UserMaster columns.
 * They differ only in their query and in the add flag: members come back with add true and the
 * remaining users with add false.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import bean.UserMasterBean;

import java.util.ArrayList;

public class ItemDAOGroupDetail {

    /**
     * Kept so each method can build its own DBHELPER; the DAO holds no open database between
     * calls.
     */
    Context context;

    public ItemDAOGroupDetail(Context c) {
        context = c;
        DBHELPER helper = new DBHELPER(context);
        // Opening the database here makes SQLiteOpenHelper create or upgrade the schema as soon as
        // the DAO is built; the handle itself is not kept.
        SQLiteDatabase db = helper.getWritableDatabase();
    }


    public long insertRecord(int GroupId, long UserId) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("GroupId", GroupId);
        values.put("UserId", UserId);
        // insert returns the new rowid, or -1 on failure. Re-adding a GroupId and UserId pair that
        // is already stored fails because that pair is the primary key.
        long Id = db.insert("UserGroupDetail", null, values);
        db.close();
        return Id;
    }


    public void getUserGroup(int GroupId) {
    }

    public ArrayList<UserMasterBean> getAllUserList(int groupId) {

        ArrayList<UserMasterBean> listallUsers = new ArrayList<>();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Both tables have a UserId column, but the join condition makes them equal, so reading
        // UserId by name gives the same value either way. Members are returned whatever their
        // DeleteStatus.
        String selectTable = "SELECT * FROM UserMaster,UserGroupDetail where GroupId=" + groupId + " and UserMaster.UserId=UserGroupDetail.UserId order by AccessLavel,Name";

        Cursor c = db.rawQuery(selectTable, null);
        // moveToFirst is false on an empty result, so a group without members yields an empty
        // list, not null.
        if (c != null && c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {


                // getNotInGroup repeats this exact column mapping, so a change to UserMaster
                // columns must be made in both places.
                UserMasterBean bean = new UserMasterBean(c.getLong(c.getColumnIndex("UserId")),
                        c.getLong(c.getColumnIndex("CreatedBy")),
                        c.getInt(c.getColumnIndex("AccessLavel")),
                        c.getInt(c.getColumnIndex("ClientId")),
                        c.getInt(c.getColumnIndex("OrganizationId")),
                        c.getInt(c.getColumnIndex("DepartmentId")),
                        c.getString(c.getColumnIndex("RoleName")),
                        c.getString(c.getColumnIndex("UserType")),
                        c.getString(c.getColumnIndex("UserName")),
                        c.getString(c.getColumnIndex("Password")),
                        c.getString(c.getColumnIndex("Name")),
                        c.getString(c.getColumnIndex("Address")),
                        c.getString(c.getColumnIndex("MobileNo")),
                        c.getString(c.getColumnIndex("IsActive")),
                        c.getString(c.getColumnIndex("DeleteStatus")),
                        c.getString(c.getColumnIndex("CanCreateUser")),
                        c.getString(c.getColumnIndex("CanAssignTask")),
                        c.getString(c.getColumnIndex("Image")),
                        c.getLong(c.getColumnIndex("LastSeen")));

                bean.add = true;

                listallUsers.add(bean);
                c.moveToNext();
            }
        }

        db.close();
        return listallUsers;
    }

    public ArrayList<UserMasterBean> getNotInGroup(int groupId) {

        // A user is left out if a row exists for this group, or if DeleteStatus is anything but
        // the text 'false', NULL included.
        String sql = "  select * from UserMaster where UserMaster.UserId not in "
                + "(Select UserId from UserGroupDetail where GroupId=" + groupId + " )"
                + " and UserMaster.DeleteStatus='false'";

        ArrayList<UserMasterBean> listallUsers = new ArrayList<>();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();


        Cursor c = db.rawQuery(sql, null);
        if (c != null && c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {


                UserMasterBean bean = new UserMasterBean(c.getLong(c.getColumnIndex("UserId")),
                        c.getLong(c.getColumnIndex("CreatedBy")),
                        c.getInt(c.getColumnIndex("AccessLavel")),
                        c.getInt(c.getColumnIndex("ClientId")),
                        c.getInt(c.getColumnIndex("OrganizationId")),
                        c.getInt(c.getColumnIndex("DepartmentId")),
                        c.getString(c.getColumnIndex("RoleName")),
                        c.getString(c.getColumnIndex("UserType")),
                        c.getString(c.getColumnIndex("UserName")),
                        c.getString(c.getColumnIndex("Password")),
                        c.getString(c.getColumnIndex("Name")),
                        c.getString(c.getColumnIndex("Address")),
                        c.getString(c.getColumnIndex("MobileNo")),
                        c.getString(c.getColumnIndex("IsActive")),
                        c.getString(c.getColumnIndex("DeleteStatus")),
                        c.getString(c.getColumnIndex("CanCreateUser")),
                        c.getString(c.getColumnIndex("CanAssignTask")),
                        c.getString(c.getColumnIndex("Image")),
                        c.getLong(c.getColumnIndex("LastSeen")));

                bean.add = false;

                listallUsers.add(bean);
                c.moveToNext();
            }
        }

        db.close();
        return listallUsers;
    }


    public void deleteRecord() {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Clears every row of UserGroup itself, not the membership rows, and logs how many were
        // deleted.
        int getInt = db.delete("UserGroup", null, null);
        Log.d("UserGroup Remove Rows:", getInt + "");
        db.close();
    }

    public void deleteRecord(long groupId) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Drops all memberships of one group while keeping the group row. Calling it before
        // inserting a new member set avoids the duplicate-key failures of insertRecord.
        int getInt = db.delete("UserGroupDetail", "GroupId="+groupId, null);
        Log.d("UserGroupDetail Remove:", getInt + "");
        db.close();
    }


    public String getUserAllGroupCommaSepeatred(long userid) {

        ArrayList<Long> listallUsers = new ArrayList<>();

        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // DISTINCT lists each group once. For example, memberships in groups 3 and 7 give "3,7" in
        // the order SQLite returns them, and no memberships give an empty string.
        String selectTable = "SELECT Distinct (GroupId) as GroupId  from UserGroupDetail where UserId=" + userid;

        Cursor cursor = db.rawQuery(selectTable, null);
        String group = "";
        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {

                // group is empty only before the first id, so this decides whether a comma is
                // needed.
                if (group.equalsIgnoreCase(""))
                {
                    group = "" + cursor.getLong(cursor.getColumnIndex("GroupId"));
                } else {
                    group = group + "," + cursor.getLong(cursor.getColumnIndex("GroupId"));
                }
                cursor.moveToNext();
            }
        }
        db.close();
        return group;
    }
}
