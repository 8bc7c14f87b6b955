/*
 * Exercises the task detail screen and the screens it leads to. Each test signs in as the creator
 * or the assignee of a seeded task, opens the task section from home and syncs before reading any
 * list. It opens the TaskDetail that a list row starts, then drives dialogs, menu items and child
 * screens, and checks the result on screen and on the server through call(). Changes made with
 * call() act as another device's actions and show only after Refresh or a sync. Some tests
 * recreate the activity to check that dialogs and receivers survive a rotation.
 */
package com.ralvevio.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import alarm.AlarmReceiver;

import bean.TaskMasterBean;

import com.ralvevio.AppTestBase;
import com.ralvevio.MainPage;
import com.ralvevio.R;
import com.ralvevio.task.detail.Note;
import com.ralvevio.task.detail.ReviewCompletionView;
import com.ralvevio.user.UserGroupList;

import database.ItemDAOTaskAssign;
import database.ItemDAOUserGroup;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Task detail and its actions, from a task list row, against the stand-in backend (seed: task 1 alice->bob new, task 2 bob->alice open). */
public class TaskDetailTest extends AppTestBase {

	/** Signs in, opens the task section from home and syncs from its toolbar. */
	TaskMenu tasksOf(String user, String password) throws Exception {
		// The cast fails if sign-in shows the organisation picker instead of home; grid position 0
		// is the Task cell.
		MainPage home = (MainPage) signIn("101", user, password);
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		TaskMenu menu = openNext(TaskMenu.class);
		sync(menu);
		return menu;
	}

	static void sync(TaskMenu menu) {
		// The sync ends by showing a dialog, and answer waits for it, so the sync is done before
		// the caller reads any list.
		shadowOf(menu).clickMenuItem(R.id.actionsynctask);
		answer("Sync Completed", DialogInterface.BUTTON_POSITIVE);
	}

	/** One of the task lists (0 my tasks, 2 assigned by me), shown in place of the menu. */
	static ListView list(TaskMenu menu, int which) {
		// A list opened earlier sits on the fragment back stack over the menu; popping it brings
		// back the menu's own listView1 to click.
		if (menu.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			menu.getSupportFragmentManager().popBackStackImmediate();
		}
		((ListView) menu.findViewById(R.id.listView1)).performItemClick(null, which, which);
		idle();
		// The list fragment's view is listView, not the menu's listView1, so this returns the task
		// rows.
		return (ListView) menu.findViewById(R.id.listView);
	}

