package alarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import bean.TaskMasterBean;

import com.ralvevio.DateAndOther;
import com.ralvevio.R;
import com.ralvevio.task.TaskDetail;

import database.ItemDAOTaskMaster;

/**
 * Posts one notification per reminder, titled with the reminder's title. Tapping it opens
 * TaskDetail for that task.
 */
public class NewMessageNotification {
	private static final String NOTIFICATION_TAG = "NewMessage";

	/**
	 * number is the reminder id. It serves as the notification id and the PendingIntent request
	 * code, so each reminder keeps its own notification and extras.
	 */
	public static void notify(final Context context, final String exampleString,
			final int number, final long taskid) {

		// This image is used as the notification's large icon (thumbnail).
		final Bitmap picture = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_datepicker);

		final String ticker =exampleString;
		// If the task lookup throws or returns null, the body stays the literal "text". Otherwise
		// it reads "Name\nDetails\nDue Date :<day>".
		String text="text";
		try
		{
			ItemDAOTaskMaster itemDAOTaskMaster = new ItemDAOTaskMaster(context);
			TaskMasterBean beanTaskMaster = itemDAOTaskMaster.getTask(taskid);
			text=beanTaskMaster.TaskName+"\n"+beanTaskMaster.TaskDetailsails+"\nDue Date :"+DateAndOther.getStringDayfromMillisecond(beanTaskMaster.ReDueDate);
		}catch(Exception e)
		{
			
		}
		Intent resultIntent = new Intent(context,
				TaskDetail.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing TaskDetail instead of
		// stacking a new one on top.
		resultIntent.putExtra("TaskId", taskid).putExtra("RemId", (long) number).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, number,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final Notification notification = new NotificationCompat.Builder(
				context)

				.setDefaults(Notification.DEFAULT_ALL)
				// Set required fields, including the small icon, the
				// notification title, and text.
				.setSmallIcon(R.drawable.ic_datepicker)
				.setContentTitle(ticker).setContentText(text).setPriority(NotificationCompat.PRIORITY_DEFAULT)

				// Provide a large icon, shown with the notification in the
				// notification drawer.
				.setLargeIcon(picture).setTicker(ticker)
				.setNumber(number)
				// Set pending intent, to launch the task detail view.
				.setContentIntent(resultPendingIntent)
				
				.setStyle(
						new NotificationCompat.BigTextStyle().bigText(text)
								.setBigContentTitle(ticker)
								.setSummaryText("Task Management"))
				// Automatically dismiss the notification when it is touched.
				.setAutoCancel(true)
				.build();

		notify(context, notification, number);

	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static void notify(final Context context,
			final Notification notification, int number) {
		final NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 5 the notification is keyed by NOTIFICATION_TAG plus number. The tag is shared
		// with the other notification classes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			nm.notify(NOTIFICATION_TAG, number, notification);
		} else {
			nm.notify(number, notification);
		}
	}

	/**
	 * Cancels any notifications of this type previously shown using
	 * {@link #notify(Context, String, int, long)}.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static void cancel(final Context context) {
		final NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			// Only the notification with id 0 under this tag is cancelled.
			nm.cancel(NOTIFICATION_TAG, 0);
		} else {
			nm.cancel(NOTIFICATION_TAG.hashCode());
		}
	}
	
	
}
