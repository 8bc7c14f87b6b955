/*
 * Builds a schema-version-1 database by hand, then opens it through DBHELPER to check that the
 * upgrade adds UserMaster.DepartmentIds.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHELPERTest {
	/** An install at schema version 1 gets UserMaster.DepartmentIds on upgrade, as a fresh install has it. */
	@Test
	public void upgradeFromVersion1AddsDepartmentIdsToUserMaster() {
		Context app = RuntimeEnvironment.getApplication();
		// The name must be the file DBHELPER opens, or the check would run on a fresh database.
		SQLiteDatabase old = app.openOrCreateDatabase("taskdb", 0, null);
		old.execSQL("create table UserMaster (UserId integer)");
		old.execSQL("create table TaskMaster (TaskId integer)");
		old.execSQL("create table TaskOffline (Id integer)");
		old.setVersion(1);
		old.close();
		// rawQuery throws if the column is missing, so the test passes only when the upgrade added
		// it.
		new DBHELPER(app).getReadableDatabase().rawQuery("select DepartmentIds from UserMaster", null).close();
	}
}
