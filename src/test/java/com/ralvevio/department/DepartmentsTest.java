/*
 * Covers the department screens reached from the home grid: listing, opening details, renaming,
 * deleting and creating departments, and blank names or an unreachable server. Each change is
 * checked twice. It is checked in the list after that screen comes back to the foreground, and
 * again in the department list the server's sync call returns, so the local and server copies must
 * agree. departments() must run first, because okAndBack relies on the list controller it stores.
 */
package com.ralvevio.department;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevio.R;
import com.ralvevio.user.SignedInBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DepartmentsTest extends SignedInBase {
	/**
	 * Kept so okAndBack can pause and resume the same list screen after a details or create screen
	 * closes.
	 */
	ActivityController<Department1> list;

	/** Home (after a sync), then its Department cell. */
	Department1 departments() throws Exception {
		click(home("admin", "admin123", true).findViewById(R.id.gridview), "Department");
		list = Robolectric.buildActivity(Department1.class, nextStarted()).setup();
		return list.get();
	}

	/** Answers Ok, which closes the screen, and comes back to the list; returns what it shows. */
	String okAndBack(Dialog dialog) {
		ok(dialog);
		// Pausing and resuming the list mimics returning to it, which is when it is expected to
		// reload its rows.
		list.pause().resume();
		return rows(list.get().findViewById(R.id.listView1));
	}

	static String serverDepartments() throws Exception {
		// Builds one name per line in server order, the same shape the list's rows are compared
		// in, so both checks use the same expected text.
		String names = "";
		for (JsonElement d : new JsonParser().parse(call("syncAtOnce?Clientid=101&Organisationid=1&UserId=1", null))
				.getAsJsonObject().getAsJsonArray("depList")) {
			names += d.getAsJsonObject().get("DepartmentName").getAsString() + "\n";
		}
		return names;
	}

	@Test
	public void departmentListOpensTheDetailsOfTheOneClicked() throws Exception {
		Department1 screen = departments();
		assertEquals("Operations\nSales\n", rows(screen.findViewById(R.id.listView1)));
		click(screen.findViewById(R.id.listView1), "Sales");
		Intent details = nextStarted();
		assertEquals(DepartmentDetails.class.getName(), details.getComponent().getClassName());
		// The details screen receives the department as Name and Id extras; Sales has id 2 in the
		// seed data.
		assertEquals("Sales 2", details.getStringExtra("Name") + " " + details.getIntExtra("Id", 0));
	}

	@Test
	public void editAndDeleteADepartment() throws Exception {
		Department1 screen = departments();
		click(screen.findViewById(R.id.listView1), "Sales");
		DepartmentDetails details = openNext(DepartmentDetails.class);
		EditText name = details.findViewById(R.id.editText);
		assertEquals("Sales", name.getText().toString());
		name.setText("Sales and Marketing");
		details.findViewById(R.id.button2).performClick();
		Dialog updated = awaitDialog();
		assertTrue(texts(updated).contains("Updated Successfully"));
		assertEquals("Operations\nSales and Marketing\n", okAndBack(updated));
		// Saving finishes the details screen, and the rename shows in the list in place.
		assertTrue(details.isFinishing());

		click(screen.findViewById(R.id.listView1), "Operations");
		details = openNext(DepartmentDetails.class);
		shadowOf(details).clickMenuItem(R.id.actionDelete);
		// The first dialog confirms the delete. The second reports it, and answering Ok there
		// returns to the list.
		ok(awaitDialog());
		assertEquals("Sales and Marketing\n", okAndBack(awaitDialog()));
		assertEquals("Sales and Marketing\n", serverDepartments());
	}

	@Test
	public void createADepartment() throws Exception {
		departments().findViewById(R.id.fab).performClick();
		CreateNewDepartment create = openNext(CreateNewDepartment.class);
		((EditText) create.findViewById(R.id.editText1)).setText("Logistics");
		create.findViewById(R.id.button1).performClick();
		Dialog done = awaitDialog();
		assertTrue(texts(done).contains("New Department Created Successfully"));
		assertEquals("Operations\nSales\nLogistics\n", okAndBack(done));
		assertTrue(create.isFinishing());
		assertEquals("Operations\nSales\nLogistics\n", serverDepartments());
	}

	@Test
	public void aDepartmentNeedsANameAndAnAnswer() throws Exception {
		Department1 screen = departments();
		screen.findViewById(R.id.fab).performClick();
		CreateNewDepartment create = openNext(CreateNewDepartment.class);
		((EditText) create.findViewById(R.id.editText1)).setText("   ");
		// A name made only of spaces counts as blank, so this create must not reach the server.
		create.findViewById(R.id.button1).performClick();
		click(screen.findViewById(R.id.listView1), "Sales");
		DepartmentDetails details = openNext(DepartmentDetails.class);
		((EditText) details.findViewById(R.id.editText)).setText("");
		details.findViewById(R.id.button2).performClick();
		// Lets any request either screen might have sent finish before the server copy is checked.
		awaitRequests();
		assertFalse(create.isFinishing() || details.isFinishing());
		assertEquals("Operations\nSales\n", serverDepartments());

		// a name, but the server can't be reached
		System.setProperty("http.proxyPort", "1");
		((EditText) create.findViewById(R.id.editText1)).setText("Logistics");
		// With the proxy port changed above, the create only produces a failure toast.
		create.findViewById(R.id.button1).performClick();
		waitForToast("Server Communication Failed");

		// a delete that can't reach the server, then a rename: the department is renamed, not deleted
		shadowOf(details).clickMenuItem(R.id.actionDelete);
		ok(awaitDialog());
		// The failed delete finishes before the proxy port goes back to the backend's, so the
		// rename below is the only request that reaches the server.
		awaitRequests();
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		((EditText) details.findViewById(R.id.editText)).setText("Sales Team");
		details.findViewById(R.id.button2).performClick();
		assertTrue(texts(awaitDialog()).contains("Updated Successfully"));
		// Operations is still there and Sales became Sales Team, so the failed delete removed
		// nothing.
		assertEquals("Operations\nSales Team\n", serverDepartments());
	}
}
