/*
 * Drives the app's opening path. The splash screen picks its next screen from what shared
 * preferences hold, the client code and login screens check input and store what the server
 * returns, and the home menu clears that stored state again. Tests either seed preferences
 * directly or go through signIn. They then read the next started intent, or open that activity,
 * and assert on stored ids and action bar titles.
 */
package com.ralvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Splash routing, client code, login, organisation and the home menu. */
public class StartPathTest extends AppTestBase {

	/**
	 * Builds a fresh splash screen and advances the main looper by one second, so a hand-off it
	 * posts with a delay of up to a second runs; the class named by the intent it then started
	 * tells where it routed.
	 */
	String launchTarget() {
		Robolectric.buildActivity(Launch.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return nextStarted().getComponent().getClassName();
	}

	SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return app.getSharedPreferences(name, 0);
	}

	@Test
	public void launchRoutesByWhatIsStored() {
		// Order matters because each step adds to what the last one stored. Nothing stored leads
		// to the client code screen, a client alone leads to login, and a user with two
		// organisations leads to the picker.
		assertEquals(LoginWithClientCode.class.getName(), launchTarget());
		prefs("ClientData").edit().putString("ClientData", "{\"ClientId\":101,\"ClientName\":\"Ralvevio Demo Co\"}").commit();
		assertEquals(Login.class.getName(), launchTarget());
		prefs("User").edit().putString("User", "{\"user\":{\"UserId\":1},\"organisations\":[{\"OrganisationId\":1,\"OrganisationName\":\"A\"},{\"OrganisationId\":2,\"OrganisationName\":\"B\"}]}").commit();
		assertEquals(SelectOrganisation.class.getName(), launchTarget());
		// One organisation still goes to the picker while no OrganisationId is stored. Once an id
		// is saved, home opens, even though 2 is not among the organisations stored here.
		prefs("User").edit().putString("User", "{\"user\":{\"UserId\":1},\"organisations\":[{\"OrganisationId\":1,\"OrganisationName\":\"A\"}]}").commit();
		assertEquals(SelectOrganisation.class.getName(), launchTarget());
		prefs("User").edit().putInt("OrganisationId", 2).commit();
		assertEquals(MainPage.class.getName(), launchTarget());
	}

	@Test
	public void clientCodeIsCheckedAndStored() {
		LoginWithClientCode screen = Robolectric.buildActivity(LoginWithClientCode.class).setup().get();
		EditText code = screen.findViewById(R.id.editText1);
		screen.findViewById(R.id.button1).performClick();
		// An empty code shows the error on the field itself.
		assertEquals("Please Enter Code", code.getError().toString());

		code.setText("999");
		screen.findViewById(R.id.button1).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// An unknown code gives a toast and stores no client, so the splash would still route to
		// this screen.
		assertEquals("Cant Fetch Data", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs("ClientData").contains("ClientData"));

		code.setText("101");
		screen.findViewById(R.id.button1).performClick();
		Login login = openNext(Login.class);
		// A known code stores client 101 and opens login titled with the client's name.
		assertEquals(101, Common.getClientId(login));
		assertEquals("Ralvevio Demo Co", login.getSupportActionBar().getTitle());
	}

	@Test
	public void loginWithOneOrganisationOpensHome() throws Exception {
		// Alice's password was changed on another device to one with characters that a query string must escape
		call("UserService", "UpdateUser", "{\"UserId\":2,\"Password\":\"a&b+c d#1\"}");
		Activity home = signIn("101", "alice", "a&b+c d#1");
		assertTrue(home instanceof MainPage);
		assertEquals(2, Common.getUserId(home));
		assertEquals(1, Common.getOrgnisationId(home));
		String shown = texts(home);
		// The home screen's texts hold the client and organisation names followed by the grid
		// cells, in this order.
		assertTrue(shown, shown.contains("Ralvevio Demo Co\nHead Office\nTask\nUser\nDepartment"));
	}

	@Test
	public void loginChecksFieldsAndPassword() {
		prefs("ClientData").edit().putString("ClientData", "{\"ClientId\":101,\"ClientName\":\"Ralvevio Demo Co\"}").commit();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		EditText user = login.findViewById(R.id.editText1);
		EditText password = login.findViewById(R.id.editText2);
		login.findViewById(R.id.button1).performClick();
		assertEquals("User Id Required", user.getError().toString());
		assertEquals("Password Required", password.getError().toString());

		user.setText("alice");
		password.setText("wrong");
		login.findViewById(R.id.button1).performClick();
		waitForToast("INVALID USER");
		// A refused login leaves the stored user id at 0 and keeps the screen open for another
		// try.
		assertEquals(0, Common.getUserId(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void severalOrganisationsArePickedFrom() throws Exception {
		Activity select = signIn("101", "admin", "admin123");
		assertTrue(select instanceof SelectOrganisation);
		ListView list = select.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second organisation, id 2, which becomes both the stored organisation
		// and the home subtitle.
		shadowOf(list).performItemClick(1);
		MainPage home = openNext(MainPage.class);
		assertEquals(2, Common.getOrgnisationId(home));
		assertEquals("Branch Office", home.getSupportActionBar().getSubtitle());
	}

	@Test
	public void homeMenuChangesOrganisationLogsOutAndChangesClient() throws Exception {
		MainPage home = (MainPage) signIn("101", "alice", "alice123");
		shadowOf(home).clickMenuItem(R.id.actionchangeorganisation);
		assertEquals(SelectOrganisation.class.getName(), nextStarted().getComponent().getClassName());

		// Each menu action runs on a fresh home screen, which sees whatever the previous action
		// left in preferences.
		home = Robolectric.buildActivity(MainPage.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.actionlogout);
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		// Logout removes the stored user but keeps the client, so login comes next rather than the
		// client code screen.
		assertFalse(prefs("User").contains("User"));
		assertEquals(101, Common.getClientId(home));

		home = Robolectric.buildActivity(MainPage.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.actionclient);
		assertEquals(LoginWithClientCode.class.getName(), nextStarted().getComponent().getClassName());
		// Changing client resets the client id to 0, so the splash would ask for a code again.
		assertEquals(0, Common.getClientId(home));
	}
}
