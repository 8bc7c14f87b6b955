/*
 * Maps the UserMaster table in the local SQLite database to UserMasterBean objects and back, and
 * builds paired id and name lists of users for selection and filtering. Each method opens a fresh
 * handle through DBHELPER. Every method that builds a bean reads the same nineteen columns in
 * constructor order, then sets DepartmentIds separately. Users are selected by client and
 * organization (optionally by department), by a minimum AccessLavel, or by overlap between a
 * user's DepartmentIds and the current user's department ids from Common. Deleted users are
 * excluded by comparing DeleteStatus with the text 'false', but not every query applies that
 * filter.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import bean.UserGetBean;
import bean.UserMasterBean;

import com.ralvevio.Common;

import java.util.ArrayList;

public class ItemDAOUserMaster {
	Context context;
	
	public ItemDAOUserMaster(Context context) {
		this.context=context;

		// Opens a writable database once at construction; the handle is not stored, and each
		// method opens its own.
		DBHELPER rightHelper = new DBHELPER(context);
		SQLiteDatabase rightDB = rightHelper.getWritableDatabase();
	}
	
	/**
	 * Writes twenty bean fields, DepartmentIds included, as one UserMaster row and returns the new
	 * row id, or -1 when SQLiteDatabase.insert fails. Keys must match the column names exactly,
	 * including the spelling AccessLavel.
	 */
	public long insertRecord(UserMasterBean UserMaster) {

		DBHELPER rightHelper = new DBHELPER(context);
		SQLiteDatabase rightDB = rightHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("UserId", UserMaster.UserId);
		values.put("CreatedBy", UserMaster.CreatedBy);
		values.put("AccessLavel", UserMaster.AccessLavel);
		values.put("ClientId", UserMaster.ClientId);
		values.put("OrganizationId", UserMaster.OrganizationId);
		values.put("DepartmentId", UserMaster.DepartmentId);
		values.put("RoleName", UserMaster.RoleName);
		values.put("UserType", UserMaster.UserType);
		values.put("UserName", UserMaster.UserName);
		values.put("Password", UserMaster.Password);
		values.put("Name", UserMaster.Name);
		values.put("Address", UserMaster.Address);
		values.put("MobileNo", UserMaster.MobileNo);
		values.put("IsActive", UserMaster.IsActive);
		values.put("DeleteStatus", UserMaster.DeleteStatus);
		values.put("CanCreateUser", UserMaster.CanCreateUser);
		values.put("CanAssignTask", UserMaster.CanAssignTask);
		values.put("Image", UserMaster.Image);
		values.put("LastSeen", UserMaster.LastSeen);
		values.put("DepartmentIds", UserMaster.DepartmentIds);

		long recordId = rightDB.insert("UserMaster", null, values);
		rightDB.close();

		return recordId;
	}

	/**
	 * Lists non-deleted users of one client and organization, ordered by Name; no matching rows
	 * gives an empty list, not null.
	 */
	public ArrayList<UserMasterBean> getAllUserList(int clientId,int orgId) {

		String query = "SELECT * FROM UserMaster where ClientId=" + clientId
				+ " and OrganizationId=" + orgId +
				" and DeleteStatus='false' order by Name";

		ArrayList<UserMasterBean> rightBeans = new ArrayList<UserMasterBean>();

		SQLiteDatabase rightDB = new DBHELPER(this.context)
				.getWritableDatabase();
		Cursor cursor = rightDB.rawQuery(query, null);

		if (cursor != null && cursor.moveToFirst())
			for (int index = 0; index < cursor.getCount(); index++) {

				// The arguments are positional, so a column added to the bean must be added in the
				// same place in every method that builds one.
				UserMasterBean obj = new UserMasterBean(
						cursor.getLong(cursor.getColumnIndex("UserId")), 
						cursor.getLong(cursor.getColumnIndex("CreatedBy")), 
						cursor.getInt(cursor.getColumnIndex("AccessLavel")), 
						cursor.getInt(cursor.getColumnIndex("ClientId")), 
						cursor.getInt(cursor.getColumnIndex("OrganizationId")), 
						cursor.getInt(cursor.getColumnIndex("DepartmentId")), 
						cursor.getString(cursor.getColumnIndex("RoleName")), 
						cursor.getString(cursor.getColumnIndex("UserType")), 
						cursor.getString(cursor.getColumnIndex("UserName")), 
						cursor.getString(cursor.getColumnIndex("Password")), 
						cursor.getString(cursor.getColumnIndex("Name")), 
						cursor.getString(cursor.getColumnIndex("Address")), 
						cursor.getString(cursor.getColumnIndex("MobileNo")), 
						cursor.getString(cursor.getColumnIndex("IsActive")), 
						cursor.getString(cursor.getColumnIndex("DeleteStatus")), 
						cursor.getString(cursor.getColumnIndex("CanCreateUser")), 
						cursor.getString(cursor.getColumnIndex("CanAssignTask")), 
						cursor.getString(cursor.getColumnIndex("Image")),
						cursor.getLong(cursor.getColumnIndex("LastSeen"))
						);
				// DepartmentIds is not a constructor argument, so it is set afterwards;
				// Cursor.getString gives null here when the column is null.
				obj.DepartmentIds=cursor.getString(cursor.getColumnIndex("DepartmentIds"));
				rightBeans.add(obj);
				cursor.moveToNext();
			}

		rightDB.close();
		return rightBeans;
	}
	/**
	 * Adds a DepartmentId match to the getAllUserList filter. There is no ORDER BY, so rows come
	 * back in whatever order SQLite returns them.
	 */
	public ArrayList<UserMasterBean> getAllUserListDepartment(int clientId,int orgId,int departmentId) {

		String query = "SELECT * FROM UserMaster where ClientId=" + clientId
				+ " and OrganizationId=" + orgId + " and DepartmentId="+departmentId+
				" and DeleteStatus='false'";

		ArrayList<UserMasterBean> rightBeans = new ArrayList<UserMasterBean>();

		SQLiteDatabase rightDB = new DBHELPER(this.context)
				.getWritableDatabase();
		Cursor cursor = rightDB.rawQuery(query, null);

		if (cursor != null && cursor.moveToFirst())
			for (int index = 0; index < cursor.getCount(); index++) {

				UserMasterBean obj = new UserMasterBean(
						cursor.getLong(cursor.getColumnIndex("UserId")),
						cursor.getLong(cursor.getColumnIndex("CreatedBy")),
						cursor.getInt(cursor.getColumnIndex("AccessLavel")),
						cursor.getInt(cursor.getColumnIndex("ClientId")),
						cursor.getInt(cursor.getColumnIndex("OrganizationId")),
						cursor.getInt(cursor.getColumnIndex("DepartmentId")),
						cursor.getString(cursor.getColumnIndex("RoleName")),
						cursor.getString(cursor.getColumnIndex("UserType")),
						cursor.getString(cursor.getColumnIndex("UserName")),
						cursor.getString(cursor.getColumnIndex("Password")),
						cursor.getString(cursor.getColumnIndex("Name")),
						cursor.getString(cursor.getColumnIndex("Address")),
						cursor.getString(cursor.getColumnIndex("MobileNo")),
						cursor.getString(cursor.getColumnIndex("IsActive")),
						cursor.getString(cursor.getColumnIndex("DeleteStatus")),
						cursor.getString(cursor.getColumnIndex("CanCreateUser")),
						cursor.getString(cursor.getColumnIndex("CanAssignTask")),
						cursor.getString(cursor.getColumnIndex("Image")),
						cursor.getLong(cursor.getColumnIndex("LastSeen"))
				);
				obj.DepartmentIds=cursor.getString(cursor.getColumnIndex("DepartmentIds"));
				rightBeans.add(obj);
				cursor.moveToNext();
			}

		rightDB.close();
		return rightBeans;
	}

	/**
	 * Returns a bean for the first row with this UserId, or null when none matches; the cursor and
	 * database are closed on both paths.
	 */
	public UserMasterBean getUser(long UserId) {
	

		ArrayList<UserMasterBean> rightBeans = new ArrayList<UserMasterBean>();
		SQLiteDatabase rightDB = new DBHELPER(this.context).getWritableDatabase();
		Cursor cursor = rightDB.rawQuery("SELECT * FROM UserMaster where UserId="+UserId, null);

		if (cursor != null && cursor.moveToFirst()){
			if(cursor.getCount()>0)
			{
				{
					UserMasterBean obj = new UserMasterBean(cursor.getLong(cursor
							.getColumnIndex("UserId")), 
							cursor.getLong(cursor
							.getColumnIndex("CreatedBy")), 
							cursor.getInt(cursor
									.getColumnIndex("AccessLavel")), 
									cursor.getInt(cursor
											.getColumnIndex("ClientId")), 
											cursor.getInt(cursor
													.getColumnIndex("OrganizationId")), 
													cursor.getInt(cursor
															.getColumnIndex("DepartmentId")), 
															cursor.getString(cursor
																	.getColumnIndex("RoleName")),
																	cursor.getString(cursor
																			.getColumnIndex("UserType")), 
																			cursor.getString(cursor
																					.getColumnIndex("UserName")), 
																					cursor.getString(cursor
																							.getColumnIndex("Password")), 
																							cursor.getString(cursor
																									.getColumnIndex("Name")), 
																									cursor.getString(cursor
																											.getColumnIndex("Address")), 
																											cursor.getString(cursor
																													.getColumnIndex("MobileNo")), 
																													cursor.getString(cursor
																															.getColumnIndex("IsActive")), 
																															cursor.getString(cursor
																																	.getColumnIndex("DeleteStatus")), 
																																	cursor.getString(cursor
																																			.getColumnIndex("CanCreateUser")), 
																																			cursor.getString(cursor
																																					.getColumnIndex("CanAssignTask")), 
																																					cursor.getString(cursor
																																							.getColumnIndex("Image")), 
																																							cursor.getLong(cursor
																																									.getColumnIndex("LastSeen"))
																																							);
					obj.DepartmentIds=cursor.getString(cursor.getColumnIndex("DepartmentIds"));
					rightBeans.add(obj);
					cursor.close();
					rightDB.close();
					return obj;
				}
			}
		}

		cursor.close();
		rightDB.close();
		return null;
	}

	/**
	 * A null where clause makes delete remove every UserMaster row; the removed count is logged.
	 */
	public void deleteRecord() {
		DBHELPER rightHelper = new DBHELPER(context);
		SQLiteDatabase rightDB = rightHelper.getWritableDatabase();

		int rows = rightDB.delete("UserMaster", null, null);

		Log.d("UserMaster Remove Rows:", "" + rows);

		rightDB.close();
	}

	/**
	 * Removes only rows whose UserId equals the argument; 0 is logged when nothing matches.
	 */
	public void deleteRecord(long userId) {
		DBHELPER rightHelper = new DBHELPER(context);
		SQLiteDatabase rightDB = rightHelper.getWritableDatabase();

		int rows = rightDB.delete("UserMaster", "UserId=" + userId, null);

		Log.d("UserMaster Remove Rows:", "" + rows);
		rightDB.close();
	}

	/**
	 * Runs the same lookup as getUser but returns only Name; an unknown id yields an empty string
	 * rather than null.
	 */
	public String getUserName(long UserId) {
	

		ArrayList<UserMasterBean> rightBeans = new ArrayList<UserMasterBean>();
		SQLiteDatabase rightDB = new DBHELPER(this.context).getWritableDatabase();
		Cursor cursor = rightDB.rawQuery("SELECT * FROM UserMaster where UserId="+UserId, null);

		if (cursor != null && cursor.moveToFirst()){
			if(cursor.getCount()>0)
			{
				{
					UserMasterBean obj = new UserMasterBean(cursor.getLong(cursor
							.getColumnIndex("UserId")), 
							cursor.getLong(cursor
							.getColumnIndex("CreatedBy")), 
							cursor.getInt(cursor
									.getColumnIndex("AccessLavel")), 
									cursor.getInt(cursor
											.getColumnIndex("ClientId")), 
											cursor.getInt(cursor
													.getColumnIndex("OrganizationId")), 
													cursor.getInt(cursor
															.getColumnIndex("DepartmentId")), 
															cursor.getString(cursor
																	.getColumnIndex("RoleName")),
																	cursor.getString(cursor
																			.getColumnIndex("UserType")), 
																			cursor.getString(cursor
																					.getColumnIndex("UserName")), 
																					cursor.getString(cursor
																							.getColumnIndex("Password")), 
																							cursor.getString(cursor
																									.getColumnIndex("Name")), 
																									cursor.getString(cursor
																											.getColumnIndex("Address")), 
																											cursor.getString(cursor
																													.getColumnIndex("MobileNo")), 
																													cursor.getString(cursor
																															.getColumnIndex("IsActive")), 
																															cursor.getString(cursor
																																	.getColumnIndex("DeleteStatus")), 
																																	cursor.getString(cursor
																																			.getColumnIndex("CanCreateUser")), 
																																			cursor.getString(cursor
																																					.getColumnIndex("CanAssignTask")), 
																																					cursor.getString(cursor
																																							.getColumnIndex("Image")), 
																																							cursor.getLong(cursor
																																									.getColumnIndex("LastSeen"))
																																							);
					obj.DepartmentIds=cursor.getString(cursor.getColumnIndex("DepartmentIds"));
					rightBeans.add(obj);
					cursor.close();
					rightDB.close();
					return obj.Name;
				}
			}
		}

		cursor.close();
		rightDB.close();
		return "";
	}

	/**
	 * Collects the id and name of every user whose AccessLavel is at least the argument, with no
	 * client, organization or delete-status filter. With accessLavel 2, users at levels 2 and 3
	 * are included and level 1 is not.
	 */
	public UserGetBean getUserList(int accessLavel) {
	
		
		UserGetBean userBeann = new UserGetBean();

		SQLiteDatabase rightDB = new DBHELPER(this.context).getWritableDatabase();
		Cursor cursor = rightDB.rawQuery("SELECT * FROM UserMaster where AccessLavel>="+accessLavel, null);

		if (cursor != null && cursor.moveToFirst())
		{
			for (int index = 0; index < cursor.getCount(); index++) 
			{
				// UserIds and UserNames are appended together on each pass, so the entries added
				// for a row sit at matching positions in both lists.
				userBeann.UserIds.add(cursor.getLong(cursor
						.getColumnIndex("UserId")));

				userBeann.UserNames.add(cursor.getString(cursor
						.getColumnIndex("Name")));
				cursor.moveToNext();
			}
		}

		rightDB.close();
		return userBeann;
	}


	/**
	 * Builds the choices for a user filter: an "All" entry with id 0, then users at or above
	 * accessLavel, ordered by Name, who share at least one department with the current user.
	 */
	public UserGetBean getUserListForFilter(int accessLavel) {

		// The current user's department ids come from Common as a comma-separated string; split
		// turns "2,5" into {"2","5"}.
		String departmentIds=Common.getDepartmentIds(context);
		String[] departmentArray=departmentIds.split(",");

		UserGetBean userBeann = new UserGetBean();

		// Added before any row is read, so the result always holds at least this entry, even when
		// no user qualifies.
		userBeann.UserIds.add(0L);
		userBeann.UserNames.add("All");
		SQLiteDatabase rightDB = new DBHELPER(this.context).getWritableDatabase();
		Cursor cursor;
		// Deleted users are left out only when the client id is 3; for any other client, rows with
		// every DeleteStatus are listed.
		if(Common.getClientId(this.context) ==3)
			 cursor = rightDB.rawQuery("SELECT * FROM UserMaster where AccessLavel>="+accessLavel
					 +"  and DeleteStatus='false' order by Name", null);

		else
			cursor = rightDB.rawQuery("SELECT * FROM UserMaster where AccessLavel>="+accessLavel
					+"  order by Name", null);

		if (cursor != null && cursor.moveToFirst())
		{
			for (int index = 0; index < cursor.getCount(); index++)
			{
				long userId=cursor.getLong(cursor
						.getColumnIndex("UserId"));
				String name=cursor.getString(cursor
						.getColumnIndex("Name"));
				String deleteStatus=cursor.getString(cursor
						.getColumnIndex("DeleteStatus"));
				Log.d("VK",deleteStatus);
				String userDepartmentIds = cursor.getString(cursor
						.getColumnIndex("DepartmentIds"));
				// Users whose DepartmentIds column is null are skipped, because they have no ids
				// to compare.
				if(userDepartmentIds!=null)
				{
					boolean isSameDepartment = isSameDepartment(userDepartmentIds, departmentArray);
					if (isSameDepartment) {
						userBeann.UserIds.add(userId);
						userBeann.UserNames.add(name);
					}
				}

				cursor.moveToNext();
			}
		}

		rightDB.close();
		return userBeann;
	}

	/**
	 * Returns true as soon as any id in the user's comma-separated DepartmentIds equals any entry
	 * of departmentArray. For example, "5,9" against {"2","5"} matches on "5" and gives true; with
	 * no common entry the result is false.
	 */
	private boolean isSameDepartment(String userDepartmentIds, String[] departmentArray) {
		String[] userDepartmentIdArray=userDepartmentIds.split(",");
		for(String ud:departmentArray)
		{
			for(String uds:userDepartmentIdArray)
			{
				// This is plain string equality with no trimming or number parsing, so " 5" does
				// not match "5".
				if(uds.equals(ud))
					return true;
			}
		}
		return false;
	}

	/**
	 * Like getAllUserList, but also keeps only users whose AccessLavel is at least the argument;
	 * accessLavel 2 drops level-1 users.
	 */
	public ArrayList<UserMasterBean> getAllUserListBelow(int clientId,int orgId,int accessLavel) {

		String query = "SELECT * FROM UserMaster where ClientId=" + clientId
				+ " and OrganizationId=" + orgId +
				" and DeleteStatus='false' and AccessLavel>="+accessLavel+" order by Name ";

		ArrayList<UserMasterBean> rightBeans = new ArrayList<UserMasterBean>();

		SQLiteDatabase rightDB = new DBHELPER(this.context)
				.getWritableDatabase();
		Cursor cursor = rightDB.rawQuery(query, null);

		if (cursor != null && cursor.moveToFirst())
			for (int index = 0; index < cursor.getCount(); index++) {

				UserMasterBean obj = new UserMasterBean(
						cursor.getLong(cursor.getColumnIndex("UserId")),
						cursor.getLong(cursor.getColumnIndex("CreatedBy")),
						cursor.getInt(cursor.getColumnIndex("AccessLavel")),
						cursor.getInt(cursor.getColumnIndex("ClientId")),
						cursor.getInt(cursor.getColumnIndex("OrganizationId")),
						cursor.getInt(cursor.getColumnIndex("DepartmentId")),
						cursor.getString(cursor.getColumnIndex("RoleName")),
						cursor.getString(cursor.getColumnIndex("UserType")),
						cursor.getString(cursor.getColumnIndex("UserName")),
						cursor.getString(cursor.getColumnIndex("Password")),
						cursor.getString(cursor.getColumnIndex("Name")),
						cursor.getString(cursor.getColumnIndex("Address")),
						cursor.getString(cursor.getColumnIndex("MobileNo")),
						cursor.getString(cursor.getColumnIndex("IsActive")),
						cursor.getString(cursor.getColumnIndex("DeleteStatus")),
						cursor.getString(cursor.getColumnIndex("CanCreateUser")),
						cursor.getString(cursor.getColumnIndex("CanAssignTask")),
						cursor.getString(cursor.getColumnIndex("Image")),
						cursor.getLong(cursor.getColumnIndex("LastSeen"))
				);
				obj.DepartmentIds=cursor.getString(cursor.getColumnIndex("DepartmentIds"));
				rightBeans.add(obj);
				cursor.moveToNext();
			}

		rightDB.close();
		return rightBeans;
	}
}
