/*
 * Tests that a stored Firebase token reaches the backend only once. Nothing is sent while the
 * preference is empty. The first stored token is sent when the client code screen opens, and a
 * later token is not sent after "isSend" reads "OK".
 */
package com.ralvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FcmUtilityTest extends NoticeTestBase {

	private String storedToken() throws Exception {
		// Reads the token stored for the user from the login answer's user.GCMID field.
		return new JSONObject(call("getLoginData?ClientId=101&UserName=alice&Password=alice123&DeviceId=&regid=", null)).getJSONObject("user").getString("GCMID");
	}

	@Test
	public void storedTokenIsSentOnce() throws Exception {
		MainPage main = (MainPage) signIn("101", "alice", "alice123");
		// Firebase issues no token here: the login screens opened and sent nothing
		SharedPreferences fcm = app.getSharedPreferences("FCM", 0);
		assertFalse(fcm.contains("fcmid"));
		assertEquals("", storedToken());

		// the token as FcmUtility stores it when Firebase answers; changing client opens the client code screen
		fcm.edit().putString("fcmid", "token-1").commit();
		shadowOf(main).clickMenuItem(R.id.actionclient);
		openNext(LoginWithClientCode.class);
		assertEquals("Message : Please The version of the Google Play services installed on this device",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Waits because the send runs on a background thread and marks "isSend" as "OK" only when
		// it finishes.
		waitFor(() -> "OK".equals(fcm.getString("isSend", "")));
		assertEquals("token-1", storedToken());

		fcm.edit().putString("fcmid", "token-2").commit();
		// A new client screen with a different token is expected to leave the stored token
		// unchanged.
		Robolectric.buildActivity(LoginWithClientCode.class).setup();
		idle();
		assertEquals("token-1", storedToken());
	}
}
