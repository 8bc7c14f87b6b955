/*
 * Tests the group-task screen reached from the task section, and the resend of a task saved
 * offline. open signs Alice in, goes from TaskMenu row 3 to SelectGroup and picks Team A. It keeps
 * that TaskMenu in menu and waits for the three category names before returning the screen. One
 * test fills every field and follows the task to the server, then through sync into the group and
 * assigned-by-me lists. Another checks the required fields and the failure toast. A third saves
 * with no network and drives resends with connectivity broadcasts.
 */
package com.ralvevio.task.grouptask;

import static com.ralvevio.task.TaskMenuTest.dialogText;
import static com.ralvevio.task.TaskMenuTest.done;
import static com.ralvevio.task.TaskMenuTest.openFilter;
import static com.ralvevio.task.TaskMenuTest.pickDate;
import static com.ralvevio.task.TaskMenuTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import bean.TaskBean;

import com.ralvevio.AppTestBase;
import com.ralvevio.Common;
import com.ralvevio.R;
import com.ralvevio.task.TaskMenu;
import com.ralvevio.task.dialouge.Filter1;

import database.ItemDAOTaskMaster;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group task created from the task section (SelectGroup -> CreateTaskForGroup), and its offline resend. */
public class CreateTaskForGroupTest extends AppTestBase {
	/**
	 * Set by open and used afterwards to show lists on the same TaskMenu that created the task.
	 */
	TaskMenu menu;

	/** Alice opens the task section, Create Group Task, and picks "Team A" from the server's groups. */
	CreateTaskForGroup open() throws Exception {
		GridView home = signIn("101", "alice", "alice123").findViewById(R.id.gridview);
		home.performItemClick(null, 0, 0);
		menu = openNext(TaskMenu.class);
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(3);
		SelectGroup select = openNext(SelectGroup.class);
		ListView groups = select.findViewById(R.id.listView7);
		waitFor(() -> texts(groups).contains("Team A"));
		shadowOf(groups).performItemClick(0);
		CreateTaskForGroup screen = openNext(CreateTaskForGroup.class);
		assertEquals("Team A", screen.getSupportActionBar().getSubtitle());
		// Category names arrive asynchronously, so the screen is returned only once it holds all
		// three.
		waitFor(() -> screen.moduleTaskNewGroup.CategoryNames.size() == 3);
		return screen;
	}

