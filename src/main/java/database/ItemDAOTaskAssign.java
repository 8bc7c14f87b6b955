/*
 * Reads and writes the TaskAssignDetail table, where each row links a task to an assigned user and
 * carries acceptance, deletion and status fields. Every method builds its own DBHELPER from a
 * context, opens a writable database, runs one insert, delete or query, and closes the database
 * before returning, so no database handle is shared between calls. Query methods copy each cursor
 * row into a new TaskAssignDetailBean. The list views also join TaskMaster for the task name,
 * creator and status, and join UserMaster twice: once for the assignee's name and once for the
 * creator's name.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import bean.TaskAssignDetailBean;

import com.ralvevio.Common;

import java.util.ArrayList;

public class ItemDAOTaskAssign {
	/**
	 * Context used to build a DBHELPER in every method except getNotRespondedCount, which uses its
	 * own context parameter instead.
	 */
	Context context;

	public ItemDAOTaskAssign(Context context) {
		this.context = context;
		// Opens a writable database once at construction but does not keep the returned handle;
		// every later call opens its own.
		DBHELPER taskDbHelper = new DBHELPER(context);
		taskDbHelper.getWritableDatabase();
	}

	/**
	 * Writes one bean as a new row and returns what SQLiteDatabase.insert returns: the new row id,
	 * or -1 if the insert fails.
	 */
	public long insertRecord(TaskAssignDetailBean task) {

		DBHELPER taskDbHelper = new DBHELPER(context);
		SQLiteDatabase db = taskDbHelper.getWritableDatabase();

		ContentValues cv = new ContentValues();

		// RecId is written explicitly from the bean rather than left for the database to assign,
		// so the caller decides the key.
		cv.put("RecId", task.RecId);
		cv.put("TaskId", (task.TaskId));
		cv.put("UserId", (task.UserId));
		cv.put("AssignDate", (task.AssignDate));
		cv.put("AcceptDate",(task.AcceptDate));

		cv.put("AcceptStatus",(task.AcceptStatus));
		cv.put("DeleteStatus",(task.DeleteStatus));
		cv.put("AcceptReason",(task.AcceptReason));
		cv.put("IsActive",(task.IsActive));
		cv.put("TaskReport",(task.TaskReport));
		cv.put("UserTaskStatus",(task.UserTaskStatus));
		cv.put("TaskStatusDate",(task.TaskStatusDate));
		cv.put("User_Status",(task.User_Status));
		cv.put("ReDueDate",(task.ReDueDate));
		long id = 0;
		id = db.insert("TaskAssignDetail", null, cv);
	
		// Closed right after the insert, so this helper instance is not reused; the next call
		// builds a fresh one.
		db.close();
		
		return id;

	}
	
	 /**
	  * Returns every row whose RecId equals recId. The result is an empty list, never null, when
	  * nothing matches.
	  */
	 public  ArrayList<TaskAssignDetailBean> getTaskAssign(long recId)
	 {	 	
		 ArrayList<TaskAssignDetailBean> arrayList = new ArrayList<TaskAssignDetailBean>();
		 DBHELPER taskDbHelper = new DBHELPER(context);
		 SQLiteDatabase db = taskDbHelper.getWritableDatabase();
		 Cursor cursor =null;
		 // Plain SELECT *, so every TaskAssignDetail column exists in the cursor and each
		 // getColumnIndex lookup below finds its column.
		 cursor =db.rawQuery("SELECT * from TaskAssignDetail where RecId="+recId , null);		
			
		
		 if(cursor!=null)
			{
			// moveToFirst returns false on an empty result, which skips the loop and leaves the
			// list empty.
			if (cursor.moveToFirst())	{
				
					// The loop runs getCount times and advances at the end of each pass. With 3
					// rows, passes 0, 1 and 2 read rows 1 to 3, and the last moveToNext leaves the
					// cursor past the end as the loop stops.
					for (int i = 0; i < cursor.getCount(); i++)
					{
							 TaskAssignDetailBean items=new  TaskAssignDetailBean();
						     items.RecId=cursor.getLong(cursor.getColumnIndex("RecId"));
						     items.TaskId=cursor.getLong(cursor.getColumnIndex("TaskId"));
						     items.UserId=cursor.getLong(cursor.getColumnIndex("UserId"));
						     items.AssignDate=cursor.getLong(cursor.getColumnIndex("AssignDate"));
						     items.AcceptDate=cursor.getLong(cursor.getColumnIndex("AcceptDate"));
						      items.AcceptStatus=cursor.getString(cursor.getColumnIndex("AcceptStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.AcceptReason=cursor.getString(cursor.getColumnIndex("AcceptReason"));
						      items.IsActive=cursor.getString( cursor.getColumnIndex("IsActive"));
						      items.TaskReport=cursor.getString(cursor.getColumnIndex("TaskReport"));
						      items.UserTaskStatus=cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.User_Status=cursor.getString(cursor.getColumnIndex("User_Status"));
						      items.ReDueDate=cursor.getLong(cursor.getColumnIndex("ReDueDate"));
						      arrayList.add(items);

						    cursor.moveToNext();
					 }

				}

			}
		 db.close();
		 return arrayList;
	 	 
	 }
	 
	 
	 /**
	  * Same row mapping as getTaskAssign, but matches on the task and assignee pair and returns
	  * every matching row as a list. getTaskAssignToUser runs the same query but returns only the
	  * first row.
	  */
	 public  ArrayList<TaskAssignDetailBean> getTaskAssignFromTaskIDandUserId(long TaskId , long UserId)
	 {
		 
		 ArrayList<TaskAssignDetailBean> arrayList = new ArrayList<TaskAssignDetailBean>();
		 DBHELPER taskDbHelper = new DBHELPER(context);
		 SQLiteDatabase db = taskDbHelper.getWritableDatabase();
		 Cursor cursor =null;
		 cursor =db.rawQuery("SELECT * from TaskAssignDetail where TaskId="+TaskId +" and UserId="+UserId , null);
		 	
			
		
		 if(cursor!=null)
			{
			if (cursor.moveToFirst())	{
				
					for (int i = 0; i < cursor.getCount(); i++)
					{
							 TaskAssignDetailBean items=new  TaskAssignDetailBean();
						     items.RecId=cursor.getLong(cursor.getColumnIndex("RecId"));
						     items.TaskId=cursor.getLong(cursor.getColumnIndex("TaskId"));
						     items.UserId=cursor.getLong(cursor.getColumnIndex("UserId"));
						     items.AssignDate=cursor.getLong(cursor.getColumnIndex("AssignDate"));
						     items.AcceptDate=cursor.getLong(cursor.getColumnIndex("AcceptDate"));
						      items.AcceptStatus=cursor.getString(cursor.getColumnIndex("AcceptStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.AcceptReason=cursor.getString(cursor.getColumnIndex("AcceptReason"));
						      items.IsActive=cursor.getString( cursor.getColumnIndex("IsActive"));
						      items.TaskReport=cursor.getString(cursor.getColumnIndex("TaskReport"));
						      items.UserTaskStatus=cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.User_Status=cursor.getString(cursor.getColumnIndex("User_Status"));
						      items.ReDueDate=cursor.getLong(cursor.getColumnIndex("ReDueDate"));
						      arrayList.add(items);

						    cursor.moveToNext();
					 }

				}

			}
		 db.close();
		return arrayList;
		 
	 }
	
	 
	 /**
	  * Builds the list of assignments a user can see: rows where the user is the assignee, or
	  * where the user created the task. Rows marked deleted are dropped, and so are tasks whose
	  * ProgressStatus is Common.
	  */
	 public  ArrayList<TaskAssignDetailBean> getTaskAssignList(long userId)
	 {
		 
		 ArrayList<TaskAssignDetailBean> arrayList = new ArrayList<TaskAssignDetailBean>();
		 DBHELPER taskDbHelper = new DBHELPER(context);
		 SQLiteDatabase db = taskDbHelper.getWritableDatabase();
		 Cursor cursor =null;
		 
		 String qry= "SELECT " +
                        " UserMaster.Name as 'CreatedByNm' ,Temp.* from (" +
                        "SELECT  TaskAssignDetail.* ,TaskMaster.TaskName,TaskMaster.CreatedBy,UserMaster.Name " +
                        "  from TaskAssignDetail ,TaskMaster,UserMaster\n" +
                        " where  TaskAssignDetail.TaskId=TaskMaster.TaskId and  UserMaster.UserId=TaskAssignDetail.UserId and ( TaskAssignDetail.UserId="+userId +" or TaskMaster.CreatedBy="+userId +")" +
                                " order by TaskAssignDetail.AssignDate desc) as Temp,UserMaster " +
                                "where Temp.CreatedBy=UserMaster.CreatedBy";
		 
		 // The inner SELECT joins each assignment to its task by TaskId and to the assignee's
		 // UserMaster row, keeping rows where DeleteStatus is the text 'false'. The outer query
		 // joins UserMaster again on the task creator, and renames that name to CreatedByNm so it
		 // does not clash with the inner Name column.
		 qry=" SELECT " +
                 " UserMaster.Name as 'CreatedByNm' ,Temp.* from (" +
                 "SELECT  TaskAssignDetail.* ,TaskMaster.ProgressStatus,TaskMaster.TaskName,TaskMaster.CreatedBy,UserMaster.Name " +
                 " from TaskAssignDetail ,TaskMaster,UserMaster  " +
                 "  where  TaskAssignDetail.TaskId=TaskMaster.TaskId and  UserMaster.UserId=TaskAssignDetail.UserId       " +
                 "and ( TaskAssignDetail.UserId="+userId +" or TaskMaster.CreatedBy="+userId +") " +
                 "and TaskAssignDetail.DeleteStatus='false'   " +
                 "order by TaskAssignDetail.AssignDate desc) as Temp,UserMaster where Temp.CreatedBy=UserMaster.UserId ";
		   
		  cursor =db.rawQuery(qry, null);	
		 
			
		
		 if(cursor!=null)
			{
			// Because both joins are inner joins, an assignment whose task, assignee or creator
			// has no matching row is absent from the cursor entirely.
			if (cursor.moveToFirst())	{
				
					for (int i = 0; i < cursor.getCount(); i++)
					{
							 TaskAssignDetailBean items=new  TaskAssignDetailBean();
						     items.RecId=cursor.getLong(cursor.getColumnIndex("RecId"));
						     items.TaskId=cursor.getLong(cursor.getColumnIndex("TaskId"));
						     items.UserId=cursor.getLong(cursor.getColumnIndex("UserId"));
						     items.AssignDate=cursor.getLong(cursor.getColumnIndex("AssignDate"));
						     items.AcceptDate=cursor.getLong(cursor.getColumnIndex("AcceptDate"));
						      items.AcceptStatus=cursor.getString(cursor.getColumnIndex("AcceptStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.AcceptReason=cursor.getString(cursor.getColumnIndex("AcceptReason"));
						      items.IsActive=cursor.getString( cursor.getColumnIndex("IsActive"));
						      items.TaskReport=cursor.getString(cursor.getColumnIndex("TaskReport"));
						      items.UserTaskStatus=cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      // TaskName and Name come only from the joined query, and are not
						      // filled in by getTaskAssign or getTaskAssignToUser.
						      items.tsnm=cursor.getString(cursor.getColumnIndex("TaskName"));
						      // Name is the assignee's name from the inner select. The creator's
						      // name arrives separately as CreatedByNm.
						      items.username=cursor.getString(cursor.getColumnIndex("Name"));
						      items.User_Status=cursor.getString(cursor.getColumnIndex("User_Status"));
						      items.ReDueDate=cursor.getLong(cursor.getColumnIndex("ReDueDate"));
						      items.CreatedByNm=cursor.getString(cursor.getColumnIndex("CreatedByNm"));
						      items.ProgressStatus=cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                            // tasks whose progress status is "Common" are left out
                            if(items.ProgressStatus!=null && items.ProgressStatus.equalsIgnoreCase("Common")){
                                Log.d("iii","iii");
                            }else{
                                arrayList.add(items);
                            }


						    cursor.moveToNext();
					 }

				}

			}
		 db.close();
		return arrayList;
		 
	 }
	 
	 
	 /**
	  * Lists only tasks assigned to the user, not tasks the user created, whose task FinalStatus
	  * is NEW in any letter case and whose assignment is not marked deleted. No ProgressStatus
	  * filter is applied here.
	  */
	 public  ArrayList<TaskAssignDetailBean> getNotRespondedTaskAssignList(long userId)
	 {
		 ArrayList<TaskAssignDetailBean> arrayList = new ArrayList<TaskAssignDetailBean>();
		 DBHELPER taskDbHelper = new DBHELPER(context);
		 SQLiteDatabase db = taskDbHelper.getWritableDatabase();
		 Cursor cursor =null;

       String qry= "SELECT " +
                       " UserMaster.Name as 'CreatedByNm' ,Temp.* from (" +
                       "SELECT  TaskAssignDetail.* ,TaskMaster.TaskName,TaskMaster.CreatedBy,UserMaster.Name " +
                       "  from TaskAssignDetail ,TaskMaster,UserMaster\n" +
                       " where  TaskAssignDetail.TaskId=TaskMaster.TaskId and  UserMaster.UserId=TaskAssignDetail.UserId and ( TaskAssignDetail.UserId="+userId +" or TaskMaster.CreatedBy="+userId +")" +
               " order by TaskAssignDetail.AssignDate desc) as Temp,UserMaster " +
               "where Temp.CreatedBy=UserMaster.CreatedBy";
		 
		 qry=" SELECT " +
                 " UserMaster.Name as 'CreatedByNm' ,Temp.* from (" +
                 "SELECT  TaskAssignDetail.* ,TaskMaster.TaskName,TaskMaster.CreatedBy,UserMaster.Name " +
                 " from TaskAssignDetail ,TaskMaster,UserMaster  " +
                 "  where  TaskAssignDetail.TaskId=TaskMaster.TaskId and  UserMaster.UserId=TaskAssignDetail.UserId       " +
                 "and ( TaskAssignDetail.UserId="+userId +")" +
                 "and UPPER(TaskMaster.FinalStatus)='NEW' and TaskAssignDetail.DeleteStatus='false'   " +
                 "order by TaskAssignDetail.AssignDate desc) as Temp,UserMaster where Temp.CreatedBy=UserMaster.UserId ";
		   
		 cursor =db.rawQuery(qry, null);
		 	
			
		
		 if(cursor!=null)
			{
			if (cursor.moveToFirst())	{
				
					for (int i = 0; i < cursor.getCount(); i++)
					{
						 	 TaskAssignDetailBean items=new  TaskAssignDetailBean();
						     items.RecId=cursor.getLong(cursor.getColumnIndex("RecId"));
						     items.TaskId=cursor.getLong(cursor.getColumnIndex("TaskId"));
						     items.UserId=cursor.getLong(cursor.getColumnIndex("UserId"));
						     items.AssignDate=cursor.getLong(cursor.getColumnIndex("AssignDate"));
						     items.AcceptDate=cursor.getLong(cursor.getColumnIndex("AcceptDate"));
						      items.AcceptStatus=cursor.getString(cursor.getColumnIndex("AcceptStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.AcceptReason=cursor.getString(cursor.getColumnIndex("AcceptReason"));
						      items.IsActive=cursor.getString( cursor.getColumnIndex("IsActive"));
						      items.TaskReport=cursor.getString(cursor.getColumnIndex("TaskReport"));
						      items.UserTaskStatus=cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.tsnm=cursor.getString(cursor.getColumnIndex("TaskName"));
						      items.username=cursor.getString(cursor.getColumnIndex("Name"));
						      items.User_Status=cursor.getString(cursor.getColumnIndex("User_Status"));
						      items.ReDueDate=cursor.getLong(cursor.getColumnIndex("ReDueDate"));
						      items.CreatedByNm=cursor.getString(cursor.getColumnIndex("CreatedByNm"));
						      arrayList.add(items);

						    cursor.moveToNext();
					 }

				}

			}
		 db.close();
		return arrayList;
		 
	 }
	 
	 
	 
	 	/**
	 	 * Runs the same query as getNotRespondedTaskAssignList, with the user id taken from
	 	 * Common.getUserId on the passed context, and returns only the row count. For the same
	 	 * user it equals the size of that list, since the list method adds every row it reads.
	 	 */
	 	public int getNotRespondedCount(Context context){

            String qry= " SELECT " +
                    " UserMaster.Name as 'CreatedByNm' ,Temp.* from (" +
                    "SELECT  TaskAssignDetail.* ,TaskMaster.TaskName,TaskMaster.CreatedBy,UserMaster.Name " +
                    " from TaskAssignDetail ,TaskMaster,UserMaster  " +
                    "  where  TaskAssignDetail.TaskId=TaskMaster.TaskId and  UserMaster.UserId=TaskAssignDetail.UserId       " +
                    "and ( TaskAssignDetail.UserId="+ Common.getUserId(context) +")" +
                    "and UPPER(TaskMaster.FinalStatus)='NEW' and TaskAssignDetail.DeleteStatus='false'   " +
                    "order by TaskAssignDetail.AssignDate desc) as Temp,UserMaster where Temp.CreatedBy=UserMaster.UserId ";

            DBHELPER taskDbHelper = new DBHELPER(context);
            SQLiteDatabase db = taskDbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery(qry,null);

            if(cursor!=null)
            {
                cursor.moveToFirst();
                // getCount gives the full result size, independent of where the cursor is
                // positioned.
                int count = cursor.getCount();
                cursor.close();
                db.close();
                return count;
            }
            // Reached only when rawQuery yields null; a query with no rows takes the branch above
            // and returns 0 from getCount.
            return 0;
        }
	 
	 /**
	  * Passing null as the where clause deletes every row in TaskAssignDetail. The removed count
	  * is only logged, not returned.
	  */
	 public void deleteRecord() {

		DBHELPER taskDbHelper = new DBHELPER(context);
		SQLiteDatabase db = taskDbHelper.getWritableDatabase();

		int rowsDeleted = 0;
		rowsDeleted = db.delete("TaskAssignDetail", null,  null);

		Log.d("TaskAssignDetailRemove", "" + rowsDeleted);
		db.close();
	}


	// Delete Record from Local Database Using id
	 public void deleteRecord(long recid) {

		DBHELPER taskDbHelper = new DBHELPER(context);
		SQLiteDatabase db = taskDbHelper.getWritableDatabase();

		int rowsDeleted = 0;
		// Removes only the rows whose RecId equals recid; the count logged is 0 when none match.
		rowsDeleted = db.delete("TaskAssignDetail",
				"RecId=" + recid, null);

		Log.d("TaskActivity Remove :", "" + rowsDeleted);
		db.close();
	}

	 /**
	  * Removes every assignment of one task across all users. For example, a task assigned to 3
	  * users loses all 3 rows in one call.
	  */
	 public void deleteTaskAssignRecord(long taskId) {

			DBHELPER taskDbHelper = new DBHELPER(context);
			SQLiteDatabase db = taskDbHelper.getWritableDatabase();

			int rowsDeleted = 0;
			rowsDeleted = db.delete("TaskAssignDetail",
					"TaskId=" + taskId, null);

			Log.d("TaskAssignDetailRemove ", "" + rowsDeleted);
			db.close();
		}
	 /**
	  * Same two-join view and Common filter as getTaskAssignList, further limited to rows whose
	  * User_Status equals userStatus exactly. Unlike getTaskAssignList, rows are not filtered on
	  * DeleteStatus. The declared return type is a raw ArrayList holding TaskAssignDetailBean
	  * items.
	  */
	 public ArrayList getTaskAssignList1(long userId,String userStatus)
	 {
		 
		 ArrayList<TaskAssignDetailBean> arrayList = new ArrayList<TaskAssignDetailBean>();
		 DBHELPER taskDbHelper = new DBHELPER(context);
		 SQLiteDatabase db = taskDbHelper.getWritableDatabase();
		 Cursor cursor =null;
		 
		 String qry= "SELECT " +
                        " UserMaster.Name as 'CreatedByNm' ,Temp.* from (" +
                        "SELECT  TaskAssignDetail.* ,TaskMaster.TaskName,TaskMaster.CreatedBy,UserMaster.Name " +
                        "  from TaskAssignDetail ,TaskMaster,UserMaster\n" +
                        " where  TaskAssignDetail.TaskId=TaskMaster.TaskId and  UserMaster.UserId=TaskAssignDetail.UserId and "  +
                                "TaskAssignDetail.User_Status='"+userStatus+"' " +
                                        "and ( TaskAssignDetail.UserId="+userId +" or TaskMaster.CreatedBy="+userId +")" +
                                " order by TaskAssignDetail.AssignDate desc) as Temp,UserMaster " +
                                "where Temp.CreatedBy=UserMaster.CreatedBy";
		 
		 // the user status is passed as a bound argument
		 qry="   SELECT " +
                 " UserMaster.Name as 'CreatedByNm' ,Temp.* from (" +
                 "SELECT  TaskAssignDetail.* ,TaskMaster.ProgressStatus,TaskMaster.TaskName,TaskMaster.CreatedBy,UserMaster.Name " +
                 " from TaskAssignDetail ,TaskMaster,UserMaster  " +
                 "  where  TaskAssignDetail.TaskId=TaskMaster.TaskId and  UserMaster.UserId=TaskAssignDetail.UserId   " +
                 "and TaskAssignDetail.User_Status=?  " +
                 "  and ( TaskAssignDetail.UserId="+userId +" or TaskMaster.CreatedBy="+userId +") " +
                        "  order by TaskAssignDetail.AssignDate desc) as Temp,UserMaster where Temp.CreatedBy=UserMaster.UserId ";
		 

		 
		  // String.valueOf on a null userStatus yields the text "null", so a null argument matches
		  // only rows whose User_Status is that literal text.
		  cursor =db.rawQuery(qry, new String[]{String.valueOf(userStatus)});	
		 
			
		
		 if(cursor!=null)
			{
			if (cursor.moveToFirst())	{
				
					for (int i = 0; i < cursor.getCount(); i++)
					{
						 	 TaskAssignDetailBean items=new  TaskAssignDetailBean();
						     items.RecId=cursor.getLong(cursor.getColumnIndex("RecId"));
						     items.TaskId=cursor.getLong(cursor.getColumnIndex("TaskId"));
						     items.UserId=cursor.getLong(cursor.getColumnIndex("UserId"));
						     items.AssignDate=cursor.getLong(cursor.getColumnIndex("AssignDate"));
						     items.AcceptDate=cursor.getLong(cursor.getColumnIndex("AcceptDate"));
						      items.AcceptStatus=cursor.getString(cursor.getColumnIndex("AcceptStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.AcceptReason=cursor.getString(cursor.getColumnIndex("AcceptReason"));
						      items.IsActive=cursor.getString( cursor.getColumnIndex("IsActive"));
						      items.TaskReport=cursor.getString(cursor.getColumnIndex("TaskReport"));
						      items.UserTaskStatus=cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.tsnm=cursor.getString(cursor.getColumnIndex("TaskName"));
						      items.username=cursor.getString(cursor.getColumnIndex("Name"));
						      items.User_Status=cursor.getString(cursor.getColumnIndex("User_Status"));
						      items.ReDueDate=cursor.getLong(cursor.getColumnIndex("ReDueDate"));
						      items.CreatedByNm=cursor.getString(cursor.getColumnIndex("CreatedByNm"));
						    items.ProgressStatus=cursor.getString(cursor.getColumnIndex("ProgressStatus"));
                            // Same rule as the Common check in getTaskAssignList: rows are kept
                            // when ProgressStatus is null or differs from Common in any letter
                            // case.
                            if(items.ProgressStatus==null || !items.ProgressStatus.equalsIgnoreCase("Common")){
                                arrayList.add(items);
                            }

						    cursor.moveToNext();
					 }

				}

			}
		 db.close();
		return arrayList;
		 
	 }
	 
	 /**
	  * Returns the first row for this task and user pair as a bean, or null when there is none.
	  * Callers must check for null before using the result.
	  */
	 public TaskAssignDetailBean getTaskAssignToUser(long UserId ,long taskId)
	 {
		 
		 ArrayList<TaskAssignDetailBean> arrayList = new ArrayList<TaskAssignDetailBean>();
		 DBHELPER taskDbHelper = new DBHELPER(context);
		 SQLiteDatabase db = taskDbHelper.getWritableDatabase();
		 Cursor cursor =null;
		 cursor =db.rawQuery("SELECT * from TaskAssignDetail where TaskId="+taskId +" and UserId="+UserId , null);
		 	
			
		
		 if(cursor!=null)
			{
			// On an empty result moveToFirst is already false, so the count test adds no extra
			// case.
			if (cursor.moveToFirst() && cursor.getCount()>0)	{
				
					for (int i = 0; i < cursor.getCount(); i++)
					{
						 	 TaskAssignDetailBean items=new  TaskAssignDetailBean();
						     items.RecId=cursor.getLong(cursor.getColumnIndex("RecId"));
						     items.TaskId=cursor.getLong(cursor.getColumnIndex("TaskId"));
						     items.UserId=cursor.getLong(cursor.getColumnIndex("UserId"));
						     items.AssignDate=cursor.getLong(cursor.getColumnIndex("AssignDate"));
						     items.AcceptDate=cursor.getLong(cursor.getColumnIndex("AcceptDate"));
						      items.AcceptStatus=cursor.getString(cursor.getColumnIndex("AcceptStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.AcceptReason=cursor.getString(cursor.getColumnIndex("AcceptReason"));
						      items.IsActive=cursor.getString( cursor.getColumnIndex("IsActive"));
						      items.TaskReport=cursor.getString(cursor.getColumnIndex("TaskReport"));
						      items.UserTaskStatus=cursor.getString(cursor.getColumnIndex("UserTaskStatus"));
						      items.DeleteStatus=cursor.getString(cursor.getColumnIndex("DeleteStatus"));
						      items.User_Status=cursor.getString(cursor.getColumnIndex("User_Status"));
						      items.ReDueDate=cursor.getLong(cursor.getColumnIndex("ReDueDate"));
						      // The cursor and database are closed before returning from inside
						      // the loop, so only the first matching row is ever read. A second
						      // row for the same pair is ignored.
						      cursor.close();
						      db.close();
						      return items;
					 }

				}

			}
		 // Reached only when no row matched. The cursor and database are closed here, and null
		 // signals "not assigned".
		 cursor.close();
		 db.close();
		return null;
		 
	 }
	
}
