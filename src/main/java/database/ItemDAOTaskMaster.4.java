package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import bean.TaskMasterBean;

import java.util.ArrayList;

// Queries that read the tasks created by a user from the local database and map each row to a TaskMasterBean.
public class ItemDAOTaskMaster {

    /**
     * Must be assigned before any query method runs, because every call builds its DBHELPER from
     * it and no constructor sets it.
     */
    Context context;

    /**
     * Returns the open or new, non-deleted tasks created by loginUser_id. Non-common tasks come
     * first and common tasks follow, each group ordered by DueDate. filter_UserID and
     * filter_ClientId play no part in either query.
     */
    public ArrayList<TaskMasterBean> getCreatedTask(int filter_UserID, int filter_ClientId, long loginUser_id) {

        // Rows from both queries are appended here. With no matching rows the caller gets an empty
        // list, never null.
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
                "  and  TaskMaster.UserId=UserMaster.UserId" +
                ") as Temp,UserMaster   where UserMaster.UserId=Temp.UserId order by Temp.DueDate ";

        // loginUser_id is a long concatenated into the SQL, so the query text only ever holds
        // digits at that spot.
        Cursor tm_cursor = db.rawQuery(string_Query, null);

        // Comma-separated TaskIds of the first query's rows, pasted into the second query's NOT IN
        // list. For example, TaskIds 5, 9 and 12 give "5,9,12". If the first query finds nothing
        // it stays empty, and SQLite treats NOT IN () as matching every row.
        String id_string = "";
        // moveToFirst is false on an empty result, which skips the loop. The loop then runs
        // getCount times and advances with moveToNext at the end of each pass.
        if (tm_cursor != null && tm_cursor.moveToFirst()) {
            for (int i = 0; i < tm_cursor.getCount(); i++) {
                TaskMasterBean taskmasterbean = new TaskMasterBean();
                // Temp.* carries every TaskMaster column, and the inner and outer selects add
                // CreateName and AssignName. Each getColumnIndex lookup depends on these names
                // staying in the SELECT.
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
                // from the inner join on TaskMaster.UserId.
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

                // Each bean is added before the cursor advances. The first query's rows therefore
                // keep their DueDate order ahead of anything the second query adds.
                taskmasterbean_data.add(taskmasterbean);
                tm_cursor.moveToNext();
            }
        }


        // The first database handle is closed here, so the second query opens its own through a
        // new DBHELPER.
        db.close();


        // This handle serves only the common-task query and is closed once its rows are read.
        SQLiteDatabase db1 = new DBHELPER(context).getWritableDatabase();


        String string_Query1 = "";

        // common tasks created by the user, skipping the ones already read above
        string_Query1 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from" +
                "   (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'" +
                "   FROM TaskMaster ,UserMaster   where TaskMaster.CreatedBy=" + loginUser_id +
                "   and TaskMaster.ProgressStatus='common'" + " and TaskMaster.TaskId not in(" + id_string + ")" +
                "   and TaskMaster.DeleteStatus='false'" +
                " and ( UPPER(TaskMaster.FinalStatus)=UPPER('open') or UPPER(TaskMaster.FinalStatus)=UPPER('new') )" +
                "  and  TaskMaster.UserId=UserMaster.UserId" +
                ") as Temp,UserMaster   where UserMaster.UserId=Temp.UserId order by Temp.DueDate ";

        // This must run after the first loop has finished, since id_string is only complete at
        // that point. The NOT IN clause keeps any task already read from being added twice.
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

                // Common tasks land after all non-common ones. Each group is sorted only within
                // itself by DueDate, so the whole list is not sorted by DueDate overall.
                taskmasterbean_data.add(taskmasterbean);
                tm_cursor.moveToNext();
            }
        }


        db1.close();


        return taskmasterbean_data;
    }

    //Accepted Task details
    public ArrayList<TaskMasterBean> getCreatedTaskForuser(long loginUser_id, long empID) {


        ArrayList<TaskMasterBean> taskmasterbean_data = new ArrayList<>();


        DBHELPER dbHelper = new DBHELPER(context);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String string_Query = "";

        // The inner join on TaskMaster.UserId supplies AssignName. The outer join on
        // Temp.CreatedBy supplies CreateName, so here the two names come from different users
        // whenever creator and assignee differ.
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
        // The query has no ORDER BY, so SQLite does not guarantee the row order of this list.
        Cursor tm_cursor = db.rawQuery(string_Query, null);

        // An empty result leaves the list empty. Every bean field that is read must exist in
        // Temp.* or the two name aliases.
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


                taskmasterbean_data.add(taskmasterbean);
                tm_cursor.moveToNext();
            }
        }


        db.close();


        return taskmasterbean_data;
    }

}