	/**
	 * Returns a calendar the given number of days after now. add rolls the month and year over, so
	 * 3 days after 30 January gives 2 February.
	 */
	static Calendar inDays(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	@Test
	public void groupTaskIsCreatedAndComesBackOnSync() throws Exception {
		CreateTaskForGroup screen = open();
		((EditText) screen.findViewById(R.id.edtaskname)).setText("Clean the kitchen");
		((EditText) screen.findViewById(R.id.edtaskdetail)).setText("Before Friday");
		screen.findViewById(R.id.btncategory).performClick();
		// Row 1 of the category dialog is Maintenance, as the button label then confirms.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		waitFor(() -> ((Button) screen.findViewById(R.id.btncategory)).getText().toString().equals("Maintenance"));
		((Spinner) screen.findViewById(R.id.sppriority)).setSelection(2);
		pickDate(screen, R.id.btndue, inDays(3));
		screen.findViewById(R.id.btnreminder).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(21, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ((Button) screen.findViewById(R.id.btnreminder)).getText().toString().endsWith(" 09:30:00 PM"));
		screen.findViewById(R.id.btnsave).performClick();
		waitFor(screen::isFinishing);
		assertEquals("Task Created", ShadowToast.getTextOfLatestToast());
		// The task is read back from user 3's list on the server. The pattern expects CategoryId 2
		// (Maintenance), priority Low, AssignIds "1", a reminder of the form /Date(1 followed by
		// 12 digits)/ and ProgressStatus common.
		String bobs = call("getTaskList?ClientId=101&OrganisationId=1&UserId=3", null);
		assertTrue(bobs, bobs.matches("(?s).*\"CategoryId\":2,[^}]*\"TaskName\":\"Clean the kitchen\",\"TaskDetails\":\"Before Friday\",[^}]*"
				+ "\"Priority\":\"Low\",[^}]*\"AssignIds\":\"1\",[^}]*\"ReminderTime\":\"/Date\\(1\\d{12}\\)/\",[^}]*\"ProgressStatus\":\"common\".*"));

		ListView list = show(menu, 1);
		// The new task shows in the group list only after a toolbar sync completes.
		shadowOf(menu).clickMenuItem(R.id.actionsynctask);
		waitFor(() -> dialogText().contains("Sync Completed"));
		waitFor(() -> texts(list).contains("Clean the kitchen\nTeam A\n"));
		assertTrue(texts(list).contains("Alice Smith\nLow\nNew\nMaintenance"));

		menu.onBackPressed();
		ListView assigned = show(menu, 2);
		waitFor(() -> assigned.getAdapter().getCount() == 2);
		Filter1 filter = openFilter(menu, Filter1.class);
		((RadioButton) filter.findViewById(R.id.rdogroup)).setChecked(true);
		done(menu, filter);
		waitFor(() -> texts(assigned).contains("Clean the kitchen\n"));
		assertEquals(1, assigned.getAdapter().getCount());
		assertTrue(texts(assigned).contains("Team A\nLow\nNew\nMaintenance"));
	}

	@Test
	public void nameAndDueDateAreRequiredAndAServerFailureIsReported() throws Exception {
		CreateTaskForGroup screen = open();
		EditText name = screen.findViewById(R.id.edtaskname);
		// Saving checks the name first and reports it as the field's error, then checks the due
		// date and reports it as a toast.
		screen.findViewById(R.id.btnsave).performClick();
		assertEquals("Enter Task Name", name.getError().toString());
		name.setText("Clean the kitchen");
		screen.findViewById(R.id.btnsave).performClick();
		assertEquals("Select Due Date", ShadowToast.getTextOfLatestToast());
		pickDate(screen, R.id.btndue, inDays(3));
		// With the server stopped, save shows Task Not Created and the screen stays open.
		backend.stop();
		screen.findViewById(R.id.btnsave).performClick();
		waitForToast("Task Not Created");
		assertFalse(screen.isFinishing());
	}

	@Test
	public void taskSavedOfflineIsSentOnceWhenTheNetworkReturns() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The live network info is kept so it can be restored after the offline save.
		NetworkInfo online = cm.getActiveNetworkInfo();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		CreateTaskForGroup screen = open();
		// With no active network, save stores the task on the device and closes the screen at
		// once.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) screen.findViewById(R.id.edtaskname)).setText("Water the plants");
		pickDate(screen, R.id.btndue, inDays(2));
		screen.findViewById(R.id.btnsave).performClick();
		assertTrue(screen.isFinishing());
		List<TaskBean> saved = new ItemDAOTaskMaster(app).getAllOfflineTask();
		assertEquals(1, saved.size());
		// The stored row is checked for an empty report, assignment "1" and a token containing
		// "_2_".
		assertEquals("", saved.get(0).TaskReport);
		assertEquals("1", saved.get(0).AssignIds);
		assertTrue(saved.get(0).Token.contains("_2_"));
		// Nothing has reached the server yet.
		assertFalse(call("getTaskList?ClientId=101&OrganisationId=1&UserId=3", null).contains("Water the plants"));

		// the network is back, but the server can't be reached yet: the resend fails and waits for the next change
		shadowOf(cm).setActiveNetworkInfo(online);
		// A proxy port of 1 makes the resend's connections fail while the network counts as
		// available.
		System.setProperty("http.proxyPort", "1");
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Once Common.isRequestedBefore clears, the attempt is over, and the stored task is still
		// waiting.
		waitFor(() -> !Common.isRequestedBefore);
		assertEquals(1, new ItemDAOTaskMaster(app).getAllOfflineTask().size());

		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		// Two broadcasts in a row must still send the task only once.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> new ItemDAOTaskMaster(app).getAllOfflineTask().isEmpty());
		String bobs = call("getTaskList?ClientId=101&OrganisationId=1&UserId=3", null);
		// split's length is one more than the number of occurrences. For example, one occurrence
		// of each name gives 2 on both sides, so the new task appears exactly as often as Prepare
		// weekly report.
		assertEquals(bobs.split("Prepare weekly report").length, bobs.split("Water the plants").length);
		// With nothing stored, a further broadcast leaves the server list unchanged.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> true);
		assertEquals(bobs, call("getTaskList?ClientId=101&OrganisationId=1&UserId=3", null));
	}
}
