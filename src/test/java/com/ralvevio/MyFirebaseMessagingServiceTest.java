/*
 * Tests how the messaging service turns a push into a notice. Each category shown posts id 1000,
 * opens its own screen with the task's id and broadcasts refreshTask. An unknown category, and
 * ReNotice or Activity with sendmsg 0, are expected to post nothing. push builds each message from
 * the backend's task detail, so its records match what sync stored.
 */
package com.ralvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvevio.task.TaskDetail;
import com.ralvevio.task.TaskRequestHub1;
import com.ralvevio.task.ViewAcceptStatus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFirebaseMessagingServiceTest extends NoticeTestBase {

	/** Hands the service a message as Android delivers it: the data map carries the task's records as the backend stores them. */
	private void push(String category, int sendmsg, long taskId) throws Exception {
		JSONObject detail = new JSONObject(call("getTaskDetail?TaskId=" + taskId, null));
		// The task and its assignment travel as JSON objects under "taskmaster" and
		// "assignDetails", inside a string under "message".
		JSONObject message = new JSONObject().put("category", category).put("sendmsg", sendmsg)
				.put("taskmaster", detail.getJSONObject("task")).put("assignDetails", detail.getJSONObject("assigned"));
		JSONArray activities = detail.getJSONArray("taskActivities");
		if (activities.length() > 0) {
			// Only the newest activity, when there is one, is sent.
			message.put("acitivity", activities.getJSONObject(activities.length() - 1));
		}
		Bundle data = new Bundle();
		data.putString("from", "1234567890");
		data.putString("message", message.toString());
		// Notices and broadcasts are cleared first, so each check sees only this push's output.
		notifications().cancelAll();
		shadowOf(app).clearBroadcastIntents();
		// onMessageReceived is called directly on a created service instead of going through
		// Firebase delivery.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
	}

	private long refreshedTask() {
		Intent refresh = null;
		// The last refreshTask broadcast wins; -1 means none was sent.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("refreshTask".equals(i.getAction())) {
				refresh = i;
			}
		}
		return refresh == null ? -1 : refresh.getLongExtra("TaskId", -1);
	}

	private Intent assertNotice(String text, Class<? extends Activity> target, String extra, long value, long task) throws Exception {
		// Every category checked here posts with a null tag and id 1000.
		Notification n = posted(null, 1000);
		assertTrue(text(n), text(n).contains(text));
		tap(n);
		Intent opened = nextStarted();
		assertEquals(target.getName(), opened.getComponent().getClassName());
		assertEquals(value, opened.getLongExtra(extra, -1));
		// The refresh broadcast must name the same task that the notice is about.
		assertEquals(task, refreshedTask());
		return opened;
	}

	@Test
	public void eachCategoryPostsItsNoticeAndRefreshes() throws Exception {
		// Alice marks task 2 (Bob's, assigned to her) complete on her device
		call("MarkAsComplete", "{\"ClientId\":101,\"OrganisationId\":1,\"UserId\":2,\"TaskId\":2,\"ActivityType\":\"Complete\",\"ActivityDetails\":\"Done\"}");
		// The sync happens after the completion, so the device holds the activity that the
		// Activity push reports.
		signInAndSync("bob", "bob123");

		push("TaskAssign", 0, 1);
		// An assignment that has not been answered opens the request screen with the task id under
		// "Id".
		Intent opened = assertNotice("New task Assign to you", TaskRequestHub1.class, "Id", 1, 1);
		TaskRequestHub1 hub = Robolectric.buildActivity(TaskRequestHub1.class, opened).setup().get();
		assertTrue(texts(hub).contains("Alice Smith assigns you new task\nPrepare weekly report"));

		push("ReNotice", 1, 1);
		assertNotice("Reminde message from Alice Smith to accept task", TaskRequestHub1.class, "Id", 1, 1);
		push("Activity", 1, 2);
		assertNotice("Alice Smith mark this Task as completed : Check the printer", TaskDetail.class, "TaskId", 2, 2);
		push("TaskUpdate", 0, 1);
		assertNotice("Alice Smith Update Task Prepare weekly report", TaskDetail.class, "TaskId", 1, 1);
		push("AcceptStatus", 0, 2);
		// Acceptance notices open the accept status screen keyed by "Id", not "TaskId".
		assertNotice("Alice Smith Accept Task Assigned By You", ViewAcceptStatus.class, "Id", 2, 2);
		push("TaskUpdateClose", 0, 1);
		assertNotice("Bob Jones Closed Task Prepare weekly report", TaskDetail.class, "TaskId", 1, 1);
		push("TaskReOpen", 0, 1);
		assertNotice("Bob Jones Re-Open Task Prepare weekly report", TaskDetail.class, "TaskId", 1, 1);
	}

	@Test
	public void noticesFollowCategoryStatusAndSendmsg() throws Exception {
		// Alice asks on her device to move the due date of task 2
		call("UpdateTaskAssign", "{\"RecId\":2,\"UserId\":2,\"User_Status\":\"changeduedate\",\"ReDueDate\":" + (System.currentTimeMillis() + 9 * 86400000L) + "}");
		signInAndSync("bob", "bob123");

		// The test expects these three pushes to post no notice and send no refresh.
		push("Unknown", 1, 1);
		push("ReNotice", 0, 1);
		push("Activity", 0, 2);
		assertNull(shadowOf(notifications()).getNotification(null, 1000));
		assertEquals(-1, refreshedTask());

		// an assignment already accepted opens the task itself
		push("TaskAssign", 0, 2);
		assertNotice("New task Assign to you", TaskDetail.class, "TaskId", 2, 2);
		push("AcceptStatus", 0, 2);
		// With the assignee's status set to changeduedate, the AcceptStatus text asks to change
		// the due date.
		assertNotice("Alice Smith want to Change Due Date", ViewAcceptStatus.class, "Id", 2, 2);
	}
}
