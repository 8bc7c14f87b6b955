package com.ralvevio;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts and cancels a single notification under the tag "My" with id 0. Each call replaces the
 * previous one of this type.
 */
public class MyNotification {
    /**
     * The unique identifier for this type of notification.
     */
    private static final String NOTIFICATION_TAG = "My";

    /**
     * Shows the notification, or updates a previously shown notification of
     * this type, with the given parameters.
     */

    public static void notify(Context context, String content, int notify) {

        // Supplies the large icon and the action labels.
        final Resources res = context.getResources();

        // This image is used as the notification's large icon (thumbnail).
        final Bitmap picture = BitmapFactory.decodeResource(res, R.drawable.example_picture);

        // Both PendingIntents below use request code 0 with FLAG_UPDATE_CURRENT. They stay
        // separate because their intents differ in action: ACTION_VIEW and the chooser.
        final Notification notification = new NotificationCompat.Builder(context)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_stat_my)
                .setContentTitle(content)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_DEFAULT)

                .setLargeIcon(picture)

                // Set ticker text (preview) information for this notification.
                .setTicker(content)

                // Show a number. This is useful when stacking notifications of a single type.
                .setNumber(notify)

                // Set the pending intent to be initiated when the user touches
                // the notification.
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")), PendingIntent.FLAG_UPDATE_CURRENT))

                // Show expanded text content.
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content)
                        // Set the big contentTitle shown in the expanded notification.
                        .setBigContentTitle(content)
                        // Set a summary (the third line of text) for the expanded
                        // notification.
                        .setSummaryText("Dummy summary text"))

                .addAction(R.drawable.ic_action_stat_share,
                        res.getString(R.string.action_share),
                        PendingIntent.getActivity(context, 0, Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, "Dummy text"), "Dummy title"), PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(R.drawable.ic_action_stat_reply,
                        res.getString(R.string.action_reply),
                        null)
                .setAutoCancel(true).build();

        // Resolves to the private overload below, which posts under the fixed tag and id.
        notify(context, notification);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void notify(final Context context, final Notification notification) {

        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tagged notify exists from API 5 (ECLAIR). Below that, the tag's hashCode is used as the
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }

    /**
     * Cancels any notification of this type previously shown.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(final Context context) {

        // Must use the same tag and id as the posting method, or nothing is cancelled.
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG, 0);
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }

}
