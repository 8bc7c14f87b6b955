/*
 * Handles the daily alarm that BootService schedules. For each task assignment the current user
 * has not responded to, it posts a notification that opens TaskRequestHub1 with the assignment's
 * RecId, then sends a "refreshTask" broadcast carrying that TaskId. The TaskId, cast to int,
 * serves as both the notification id and the PendingIntent request code, so each task has its own
 * entry.
 */
package alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import bean.TaskAssignDetailBean;

import com.ralvevio.Common;
import com.ralvevio.R;
import com.ralvevio.task.TaskRequestHub1;

import database.ItemDAOTaskAssign;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {

	private final String SOMEACTION = "com.ralvevio.dailyalarm";

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		// Any other action is ignored, so only the alarm built in
		// BootService.setPendingTaskNotification triggers notifications.
		if (SOMEACTION.equals(action)) {
			setNotice(context);

		}

	}

	void setNotice(Context context) {
		ItemDAOTaskAssign itemDAOTaskAssign = new ItemDAOTaskAssign(context);
		ArrayList<TaskAssignDetailBean> taskAssignList = itemDAOTaskAssign
				.getNotRespondedTaskAssignList(Common.getUserId(context));

		for (int i = 0; i < taskAssignList.size(); i++) {
			// Used to build/modify the notification
			int notificationId = (int) taskAssignList.get(i).TaskId;

			Intent intent = new Intent(context, TaskRequestHub1.class);
			intent.putExtra("Id", taskAssignList.get(i).RecId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Because the request code is per task, each notification keeps its own Id extra; a
			// second alarm for the same task updates that intent's extras through
			// FLAG_UPDATE_CURRENT.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					notificationId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(R.drawable.ic_datepicker)
					.setContentTitle(Common.getClientName(context))
					.setStyle(new NotificationCompat.BigTextStyle().bigText("New task Assign to you"))

					.setContentText("New task Assign to you").setAutoCancel(true)
					.setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));

			builder.setContentIntent(contentIntent);

			Notification notification = builder.build();

			// Posting again under the same task id replaces the earlier notification for that task
			// instead of adding another, so repeated daily alarms don't pile up entries.
			notificationManager.notify(notificationId, notification);
			Intent it = new Intent();
			

			// The broadcast has no target class, so it reaches whatever receivers are registered
			// for the "refreshTask" action.
			it.setAction("refreshTask");
			it.putExtra("TaskId",taskAssignList.get(i).TaskId);
			context.sendBroadcast(it);
			
		}

	}
}
