package alarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralvevio.R;
import com.ralvevio.user.NotAcceptedTaskByOtherDashView;

/**
 * Posts one summary of tasks this user created that are still not accepted. Tapping it opens
 * NotAcceptedTaskByOtherDashView.
 */
public class AssignTaskNotification {
	private static final String NOTIFICATION_TAG = "NewMessage";

	/**
	 * exampleString must contain "$". Without it, indexOf returns -1 and substring(0, -1) throws.
	 * Example: "3$ 1 . a\n" gives count "3" and body " 1 . a\n".
	 */
	public static void notify(final Context context, final String exampleString,
			final int number) {
		final Resources res = context.getResources();

		
		// Text before "$" is the count, text after it is the body
		String indeff=exampleString.substring(0,exampleString.indexOf("$"));
		String text=exampleString.substring(exampleString.indexOf("$")+1,exampleString.length());
		
		

		// This image is used as the notification's large icon (thumbnail).
		final Bitmap picture = BitmapFactory.decodeResource(res,
				R.drawable.ic_datepicker);

		// For that example the title reads " 3 tasks created by you are not accepted by Assigned
		// persons ".
		final String ticker =" "+indeff+" tasks created by you are not accepted by Assigned persons ";
		Intent resultIntent = new Intent(context,
				NotAcceptedTaskByOtherDashView.class);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// number is the request code as well as the notification id. FLAG_UPDATE_CURRENT refreshes
		// an existing intent with the same code.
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
				.setLargeIcon(picture).setTicker("Due Date Reminder")
				.setNumber(number)
				// Set pending intent, to launch the not-accepted tasks view.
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
		// From API 5 the notification is keyed by NOTIFICATION_TAG plus number. BatchNotification
		// and NewMessageNotification use the same tag, so an equal number in any of them replaces
		// this notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			nm.notify(NOTIFICATION_TAG, number, notification);
		} else {
			nm.notify(number, notification);
		}
	}

	/**
	 * Cancels any notifications of this type previously shown using
	 * {@link #notify(Context, String, int)}.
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
