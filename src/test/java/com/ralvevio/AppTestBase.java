package com.ralvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.google.firebase.FirebaseApp;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
