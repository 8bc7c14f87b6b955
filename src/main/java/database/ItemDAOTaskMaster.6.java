package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bean.TaskBean;
import bean.TaskMasterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the local SQLite tables TaskMaster, UserMaster, TaskAssignDetail and TaskOffline. Every
 * method builds its own DBHELPER from context, opens the database, copies rows into plain beans
 * and closes the database before returning.
 */
public class ItemDAOTaskMaster {
    /**
     * Passed to DBHELPER on every call, so it has to be assigned before any method here is used.
     */
    Context context;

    public ArrayList<TaskMasterBean> refreshMySingleTask(int start, int count, long appUserId, long tId) {
        ArrayList<TaskMasterBean> tasks = new ArrayList<TaskMasterBean>();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The inner query keeps tasks assigned to appUserId (TaskMaster.UserId) whose DeleteStatus
        // and TSDeleteStatus are both 'false'. It adds the creator's name as CreateName. The outer
        // join on Temp.UserId adds the assignee's name as AssignName. Rows are ordered by
        // ReDueDate. The column lookups below depend on these two aliases, so renaming either one
        // breaks them.
        String SQL = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  " +
                " FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false' and TaskMaster.TSDeleteStatus='false' " +
                " and  TaskMaster.UserId=" + appUserId + " ) as Temp,UserMaster  " +
                " where UserMaster.UserId=Temp.UserId   and Temp.TSDeleteStatus='false'  and Temp.TaskId =" + tId +
                " order by Temp.ReDueDate";

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The loop runs exactly getCount() times starting from the first row, advancing
                // once per pass. An empty result makes moveToFirst false, so an empty list is
                // returned.
                for (int i = 0; i < cursor.getCount(); i++) {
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
                    tasks.add(bean);
                    cursor.moveToNext();

                }

            }

        }

        // Every value has already been copied into the beans, so nothing returned depends on the
        // open database.
        db.close();

        return tasks;

    }

    /**
     * Returns tasks created by appUserId with the given TaskId, ordered by DueDate. Only
     * DeleteStatus is checked here, not TSDeleteStatus.
     */
    public ArrayList<TaskMasterBean> getRefreshSingelCreatedTask(long appUserId, long tId) {

        ArrayList<TaskMasterBean> tasks = new ArrayList<TaskMasterBean>();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // In this query the inner join is on TaskMaster.UserId rather than CreatedBy, so
        // CreateName is the name of the row's UserId.
        String SQL = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  " +
                " FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=" + appUserId + "  and TaskMaster.DeleteStatus='false'  and  TaskMaster.UserId=UserMaster.UserId)" +
                " as Temp,UserMaster  where UserMaster.UserId=Temp.UserId and Temp.TaskId=" + tId +
                " order by Temp.DueDate ";
        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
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
                    // LastUpdate is read here and in getOthersTask but not in refreshMySingleTask,
                    // so beans from that method keep the field's default.
                    bean.LastUpdate= cursor.getLong(cursor.getColumnIndex("LastUpdate"));
                    bean.ProgressStatus = cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                    bean.AssignIds = cursor.getString(cursor.getColumnIndex("AssignIds"));
                    tasks.add(bean);
                    cursor.moveToNext();


                }

            }

        }

        db.close();

        return tasks;

    }

    /**
     * Returns tasks joined with TaskAssignDetail rows for appUserId, optionally narrowed by
     * FinalStatus, CurrentStatus and a DueDate range.
     */
    public ArrayList<TaskMasterBean> getOthersTask(int start, int count, long appUserId, String loadType, String currentStatus, String fDate, String tDate) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase im = helper.getReadableDatabase();
        ArrayList<TaskMasterBean> tasks = new ArrayList<TaskMasterBean>();

        // Status filters are bound as query arguments, in the order of their placeholders
        ArrayList<String> args = new ArrayList<String>();
        // "Select", matched ignoring case, means no filter. All four string parameters must be
        // non-null, since equalsIgnoreCase is called on each.
        if (!loadType.equalsIgnoreCase("Select")) args.add(loadType);
        if (!currentStatus.equalsIgnoreCase("Select")) args.add(currentStatus);

        // Each disabled filter becomes "1=1" so the fixed " and " joins always produce valid SQL.
        // A placeholder is emitted only for a filter that also added an argument, keeping
        // placeholders and args equal in number and order. Dates are inclusive bounds on DueDate:
        // fDate "1000" and tDate "2000" keep rows with 1000 <= DueDate <= 2000. Any date text
        // other than its sentinel must parse as a long, or Long.parseLong throws
        // NumberFormatException.
        String SQL = " select TaskMaster.*, TaskAssignDetail.UserId as AssignTo from TaskMaster,TaskAssignDetail where  TaskAssignDetail.UserId=" + appUserId + " and " +
                "" + ((loadType.equalsIgnoreCase("Select")) ? "1=1" : "TaskMaster.FinalStatus=? ") + " and " + ((currentStatus.equalsIgnoreCase("Select")) ? "1=1" : "TaskMaster.CurrentStatus=? ") + " and " +
                " " + ((fDate.equalsIgnoreCase("From DATE")) ? "1=1" : "TaskMaster.DueDate>=" + Long.parseLong(fDate)) + " and " +
                " " + ((tDate.equalsIgnoreCase("TO DATE")) ? "1=1" : "TaskMaster.DueDate<=" + Long.parseLong(tDate));
        // With both status filters off, args is empty and an empty array is bound, which matches a
        // query with no placeholders.
        Cursor cursor = im.rawQuery(SQL, args.toArray(new String[0]));

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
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
                    // AssignTo is TaskAssignDetail.UserId, so AssignName here holds that user id
                    // as text, not a UserMaster name.
                    bean.AssignName = cursor.getString(cursor.getColumnIndex("AssignTo"));
                    bean.CreateName = cursor.getString(cursor.getColumnIndex("CreateName"));
                    bean.FinalStatus = cursor.getString(cursor.getColumnIndex("FinalStatus"));
                    bean.CurrentStatus = cursor.getString(cursor.getColumnIndex("CurrentStatus"));
                    bean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                    bean.User_Status = cursor.getString(cursor.getColumnIndex("User_Status"));
                    bean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                    bean.TSReDueDate = cursor.getLong(cursor.getColumnIndex("TSReDueDate"));
                    bean.LastUpdate= cursor.getLong(cursor.getColumnIndex("LastUpdate"));
                    bean.ProgressStatus = cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                    bean.AssignIds = cursor.getString(cursor.getColumnIndex("AssignIds"));
                    tasks.add(bean);
                    cursor.moveToNext();
                }

            }

        }

        im.close();

        return tasks;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
     */
    public long saveOfflineTask(TaskBean b) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = convertToContent(b);
        long flag = db.insert("TaskOffline", null, cv);
        db.close();
        return flag;
    }

    /**
     * Maps a TaskBean to TaskOffline columns. TaskId and AcceptStatus are never written, so rows
     * saved through here hold whatever the table supplies for them. getAllOfflineTask reads both
     * back.
     */
    private ContentValues convertToContent(TaskBean b) {
        ContentValues cv = new ContentValues();
        cv.put("ClientId", b.ClientId);
        cv.put("OrganisationId", b.OrganisationId);
        cv.put("CategoryId", b.CategoryId);
        cv.put("ProjectId", b.ProjectId);
        cv.put("TaskName", b.TaskName);
        // Stored as text. getAllOfflineTask reads it back with getLong, which relies on SQLite
        // converting the numeric text.
        cv.put("CreatedBy", b.CreatedBy + "");
        // The bean field TaskDetailsails maps to the TaskDetails column, here and in every reader.
        cv.put("TaskDetails", b.TaskDetailsails);
        cv.put("Attachment", b.Attachment);
        cv.put("Priority", b.Priority);
        cv.put("IsActive", b.IsActive);
        cv.put("DeleteStatus", b.DeleteStatus);
        cv.put("AssignIds", b.AssignIds);
        cv.put("TaskStatus", b.TaskStatus);
        cv.put("IsPersonal", b.IsPersonal);
        cv.put("ChangedBy", b.ChangedBy);
        cv.put("CreatedDate", b.CreatedDate);
        cv.put("StartDate", b.StartDate);
        cv.put("DueDate", b.DueDate);
        cv.put("ReDueDate", b.ReDueDate);
        cv.put("ReminderTime", b.ReminderTime);
        cv.put("ChangedDate", b.ChangedDate);
        cv.put("TaskReport", b.TaskReport);
        // Token is written only to TaskOffline and is read back in getAllOfflineTask.
        cv.put("Token", b.Token);
        return cv;
    }


    /**
     * Returns every TaskOffline row with no WHERE clause or ORDER BY, so the order is whatever
     * SQLite yields. An empty table gives an empty list.
     */
    public List<TaskBean> getAllOfflineTask() {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        String SQL = "SELECT * FROM TaskOffline";
        Cursor cursor = db.rawQuery(SQL, null);
        List<TaskBean> beanslist = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    TaskBean bean = new TaskBean();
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
                    bean.AssignIds = cursor.getString(cursor.getColumnIndex("AssignIds"));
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
                    // FinalStatus on the offline bean is filled from the AcceptStatus column,
                    // which convertToContent does not set.
                    bean.FinalStatus = cursor.getString(cursor.getColumnIndex("AcceptStatus"));
                    bean.TaskReport = cursor.getString(cursor.getColumnIndex("TaskReport"));
                    bean.Token = cursor.getString(cursor.getColumnIndex("Token"));

                    beanslist.add(bean);
                    cursor.moveToNext();
                }
            }
        }

        db.close();
        return beanslist;
    }

}
