/*
 * Arms a single RTC_WAKEUP alarm at a reminder's RemTime, delivered to MyBroadcastReceiver, but
 * only while the reminder's task is open and the reminder has not been viewed.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import bean.RemindarBean;

import database.ItemDAOTaskMaster;

public class ReminderLogic {

	
	public void startAlert(RemindarBean ItemRemindarBean,Context context) {

		ItemDAOTaskMaster itemDAOTaskMaster = new ItemDAOTaskMaster(context);
		// If getTask returns null or a status is null, the exception is printed and nothing is
		// scheduled.
		try
		{
			// Schedule only for open tasks whose reminder has not been viewed
			if(itemDAOTaskMaster.getTask(ItemRemindarBean.TaskId).FinalStatus.equalsIgnoreCase("open") && 
					!ItemRemindarBean.ViewStatus.equalsIgnoreCase("true"))
			{
				Intent myIntent = new Intent(context, MyBroadcastReceiver.class);
				myIntent.putExtra("id", (int)ItemRemindarBean.RemId);
				myIntent.putExtra("TaskId",  ItemRemindarBean.TaskId);
				myIntent.putExtra("Title",  ItemRemindarBean.Title);
	
				// Using RemId as the request code means arming the same reminder again replaces
				// its pending alarm and extras, while different reminders keep separate alarms.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context.getApplicationContext(),
						(int)ItemRemindarBean.RemId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// If RemTime is already in the past, AlarmManager fires the alarm at once.
				alarmManager.set(AlarmManager.RTC_WAKEUP, ItemRemindarBean.RemTime,
						pendingIntent);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
