package database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import bean.TaskMasterBean;

import java.util.ArrayList;

public class ItemDAOTaskMaster {
    Context context;

    public ArrayList<TaskMasterBean> getCreatedTaskByuserFilter(long UserId, long strUserName, String strQuery, int intAssignId) {
        ArrayList<TaskMasterBean> arrTaskMasterBean = new ArrayList<>();
        String strGroupString = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(strUserName);
        try {
            strGroupString = strGroupString.replace(",", "','");
            strGroupString = "'" + strGroupString + "'";
        } catch (Exception e) {
        }
        DBHELPER mDBHelper = new DBHELPER(context);
        SQLiteDatabase myDataBase = mDBHelper.getWritableDatabase();
        if (intAssignId != 0) {
            String strSelectquery = null;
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
            myDataBase.close();
            return arrTaskMasterBean;
        }


        String strSelectquery = null;
        if (strUserName != 0) {
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and " +
                    " ( TaskMaster.UserId=" + strUserName + " )  and TaskMaster.ProgressStatus!='common' and TaskMaster.DeleteStatus='false' and  " +
                    "TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and " +
                    " ( TaskMaster.UserId=" + strUserName + "  or AssignIds in(" + strGroupString + "))   and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
        } else {
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " " +
                    " and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and" +
                    " TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
        }

        Log.e("SQL ", strSelectquery);

        strSelectquery = strSelectquery + "  order by Temp.ReDueDate";
        Cursor cTime = myDataBase.rawQuery(strSelectquery, null);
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
        myDataBase.close();

        strSelectquery = null;
        if (strUserName != 0) {
            strSelectquery = "SELECT  UserMaster.Name as 'CreateName',Temp.* from (SELECT  TaskMaster.*,UserMaster.Name as    'AssignName'" +
                    " FROM TaskMaster ,UserMaster where  TaskMaster.CreatedBy=" + UserId + " and " +
                    " ( TaskMaster.UserId=" + strUserName + " )   and TaskMaster.TaskId not in (" + taskId + ")  and TaskMaster.ProgressStatus='common' and TaskMaster.DeleteStatus='false' and  TaskMaster.UserId=UserMaster.UserId) as Temp,UserMaster where UserMaster.UserId=Temp.CreatedBy  " + strQuery + " COLLATE NOCASE   ";
        } else {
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
                arrTaskMasterBean.add(taskMasterBean);
                cTime.moveToNext();

            }
        }
        myDataBase.close();

        return arrTaskMasterBean;
    }
}
