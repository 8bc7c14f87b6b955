/*
 * Tests the user-management screens by driving them as a signed-in user would: the home grid's
 * "User" entry, the user menu, the user list, and the create and edit screens. They check the
 * toasts and dialogs each step shows. They read the users the device stores through
 * ItemDAOUserMaster and fetch each stored photo URL to see what the server kept. Server failures
 * come from setting the JVM-wide http.proxyPort property to 1, and each test that needs the server
 * again afterwards sets it back to backend.port().
 */
package com.ralvevio.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bean.UserMasterBean;

import com.ralvevio.R;

import database.ItemDAOUserMaster;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UsersTest extends SignedInBase {

	/**
	 * With sync false, the users and departments already on the device are left as they were; the
	 * "User" grid entry is found by its text.
	 */
	UserMenu userMenu(String user, String password, boolean sync) throws Exception {
		click(home(user, password, sync).findViewById(R.id.gridview), "User");
		return openNext(UserMenu.class);
	}

	/**
	 * Waits for the list's request to end (no progress dialog showing) so the rows read afterwards
	 * are complete.
	 */
	UserList1 userList(UserMenu menu) {
		click(menu.findViewById(R.id.listView1), "View User List");
		UserList1 list = openNext(UserList1.class);
		awaitRequests();
		return list;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Department checkboxes sit in layout l145 in display order; the stored values asserted below
	 * show index 0 saving department id 1 and index 1 saving id 2.
	 */
	static CheckBox department(Activity screen, int index) {
		return (CheckBox) ((LinearLayout) screen.findViewById(R.id.l145)).getChildAt(index);
	}

	/** The user as stored on the device from the server's answer. */
	static String stored(Activity screen, long userId) {
		// Joins the stored fields with "|", for example "Carol White|5550004|4|2|carol123", so one
		// assertEquals checks all of them.
		UserMasterBean u = new ItemDAOUserMaster(screen).getUser(userId);
		return u.Name + "|" + u.MobileNo + "|" + u.AccessLavel + "|" + u.DepartmentIds + "|" + u.Password;
	}

	/**
	 * Taps the camera icon (the camera app writes a JPEG of the given colour where asked) or the gallery icon (the
	 * picker hands back a content Uri of such a JPEG), then says Ok to the upload.
	 */
	static void uploadPhoto(Activity screen, int icon, int colour) throws Exception {
		MediaStoreHost.install();
		screen.findViewById(icon).performClick();
		// The intent the icon started; receiveResult below must be given this same intent so the
		// result reaches the screen's handler.
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		// A 400 by 600 bitmap filled with one colour, compressed to JPEG at quality 90; the same
		// bytes serve the camera and the gallery paths.
		Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Intent result = null;
		// For the camera, the bytes go to the file the screen named in EXTRA_OUTPUT and the result
		// intent stays null, so the screen has to read that file.
		if (icon == R.id.camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
			try (FileOutputStream out = new FileOutputStream(((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
				out.write(jpeg.toByteArray());
			}
		} else {
			// For the gallery, the picked content Uri is served by the shadow content resolver
			// with the JPEG bytes.
			result = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
			shadowOf(screen.getContentResolver()).registerInputStream(result.getData(), new ByteArrayInputStream(jpeg.toByteArray()));
		}
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
		// Says Ok to the upload dialog, then waits until the upload request has ended.
		ok(awaitDialog());
		awaitRequests();
	}

	/** Whether the middle of the user's photo, as the server keeps it, has about the given colour (JPEG shifts it a little). */
	static boolean photoIs(Activity screen, long userId, int colour) throws Exception {
		// Image holds the URL the upload answered with, so the check reads the server's copy
		// rather than the device's.
		try (InputStream in = new URL(new ItemDAOUserMaster(screen).getUser(userId).Image).openStream()) {
			// A channel distance below 40 accepts JPEG drift: a red pixel decoded as (250, 3, 2)
			// gives 5 + 3 + 2 = 10.
			int c = BitmapFactory.decodeStream(in).getPixel(192, 250);
			return Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour))
					+ Math.abs(Color.blue(c) - Color.blue(colour)) < 40;
		}
	}

	@Test
	public void userMenuOpensItsFourScreens() throws Exception {
		// No sync is needed, because the menu only starts screens here.
		UserMenu menu = userMenu("admin", "admin123", false);
		String[] entries = {"Create New User", "View User List", "Create New Group", "View Group"};
		Class<?>[] screens = {CreateNewUserWithDepartment.class, UserList1.class, CreateNewGroup.class, UserGroupList.class};
		// Each entry's click is checked against the screen started next, one entry at a time, so a
		// wrong mapping fails at that entry.
		for (int i = 0; i < entries.length; i++) {
			click(menu.findViewById(R.id.listView1), entries[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void createUserWithDepartmentPhotoAndAccessLevel() throws Exception {
		// Sync first stores users and departments on the device before the create screen opens.
		UserMenu menu = userMenu("admin", "admin123", true);
		click(menu.findViewById(R.id.listView1), "Create New User");
		CreateNewUserWithDepartment screen = openNext(CreateNewUserWithDepartment.class);
		uploadPhoto(screen, R.id.gallary, Color.RED);
		type(screen, R.id.edName, "Carol White");
		type(screen, R.id.edmobile, "5550004");
		type(screen, R.id.edUserName, "carol");
		type(screen, R.id.edPassword, "carol123");
		// Spinner row 2 is saved as access level 4, as the stored value asserted below shows.
		pick(screen.findViewById(R.id.spinner1), 2);
		department(screen, 1).setChecked(true);
		screen.findViewById(R.id.button1).performClick();
		assertTrue(texts(awaitDialog()).contains("User Created Successfully"));
		// Three users exist before this one (Bob is id 3), so the new user gets id 4.
		assertEquals("Carol White|5550004|4|2|carol123", stored(screen, 4));
		assertTrue(new ItemDAOUserMaster(screen).getUser(4).Image.startsWith("http://services.example/task/files/"));
		assertTrue(photoIs(screen, 4, Color.RED));
		assertTrue(rows(userList(menu).findViewById(R.id.listView1)).contains("Carol White"));
	}

	@Test
	public void userListLoadsTheServersUsersIntoTheLocalDatabase() throws Exception {
		UserList1 list = userList(userMenu("admin", "admin123", false));
		// The regex drops every line that does not start with a capital letter, such as mobile
		// numbers like 5550003, leaving only the names in list order.
		assertEquals("Admin User\nAlice Smith\nBob Jones", rows(list.findViewById(R.id.listView1)).replaceAll("\n[^A-Z][^\n]*", "").trim());
		assertEquals(3, new ItemDAOUserMaster(list).getAllUserList(101, 1).size());
		// For the admin, the floating button starts the create screen.
		list.findViewById(R.id.fab).performClick();
		assertEquals(CreateNewUserWithDepartment.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void editUserChangesFieldsDepartmentAccessLevelAndPhoto() throws Exception {
		UserList1 list = userList(userMenu("admin", "admin123", true));
		click(list.findViewById(R.id.listView1), "Bob Jones");
		UpdateUserWithDeaprtment edit = openNext(UpdateUserWithDeaprtment.class);
		assertEquals("5550003", ((EditText) edit.findViewById(R.id.edmobile)).getText().toString());
		assertTrue(!department(edit, 0).isChecked() && department(edit, 1).isChecked());
		type(edit, R.id.edName, "Robert Jones");
		type(edit, R.id.edmobile, "5559999");
		department(edit, 0).setChecked(true);
		// Spinner row 1 is saved as access level 3.
		pick(edit.findViewById(R.id.spinner1), 1);
		// a camera shot, then a picture picked from the gallery instead: the picked one is the user's photo
		uploadPhoto(edit, R.id.camera, Color.BLUE);
		uploadPhoto(edit, R.id.gallary, Color.RED);
		// a shot whose upload can't reach the server leaves the photo uploaded before
		System.setProperty("http.proxyPort", "1");
		uploadPhoto(edit, R.id.camera, Color.GREEN);
		// The property is JVM-wide, so it is set back before Update, which would otherwise fail
		// too.
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		edit.findViewById(R.id.button1).performClick();
		assertTrue(texts(awaitDialog()).contains("Record Updated Successfully"));
		// Checking department index 0 as well gives "1,2"; the password is left as bob123 because
		// the screen never changed it.
		assertEquals("Robert Jones|5559999|3|1,2|bob123", stored(edit, 3));
		assertTrue(photoIs(edit, 3, Color.RED));

		// opened again, the screen shows the uploaded photo through the image loader
		ImageView img = Robolectric.buildActivity(UpdateUserWithDeaprtment.class, edit.getIntent()).setup().get().findViewById(R.id.img);
		// The image loader works asynchronously, so the test waits until the drawable is no longer
		// the bg placeholder.
		waitFor(() -> shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.bg);
	}

	@Test
	public void createUserChecksEachFieldAndTheServersAnswer() throws Exception {
		home("admin", "admin123", true);
		CreateNewUserWithDepartment screen = Robolectric.buildActivity(CreateNewUserWithDepartment.class).setup().get();
		String[] toasts = {"Name Required", "Mobile No. Required", "User Name Required", "Password Required",
				"Access lavel Required", "Department Selection Required"};
		int[] fields = {R.id.edName, R.id.edmobile, R.id.edUserName, R.id.edPassword};
		// Each pass clicks Save with the first missing field still empty, checks its toast, and
		// then fills that field. For example, pass 0 shows "Name Required" and types "x" into the
		// name. Pass 2 types "bob", a taken user name. Pass 4 picks access-level row 0. Pass 5
		// leaves the department to the step below.
		for (int i = 0; i < toasts.length; i++) {
			screen.findViewById(R.id.button1).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < fields.length) {
				type(screen, fields[i], i == 2 ? "bob" : "x");
			} else if (i == 4) {
				pick(screen.findViewById(R.id.spinner1), 0);
			}
		}
		// all filled in, but the user name is taken: the server refuses it and the screen stays
		department(screen, 0).setChecked(true);
		screen.findViewById(R.id.button1).performClick();
		awaitRequests();
		assertEquals("User Not Created", ShadowToast.getTextOfLatestToast());
		// A refused create keeps the screen open so the entries can be corrected.
		assertFalse(screen.isFinishing());
		// The refused user is not stored: the device still holds three users.
		assertEquals(3, new ItemDAOUserMaster(screen).getAllUserList(101, 1).size());
	}

	@Test
	public void editAUserWithoutDepartmentAfterRefusedAndFailedRequests() throws Exception {
		// a user the server keeps with no department
		call("UserService", "CreateNewUser", "{\"ClientId\":101,\"OrgnisationId\":1,\"CreatedBy\":1,\"AccessLavel\":7,"
				+ "\"UserName\":\"dan\",\"Password\":\"dan123\",\"Name\":\"Dan Brown\",\"MobileNol\":\"5550005\"}");
		// The list is loaded from the server after the direct create, so Dan appears in it.
		UserList1 list = userList(userMenu("admin", "admin123", true));
		click(list.findViewById(R.id.listView1), "Dan Brown");
		UpdateUserWithDeaprtment edit = openNext(UpdateUserWithDeaprtment.class);
		assertFalse(department(edit, 0).isChecked() || department(edit, 1).isChecked());
		// a user name another has: the server refuses it, and the screen says so
		department(edit, 1).setChecked(true);
		// "bob" belongs to another user, so the server refuses the update.
		type(edit, R.id.edUserName, "bob");
		edit.findViewById(R.id.button1).performClick();
		awaitRequests();
		assertEquals("Record Not Updated", ShadowToast.getTextOfLatestToast());
		// a delete that can't reach the server, then Update: the user is updated, not deleted
		System.setProperty("http.proxyPort", "1");
		// The delete is confirmed but cannot reach the server, so Dan stays.
		shadowOf(edit).clickMenuItem(R.id.actionDelete);
		ok(awaitDialog());
		awaitRequests();
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		type(edit, R.id.edUserName, "dan");
		edit.findViewById(R.id.button1).performClick();
		assertTrue(texts(awaitDialog()).contains("Record Updated Successfully"));
		// Four users remain, which shows the failed delete removed nothing.
		assertEquals(4, new ItemDAOUserMaster(edit).getAllUserList(101, 1).size());
		// Access level 7 and the empty department set came from the direct create; checking index
		// 1 saves department 2.
		assertEquals("Dan Brown|5550005|7|2|dan123", stored(edit, 4));
	}

	@Test
	public void onlyTheCreatorOrAnAdminWhoMayCreateUsersEditsAUser() throws Exception {
		// Alice signs in without sync and did not create Bob.
		UserList1 list = userList(userMenu("alice", "alice123", false));
		click(list.findViewById(R.id.listView1), "Bob Jones");
		list.findViewById(R.id.fab).performClick();
		// Nothing started from either click: neither the row for Bob nor the floating button
		// opened a screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
