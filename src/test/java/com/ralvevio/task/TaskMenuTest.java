/*
 * Drives the task section end to end under Robolectric against the test backend. Each test seeds
 * the server through call, then syncAndOpen signs in, syncs from home and opens TaskMenu. Tests
 * click rows of the section menu to show a list, then assert on row text, the local DAOs and
 * shared preferences. The static helpers show, openFilter, done and pickDate are also used by
 * CreateTaskForGroupTest. openFilter and done work as a pair, because done hands the filter's
 * result back to the same TaskMenu whose toolbar started it. Several tests stop the backend
 * partway, so their later steps run without a server.
 */
package com.ralvevio.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import bean.TaskMasterBean;

import com.ralvevio.AppTestBase;
import com.ralvevio.MainPage;
import com.ralvevio.R;
import com.ralvevio.SelectOrganisation;
import com.ralvevio.task.dialouge.Filter;
import com.ralvevio.task.dialouge.Filter1;
import com.ralvevio.task.dialouge.Filter2;
import com.ralvevio.task.dialouge.Filter3;
import com.ralvevio.task.dialouge.FilterPersonal;

import database.ItemDAOTaskActivies;
import database.ItemDAOTaskAssign;
import database.ItemDAOTaskMaster;
import database.ItemDAOUserMaster;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sync and the task section with its lists, sorts and filters; task categories; other users' tasks. */
public class TaskMenuTest extends AppTestBase {
	/**
	 * Milliseconds in one day (24 × 60 × 60 × 1000), used to set due dates a few days after now.
	 */
	static final long DAY = 86_400_000L;

	/** Signs in (organisation 1), syncs from home and opens the task section. */
	TaskMenu syncAndOpen(String user, String password) throws Exception {
		Activity landed = signIn("101", user, password);
		// Sign-in can land either on SelectOrganisation or directly on home. On the picker, the
		// first row is clicked and the next MainPage is awaited, so the MainPage cast below holds
		// in both cases.
		if (landed instanceof SelectOrganisation) {
			shadowOf((ListView) landed.findViewById(R.id.listView1)).performItemClick(0);
			landed = openNext(MainPage.class);
		}
		// The sync runs from home before the task section opens. That way the device holds the
		// server's users, categories and tasks that the tests assert on.
		sync((MainPage) landed);
		((GridView) landed.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		return openNext(TaskMenu.class);
	}

	/**
	 * Returns the newest dialog's text, or an empty string when no dialog has been shown, so
	 * callers can use contains without a null check.
	 */
	public static String dialogText() {
		return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog());
	}

	/**
	 * Clicks a row of the section menu; the tests use 0, 1 and 2 for the three lists. The list
	 * view appears asynchronously, so this waits until it exists. The returned list may still be
	 * empty while its rows load.
	 */
	public static ListView show(TaskMenu menu, int row) {
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(row);
		waitFor(() -> menu.findViewById(R.id.listView) != null);
		return menu.findViewById(R.id.listView);
	}

