/*
 * Stores and reads task rows in two local SQLite tables: TaskMaster for tasks and TaskOffline for
 * tasks queued for upload. Each row is converted to or from a TaskMasterBean or TaskBean. Most
 * methods create a new DBHELPER from the shared context, open a database, and run SQL built by
 * string concatenation. They then copy each cursor row into a bean, column by column, and close
 * the database before returning. The list queries nest a TaskMaster–UserMaster join inside a
 * second UserMaster join, so rows also carry the display names CreateName and AssignName. Group
 * ids come from ItemDAOGroupDetail as comma-separated text spliced into IN lists, and several
 * methods run two queries that exclude or skip ids already read.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import android.util.Log;
import bean.TaskBean;
import bean.TaskMasterBean;

import java.util.ArrayList;
import java.util.List;

public class ItemDAOTaskMaster {
    /**
     * Set once in the constructor and read by every database method. Each method passes it to a
     * new DBHELPER, several pass it to ItemDAOGroupDetail, and deleteOfflineTasks passes it to a
     * Toast.
     */
    Context context;

    /**
     * Opens a writable database once, through a DBHELPER built from the given context. The handle
     * is a local variable and is not kept. Every method below opens its own handle from a new
     * DBHELPER, so no state about open databases is shared between calls.
     */
    public ItemDAOTaskMaster(Context context) {
        this.context = context;
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
    }

    /**
     * Copies each TaskMasterBean field into a ContentValues under the column of the same name,
     * with one exception: the bean's TaskDetailsails goes to the TaskDetails column. It then
     * inserts one TaskMaster row. No existing TaskId is checked first, so whether inserting a
     * TaskId twice adds a second row or fails depends on the table definition. The return value is
     * SQLiteDatabase.insert's result: the new row id, or -1 when the insert fails.
     */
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
        // CreatedBy is stored as its decimal text, so 42 becomes the string "42". The readers
        // below fetch it back with getLong, and SQLite converts numeric text to the integer 42.
        contentValues.put("CreatedBy", "" + bean.CreatedBy);
        // The bean field and the column are spelled differently. Every reader in this class maps
        // the TaskDetails column back into TaskDetailsails, so a rename has to change both sides
        // together.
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
        // An exception while putting LastUpdate is swallowed, so the insert still goes ahead; in
        // that case the row simply has no LastUpdate entry from this bean.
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
                // stored in lower case, as the queries compare it with 'common'; any other value,
                // including null or empty, leaves the column out of the insert, so the row gets
                // the column's default.
                if (bean.ProgressStatus.equalsIgnoreCase("Common"))
                    contentValues.put("ProgressStatus", bean.ProgressStatus.toLowerCase());


            }
        } catch (Exception e) {
        }
        // insert signals failure by returning -1 instead of throwing, so a caller has to test the
        // returned id. The database is closed right after, whatever the outcome.
        long id = db.insert("TaskMaster", null, contentValues);
        db.close();
        return id;
    }

    /**
     * Writes the value id into the LastUpdate column of every row whose TaskId equals taskId. It
     * returns true when at least one row changed. For updateTaskMaster(1700, 42) the statement is
     * UPDATE TaskMaster SET LastUpdate=1700 WHERE TaskId=42. If no row has TaskId 42, the update
     * count is 0 and the method returns false.
     */
    public boolean updateTaskMaster(long id, long taskId) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("LastUpdate", id);
        // The where clause is concatenated, so taskId 42 becomes TaskId=42. update returns the
        // number of rows changed, and the > 0 test turns that count into the boolean result.
        boolean flag = db.update("TaskMaster", cv, "TaskId" + "=" + taskId, null) > 0;
        db.close();
        return flag;
    }

    /**
     * Returns every TaskMaster row for one client and organisation whose DeleteStatus is the text
     * 'false'. There is no ORDER BY, so rows come in the order SQLite yields them. There is no
     * UserMaster join, so AssignName and CreateName keep their bean defaults, and LastUpdate is
     * not read. An empty result gives an empty list, never null.
     */
    public ArrayList<TaskMasterBean> getAllTask(int clientId, int orgId) {
        ArrayList<TaskMasterBean> arrObj = new ArrayList();

        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // DeleteStatus is stored as text, so the test compares with the quoted string 'false'. The
        // comparison is exact, so a row holding 'False' or NULL is left out. clientId and orgId
        // are ints pasted into the SQL as numbers.
        Cursor cursor = db.rawQuery("SELECT * FROM TaskMaster where ClientId=" + clientId + " and OrganisationId=" + orgId + " and DeleteStatus='false'", null);
        // moveToFirst returns false for an empty result, so the loop is skipped and the list stays
        // empty. Otherwise the loop runs getCount times: it reads the current row, then advances
        // with moveToNext at the end of the body.
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                TaskMasterBean bean = new TaskMasterBean();
                // getColumnIndex looks each name up in the result and returns -1 for a name the
                // result lacks. Each name read here therefore has to be a column that SELECT *
                // returns from TaskMaster.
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
                // Advancing at the end of the body is what moves the loop to the next row. Without
                // it, every bean would be built from the first row, repeated getCount times.
                cursor.moveToNext();
            }
        }
        // The database is closed before returning. The list holds plain beans with copied values,
        // so it stays usable after the close.
        db.close();
        return arrObj;
    }

    /**
     * Deletes every row of TaskMaster, since a null where clause places no condition on the
     * delete. The count that delete returns is only logged, never returned.
     */
    public void deleteRecord() {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete("TaskMaster", null, null);
        Log.d("TaskMaster Remove Rows:", "" + count);
        db.close();
    }

    /**
     * Deletes the TaskMaster rows whose TaskId equals id; for id 42 the clause is TaskId=42. An id
     * with no row deletes nothing, and the logged count is 0.
     */
    public void deleteRecord(long id) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete("TaskMaster", "TaskId" + "=" + id, null);
        Log.d("TaskMaster Remove Rows:", "" + count);
        db.close();
    }

    /**
     * Removes rows with the given TaskId from the TaskOffline table, not from TaskMaster. It
     * returns how many rows were deleted, so 0 means no queued offline task had that id.
     */
    public long deleteOfflineRecord(long id) {
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        long count = db.delete("TaskOffline", "TaskId" + "=" + id, null);
        Log.d("TaskOffline removed- :", "" + count);
        db.close();
        return count;
    }

    /**
     * Lists tasks whose AssignIds is one of userId's groups. A task is kept when ProgressStatus is
     * 'common', DeleteStatus and TSDeleteStatus are 'false', FinalStatus is open or new, and
     * CurrentStatus is accept or new. Each bean gets the creator's name in CreateName, and the
     * name of the user in the task's UserId in AssignName. Rows are ordered by ReDueDate
     * ascending.
     */
    public ArrayList<TaskMasterBean> getMyTask(int clientId, int orgId, long userId) {
        ItemDAOGroupDetail item = new ItemDAOGroupDetail(context);
        // The group ids come back as one comma-separated string such as 3,8. They are pasted
        // unquoted into the IN list below, giving AssignIds in(3,8).
        String groupIds = item.getUserAllGroupCommaSepeatred(userId);
        // A null list becomes empty, giving AssignIds in(). SQLite accepts an empty IN list, and
        // it matches no row, so a user with no groups gets an empty result rather than an SQL
        // error.
        if (groupIds == null) {
            groupIds = "";
        }
        ArrayList<TaskMasterBean> arr = new ArrayList();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // The inner query Temp joins each task to its creator in UserMaster and names that user
        // CreateName. The outer query joins Temp.UserId to UserMaster again for AssignName. Both
        // are inner joins, so a task whose creator or UserId has no UserMaster row is dropped.
        // UPPER on both sides makes the FinalStatus and CurrentStatus tests case-insensitive,
        // while ProgressStatus and TSDeleteStatus are compared exactly.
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
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            // unSyncIds gathers the TaskIds read so far as a comma-separated string. After rows
            // with TaskIds 5, 9 and 12 it holds 5,9,12.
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
                // AssignName and CreateName exist in this result only because of the two aliases
                // in the query. Plain SELECT * readers such as getAllTask have no such columns and
                // leave these fields unset.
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

                try {
                    // The first id is written without a leading comma, and each later id is
                    // appended after a comma, so the string never starts or ends with a comma.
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

    /**
     * Builds the user's task list in two passes and returns both in one list. The first pass takes
     * tasks whose UserId is UserId. The second takes tasks whose AssignIds is in the user's
     * groups, leaving out TaskIds the first pass already returned. Each pass is sorted by
     * ReDueDate on its own, so the result is the first block in due order followed by the second
     * block in due order. CreateID 0 means no creator filter.
     */
    public ArrayList<TaskMasterBean> getMyTaskNewlyAdded(int from,int count,long UserId,long CreateID,String strFilter )
    {

        ItemDAOGroupDetail daoGroupDetail = new ItemDAOGroupDetail(context);

        // StrUsers is the group id list of UserId. It is used unquoted in the second pass as
        // AssignIds in (...).
        String StrUsers=daoGroupDetail.getUserAllGroupCommaSepeatred(UserId);

        // Turning null into an empty string gives the second pass an empty in ( ) list. SQLite
        // treats that as matching nothing, so a user with no groups gets only the first pass.
        if(StrUsers==null)StrUsers="";

        ArrayList<TaskMasterBean> data = new ArrayList<TaskMasterBean>();

        // Strids collects the TaskIds found by the first pass, comma-separated. It feeds the not
        // in clause of the second pass, which is what keeps a task from appearing twice.
        String Strids="";

        String sql111 = "";

        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // CreateID 0 selects the query without a creator condition. Any other value adds
        // Temp.CreatedBy equal to CreateID, so only tasks created by that user remain.
        if (CreateID==0) {
            // strFilter is pasted between the outer join condition and the TSDeleteStatus test. It
            // has to be empty, or a complete condition that starts with a connective. For example,
            // " and UPPER(Temp.FinalStatus)=UPPER('open')" narrows the outer result. The outer
            // query can refer to every TaskMaster column through Temp, and to CreateName.
            sql111 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId  and TaskMaster.DeleteStatus='false'  and   TaskMaster.UserId=" + UserId + " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+strFilter+" and Temp.TSDeleteStatus='false' order by Temp.ReDueDate ";
        }else {
            sql111 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false'  and  TaskMaster.UserId=" + UserId + " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+strFilter+" and Temp.CreatedBy="+CreateID+" and Temp.TSDeleteStatus='false' order by Temp.ReDueDate ";
        }
        // The whole SQL text is written to the log at error level on every call.
        Log.e("SQL : ", sql111);
        Cursor cursor3 = db.rawQuery(sql111, null);

        if (cursor3 != null && cursor3.moveToFirst()) {
            for (int i = 0; i < cursor3.getCount(); i++) {
                TaskMasterBean bean=new TaskMasterBean();
                bean.TaskId=cursor3.getLong(cursor3.getColumnIndex("TaskId"));
                bean.ClientId=cursor3.getInt(cursor3.getColumnIndex("ClientId"));
                bean.OrganisationId=cursor3.getInt(cursor3.getColumnIndex("OrganisationId"));
                bean.CategoryId=cursor3.getInt(cursor3.getColumnIndex("CategoryId"));
                bean.ProjectId=cursor3.getInt(cursor3.getColumnIndex("ProjectId"));
                bean.TaskName=cursor3.getString(cursor3.getColumnIndex("TaskName"));
                bean.Attachment=cursor3.getString(cursor3.getColumnIndex("Attachment"));
                bean.TaskDetailsails=cursor3.getString(cursor3.getColumnIndex("TaskDetails"));
                bean.CreatedBy=cursor3.getLong(cursor3.getColumnIndex("CreatedBy"));
                bean.CreatedDate=cursor3.getLong(cursor3.getColumnIndex("CreatedDate"));
                bean.StartDate=cursor3.getLong(cursor3.getColumnIndex("StartDate"));
                bean.DueDate=cursor3.getLong(cursor3.getColumnIndex("DueDate"));
                bean.ReDueDate=cursor3.getLong(cursor3.getColumnIndex("ReDueDate"));
                bean.ReminderTime=cursor3.getLong(cursor3.getColumnIndex("ReminderTime"));
                bean.Priority=cursor3.getString(cursor3.getColumnIndex("Priority"));
                bean.IsActive=cursor3.getString(cursor3.getColumnIndex("IsActive"));
                bean.TaskStatus=cursor3.getString(cursor3.getColumnIndex("TaskStatus"));
                bean.IsPersonal=cursor3.getString(cursor3.getColumnIndex("IsPersonal"));
                bean.DeleteStatus=cursor3.getString(cursor3.getColumnIndex("DeleteStatus"));
                bean.ChangedBy=cursor3.getString(cursor3.getColumnIndex("ChangedBy"));
                bean.ChangedDate=cursor3.getLong(cursor3.getColumnIndex("ChangedDate"));
                bean.UserId=cursor3.getLong(cursor3.getColumnIndex("UserId"));
                bean.AssignDate=cursor3.getLong(cursor3.getColumnIndex("AssignDate"));
                bean.AcceptDate=cursor3.getLong(cursor3.getColumnIndex("AcceptDate"));
                bean.AcceptStatus=cursor3.getString(cursor3.getColumnIndex("AcceptStatus"));
                bean.TaskReport=cursor3.getString(cursor3.getColumnIndex("TaskReport"));
                bean.UserTaskStatus=cursor3.getString(cursor3.getColumnIndex("UserTaskStatus"));
                bean.TSDeleteStatus=cursor3.getString(cursor3.getColumnIndex("TSDeleteStatus"));
                bean.TaskStatusDate=cursor3.getLong(cursor3.getColumnIndex("TaskStatusDate"));
                bean.AssignName=cursor3.getString(cursor3.getColumnIndex("AssignName"));
                bean.CreateName=cursor3.getString(cursor3.getColumnIndex("CreateName"));
                bean.FinalStatus=cursor3.getString(cursor3.getColumnIndex("FinalStatus"));
                bean.CurrentStatus=cursor3.getString(cursor3.getColumnIndex("CurrentStatus"));
                bean.AcceptReason=cursor3.getString(cursor3.getColumnIndex("AcceptReason"));
                bean.User_Status=cursor3.getString(cursor3.getColumnIndex("User_Status"));
                bean.AcceptReason=cursor3.getString(cursor3.getColumnIndex("AcceptReason"));
                bean.TSReDueDate=cursor3.getLong(cursor3.getColumnIndex("TSReDueDate"));
                bean.ProgressStatus=cursor3.getString(cursor3.getColumnIndex("ProgressStatus"));
                bean.AssignIds=cursor3.getString(cursor3.getColumnIndex("AssignIds"));
                // Strids grows as 3, then 3,7, and so on. The try covers only the concatenation;
                // the bean is added to the list right after, either way.
                try {
                    if (Strids.equalsIgnoreCase(""))
                        Strids = bean.TaskId + "";
                    else
                        Strids = Strids + "," + bean.TaskId;
                }catch (Exception e)
                {

                }
                data.add(bean);
                cursor3.moveToNext();
            }
        }
        // The first cursor and database are closed before a second DBHELPER and handle are opened
        // for the second pass.
        cursor3.close();
        db.close();
        // The whole second pass sits in one try block. An exception there, such as an SQL error
        // from a malformed filter, is swallowed, and the method returns the rows gathered up to
        // that point.
        try {
            DBHELPER helper1 = new DBHELPER(context);
            SQLiteDatabase db1 = helper1.getWritableDatabase();
            if (CreateID==0) {
                // Second pass with no creator filter: tasks whose AssignIds is in the user's
                // groups, whichever user holds them in UserId. ORDER BY is not part of this string
                // yet, because the not in clause still has to be appended before it.
                sql111 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId  and TaskMaster.DeleteStatus='false'  and   TaskMaster.AssignIds in (" + StrUsers + " )) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  " + strFilter + " and Temp.TSDeleteStatus='false' ";
            } else {
                // Second pass with a creator filter: group tasks whose CreatedBy equals CreateID.
                sql111 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false'  and  TaskMaster.AssignIds in (" + StrUsers + " )) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  " + strFilter + " and Temp.CreatedBy=" + CreateID + " and Temp.TSDeleteStatus='false'  ";
            }
            Log.e("SQL : ", sql111);
            // skip tasks already loaded by the first query
            if (!Strids.equalsIgnoreCase(""))
                sql111 = sql111 + " and Temp.TaskId not in("+Strids+") ";
            // ORDER BY is added last so that it follows the optional exclusion. With Strids 3,7
            // the query ends in and Temp.TaskId not in(3,7)  order by Temp.ReDueDate. With Strids
            // empty, no exclusion is added at all.
            sql111 = sql111 + " order by Temp.ReDueDate";
            Cursor cursor31 = db1.rawQuery(sql111, null);

            if (cursor31 != null && cursor31.moveToFirst()) {
                for (int i = 0; i < cursor31.getCount(); i++) {
                    TaskMasterBean bean = new TaskMasterBean();
                    bean.TaskId = cursor31.getLong(cursor31.getColumnIndex("TaskId"));
                    bean.ClientId = cursor31.getInt(cursor31.getColumnIndex("ClientId"));
                    bean.OrganisationId = cursor31.getInt(cursor31.getColumnIndex("OrganisationId"));
                    bean.CategoryId = cursor31.getInt(cursor31.getColumnIndex("CategoryId"));
                    bean.ProjectId = cursor31.getInt(cursor31.getColumnIndex("ProjectId"));
                    bean.TaskName = cursor31.getString(cursor31.getColumnIndex("TaskName"));
                    bean.Attachment = cursor31.getString(cursor31.getColumnIndex("Attachment"));
                    bean.TaskDetailsails = cursor31.getString(cursor31.getColumnIndex("TaskDetails"));
                    bean.CreatedBy = cursor31.getLong(cursor31.getColumnIndex("CreatedBy"));
                    bean.CreatedDate = cursor31.getLong(cursor31.getColumnIndex("CreatedDate"));
                    bean.StartDate = cursor31.getLong(cursor31.getColumnIndex("StartDate"));
                    bean.DueDate = cursor31.getLong(cursor31.getColumnIndex("DueDate"));
                    bean.ReDueDate = cursor31.getLong(cursor31.getColumnIndex("ReDueDate"));
                    bean.ReminderTime = cursor31.getLong(cursor31.getColumnIndex("ReminderTime"));
                    bean.Priority = cursor31.getString(cursor31.getColumnIndex("Priority"));
                    bean.IsActive = cursor31.getString(cursor31.getColumnIndex("IsActive"));
                    bean.TaskStatus = cursor31.getString(cursor31.getColumnIndex("TaskStatus"));
                    bean.IsPersonal = cursor31.getString(cursor31.getColumnIndex("IsPersonal"));
                    bean.DeleteStatus = cursor31.getString(cursor31.getColumnIndex("DeleteStatus"));
                    bean.ChangedBy = cursor31.getString(cursor31.getColumnIndex("ChangedBy"));
                    bean.ChangedDate = cursor31.getLong(cursor31.getColumnIndex("ChangedDate"));
                    bean.UserId = cursor31.getLong(cursor31.getColumnIndex("UserId"));
                    bean.AssignDate = cursor31.getLong(cursor31.getColumnIndex("AssignDate"));
                    bean.AcceptDate = cursor31.getLong(cursor31.getColumnIndex("AcceptDate"));
                    bean.AcceptStatus = cursor31.getString(cursor31.getColumnIndex("AcceptStatus"));
                    bean.TaskReport = cursor31.getString(cursor31.getColumnIndex("TaskReport"));
                    bean.UserTaskStatus = cursor31.getString(cursor31.getColumnIndex("UserTaskStatus"));
                    bean.TSDeleteStatus = cursor31.getString(cursor31.getColumnIndex("TSDeleteStatus"));
                    bean.TaskStatusDate = cursor31.getLong(cursor31.getColumnIndex("TaskStatusDate"));
                    bean.AssignName = cursor31.getString(cursor31.getColumnIndex("AssignName"));
                    bean.CreateName = cursor31.getString(cursor31.getColumnIndex("CreateName"));
                    bean.FinalStatus = cursor31.getString(cursor31.getColumnIndex("FinalStatus"));
                    bean.CurrentStatus = cursor31.getString(cursor31.getColumnIndex("CurrentStatus"));
                    bean.AcceptReason = cursor31.getString(cursor31.getColumnIndex("AcceptReason"));
                    bean.User_Status = cursor31.getString(cursor31.getColumnIndex("User_Status"));
                    bean.AcceptReason = cursor31.getString(cursor31.getColumnIndex("AcceptReason"));
                    bean.TSReDueDate = cursor31.getLong(cursor31.getColumnIndex("TSReDueDate"));
                    bean.ProgressStatus = cursor31.getString(cursor31.getColumnIndex("ProgressStatus"));
                    bean.AssignIds = cursor31.getString(cursor31.getColumnIndex("AssignIds"));
                    // Second-pass beans are appended after all first-pass beans without a
                    // duplicate check; the not in clause is what keeps an id from repeating across
                    // the two passes.
                    data.add(bean);
                    cursor31.moveToNext();
                }
            }
            cursor31.close();
            db1.close();
        }
        catch (Exception e)
        {

        }

        return data;
    }

    /**
     * Lists tasks held by UserId in two queries and returns them as one list without repeated
     * TaskIds. The first query tests ProgressStatus against the literal 'commom' with !=. The
     * second requires ProgressStatus = 'commom' and AssignIds in the user's groups. Both require
     * the task's UserId to be UserId, IsPersonal 'false', DeleteStatus and TSDeleteStatus 'false',
     * and the caller's dateFilter. CreatedBy 0 skips the creator filter.
     */
    public ArrayList<TaskMasterBean> getOtherTaskNewlyAdded(int Clientid,int OrganisationId,long UserId, long CreatedBy, String dateFilter)
    {
        ArrayList<TaskMasterBean> arrTaskMasterBean=new ArrayList<>();
        DBHELPER dbhelper = new DBHELPER(context);
        // This handle serves only the first query. It is closed afterwards, and a separate handle
        // is opened for the second query.
        SQLiteDatabase sqLiteDatabase=dbhelper.getWritableDatabase();
        // The group list is fetched before either query runs and is not checked for null. Java
        // concatenation turns a null into the text null, which gives AssignIds in (null), and that
        // matches no row.
        String strgroupAssignid = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(UserId);

        String query;
        // CreatedBy 0 picks the query without Temp.CreatedBy; any other value keeps only tasks
        // created by that user. The same choice is made again for the second query.
        if(CreatedBy==0)
        {
            // A row whose ProgressStatus is NULL makes the != test NULL rather than true, so it is
            // left out here. It is also left out of the second query's = test.
            query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId  and TaskMaster.DeleteStatus='false'  and TaskMaster.ProgressStatus!='commom'  and  TaskMaster.UserId="+UserId+" ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+ dateFilter +" and Temp.TSDeleteStatus='false' and Temp.IsPersonal='false' order by Temp.ReDueDate ";
        }
        else
        {
            query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false'  and TaskMaster.ProgressStatus!='commom'  and  TaskMaster.UserId="+UserId+" ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+ dateFilter +" and Temp.CreatedBy="+CreatedBy+" and Temp.TSDeleteStatus='false' and Temp.IsPersonal='false' order by Temp.ReDueDate ";
        }

        Cursor cursor=sqLiteDatabase.rawQuery(query,null);
        if (cursor != null && cursor.moveToFirst())
        {
            for (int i = 0; i < cursor.getCount(); i++)
            {
                TaskMasterBean taskMasterBean = new TaskMasterBean();
                taskMasterBean.TaskId = cursor.getLong(cursor.getColumnIndex("TaskId"));
                taskMasterBean.ClientId = cursor.getInt(cursor.getColumnIndex("ClientId"));
                taskMasterBean.OrganisationId = cursor.getInt(cursor.getColumnIndex("OrganisationId"));
                taskMasterBean.CategoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
                taskMasterBean.ProjectId = cursor.getInt(cursor.getColumnIndex("ProjectId"));
                taskMasterBean.TaskName = cursor.getString(cursor.getColumnIndex("TaskName"));
                taskMasterBean.Attachment = cursor.getString(cursor.getColumnIndex("Attachment"));
                taskMasterBean.TaskDetailsails = cursor.getString(cursor.getColumnIndex("TaskDetails"));
                taskMasterBean.CreatedBy = cursor.getLong(cursor.getColumnIndex("CreatedBy"));
                taskMasterBean.CreatedDate = cursor.getLong(cursor.getColumnIndex("CreatedDate"));
                taskMasterBean.StartDate = cursor.getLong(cursor.getColumnIndex("StartDate"));
                taskMasterBean.DueDate = cursor.getLong(cursor.getColumnIndex("DueDate"));
                taskMasterBean.ReDueDate = cursor.getLong(cursor.getColumnIndex("ReDueDate"));
                taskMasterBean.ReminderTime = cursor.getLong(cursor.getColumnIndex("ReminderTime"));
                taskMasterBean.Priority = cursor.getString(cursor.getColumnIndex("Priority"));
                taskMasterBean.IsActive = cursor.getString(cursor.getColumnIndex("IsActive"));
                taskMasterBean.TaskStatus = cursor.getString(cursor.getColumnIndex("TaskStatus"));
                taskMasterBean.IsPersonal = cursor.getString(cursor.getColumnIndex("IsPersonal"));
                taskMasterBean.DeleteStatus = cursor.getString(cursor.getColumnIndex("DeleteStatus"));
                taskMasterBean.ChangedBy = cursor.getString(cursor.getColumnIndex("ChangedBy"));
                taskMasterBean.ChangedDate = cursor.getLong(cursor.getColumnIndex("ChangedDate"));
                taskMasterBean.UserId = cursor.getLong(cursor.getColumnIndex("UserId"));
                taskMasterBean.AssignDate = cursor.getLong(cursor.getColumnIndex("AssignDate"));
                taskMasterBean.AcceptDate = cursor.getLong(cursor.getColumnIndex("AcceptDate"));
                taskMasterBean.AcceptStatus = cursor.getString(cursor.getColumnIndex("AcceptStatus"));
                taskMasterBean.TaskReport = cursor.getString(cursor.getColumnIndex("TaskReport"));
                taskMasterBean.UserTaskStatus = cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
                taskMasterBean.TSDeleteStatus = cursor.getString(cursor.getColumnIndex("TSDeleteStatus"));
                taskMasterBean.TaskStatusDate = cursor.getLong(cursor.getColumnIndex("TaskStatusDate"));
                taskMasterBean.AssignName = cursor.getString(cursor.getColumnIndex("AssignName"));
                taskMasterBean.CreateName = cursor.getString(cursor.getColumnIndex("CreateName"));
                taskMasterBean.FinalStatus = cursor.getString(cursor.getColumnIndex("FinalStatus"));
                taskMasterBean.CurrentStatus = cursor.getString(cursor.getColumnIndex("CurrentStatus"));
                taskMasterBean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                taskMasterBean.User_Status = cursor.getString(cursor.getColumnIndex("User_Status"));
                taskMasterBean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                taskMasterBean.TSReDueDate = cursor.getLong(cursor.getColumnIndex("TSReDueDate"));
                taskMasterBean.ProgressStatus = cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                taskMasterBean.AssignIds = cursor.getString(cursor.getColumnIndex("AssignIds"));

                // isPresent scans the list built so far, so a TaskId already added is not added
                // again. The first bean for an id wins, so a task matched by both queries keeps
                // the bean from the first query.
                try {
                    if (!isPresent(taskMasterBean.TaskId,arrTaskMasterBean))
                        arrTaskMasterBean.add(taskMasterBean);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        }
        // The first handle is closed before a fresh DBHELPER opens another one for the second
        // query.
        sqLiteDatabase.close();

        if(CreatedBy==0)
        {
            // Second query with no creator filter. It uses the same outer conditions as the first
            // query, and also requires AssignIds to hold one of the user's group ids.
            query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId  and TaskMaster.DeleteStatus='false'   and TaskMaster.AssignIds in ("+strgroupAssignid+")  and TaskMaster.ProgressStatus='commom'  and  TaskMaster.UserId="+UserId+" ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+ dateFilter +" and Temp.TSDeleteStatus='false' and Temp.IsPersonal='false' order by Temp.ReDueDate ";
        }
        else
        {
            query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false'   and TaskMaster.AssignIds in ("+strgroupAssignid+")  and TaskMaster.ProgressStatus='commom'  and  TaskMaster.UserId="+UserId+" ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+ dateFilter +" and Temp.CreatedBy="+CreatedBy+" and Temp.TSDeleteStatus='false' and Temp.IsPersonal='false' order by Temp.ReDueDate ";
        }

        // A new DBHELPER and handle serve the second query, since the first handle was closed just
        // above.
        SQLiteDatabase sqLiteDatabase2=new DBHELPER(context).getWritableDatabase();
        Cursor cursor22=sqLiteDatabase2.rawQuery(query,null);
        if (cursor22 != null && cursor22.moveToFirst())
        {
            for (int i = 0; i < cursor22.getCount(); i++)
            {
                TaskMasterBean taskMasterBean = new TaskMasterBean();
                taskMasterBean.TaskId = cursor22.getLong(cursor22.getColumnIndex("TaskId"));
                taskMasterBean.ClientId = cursor22.getInt(cursor22.getColumnIndex("ClientId"));
                taskMasterBean.OrganisationId = cursor22.getInt(cursor22.getColumnIndex("OrganisationId"));
                taskMasterBean.CategoryId = cursor22.getInt(cursor22.getColumnIndex("CategoryId"));
                taskMasterBean.ProjectId = cursor22.getInt(cursor22.getColumnIndex("ProjectId"));
                taskMasterBean.TaskName = cursor22.getString(cursor22.getColumnIndex("TaskName"));
                taskMasterBean.Attachment = cursor22.getString(cursor22.getColumnIndex("Attachment"));
                taskMasterBean.TaskDetailsails = cursor22.getString(cursor22.getColumnIndex("TaskDetails"));
                taskMasterBean.CreatedBy = cursor22.getLong(cursor22.getColumnIndex("CreatedBy"));
                taskMasterBean.CreatedDate = cursor22.getLong(cursor22.getColumnIndex("CreatedDate"));
                taskMasterBean.StartDate = cursor22.getLong(cursor22.getColumnIndex("StartDate"));
                taskMasterBean.DueDate = cursor22.getLong(cursor22.getColumnIndex("DueDate"));
                taskMasterBean.ReDueDate = cursor22.getLong(cursor22.getColumnIndex("ReDueDate"));
                taskMasterBean.ReminderTime = cursor22.getLong(cursor22.getColumnIndex("ReminderTime"));
                taskMasterBean.Priority = cursor22.getString(cursor22.getColumnIndex("Priority"));
                taskMasterBean.IsActive = cursor22.getString(cursor22.getColumnIndex("IsActive"));
                taskMasterBean.TaskStatus = cursor22.getString(cursor22.getColumnIndex("TaskStatus"));
                taskMasterBean.IsPersonal = cursor22.getString(cursor22.getColumnIndex("IsPersonal"));
                taskMasterBean.DeleteStatus = cursor22.getString(cursor22.getColumnIndex("DeleteStatus"));
                taskMasterBean.ChangedBy = cursor22.getString(cursor22.getColumnIndex("ChangedBy"));
                taskMasterBean.ChangedDate = cursor22.getLong(cursor22.getColumnIndex("ChangedDate"));
                taskMasterBean.UserId = cursor22.getLong(cursor22.getColumnIndex("UserId"));
                taskMasterBean.AssignDate = cursor22.getLong(cursor22.getColumnIndex("AssignDate"));
                taskMasterBean.AcceptDate = cursor22.getLong(cursor22.getColumnIndex("AcceptDate"));
                taskMasterBean.AcceptStatus = cursor22.getString(cursor22.getColumnIndex("AcceptStatus"));
                taskMasterBean.TaskReport = cursor22.getString(cursor22.getColumnIndex("TaskReport"));
                taskMasterBean.UserTaskStatus = cursor22.getString(cursor22.getColumnIndex("UserTaskStatus"));
                taskMasterBean.TSDeleteStatus = cursor22.getString(cursor22.getColumnIndex("TSDeleteStatus"));
                taskMasterBean.TaskStatusDate = cursor22.getLong(cursor22.getColumnIndex("TaskStatusDate"));
                taskMasterBean.AssignName = cursor22.getString(cursor22.getColumnIndex("AssignName"));
                taskMasterBean.CreateName = cursor22.getString(cursor22.getColumnIndex("CreateName"));
                taskMasterBean.FinalStatus = cursor22.getString(cursor22.getColumnIndex("FinalStatus"));
                taskMasterBean.CurrentStatus = cursor22.getString(cursor22.getColumnIndex("CurrentStatus"));
                taskMasterBean.AcceptReason = cursor22.getString(cursor22.getColumnIndex("AcceptReason"));
                taskMasterBean.User_Status = cursor22.getString(cursor22.getColumnIndex("User_Status"));
                taskMasterBean.AcceptReason = cursor22.getString(cursor22.getColumnIndex("AcceptReason"));
                taskMasterBean.TSReDueDate = cursor22.getLong(cursor22.getColumnIndex("TSReDueDate"));
                taskMasterBean.ProgressStatus = cursor22.getString(cursor22.getColumnIndex("ProgressStatus"));
                taskMasterBean.AssignIds = cursor22.getString(cursor22.getColumnIndex("AssignIds"));

                try {
                    if (!isPresent(taskMasterBean.TaskId,arrTaskMasterBean))
                        arrTaskMasterBean.add(taskMasterBean);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                cursor22.moveToNext();
            }
        }
        sqLiteDatabase2.close();

        // The list holds the first query's rows in ReDueDate order, followed by the new rows of
        // the second query in their own ReDueDate order.
        return  arrTaskMasterBean;
    }

    /**
     * Linear search for taskId among the beans' TaskId fields. It returns true at the first match,
     * and false when the list is empty or has no match. Called once per row, it makes the cost of
     * deduplication grow with the square of the row count.
     */
    private boolean isPresent(long taskId, ArrayList<TaskMasterBean> arrTaskMasterBean)
    {
        boolean isownernotelist = false;
        for(TaskMasterBean taskMasterBean:arrTaskMasterBean)
        {
            if(taskId==taskMasterBean.TaskId)
            {
                isownernotelist = true;
                break;
            }
        }

        return isownernotelist;
    }

    //  Task created by user but not responded by user
    public ArrayList<TaskMasterBean> getCreatedTaskButNotResponded(int Clientid, int OrganisationId, long CreatedBy)
    {
        // Lists tasks created by CreatedBy whose FinalStatus is new in any case, ordered by
        // DueDate rather than ReDueDate. TSDeleteStatus is not tested, so a row is included
        // whenever DeleteStatus is 'false'. CreateName is the creator's name, and AssignName is
        // the name of the user in the task's UserId.
        ArrayList<TaskMasterBean> arrTaskMasterBean=new ArrayList<>();
        DBHELPER dbhelper = new DBHELPER(context);
        SQLiteDatabase sqLiteDatabase=dbhelper.getWritableDatabase();
        // The creator test sits inside Temp as TaskMaster.CreatedBy equal to CreatedBy. For
        // CreatedBy 15, only tasks created by user 15 reach the outer join. UPPER on both sides
        // lets 'New' or 'NEW' match.
        String query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy="+CreatedBy+"  and TaskMaster.DeleteStatus='false' and ( UPPER(TaskMaster.FinalStatus)=UPPER('new') ) and  TaskMaster.CreatedBy=UserMaster.UserId) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId order by Temp.DueDate ";
        Cursor cursor=sqLiteDatabase.rawQuery(query,null);

        // An empty result skips the loop and returns an empty list. Otherwise each row is read in
        // DueDate order.
        if (cursor != null && cursor.moveToFirst())
        {
            for (int i = 0; i < cursor.getCount(); i++)
            {
                TaskMasterBean taskMasterBean = new TaskMasterBean();
                taskMasterBean.TaskId = cursor.getLong(cursor.getColumnIndex("TaskId"));
                taskMasterBean.ClientId = cursor.getInt(cursor.getColumnIndex("ClientId"));
                taskMasterBean.OrganisationId = cursor.getInt(cursor.getColumnIndex("OrganisationId"));
                taskMasterBean.CategoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
                taskMasterBean.ProjectId = cursor.getInt(cursor.getColumnIndex("ProjectId"));
                taskMasterBean.TaskName = cursor.getString(cursor.getColumnIndex("TaskName"));
                taskMasterBean.Attachment = cursor.getString(cursor.getColumnIndex("Attachment"));
                taskMasterBean.TaskDetailsails = cursor.getString(cursor.getColumnIndex("TaskDetails"));
                taskMasterBean.CreatedBy = cursor.getLong(cursor.getColumnIndex("CreatedBy"));
                taskMasterBean.CreatedDate = cursor.getLong(cursor.getColumnIndex("CreatedDate"));
                taskMasterBean.StartDate = cursor.getLong(cursor.getColumnIndex("StartDate"));
                taskMasterBean.DueDate = cursor.getLong(cursor.getColumnIndex("DueDate"));
                taskMasterBean.ReDueDate = cursor.getLong(cursor.getColumnIndex("ReDueDate"));
                taskMasterBean.ReminderTime = cursor.getLong(cursor.getColumnIndex("ReminderTime"));
                taskMasterBean.Priority = cursor.getString(cursor.getColumnIndex("Priority"));
                taskMasterBean.IsActive = cursor.getString(cursor.getColumnIndex("IsActive"));
                taskMasterBean.TaskStatus = cursor.getString(cursor.getColumnIndex("TaskStatus"));
                taskMasterBean.IsPersonal = cursor.getString(cursor.getColumnIndex("IsPersonal"));
                taskMasterBean.DeleteStatus = cursor.getString(cursor.getColumnIndex("DeleteStatus"));
                taskMasterBean.ChangedBy = cursor.getString(cursor.getColumnIndex("ChangedBy"));
                taskMasterBean.ChangedDate = cursor.getLong(cursor.getColumnIndex("ChangedDate"));
                taskMasterBean.UserId = cursor.getLong(cursor.getColumnIndex("UserId"));
                taskMasterBean.AssignDate = cursor.getLong(cursor.getColumnIndex("AssignDate"));
                taskMasterBean.AcceptDate = cursor.getLong(cursor.getColumnIndex("AcceptDate"));
                taskMasterBean.AcceptStatus = cursor.getString(cursor.getColumnIndex("AcceptStatus"));
                taskMasterBean.TaskReport = cursor.getString(cursor.getColumnIndex("TaskReport"));
                taskMasterBean.UserTaskStatus = cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
                taskMasterBean.TSDeleteStatus = cursor.getString(cursor.getColumnIndex("TSDeleteStatus"));
                taskMasterBean.TaskStatusDate = cursor.getLong(cursor.getColumnIndex("TaskStatusDate"));
                taskMasterBean.AssignName = cursor.getString(cursor.getColumnIndex("AssignName"));
                taskMasterBean.CreateName = cursor.getString(cursor.getColumnIndex("CreateName"));
                taskMasterBean.FinalStatus = cursor.getString(cursor.getColumnIndex("FinalStatus"));
                taskMasterBean.CurrentStatus = cursor.getString(cursor.getColumnIndex("CurrentStatus"));
                taskMasterBean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                taskMasterBean.User_Status = cursor.getString(cursor.getColumnIndex("User_Status"));
                taskMasterBean.AcceptReason = cursor.getString(cursor.getColumnIndex("AcceptReason"));
                taskMasterBean.TSReDueDate = cursor.getLong(cursor.getColumnIndex("TSReDueDate"));
                // Unlike getOtherTaskNewlyAdded, this method reads LastUpdate; beans from that one keep
                // the field's default value.
                taskMasterBean.LastUpdate = cursor.getLong(cursor.getColumnIndex("LastUpdate"));
                taskMasterBean.ProgressStatus = cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                taskMasterBean.AssignIds = cursor.getString(cursor.getColumnIndex("AssignIds"));

                arrTaskMasterBean.add(taskMasterBean);
                cursor.moveToNext();
            }
        }
        sqLiteDatabase.close();

        return  arrTaskMasterBean;
    }

    /**
     * Lists open or new tasks created by loginUser_id in two passes. The first pass reads tasks
     * whose ProgressStatus is not 'common'; the second reads the 'common' ones, leaving out
     * TaskIds already read. Each pass is ordered by DueDate, so non-common tasks come before
     * common ones in the returned list. A task with a NULL ProgressStatus fails both the != and
     * the = test, so it is in neither pass.
     */
    public ArrayList<TaskMasterBean> getCreatedTask(int filter_UserID, int filter_ClientId, long loginUser_id) {

        ArrayList<TaskMasterBean> taskmasterbean_data = new ArrayList<>();


        DBHELPER dbHelper = new DBHELPER(context);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String string_Query = "";

        // open or new tasks created by the user that are not common ones
        string_Query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from" +
                "   (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'" +
                "   FROM TaskMaster ,UserMaster   where TaskMaster.CreatedBy=" + loginUser_id +
                "   and TaskMaster.ProgressStatus!='common'" +
                "  and TaskMaster.DeleteStatus='false'" +
                " and ( UPPER(TaskMaster.FinalStatus)=UPPER('open') or UPPER(TaskMaster.FinalStatus)=UPPER('new') )" +
                "  and  TaskMaster.CreatedBy=UserMaster.UserId" +
                ") as Temp,UserMaster   where UserMaster.UserId=Temp.UserId order by Temp.DueDate ";

        // The inner join finds the creator row for CreateName. The outer join on Temp.UserId
        // supplies AssignName, so a task whose UserId has no UserMaster row is dropped.
        Cursor tm_cursor = db.rawQuery(string_Query, null);

        // id_string holds the first pass's TaskIds, comma-separated. For ids 4 and 11 it is 4,11,
        // and the second query then contains TaskId not in(4,11).
        String id_string = "";
        if (tm_cursor != null && tm_cursor.moveToFirst()) {
            for (int i = 0; i < tm_cursor.getCount(); i++) {
                TaskMasterBean taskmasterbean = new TaskMasterBean();
                taskmasterbean.TaskId = tm_cursor.getLong(tm_cursor.getColumnIndex("TaskId"));
                taskmasterbean.ClientId = tm_cursor.getInt(tm_cursor.getColumnIndex("ClientId"));
                taskmasterbean.OrganisationId = tm_cursor.getInt(tm_cursor.getColumnIndex("OrganisationId"));
                taskmasterbean.CategoryId = tm_cursor.getInt(tm_cursor.getColumnIndex("CategoryId"));
                taskmasterbean.ProjectId = tm_cursor.getInt(tm_cursor.getColumnIndex("ProjectId"));
                taskmasterbean.TaskName = tm_cursor.getString(tm_cursor.getColumnIndex("TaskName"));
                taskmasterbean.Attachment = tm_cursor.getString(tm_cursor.getColumnIndex("Attachment"));
                taskmasterbean.TaskDetailsails = tm_cursor.getString(tm_cursor.getColumnIndex("TaskDetails"));
                taskmasterbean.CreatedBy = tm_cursor.getLong(tm_cursor.getColumnIndex("CreatedBy"));
                taskmasterbean.CreatedDate = tm_cursor.getLong(tm_cursor.getColumnIndex("CreatedDate"));
                taskmasterbean.StartDate = tm_cursor.getLong(tm_cursor.getColumnIndex("StartDate"));
                taskmasterbean.DueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("DueDate"));
                taskmasterbean.ReDueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("ReDueDate"));
                taskmasterbean.ReminderTime = tm_cursor.getLong(tm_cursor.getColumnIndex("ReminderTime"));
                taskmasterbean.Priority = tm_cursor.getString(tm_cursor.getColumnIndex("Priority"));
                taskmasterbean.IsActive = tm_cursor.getString(tm_cursor.getColumnIndex("IsActive"));
                taskmasterbean.TaskStatus = tm_cursor.getString(tm_cursor.getColumnIndex("TaskStatus"));
                taskmasterbean.IsPersonal = tm_cursor.getString(tm_cursor.getColumnIndex("IsPersonal"));
                taskmasterbean.DeleteStatus = tm_cursor.getString(tm_cursor.getColumnIndex("DeleteStatus"));
                taskmasterbean.ChangedBy = tm_cursor.getString(tm_cursor.getColumnIndex("ChangedBy"));
                taskmasterbean.ChangedDate = tm_cursor.getLong(tm_cursor.getColumnIndex("ChangedDate"));
                taskmasterbean.UserId = tm_cursor.getLong(tm_cursor.getColumnIndex("UserId"));
                taskmasterbean.AssignDate = tm_cursor.getLong(tm_cursor.getColumnIndex("AssignDate"));
                taskmasterbean.AcceptDate = tm_cursor.getLong(tm_cursor.getColumnIndex("AcceptDate"));
                taskmasterbean.AcceptStatus = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptStatus"));
                taskmasterbean.TaskReport = tm_cursor.getString(tm_cursor.getColumnIndex("TaskReport"));
                taskmasterbean.UserTaskStatus = tm_cursor.getString(tm_cursor.getColumnIndex("UserTaskStatus"));
                taskmasterbean.TSDeleteStatus = tm_cursor.getString(tm_cursor.getColumnIndex("TSDeleteStatus"));
                taskmasterbean.TaskStatusDate = tm_cursor.getLong(tm_cursor.getColumnIndex("TaskStatusDate"));
                // AssignName comes from the outer UserMaster join on Temp.UserId. CreateName comes
                // from the inner join on TaskMaster.CreatedBy.
                taskmasterbean.AssignName = tm_cursor.getString(tm_cursor.getColumnIndex("AssignName"));
                taskmasterbean.CreateName = tm_cursor.getString(tm_cursor.getColumnIndex("CreateName"));
                taskmasterbean.FinalStatus = tm_cursor.getString(tm_cursor.getColumnIndex("FinalStatus"));
                taskmasterbean.CurrentStatus = tm_cursor.getString(tm_cursor.getColumnIndex("CurrentStatus"));
                taskmasterbean.AcceptReason = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptReason"));
                taskmasterbean.User_Status = tm_cursor.getString(tm_cursor.getColumnIndex("User_Status"));
                taskmasterbean.AcceptReason = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptReason"));
                taskmasterbean.TSReDueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("TSReDueDate"));
                taskmasterbean.LastUpdate = tm_cursor.getLong(tm_cursor.getColumnIndex("LastUpdate"));
                taskmasterbean.ProgressStatus = tm_cursor.getString(tm_cursor.getColumnIndex("ProgressStatus"));
                taskmasterbean.AssignIds = tm_cursor.getString(tm_cursor.getColumnIndex("AssignIds"));

                // Appending here builds the exclusion list that the second query uses.
                try {
                    if (id_string.equalsIgnoreCase("")) {
                        id_string = taskmasterbean.TaskId + "";
                    } else {
                        id_string = id_string + "," + taskmasterbean.TaskId;
                    }
                } catch (Exception e) {

                }

                taskmasterbean_data.add(taskmasterbean);
                tm_cursor.moveToNext();
            }
        }


        // The first handle is closed before the second pass opens a new one from a fresh DBHELPER.
        db.close();


        SQLiteDatabase db1 = new DBHELPER(context).getWritableDatabase();


        String string_Query1 = "";

        // common tasks created by the user, skipping the ones already read above
        string_Query1 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from" +
                "   (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'" +
                "   FROM TaskMaster ,UserMaster   where TaskMaster.CreatedBy=" + loginUser_id +
                "   and TaskMaster.ProgressStatus='common'" + " and TaskMaster.TaskId not in(" + id_string + ")" +
                "   and TaskMaster.DeleteStatus='false'" +
                " and ( UPPER(TaskMaster.FinalStatus)=UPPER('open') or UPPER(TaskMaster.FinalStatus)=UPPER('new') )" +
                "  and  TaskMaster.CreatedBy=UserMaster.UserId" +
                ") as Temp,UserMaster   where UserMaster.UserId=Temp.UserId order by Temp.DueDate ";

        // If the first pass found nothing, id_string is empty and the clause reads not in().
        // SQLite treats that as true for every row, so nothing is excluded.
        tm_cursor = db1.rawQuery(string_Query1, null);

        if (tm_cursor != null && tm_cursor.moveToFirst()) {
            for (int i = 0; i < tm_cursor.getCount(); i++) {
                TaskMasterBean taskmasterbean = new TaskMasterBean();
                taskmasterbean.TaskId = tm_cursor.getLong(tm_cursor.getColumnIndex("TaskId"));
                taskmasterbean.ClientId = tm_cursor.getInt(tm_cursor.getColumnIndex("ClientId"));
                taskmasterbean.OrganisationId = tm_cursor.getInt(tm_cursor.getColumnIndex("OrganisationId"));
                taskmasterbean.CategoryId = tm_cursor.getInt(tm_cursor.getColumnIndex("CategoryId"));
                taskmasterbean.ProjectId = tm_cursor.getInt(tm_cursor.getColumnIndex("ProjectId"));
                taskmasterbean.TaskName = tm_cursor.getString(tm_cursor.getColumnIndex("TaskName"));
                taskmasterbean.Attachment = tm_cursor.getString(tm_cursor.getColumnIndex("Attachment"));
                taskmasterbean.TaskDetailsails = tm_cursor.getString(tm_cursor.getColumnIndex("TaskDetails"));
                taskmasterbean.CreatedBy = tm_cursor.getLong(tm_cursor.getColumnIndex("CreatedBy"));
                taskmasterbean.CreatedDate = tm_cursor.getLong(tm_cursor.getColumnIndex("CreatedDate"));
                taskmasterbean.StartDate = tm_cursor.getLong(tm_cursor.getColumnIndex("StartDate"));
                taskmasterbean.DueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("DueDate"));
                taskmasterbean.ReDueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("ReDueDate"));
                taskmasterbean.ReminderTime = tm_cursor.getLong(tm_cursor.getColumnIndex("ReminderTime"));
                taskmasterbean.Priority = tm_cursor.getString(tm_cursor.getColumnIndex("Priority"));
                taskmasterbean.IsActive = tm_cursor.getString(tm_cursor.getColumnIndex("IsActive"));
                taskmasterbean.TaskStatus = tm_cursor.getString(tm_cursor.getColumnIndex("TaskStatus"));
                taskmasterbean.IsPersonal = tm_cursor.getString(tm_cursor.getColumnIndex("IsPersonal"));
                taskmasterbean.DeleteStatus = tm_cursor.getString(tm_cursor.getColumnIndex("DeleteStatus"));
                taskmasterbean.ChangedBy = tm_cursor.getString(tm_cursor.getColumnIndex("ChangedBy"));
                taskmasterbean.ChangedDate = tm_cursor.getLong(tm_cursor.getColumnIndex("ChangedDate"));
                taskmasterbean.UserId = tm_cursor.getLong(tm_cursor.getColumnIndex("UserId"));
                taskmasterbean.AssignDate = tm_cursor.getLong(tm_cursor.getColumnIndex("AssignDate"));
                taskmasterbean.AcceptDate = tm_cursor.getLong(tm_cursor.getColumnIndex("AcceptDate"));
                taskmasterbean.AcceptStatus = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptStatus"));
                taskmasterbean.TaskReport = tm_cursor.getString(tm_cursor.getColumnIndex("TaskReport"));
                taskmasterbean.UserTaskStatus = tm_cursor.getString(tm_cursor.getColumnIndex("UserTaskStatus"));
                taskmasterbean.TSDeleteStatus = tm_cursor.getString(tm_cursor.getColumnIndex("TSDeleteStatus"));
                taskmasterbean.TaskStatusDate = tm_cursor.getLong(tm_cursor.getColumnIndex("TaskStatusDate"));
                taskmasterbean.AssignName = tm_cursor.getString(tm_cursor.getColumnIndex("AssignName"));
                taskmasterbean.CreateName = tm_cursor.getString(tm_cursor.getColumnIndex("CreateName"));
                taskmasterbean.FinalStatus = tm_cursor.getString(tm_cursor.getColumnIndex("FinalStatus"));
                taskmasterbean.CurrentStatus = tm_cursor.getString(tm_cursor.getColumnIndex("CurrentStatus"));
                taskmasterbean.AcceptReason = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptReason"));
                taskmasterbean.User_Status = tm_cursor.getString(tm_cursor.getColumnIndex("User_Status"));
                taskmasterbean.AcceptReason = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptReason"));
                taskmasterbean.TSReDueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("TSReDueDate"));
                taskmasterbean.LastUpdate = tm_cursor.getLong(tm_cursor.getColumnIndex("LastUpdate"));
                taskmasterbean.ProgressStatus = tm_cursor.getString(tm_cursor.getColumnIndex("ProgressStatus"));
                taskmasterbean.AssignIds = tm_cursor.getString(tm_cursor.getColumnIndex("AssignIds"));

                try {
                    if (id_string.equalsIgnoreCase("")) {
                        id_string = taskmasterbean.TaskId + "";
                    } else {
                        id_string = id_string + "," + taskmasterbean.TaskId;
                    }
                } catch (Exception e) {

                }

                // Common tasks are appended after all non-common ones, in their own DueDate order.
                taskmasterbean_data.add(taskmasterbean);
                tm_cursor.moveToNext();
            }
        }


        db1.close();


        return taskmasterbean_data;
    }

    //Accepted Task details
    public ArrayList<TaskMasterBean> getCreatedTaskForuser(long loginUser_id, long empID) {


        // Lists tasks that loginUser_id created and assigned to empID, with FinalStatus open and
        // CurrentStatus accept (case-insensitive) and DeleteStatus 'false'. The joins are reversed
        // compared with the lists above. The inner join matches UserMaster on the task's UserId
        // and calls it AssignName; the outer join matches on Temp.CreatedBy and calls it
        // CreateName. There is no ORDER BY, and TSDeleteStatus is not tested.
        ArrayList<TaskMasterBean> taskmasterbean_data = new ArrayList<>();


        DBHELPER dbHelper = new DBHELPER(context);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String string_Query = "";

        string_Query = "SELECT  UserMaster.Name as 'CreateName',Temp.* from" +
                " (SELECT  TaskMaster.*,UserMaster.Name as " +
                "   'AssignName'" +
                " FROM TaskMaster" +
                " ,UserMaster" +
                " where  TaskMaster" +
                ".CreatedBy=" + loginUser_id +
                " and  TaskMaster" +
                ".UserId=" + empID +
                " and TaskMaster" +
                ".DeleteStatus='false'" +
                " and  TaskMaster" +
                ".UserId=UserMaster" +
                ".UserId" +
                ") as Temp,UserMaster" +

                " where UserMaster.UserId=Temp.CreatedBy and  UPPER(Temp.FinalStatus)= UPPER('open') " + "and   UPPER(Temp.CurrentStatus)= UPPER('accept')";
        // For loginUser_id 15 and empID 20, the inner query keeps only rows with CreatedBy=15 and
        // UserId=20. Both ids are concatenated into the SQL as numbers.
        Cursor tm_cursor = db.rawQuery(string_Query, null);

        if (tm_cursor != null && tm_cursor.moveToFirst()) {
            for (int i = 0; i < tm_cursor.getCount(); i++) {
                TaskMasterBean taskmasterbean = new TaskMasterBean();
                taskmasterbean.TaskId = tm_cursor.getLong(tm_cursor.getColumnIndex("TaskId"));
                taskmasterbean.ClientId = tm_cursor.getInt(tm_cursor.getColumnIndex("ClientId"));
                taskmasterbean.OrganisationId = tm_cursor.getInt(tm_cursor.getColumnIndex("OrganisationId"));
                taskmasterbean.CategoryId = tm_cursor.getInt(tm_cursor.getColumnIndex("CategoryId"));
                taskmasterbean.ProjectId = tm_cursor.getInt(tm_cursor.getColumnIndex("ProjectId"));
                taskmasterbean.TaskName = tm_cursor.getString(tm_cursor.getColumnIndex("TaskName"));
                taskmasterbean.Attachment = tm_cursor.getString(tm_cursor.getColumnIndex("Attachment"));
                taskmasterbean.TaskDetailsails = tm_cursor.getString(tm_cursor.getColumnIndex("TaskDetails"));
                taskmasterbean.CreatedBy = tm_cursor.getLong(tm_cursor.getColumnIndex("CreatedBy"));
                taskmasterbean.CreatedDate = tm_cursor.getLong(tm_cursor.getColumnIndex("CreatedDate"));
                taskmasterbean.StartDate = tm_cursor.getLong(tm_cursor.getColumnIndex("StartDate"));
                taskmasterbean.DueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("DueDate"));
                taskmasterbean.ReDueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("ReDueDate"));
                taskmasterbean.ReminderTime = tm_cursor.getLong(tm_cursor.getColumnIndex("ReminderTime"));
                taskmasterbean.Priority = tm_cursor.getString(tm_cursor.getColumnIndex("Priority"));
                taskmasterbean.IsActive = tm_cursor.getString(tm_cursor.getColumnIndex("IsActive"));
                taskmasterbean.TaskStatus = tm_cursor.getString(tm_cursor.getColumnIndex("TaskStatus"));
                taskmasterbean.IsPersonal = tm_cursor.getString(tm_cursor.getColumnIndex("IsPersonal"));
                taskmasterbean.DeleteStatus = tm_cursor.getString(tm_cursor.getColumnIndex("DeleteStatus"));
                taskmasterbean.ChangedBy = tm_cursor.getString(tm_cursor.getColumnIndex("ChangedBy"));
                taskmasterbean.ChangedDate = tm_cursor.getLong(tm_cursor.getColumnIndex("ChangedDate"));
                taskmasterbean.UserId = tm_cursor.getLong(tm_cursor.getColumnIndex("UserId"));
                taskmasterbean.AssignDate = tm_cursor.getLong(tm_cursor.getColumnIndex("AssignDate"));
                taskmasterbean.AcceptDate = tm_cursor.getLong(tm_cursor.getColumnIndex("AcceptDate"));
                taskmasterbean.AcceptStatus = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptStatus"));
                taskmasterbean.TaskReport = tm_cursor.getString(tm_cursor.getColumnIndex("TaskReport"));
                taskmasterbean.UserTaskStatus = tm_cursor.getString(tm_cursor.getColumnIndex("UserTaskStatus"));
                taskmasterbean.TSDeleteStatus = tm_cursor.getString(tm_cursor.getColumnIndex("TSDeleteStatus"));
                taskmasterbean.TaskStatusDate = tm_cursor.getLong(tm_cursor.getColumnIndex("TaskStatusDate"));
                taskmasterbean.AssignName = tm_cursor.getString(tm_cursor.getColumnIndex("AssignName"));
                taskmasterbean.CreateName = tm_cursor.getString(tm_cursor.getColumnIndex("CreateName"));
                taskmasterbean.FinalStatus = tm_cursor.getString(tm_cursor.getColumnIndex("FinalStatus"));
                taskmasterbean.CurrentStatus = tm_cursor.getString(tm_cursor.getColumnIndex("CurrentStatus"));
                taskmasterbean.AcceptReason = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptReason"));
                taskmasterbean.User_Status = tm_cursor.getString(tm_cursor.getColumnIndex("User_Status"));
                taskmasterbean.AcceptReason = tm_cursor.getString(tm_cursor.getColumnIndex("AcceptReason"));
                taskmasterbean.TSReDueDate = tm_cursor.getLong(tm_cursor.getColumnIndex("TSReDueDate"));
                taskmasterbean.ProgressStatus = tm_cursor.getString(tm_cursor.getColumnIndex("ProgressStatus"));
                taskmasterbean.AssignIds = tm_cursor.getString(tm_cursor.getColumnIndex("AssignIds"));


                // LastUpdate is not read here, so the beans keep that field's default value.
                taskmasterbean_data.add(taskmasterbean);
                tm_cursor.moveToNext();
            }
        }


        db.close();


        return taskmasterbean_data;
    }

    /**
     * Lists tasks created by userId in ReDueDate order. When createdId is not 0, a task is kept if
     * its UserId is createdId or its AssignIds is one of createdId's groups. When createdId is 0,
     * every non-deleted task created by userId is kept. The caller's search fragment is then
     * applied after the outer join condition, followed by COLLATE NOCASE.
     */
    public ArrayList<TaskMasterBean> getCreatedTaskByuserNewlyAdded(long userId, long createdId, String search) {
        ArrayList<TaskMasterBean> dataList = new ArrayList<>();


        // Group ids are fetched for createdId, the assignee being filtered on, not for userId, the
        // creator.
        String groupids = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(createdId);


        // Turn the comma separated group ids into a quoted SQL list
        try {
            // Turns 4,9 into 4','9 and then into '4','9', so the IN list holds text literals. If
            // the lookup returned null, replace throws, the catch leaves groupids null, and the
            // SQL gets in(null), which matches nothing. An empty string becomes '', which matches
            // only an AssignIds of empty text.
            groupids = groupids.replace(",", "','");
            groupids = "'" + groupids + "'";
        } catch (Exception e) {
        }

        // One handle serves the single query of this method and is closed before returning.
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        String Query = "";


        // createdId 0 picks the query without the assignee and group tests; any other value keeps
        // both.
        if (createdId != 0) {


            // The inner join matches UserMaster on the task's UserId, labelled AssignName; the
            // outer join matches on Temp.CreatedBy, labelled CreateName. The parentheses around
            // the UserId-or-AssignIds test keep that or from escaping the surrounding and chain.
            Query = "SELECT  UserMaster.Name as 'CreateName'," +

                    "Temp.* from (SELECT " +
                    " TaskMaster.*," +
                    "UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ," +
                    "UserMaster where " +
                    " TaskMaster.CreatedBy=" + userId + " and " +
                    " ( TaskMaster.UserId=" + createdId + " or " +
                    " TaskMaster.AssignIds in(" +
                    groupids + ") ) and " +
                    "TaskMaster.DeleteStatus='false' and " +
                    " TaskMaster.UserId=UserMaster.UserId) as Temp," +

                    "UserMaster where UserMaster.UserId=Temp.CreatedBy " +
                    " " + search + " COLLATE NOCASE " +
                    "  order by Temp.ReDueDate";
        } else {


            // With createdId 0 only the creator and DeleteStatus conditions stay inside Temp, so
            // every non-deleted task created by userId reaches the outer query.
            Query = "SELECT  UserMaster.Name as 'CreateName'," +

                    "Temp.* from (SELECT " +
                    " TaskMaster.*," +
                    "UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ," +
                    "UserMaster where " +
                    " TaskMaster.CreatedBy=" + userId + " " +
                    " and TaskMaster.DeleteStatus='false' and " +
                    " TaskMaster.UserId=UserMaster.UserId) as Temp," +

                    "UserMaster where UserMaster.UserId=Temp.CreatedBy " +
                    " " + search + " COLLATE NOCASE " +
                    "  order by Temp.ReDueDate";

        }

        Log.e("SQL ", Query);

        // COLLATE NOCASE binds to the operand just before it. With search " and
        // Temp.TaskName='abc'", that comparison becomes case-insensitive. With an empty search it
        // attaches to Temp.CreatedBy in the join condition instead, and the join compares ids as
        // before.
        Cursor res = db.rawQuery(Query, null);

        if (res != null && res.moveToFirst()) {
            for (int loop = 0; loop < res.getCount(); loop++) {
                TaskMasterBean data = new TaskMasterBean();

                data.TaskId = res.getLong(res.getColumnIndex("TaskId"));
                data.ClientId = res.getInt(res.getColumnIndex("ClientId"));
                data.OrganisationId = res.getInt(res.getColumnIndex("OrganisationId"));
                data.CategoryId = res.getInt(res.getColumnIndex("CategoryId"));
                data.ProjectId = res.getInt(res.getColumnIndex("ProjectId"));
                data.TaskName = res.getString(res.getColumnIndex("TaskName"));
                data.Attachment = res.getString(res.getColumnIndex("Attachment"));
                data.TaskDetailsails = res.getString(res.getColumnIndex("TaskDetails"));
                data.CreatedBy = res.getLong(res.getColumnIndex("CreatedBy"));
                data.CreatedDate = res.getLong(res.getColumnIndex("CreatedDate"));
                data.StartDate = res.getLong(res.getColumnIndex("StartDate"));
                data.DueDate = res.getLong(res.getColumnIndex("DueDate"));
                data.ReDueDate = res.getLong(res.getColumnIndex("ReDueDate"));
                data.ReminderTime = res.getLong(res.getColumnIndex("ReminderTime"));
                data.Priority = res.getString(res.getColumnIndex("Priority"));
                data.IsActive = res.getString(res.getColumnIndex("IsActive"));
                data.TaskStatus = res.getString(res.getColumnIndex("TaskStatus"));
                data.IsPersonal = res.getString(res.getColumnIndex("IsPersonal"));
                data.DeleteStatus = res.getString(res.getColumnIndex("DeleteStatus"));
                data.ChangedBy = res.getString(res.getColumnIndex("ChangedBy"));
                data.ChangedDate = res.getLong(res.getColumnIndex("ChangedDate"));
                data.UserId = res.getLong(res.getColumnIndex("UserId"));
                data.AssignDate = res.getLong(res.getColumnIndex("AssignDate"));
                data.AcceptDate = res.getLong(res.getColumnIndex("AcceptDate"));
                data.AcceptStatus = res.getString(res.getColumnIndex("AcceptStatus"));
                data.TaskReport = res.getString(res.getColumnIndex("TaskReport"));
                data.UserTaskStatus = res.getString(res.getColumnIndex("UserTaskStatus"));
                data.TSDeleteStatus = res.getString(res.getColumnIndex("TSDeleteStatus"));
                data.TaskStatusDate = res.getLong(res.getColumnIndex("TaskStatusDate"));
                data.AssignName = res.getString(res.getColumnIndex("AssignName"));
                data.CreateName = res.getString(res.getColumnIndex("CreateName"));
                data.FinalStatus = res.getString(res.getColumnIndex("FinalStatus"));
                data.CurrentStatus = res.getString(res.getColumnIndex("CurrentStatus"));
                data.AcceptReason = res.getString(res.getColumnIndex("AcceptReason"));
                data.User_Status = res.getString(res.getColumnIndex("User_Status"));
                data.AcceptReason = res.getString(res.getColumnIndex("AcceptReason"));
                data.TSReDueDate = res.getLong(res.getColumnIndex("TSReDueDate"));
                // This list reads LastUpdate, which getMyTask and the two-pass my-task lists leave
                // unread.
                data.LastUpdate = res.getLong(res.getColumnIndex("LastUpdate"));
                data.ProgressStatus = res.getString(res.getColumnIndex("ProgressStatus"));
                data.AssignIds = res.getString(res.getColumnIndex("AssignIds"));


                dataList.add(data);

                res.moveToNext();

            }


        }
        db.close();

        return dataList;
    }


    /**
     * Returns the accepted, open, non-personal tasks held by Userid in one client and
     * organisation. It reads TaskMaster directly without a UserMaster join, so AssignName and
     * CreateName stay at their defaults. FinalStatus and CurrentStatus are compared with = against
     * lowercase literals, which is case-sensitive, unlike the UPPER tests in the joined queries. A
     * row with FinalStatus 'Open' is not returned.
     */
    public ArrayList<TaskMasterBean> getOtherTaskAssign(int ClientId, int OrganisationId, long Userid) {
        ArrayList<TaskMasterBean> dataList = new ArrayList<>();

        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        // There is no ORDER BY and no TSDeleteStatus test. All five conditions are joined with
        // and, so a row has to meet every one of them.
        String Query = "SELECT * FROM TaskMaster where ClientId=" + ClientId + " and OrganisationId=" + OrganisationId + " and DeleteStatus='false' and UserId=" + Userid + " and FinalStatus='open' and  CurrentStatus='accept' and IsPersonal='false'";

        Cursor res = db.rawQuery(Query, null);

        if (res != null && res.moveToFirst()) {
            for (int loop = 0; loop < res.getCount(); loop++) {
                TaskMasterBean data = new TaskMasterBean();

                data.TaskId = res.getLong(res.getColumnIndex("TaskId"));
                data.ClientId = res.getInt(res.getColumnIndex("ClientId"));
                data.OrganisationId = res.getInt(res.getColumnIndex("OrganisationId"));
                data.CategoryId = res.getInt(res.getColumnIndex("CategoryId"));
                data.ProjectId = res.getInt(res.getColumnIndex("ProjectId"));
                data.TaskName = res.getString(res.getColumnIndex("TaskName"));
                data.Attachment = res.getString(res.getColumnIndex("Attachment"));
                data.TaskDetailsails = res.getString(res.getColumnIndex("TaskDetails"));
                data.CreatedBy = res.getLong(res.getColumnIndex("CreatedBy"));
                data.CreatedDate = res.getLong(res.getColumnIndex("CreatedDate"));
                data.StartDate = res.getLong(res.getColumnIndex("StartDate"));
                data.DueDate = res.getLong(res.getColumnIndex("DueDate"));
                data.ReDueDate = res.getLong(res.getColumnIndex("ReDueDate"));
                data.ReminderTime = res.getLong(res.getColumnIndex("ReminderTime"));
                data.Priority = res.getString(res.getColumnIndex("Priority"));
                data.IsActive = res.getString(res.getColumnIndex("IsActive"));
                data.TaskStatus = res.getString(res.getColumnIndex("TaskStatus"));
                data.IsPersonal = res.getString(res.getColumnIndex("IsPersonal"));
                data.DeleteStatus = res.getString(res.getColumnIndex("DeleteStatus"));
                data.ChangedBy = res.getString(res.getColumnIndex("ChangedBy"));
                data.ChangedDate = res.getLong(res.getColumnIndex("ChangedDate"));
                data.UserId = res.getLong(res.getColumnIndex("UserId"));
                data.AssignDate = res.getLong(res.getColumnIndex("AssignDate"));
                data.AcceptDate = res.getLong(res.getColumnIndex("AcceptDate"));
                data.AcceptStatus = res.getString(res.getColumnIndex("AcceptStatus"));
                data.TaskReport = res.getString(res.getColumnIndex("TaskReport"));
                data.UserTaskStatus = res.getString(res.getColumnIndex("UserTaskStatus"));
                data.TSDeleteStatus = res.getString(res.getColumnIndex("TSDeleteStatus"));
                data.TaskStatusDate = res.getLong(res.getColumnIndex("TaskStatusDate"));
                data.FinalStatus = res.getString(res.getColumnIndex("FinalStatus"));
                data.CurrentStatus = res.getString(res.getColumnIndex("CurrentStatus"));
                data.AcceptReason = res.getString(res.getColumnIndex("AcceptReason"));
                data.User_Status = res.getString(res.getColumnIndex("User_Status"));
                data.AcceptReason = res.getString(res.getColumnIndex("AcceptReason"));
                data.TSReDueDate = res.getLong(res.getColumnIndex("TSReDueDate"));
                data.ProgressStatus = res.getString(res.getColumnIndex("ProgressStatus"));
                data.AssignIds = res.getString(res.getColumnIndex("AssignIds"));


                dataList.add(data);

                res.moveToNext();

            }


        }
        db.close();

        return dataList;
    }


    /**
     * Returns every non-deleted task created by Userid in one client and organisation, whatever
     * its status. There is no join and no ordering, and AssignName, CreateName and LastUpdate are
     * not filled.
     */
    public ArrayList<TaskMasterBean> getOtherCreateTask(int ClientId, int OrganisationId, long Userid) {
        ArrayList<TaskMasterBean> dataList = new ArrayList<>();

        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        String Query = "SELECT * FROM TaskMaster where ClientId=" + ClientId + " and OrganisationId=" + OrganisationId + " and DeleteStatus='false' and CreatedBy=" + Userid;

        Cursor res = db.rawQuery(Query, null);

        if (res != null && res.moveToFirst()) {
            for (int loop = 0; loop < res.getCount(); loop++) {
                TaskMasterBean data = new TaskMasterBean();


                data.TaskId = res.getLong(res.getColumnIndex("TaskId"));
                data.ClientId = res.getInt(res.getColumnIndex("ClientId"));
                data.OrganisationId = res.getInt(res.getColumnIndex("OrganisationId"));
                data.CategoryId = res.getInt(res.getColumnIndex("CategoryId"));
                data.ProjectId = res.getInt(res.getColumnIndex("ProjectId"));
                data.TaskName = res.getString(res.getColumnIndex("TaskName"));
                data.Attachment = res.getString(res.getColumnIndex("Attachment"));
                data.TaskDetailsails = res.getString(res.getColumnIndex("TaskDetails"));
                data.CreatedBy = res.getLong(res.getColumnIndex("CreatedBy"));
                data.CreatedDate = res.getLong(res.getColumnIndex("CreatedDate"));
                data.StartDate = res.getLong(res.getColumnIndex("StartDate"));
                data.DueDate = res.getLong(res.getColumnIndex("DueDate"));
                data.ReDueDate = res.getLong(res.getColumnIndex("ReDueDate"));
                data.ReminderTime = res.getLong(res.getColumnIndex("ReminderTime"));
                data.Priority = res.getString(res.getColumnIndex("Priority"));
                data.IsActive = res.getString(res.getColumnIndex("IsActive"));
                data.TaskStatus = res.getString(res.getColumnIndex("TaskStatus"));
                data.IsPersonal = res.getString(res.getColumnIndex("IsPersonal"));
                data.DeleteStatus = res.getString(res.getColumnIndex("DeleteStatus"));
                data.ChangedBy = res.getString(res.getColumnIndex("ChangedBy"));
                data.ChangedDate = res.getLong(res.getColumnIndex("ChangedDate"));
                data.UserId = res.getLong(res.getColumnIndex("UserId"));
                data.AssignDate = res.getLong(res.getColumnIndex("AssignDate"));
                data.AcceptDate = res.getLong(res.getColumnIndex("AcceptDate"));
                data.AcceptStatus = res.getString(res.getColumnIndex("AcceptStatus"));
                data.TaskReport = res.getString(res.getColumnIndex("TaskReport"));
                data.UserTaskStatus = res.getString(res.getColumnIndex("UserTaskStatus"));
                data.TSDeleteStatus = res.getString(res.getColumnIndex("TSDeleteStatus"));
                data.TaskStatusDate = res.getLong(res.getColumnIndex("TaskStatusDate"));
                data.FinalStatus = res.getString(res.getColumnIndex("FinalStatus"));
                data.CurrentStatus = res.getString(res.getColumnIndex("CurrentStatus"));
                data.AcceptReason = res.getString(res.getColumnIndex("AcceptReason"));
                data.User_Status = res.getString(res.getColumnIndex("User_Status"));
                data.AcceptReason = res.getString(res.getColumnIndex("AcceptReason"));
                data.TSReDueDate = res.getLong(res.getColumnIndex("TSReDueDate"));
                data.ProgressStatus = res.getString(res.getColumnIndex("ProgressStatus"));
                data.AssignIds = res.getString(res.getColumnIndex("AssignIds"));


                dataList.add(data);

                res.moveToNext();

            }


        }
        db.close();

        return dataList;
    }

    /**
     * Reads one task by TaskId and returns null when no row has that id, so callers have to check
     * for null. DeleteStatus is not tested, so a task marked deleted is still returned.
     * AssignName, CreateName and LastUpdate are not filled.
     */
    public TaskMasterBean getTask(long Id) {
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();

        String query = "SELECT * FROM TaskMaster where TaskId=" + Id;

        TaskMasterBean data = null;


        Cursor res = db.rawQuery(query, null);


        // moveToFirst already fails on an empty result, so the bean is created only when a row
        // exists; otherwise data stays null.
        if (res != null && res.moveToFirst() && res.getCount() > 0) {


            data = new TaskMasterBean();


            data.TaskId = res.getLong(res.getColumnIndex("TaskId"));
            data.ClientId = res.getInt(res.getColumnIndex("ClientId"));
            data.OrganisationId = res.getInt(res.getColumnIndex("OrganisationId"));
            data.CategoryId = res.getInt(res.getColumnIndex("CategoryId"));
            data.ProjectId = res.getInt(res.getColumnIndex("ProjectId"));
            data.TaskName = res.getString(res.getColumnIndex("TaskName"));
            data.Attachment = res.getString(res.getColumnIndex("Attachment"));
            data.TaskDetailsails = res.getString(res.getColumnIndex("TaskDetails"));
            data.CreatedBy = res.getLong(res.getColumnIndex("CreatedBy"));
            data.CreatedDate = res.getLong(res.getColumnIndex("CreatedDate"));
            data.StartDate = res.getLong(res.getColumnIndex("StartDate"));
            data.DueDate = res.getLong(res.getColumnIndex("DueDate"));
            data.ReDueDate = res.getLong(res.getColumnIndex("ReDueDate"));
            data.ReminderTime = res.getLong(res.getColumnIndex("ReminderTime"));
            data.Priority = res.getString(res.getColumnIndex("Priority"));
            data.IsActive = res.getString(res.getColumnIndex("IsActive"));
            data.TaskStatus = res.getString(res.getColumnIndex("TaskStatus"));
            data.IsPersonal = res.getString(res.getColumnIndex("IsPersonal"));
            data.DeleteStatus = res.getString(res.getColumnIndex("DeleteStatus"));
            data.ChangedBy = res.getString(res.getColumnIndex("ChangedBy"));
            data.ChangedDate = res.getLong(res.getColumnIndex("ChangedDate"));
            data.UserId = res.getLong(res.getColumnIndex("UserId"));
            data.AssignDate = res.getLong(res.getColumnIndex("AssignDate"));
            data.AcceptDate = res.getLong(res.getColumnIndex("AcceptDate"));
            data.AcceptStatus = res.getString(res.getColumnIndex("AcceptStatus"));
            data.TaskReport = res.getString(res.getColumnIndex("TaskReport"));
            data.UserTaskStatus = res.getString(res.getColumnIndex("UserTaskStatus"));
            data.TSDeleteStatus = res.getString(res.getColumnIndex("TSDeleteStatus"));
            data.TaskStatusDate = res.getLong(res.getColumnIndex("TaskStatusDate"));
            data.FinalStatus = res.getString(res.getColumnIndex("FinalStatus"));
            data.CurrentStatus = res.getString(res.getColumnIndex("CurrentStatus"));
            data.AcceptReason = res.getString(res.getColumnIndex("AcceptReason"));
            data.User_Status = res.getString(res.getColumnIndex("User_Status"));
            data.AcceptReason = res.getString(res.getColumnIndex("AcceptReason"));
            data.TSReDueDate = res.getLong(res.getColumnIndex("TSReDueDate"));
            data.ProgressStatus = res.getString(res.getColumnIndex("ProgressStatus"));
            data.AssignIds = res.getString(res.getColumnIndex("AssignIds"));
            data.AssignIds = res.getString(res.getColumnIndex("AssignIds"));

            // Only the current row is read. If more than one row had this TaskId, the others are
            // ignored.
            res.moveToNext();
        }

        return data;
    }

    /**
     * Reloads one task, tId, for the user appUserId, returned as a list like the bulk readers. The
     * list is empty when the task is not held by appUserId, has DeleteStatus other than 'false',
     * or has TSDeleteStatus other than 'false'. No FinalStatus or CurrentStatus test applies, so a
     * closed task is still returned. CreateName comes from the creator join and AssignName from
     * the UserId join.
     */
    public ArrayList<TaskMasterBean> refreshMySingleTask(int start, int count, long appUserId, long tId) {
        ArrayList<TaskMasterBean> tasks = new ArrayList<TaskMasterBean>();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The TaskId test sits in the outer query, so the inner query first gathers all of the
        // user's live tasks and the outer query picks tId from them.
        String SQL = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  " +
                " FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false' and TaskMaster.TSDeleteStatus='false' " +
                " and  TaskMaster.UserId=" + appUserId + " ) as Temp,UserMaster  " +
                " where UserMaster.UserId=Temp.UserId   and Temp.TSDeleteStatus='false'  and Temp.TaskId =" + tId +
                " order by Temp.ReDueDate";

        Cursor cursor = db.rawQuery(SQL, null);
        // The nested null and moveToFirst checks give an empty list for a missing task instead of
        // failing.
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
     * Reloads one task, tId, created by appUserId, as a list that is empty when no such
     * non-deleted task exists. Both joins match UserMaster on the task's UserId: the inner one is
     * labelled CreateName and the outer one AssignName. Both fields therefore carry the name of
     * the user in TaskMaster.UserId. TSDeleteStatus and the status columns are not tested.
     */
    public ArrayList<TaskMasterBean> getRefreshSingelCreatedTask(long appUserId, long tId) {

        ArrayList<TaskMasterBean> tasks = new ArrayList<TaskMasterBean>();
        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        String SQL = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  " +
                " FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=" + appUserId + "  and TaskMaster.DeleteStatus='false'  and  TaskMaster.UserId=UserMaster.UserId)" +
                " as Temp,UserMaster  where UserMaster.UserId=Temp.UserId and Temp.TaskId=" + tId +
                " order by Temp.DueDate ";
        // The query selects by TaskId, so the loop below normally reads at most the rows sharing
        // that id.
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
                    // LastUpdate is read here, so callers that refresh a created task get that
                    // value along with the other columns.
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
     * Lists tasks assigned to appUserId through the TaskAssignDetail table, with optional filters
     * on FinalStatus, CurrentStatus and a DueDate range. Each filter is switched off by a
     * sentinel, matched case-insensitively: Select for loadType or currentStatus, From DATE for
     * fDate, TO DATE for tDate. DeleteStatus is not tested and there is no ORDER BY. A null
     * argument makes its equalsIgnoreCase call throw.
     */
    public ArrayList<TaskMasterBean> getOthersTask(int start, int count, long appUserId, String loadType, String currentStatus, String fDate, String tDate) {
        DBHELPER helper = new DBHELPER(context);
        // A readable database is enough, since this method only runs a select.
        SQLiteDatabase im = helper.getReadableDatabase();
        ArrayList<TaskMasterBean> tasks = new ArrayList<TaskMasterBean>();

        // Status filters are bound as query arguments, in the order of their placeholders
        ArrayList<String> args = new ArrayList<String>();
        if (!loadType.equalsIgnoreCase("Select")) args.add(loadType);
        if (!currentStatus.equalsIgnoreCase("Select")) args.add(currentStatus);

        // A filter that is switched off is replaced by 1=1, so the chain of and stays valid. With
        // loadType open, currentStatus Select, fDate 1000 and tDate TO DATE, the tail reads
        // FinalStatus=?  and 1=1 and TaskMaster.DueDate>=1000 and 1=1, and args holds only open.
        // Dates that are not sentinels go through Long.parseLong, so non-numeric text throws
        // NumberFormatException before any query runs.
        String SQL = " select TaskMaster.*, TaskAssignDetail.UserId as AssignTo, UserMaster.Name as CreateName from TaskMaster,TaskAssignDetail,UserMaster where  TaskAssignDetail.UserId=" + appUserId + " and TaskMaster.TaskId=TaskAssignDetail.TaskId and TaskMaster.CreatedBy=UserMaster.UserId and " +
                "" + ((loadType.equalsIgnoreCase("Select")) ? "1=1" : "TaskMaster.FinalStatus=? ") + " and " + ((currentStatus.equalsIgnoreCase("Select")) ? "1=1" : "TaskMaster.CurrentStatus=? ") + " and " +
                " " + ((fDate.equalsIgnoreCase("From DATE")) ? "1=1" : "TaskMaster.DueDate>=" + Long.parseLong(fDate)) + " and " +
                " " + ((tDate.equalsIgnoreCase("TO DATE")) ? "1=1" : "TaskMaster.DueDate<=" + Long.parseLong(tDate));
        // With both status filters off, args becomes an empty array, which rawQuery accepts for a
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
                    // AssignTo is TaskAssignDetail.UserId, a user id, read as text. For user 20,
                    // AssignName becomes the string 20, not a person's name.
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

        // The readable handle is closed like the writable ones elsewhere, after all beans are
        // built.
        im.close();

        return tasks;
    }

    /**
     * Inserts a TaskBean into TaskOffline through convertToContent. It returns the new row id, or
     * -1 when the insert fails.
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
     * Maps a TaskBean onto TaskOffline columns. TaskId is not put, so the new row's TaskId comes
     * from the table definition. Of the TaskMaster status columns, only TaskStatus and
     * DeleteStatus are written. CreatedBy is stored as decimal text, as in insertRecord.
     */
    private ContentValues convertToContent(TaskBean b) {
        ContentValues cv = new ContentValues();
        cv.put("ClientId", b.ClientId);
        cv.put("OrganisationId", b.OrganisationId);
        cv.put("CategoryId", b.CategoryId);
        cv.put("ProjectId", b.ProjectId);
        cv.put("TaskName", b.TaskName);
        cv.put("CreatedBy", b.CreatedBy + "");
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
        // Token is written so that getAllOfflineTask can return it with the rest of the queued
        // task.
        cv.put("Token", b.Token);
        return cv;
    }


    /**
     * Reads every TaskOffline row into TaskBean objects, in the order SQLite returns them.
     * FinalStatus is filled from the AcceptStatus column, which convertToContent does not write,
     * so it holds whatever that column's default is.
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
                    // TaskId is read back even though convertToContent does not write it, so it
                    // carries the value the table assigned at insert.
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
                    bean.FinalStatus = cursor.getString(cursor.getColumnIndex("AcceptStatus"));
                    bean.TaskReport = cursor.getString(cursor.getColumnIndex("TaskReport"));
                    bean.Token = cursor.getString(cursor.getColumnIndex("Token"));

                    beanslist.add(bean);
                    cursor.moveToNext();
                }
            }
        }

        // The database is closed after the loop; an empty TaskOffline table gives an empty list.
        db.close();
        return beanslist;
    }

    /**
     * Empties TaskOffline, then shows a short Toast. The Toast appears whatever the delete
     * removed, including when the table was already empty. Toast.makeText and show need a thread
     * with a Looper, such as the main thread.
     */
    public void deleteOfflineTasks() {
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        db.delete("TaskOffline", null, null);
        Toast.makeText(context, "All Offline tasks are saved on server", Toast.LENGTH_SHORT).show();
        db.close();
    }

    /**
     * Lists tasks whose CreatedBy equals orgId, in ReDueDate order. When userId is not 0, a task
     * is kept if its UserId is userId or its AssignIds is one of userId's groups. When userId is
     * 0, that assignee test is dropped. A non-zero assignid further keeps only tasks whose
     * AssignIds equals that id as text.
     */
    public ArrayList<TaskMasterBean> getCreatedTaskByuserNewlyAdded(long orgId, long userId,
                                                                    String whereClauseStatus, int assignid) {
        ArrayList<TaskMasterBean> temp = new ArrayList<TaskMasterBean>();

        // The group list belongs to userId and is used only when userId is not 0.
        String AssignIds = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(userId);

        try {
            // Uses the same quoting as the other overload: 4,9 becomes '4','9'. A null list throws
            // inside the try and stays null, giving in(null), which matches nothing.
            AssignIds = AssignIds.replace(",", "','");
            AssignIds = "'" + AssignIds + "'";
        } catch (Exception e) {

        }
        TaskMasterBean taskMasterBean;
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        String query;
        // The inner join is on the task's UserId and is labelled AssignName; the outer join is on
        // Temp.CreatedBy and is labelled CreateName. whereClauseStatus follows the outer join
        // condition, and COLLATE NOCASE applies to its last operand.
        if (userId != 0) {
            query = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*," +
                    "UserMaster.Name as    'AssignName' FROM TaskMaster ,UserMaster where  " +
                    "TaskMaster.CreatedBy="
                    + orgId + " and  ( TaskMaster.UserId=" + userId + " or  " +
                    "TaskMaster.AssignIds in("
                    + AssignIds + ") ) and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId" +
                    "=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  "
                    + whereClauseStatus + " COLLATE NOCASE   ";
        } else {
            query = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*," +
                    "UserMaster.Name as    'AssignName' FROM TaskMaster ,UserMaster where  " +
                    "TaskMaster.CreatedBy="
                    + orgId + "  and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId" +
                    "=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  "
                    + whereClauseStatus + " COLLATE NOCASE   ";
        }
        // The SQL is logged before the assignid clause and ORDER BY are appended, so the logged
        // text is not the full query that runs.
        Log.e("SQL ", query);
        if (assignid != 0) {
            // For assignid 7, this appends and Temp.AssignIds='7' after COLLATE NOCASE, comparing
            // AssignIds with the text 7.
            query = query + " and Temp.AssignIds='" + assignid + "'";
        }

        query = query + "  order by Temp.ReDueDate";
        // ORDER BY was added just above, after every optional clause, so it always ends the query.
        Cursor c = db.rawQuery(query, null);
        if (c != null && c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                taskMasterBean = new TaskMasterBean();
                taskMasterBean.TaskId = c.getLong(c.getColumnIndex("TaskId"));
                taskMasterBean.ClientId = c.getInt(c.getColumnIndex("ClientId"));
                taskMasterBean.OrganisationId = c.getInt(c.getColumnIndex("OrganisationId"));
                taskMasterBean.CategoryId = c.getInt(c.getColumnIndex("CategoryId"));
                taskMasterBean.ProjectId = c.getInt(c.getColumnIndex("ProjectId"));
                taskMasterBean.TaskName = c.getString(c.getColumnIndex("TaskName"));
                taskMasterBean.Attachment = c.getString(c.getColumnIndex("Attachment"));
                taskMasterBean.TaskDetailsails = c.getString(c.getColumnIndex("TaskDetails"));
                taskMasterBean.CreatedBy = c.getLong(c.getColumnIndex("CreatedBy"));
                taskMasterBean.CreatedDate = c.getLong(c.getColumnIndex("CreatedDate"));
                taskMasterBean.StartDate = c.getLong(c.getColumnIndex("StartDate"));
                taskMasterBean.DueDate = c.getLong(c.getColumnIndex("DueDate"));
                taskMasterBean.ReDueDate = c.getLong(c.getColumnIndex("ReDueDate"));
                taskMasterBean.ReminderTime = c.getLong(c.getColumnIndex("ReminderTime"));
                taskMasterBean.Priority = c.getString(c.getColumnIndex("Priority"));
                taskMasterBean.IsActive = c.getString(c.getColumnIndex("IsActive"));
                taskMasterBean.TaskStatus = c.getString(c.getColumnIndex("TaskStatus"));
                taskMasterBean.IsPersonal = c.getString(c.getColumnIndex("IsPersonal"));
                taskMasterBean.DeleteStatus = c.getString(c.getColumnIndex("DeleteStatus"));
                taskMasterBean.ChangedBy = c.getString(c.getColumnIndex("ChangedBy"));
                taskMasterBean.ChangedDate = c.getLong(c.getColumnIndex("ChangedDate"));

                taskMasterBean.UserId = c.getLong(c.getColumnIndex("UserId"));
                taskMasterBean.AssignDate = c.getLong(c.getColumnIndex("AssignDate"));
                taskMasterBean.AcceptDate = c.getLong(c.getColumnIndex("AcceptDate"));
                taskMasterBean.AcceptStatus = c.getString(c.getColumnIndex("AcceptStatus"));
                taskMasterBean.TaskReport = c.getString(c.getColumnIndex("TaskReport"));
                taskMasterBean.UserTaskStatus = c.getString(c.getColumnIndex("UserTaskStatus"));
                taskMasterBean.TSDeleteStatus = c.getString(c.getColumnIndex("TSDeleteStatus"));
                taskMasterBean.TaskStatusDate = c.getLong(c.getColumnIndex("TaskStatusDate"));
                taskMasterBean.AssignName = c.getString(c.getColumnIndex("AssignName"));
                taskMasterBean.CreateName = c.getString(c.getColumnIndex("CreateName"));

                taskMasterBean.FinalStatus = c.getString(c.getColumnIndex("FinalStatus"));

                taskMasterBean.CurrentStatus = c.getString(c.getColumnIndex("CurrentStatus"));
                taskMasterBean.AcceptReason = c.getString(c.getColumnIndex("AcceptReason"));
                taskMasterBean.User_Status = c.getString(c.getColumnIndex("User_Status"));
                taskMasterBean.AcceptReason = c.getString(c.getColumnIndex("AcceptReason"));
                taskMasterBean.TSReDueDate = c.getLong(c.getColumnIndex("TSReDueDate"));

                taskMasterBean.LastUpdate = c.getLong(c.getColumnIndex("LastUpdate"));
                taskMasterBean.ProgressStatus = c.getString(c.getColumnIndex("ProgressStatus"));
                taskMasterBean.AssignIds = c.getString(c.getColumnIndex("AssignIds"));
                temp.add(taskMasterBean);
                c.moveToNext();
            }
        }
        db.close();
        return temp;
    }


    /**
     * Lists tasks for userId in one of two modes, chosen by teamMemId. With teamMemId not 0, it
     * returns the user's own common tasks whose AssignIds equals teamMemId. With teamMemId 0, it
     * returns tasks whose AssignIds is one of the user's groups. If creadtedBy is also set, it
     * further requires the task to be held by userId and created by creadtedBy. Each mode runs one
     * query ordered by ReDueDate.
     */
    public ArrayList<TaskMasterBean> getMyTaskNewlyAdded(int assignid, int realAssignId, long userId
            , long creadtedBy, String whereClauseStatus, int teamMemId) {
        ItemDAOGroupDetail itemDAOGroupDetail = new ItemDAOGroupDetail(context);
        String AssignIds = itemDAOGroupDetail.getUserAllGroupCommaSepeatred(userId);
        // A null group list becomes empty, so in ( ) matches nothing, and the group mode returns
        // an empty list for a user without groups.
        if (AssignIds == null) {
            AssignIds = "";
        }
        ArrayList<TaskMasterBean> temp = new ArrayList<TaskMasterBean>();
        TaskMasterBean taskMasterBean;
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        Cursor c = null;
        // teamMemId decides the mode: not 0 reads the user's own common tasks for that team member
        // id; 0 reads group tasks.
        if (teamMemId != 0) {
            /*Condition to Load My task*/
            String query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*," +
                    "UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where " +
                    "TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus='common'  " +
                    "and TaskMaster.DeleteStatus='false'  and   TaskMaster.UserId="
                    + userId + " ) as Temp,UserMaster " +
                    " where UserMaster.UserId=Temp.UserId  " + whereClauseStatus + " and Temp.TSDeleteStatus='false' and Temp.AssignIds='" + teamMemId + "' order by Temp.ReDueDate ";
            Log.e("SQL : ", query);
            // teamMemId is compared as quoted text, so teamMemId 12 becomes Temp.AssignIds='12'.
            // whereClauseStatus sits before it, after the outer join condition.
            c = db.rawQuery(query, null);
            String taskIds = "";
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    taskMasterBean = new TaskMasterBean();
                    taskMasterBean.TaskId = c.getLong(c.getColumnIndex("TaskId"));
                    taskMasterBean.ClientId = c.getInt(c.getColumnIndex("ClientId"));
                    taskMasterBean.OrganisationId = c.getInt(c.getColumnIndex("OrganisationId"));
                    taskMasterBean.CategoryId = c.getInt(c.getColumnIndex("CategoryId"));
                    taskMasterBean.ProjectId = c.getInt(c.getColumnIndex("ProjectId"));
                    taskMasterBean.TaskName = c.getString(c.getColumnIndex("TaskName"));
                    taskMasterBean.Attachment = c.getString(c.getColumnIndex("Attachment"));
                    taskMasterBean.TaskDetailsails = c.getString(c.getColumnIndex("TaskDetails"));
                    taskMasterBean.CreatedBy = c.getLong(c.getColumnIndex("CreatedBy"));
                    taskMasterBean.CreatedDate = c.getLong(c.getColumnIndex("CreatedDate"));
                    taskMasterBean.StartDate = c.getLong(c.getColumnIndex("StartDate"));
                    taskMasterBean.DueDate = c.getLong(c.getColumnIndex("DueDate"));
                    taskMasterBean.ReDueDate = c.getLong(c.getColumnIndex("ReDueDate"));
                    taskMasterBean.ReminderTime = c.getLong(c.getColumnIndex("ReminderTime"));
                    taskMasterBean.Priority = c.getString(c.getColumnIndex("Priority"));
                    taskMasterBean.IsActive = c.getString(c.getColumnIndex("IsActive"));
                    taskMasterBean.TaskStatus = c.getString(c.getColumnIndex("TaskStatus"));
                    taskMasterBean.IsPersonal = c.getString(c.getColumnIndex("IsPersonal"));
                    taskMasterBean.DeleteStatus = c.getString(c.getColumnIndex("DeleteStatus"));
                    taskMasterBean.ChangedBy = c.getString(c.getColumnIndex("ChangedBy"));
                    taskMasterBean.ChangedDate = c.getLong(c.getColumnIndex("ChangedDate"));
                    taskMasterBean.UserId = c.getLong(c.getColumnIndex("UserId"));
                    taskMasterBean.AssignDate = c.getLong(c.getColumnIndex("AssignDate"));
                    taskMasterBean.AcceptDate = c.getLong(c.getColumnIndex("AcceptDate"));
                    taskMasterBean.AcceptStatus = c.getString(c.getColumnIndex("AcceptStatus"));
                    taskMasterBean.TaskReport = c.getString(c.getColumnIndex("TaskReport"));
                    taskMasterBean.UserTaskStatus = c.getString(c.getColumnIndex("UserTaskStatus"));
                    taskMasterBean.TSDeleteStatus = c.getString(c.getColumnIndex("TSDeleteStatus"));
                    taskMasterBean.TaskStatusDate = c.getLong(c.getColumnIndex("TaskStatusDate"));
                    taskMasterBean.AssignName = c.getString(c.getColumnIndex("AssignName"));
                    taskMasterBean.CreateName = c.getString(c.getColumnIndex("CreateName"));
                    taskMasterBean.FinalStatus = c.getString(c.getColumnIndex("FinalStatus"));
                    taskMasterBean.CurrentStatus = c.getString(c.getColumnIndex("CurrentStatus"));
                    taskMasterBean.AcceptReason = c.getString(c.getColumnIndex("AcceptReason"));
                    taskMasterBean.User_Status = c.getString(c.getColumnIndex("User_Status"));
                    taskMasterBean.AcceptReason = c.getString(c.getColumnIndex("AcceptReason"));
                    taskMasterBean.TSReDueDate = c.getLong(c.getColumnIndex("TSReDueDate"));
                    taskMasterBean.ProgressStatus = c.getString(c.getColumnIndex("ProgressStatus"));
                    taskMasterBean.AssignIds = c.getString(c.getColumnIndex("AssignIds"));
                    try {
                        if (taskIds.equalsIgnoreCase("")) {
                            taskIds = taskMasterBean.TaskId + "";
                        } else {
                            taskIds = taskIds + "," + taskMasterBean.TaskId;
                        }
                    } catch (Exception e) {
                    }

                    temp.add(taskMasterBean);
                    c.moveToNext();
                }
            }

            db.close();
            /*Condition To Load My task End*/
        } else {
            /*Condition to Load team assigned By Team member */
            try {
                // The group mode opens its own handle inside a try. An exception, such as an SQL
                // error from a bad whereClauseStatus, is printed, and the list gathered so far is
                // returned.
                SQLiteDatabase db2 = new DBHELPER(context).getWritableDatabase();
                if (creadtedBy == 0) {
                    // No creator filter and no UserId test: any task carrying one of the user's
                    // group ids is listed, whoever holds it.
                    String query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from " +
                            " (SELECT  TaskMaster.*," +
                            "UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  " +
                            "where TaskMaster.CreatedBy=UserMaster.UserId " +
                            " and TaskMaster.DeleteStatus='false'  and   " +
                            "TaskMaster.AssignIds in ("
                            + AssignIds + " " +
                            ")) as Temp,UserMaster " +
                            " where UserMaster.UserId=Temp.UserId  " + whereClauseStatus + " and Temp" +
                            ".TSDeleteStatus='false' ";
                    Log.e("SQL : ", query);
                    // ORDER BY is added in the call itself, so the query logged just above lacks
                    // it.
                    c = db2.rawQuery(query + " order by Temp.ReDueDate", null);
                } else {
                    // With creadtedBy set, a task must carry one of the user's group ids, be held
                    // by userId, and be created by creadtedBy.
                    String query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  " +
                            "TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ," +
                            "UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId " +
                            " and TaskMaster.DeleteStatus='false'  and   " +
                            "TaskMaster.AssignIds in ("
                            + AssignIds + " " +
                            ")" +
                            " and  TaskMaster.UserId=" + userId + " ) as Temp,UserMaster  where" +
                            " UserMaster.UserId=Temp.UserId  "
                            + whereClauseStatus + " and Temp.CreatedBy=" + creadtedBy + " and Temp" +
                            ".TSDeleteStatus='false'  ";
                    Log.e("SQL : ", query);
                    c = db2.rawQuery(query + " order by Temp.ReDueDate", null);
                }
                if (c != null && c.moveToFirst()) {
                    for (int i = 0; i < c.getCount(); i++) {
                        taskMasterBean = new TaskMasterBean();
                        taskMasterBean.TaskId = c.getLong(c.getColumnIndex("TaskId"));
                        taskMasterBean.ClientId = c.getInt(c.getColumnIndex("ClientId"));
                        taskMasterBean.OrganisationId = c.getInt(c.getColumnIndex("OrganisationId"));
                        taskMasterBean.CategoryId = c.getInt(c.getColumnIndex("CategoryId"));
                        taskMasterBean.ProjectId = c.getInt(c.getColumnIndex("ProjectId"));
                        taskMasterBean.TaskName = c.getString(c.getColumnIndex("TaskName"));
                        taskMasterBean.Attachment = c.getString(c.getColumnIndex("Attachment"));
                        taskMasterBean.TaskDetailsails = c.getString(c.getColumnIndex("TaskDetails"));
                        taskMasterBean.CreatedBy = c.getLong(c.getColumnIndex("CreatedBy"));
                        taskMasterBean.CreatedDate = c.getLong(c.getColumnIndex("CreatedDate"));
                        taskMasterBean.StartDate = c.getLong(c.getColumnIndex("StartDate"));
                        taskMasterBean.DueDate = c.getLong(c.getColumnIndex("DueDate"));
                        taskMasterBean.ReDueDate = c.getLong(c.getColumnIndex("ReDueDate"));
                        taskMasterBean.ReminderTime = c.getLong(c.getColumnIndex("ReminderTime"));
                        taskMasterBean.Priority = c.getString(c.getColumnIndex("Priority"));
                        taskMasterBean.IsActive = c.getString(c.getColumnIndex("IsActive"));
                        taskMasterBean.TaskStatus = c.getString(c.getColumnIndex("TaskStatus"));
                        taskMasterBean.IsPersonal = c.getString(c.getColumnIndex("IsPersonal"));
                        taskMasterBean.DeleteStatus = c.getString(c.getColumnIndex("DeleteStatus"));
                        taskMasterBean.ChangedBy = c.getString(c.getColumnIndex("ChangedBy"));
                        taskMasterBean.ChangedDate = c.getLong(c.getColumnIndex("ChangedDate"));
                        taskMasterBean.UserId = c.getLong(c.getColumnIndex("UserId"));
                        taskMasterBean.AssignDate = c.getLong(c.getColumnIndex("AssignDate"));
                        taskMasterBean.AcceptDate = c.getLong(c.getColumnIndex("AcceptDate"));
                        taskMasterBean.AcceptStatus = c.getString(c.getColumnIndex("AcceptStatus"));
                        taskMasterBean.TaskReport = c.getString(c.getColumnIndex("TaskReport"));
                        taskMasterBean.UserTaskStatus = c.getString(c.getColumnIndex("UserTaskStatus"));
                        taskMasterBean.TSDeleteStatus = c.getString(c.getColumnIndex("TSDeleteStatus"));
                        taskMasterBean.TaskStatusDate = c.getLong(c.getColumnIndex("TaskStatusDate"));
                        taskMasterBean.AssignName = c.getString(c.getColumnIndex("AssignName"));
                        taskMasterBean.CreateName = c.getString(c.getColumnIndex("CreateName"));
                        taskMasterBean.FinalStatus = c.getString(c.getColumnIndex("FinalStatus"));
                        taskMasterBean.CurrentStatus = c.getString(c.getColumnIndex("CurrentStatus"));
                        taskMasterBean.AcceptReason = c.getString(c.getColumnIndex("AcceptReason"));
                        taskMasterBean.User_Status = c.getString(c.getColumnIndex("User_Status"));
                        taskMasterBean.AcceptReason = c.getString(c.getColumnIndex("AcceptReason"));
                        taskMasterBean.TSReDueDate = c.getLong(c.getColumnIndex("TSReDueDate"));

                        taskMasterBean.ProgressStatus = c.getString(c.getColumnIndex("ProgressStatus"));
                        taskMasterBean.AssignIds = c.getString(c.getColumnIndex("AssignIds"));
                        // Rows of the group mode are added in ReDueDate order without any id
                        // exclusion, since this mode runs a single query.
                        temp.add(taskMasterBean);
                        c.moveToNext();
                    }
                }
                db2.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*Condition to Load team assigned By team member End */

        }
        return temp;

    }

    /**
     * Lists tasks created by UserId, optionally narrowed to tasks whose UserId is strUserName;
     * strQuery is pasted after the outer join condition, followed by COLLATE NOCASE. With
     * intAssignId not 0, it runs one query with an AssignIds test and returns early. Otherwise it
     * runs two passes. The first takes tasks held by strUserName or in strUserName's groups, or
     * every task of UserId when strUserName is 0. The second adds common tasks not already found.
     */
    public ArrayList<TaskMasterBean> getCreatedTaskByuserFilter(long UserId, long strUserName, String strQuery, int intAssignId) {
        ArrayList<TaskMasterBean> arrTaskMasterBean = new ArrayList<>();
        // The group ids belong to strUserName and are quoted as '4','9'. A null list stays null
        // after the caught exception and gives in(null), which matches nothing.
        String strGroupString = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(strUserName);
        try {
            strGroupString = strGroupString.replace(",", "','");
            strGroupString = "'" + strGroupString + "'";
        } catch (Exception e) {
        }
        DBHELPER mDBHelper = new DBHELPER(context);
        SQLiteDatabase myDataBase = mDBHelper.getWritableDatabase();
        // A non-zero intAssignId takes the single-query branch, and its result is returned without
        // the two-pass code below.
        if (intAssignId != 0) {
            String strSelectquery = null;
            // strUserName not 0 restricts the inner query to tasks whose UserId is strUserName; 0
            // keeps every non-deleted task created by UserId.
            if (strUserName != 0) {
                strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                        " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and " +
                        " ( TaskMaster.UserId=" + strUserName + "  ) and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  "  + strQuery + " COLLATE NOCASE   ";
            } else {
                strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                        " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " " +
                        " and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  "  + strQuery + " COLLATE NOCASE   ";
            }

            Log.e("SQL ", strSelectquery);
            // For intAssignId 7 the clause is and Temp.AssignIds='7'. It is appended after the SQL
            // has been logged, and ORDER BY follows it.
            strSelectquery = strSelectquery + " and Temp.AssignIds='" + intAssignId + "'";

            strSelectquery = strSelectquery + "  order by Temp.ReDueDate";
            Cursor cTime = myDataBase.rawQuery(strSelectquery, null);
            if (cTime != null && cTime.moveToFirst()) {
                for (int i = 0; i < cTime.getCount(); i++) {
                    TaskMasterBean taskMasterBean = new TaskMasterBean();
                    taskMasterBean.TaskId = cTime.getLong(cTime.getColumnIndex("TaskId"));
                    taskMasterBean.ClientId = cTime.getInt(cTime.getColumnIndex("ClientId"));
                    taskMasterBean.OrganisationId = cTime.getInt(cTime.getColumnIndex("OrganisationId"));
                    taskMasterBean.CategoryId = cTime.getInt(cTime.getColumnIndex("CategoryId"));
                    taskMasterBean.ProjectId = cTime.getInt(cTime.getColumnIndex("ProjectId"));
                    taskMasterBean.TaskName = cTime.getString(cTime.getColumnIndex("TaskName"));
                    taskMasterBean.Attachment = cTime.getString(cTime.getColumnIndex("Attachment"));
                    taskMasterBean.TaskDetailsails = cTime.getString(cTime.getColumnIndex("TaskDetails"));
                    taskMasterBean.CreatedBy = cTime.getLong(cTime.getColumnIndex("CreatedBy"));
                    taskMasterBean.CreatedDate = cTime.getLong(cTime.getColumnIndex("CreatedDate"));
                    taskMasterBean.StartDate = cTime.getLong(cTime.getColumnIndex("StartDate"));
                    taskMasterBean.DueDate = cTime.getLong(cTime.getColumnIndex("DueDate"));
                    taskMasterBean.ReDueDate = cTime.getLong(cTime.getColumnIndex("ReDueDate"));
                    taskMasterBean.ReminderTime = cTime.getLong(cTime.getColumnIndex("ReminderTime"));
                    taskMasterBean.Priority = cTime.getString(cTime.getColumnIndex("Priority"));
                    taskMasterBean.IsActive = cTime.getString(cTime.getColumnIndex("IsActive"));
                    taskMasterBean.TaskStatus = cTime.getString(cTime.getColumnIndex("TaskStatus"));
                    taskMasterBean.IsPersonal = cTime.getString(cTime.getColumnIndex("IsPersonal"));
                    taskMasterBean.DeleteStatus = cTime.getString(cTime.getColumnIndex("DeleteStatus"));
                    taskMasterBean.ChangedBy = cTime.getString(cTime.getColumnIndex("ChangedBy"));
                    taskMasterBean.ChangedDate = cTime.getLong(cTime.getColumnIndex("ChangedDate"));
                    taskMasterBean.UserId = cTime.getLong(cTime.getColumnIndex("UserId"));
                    taskMasterBean.AssignDate = cTime.getLong(cTime.getColumnIndex("AssignDate"));
                    taskMasterBean.AcceptDate = cTime.getLong(cTime.getColumnIndex("AcceptDate"));
                    taskMasterBean.AcceptStatus = cTime.getString(cTime.getColumnIndex("AcceptStatus"));
                    taskMasterBean.TaskReport = cTime.getString(cTime.getColumnIndex("TaskReport"));
                    taskMasterBean.UserTaskStatus = cTime.getString(cTime.getColumnIndex("UserTaskStatus"));
                    taskMasterBean.TSDeleteStatus = cTime.getString(cTime.getColumnIndex("TSDeleteStatus"));
                    taskMasterBean.TaskStatusDate = cTime.getLong(cTime.getColumnIndex("TaskStatusDate"));
                    taskMasterBean.AssignName = cTime.getString(cTime.getColumnIndex("AssignName"));
                    taskMasterBean.CreateName = cTime.getString(cTime.getColumnIndex("CreateName"));
                    taskMasterBean.FinalStatus = cTime.getString(cTime.getColumnIndex("FinalStatus"));
                    taskMasterBean.CurrentStatus = cTime.getString(cTime.getColumnIndex("CurrentStatus"));
                    taskMasterBean.AcceptReason = cTime.getString(cTime.getColumnIndex("AcceptReason"));
                    taskMasterBean.User_Status = cTime.getString(cTime.getColumnIndex("User_Status"));
                    taskMasterBean.AcceptReason = cTime.getString(cTime.getColumnIndex("AcceptReason"));
                    taskMasterBean.TSReDueDate = cTime.getLong(cTime.getColumnIndex("TSReDueDate"));
                    taskMasterBean.LastUpdate = cTime.getLong(cTime.getColumnIndex("LastUpdate"));
                    taskMasterBean.ProgressStatus = cTime.getString(cTime.getColumnIndex("ProgressStatus"));
                    taskMasterBean.AssignIds = cTime.getString(cTime.getColumnIndex("AssignIds"));

                    arrTaskMasterBean.add(taskMasterBean);
                    cTime.moveToNext();
                }
            }
            // This branch closes its cursor and database itself, then returns the list.
            cTime.close();
            myDataBase.close();
            return arrTaskMasterBean;
        }


        String strSelectquery = null;
        if (strUserName != 0) {
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and " +
                    " ( TaskMaster.UserId=" + strUserName + " )  and TaskMaster.ProgressStatus!='common' and TaskMaster.DeleteStatus='false' and  " +
                    "TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
            // Tasks created by UserId and either held by strUserName or carrying one of
            // strUserName's groups in AssignIds, with no ProgressStatus test. This is the string
            // the first pass executes when strUserName is not 0.
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and " +
                    " ( TaskMaster.UserId=" + strUserName + "  or AssignIds in(" + strGroupString + "))   and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
        } else {
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " " +
                    " and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
            // With strUserName 0, the first pass executes this string: every non-deleted task
            // created by UserId.
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and" +
                    " TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
        }

        Log.e("SQL ", strSelectquery);

        // ORDER BY is appended after the log call, so the logged first-pass query lacks it.
        strSelectquery = strSelectquery + "  order by Temp.ReDueDate";
        Cursor cTime = myDataBase.rawQuery(strSelectquery, null);
        // taskId gathers the first pass's TaskIds, such as 4,11, for the not in clause of the
        // second pass.
        String taskId = "";
        if (cTime != null && cTime.moveToFirst()) {
            for (int i = 0; i < cTime.getCount(); i++) {
                TaskMasterBean taskMasterBean = new TaskMasterBean();
                taskMasterBean.TaskId = cTime.getLong(cTime.getColumnIndex("TaskId"));
                taskMasterBean.ClientId = cTime.getInt(cTime.getColumnIndex("ClientId"));
                taskMasterBean.OrganisationId = cTime.getInt(cTime.getColumnIndex("OrganisationId"));
                taskMasterBean.CategoryId = cTime.getInt(cTime.getColumnIndex("CategoryId"));
                taskMasterBean.ProjectId = cTime.getInt(cTime.getColumnIndex("ProjectId"));
                taskMasterBean.TaskName = cTime.getString(cTime.getColumnIndex("TaskName"));
                taskMasterBean.Attachment = cTime.getString(cTime.getColumnIndex("Attachment"));
                taskMasterBean.TaskDetailsails = cTime.getString(cTime.getColumnIndex("TaskDetails"));
                taskMasterBean.CreatedBy = cTime.getLong(cTime.getColumnIndex("CreatedBy"));
                taskMasterBean.CreatedDate = cTime.getLong(cTime.getColumnIndex("CreatedDate"));
                taskMasterBean.StartDate = cTime.getLong(cTime.getColumnIndex("StartDate"));
                taskMasterBean.DueDate = cTime.getLong(cTime.getColumnIndex("DueDate"));
                taskMasterBean.ReDueDate = cTime.getLong(cTime.getColumnIndex("ReDueDate"));
                taskMasterBean.ReminderTime = cTime.getLong(cTime.getColumnIndex("ReminderTime"));
                taskMasterBean.Priority = cTime.getString(cTime.getColumnIndex("Priority"));
                taskMasterBean.IsActive = cTime.getString(cTime.getColumnIndex("IsActive"));
                taskMasterBean.TaskStatus = cTime.getString(cTime.getColumnIndex("TaskStatus"));
                taskMasterBean.IsPersonal = cTime.getString(cTime.getColumnIndex("IsPersonal"));
                taskMasterBean.DeleteStatus = cTime.getString(cTime.getColumnIndex("DeleteStatus"));
                taskMasterBean.ChangedBy = cTime.getString(cTime.getColumnIndex("ChangedBy"));
                taskMasterBean.ChangedDate = cTime.getLong(cTime.getColumnIndex("ChangedDate"));
                taskMasterBean.UserId = cTime.getLong(cTime.getColumnIndex("UserId"));
                taskMasterBean.AssignDate = cTime.getLong(cTime.getColumnIndex("AssignDate"));
                taskMasterBean.AcceptDate = cTime.getLong(cTime.getColumnIndex("AcceptDate"));
                taskMasterBean.AcceptStatus = cTime.getString(cTime.getColumnIndex("AcceptStatus"));
                taskMasterBean.TaskReport = cTime.getString(cTime.getColumnIndex("TaskReport"));
                taskMasterBean.UserTaskStatus = cTime.getString(cTime.getColumnIndex("UserTaskStatus"));
                taskMasterBean.TSDeleteStatus = cTime.getString(cTime.getColumnIndex("TSDeleteStatus"));
                taskMasterBean.TaskStatusDate = cTime.getLong(cTime.getColumnIndex("TaskStatusDate"));
                taskMasterBean.AssignName = cTime.getString(cTime.getColumnIndex("AssignName"));
                taskMasterBean.CreateName = cTime.getString(cTime.getColumnIndex("CreateName"));
                taskMasterBean.FinalStatus = cTime.getString(cTime.getColumnIndex("FinalStatus"));
                taskMasterBean.CurrentStatus = cTime.getString(cTime.getColumnIndex("CurrentStatus"));
                taskMasterBean.AcceptReason = cTime.getString(cTime.getColumnIndex("AcceptReason"));
                taskMasterBean.User_Status = cTime.getString(cTime.getColumnIndex("User_Status"));
                taskMasterBean.AcceptReason = cTime.getString(cTime.getColumnIndex("AcceptReason"));
                taskMasterBean.TSReDueDate = cTime.getLong(cTime.getColumnIndex("TSReDueDate"));
                taskMasterBean.LastUpdate = cTime.getLong(cTime.getColumnIndex("LastUpdate"));
                taskMasterBean.ProgressStatus = cTime.getString(cTime.getColumnIndex("ProgressStatus"));
                taskMasterBean.AssignIds = cTime.getString(cTime.getColumnIndex("AssignIds"));
                arrTaskMasterBean.add(taskMasterBean);
                try {
                    if (taskId.equalsIgnoreCase("")) {
                        taskId = taskMasterBean.TaskId + "";
                    } else {
                        taskId = taskId + "," + taskMasterBean.TaskId;
                    }
                } catch (Exception e) {

                }
                cTime.moveToNext();
            }
        }
        // The first pass's database is closed, and the second pass builds a fresh DBHELPER and
        // handle.
        myDataBase.close();

        strSelectquery = null;
        if (strUserName != 0) {
            // Second pass: common tasks created by UserId and held by strUserName, leaving out the
            // first pass's ids. With taskId 4,11 the clause is TaskId not in (4,11). With taskId
            // empty it is not in (), which excludes nothing.
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and " +
                    " ( TaskMaster.UserId=" + strUserName + " )   and TaskMaster.TaskId not in (" + taskId + ")  and TaskMaster.ProgressStatus='common' and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
        } else {
            // With strUserName 0, the second pass takes every common task created by UserId that
            // the first pass did not read.
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + "  and" +
                    " TaskMaster.ProgressStatus='common'   and TaskMaster.TaskId not in (" + taskId + ")" +
                    " and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";

        }

        Log.e("SQL ", strSelectquery);

        strSelectquery = strSelectquery + "  order by Temp.ReDueDate";
        mDBHelper = new DBHELPER(context);
        myDataBase = mDBHelper.getWritableDatabase();
        cTime = myDataBase.rawQuery(strSelectquery, null);
        if (cTime != null && cTime.moveToFirst()) {
            for (int i = 0; i < cTime.getCount(); i++) {
                TaskMasterBean taskMasterBean = new TaskMasterBean();
                taskMasterBean.TaskId = cTime.getLong(cTime.getColumnIndex("TaskId"));
                taskMasterBean.ClientId = cTime.getInt(cTime.getColumnIndex("ClientId"));
                taskMasterBean.OrganisationId = cTime.getInt(cTime.getColumnIndex("OrganisationId"));
                taskMasterBean.CategoryId = cTime.getInt(cTime.getColumnIndex("CategoryId"));
                taskMasterBean.ProjectId = cTime.getInt(cTime.getColumnIndex("ProjectId"));
                taskMasterBean.TaskName = cTime.getString(cTime.getColumnIndex("TaskName"));
                taskMasterBean.Attachment = cTime.getString(cTime.getColumnIndex("Attachment"));
                taskMasterBean.TaskDetailsails = cTime.getString(cTime.getColumnIndex("TaskDetails"));
                taskMasterBean.CreatedBy = cTime.getLong(cTime.getColumnIndex("CreatedBy"));
                taskMasterBean.CreatedDate = cTime.getLong(cTime.getColumnIndex("CreatedDate"));
                taskMasterBean.StartDate = cTime.getLong(cTime.getColumnIndex("StartDate"));
                taskMasterBean.DueDate = cTime.getLong(cTime.getColumnIndex("DueDate"));
                taskMasterBean.ReDueDate = cTime.getLong(cTime.getColumnIndex("ReDueDate"));
                taskMasterBean.ReminderTime = cTime.getLong(cTime.getColumnIndex("ReminderTime"));
                taskMasterBean.Priority = cTime.getString(cTime.getColumnIndex("Priority"));
                taskMasterBean.IsActive = cTime.getString(cTime.getColumnIndex("IsActive"));
                taskMasterBean.TaskStatus = cTime.getString(cTime.getColumnIndex("TaskStatus"));
                taskMasterBean.IsPersonal = cTime.getString(cTime.getColumnIndex("IsPersonal"));
                taskMasterBean.DeleteStatus = cTime.getString(cTime.getColumnIndex("DeleteStatus"));
                taskMasterBean.ChangedBy = cTime.getString(cTime.getColumnIndex("ChangedBy"));
                taskMasterBean.ChangedDate = cTime.getLong(cTime.getColumnIndex("ChangedDate"));
                taskMasterBean.UserId = cTime.getLong(cTime.getColumnIndex("UserId"));
                taskMasterBean.AssignDate = cTime.getLong(cTime.getColumnIndex("AssignDate"));
                taskMasterBean.AcceptDate = cTime.getLong(cTime.getColumnIndex("AcceptDate"));
                taskMasterBean.AcceptStatus = cTime.getString(cTime.getColumnIndex("AcceptStatus"));
                taskMasterBean.TaskReport = cTime.getString(cTime.getColumnIndex("TaskReport"));
                taskMasterBean.UserTaskStatus = cTime.getString(cTime.getColumnIndex("UserTaskStatus"));
                taskMasterBean.TSDeleteStatus = cTime.getString(cTime.getColumnIndex("TSDeleteStatus"));
                taskMasterBean.TaskStatusDate = cTime.getLong(cTime.getColumnIndex("TaskStatusDate"));
                taskMasterBean.AssignName = cTime.getString(cTime.getColumnIndex("AssignName"));
                taskMasterBean.CreateName = cTime.getString(cTime.getColumnIndex("CreateName"));
                taskMasterBean.FinalStatus = cTime.getString(cTime.getColumnIndex("FinalStatus"));
                taskMasterBean.CurrentStatus = cTime.getString(cTime.getColumnIndex("CurrentStatus"));
                taskMasterBean.AcceptReason = cTime.getString(cTime.getColumnIndex("AcceptReason"));
                taskMasterBean.User_Status = cTime.getString(cTime.getColumnIndex("User_Status"));
                taskMasterBean.AcceptReason = cTime.getString(cTime.getColumnIndex("AcceptReason"));
                taskMasterBean.TSReDueDate = cTime.getLong(cTime.getColumnIndex("TSReDueDate"));
                taskMasterBean.LastUpdate = cTime.getLong(cTime.getColumnIndex("LastUpdate"));
                taskMasterBean.ProgressStatus = cTime.getString(cTime.getColumnIndex("ProgressStatus"));
                taskMasterBean.AssignIds = cTime.getString(cTime.getColumnIndex("AssignIds"));
                // Second-pass beans follow the first-pass ones, each block in its own ReDueDate
                // order.
                arrTaskMasterBean.add(taskMasterBean);
                cTime.moveToNext();

            }
        }
        myDataBase.close();

        return arrTaskMasterBean;
    }

	/**
	 * Lists tasks held by UserId whose ProgressStatus is not 'common' and whose DeleteStatus and
	 * TSDeleteStatus are 'false'. FinalStatus must be open or new and CurrentStatus accept or new,
	 * compared case-insensitively. Rows are ordered by ReDueDate. A NULL ProgressStatus fails the
	 * != test, so such tasks are not listed.
	 */
	public ArrayList<TaskMasterBean> getPersonalList(int orId, final int cId,
			final long UserId) {

		ArrayList<TaskMasterBean> arrTaskDataBean = new ArrayList<TaskMasterBean>();

		SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();

		// The inner join on CreatedBy supplies CreateName, and the outer join on Temp.UserId
		// supplies AssignName. A missing UserMaster row on either side drops the task.
		String query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false' " 
							+" and TaskMaster.ProgressStatus!='common' "
						    + " and TaskMaster.TSDeleteStatus='false' "
							+" and  TaskMaster.UserId="+ UserId				
							+ " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId " 
							+ "and ( UPPER(Temp.FinalStatus)= UPPER('open') or UPPER(Temp.FinalStatus)= UPPER('new')) "
							+ "and ( UPPER(Temp.CurrentStatus)= UPPER('accept') or  UPPER(Temp.CurrentStatus)= UPPER('new')) and Temp.TSDeleteStatus='false'" + " order by Temp.ReDueDate";

		// An empty result skips the loop and returns an empty list; the database is closed either
		// way.
		Cursor cur = db.rawQuery(query, null);
		if (cur != null && cur.moveToFirst()) {

			for (int i = 0; i < cur.getCount(); i++) {
				TaskMasterBean taskMasterBean = new TaskMasterBean();

				taskMasterBean.TaskId = cur.getLong(cur.getColumnIndex("TaskId"));
				taskMasterBean.ClientId = cur.getInt(cur.getColumnIndex("ClientId"));
				taskMasterBean.OrganisationId = cur.getInt(cur.getColumnIndex("OrganisationId"));
				taskMasterBean.CategoryId = cur.getInt(cur.getColumnIndex("CategoryId"));
				taskMasterBean.ProjectId = cur.getInt(cur.getColumnIndex("ProjectId"));
				taskMasterBean.TaskName = cur.getString(cur.getColumnIndex("TaskName"));
				taskMasterBean.Attachment = cur.getString(cur.getColumnIndex("Attachment"));
				taskMasterBean.TaskDetailsails = cur.getString(cur.getColumnIndex("TaskDetails"));
				taskMasterBean.CreatedBy = cur.getLong(cur.getColumnIndex("CreatedBy"));
				taskMasterBean.CreatedDate = cur.getLong(cur.getColumnIndex("CreatedDate"));
				taskMasterBean.StartDate = cur.getLong(cur.getColumnIndex("StartDate"));
				taskMasterBean.DueDate = cur.getLong(cur.getColumnIndex("DueDate"));
				taskMasterBean.ReDueDate = cur.getLong(cur.getColumnIndex("ReDueDate"));
				taskMasterBean.ReminderTime = cur.getLong(cur.getColumnIndex("ReminderTime"));
				taskMasterBean.Priority = cur.getString(cur.getColumnIndex("Priority"));
				taskMasterBean.IsActive = cur.getString(cur.getColumnIndex("IsActive"));
				taskMasterBean.TaskStatus = cur.getString(cur.getColumnIndex("TaskStatus"));
				taskMasterBean.IsPersonal = cur.getString(cur.getColumnIndex("IsPersonal"));
				taskMasterBean.DeleteStatus = cur.getString(cur.getColumnIndex("DeleteStatus"));
				taskMasterBean.ChangedBy = cur.getString(cur.getColumnIndex("ChangedBy"));
				taskMasterBean.ChangedDate = cur.getLong(cur.getColumnIndex("ChangedDate"));

				taskMasterBean.UserId = cur.getLong(cur.getColumnIndex("UserId"));
				taskMasterBean.AssignDate = cur.getLong(cur.getColumnIndex("AssignDate"));
				taskMasterBean.AcceptDate = cur.getLong(cur.getColumnIndex("AcceptDate"));
				taskMasterBean.AcceptStatus = cur.getString(cur.getColumnIndex("AcceptStatus"));
				taskMasterBean.TaskReport = cur.getString(cur.getColumnIndex("TaskReport"));
				taskMasterBean.UserTaskStatus = cur.getString(cur.getColumnIndex("UserTaskStatus"));
				taskMasterBean.TSDeleteStatus = cur.getString(cur.getColumnIndex("TSDeleteStatus"));
				taskMasterBean.TaskStatusDate = cur.getLong(cur.getColumnIndex("TaskStatusDate"));
				taskMasterBean.AssignName = cur.getString(cur.getColumnIndex("AssignName"));
				taskMasterBean.CreateName = cur.getString(cur.getColumnIndex("CreateName"));
				taskMasterBean.FinalStatus = cur.getString(cur.getColumnIndex("FinalStatus"));
				taskMasterBean.CurrentStatus = cur.getString(cur.getColumnIndex("CurrentStatus"));

				 taskMasterBean.AcceptReason = cur.getString(cur
						.getColumnIndex("AcceptReason"));
				taskMasterBean.User_Status = cur.getString(cur
						.getColumnIndex("User_Status"));
				taskMasterBean.AcceptReason = cur.getString(cur
						.getColumnIndex("AcceptReason"));

				taskMasterBean.TSReDueDate = cur.getLong(cur.getColumnIndex("TSReDueDate"));
				taskMasterBean.ProgressStatus = cur.getString(cur.getColumnIndex("ProgressStatus"));
				taskMasterBean.AssignIds = cur.getString(cur.getColumnIndex("AssignIds"));

				arrTaskDataBean.add(taskMasterBean);
				cur.moveToNext();
			}// end for
		}// end if

		db.close();

		return arrTaskDataBean;
	}

	/**
	 * Lists non-common tasks held by UserId, narrowed by the caller's FilterSQL and, when
	 * filterCreatedBY is not 0, by creator. Rows are ordered by ReDueDate. A NULL ProgressStatus
	 * fails the != test and is left out.
	 */
	public ArrayList<TaskMasterBean> getPersonalFilterList(int orId,
			final int cId, final long UserId, long filterCreatedBY,
			String FilterSQL, int AssignId) {

		String taskId = "";

		new ItemDAOGroupDetail(context)
				.getUserAllGroupCommaSepeatred(UserId);

		ArrayList<TaskMasterBean> arrTaskDataBean = new ArrayList<TaskMasterBean>();

		SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();

		String query = "";
		// filterCreatedBY 0 picks the query without Temp.CreatedBy; any other value keeps only
		// tasks created by that user.
		if (filterCreatedBY == 0) {
			// FilterSQL sits between the outer join condition and the TSDeleteStatus test, so it
			// has to be empty or start with a connective such as and.
			query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus!='common' "
					+ " and TaskMaster.DeleteStatus='false' "
					+ " and   TaskMaster.UserId="
					+ UserId
					+ " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "
					+ FilterSQL + " and Temp.TSDeleteStatus='false'"
					+ " order by Temp.ReDueDate ";
		} else {

			// Same as the branch above, plus Temp.CreatedBy equal to filterCreatedBY; for example,
			// 15 keeps only tasks created by user 15.
			query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus!='common'  "
					+ " and TaskMaster.DeleteStatus='false' "
					+ " and  TaskMaster.UserId="
					+ UserId
					+ " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "
					+ FilterSQL
					+ " and Temp.CreatedBy="
					+ filterCreatedBY
					+ " and Temp.TSDeleteStatus='false'"
					+ " order by Temp.ReDueDate ";
		}

		Log.e("SQL : ", query);

		Cursor cur = db.rawQuery(query, null);
		if (cur != null && cur.moveToFirst()) {

			for (int i = 0; i < cur.getCount(); i++) {
				TaskMasterBean taskMasterBean = new TaskMasterBean();

				taskMasterBean.TaskId = cur.getLong(cur.getColumnIndex("TaskId"));
				taskMasterBean.ClientId = cur.getInt(cur.getColumnIndex("ClientId"));
				taskMasterBean.OrganisationId = cur.getInt(cur.getColumnIndex("OrganisationId"));
				taskMasterBean.CategoryId = cur.getInt(cur.getColumnIndex("CategoryId"));
				taskMasterBean.ProjectId = cur.getInt(cur.getColumnIndex("ProjectId"));
				taskMasterBean.TaskName = cur.getString(cur.getColumnIndex("TaskName"));
				taskMasterBean.Attachment = cur.getString(cur.getColumnIndex("Attachment"));
				taskMasterBean.TaskDetailsails = cur.getString(cur.getColumnIndex("TaskDetails"));
				taskMasterBean.CreatedBy = cur.getLong(cur.getColumnIndex("CreatedBy"));
				taskMasterBean.CreatedDate = cur.getLong(cur.getColumnIndex("CreatedDate"));
				taskMasterBean.StartDate = cur.getLong(cur.getColumnIndex("StartDate"));
				taskMasterBean.DueDate = cur.getLong(cur.getColumnIndex("DueDate"));
				taskMasterBean.ReDueDate = cur.getLong(cur.getColumnIndex("ReDueDate"));
				taskMasterBean.ReminderTime = cur.getLong(cur.getColumnIndex("ReminderTime"));
				taskMasterBean.Priority = cur.getString(cur.getColumnIndex("Priority"));
				taskMasterBean.IsActive = cur.getString(cur.getColumnIndex("IsActive"));
				taskMasterBean.TaskStatus = cur.getString(cur.getColumnIndex("TaskStatus"));
				taskMasterBean.IsPersonal = cur.getString(cur.getColumnIndex("IsPersonal"));
				taskMasterBean.DeleteStatus = cur.getString(cur.getColumnIndex("DeleteStatus"));
				taskMasterBean.ChangedBy = cur.getString(cur.getColumnIndex("ChangedBy"));
				taskMasterBean.ChangedDate = cur.getLong(cur.getColumnIndex("ChangedDate"));
				// Personal User Accept Status
				taskMasterBean.UserId = cur.getLong(cur.getColumnIndex("UserId"));
				taskMasterBean.AssignDate = cur.getLong(cur.getColumnIndex("AssignDate"));
				taskMasterBean.AcceptDate = cur.getLong(cur.getColumnIndex("AcceptDate"));
				taskMasterBean.AcceptStatus = cur.getString(cur.getColumnIndex("AcceptStatus"));
				taskMasterBean.TaskReport = cur.getString(cur.getColumnIndex("TaskReport"));
				taskMasterBean.UserTaskStatus = cur.getString(cur.getColumnIndex("UserTaskStatus"));
				taskMasterBean.TSDeleteStatus = cur.getString(cur.getColumnIndex("TSDeleteStatus"));
				taskMasterBean.TaskStatusDate = cur.getLong(cur.getColumnIndex("TaskStatusDate"));
				taskMasterBean.AssignName = cur.getString(cur.getColumnIndex("AssignName"));
				taskMasterBean.CreateName = cur.getString(cur.getColumnIndex("CreateName"));
				taskMasterBean.FinalStatus = cur.getString(cur.getColumnIndex("FinalStatus"));
				taskMasterBean.CurrentStatus = cur.getString(cur.getColumnIndex("CurrentStatus"));

				taskMasterBean.AcceptReason = cur.getString(cur.getColumnIndex("AcceptReason"));
				taskMasterBean.User_Status = cur.getString(cur.getColumnIndex("User_Status"));
				taskMasterBean.AcceptReason = cur.getString(cur.getColumnIndex("AcceptReason"));

				taskMasterBean.TSReDueDate = cur.getLong(cur.getColumnIndex("TSReDueDate"));
				taskMasterBean.ProgressStatus = cur.getString(cur.getColumnIndex("ProgressStatus"));
				taskMasterBean.AssignIds = cur.getString(cur.getColumnIndex("AssignIds"));

				try {
					if (taskId.equalsIgnoreCase("")) {
						taskId = "" + taskMasterBean.TaskId;
					} else {
						taskId = taskId + "," + taskMasterBean.TaskId;
					}
				} catch (Exception ex) {

				}

				arrTaskDataBean.add(taskMasterBean);
				cur.moveToNext();
			}// end for
		}// end if

		db.close();

		return arrTaskDataBean;
	}

	/**
	 * Lists common tasks in one of four ways, chosen by which of AssignId and filterCreatedBY are
	 * 0; each way applies FilterSQL, TSDeleteStatus 'false' and ReDueDate order. Both set:
	 * AssignIds equals AssignId and the task was created by filterCreatedBY. Only AssignId set:
	 * AssignIds equals AssignId. Only filterCreatedBY set: AssignIds is one of UserId's groups and
	 * the creator matches. Neither set: common tasks held by UserId.
	 */
	public ArrayList<TaskMasterBean> getGroupFilterTask(int orId,
			final int cId, final long UserId, long filterCreatedBY,
			String FilterSQL, int AssignId) {

		String taskId = "";

		// The group list is used only in the third way. null becomes empty, so in ( ) matches
		// nothing there.
		String groups = new ItemDAOGroupDetail(context)
				.getUserAllGroupCommaSepeatred(UserId);

		if (groups == null) {
			groups = "";
		}

		ArrayList<TaskMasterBean> arrTaskDataBean = new ArrayList<TaskMasterBean>();

		SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();

		String query = "";
		// The first two ways restrict neither UserId nor group membership, so they return matching
		// common tasks of any user.
		if (AssignId != 0 && filterCreatedBY != 0) {// assign By And CreatBy
			// With AssignId 5 and filterCreatedBY 15, the tail reads and Temp.AssignIds='5' and
			// Temp.CreatedBy=15, comparing AssignIds with the text 5.
			query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus='common' "
					+ " and TaskMaster.DeleteStatus='false' "
					+ "  ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "
					+ FilterSQL
					+ " and Temp.TSDeleteStatus='false' "
					+ "and Temp.AssignIds='"
					+ AssignId
					+ "' and Temp.CreatedBy="
					+ filterCreatedBY
					+ " order by Temp.ReDueDate ";
			Log.e("SQL : ", query);
		} else if (AssignId != 0 && filterCreatedBY == 0) {// assign By not
															// CreatBy

			query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus='common' "
					+ " and TaskMaster.DeleteStatus='false' "
					+ " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "
					+ FilterSQL
					+ " and Temp.TSDeleteStatus='false' "
					+ "and Temp.AssignIds='" + AssignId + "' "
					+ " order by Temp.ReDueDate ";
			Log.e("SQL : ", query);

		} else if (AssignId == 0 && filterCreatedBY != 0) {// assign By is 0 and
															// CreateBY for
															// filter
			query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus='common' "
					+ " and TaskMaster.DeleteStatus='false' "
					+ " and   AssignIds in (" + groups + "))"
					+ " as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "
					+ FilterSQL + " and Temp.TSDeleteStatus='false'"
					+ " and  Temp.CreatedBy=" + filterCreatedBY + " "
					+ " order by Temp.ReDueDate ";
			// In the third way, with filterCreatedBY 15 and groups 3,8, the inner query keeps
			// common tasks with AssignIds in (3,8) and the outer query keeps Temp.CreatedBy=15.
			// The IN list is unquoted here, unlike the = tests in the first two ways.
			Log.e("SQL : ", query);
		} else {// Assign To 0 and Created By 0

			// Neither id set: common tasks whose UserId is UserId, with only FilterSQL and
			// TSDeleteStatus applied on top.
			query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus='common' "
					+ " and TaskMaster.DeleteStatus='false' "
					+ " and   TaskMaster.UserId=" + UserId + " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "
					+ FilterSQL + " and Temp.TSDeleteStatus='false' "
					+ " order by Temp.ReDueDate ";
			Log.e("SQL : ", query);

		}

		Cursor cur = db.rawQuery(query, null);
		// An empty result skips the loop, so the method returns an empty list for any of the four
		// ways.
		if (cur != null && cur.moveToFirst()) {

			for (int i = 0; i < cur.getCount(); i++) {
				TaskMasterBean taskMasterBean = new TaskMasterBean();

				taskMasterBean.TaskId = cur.getLong(cur.getColumnIndex("TaskId"));
				taskMasterBean.ClientId = cur.getInt(cur.getColumnIndex("ClientId"));
				taskMasterBean.OrganisationId = cur.getInt(cur.getColumnIndex("OrganisationId"));
				taskMasterBean.CategoryId = cur.getInt(cur.getColumnIndex("CategoryId"));
				taskMasterBean.ProjectId = cur.getInt(cur.getColumnIndex("ProjectId"));
				taskMasterBean.TaskName = cur.getString(cur.getColumnIndex("TaskName"));
				taskMasterBean.Attachment = cur.getString(cur.getColumnIndex("Attachment"));
				taskMasterBean.TaskDetailsails = cur.getString(cur.getColumnIndex("TaskDetails"));
				taskMasterBean.CreatedBy = cur.getLong(cur.getColumnIndex("CreatedBy"));
				taskMasterBean.CreatedDate = cur.getLong(cur.getColumnIndex("CreatedDate"));
				taskMasterBean.StartDate = cur.getLong(cur.getColumnIndex("StartDate"));
				taskMasterBean.DueDate = cur.getLong(cur.getColumnIndex("DueDate"));
				taskMasterBean.ReDueDate = cur.getLong(cur.getColumnIndex("ReDueDate"));
				taskMasterBean.ReminderTime = cur.getLong(cur.getColumnIndex("ReminderTime"));
				taskMasterBean.Priority = cur.getString(cur.getColumnIndex("Priority"));
				taskMasterBean.IsActive = cur.getString(cur.getColumnIndex("IsActive"));
				taskMasterBean.TaskStatus = cur.getString(cur.getColumnIndex("TaskStatus"));
				taskMasterBean.IsPersonal = cur.getString(cur.getColumnIndex("IsPersonal"));
				taskMasterBean.DeleteStatus = cur.getString(cur.getColumnIndex("DeleteStatus"));
				taskMasterBean.ChangedBy = cur.getString(cur.getColumnIndex("ChangedBy"));
				taskMasterBean.ChangedDate = cur.getLong(cur.getColumnIndex("ChangedDate"));
				// Personal User Accept Status
				taskMasterBean.UserId = cur.getLong(cur.getColumnIndex("UserId"));
				taskMasterBean.AssignDate = cur.getLong(cur.getColumnIndex("AssignDate"));
				taskMasterBean.AcceptDate = cur.getLong(cur.getColumnIndex("AcceptDate"));
				taskMasterBean.AcceptStatus = cur.getString(cur.getColumnIndex("AcceptStatus"));
				taskMasterBean.TaskReport = cur.getString(cur.getColumnIndex("TaskReport"));
				taskMasterBean.UserTaskStatus = cur.getString(cur.getColumnIndex("UserTaskStatus"));
				taskMasterBean.TSDeleteStatus = cur.getString(cur.getColumnIndex("TSDeleteStatus"));
				taskMasterBean.TaskStatusDate = cur.getLong(cur.getColumnIndex("TaskStatusDate"));
				taskMasterBean.AssignName = cur.getString(cur.getColumnIndex("AssignName"));
				taskMasterBean.CreateName = cur.getString(cur.getColumnIndex("CreateName"));
				taskMasterBean.FinalStatus = cur.getString(cur.getColumnIndex("FinalStatus"));
				taskMasterBean.CurrentStatus = cur.getString(cur.getColumnIndex("CurrentStatus"));

				taskMasterBean.AcceptReason = cur.getString(cur.getColumnIndex("AcceptReason"));
				taskMasterBean.User_Status = cur.getString(cur.getColumnIndex("User_Status"));
				taskMasterBean.AcceptReason = cur.getString(cur.getColumnIndex("AcceptReason"));

				taskMasterBean.TSReDueDate = cur.getLong(cur.getColumnIndex("TSReDueDate"));
				taskMasterBean.ProgressStatus = cur.getString(cur.getColumnIndex("ProgressStatus"));
				taskMasterBean.AssignIds = cur.getString(cur.getColumnIndex("AssignIds"));

				try {
					if (taskId.equalsIgnoreCase("")) {
						taskId = "" + taskMasterBean.TaskId;
					} else {
						taskId = taskId + "," + taskMasterBean.TaskId;
					}
				} catch (Exception ex) {

				}

				arrTaskDataBean.add(taskMasterBean);
				cur.moveToNext();
			}// end for
		}// end if

		db.close(); // close the db connection

		return arrTaskDataBean;

	}
}
