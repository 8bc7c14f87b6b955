package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import bean.TaskMasterBean;

import java.util.ArrayList;

/**
 * Reads and writes the TaskMaster table and removes rows from TaskOffline. Each method opens its
 * own helper and database handle instead of sharing one.
 */
public class ItemDAOTaskMaster {
    Context context;

    /**
     * The database is opened once here as the object is built, but the handle is not kept; every
     * method opens a fresh one.
     */
    public ItemDAOTaskMaster(Context context) {
        this.context = context;
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
    }

    public long insertRecord(TaskMasterBean bean) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TaskId", bean.TaskId);
        contentValues.put("ClientId", bean.ClientId);
        contentValues.put("OrganisationId", bean.OrganisationId);
        contentValues.put("CategoryId", bean.CategoryId);
        contentValues.put("UserId", bean.UserId);
        contentValues.put("ProjectId", bean.ProjectId);
        contentValues.put("TaskName", bean.TaskName);
        // CreatedBy is stored as its text form, so 42 is stored as "42"; the readers below take it
        // back with getLong.
        contentValues.put("CreatedBy", "" + bean.CreatedBy);
        contentValues.put("TaskDetails", bean.TaskDetailsails);
        contentValues.put("Attachment", bean.Attachment);
        contentValues.put("Priority", bean.Priority);
        contentValues.put("IsActive", bean.IsActive);
        contentValues.put("DeleteStatus", bean.DeleteStatus);
        contentValues.put("AssignIds", bean.AssignIds);
        contentValues.put("TaskStatus", bean.TaskStatus);
        contentValues.put("IsPersonal", bean.IsPersonal);
        contentValues.put("ChangedBy", bean.ChangedBy);
        contentValues.put("CreatedDate", bean.CreatedDate);
        try {
            contentValues.put("LastUpdate", bean.LastUpdate);
        } catch (Exception e) {
        }
        contentValues.put("StartDate", bean.StartDate);
        contentValues.put("DueDate", bean.DueDate);
        contentValues.put("ReDueDate", bean.ReDueDate);
        contentValues.put("ReminderTime", bean.ReminderTime);
        contentValues.put("ChangedDate", bean.ChangedDate);
        contentValues.put("AssignDate", bean.AssignDate);
        contentValues.put("AcceptDate", bean.AcceptDate);
        contentValues.put("TaskStatusDate", bean.TaskStatusDate);
        contentValues.put("AcceptStatus", bean.AcceptStatus);
        contentValues.put("TaskReport", bean.TaskReport);
        contentValues.put("UserTaskStatus", bean.UserTaskStatus);
        contentValues.put("TSDeleteStatus", bean.TSDeleteStatus);
        contentValues.put("FinalStatus", bean.FinalStatus);
        contentValues.put("CurrentStatus", bean.CurrentStatus);
        contentValues.put("AcceptReason", bean.AcceptReason);
        contentValues.put("User_Status", bean.User_Status);
        contentValues.put("AcceptReason", bean.AcceptReason);
        contentValues.put("TSReDueDate", bean.TSReDueDate);

