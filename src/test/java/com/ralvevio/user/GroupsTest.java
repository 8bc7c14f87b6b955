/*
 * Tests group management from the user menu, signed in as admin or alice. fromUserMenu opens an
 * entry and waits for its requests, and tick toggles member checkboxes by name. serverGroup reads
 * a group's delete flag and sorted member ids straight from the server, so each result is checked
 * where it is stored, and in some tests in ItemDAOUserGroup too. The tests cover creating,
 * listing, renaming, changing members and deleting. They also cover a missing name, a delete that
 * cannot reach the server, and a non-admin user who sees no save button and no delete
 * confirmation.
 */
package com.ralvevio.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevio.R;

import database.ItemDAOUserGroup;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GroupsTest extends SignedInBase {

	<T extends Activity> T fromUserMenu(String user, String password, String entry, Class<T> screen) throws Exception {
		click(home(user, password, true).findViewById(R.id.gridview), "User");
		click(openNext(UserMenu.class).findViewById(R.id.listView1), entry);
		T opened = openNext(screen);
		awaitRequests();
		return opened;
	}

	/** Ticks or unticks the named members; returns the names ticked then. */
	static String tick(Activity screen, String... names) {
		ViewGroup list = screen.findViewById(R.id.listView3);
		rows(list);
		String ticked = "";
		// Each child is taken as a CheckBox labelled with a member name. A named box is flipped,
		// so naming an already ticked member unticks it. The result lists the ticked labels in
		// list order, each followed by a comma, e.g. "Alice Smith,Admin User,".
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBox box = (CheckBox) list.getChildAt(i);
			if (Arrays.asList(names).contains(box.getText().toString())) {
				box.performClick();
			}
			ticked += box.isChecked() ? box.getText() + "," : "";
		}
		return ticked;
	}

	/** The group's DeleteStatus and member ids as the server lists them, or null. */
	static String serverGroup(String name) throws Exception {
		// Reads the server's group list for user 1. Each entry holds a group object and a members
		// array.
		for (JsonElement e : new JsonParser().parse(call("UserService", "GetUserGroupList?Clientid=101&OrganisationId=1&UserId=1", null)).getAsJsonArray()) {
			JsonObject g = e.getAsJsonObject();
			if (g.getAsJsonObject("group").get("GroupName").getAsString().equals(name)) {
				// A TreeSet sorts the ids, so the result reads e.g. "false [1, 2]" whatever order
				// the server sends.
				TreeSet<Long> members = new TreeSet<>();
				g.getAsJsonArray("members").forEach(m -> members.add(m.getAsJsonObject().get("UserId").getAsLong()));
				return g.getAsJsonObject("group").get("DeleteStatus").getAsString() + " " + members;
			}
		}
		return null;
	}

	@Test
	public void createGroupWithPickedMembers() throws Exception {
		CreateNewGroup screen = fromUserMenu("admin", "admin123", "Create New Group", CreateNewGroup.class);
		((EditText) screen.findViewById(R.id.editText)).setText("Night Shift");
		tick(screen, "Alice Smith", "Admin User");
		screen.findViewById(R.id.button).performClick();
		Dialog done = awaitDialog();
		assertTrue(texts(done).contains("New Group Created Successfully"));
		ok(done);
		assertTrue(screen.isFinishing());
		// The two ticked members are stored on the server as ids 1 and 2, with DeleteStatus false.
		assertEquals("false [1, 2]", serverGroup("Night Shift"));
		assertEquals("Night Shift", new ItemDAOUserGroup(screen).getAllGroupList(101, 1).get(0).GroupName);
	}

	@Test
	public void groupListShowsTheServersGroups() throws Exception {
		UserGroupList list = fromUserMenu("admin", "admin123", "View Group", UserGroupList.class);
		assertEquals("Team A\n", rows(list.findViewById(R.id.listView2)));
	}

	@Test
	public void editGroupRenamesChangesMembersAndDeletes() throws Exception {
		UserGroupList list = fromUserMenu("admin", "admin123", "View Group", UserGroupList.class);
		click(list.findViewById(R.id.listView2), "Team A");
		UpdateGroup edit = openNext(UpdateGroup.class);
		assertEquals("Team A", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
		// Team A opens with Alice Smith and Bob Jones ticked. Flipping Bob Jones and Admin User
		// leaves Alice Smith and Admin User.
		assertEquals("Alice Smith,Admin User,", tick(edit, "Bob Jones", "Admin User"));
		((EditText) edit.findViewById(R.id.editText)).setText("Team Alpha");
		edit.findViewById(R.id.button).performClick();
		Dialog done = awaitDialog();
		assertTrue(texts(done).contains("Record updated Successfully"));
		ok(done);
		assertEquals("false [1, 2]", serverGroup("Team Alpha"));

		// A new UpdateGroup is built from the same intent to run the delete.
		edit = Robolectric.buildActivity(UpdateGroup.class, edit.getIntent()).setup().get();
		shadowOf(edit).clickMenuItem(R.id.actionDelete);
		Dialog confirm = awaitDialog();
		assertTrue(texts(confirm).contains("Delete This Group"));
		ok(confirm);
		// After the confirmation, a second dialog is accepted too. The group is then marked
		// deleted on the server with its members kept, and it is gone from the device.
		ok(awaitDialog());
		assertEquals("true [1, 2]", serverGroup("Team Alpha"));
		assertTrue(new ItemDAOUserGroup(edit).getAllGroupList(101, 1).isEmpty());
	}

	@Test
	public void aGroupNeedsAName() throws Exception {
		UserGroupList list = fromUserMenu("admin", "admin123", "View Group", UserGroupList.class);
		list.findViewById(R.id.fab).performClick();
		CreateNewGroup create = openNext(CreateNewGroup.class);
		tick(create, "Alice Smith");
		create.findViewById(R.id.button).performClick();
		// Without a name, save only shows a toast, even with a member ticked.
		assertEquals("Enter Group Name", ShadowToast.getTextOfLatestToast());
		// with a name, the group is sent with it even when no member is ticked
		tick(create, "Alice Smith");
		((EditText) create.findViewById(R.id.editText)).setText("Empty Group");
		create.findViewById(R.id.button).performClick();
		assertTrue(texts(awaitDialog()).contains("New Group Created Successfully"));
		assertEquals("false []", serverGroup("Empty Group"));

		// a delete that can't reach the server, then a rename taking every member out: renamed, not deleted
		click(list.findViewById(R.id.listView2), "Team A");
		UpdateGroup edit = openNext(UpdateGroup.class);
		// A proxy port of 1 makes the confirmed delete fail. The port is restored before the
		// rename.
		System.setProperty("http.proxyPort", "1");
		shadowOf(edit).clickMenuItem(R.id.actionDelete);
		ok(awaitDialog());
		awaitRequests();
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		// Unticking both ticked members empties Team A, yet the rename still succeeds and the
		// group stays not deleted.
		tick(edit, "Alice Smith", "Bob Jones");
		((EditText) edit.findViewById(R.id.editText)).setText("Team B");
		edit.findViewById(R.id.button).performClick();
		assertTrue(texts(awaitDialog()).contains("Record updated Successfully"));
		assertEquals("false []", serverGroup("Team B"));
	}

	@Test
	public void onlyTheCreatorOrAnAdminChangesAGroup() throws Exception {
		UserGroupList list = fromUserMenu("alice", "alice123", "View Group", UserGroupList.class);
		click(list.findViewById(R.id.listView2), "Team A");
		UpdateGroup edit = openNext(UpdateGroup.class);
		// For alice, the save button is gone and the delete menu item opens no delete
		// confirmation.
		assertEquals(View.GONE, edit.findViewById(R.id.button).getVisibility());
		shadowOf(edit).clickMenuItem(R.id.actionDelete);
		assertFalse(texts(ShadowDialog.getLatestDialog()).contains("Delete"));
	}
}
