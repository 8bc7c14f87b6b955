/*
 * Tests what boot posts. Missed reminders and tasks the user created that no one has accepted each
 * get a batch notification leading to a list screen. A reminder already opened from its own alarm
 * is left out of the reminder batch. missedReminder sets up the state both tests share.
 */
package alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.ListView;

import com.ralvevio.BatchNoficationDashView;
import com.ralvevio.NoticeTestBase;
import com.ralvevio.R;
import com.ralvevio.task.TaskDetail;
import com.ralvevio.user.NotAcceptedTaskByOtherDashView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BootTest extends NoticeTestBase {

	/** Bob's device set a reminder on his task 2 (accepted by Alice) an hour ago; Alice's task 1 is still not accepted by Bob. */
	private void missedReminder() throws Exception {
		// The reminder time is an hour before now, so it has already passed when boot runs.
		call("UpdateTask", "{\"TaskId\":2,\"ReminderTime\":" + (System.currentTimeMillis() - 3600000) + "}");
		// Signs in as task 2's assignee, who also created task 1, so the local store holds both
		// the reminder and the unaccepted task.
		signInAndSync("alice", "alice123");
	}

	@Test
	public void bootPostsMissedRemindersAndUnacceptedTasks() throws Exception {
		missedReminder();
		boot();

		// Reminders are batched under tag "NewMessage" with id 1111, and unaccepted tasks under
		// the same tag with id 1000.
		Notification missed = posted("NewMessage", 1111);
		assertEquals(" You have 1 reminders", title(missed));
		assertEquals(" 1. Check the printer\n", text(missed));
		tap(missed);
		BatchNoficationDashView reminders = openNext(BatchNoficationDashView.class);
		ListView list = (ListView) reminders.findViewById(R.id.listView);
		// populateItems makes the adapter create its row views, so texts can read them.
		shadowOf(list).populateItems();
		assertTrue(texts(list).startsWith(" Task Name : Check the printer\n Reminder Time : "));
		shadowOf(list).performItemClick(0);
		Intent detail = nextStarted();
		assertEquals(TaskDetail.class.getName(), detail.getComponent().getClassName());
		// The reminder row opens TaskDetail for the task the reminder belongs to.
		assertEquals(2, detail.getLongExtra("TaskId", 0));

		Notification unaccepted = posted("NewMessage", 1000);
		assertEquals(" 1 tasks created by you are not accepted by Assigned persons ", title(unaccepted));
		assertEquals(" 1 . Prepare weekly report\n", text(unaccepted));
		tap(unaccepted);
		NotAcceptedTaskByOtherDashView tasks = openNext(NotAcceptedTaskByOtherDashView.class);
		list = (ListView) tasks.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		// The assignee's name comes from the user-table lookup done in onResume.
		assertTrue(texts(list).startsWith(" Task Name :  Prepare weekly report\n Assigned to :Bob Jones\n Due date :"));
		shadowOf(list).performItemClick(0);
		// Item 1 is "Remind Again"; the toast only shows once the reminder's answer reports status
		// 200.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitForToast("Reminder Sent");
	}

	@Test
	public void viewedReminderIsNotBatched() throws Exception {
		missedReminder();
		// the reminder's own alarm, set in the past, fires at once; Alice opens the task from it
		fire(alarmsFor(MyBroadcastReceiver.class).get(0));
		tap(shadowOf(notifications()).getAllNotifications().get(0));
		openNext(TaskDetail.class);

		// Boot runs after the reminder has been opened, so that reminder counts as viewed.
		boot();
		// No reminder batch is posted, but the unaccepted-task batch still is.
		assertNull(shadowOf(notifications()).getNotification("NewMessage", 1111));
		posted("NewMessage", 1000);
		BatchNoficationDashView reminders = Robolectric.buildActivity(BatchNoficationDashView.class).setup().get();
		// The reminder list screen opened directly has no rows.
		assertEquals(0, ((ListView) reminders.findViewById(R.id.listView)).getCount());
	}
}