        try {
            if (bean.ProgressStatus != null && !bean.ProgressStatus.equalsIgnoreCase("")) {
                // ProgressStatus is stored only when it equals "Common", ignoring case, and is
                // kept as given; any other value, including null or empty, leaves the column out
                // of the insert, so the row gets the column's default.
                if (bean.ProgressStatus.equalsIgnoreCase("Common"))
                    contentValues.put("ProgressStatus", bean.ProgressStatus);


            }
        } catch (Exception e) {
        }
        // The insert returns the new row id, or -1 if it fails; that value is what the caller
        // receives.
        long id = db.insert("TaskMaster", null, contentValues);
        db.close();
        return id;
    }

    public boolean updateTaskMaster(long id, long taskId) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // LastUpdate receives the id argument, and the row is matched on TaskId, not on the row
        // id. The result is true when at least one row changed.
        cv.put("LastUpdate", id);
        boolean flag = db.update("TaskMaster", cv, "TaskId" + "=" + taskId, null) > 0;
        return flag;
    }

    public ArrayList<TaskMasterBean> getAllTask(int clientId, int orgId) {
        ArrayList<TaskMasterBean> arrObj = new ArrayList();

        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only rows whose DeleteStatus is the literal text 'false' are returned. The ids are
        // concatenated into the SQL as numbers, and an empty table gives an empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM TaskMaster where ClientId=" + clientId + " and OrganisationId=" + orgId + " and DeleteStatus='false'", null);
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            // The cursor is already on the first row, so each pass reads the current row and then
            // moves forward, visiting each of the count rows once.
            for (int i = 0; i < count; i++) {
                TaskMasterBean bean = new TaskMasterBean();
                bean.TaskId = cursor.getLong(cursor.getColumnIndex("TaskId"));
                bean.ClientId = cursor.getInt(cursor.getColumnIndex("ClientId"));
                bean.OrganisationId = cursor.getInt(cursor.getColumnIndex("OrganisationId"));
                bean.CategoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
                bean.ProjectId = cursor.getInt(cursor.getColumnIndex("ProjectId"));
                bean.TaskName = cursor.getString(cursor.getColumnIndex("TaskName"));
                bean.Attachment = cursor.getString(cursor.getColumnIndex("Attachment"));
                bean.TaskDetailsails = cursor.getString(cursor.getColumnIndex("TaskDetails"));
                bean.CreatedBy = cursor.getLong(cursor.getColumnIndex("CreatedBy"));
                bean.CreatedDate = cursor.getLong(cursor.getColumnIndex("CreatedDate"));
                bean.StartDate = cursor.getLong(cursor.getColumnIndex("StartDate"));
                bean.DueDate = cursor.getLong(cursor.getColumnIndex("DueDate"));
                bean.ReDueDate = cursor.getLong(cursor.getColumnIndex("ReDueDate"));
                bean.ReminderTime = cursor.getLong(cursor.getColumnIndex("ReminderTime"));
                bean.Priority = cursor.getString(cursor.getColumnIndex("Priority"));
                bean.IsActive = cursor.getString(cursor.getColumnIndex("IsActive"));
                bean.TaskStatus = cursor.getString(cursor.getColumnIndex("TaskStatus"));
                bean.IsPersonal = cursor.getString(cursor.getColumnIndex("IsPersonal"));
                bean.DeleteStatus = cursor.getString(cursor.getColumnIndex("DeleteStatus"));
                bean.ChangedBy = cursor.getString(cursor.getColumnIndex("ChangedBy"));
                bean.ChangedDate = cursor.getLong(cursor.getColumnIndex("ChangedDate"));
                bean.UserId = cursor.getLong(cursor.getColumnIndex("UserId"));
                bean.AssignDate = cursor.getLong(cursor.getColumnIndex("AssignDate"));
                bean.AcceptDate = cursor.getLong(cursor.getColumnIndex("AcceptDate"));
                bean.AcceptStatus = cursor.getString(cursor.getColumnIndex("AcceptStatus"));
                bean.TaskReport = cursor.getString(cursor.getColumnIndex("TaskReport"));
                bean.UserTaskStatus = cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
                bean.TSDeleteStatus = cursor.getString(cursor.getColumnIndex("TSDeleteStatus"));
                bean.TaskStatusDate = cursor.getLong(cursor.getColumnIndex("TaskStatusDate"));
                bean.FinalStatus = cursor.getString(cursor.getColumnIndex("FinalStatus"));
                bean.CurrentStatus = cursor.getString(cursor.getColumnIndex("CurrentStatus"));
                bean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                bean.User_Status = cursor.getString(cursor.getColumnIndex("User_Status"));
                bean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                bean.TSReDueDate = cursor.getLong(cursor.getColumnIndex("TSReDueDate"));
                bean.ProgressStatus = cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                bean.AssignIds = cursor.getString(cursor.getColumnIndex("AssignIds"));
                arrObj.add(bean);
                cursor.moveToNext();
            }
        }
        db.close();
        return arrObj;
    }

    public void deleteRecord() {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause removes every TaskMaster row; the number removed is only logged.
        int count = db.delete("TaskMaster", null, null);
        Log.d("TaskMaster Remove Rows:", "" + count);
        db.close();
    }

    public void deleteRecord(long id) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes only the rows with this TaskId; zero rows matched is not an error.
        int count = db.delete("TaskMaster", "TaskId" + "=" + id, null);
        Log.d("TaskMaster Remove Rows:", "" + count);
        db.close();
    }

    public long deleteOfflineRecord(long id) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // This works on TaskOffline, not TaskMaster, and returns how many rows were removed, which
        // is 0 when none match.
        long count = db.delete("TaskOffline", "TaskId" + "=" + id, null);
        Log.d("TaskOffline removed- :", "" + count);
        db.close();
        return count;
    }

    public ArrayList<TaskMasterBean> getMyTask(int clientId, int orgId, long userId) {
        ItemDAOGroupDetail item = new ItemDAOGroupDetail(context);
        // The user's group ids arrive as one comma-separated string and are spliced straight into
        // the IN list below.
        String groupIds = item.getUserAllGroupCommaSepeatred(userId);
        // A null result becomes an empty IN list; SQLite treats "in()" as matching nothing, so a
        // user with no groups gets an empty list back.
        if (groupIds == null) {
            groupIds = "";
        }
        ArrayList<TaskMasterBean> arr = new ArrayList();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // The inner select joins each task to its creator's name (CreateName), and the outer
        // select joins it again to the assigned user's name (AssignName). Both are inner joins, so
        // a task whose CreatedBy or UserId has no UserMaster row is left out. Status checks go
        // through UPPER and ignore case; the rows come back in ascending ReDueDate order.
        String selectQuery = "SELECT  UserMaster.Name as 'AssignName',Temp.* from " +
                " (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster " +
                " where TaskMaster.CreatedBy=UserMaster.UserId  " +
                " and TaskMaster.DeleteStatus='false' " +
                " and TaskMaster.ProgressStatus='common' " +
                " and TaskMaster.TSDeleteStatus='false' " +
                " and  AssignIds in(" + groupIds + ") ) as Temp , UserMaster " +
                " where UserMaster.UserId=Temp.UserId and" +
                " ( UPPER(Temp.FinalStatus)= UPPER('open') or UPPER(Temp.FinalStatus)= UPPER('new')) and ( UPPER(Temp.CurrentStatus)= UPPER('accept') or  UPPER(Temp.CurrentStatus)= UPPER('new')) and Temp.TSDeleteStatus='false' order by Temp.ReDueDate";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // A query with no matching rows skips the loop and returns an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            String unSyncIds = "";
            for (int i = 0; i < count; i++) {
                TaskMasterBean bean = new TaskMasterBean();
                bean.TaskId = cursor.getLong(cursor.getColumnIndex("TaskId"));
                bean.ClientId = cursor.getInt(cursor.getColumnIndex("ClientId"));
                bean.OrganisationId = cursor.getInt(cursor.getColumnIndex("OrganisationId"));
                bean.CategoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
                bean.ProjectId = cursor.getInt(cursor.getColumnIndex("ProjectId"));
                bean.TaskName = cursor.getString(cursor.getColumnIndex("TaskName"));
                bean.Attachment = cursor.getString(cursor.getColumnIndex("Attachment"));
                bean.TaskDetailsails = cursor.getString(cursor.getColumnIndex("TaskDetails"));
                bean.CreatedBy = cursor.getLong(cursor.getColumnIndex("CreatedBy"));
                bean.CreatedDate = cursor.getLong(cursor.getColumnIndex("CreatedDate"));
                bean.StartDate = cursor.getLong(cursor.getColumnIndex("StartDate"));
                bean.DueDate = cursor.getLong(cursor.getColumnIndex("DueDate"));
                bean.ReDueDate = cursor.getLong(cursor.getColumnIndex("ReDueDate"));
                bean.ReminderTime = cursor.getLong(cursor.getColumnIndex("ReminderTime"));
                bean.Priority = cursor.getString(cursor.getColumnIndex("Priority"));
                bean.IsActive = cursor.getString(cursor.getColumnIndex("IsActive"));
                bean.TaskStatus = cursor.getString(cursor.getColumnIndex("TaskStatus"));
                bean.IsPersonal = cursor.getString(cursor.getColumnIndex("IsPersonal"));
                bean.DeleteStatus = cursor.getString(cursor.getColumnIndex("DeleteStatus"));
                bean.ChangedBy = cursor.getString(cursor.getColumnIndex("ChangedBy"));
                bean.ChangedDate = cursor.getLong(cursor.getColumnIndex("ChangedDate"));
                bean.UserId = cursor.getLong(cursor.getColumnIndex("UserId"));
                bean.AssignDate = cursor.getLong(cursor.getColumnIndex("AssignDate"));
                bean.AcceptDate = cursor.getLong(cursor.getColumnIndex("AcceptDate"));
                bean.AcceptStatus = cursor.getString(cursor.getColumnIndex("AcceptStatus"));
                bean.TaskReport = cursor.getString(cursor.getColumnIndex("TaskReport"));
                bean.UserTaskStatus = cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
                bean.TSDeleteStatus = cursor.getString(cursor.getColumnIndex("TSDeleteStatus"));
                bean.TaskStatusDate = cursor.getLong(cursor.getColumnIndex("TaskStatusDate"));
                bean.AssignName = cursor.getString(cursor.getColumnIndex("AssignName"));
                bean.CreateName = cursor.getString(cursor.getColumnIndex("CreateName"));
                bean.FinalStatus = cursor.getString(cursor.getColumnIndex("FinalStatus"));
                bean.CurrentStatus = cursor.getString(cursor.getColumnIndex("CurrentStatus"));
                bean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                bean.User_Status = cursor.getString(cursor.getColumnIndex("User_Status"));
                bean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                bean.TSReDueDate = cursor.getLong(cursor.getColumnIndex("TSReDueDate"));
                bean.ProgressStatus = cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                bean.AssignIds = cursor.getString(cursor.getColumnIndex("AssignIds"));
                arr.add(bean);

                // This builds a comma-joined list of the TaskIds already read; TaskIds 5 then 9
                // give "5,9".
                try {
                    if (unSyncIds.equalsIgnoreCase("")) {
                        unSyncIds = bean.TaskId + "";
                    } else {
                        unSyncIds = unSyncIds + "," + bean.TaskId;
                    }
                } catch (Exception e) {
                }
                cursor.moveToNext();
            }
        }
        db.close();
        return arr;
    }
}
