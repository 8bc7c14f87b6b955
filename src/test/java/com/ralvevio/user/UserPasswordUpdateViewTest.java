package com.ralvevio.user;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralvevio.R;
import com.ralvevio.SelectOrganisation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app opens this screen: it is started directly, after signing in and a sync. */
public class UserPasswordUpdateViewTest extends SignedInBase {

	UserPasswordUpdateView open() throws Exception {
		home("alice", "alice123", true);
		return Robolectric.buildActivity(UserPasswordUpdateView.class).setup().get();
	}

	/** Types user name, old password, new password and its repeat, then saves. */
	static void fill(UserPasswordUpdateView screen, String... values) {
		int[] fields = {R.id.edUserName, R.id.edOldPass, R.id.edNewPass, R.id.edRePass};
		for (int i = 0; i < fields.length; i++) {
			((TextView) screen.findViewById(fields[i])).setText(values[i]);
		}
		screen.findViewById(R.id.btnSave).performClick();
	}

	static long loginUserId(String password) throws Exception {
		return new JsonParser().parse(call("LoginService", "getLoginData?ClientId=101&UserName=alice&Password=" + password + "&DeviceId=d&regid=", null))
				.getAsJsonObject().getAsJsonObject("user").get("UserId").getAsLong();
	}

	@Test
	public void changeOwnPassword() throws Exception {
		UserPasswordUpdateView screen = open();
		fill(screen, "alice", "alice123", "wonder77", "wonder77");
		Dialog done = awaitDialog();
		assertTrue(texts(done).contains("Password Updated Successfully"));
		ok(done);
		assertEquals(SelectOrganisation.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(2, loginUserId("wonder77"));
		assertEquals(0, loginUserId("alice123"));

		// signed in again with the new password, a second change takes it as the old one, not the replaced one
		home("alice", "wonder77", false);
		screen = Robolectric.buildActivity(UserPasswordUpdateView.class).setup().get();
		fill(screen, "alice", "alice123", "sunny88", "sunny88");
		assertEquals(" Wrong old password .. Try again ", ShadowToast.getTextOfLatestToast());
		fill(screen, "alice", "wonder77", "sunny88", "sunny88");
		assertTrue(texts(awaitDialog()).contains("Password Updated Successfully"));
		assertEquals(2, loginUserId("sunny88"));
	}

	@Test
	public void eachCheckRefusesTheChange() throws Exception {
		UserPasswordUpdateView screen = open();
		String[][] cases = {{"alice", "alice123", "wonder77", "", " Please enter all fields "},
				{"alice", "alice123", "wonder77", "wonder78", " Password and re-password not matches .. Try again "},
				{"bob", "alice123", "wonder77", "wonder77", " Wrong username .. Try again "},
				{"alice", "alice124", "wonder77", "wonder77", " Wrong old password .. Try again "}};
		for (String[] c : cases) {
			fill(screen, c);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		awaitRequests();
		assertEquals(2, loginUserId("alice123"));
	}

	/** The server can't be reached (nothing listens at the proxy port): the change is reported as failed. */
	@Test
	public void unreachableServerIsReportedAsFailed() throws Exception {
		UserPasswordUpdateView screen = open();
		System.setProperty("http.proxyPort", "1");
		fill(screen, "alice", "alice123", "wonder77", "wonder77");
		assertTrue(dialog(" Password Updation failed.. Try Again ..").isShowing());
	}
}
