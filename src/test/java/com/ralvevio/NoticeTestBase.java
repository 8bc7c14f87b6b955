/*
 * Gives the notification, reminder and boot tests one way to read posted notifications through the
 * Robolectric notification shadow, tap them through their content PendingIntent, and inspect or
 * fire AlarmManager alarms. Alarms are matched to a receiver by the component of the intent saved
 * in each alarm's PendingIntent. Firing an alarm and booting both end with idle(), so queued
 * main-thread work runs before the test asserts.
 */
package com.ralvevio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Helpers for the push, reminder and boot tests: notifications and alarms. */
public abstract class NoticeTestBase extends AppTestBase {
	/**
	 * Looks up the same tag and id pair the app used when posting, so a missing notification fails
	 * here instead of as a later NullPointerException.
	 */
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
		// String.valueOf turns an absent extra into the text "null", so an assertion compares
		// against that text instead of throwing.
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
			// Compares fully qualified class names, so only alarms whose saved intent names that
			// receiver class explicitly are kept.
			if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				out.add(a);
			}
		}
		return out;
	}

	protected void fire(ScheduledAlarm alarm) {
		alarms().fireAlarm(alarm);
		idle();
	}

	/** The boot broadcast, and the service it starts. */
	protected void boot() {
		// Clearing first means anything posted afterwards came from the boot path.
		notifications().cancelAll();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// The broadcast only records a start request, because Robolectric does not run started
		// services by itself; the recorded intent is taken here and the service is created and
		// given one start command.
		Robolectric.buildService(alarm.BootService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}
}
