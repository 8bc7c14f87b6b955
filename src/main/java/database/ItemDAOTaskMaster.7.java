package database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;
import bean.TaskMasterBean;

import java.util.ArrayList;

/**
 * Reads and deletes task rows in the local SQLite store. Every method opens its own database
 * handle from context.
 */
public class ItemDAOTaskMaster {
    /**
     * Must be set before any method is called. Every DBHELPER and ItemDAOGroupDetail here is built
     * from it.
     */
    Context context;

    /**
     * Passing a null where clause to delete removes every row in TaskOffline. The toast is shown
     * whether or not any rows existed. Toast needs a thread with a Looper, normally the UI thread.
     */
    public void deleteOfflineTasks() {
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        db.delete("TaskOffline", null, null);
        Toast.makeText(context, "All Offline tasks are saved on server", Toast.LENGTH_SHORT).show();
        db.close();
    }

    /**
     * Returns tasks whose CreatedBy equals orgId, ordered by ReDueDate. A userId of 0 or an
     * assignid of 0 turns off that filter. The result is never null; an empty result gives an
     * empty list.
     */
    public ArrayList<TaskMasterBean> getCreatedTaskByuserNewlyAdded(long orgId, long userId,
                                                                    String whereClauseStatus, int assignid) {
        ArrayList<TaskMasterBean> temp = new ArrayList<TaskMasterBean>();

        // Group ids for the user, as one comma-separated string.
        String AssignIds = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(userId);

        try {
            // Quotes each id so the list fits the IN clause as text values. For example, 4,7
            // becomes '4','7'. A null list throws here, the catch swallows it, and AssignIds stays
            // null.
            AssignIds = AssignIds.replace(",", "','");
            AssignIds = "'" + AssignIds + "'";
        } catch (Exception e) {

        }
        TaskMasterBean taskMasterBean;
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        String query;
        // With a user, rows must belong to that user or to one of the user's groups. With userId
        // 0, every undeleted task under orgId is returned.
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
        // This is logged before the assignid filter and the ordering are added, so the log does
        // not show the final query.
        Log.e("SQL ", query);
        if (assignid != 0) {
            // Compares AssignIds as quoted text, so 5 matches only the stored value '5'.
            query = query + " and Temp.AssignIds='" + assignid + "'";
        }

        // ORDER BY has to stay last, so every filter must be appended before this line.
        query = query + "  order by Temp.ReDueDate";
        Cursor c = db.rawQuery(query, null);
        // moveToFirst is false for an empty result, so no rows are added.
        if (c != null && c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                taskMasterBean = new TaskMasterBean();
                // Columns are looked up by name from Temp.*. They must keep the TaskMaster column
                // names and the aliases used in the query.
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
                // Here AssignName is the name for TaskMaster.UserId, taken from the inner join.
                // CreateName is the name for CreatedBy, taken from the outer join.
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
     * teamMemId selects the mode. If it is nonzero, the method loads the user's own 'common' tasks
     * whose AssignIds equals teamMemId. If it is 0, it loads tasks whose AssignIds is one of the
     * user's groups. In that mode, a nonzero creadtedBy narrows the rows further, to userId and
     * that creator.
     */
    public ArrayList<TaskMasterBean> getMyTaskNewlyAdded(int assignid, int realAssignId, long userId
            , long creadtedBy, String whereClauseStatus, int teamMemId) {
        ItemDAOGroupDetail itemDAOGroupDetail = new ItemDAOGroupDetail(context);
        String AssignIds = itemDAOGroupDetail.getUserAllGroupCommaSepeatred(userId);
        // A null group list becomes empty, so the concatenation never inserts the text null. These
        // ids go into IN unquoted, unlike in getCreatedTaskByuserNewlyAdded.
        if (AssignIds == null) {
            AssignIds = "";
        }
        ArrayList<TaskMasterBean> temp = new ArrayList<TaskMasterBean>();
        TaskMasterBean taskMasterBean;
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        Cursor c = null;
        if (teamMemId != 0) {
            /*Condition to Load My task*/
            String query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*," +
                    "UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where " +
                    "TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus='common'  " +
                    "and TaskMaster.DeleteStatus='false'  and   TaskMaster.UserId="
                    + userId + " ) as Temp,UserMaster " +
                    " where UserMaster.UserId=Temp.UserId  " + whereClauseStatus + " and Temp.TSDeleteStatus='false' and Temp.AssignIds='" + teamMemId + "' order by Temp.ReDueDate ";
            Log.e("SQL : ", query);
            c = db.rawQuery(query, null);
            // Collects the task ids as a comma list, for example 12,15,20.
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
                    // LastUpdate is not read in this method, so it keeps the bean's default value.
                    taskMasterBean.ProgressStatus = c.getString(c.getColumnIndex("ProgressStatus"));
                    taskMasterBean.AssignIds = c.getString(c.getColumnIndex("AssignIds"));
                    try {
                        // The first id is written without a leading comma. Later ids are each
                        // prefixed with one.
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
                SQLiteDatabase db2 = new DBHELPER(context).getWritableDatabase();
                // If creadtedBy is 0, no creator or user filter is applied. Every undeleted task
                // assigned to the user's groups is returned.
                if (creadtedBy == 0) {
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
                    // ORDER BY is added only at the call, so the logged text lacks it.
                    c = db2.rawQuery(query + " order by Temp.ReDueDate", null);
                } else {
                    String query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  " +
                            "TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ," +
                            "UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId " +
                            " and TaskMaster.DeleteStatus='false'  and   " +
                            "TaskMaster.AssignIds in ("
                            + AssignIds + " " +
                            "))" +
                            " and  TaskMaster.UserId=" + userId + " ) as Temp,UserMaster  where" +
                            " UserMaster.UserId=Temp.UserId  "
                            + whereClauseStatus + " and Temp.CreatedBy=" + creadtedBy + " and Temp" +
                            ".TSDeleteStatus='false'  ";
                    Log.e("SQL : ", query);
                    c = db2.rawQuery(query + " order by Temp.ReDueDate", null);
                }
                // An empty cursor leaves temp empty. The caller still gets a list.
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
                        temp.add(taskMasterBean);
                        c.moveToNext();
                    }
                }
                db2.close();
            } catch (Exception e) {

            }

            /*Condition to Load team assigned By team member End */

        }
        return temp;

    }

}
