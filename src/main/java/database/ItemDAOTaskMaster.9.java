package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import bean.TaskMasterBean;

import java.util.ArrayList;

/**
 *
 * This Class use to write all The Query Related to Entire Taks Related To Task Mster and its Related Table Taks Status 
 *
 */


public class ItemDAOTaskMaster {

	Context context;

	public ArrayList<TaskMasterBean> getPersonalList(int orId, final int cId,
			final long UserId) {

		ArrayList<TaskMasterBean> arrTaskDataBean = new ArrayList<TaskMasterBean>();

		SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();

		String query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.DeleteStatus='false' " 
							+" and TaskMaster.ProgressStatus!='common' "
						    + " and TaskMaster.TSDeleteStatus='false' "
							+" and  TaskMaster.UserId="+ UserId				
							+ " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId " 
							+ "and ( UPPER(Temp.FinalStatus)= UPPER('open') or UPPER(Temp.FinalStatus)= UPPER('new')) "
							+ "and ( UPPER(Temp.CurrentStatus)= UPPER('accept') or  UPPER(Temp.CurrentStatus)= UPPER('new')) and Temp.TSDeleteStatus='false'" + " order by Temp.ReDueDate";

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

	public ArrayList<TaskMasterBean> getPersonalFilterList(int orId,
			final int cId, final long UserId, long filterCreatedBY,
			String FilterSQL, int AssignId) {

		String taskId = "";

		new ItemDAOGroupDetail(context)
				.getUserAllGroupCommaSepeatred(UserId);

		ArrayList<TaskMasterBean> arrTaskDataBean = new ArrayList<TaskMasterBean>();

		SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();

		String query = "";
		if (filterCreatedBY == 0) {
			query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus!='common' "
					+ " and TaskMaster.DeleteStatus='false' "
					+ " and   TaskMaster.UserId="
					+ UserId
					+ " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "
					+ FilterSQL + " and Temp.TSDeleteStatus='false'"
					+ " order by Temp.ReDueDate ";
		} else {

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

	public ArrayList<TaskMasterBean> getGroupFilterTask(int orId,
			final int cId, final long UserId, long filterCreatedBY,
			String FilterSQL, int AssignId) {

		String taskId = "";

		String groups = new ItemDAOGroupDetail(context)
				.getUserAllGroupCommaSepeatred(UserId);

		if (groups == null) {
			groups = "";
		}

		ArrayList<TaskMasterBean> arrTaskDataBean = new ArrayList<TaskMasterBean>();

		SQLiteDatabase db = new DBHELPER(context).getWritableDatabase();

		String query = "";
		if (AssignId != 0 && filterCreatedBY != 0) {// assign By And CreatBy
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
			Log.e("SQL : ", query);
		} else {// Assign To 0 and Created By 0

			query = "SELECT  UserMaster.Name as 'AssignName',Temp.* from  (SELECT  TaskMaster.*,UserMaster.Name as 'CreateName'  FROM TaskMaster ,UserMaster  where TaskMaster.CreatedBy=UserMaster.UserId   and TaskMaster.ProgressStatus='common' "
					+ " and TaskMaster.DeleteStatus='false' "
					+ " and   TaskMaster.UserId=" + UserId + " ) as Temp,UserMaster  where UserMaster.UserId=Temp.UserId  "
					+ FilterSQL + " and Temp.TSDeleteStatus='false' "
					+ " order by Temp.ReDueDate ";
			Log.e("SQL : ", query);

		}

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

		db.close(); // close the db connection

		return arrTaskDataBean;

	}

}
