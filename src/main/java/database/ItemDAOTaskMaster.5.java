package database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import bean.TaskMasterBean;

import java.util.ArrayList;

public class ItemDAOTaskMaster {
    Context context;

    public ArrayList<TaskMasterBean> getCreatedTaskByuserNewlyAdded(long userId, long createdId, String search) {
        ArrayList<TaskMasterBean> dataList = new ArrayList<>();


        String groupids = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(createdId);


        // Turn the comma separated group ids into a quoted SQL list
        try {
            groupids = groupids.replace(",", "','");
            groupids = "'" + groupids + "'";
        } catch (Exception e) {
        }

        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
        String Query = "";


        if (createdId != 0) {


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


    public ArrayList<TaskMasterBean> getOtherTaskAssign(int ClientId, int OrganisationId, long Userid) {
        ArrayList<TaskMasterBean> dataList = new ArrayList<>();

        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();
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

    public TaskMasterBean getTask(long Id) {
        SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();

        String query = "SELECT * FROM TaskMaster where TaskId=" + Id;

        TaskMasterBean data = null;


        Cursor res = db.rawQuery(query, null);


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

            res.moveToNext();
        }

        return data;
    }

}