	/** Starts the showing list's filter from the toolbar; it must be the given screen. */
	public static <T extends Activity> T openFilter(TaskMenu menu, Class<T> screen) {
		shadowOf(menu).clickMenuItem(R.id.actionfilter);
		// The filter is started for a result. The intent is checked to name the expected screen,
		// and that same intent builds the screen, so it receives whatever extras TaskMenu put in
		// it.
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/** Done on the filter, its result handed back as the system would. */
	public static void done(TaskMenu menu, Activity filter) {
		// Done must finish the filter. Its result code and intent are then passed to TaskMenu
		// together with the original intent, because activities built separately under Robolectric
		// get no result delivered on their own.
		filter.findViewById(R.id.btndone).performClick();
		assertTrue(filter.isFinishing());
		shadowOf(menu).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		// An always-true wait is used here as a pause, so the reload that the result triggers
		// reaches the list before callers count its rows.
		waitFor(() -> true);
	}

	static void check(Activity screen, int id, boolean on) {
		((CheckBox) screen.findViewById(id)).setChecked(on);
	}

	/** Picks a date on a date button through its picker. */
	public static void pickDate(Activity screen, int button, Calendar day) {
		screen.findViewById(button).performClick();
		// The picker is a dialog that opens asynchronously, so the date is set only once the
		// latest dialog is a DatePickerDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Losing the word "Date" from the button label is taken as the sign that the picked day
		// was written back. This relies on the unset label containing "Date".
		waitFor(() -> !((Button) screen.findViewById(button)).getText().toString().contains("Date"));
	}

	/** Admin gives Team A (Alice and Bob) a task on the server, as another device would. */
	static void teamTask(String name) throws Exception {
		// The due date is four days from now, and the same value is sent as both DueDate and
		// ReDueDate.
		long due = System.currentTimeMillis() + 4 * DAY;
		// The JSON is built by string concatenation, so a name containing a quote would break it.
		// The tests see GroupId 1 as Team A.
		call("CreateGroupTaskInCommon", "{\"ClientId\":101,\"OrganisationId\":1,\"CreatedBy\":1,\"TaskName\":\"" + name + "\",\"Priority\":\"Normal\","
				+ "\"CategoryId\":1,\"DueDate\":" + due + ",\"ReDueDate\":" + due + ",\"GroupId\":1}");
	}

	@Test
	public void syncFillsTheDeviceAndTheThreeListsShowTheirTasks() throws Exception {
		// A note on task 2 by user 3 is put on the server before sync, so the device's activity
		// table can be checked afterwards.
		call("InsertTaskActitivty", "{\"UserId\":3,\"TaskId\":2,\"ActivityType\":\"Note\",\"ActivityDetails\":\"toner ordered\"}");
		teamTask("Stock the shelves");
		TaskMenu menu = syncAndOpen("alice", "alice123");
		// After sync, the device holds users, departments, categories, assignments and activities.
		// Departments and categories are stored as text in their own shared preferences.
		assertEquals("Bob Jones", new ItemDAOUserMaster(app).getUser(3).Name);
		assertTrue(app.getSharedPreferences("Department", 0).getString("Department", "").contains("Sales"));
		assertTrue(app.getSharedPreferences("TaskCategory", 0).getString("TaskCategory", "").contains("Maintenance"));
		assertEquals(3L, new ItemDAOTaskAssign(app).getTaskAssign(1).get(0).UserId);
		assertEquals("toner ordered", new ItemDAOTaskActivies(app).getTaskActivities(2).get(0).ActivityDetails);

		Toolbar toolbar = menu.findViewById(R.id.toolbar);
		// The filter action stays hidden on the section menu and becomes visible once a list such
		// as My Task is showing.
		assertFalse(toolbar.getMenu().findItem(R.id.actionfilter).isVisible());
		ListView mine = show(menu, 0);
		waitFor(() -> texts(mine).contains("Check the printer"));
		// Each row's text joins its fields with line breaks, here Bob Jones, priority, status and
		// category in that order.
		assertTrue(texts(mine).contains("Bob Jones\nNormal\nOpen\nMaintenance"));
		assertFalse(texts(mine).contains("Prepare weekly report"));
		assertEquals("My Task", menu.getSupportActionBar().getTitle());
		assertTrue(toolbar.getMenu().findItem(R.id.actionfilter).isVisible());
		shadowOf(mine).performItemClick(0);
		// Tapping a row starts a screen with the task's id as the long extra TaskId; task 2 is
		// Check the printer.
		assertEquals(2L, nextStarted().getLongExtra("TaskId", 0));

		// Back from a list returns to the section menu and its "Task" title rather than leaving
		// TaskMenu.
		menu.onBackPressed();
		waitFor(() -> menu.findViewById(R.id.listView) == null);
		assertEquals("Task", menu.getSupportActionBar().getTitle());
		ListView group = show(menu, 1);
		waitFor(() -> texts(group).contains("Stock the shelves\nTeam A\n"));
		// The group list holds only the task that teamTask created.
		assertEquals(1, group.getAdapter().getCount());
		menu.onBackPressed();
		ListView assigned = show(menu, 2);
		waitFor(() -> texts(assigned).contains("Prepare weekly report\n"));
		assertTrue(texts(assigned).contains("Bob Jones\nHigh\nNew\nGeneral"));
		assertFalse(texts(assigned).contains("Check the printer"));
	}

	@Test
	public void sortHeadersOrderTheList() throws Exception {
		// A second task for the same user, due ten days out with High priority. Priority and due
		// date therefore order the two tasks differently.
		long due = System.currentTimeMillis() + 10 * DAY;
		call("CreateTask", "{\"ClientId\":101,\"OrganisationId\":1,\"CreatedBy\":1,\"TaskName\":\"Audit the stock\",\"Priority\":\"High\","
				+ "\"DueDate\":" + due + ",\"ReDueDate\":" + due + ",\"assignUser\":[2]}");
		TaskMenu menu = syncAndOpen("alice", "alice123");
		ListView mine = show(menu, 0);
		waitFor(() -> mine.getAdapter().getCount() == 2);
		// At first, Check the printer (Normal) comes first. The priority header puts the High task
		// first, the due header restores the earlier-due order, and the created-by header puts
		// Audit the stock first again.
		assertTrue(texts(mine).indexOf("Check the printer") < texts(mine).indexOf("Audit the stock"));
		menu.findViewById(R.id.txtprority).performClick();
		waitFor(() -> texts(mine).indexOf("Audit the stock") < texts(mine).indexOf("Check the printer"));
		menu.findViewById(R.id.txtdue).performClick();
		waitFor(() -> texts(mine).indexOf("Check the printer") < texts(mine).indexOf("Audit the stock"));
		menu.findViewById(R.id.txtCreatedby).performClick();
		waitFor(() -> texts(mine).indexOf("Audit the stock") < texts(mine).indexOf("Check the printer"));
	}

	@Test
	public void filtersNarrowTheListTheyWereStartedFrom() throws Exception {
		TaskMenu menu = syncAndOpen("alice", "alice123");
		ListView mine = show(menu, 0);
		waitFor(() -> mine.getAdapter().getCount() == 1);
		FilterPersonal personal = openFilter(menu, FilterPersonal.class);
		// Done on a filter left as it opened keeps the single task.
		done(menu, personal);
		assertEquals(1, mine.getAdapter().getCount());
		personal = openFilter(menu, FilterPersonal.class);
		// Unticking Open removes the only task, whose status is Open, so the list becomes empty.
		check(personal, R.id.chkOpen, false);
		done(menu, personal);
		assertEquals(0, mine.getAdapter().getCount());
		personal = openFilter(menu, FilterPersonal.class);
		pickDate(personal, R.id.btntodate, Calendar.getInstance());
		done(menu, personal);
		assertEquals(0, mine.getAdapter().getCount());
		menu.onBackPressed();

		show(menu, 1);
		// The group list's filter is Filter; here it is only opened and closed.
		done(menu, openFilter(menu, Filter.class));
		menu.onBackPressed();

		ListView assigned = show(menu, 2);
		waitFor(() -> assigned.getAdapter().getCount() == 1);
		Filter1 byMe = openFilter(menu, Filter1.class);
		// Filter1 belongs to the third list. Unticking New hides Prepare weekly report, whose
		// status is New.
		check(byMe, R.id.chkNew, false);
		done(menu, byMe);
		assertEquals(0, assigned.getAdapter().getCount());
		// A fresh Filter1 left as it opens brings the task back.
		done(menu, openFilter(menu, Filter1.class));
		waitFor(() -> texts(assigned).contains("Prepare weekly report"));
	}

	@Test
	public void syncFromTheTaskSectionReloadsTheShowingList() throws Exception {
		TaskMenu menu = syncAndOpen("bob", "bob123");
		ListView mine = show(menu, 0);
		waitFor(() -> mine.getAdapter().getCount() == 1);
		long due = System.currentTimeMillis() + 2 * DAY;
		// The server gets a new task for user 3 after Bob's list has loaded, so only the toolbar
		// sync can bring it onto the device.
		call("CreateTask", "{\"ClientId\":101,\"OrganisationId\":1,\"CreatedBy\":2,\"TaskName\":\"Order toner\",\"Priority\":\"Low\","
				+ "\"DueDate\":" + due + ",\"ReDueDate\":" + due + ",\"assignUser\":[3]}");
		shadowOf(menu).clickMenuItem(R.id.actionsynctask);
		waitFor(() -> texts(mine).contains("Order toner"));
		assertEquals(2, mine.getAdapter().getCount());

		ItemDAOTaskMaster tasks = new ItemDAOTaskMaster(app);
		// The device's row for task 1 is replaced by a copy with priority Urgent. The refreshTask
		// broadcast, with that TaskId, must make the showing list redraw the row from the
		// database.
		TaskMasterBean pushed = tasks.getTask(1);
		pushed.Priority = "Urgent";
		tasks.deleteRecord(1);
		tasks.insertRecord(pushed);
		app.sendBroadcast(new Intent("refreshTask").putExtra("TaskId", 1L));
		waitFor(() -> texts(mine).contains("Alice Smith\nUrgent\nNew"));

		// With the server stopped, the toolbar sync reports Sync Failed and the list keeps both
		// rows.
		backend.stop();
		shadowOf(menu).clickMenuItem(R.id.actionsynctask);
		waitFor(() -> dialogText().contains("Sync Failed"));
		assertEquals(2, mine.getAdapter().getCount());
	}

	@Test
	public void categoryIsAdded() throws Exception {
		TaskMenu menu = syncAndOpen("alice", "alice123");
		// Row 4 of the section menu opens the new-category screen.
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(4);
		CreateNewTaskCategory screen = openNext(CreateNewTaskCategory.class);
		// Saving with an empty name shows no dialog: the latest dialog is still the one from
		// before the click.
		Dialog before = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.button1).performClick();
		waitFor(() -> true);
		assertSame(before, ShadowDialog.getLatestDialog());
		((EditText) screen.findViewById(R.id.editText1)).setText("Audit");
		screen.findViewById(R.id.button1).performClick();
		waitFor(() -> dialogText().contains("New Task Category Created Successfully"));
		// The new category is added both to the TaskCategory preference and on the server.
		assertTrue(app.getSharedPreferences("TaskCategory", 0).getString("TaskCategory", "").contains("\"Audit\""));
		assertTrue(call("getTaskCategory?ClientId=101&OrganisationId=1", null).contains("\"Audit\""));
		ShadowDialog.getLatestDialog().dismiss();

		backend.stop();
		// A fresh category screen is built directly with the server down, and the failed request
		// shows a toast.
		screen = Robolectric.buildActivity(CreateNewTaskCategory.class).setup().get();
		((EditText) screen.findViewById(R.id.editText1)).setText("Travel");
		screen.findViewById(R.id.button1).performClick();
		waitForToast("Server Communication Failed");
	}

