/*
 * Stores and looks up reminder rows in the Remindar table; each row refers to a task and, through
 * a nonzero ActivityId, to one of its activities. As in ItemDAOGroupDetail, each method opens the
 * database through a new DBHELPER and closes it before returning. insertRecord writes a bean and
 * then reads the row back by the id insert returned, so the caller gets the generated RemId. The
 * single-row lookups differ only in their WHERE clause and return null when nothing matches.
 * getAllRemindar returns the rows whose ViewStatus is 'false'.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import bean.RemindarBean;
import bean.UserGetBean;

import java.util.ArrayList;

public class ItemDAORemindar {

    Context context;

    public ItemDAORemindar(Context c) {
            context = c;
            DBHELPER helper = new DBHELPER(context);
            // Opening the database here makes SQLiteOpenHelper create or upgrade the schema when
            // the DAO is constructed.
            SQLiteDatabase db = helper.getWritableDatabase();
        }


        public RemindarBean insertRecord(RemindarBean bean) {
            DBHELPER helper = new DBHELPER(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // RemId is not put, so SQLite assigns it through AUTOINCREMENT.
            ContentValues values = new ContentValues();
            values.put("Type", bean.Type);
            values.put("TaskId", bean.TaskId);
            values.put("ActivityId", bean.ActivityId);
            values.put("RemTime", bean.RemTime);
            values.put("Title", bean.Title);
            values.put("ViewStatus", bean.ViewStatus);
            values.put("DeleteStatus", bean.DeleteStatus);

            long Id = db.insert("Remindar", null, values);

            // getRemindarBean opens and closes its own connection, so this one is closed first.
            db.close();

            // If insert failed, Id is -1, no row matches, and null is returned instead of a bean.
            bean = getRemindarBean(Id);

            return bean;
        }

    public long updateRecord(RemindarBean bean) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Type", bean.Type);
        values.put("TaskId", bean.TaskId);
        values.put("ActivityId", bean.ActivityId);
        values.put("RemTime", bean.RemTime);
        values.put("Title", bean.Title);
        values.put("ViewStatus", bean.ViewStatus);
        values.put("DeleteStatus", bean.DeleteStatus);
        // Overwrites all seven data columns of the row whose RemId equals bean.RemId, so a null
        // string in the bean stores NULL. The result is the count of rows changed: 0 when no row
        // has that RemId, otherwise 1 since RemId is the key.
        long Id = db.update("Remindar", values, "RemId=" + bean.RemId, null);
        db.close();
        return Id;
    }
    public ArrayList<RemindarBean> getAllRemindar() {
        ArrayList<RemindarBean> listallUsers = new ArrayList<>();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Compares ViewStatus with the exact text 'false' and ignores DeleteStatus; an empty table
        // gives an empty list, not null.
        String selectTable = "SELECT * FROM Remindar where ViewStatus='false'";

        Cursor c = db.rawQuery(selectTable, null);
        if (c != null && c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                RemindarBean bean = new RemindarBean();
                // The same column-to-field mapping is repeated in all four read methods, so a
                // Remindar column change must be made in each.
                bean.RemId = c.getLong(c.getColumnIndex("RemId"));
                bean.Type = c.getString(c.getColumnIndex("Type"));
                bean.Title = c.getString(c.getColumnIndex("Title"));
                bean.TaskId = c.getLong(c.getColumnIndex("TaskId"));
                bean.ActivityId = c.getLong(c.getColumnIndex("ActivityId"));
                bean.DeleteStatus = c.getString(c.getColumnIndex("DeleteStatus"));
                bean.ViewStatus = c.getString(c.getColumnIndex("ViewStatus"));
                bean.RemTime = c.getLong(c.getColumnIndex("RemTime"));
                listallUsers.add(bean);
                c.moveToNext();
            }
        }
        db.close();
        return listallUsers;
    }

    public ArrayList<RemindarBean> getFalseStatusReminders() {
        return null;
    }

    public void deleteRecord() {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every reminder and logs the number of deleted rows.
        int getInt = db.delete("Remindar", null, null);
        Log.d("Remindar Remove Rows:", getInt + "");
        db.close();
    }

    public void deleteRecord(long remId) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes at most one row, since RemId is the primary key; an unknown id deletes nothing.
        int getInt = db.delete("Remindar", "RemId=" + remId, null);
        Log.d("UserMaster Remove Rows:", getInt + "");
        db.close();
    }


    public RemindarBean getRemindarTask(long taskId) {
        UserGetBean bean = new UserGetBean();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // ActivityId 0 selects the reminder set on the task itself rather than on one of its
        // activities. When several rows match, only the cursor's first row is returned.
        String selectTable = "SELECT * FROM Remindar where TaskId="+taskId+" and ActivityId=0" ;

        Cursor c = db.rawQuery(selectTable, null);
        if (c != null && c.moveToFirst() && (c.getCount() > 0)) {

            RemindarBean bean1 = new RemindarBean();
            bean1.RemId = c.getLong(c.getColumnIndex("RemId"));
            bean1.Type = c.getString(c.getColumnIndex("Type"));
            bean1.Title = c.getString(c.getColumnIndex("Title"));
            bean1.TaskId = c.getLong(c.getColumnIndex("TaskId"));
            bean1.ActivityId = c.getLong(c.getColumnIndex("ActivityId"));
            bean1.DeleteStatus = c.getString(c.getColumnIndex("DeleteStatus"));
            bean1.ViewStatus = c.getString(c.getColumnIndex("ViewStatus"));
            bean1.RemTime = c.getLong(c.getColumnIndex("RemTime"));
            c.moveToNext();
            c.close();
            db.close();
            return bean1;
        }

        // Reached when no row matches; callers receive null and must handle it.
        c.close();
        db.close();

        return null;

    }

    public RemindarBean getRemindarBean(long RemId) {
        UserGetBean bean = new UserGetBean();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Looks up by primary key, so at most one row can match; insertRecord relies on this to
        // return the stored row.
        String selectTable = "SELECT * FROM Remindar where RemId="+RemId;

        Cursor c = db.rawQuery(selectTable, null);
        if (c != null && c.moveToFirst() && (c.getCount() > 0)) {

            RemindarBean bean1 = new RemindarBean();
            bean1.RemId = c.getLong(c.getColumnIndex("RemId"));
            bean1.Type = c.getString(c.getColumnIndex("Type"));
            bean1.Title = c.getString(c.getColumnIndex("Title"));
            bean1.TaskId = c.getLong(c.getColumnIndex("TaskId"));
            bean1.ActivityId = c.getLong(c.getColumnIndex("ActivityId"));
            bean1.DeleteStatus = c.getString(c.getColumnIndex("DeleteStatus"));
            bean1.ViewStatus = c.getString(c.getColumnIndex("ViewStatus"));
            bean1.RemTime = c.getLong(c.getColumnIndex("RemTime"));
            c.moveToNext();
            c.close();
            db.close();
            return bean1;
        }

        c.close();
        db.close();

        return null;

    }

    public RemindarBean getRemindarActivity(long TaskId, long ActivityId) {
        UserGetBean bean = new UserGetBean();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Called with ActivityId 0, this returns the same row as getRemindarTask(TaskId); like the
        // other lookups it gives the first match or null.
        String selectTable = "SELECT * FROM Remindar where TaskId="+TaskId+" and ActivityId="+ActivityId;

        Cursor c = db.rawQuery(selectTable, null);
        if (c != null && c.moveToFirst() && (c.getCount() > 0)) {

            RemindarBean bean1 = new RemindarBean();
            bean1.RemId = c.getLong(c.getColumnIndex("RemId"));
            bean1.Type = c.getString(c.getColumnIndex("Type"));
            bean1.Title = c.getString(c.getColumnIndex("Title"));
            bean1.TaskId = c.getLong(c.getColumnIndex("TaskId"));
            bean1.ActivityId = c.getLong(c.getColumnIndex("ActivityId"));
            bean1.DeleteStatus = c.getString(c.getColumnIndex("DeleteStatus"));
            bean1.ViewStatus = c.getString(c.getColumnIndex("ViewStatus"));
            bean1.RemTime = c.getLong(c.getColumnIndex("RemTime"));
            c.moveToNext();
            c.close();
            db.close();
            return bean1;
        }

        c.close();
        db.close();

        return null;

    }
}
