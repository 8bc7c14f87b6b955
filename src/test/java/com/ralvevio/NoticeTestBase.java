package com.ralvevio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import netrequest.GetServerData;
import netrequest.HttpURLConnectionExample;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Helpers for the push, reminder and boot tests: a synced session and what other devices ask of the backend. */
public abstract class NoticeTestBase extends AppTestBase {
	protected static final String SERVICE = "http://services.example/task/TaskService.svc/";

	/** Signs in through the real screens, then syncs from the home screen's menu. */
	protected MainPage signInAndSync(String user, String password) throws Exception {
		MainPage main = (MainPage) signIn("101", user, password);
		sync(main);
		return main;
	}

	protected void sync(MainPage main) {
		app.getSharedPreferences("LastSync", 0).edit().clear().commit();
		shadowOf(main).clickMenuItem(R.id.actionsync);
		waitFor(() -> app.getSharedPreferences("LastSync", 0).contains("LastSync"));
	}

	/** A request another device (or the test) sends to the backend. */
	protected static JSONObject get(String method, String query) throws Exception {
		return new JSONObject(new GetServerData().downloadUrl(SERVICE + method + "?" + query));
	}

	protected static String post(String method, String json) {
		return new HttpURLConnectionExample().performPostCallJson(SERVICE + method, json);
	}

	protected NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	protected Notification posted(String tag, int id) {
		Notification n = shadowOf(notifications()).getNotification(tag, id);
		assertNotNull("notification " + tag + "/" + id, n);
		return n;
	}

	/** Taps the notification: it starts its screen. */
	protected static void tap(Notification n) throws Exception {
		n.contentIntent.send();
	}

	protected static String text(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	protected static String title(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	protected ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarms set for the given receiver. */
	protected List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
		List<ScheduledAlarm> out = new ArrayList<>();
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				out.add(a);
			}
		}
		return out;
	}

	protected void fire(ScheduledAlarm alarm) {
		alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The boot broadcast, and the service it starts. */
	protected void boot() {
		notifications().cancelAll();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildService(alarm.BootService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}
}
