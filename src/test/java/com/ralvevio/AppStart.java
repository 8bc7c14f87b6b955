package com.ralvevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the start command `mvn -q test -Dtest=AppStart` runs it. It starts the stand-in backend,
 * launches com.ralvevio.Launch under Robolectric (this machine's Android host), runs the splash delay
 * and prints the screen the app lands on. With -Dapp.client=CODE -Dapp.user=NAME -Dapp.password=PW it
 * then signs in through the real screens and prints the screen it reaches.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(Launch.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent intent = nextStarted();
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		print(screen);
		String client = System.getProperty("app.client");
		if (client != null) {
			print(signIn(client, System.getProperty("app.user", ""), System.getProperty("app.password", "")));
		}
	}

	static void print(Activity screen) {
		System.out.println("== Screen: " + screen.getClass().getName() + "\n" + texts(screen));
	}
}