	/** Clicks the row of the named task and opens the TaskDetail it starts. */
	ActivityController<TaskDetail> open(ListView rows, String taskName) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Rows are matched on the adapter's TaskName, not on the visible text, and the first
			// exact match wins.
			if (((TaskMasterBean) rows.getAdapter().getItem(i)).TaskName.equals(taskName)) {
				rows.performItemClick(null, i, i);
				// Robolectric only records the started intent, so a controller is built from that
				// intent to get a live TaskDetail.
				return Robolectric.buildActivity(TaskDetail.class, nextStarted()).setup();
			}
		}
		throw new AssertionError(taskName + " not in " + rows(rows));
	}

	/** The creator's "Task Assigned By Me" list, once loaded. */
	static ListView assignedByMe(TaskMenu menu) {
		ListView rows = list(menu, 2);
		sync(menu); // the list re-reads the local tasks after a sync (it first loads on a background thread)
		return rows;
	}

	static void clickActivity(TaskDetail detail, String text) {
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.linearLayoutActivities);
		// Searches from the last row back, so when several activity rows contain the text, the
		// bottom-most one is clicked.
		for (int i = rows.getChildCount() - 1; i >= 0; i--) {
			if (texts(rows.getChildAt(i)).contains(text)) {
				rows.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError(text + " not in " + texts(rows));
	}

	/** Waits for a dialog with the given text and presses its button. */
	static void answer(String text, int button) {
		press(dialog(text), button);
	}

	/** Waits for a toast with the given text in it (the app's texts here may end in a space). */
	static void waitForToastContaining(String text) {
		// String.valueOf turns "no toast yet" into "null", so the condition stays false instead of
		// throwing until a matching toast appears.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
	}

	JSONObject storedTask(long id) throws Exception {
		// Reads the server's copy of a task, so assertions check what was stored rather than what
		// a screen shows.
		return new JSONObject(call("getTaskDetail?TaskId=" + id, null)).getJSONObject("task");
	}

	@Test
	public void detailShowsTaskAndRefreshes() throws Exception {
		TaskMenu menu = tasksOf("bob", "bob123");
		TaskDetail detail = open(list(menu, 0), "Prepare weekly report").get();
		String shown = texts(detail);
		for (String s : new String[]{"Created By Alice Smith", "Prepare weekly report", "Collect the figures", "Task Status  :  NEW",
				"Bob Jones", "General", "High"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// Opening a task the user has not accepted asks first; the negative answer stays on the
		// detail screen.
		answer("This task is not accepted by you", DialogInterface.BUTTON_NEGATIVE);
		// not the creator: Refresh without Edit; not accepted yet: the FAB menu does nothing
		assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.actionRefresh));
		assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.actionEdit));
		detail.findViewById(R.id.fab2).performClick();
		// No started activity shows that the FAB did nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		// User 2, the creator, adds a note directly on the server; it only appears once Refresh
		// fetches the task again.
		call("InsertTaskActitivty", "{\"UserId\":2,\"TaskId\":1,\"ActivityType\":\"Note\",\"ActivityDetails\":\"Use the new template\"}");
		shadowOf(detail).clickMenuItem(R.id.actionRefresh);
		// Activity rows show their type above the author's name, hence the line break in the
		// expected text.
		waitFor(() -> texts(detail).contains("Note\nAlice Smith"));
	}

	@Test
	public void acceptOpensTaskForAssigneeAndCreator() throws Exception {
		TaskDetail detail = open(list(tasksOf("bob", "bob123"), 0), "Prepare weekly report").get();
		// The positive answer leads to the accept or reject screen instead.
		answer("This task is not accepted by you", DialogInterface.BUTTON_POSITIVE);
		TaskRequestHub1 hub = openNext(TaskRequestHub1.class);
		assertTrue(texts(hub).contains("Alice Smith assigns you new task"));
		hub.findViewById(R.id.btnAccept).performClick();
		answer("Accept status has been changed", DialogInterface.BUTTON_POSITIVE);
		assertTrue(hub.isFinishing());
		// Accepting also writes accept into the first local assignment row the device returns for
		// 1.
		assertEquals("accept", new ItemDAOTaskAssign(app).getTaskAssign(1).get(0).User_Status);
		shadowOf(detail).clickMenuItem(R.id.actionRefresh);
		waitFor(() -> texts(detail).contains("Task Status  :  OPEN"));

		// The creator signs in on the same device and syncs, after which her Assigned By Me list
		// shows the task as Open.
		TaskMenu creator = tasksOf("alice", "alice123");
		String assigned = rows(assignedByMe(creator));
		assertTrue(assigned, assigned.contains("Prepare weekly report") && assigned.contains("Open"));
		// Opened directly with the assignment's Id extra, the way a notification opens it.
		ViewAcceptStatus status = Robolectric.buildActivity(ViewAcceptStatus.class,
				new Intent(app, ViewAcceptStatus.class).putExtra("Id", 1L)).setup().get();
		assertTrue(texts(status).contains("Bob Jones Accept task Assigned By You"));
	}

	@Test
	public void rejectFromReminderAndDueDateRequestShowToCreator() throws Exception {
		TaskMenu menu = tasksOf("bob", "bob123");
		// the daily reminder of unanswered assignments leads to the same answer screen
		new AlarmReceiver().onReceive(app, new Intent("com.ralvevio.dailyalarm"));
		Notification reminder = shadowOf(notifications()).getNotification(1);
		// The reminder's PendingIntent holds the intent for the answer screen, so building from it
		// shows that tapping the reminder opens TaskRequestHub1.
		TaskRequestHub1 hub = Robolectric.buildActivity(TaskRequestHub1.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup().get();
		hub.findViewById(R.id.btnReject).performClick();
		answer("Accept status has been changed", DialogInterface.BUTTON_POSITIVE);
		TaskDetail detail = open(list(menu, 0), "Prepare weekly report").get();
		shadowOf(detail).clickMenuItem(R.id.actionRefresh);
		waitFor(() -> texts(detail).contains("Task Status  :  REJECT"));
		sync(menu);
		// After a sync the rejected task leaves the assignee's My Tasks list empty, because task 1
		// was the only task assigned to him.
		assertEquals("", rows(list(menu, 0)));

		// the creator's list drops it; she opens the answer from its notification (extra "Id" = RecId)
		assertEquals("", rows(assignedByMe(tasksOf("alice", "alice123"))));
		Intent notice = new Intent(app, ViewAcceptStatus.class).putExtra("Id", 1L);
		ViewAcceptStatus status = Robolectric.buildActivity(ViewAcceptStatus.class, notice).setup().get();
		assertTrue(texts(status).contains("Bob Jones Reject  Task Assigned By You"));
		assertEquals(android.view.View.VISIBLE, status.findViewById(R.id.textView14).getVisibility());

		// a due-date change request (no screen of this app sends one: another client's request)
		long wanted = System.currentTimeMillis() + 10 * 86_400_000L;
		// User 3, the assignee, asks through the changeduedate status with a ReDueDate.
		call("updateTaskAssign", "{\"RecId\":1,\"UserId\":3,\"TaskId\":1,\"User_Status\":\"changeduedate\",\"ReDueDate\":" + wanted + "}");
		// Signing in again syncs the changed assignment onto the device before the status screen
		// reads it.
		tasksOf("alice", "alice123");
		status = Robolectric.buildActivity(ViewAcceptStatus.class, notice).setup().get();
		// The expected date is formatted day-month-year in the test's default time zone.
		assertTrue(texts(status), texts(status).contains("Bob Jones want to change due date to "
				+ new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date(wanted))));
	}

	@Test
	public void noteIsAddedShownAndDeleted() throws Exception {
		ActivityController<TaskDetail> controller = open(list(tasksOf("alice", "alice123"), 0), "Check the printer");
		TaskDetail detail = controller.get();
		detail.findViewById(R.id.fab2).performClick();
		Note note = openNext(Note.class);
		// Saving with no text only shows a toast, and the note screen stays open.
		note.findViewById(R.id.btnSave).performClick();
		assertEquals("Enter Your Note", ShadowToast.getTextOfLatestToast());
		((EditText) note.findViewById(R.id.editText3)).setText("Paper tray fixed");
		note.findViewById(R.id.btnSave).performClick();
		answer("Your Note have been Saved", DialogInterface.BUTTON_POSITIVE);
		assertTrue(note.isFinishing());
		// Pausing and resuming the detail makes it reload its activities, as returning to it
		// would.
		controller.pause().resume();
		assertTrue(texts(detail).contains("Note\nAlice Smith"));

		clickActivity(detail, "Note");
		// Clicking an activity row opens a dialog with its text. Its positive button deletes the
		// activity, and a confirmation dialog follows.
		assertTrue(texts(dialog("Alice Smith added Note")).contains("Paper tray fixed"));
		answer("Alice Smith added Note", DialogInterface.BUTTON_POSITIVE);
		answer("Task Activity has been deleted Successfully", DialogInterface.BUTTON_POSITIVE);
		assertFalse(texts(detail).contains("Paper tray fixed") || texts(detail).contains("Note\nAlice Smith"));
		// The server keeps the deleted note, marked with DeleteStatus true, as the first activity
		// of task 2.
		assertEquals("true", new JSONObject(call("getTaskDetail?TaskId=2", null)).getJSONArray("activities")
				.getJSONObject(0).getString("DeleteStatus"));
	}

	@Test
	public void markCompleteNeedsTheTickAndShowsInDetail() throws Exception {
		TaskDetail detail = open(list(tasksOf("alice", "alice123"), 0), "Check the printer").get();
		detail.findViewById(R.id.fabmark).performClick();
		idle();
		((CheckBox) dialog("Task Completion Status").findViewById(R.id.ch)).setChecked(false);
		answer("Task Completion Status", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Tick Checkbox to Mark Complete", ShadowToast.getTextOfLatestToast());
		assertEquals("open", storedTask(2).getString("FinalStatus"));

		detail.findViewById(R.id.fabmark).performClick();
		idle();
		((EditText) dialog("Task Completion Status").findViewById(R.id.eddetail)).setText("Printer repaired");
		answer("Task Completion Status", DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> texts(detail).contains("Task Status  :  COMPLETE"));
		assertTrue(texts(detail).contains("Alice Smith mark as task is completed"));
	}

	@Test
	public void reviewRejectReopensAndAcceptCloses() throws Exception {
		// Task 2 was created by this user, so it is reached through the Assigned By Me list.
		TaskDetail detail = open(assignedByMe(tasksOf("bob", "bob123")), "Check the printer").get();
		// meanwhile the assignee marks it complete on her device
		String complete = "{\"UserId\":2,\"TaskId\":2,\"ActivityType\":\"Complete\",\"ActivityDetails\":\"Printer repaired\"}";
		call("MarkAsComplete", complete);
		shadowOf(detail).clickMenuItem(R.id.actionRefresh);
		waitFor(() -> texts(detail).contains("Task Status  :  COMPLETE"));

		clickActivity(detail, "mark as task is completed");
		ReviewCompletionView review = openNext(ReviewCompletionView.class);
		assertTrue(texts(review).contains("Alice Smith marked this task as complete"));
		assertTrue(texts(review).contains("Printer repaired"));
		((RadioButton) review.findViewById(R.id.rdoNo)).setChecked(true);
		((EditText) review.findViewById(R.id.txtReason)).setText("Still jams");
		// Choosing No with a reason rejects the completion. The task reopens and gains a
		// Complete-Rejected activity that carries the reason.
		review.findViewById(R.id.btnAction).performClick();
		answer("Task Re-opened", DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> texts(detail).contains("Task Status  :  OPEN"));
		clickActivity(detail, "Complete-Rejected");
		// (?s) lets . match line breaks; the dialog must show the reason before the completion's
		// own text.
		assertTrue(texts(dialog("Task is Re-Opened")).matches("(?s).*Still jams.*Printer repaired.*"));
		answer("Task is Re-Opened", DialogInterface.BUTTON_NEGATIVE);

		call("MarkAsComplete", complete);
		shadowOf(detail).clickMenuItem(R.id.actionRefresh);
		waitFor(() -> texts(detail).contains("Task Status  :  COMPLETE"));
		clickActivity(detail, "mark as task is completed");
		// Pressing the action without changing the radio buttons accepts the completion and closes
		// the task.
		openNext(ReviewCompletionView.class).findViewById(R.id.btnAction).performClick();
		answer("Task Closed Successfully", DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> texts(detail).contains("Task Status  :  CLOSE"));
		assertEquals("close", storedTask(2).getString("FinalStatus"));
	}

	@Test
	public void editIsSavedAndSeenByTheAssignee() throws Exception {
		ActivityController<TaskDetail> controller = open(assignedByMe(tasksOf("alice", "alice123")), "Prepare weekly report");
		assertNotNull(shadowOf(controller.get()).getOptionsMenu().findItem(R.id.actionEdit));
		shadowOf(controller.get()).clickMenuItem(R.id.actionEdit);
		TaskDetailedit edit = openNext(TaskDetailedit.class);
		EditText name = (EditText) edit.findViewById(R.id.edtname);
		assertEquals("Prepare weekly report", name.getText().toString());
		// A single space counts as no name, so the field shows an error and the server copy keeps
		// the old name.
		name.setText(" ");
		edit.findViewById(R.id.btnsave).performClick();
		assertEquals("Enter Task Name", String.valueOf(name.getError()));
		assertEquals("Prepare weekly report", storedTask(1).getString("TaskName"));

		name.setText("Prepare monthly report");
		edit.findViewById(R.id.btnpriority).performClick();
		((android.app.AlertDialog) dialog("Priority")).getListView().performItemClick(null, 2, 2);
		edit.findViewById(R.id.btnsave).performClick();
		// The edit screen finishes after saving; waiting for that keeps the server check from
		// running too early.
		waitFor(edit::isFinishing);
		assertEquals("Low", storedTask(1).getString("Priority"));
		controller.pause().resume();
		assertTrue(texts(controller.get()).contains("Prepare monthly report\nCollect the figures"));

		// The assignee sees the new name and priority after signing in and syncing on this device.
		String mine = rows(list(tasksOf("bob", "bob123"), 0));
		assertTrue(mine, mine.contains("Prepare monthly report") && mine.contains("Low"));
	}

	@Test
	public void deleteRemovesTaskFromLists() throws Exception {
		TaskMenu menu = tasksOf("alice", "alice123");
		ActivityController<TaskDetail> controller = open(assignedByMe(menu), "Prepare weekly report");
		shadowOf(controller.get()).clickMenuItem(R.id.actionEdit);
		TaskDetailedit edit = openNext(TaskDetailedit.class);
		// Delete is reached from the edit screen's menu, not from the detail.
		shadowOf(edit).clickMenuItem(R.id.actionDelete);
		answer("Do you want to delete this task", DialogInterface.BUTTON_POSITIVE);
		waitFor(edit::isFinishing);
		// Resuming the detail of a task that no longer exists shows a dialog saying so.
		controller.pause().resume();
		dialog("This task has been Deleted");
		assertEquals("", rows(assignedByMe(menu)));
		assertEquals("", rows(list(tasksOf("bob", "bob123"), 0)));
	}

	@Test
	public void serverFailuresAreReported() throws Exception {
		TaskMenu menu = tasksOf("alice", "alice123");
		TaskDetail detail = open(assignedByMe(menu), "Prepare weekly report").get();
		// With the backend stopped, each action below must report its own failure toast.
		backend.stop();
		shadowOf(detail).clickMenuItem(R.id.actionRefresh);
		waitForToastContaining("Cant Fetch Data");

		shadowOf(detail).clickMenuItem(R.id.actionEdit);
		TaskDetailedit edit = openNext(TaskDetailedit.class);
		shadowOf(edit).clickMenuItem(R.id.actionDelete);
		answer("Do you want to delete this task", DialogInterface.BUTTON_POSITIVE);
		waitForToastContaining("Task Not Updated");
		// A failed delete leaves DeleteStatus false and keeps the edit screen open.
		assertFalse(edit.DeleteStatus || edit.isFinishing());

		detail.findViewById(R.id.fab2).performClick();
		Note note = openNext(Note.class);
		((EditText) note.findViewById(R.id.editText3)).setText("Call the vendor");
		note.findViewById(R.id.btnSave).performClick();
		waitForToastContaining("Server Communication Failed");

		// her own assignment on task 2 (RecId 2), as a reminder opens it
		TaskRequestHub1 hub = Robolectric.buildActivity(TaskRequestHub1.class,
				new Intent(app, TaskRequestHub1.class).putExtra("Id", 2L)).setup().get();
		// Both failures use the same text, so the earlier toast is cleared to make the wait depend
		// on the accept.
		ShadowToast.reset();
		hub.findViewById(R.id.btnAccept).performClick();
		waitForToastContaining("Server Communication Failed");
	}

	@Test
	public void attachmentDownloadIsNotified() throws Exception {
		// a task with an uploaded file, created on another device
		String path = new JSONObject(call("UploadFile", "%PDF-1.4 manual")).getString("path");
		call("CreateTask", "{\"ClientId\":101,\"OrganisationId\":1,\"CreatedBy\":2,\"TaskName\":\"Read the manual\","
				+ "\"TaskDetails\":\"\",\"Priority\":\"Low\",\"Attachment\":\"" + path + "\",\"assignUser\":[3]}");
		TaskDetail detail = open(list(tasksOf("bob", "bob123"), 0), "Read the manual").get();
		// The screen shows the attachment by its file name, the part after the last slash.
		String file = path.substring(path.lastIndexOf('/') + 1);
		assertTrue(texts(detail).contains(file));
		// Clicking the attachment enqueues a download, whose id the detail keeps in its enqueue
		// field.
		detail.findViewById(R.id.l9).performClick();

		// the system's download manager fetches the file and reports it done
		DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(detail.enqueue);
		assertEquals(path, shadowOf(request).getUri().toString());
		// Robolectric's download manager fetches nothing, so the bytes are written to the
		// request's destination by hand before success is reported.
		try (InputStream in = new URL(path).openStream()) {
			Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), in.readAllBytes());
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast carries the id the detail enqueued, which is what its receiver
		// gets to react to.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, detail.enqueue));
		idle();
		assertTrue(shadowOf(notifications()).getAllNotifications().stream()
				.anyMatch(n -> "DownLoad Complete".equals(n.extras.getString(Notification.EXTRA_TITLE))));
	}

	@Test
	public void groupTaskEditStaysWithTheGroup() throws Exception {
		// A group task for group 1, created by user 2; it becomes task 3 because the seed holds
		// two tasks.
		call("CreateGroupTaskInCommon", "{\"ClientId\":101,\"OrganisationId\":1,\"CreatedBy\":2,\"TaskName\":\"Tidy the store\","
				+ "\"TaskDetails\":\"\",\"Priority\":\"Low\",\"GroupId\":1}");
		ActivityController<TaskDetail> controller = open(assignedByMe(tasksOf("alice", "alice123")), "Tidy the store");
		shadowOf(controller.get()).clickMenuItem(R.id.actionEdit);
		TaskDetailedit edit = openNext(TaskDetailedit.class);
		((EditText) edit.findViewById(R.id.edtname)).setText("Tidy the stores");
		edit.findViewById(R.id.btnsave).performClick();
		waitFor(edit::isFinishing);
		JSONObject stored = storedTask(3);
		assertEquals("Tidy the stores", stored.getString("TaskName"));
		// The edit keeps the task common to the group: ProgressStatus stays common and AssignIds
		// still holds group id 1.
		assertEquals("common", stored.getString("ProgressStatus"));
		assertEquals("1", stored.getString("AssignIds"));
	}

	@Test
	public void groupTaskMovesToAnotherGroup() throws Exception {
		// Adds a second group, with users 2 and 3, so the edit screen has another group to move
		// the task to.
		call("UserService", "NewGroup", "{\"ClientId\":101,\"OrgnisationId\":1,\"CreatedBy\":1,\"DeleteStatus\":\"false\","
				+ "\"GroupName\":\"Team B\",\"groupMember\":[{\"UserId\":2},{\"UserId\":3}]}");
		call("CreateGroupTaskInCommon", "{\"ClientId\":101,\"OrganisationId\":1,\"CreatedBy\":2,\"TaskName\":\"Tidy the store\","
				+ "\"TaskDetails\":\"\",\"Priority\":\"Low\",\"GroupId\":1}");
		ActivityController<TaskDetail> controller = open(assignedByMe(tasksOf("alice", "alice123")), "Tidy the store");
		// the group list screen brings the groups onto the device
		Robolectric.buildActivity(UserGroupList.class).setup();
		// The group picker needs both groups of client 101 and organisation 1 in the device
		// database first.
		waitFor(() -> new ItemDAOUserGroup(app).getAllGroupList(101, 1).size() == 2);
		shadowOf(controller.get()).clickMenuItem(R.id.actionEdit);
		TaskDetailedit edit = openNext(TaskDetailedit.class);
		edit.findViewById(R.id.btngroup).performClick();
		// Item 1 is the new group. Picking it saves at once and closes the edit screen, after
		// which AssignIds becomes 2.
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		waitFor(edit::isFinishing);
		assertEquals("2", storedTask(3).getString("AssignIds"));
	}

	@Test
	public void detailLeavesNoReceiverBehind() throws Exception {
		ActivityController<TaskDetail> controller = open(list(tasksOf("alice", "alice123"), 0), "Check the printer");
		controller.recreate(); // a rotation: the old screen is destroyed without finish
		// Two receivers after the recreate means the destroyed screen's pair was released and only
		// the new screen's pair remains.
		assertEquals(2, detailReceivers());
		controller.get().finish();
		controller.pause().stop().destroy();
		// A real finish and destroy must unregister both, leaving none.
		assertEquals(0, detailReceivers());
	}

	/** Receivers registered by TaskDetail screens (refreshTask, download complete). */
	long detailReceivers() {
		// A class name prefix also matches anonymous and inner receiver classes declared in
		// TaskDetail.
		return shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver.getClass().getName().startsWith(TaskDetail.class.getName())).count();
	}

	@Test
	public void activityDialogsOutliveARotation() throws Exception {
		// MarkAsComplete answers with the new activity's id, which the AdminReviewResult call then
		// refers to.
		String done = call("MarkAsComplete", "{\"UserId\":2,\"TaskId\":2,\"ActivityType\":\"Complete\",\"ActivityDetails\":\"Printer repaired\"}");
		call("AdminReviewResult", "{\"TaskId\":2,\"UserId\":3,\"ReviewFlag\":1,\"Title\":\"Still jams\",\"ActivityId\":"
				+ new JSONObject(done).getLong("ActivityId") + "}");
		call("InsertTaskActitivty", "{\"UserId\":2,\"TaskId\":2,\"ActivityType\":\"Note\",\"ActivityDetails\":\"Paper tray fixed\"}");
		ActivityController<TaskDetail> controller = open(list(tasksOf("alice", "alice123"), 0), "Check the printer");
		// Each dialog is opened first and the screen recreated after, so the answer must come from
		// the dialog as restored with the new screen.
		clickActivity(controller.get(), "Complete-Rejected");
		controller.recreate();
		assertTrue(texts(dialog("Task is Re-Opened")).matches("(?s).*Still jams.*Printer repaired.*"));
		answer("Task is Re-Opened", DialogInterface.BUTTON_NEGATIVE);
		clickActivity(controller.get(), "Note");
		controller.recreate();
		answer("Alice Smith added Note", DialogInterface.BUTTON_POSITIVE); // Delete, handled by the new screen
		answer("Task Activity has been deleted Successfully", DialogInterface.BUTTON_POSITIVE);
		controller.get().findViewById(R.id.fabmark).performClick();
		idle();
		controller.recreate();
		// The completion dialog survives the rotation with its box as shown, and its positive
		// answer still completes the task.
		answer("Task Completion Status", DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> texts(controller.get()).contains("Task Status  :  COMPLETE"));
	}
}
