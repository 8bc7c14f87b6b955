/*
 * Reads and writes rows of the TaskActivity table in the app's SQLite database, mapping them to
 * and from TaskActivitiesBean objects. Each method builds its own DBHELPER from the stored
 * Context, opens a writable database and closes it before returning, so no handle is kept between
 * calls. Inserting an activity also stamps LastUpdate on the matching TaskMaster row. Reads join
 * UserMaster to add the author's Name, and deletes remove rows by activity, by task or all at
 * once.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import bean.TaskActivitiesBean;

import java.util.ArrayList;

public class ItemDAOTaskActivies {
    /**
     * Kept so each method can create a fresh DBHELPER; the helper made in the constructor is not
     * stored.
     */
    Context context;

    /**
     * Calling getWritableDatabase here opens the database once, before any other method runs; the
     * returned handle is discarded.
     */
    public ItemDAOTaskActivies(Context c) {
        context = c;
        DBHELPER dbmanager = new DBHELPER(c);
        dbmanager.getWritableDatabase();
    }

    /**
     * Copies every bean field into ContentValues keyed by TaskActivity column name and returns the
     * row id from insert, which is -1 when SQLite rejects the row.
     */
    public long insertRecord(TaskActivitiesBean work) {
        DBHELPER dbHelper = new DBHELPER(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ActivityId", work.ActivityId);
        values.put("TaskId", work.TaskId);
        values.put("UserId", work.UserId);
        values.put("ActivityDate", work.ActivityDate);
        values.put("Reminder", work.Reminder);
        values.put("EnterDate", work.EnterDate);
        values.put("ChangedDate", work.ChangedDate);
        values.put("Title", work.Title);
        values.put("ActivityDetails", work.ActivityDetails);
        values.put("Attachment", work.Attachment);
        values.put("DeleteStatus", work.DeleteStatus);
        values.put("EnterBY", work.EnterBY);
        values.put("ChangedBy", work.ChangedBy);
        values.put("ActivityType", work.ActivityType);

        // Keep the owning task's last update time in step with the new activity
        try {
            // The TaskMaster update runs before the insert, and any exception it throws is caught
            // and ignored, so the activity row is still inserted when the task row cannot be
            // updated; a TaskId with no TaskMaster row simply changes zero rows.
            ContentValues values2 = new ContentValues();
            values2.put("LastUpdate", work.ActivityDate);
            db.update("TaskMaster",
                    values2, "TaskId=" + work.TaskId, null);
        } catch (Exception e) {
        }
        long row = db.insert("TaskActivity", null, values);
        db.close();
        return row;
    }

    /**
     * Returns the non-deleted activities of one task, highest ActivityId first, each with its
     * author's Name from UserMaster; an unknown TaskId gives an empty list rather than null.
     */
    public ArrayList<TaskActivitiesBean> getTaskActivities(long TaskId) {
        ArrayList<TaskActivitiesBean> items = new ArrayList<TaskActivitiesBean>();

        DBHELPER dbHelper = new DBHELPER(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // DeleteStatus is compared with the text 'false', so a row holding any other string is
        // left out, and the inner join drops activities whose UserId has no UserMaster row.
        Cursor cursor = db.rawQuery("SELECT TaskActivity.*,UserMaster.Name FROM TaskActivity,UserMaster where TaskActivity.TaskId=" + TaskId + " and TaskActivity.DeleteStatus='false' and TaskActivity.Userid=UserMaster.UserId order by TaskActivity.ActivityId desc", null);
        if (cursor != null && cursor.moveToFirst()) {
            // After moveToFirst the loop runs getCount times and advances once per pass, so beans
            // are added in the query's order.
            for (int i = 0; i < cursor.getCount(); i++) {
                TaskActivitiesBean d = new TaskActivitiesBean();

                d.ActivityId = cursor.getLong(cursor.getColumnIndex("ActivityId"));
                d.TaskId = cursor.getLong(cursor.getColumnIndex("TaskId"));
                d.UserId = cursor.getLong(cursor.getColumnIndex("UserId"));
                d.ActivityDate = cursor.getLong(cursor.getColumnIndex("ActivityDate"));
                d.Reminder = cursor.getLong(cursor.getColumnIndex("Reminder"));
                d.EnterDate = cursor.getLong(cursor.getColumnIndex("EnterDate"));
                d.ChangedDate = cursor.getLong(cursor.getColumnIndex("ChangedDate"));
                d.Title = cursor.getString(cursor.getColumnIndex("Title"));
                d.ActivityDetails = cursor.getString(cursor.getColumnIndex("ActivityDetails"));
                d.Attachment = cursor.getString(cursor.getColumnIndex("Attachment"));
                d.EnterBY = cursor.getString(cursor.getColumnIndex("EnterBY"));
                d.ChangedBy = cursor.getString(cursor.getColumnIndex("ChangedBy"));
                d.DeleteStatus = cursor.getString(cursor.getColumnIndex("DeleteStatus"));
                d.ActivityType = cursor.getString(cursor.getColumnIndex("ActivityType"));
                d.Name = cursor.getString(cursor.getColumnIndex("Name"));
                items.add(d);
                cursor.moveToNext();
            }
        }
        db.close();
        return items;
    }

    /**
     * Returns the largest ActivityDate stored for the task, with deleted rows included because no
     * DeleteStatus filter is applied; for dates 100 and 250 it returns 250.
     */
    public long getLastUpdate(long TaskId) {

        DBHELPER dbHelper = new DBHELPER(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT max (ActivityDate) as ActivityDate from TaskActivity where TaskId=" + TaskId, null);
        if (cursor != null && cursor.moveToFirst()) {
            // An aggregate query yields one row even for a task with no activities; MAX is then
            // NULL, which getLong reads as 0, the same value as the fallback below.
            if (cursor.getCount() > 0) {
                long last = cursor.getLong(cursor.getColumnIndex("ActivityDate"));
                cursor.close();
                db.close();
                return last;
            }

        }
        db.close();
        return 0;
    }

    /**
     * Looks up one activity by id with the author's Name joined in, and returns null when no row
     * matches or its UserId has no UserMaster entry. Unlike the list query, a deleted activity is
     * still returned.
     */
    public TaskActivitiesBean getTaskActivity(long ActivityId) {

        DBHELPER dbHelper = new DBHELPER(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT TaskActivity.*,UserMaster.Name FROM TaskActivity,UserMaster where ActivityId=" + ActivityId + " and TaskActivity.Userid=UserMaster.UserId", null);
        if (cursor != null && cursor.moveToFirst()) {
            if (cursor.getCount() > 0) {
                TaskActivitiesBean d = new TaskActivitiesBean();

                d.ActivityId = cursor.getLong(cursor.getColumnIndex("ActivityId"));
                d.TaskId = cursor.getLong(cursor.getColumnIndex("TaskId"));
                d.UserId = cursor.getLong(cursor.getColumnIndex("UserId"));
                d.ActivityDate = cursor.getLong(cursor.getColumnIndex("ActivityDate"));
                d.Reminder = cursor.getLong(cursor.getColumnIndex("Reminder"));
                d.EnterDate = cursor.getLong(cursor.getColumnIndex("EnterDate"));
                d.ChangedDate = cursor.getLong(cursor.getColumnIndex("ChangedDate"));
                d.Title = cursor.getString(cursor.getColumnIndex("Title"));
                d.ActivityDetails = cursor.getString(cursor.getColumnIndex("ActivityDetails"));
                d.Attachment = cursor.getString(cursor.getColumnIndex("Attachment"));
                d.EnterBY = cursor.getString(cursor.getColumnIndex("EnterBY"));
                d.ChangedBy = cursor.getString(cursor.getColumnIndex("ChangedBy"));
                d.DeleteStatus = cursor.getString(cursor.getColumnIndex("DeleteStatus"));
                d.ActivityType = cursor.getString(cursor.getColumnIndex("ActivityType"));
                d.Name = cursor.getString(cursor.getColumnIndex("Name"));
                cursor.moveToNext();
                cursor.close();
                db.close();
                return d;
            }
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Passing a null where clause makes delete remove every TaskActivity row and return how many
     * went, and that count is logged.
     */
    public void deleteRecord() {
        DBHELPER dbHelper = new DBHELPER(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int row = db.delete("TaskActivity", null, null);
        Log.d("TaskActivity Remove :", "" + row);
        db.close();
    }

    /**
     * Removes the single activity with this ActivityId and logs the count, which is 0 when nothing
     * matched.
     */
    public void deleteRecord(long Para) {
        DBHELPER dbHelper = new DBHELPER(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int row = db.delete("TaskActivity", "ActivityId=" + Para, null);
        Log.d("TaskActivity Remove :", "" + row);
        db.close();
    }

    /**
     * Removes every activity of the given task regardless of DeleteStatus; the TaskMaster row and
     * its LastUpdate are left as they were.
     */
    public void deleteTaskRecord(long Para) {
        DBHELPER dbHelper = new DBHELPER(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int row = db.delete("TaskActivity", "TaskId=" + Para, null);
        Log.d("TaskActivity Remove :", "" + row);
        db.close();
    }
}
