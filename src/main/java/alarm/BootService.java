/*
 * Rebuilds reminder state each time the service starts. It loads all reminders, arms alarms for
 * those still pending, and gathers past-due unviewed reminders into one batch notification. It
 * then schedules the daily AlarmReceiver check. Last, it posts one notification listing tasks that
 * this user created and that are still "new".
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import bean.RemindarBean;
import bean.TaskMasterBean;

import com.ralvevio.Common;

import database.ItemDAORemindar;
import database.ItemDAOTaskMaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BootService extends Service {
	private final String TAG = "BootService";
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		ItemDAORemindar itemDAORemindar = new ItemDAORemindar(this);
		ItemDAOTaskMaster itemTaskMasterItemDAO = new ItemDAOTaskMaster(this);
		ArrayList<RemindarBean> list = itemDAORemindar.getAllRemindar();
		ArrayList<TaskMasterBean> tasklist=itemTaskMasterItemDAO.getOtherCreateTask(Common.getClientId(this),Common.getOrgnisationId(this),Common.getUserId(this));
		ReminderLogic logic = new ReminderLogic();
		List<RemindarBean> remindarBeanList = new ArrayList<>();
		List<TaskMasterBean> task = new ArrayList<>();
		long curmilisec = (new Date()).getTime();
		
		// Missed and unseen reminders are batched; the rest are rescheduled
		for (int i = 0; i < list.size(); i++) {
			// A reminder goes into the batch only when its time has passed and ViewStatus is
			// "false". For example, a reminder one minute overdue with ViewStatus "false" is
			// batched. A future reminder, or one with any other ViewStatus, goes to startAlert,
			// which then skips reminders already viewed.
			if (list.get(i).RemTime < System.currentTimeMillis()
					&& list.get(i).ViewStatus.equalsIgnoreCase("false")) {
				remindarBeanList.add(list.get(i));
			} else {
				logic.startAlert(list.get(i), this);
			}
		}
		
		// A failure while scheduling is caught here, so both batch notifications are still posted.
		try {
			setPendingTaskNotification(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setBatchNotification(remindarBeanList);
		
		long userId = Common.getUserId(this);
		
		for(int i =0;i<tasklist.size();i++)
		{
			TaskMasterBean beanTaskMaster = tasklist.get(i);
			if(beanTaskMaster.CreatedBy == userId && beanTaskMaster.FinalStatus.equalsIgnoreCase("new"))
				task.add(beanTaskMaster);
		}
		
		setBatchNotificationForTask(task);
	
	}

	private void setBatchNotificationForTask(List<TaskMasterBean> notification) {
		
		// Builds the "count$body" string that the notification classes split at the first "$". Two
		// tasks give "2$ 1 . <task>\n 2 . <task>\n", and each task is written through its
		// toString.
		String notic = notification.size() + "$";
		for (int i = 0; i < notification.size(); i++) {
			notic += " " + (i + 1) + " . " + notification.get(i) + "\n";
		}
		
		
		// Nothing is posted when the list is empty; otherwise the fixed id 1000 makes each run
		// replace the previous task notification.
		if(notification.size()>0)
		AssignTaskNotification.notify(this, notic, 1000);
	
	}

	public void setBatchNotification(List<RemindarBean> notification) {
		
		
		String notic = notification.size() + "$";
		for (int i = 0; i < notification.size(); i++) {
			notic += " " + (i + 1) + ". " + notification.get(i).Title + "\n";
		}
		
		
		// The fixed id 1111 makes each run replace the previous batch reminder notification.
		if(notification.size()>0)
		BatchNotification.notify(this, notic, 1111);
	}

	void setPendingTaskNotification(Context context) {

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.ralvevio.dailyalarm");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar calendar = Calendar.getInstance();
		// The first alarm fires five seconds from now, then once a day after that.
		calendar.setTimeInMillis(System.currentTimeMillis() + 5000L);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancels any alarm registered with an equal PendingIntent (same action, request code 0)
		// before registering again, so each start of the service leaves one daily alarm.
		am.cancel(pendingIntent);
		
		// Repeating daily
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Before KitKat an exact repeating alarm is set; from KitKat on, an inexact one lets
			// the system batch its delivery.
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	
	}
}
