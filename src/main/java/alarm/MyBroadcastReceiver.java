/*
 * Receives the one-shot alarms armed by ReminderLogic. It reloads the task named by the TaskId
 * extra and, only if that task is open and not deleted, posts a reminder notification using the
 * Title and id extras.
 */
package alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import bean.TaskMasterBean;

import database.ItemDAOTaskMaster;

public class MyBroadcastReceiver extends BroadcastReceiver {
	MediaPlayer mp;
	@Override
	public void onReceive(Context context, Intent intent) {

		// Every exception here is swallowed, such as missing extras or a null DeleteStatus, and
		// then no notification is posted.
		try {
			ItemDAOTaskMaster itemDAOTaskMaster = new ItemDAOTaskMaster(context);
			TaskMasterBean beanTaskMaster = itemDAOTaskMaster.getTask((intent.getExtras().getLong("TaskId")));
			if (beanTaskMaster != null) {
	
				// Only remind for open tasks that are not deleted
				if (beanTaskMaster.FinalStatus != null
						&& !beanTaskMaster.DeleteStatus.equalsIgnoreCase("true")
						&& beanTaskMaster.FinalStatus.equalsIgnoreCase("open")) {
	
					// The reminder id becomes the notification id and request code, so each
					// reminder gets its own entry.
					NewMessageNotification.notify(context,
							intent.getExtras().getString("Title"),
							intent.getExtras().getInt("id"),
							intent.getExtras().getLong("TaskId"));

				}
			}
		} catch (Exception e) {
		}
	}

}
