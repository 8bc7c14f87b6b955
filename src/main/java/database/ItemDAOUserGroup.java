/*
 * Reads and writes the UserGroup table in the local SQLite database, turning GroupBean fields into
 * rows and rows back into GroupBean objects. Each method opens its own handle through DBHELPER
 * instead of keeping one in a field. Group listing depends on Common for the current role and user
 * id. For any role other than Admin it also depends on ItemDAOGroupDetail for that user's
 * comma-separated group ids.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import bean.GroupBean;

import com.ralvevio.Common;

import java.util.ArrayList;

public class ItemDAOUserGroup {
	Context context;
	
	public ItemDAOUserGroup(Context context) {
		this.context=context;

		// Opens a writable database once at construction; the handle is not stored, and every
		// method below opens its own.
		DBHELPER rightHelper = new DBHELPER(context);
		SQLiteDatabase rightDB = rightHelper.getWritableDatabase();
	}
	
	/**
	 * Copies six GroupBean fields into one UserGroup row and returns the id from
	 * SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public long insertRecord(GroupBean UserGroupBean) {

		DBHELPER rightHelper = new DBHELPER(context);
		SQLiteDatabase rightDB = rightHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("CreatedBy", UserGroupBean.CreatedBy);
		values.put("GroupId", UserGroupBean.GroupId);
		values.put("GroupName", UserGroupBean.GroupName);
		values.put("ClientId", UserGroupBean.ClientId);
		values.put("OrganizationId", UserGroupBean.OrganizationId);
		values.put("DeleteStatus", UserGroupBean.DeleteStatus);

		long recordId = rightDB.insert("UserGroup", null, values);
		rightDB.close();

		return recordId;
	}

	public ArrayList<GroupBean> getAllGroupList(int clientId, int orgId) {

		String query;
		// Default query: non-deleted groups of the client and organization, sorted by name, where
		// DeleteStatus is compared as the text 'false'.
		query = "SELECT * FROM UserGroup where ClientId=" + clientId
				+ " and OrganizationId=" + orgId +" and DeleteStatus='false' order by GroupName ";
		// The role test ignores case, so "admin" also keeps the unrestricted query. Any other role
		// narrows it to the ids from ItemDAOGroupDetail; a result of "3,7" gives GroupId in(3,7).
		if(!Common.getUserRole(context).equalsIgnoreCase("Admin")) {
			query = "SELECT * FROM UserGroup where ClientId=" + clientId
					+ " and OrganizationId=" + orgId +" and DeleteStatus='false' and GroupId in(" +
					new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(Common.getUserId(context))
					+")  order by GroupName";
		}
		ArrayList<GroupBean> rightBeans = new ArrayList<GroupBean>();

		SQLiteDatabase rightDB = new DBHELPER(this.context).getWritableDatabase();
		Cursor cursor = rightDB.rawQuery(query, null);

		// An empty result makes moveToFirst return false and leaves the list empty; otherwise the
		// loop runs once per row and advances the cursor at the end of each pass.
		if (cursor != null && cursor.moveToFirst())
			for (int index = 0; index < cursor.getCount(); index++) {

				// Only five columns reach the bean; DeleteStatus is read by the query but not
				// carried over.
				GroupBean obj = new GroupBean(cursor.getInt(cursor
						.getColumnIndex("GroupId")),
						cursor.getInt(cursor.getColumnIndex("ClientId")), cursor
						.getInt(cursor.getColumnIndex("OrganizationId")),
						cursor.getLong(cursor.getColumnIndex("CreatedBy")),
						cursor.getString(cursor.getColumnIndex("GroupName"))
				);

				rightBeans.add(obj);
				cursor.moveToNext();
			}

		cursor.close();
		rightDB.close();
		return rightBeans;
	}
	public ArrayList<GroupBean> getGroupList() {

		// No client, organization, delete-status or role filter is applied here, so deleted groups
		// are included.
		String query = "SELECT * FROM UserGroup ";

		ArrayList<GroupBean> rightBeans = new ArrayList<GroupBean>();

		SQLiteDatabase rightDB = new DBHELPER(this.context).getWritableDatabase();
		Cursor cursor = rightDB.rawQuery(query, null);

		if (cursor != null && cursor.moveToFirst())
			for (int index = 0; index < cursor.getCount(); index++) {

				GroupBean obj = new GroupBean(cursor.getInt(cursor
						.getColumnIndex("GroupId")),
						cursor.getInt(cursor.getColumnIndex("ClientId")), cursor
						.getInt(cursor.getColumnIndex("OrganizationId")),
						cursor.getLong(cursor.getColumnIndex("CreatedBy")),
						cursor.getString(cursor.getColumnIndex("GroupName"))
				);

				rightBeans.add(obj);
				cursor.moveToNext();
			}

		rightDB.close();
		return rightBeans;
	}
	
	/**
	 * Returns a bean for the first row with this GroupId as soon as it is built, or null when no
	 * row matches.
	 */
	public GroupBean getUserGroup(int GroupId) {
	

		ArrayList<GroupBean> rightBeans = new ArrayList<GroupBean>();
		SQLiteDatabase rightDB = new DBHELPER(this.context).getWritableDatabase();
		Cursor cursor = rightDB.rawQuery("SELECT * FROM UserGroup where GroupId="+GroupId, null);

		if (cursor != null && cursor.moveToFirst()){
			if(cursor.getCount()>0)
			{
				{
					GroupBean obj = new GroupBean(cursor.getInt(cursor
							.getColumnIndex("GroupId")),
							cursor.getInt(cursor.getColumnIndex("ClientId")),
							cursor.getInt(cursor
							.getColumnIndex("OrganizationId")),
							cursor.getLong(cursor.getColumnIndex("CreatedBy")),
							cursor.getString(cursor.getColumnIndex("GroupName"))
							);
					rightBeans.add(obj);
					cursor.moveToNext();
					return obj;
				}
			}
		}

		rightDB.close();
		return null;
	}

	/**
	 * A null where clause makes delete remove every UserGroup row; the removed count is logged.
	 */
	public void deleteRecord() {
		DBHELPER rightHelper = new DBHELPER(context);
		SQLiteDatabase rightDB = rightHelper.getWritableDatabase();

		int rows = rightDB.delete("UserGroup", null, null);

		Log.d("UserGroup Remove Rows:", "" + rows);

		rightDB.close();
	}

	/**
	 * Removes only rows whose GroupId equals the argument; 0 is logged when nothing matches.
	 */
	public void deleteRecord(long GroupId) {
		DBHELPER rightHelper = new DBHELPER(context);
		SQLiteDatabase rightDB = rightHelper.getWritableDatabase();

		int rows = rightDB.delete("UserGroup", "GroupId=" + GroupId, null);

		Log.d("UserGroup Remove Rows:", "" + rows);

		rightDB.close();
	}
}
