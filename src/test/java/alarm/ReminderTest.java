/*
 * Tests reminder alarms. A synced reminder on an accepted task fires at its stored time under the
 * task's latest name, and is marked viewed once it is opened. After boot, an AlarmReceiver alarm
 * reminds the user of assignments they have not answered. Reminders on new or deleted tasks post
 * nothing. remindTask2 writes the reminder on the backend before the device syncs.
 */
package alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import bean.RemindarBean;

import com.ralvevio.MainPage;
import com.ralvevio.NoticeTestBase;
import com.ralvevio.R;
import com.ralvevio.task.TaskDetail;
import com.ralvevio.task.TaskRequestHub1;

import database.ItemDAORemindar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class ReminderTest extends NoticeTestBase {

	/** Bob's device sets a reminder on his task 2, which Alice has accepted (open). */
	private long remindTask2(long inMillis) throws Exception {
		// Returned so the caller can compare the alarm's trigger time to the exact millisecond.
		long at = System.currentTimeMillis() + inMillis;
		call("UpdateTask", "{\"TaskId\":2,\"ReminderTime\":" + at + "}");
		return at;
	}

	@Test
	public void reminderFiresAtItsTime() throws Exception {
		long at = remindTask2(3600000);
		MainPage main = signInAndSync("alice", "alice123");
		// Bob renames the task before its time: the alarm set again carries the new name
		call("UpdateTask", "{\"TaskId\":2,\"TaskName\":\"Fix the printer\"}");
		// The second sync resets the alarm, and the renamed title must appear in it.
		sync(main);

		ScheduledAlarm alarm = alarmsFor(MyBroadcastReceiver.class).get(0);
		// Exact equality shows that the alarm uses the stored reminder time unchanged.
		assertEquals(at, alarm.triggerAtTime);
		fire(alarm);
		RemindarBean reminder = new ItemDAORemindar(app).getRemindarTask(2);
		// The reminder's RemId, cast to int, is the notification id.
		Notification n = posted("NewMessage", (int) reminder.RemId);
		assertEquals("Fix the printer", title(n));
		assertTrue(text(n).startsWith("Fix the printer\nThe printer on the first floor jams\nDue Date :"));

		tap(n);
		openNext(TaskDetail.class);
		// Opening the task from the notification sets the reminder's ViewStatus to "true".
		assertEquals("true", new ItemDAORemindar(app).getRemindarBean(reminder.RemId).ViewStatus);
	}

	@Test
	public void dailyAlarmRemindsOfUnansweredAssignments() throws Exception {
		signInAndSync("bob", "bob123");
		boot();

		fire(alarmsFor(AlarmReceiver.class).get(0));
		// This notice has a null tag and id 1, unlike the reminder notices.
		Notification n = posted(null, 1);
		assertEquals("New task Assign to you", text(n));
		assertEquals("android.resource://com.ralvevio/" + R.raw.notification, n.sound.toString());
		tap(n);
		Intent opened = nextStarted();
		assertEquals(TaskRequestHub1.class.getName(), opened.getComponent().getClassName());
		// Task 1 is the assignment the signed-in user has not answered yet.
		assertEquals(1, opened.getLongExtra("Id", 0));
		// The last broadcast is the refreshTask for the same task.
		Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("refreshTask", refresh.getAction());
		assertEquals(1, refresh.getLongExtra("TaskId", 0));
	}

	@Test
	public void onlyOpenTasksAreReminded() throws Exception {
		// Alice's own task 1 is still new: its reminder is kept but not set
		call("UpdateTask", "{\"TaskId\":1,\"ReminderTime\":" + (System.currentTimeMillis() + 3600000) + "}");
		remindTask2(3600000);
		MainPage main = signInAndSync("alice", "alice123");
		// The reminder on the still-new task is stored with ViewStatus "false", but only one alarm
		// is set, and that alarm is task 2's.
		assertEquals("false", new ItemDAORemindar(app).getRemindarTask(1).ViewStatus);
		assertEquals(1, alarmsFor(MyBroadcastReceiver.class).size());

		// Bob deletes task 2 before its time: the alarm then posts nothing
		call("UpdateTask", "{\"TaskId\":2,\"DeleteStatus\":\"true\"}");
		sync(main);
		fire(alarmsFor(MyBroadcastReceiver.class).get(0));
		// The reminder row remains, yet nothing is posted under its RemId once the task is
		// deleted.
		assertNull(shadowOf(notifications()).getNotification("NewMessage", (int) new ItemDAORemindar(app).getRemindarTask(2).RemId));
	}
}