	@Test
	public void anotherUsersTasksAreListed() throws Exception {
		teamTask("Stock the shelves");
		TaskMenu menu = syncAndOpen("admin", "admin123");
		// Row 5 opens Filter2 to choose one user. Spinner index 1 is Alice Smith, as the
		// OthersTask title then shows.
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(5);
		Filter2 pick = openNext(Filter2.class);
		((Spinner) pick.findViewById(R.id.spinneruser)).setSelection(1);
		pick.findViewById(R.id.btndone).performClick();
		OthersTask others = openNext(OthersTask.class);
		assertEquals("Alice Smith", others.getSupportActionBar().getTitle());
		ListView list = others.findViewById(R.id.listView1);
		// Alice's own task and the team task are both listed.
		waitFor(() -> texts(list).contains("Check the printer\n") && texts(list).contains("Stock the shelves\n"));
		// the last update: the task's newest activity, else its creation (today)
		assertTrue(texts(list).contains("Bob Jones\nNormal\nOpen\nMaintenance\n" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + "\n"));
		shadowOf(list).performItemClick(0);
		assertEquals(2L, nextStarted().getLongExtra("TaskId", 0));

		// Row 6 opens Filter3. With the same user and New ticked, only the team task remains,
		// because Check the printer has status Open.
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(6);
		Filter3 team = openNext(Filter3.class);
		((Spinner) team.findViewById(R.id.spinneruser)).setSelection(1);
		check(team, R.id.chkNew, true);
		team.findViewById(R.id.btndone).performClick();
		ListView fresh = openNext(OthersTask.class).findViewById(R.id.listView1);
		waitFor(() -> texts(fresh).contains("Stock the shelves\n"));
		assertEquals(1, fresh.getAdapter().getCount());
	}

