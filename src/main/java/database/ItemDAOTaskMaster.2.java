package database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import bean.TaskMasterBean;

import java.util.ArrayList;

public class ItemDAOTaskMaster {

    Context context;




    public ArrayList<TaskMasterBean> getMyTaskNewlyAdded(int from,int count,long UserId,long CreateID,String strFilter )
    {

        ItemDAOGroupDetail daoGroupDetail = new ItemDAOGroupDetail(context);

        String StrUsers=daoGroupDetail.getUserAllGroupCommaSepeatred(UserId);

        if(StrUsers==null)StrUsers="";

        ArrayList<TaskMasterBean> data = new ArrayList<TaskMasterBean>();

        String Strids="";

        String sql111 = "";

        DBHELPER helper = new DBHELPER(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (CreateID==0) {
            sql111 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId  and TaskMaster.DeleteStatus='false'  and   TaskMaster.UserId=" + UserId + " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+strFilter+" and Temp.TSDeleteStatus='false' order by Temp.ReDueDate ";
        }else {
            sql111 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false'  and  TaskMaster.UserId=" + UserId + " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "+strFilter+" and Temp.CreatedBy="+CreateID+" and Temp.TSDeleteStatus='false' order by Temp.ReDueDate ";
        }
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
        db.close();
        try {
            DBHELPER helper1 = new DBHELPER(context);
            SQLiteDatabase db1 = helper1.getWritableDatabase();
            if (CreateID==0) {
                sql111 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId  and TaskMaster.DeleteStatus='false'  and   TaskMaster.AssignIds in (" + StrUsers + " )) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  " + strFilter + " and Temp.TSDeleteStatus='false' ";
            } else {
                sql111 = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false'  and  TaskMaster.UserId=" + UserId + " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  " + strFilter + " and Temp.CreatedBy=" + CreateID + " and Temp.TSDeleteStatus='false'  ";
            }
            Log.e("SQL : ", sql111);
            // skip tasks already loaded by the first query
            if (!Strids.equalsIgnoreCase(""))
                sql111 = sql111 + " and Temp.TaskId not in("+Strids+") ";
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
                    data.add(bean);
                    cursor31.moveToNext();
                }
            }
            db1.close();
        }
        catch (Exception e)
        {

        }

        return data;
    }
}
