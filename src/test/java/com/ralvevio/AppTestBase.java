package com.ralvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a fresh stand-in backend, which the app reaches through the proxy setting, and the
 * host's part for Firebase (what FirebaseInitProvider does on a device).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend backend;
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		app = RuntimeEnvironment.getApplication();
		FirebaseApp.initializeApp(app);
	}

	@After
	public void stopBackend() {
		for (FirebaseApp firebaseApp : FirebaseApp.getApps(app)) {
			firebaseApp.delete();
		}
		backend.stop();
	}

	/** Runs the main looper until the condition holds: requests run on real background threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen the app started, after waiting for it. */
	protected Intent nextStarted() {
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** Opens the next screen the app started, which must be of the given class. */
	protected <T extends Activity> T openNext(Class<T> expected) {
		Intent intent = nextStarted();
		assertNotNull(intent.getComponent());
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Every text the screen shows, in layout order. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** Signs in through the real screens (client code, then user name and password) and opens the screen the app lands on. */
	protected Activity signIn(String clientCode, String user, String password) throws Exception {
		LoginWithClientCode clientScreen = Robolectric.buildActivity(LoginWithClientCode.class).setup().get();
		((EditText) clientScreen.findViewById(R.id.editText1)).setText(clientCode);
		clientScreen.findViewById(R.id.button1).performClick();
		Login login = openNext(Login.class);
		((EditText) login.findViewById(R.id.editText1)).setText(user);
		((EditText) login.findViewById(R.id.editText2)).setText(password);
		login.findViewById(R.id.button1).performClick();
		Intent intent = nextStarted();
		return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Signs in (client 101) as a user of one organisation, then syncs from the home screen. */
	protected MainPage signInAndSync(String user, String password) throws Exception {
		MainPage home = (MainPage) signIn("101", user, password);
		sync(home);
		return home;
	}

	/** Runs the home menu's Sync and waits until it is done: its "Sync Completed" message shows, and is closed with Ok. */
	protected static void sync(MainPage home) {
		shadowOf(home).clickMenuItem(R.id.actionsync);
		press(dialog("Sync Completed"), DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * A request straight to the stand-in backend's TaskService (what another device does meanwhile, or a look at the
	 * stored state): a GET when json is null, else a POST of it. Returns the body.
	 */
	protected static String call(String method, String json) throws IOException {
		return call("TaskService", method, json);
	}

	/** The same to another of the backend's services (LoginService, UserService). */
	protected static String call(String service, String method, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://services.example/task/" + service + ".svc/" + method).openConnection();
		if (json != null) {
			c.setDoOutput(true);
			try (OutputStream os = c.getOutputStream()) {
				os.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	protected static String texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	/** The texts of all rows of a list or grid, laid out as on a tall screen. */
	protected static String rows(View list) {
		list.measure(0, 0);
		list.layout(0, 0, 1000, 5000);
		return texts(list);
	}

	/** The showing dialog with the given text, after waiting for it. */
	protected static Dialog dialog(String text) {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && texts(d).contains(text)) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Presses one of a dialog's buttons (DialogInterface.BUTTON_POSITIVE, ...). */
	protected static void press(Dialog dialog, int button) {
		(dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
				: ((android.support.v7.app.AlertDialog) dialog).getButton(button)).performClick();
		idle();
	}

	/** Waits until the latest toast reads the given text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