	@Test
	public void datePickerOfEachFilterOutlivesARotation() throws Exception {
		signIn("101", "alice", "alice123");
		// Each of the five filter screens is checked the same way. The date picker opened from
		// btntodate must show again after recreate, and the day chosen on it must reach the
		// recreated activity's button.
		for (Class<? extends Activity> screen : Arrays.asList(FilterPersonal.class, Filter.class, Filter1.class, Filter2.class, Filter3.class)) {
			ActivityController<? extends Activity> filter = Robolectric.buildActivity(screen).setup();
			filter.get().findViewById(R.id.btntodate).performClick();
			idle();
			filter.recreate();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(2030, 0, 5);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// The label is day-month-year without zero padding, with a one-based month:
			// updateDate(2030, 0, 5) shows as 5-1-2030.
			assertEquals(screen.getName(), "5-1-2030", ((Button) filter.get().findViewById(R.id.btntodate)).getText().toString());
		}
	}

	@Test
	public void otherUsersFiltersWithNoUserToPickAskForOne() throws Exception {
		Activity home = signIn("101", "alice", "alice123"); // not synced: no users on the device yet
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		TaskMenu menu = openNext(TaskMenu.class);
		for (Class<? extends Activity> screen : Arrays.asList(Filter2.class, Filter3.class)) {
			// Filter2 is row 5 of the section menu and Filter3 is row 6.
			shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(screen == Filter2.class ? 5 : 6);
			openNext(screen).findViewById(R.id.btndone).performClick();
			// With no user to pick, Done only shows a toast and starts no screen.
			assertEquals("Select User", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void assignedByMeRowsChangeOnlyOnTheUiThread() throws Exception {
		TaskMenu menu = syncAndOpen("alice", "alice123");
		ListView assigned = show(menu, 2);
		Thread.sleep(2000); // the list's loader thread runs meanwhile, the UI thread does not
		// No row can appear before the UI thread runs, so the adapter still counts zero after the
		// two-second sleep.
		assertEquals(0, assigned.getAdapter().getCount());
		waitFor(() -> texts(assigned).contains("Prepare weekly report\n"));
	}
}
