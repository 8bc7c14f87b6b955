package database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import bean.TaskMasterBean;

import java.util.ArrayList;

/**
 * Reads task rows from the local SQLite database into TaskMasterBean lists. Every flag column is
 * compared against the text 'false', so those flags are stored as strings.
 */
public class ItemDAOTaskMaster
{
    /**
     * Each query method builds a DBHELPER from this field, so it must be set before any of them is
     * called.
     */
    Context context;

    /**
     * Collects the tasks of UserId in two passes: rows whose ProgressStatus is not 'commom', then
     * 'commom' rows limited to the user's group AssignIds. Rows from both passes go into one list,
     * with duplicate TaskIds removed.
     */
    public ArrayList<TaskMasterBean> getOtherTaskNewlyAdded(int Clientid,int OrganisationId,long UserId, long CreatedBy, String dateFilter)
    {
        ArrayList<TaskMasterBean> arrTaskMasterBean=new ArrayList<>();
        DBHELPER dbhelper = new DBHELPER(context);
        SQLiteDatabase sqLiteDatabase=dbhelper.getWritableDatabase();
        // Spliced as-is inside "in (...)" in the second pass, so it must already be a
        // comma-separated list that SQLite accepts there.
        String strgroupAssignid = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(UserId);

        String query;
        // A CreatedBy of 0 means no creator filter; any other value keeps only tasks with that
        // creator.
        if(CreatedBy==0)
        {
            // dateFilter is pasted between two conditions of the outer WHERE, so it must be empty
            // or a complete clause that starts with "and". It can name only Temp or outer
            // UserMaster columns. The inner select joins on CreatedBy to get CreateName, and the
            // outer join on UserId supplies AssignName.
            query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId  and TaskMaster.DeleteStatus='false'  and TaskMaster.ProgressStatus!='commom'  and  TaskMaster.UserId="+UserId+" ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+ dateFilter +" and Temp.TSDeleteStatus='false' and Temp.IsPersonal='false' order by Temp.ReDueDate ";
        }
        else
        {
            query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false'  and TaskMaster.ProgressStatus!='commom'  and  TaskMaster.UserId="+UserId+" ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+ dateFilter +" and Temp.CreatedBy="+CreatedBy+" and Temp.TSDeleteStatus='false' and Temp.IsPersonal='false' order by Temp.ReDueDate ";
        }

        Cursor cursor=sqLiteDatabase.rawQuery(query,null);
        // An empty result makes moveToFirst return false, and this pass then adds nothing.
        if (cursor != null && cursor.moveToFirst())
        {
            for (int i = 0; i < cursor.getCount(); i++)
            {
                TaskMasterBean taskMasterBean = new TaskMasterBean();
                // Each name must match a column of TaskMaster or one of the aliases AssignName and
                // CreateName. getColumnIndex returns -1 for an unknown name, and the getter then
                // fails.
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

                // A TaskId already in the list is skipped, so the first row seen for a task wins.
                // If the check throws, the exception is printed and that row is dropped.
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
        // This handle is closed here and cannot be used again. That is why the second pass opens
        // its own helper and database.
        sqLiteDatabase.close();

        // Same query shape as the first pass, but with the opposite ProgressStatus test plus the
        // AssignIds group filter. The two passes therefore never return the same row, though they
        // can return the same TaskId.
        if(CreatedBy==0)
        {
            query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId  and TaskMaster.DeleteStatus='false'   and TaskMaster.AssignIds in ("+strgroupAssignid+")  and TaskMaster.ProgressStatus='commom'  and  TaskMaster.UserId="+UserId+" ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+ dateFilter +" and Temp.TSDeleteStatus='false' and Temp.IsPersonal='false' order by Temp.ReDueDate ";
        }
        else
        {
            query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false'   and TaskMaster.AssignIds in ("+strgroupAssignid+")  and TaskMaster.ProgressStatus='commom'  and  TaskMaster.UserId="+UserId+" ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+ dateFilter +" and Temp.CreatedBy="+CreatedBy+" and Temp.TSDeleteStatus='false' and Temp.IsPersonal='false' order by Temp.ReDueDate ";
        }

        // A new handle is needed because the first one was closed after the first pass.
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
                    // The check runs against rows from both passes. A task already added by the
                    // first pass is not added again, even with different column values.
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

        // Each pass is sorted by ReDueDate, but the result is the first pass followed by the
        // second. The combined list is therefore not sorted by ReDueDate overall. For example,
        // first-pass dates 5 and 9 followed by second-pass date 3 give the order 5, 9, 3.
        return  arrTaskMasterBean;
    }

    /**
     * Linear scan by TaskId. Calling it once per row makes deduplication quadratic in the number
     * of rows: 200 rows can mean up to about 20,000 comparisons.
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
        ArrayList<TaskMasterBean> arrTaskMasterBean=new ArrayList<>();
        DBHELPER dbhelper = new DBHELPER(context);
        SQLiteDatabase sqLiteDatabase=dbhelper.getWritableDatabase();
        // UPPER on both sides makes the FinalStatus match case-insensitive, so 'New' and 'NEW'
        // both match. Unlike getOtherTaskNewlyAdded, no TSDeleteStatus, IsPersonal or
        // ProgressStatus filter is applied here.
        String query="SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy="+CreatedBy+"  and TaskMaster.DeleteStatus='false' and ( UPPER(TaskMaster.FinalStatus)=UPPER('new') ) and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId order by Temp.DueDate ";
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
                // Only this method reads LastUpdate, so beans from getOtherTaskNewlyAdded keep the
                // field's default value.
                taskMasterBean.LastUpdate = cursor.getLong(cursor.getColumnIndex("LastUpdate"));
                taskMasterBean.ProgressStatus = cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                taskMasterBean.AssignIds = cursor.getString(cursor.getColumnIndex("AssignIds"));

                // Rows are added without the TaskId check, so every row the query returns appears
                // in the list, including repeated TaskIds.
                arrTaskMasterBean.add(taskMasterBean);
                cursor.moveToNext();
            }
        }
        sqLiteDatabase.close();

        return  arrTaskMasterBean;
    }

}
