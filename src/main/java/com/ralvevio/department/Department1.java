/*
 * Lists the departments stored as JSON in the "Department" pref, keeping only those matching the
 * current client and organisation ids from Common. Two parallel lists are filled together: names
 * for the adapter and ids for clicks. The floating button opens CreateNewDepartment. A row opens
 * DepartmentDetails with that department's name and id.
 */
package com.ralvevio.department;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvevio.Common;
import com.ralvevio.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Departments of the current client and organisation, from the "Department" pref that
 * CreateNewDepartment and DepartmentDetails rewrite; so it is reloaded on every resume.
 */
public class Department1 extends AppCompatActivity implements AdapterView.OnItemClickListener {
	/**
	 * Index-aligned with dlistId: entry i of each belongs to the same department, because both are
	 * only added to in the same step.
	 */
	ArrayList<String> dlist = new ArrayList<String>();
	ArrayList<Integer> dlistId = new ArrayList<Integer>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department1);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		getSupportActionBar().setTitle("Department List");
		getSupportActionBar().setSubtitle(Common.getOrgnisationName(this));
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Department1.this, CreateNewDepartment.class));
				overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
			}
		});
		ListView lv = (ListView) findViewById(R.id.listView1);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dlist);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dlist.clear();
		dlistId.clear();
		try {
			int ClientId = Common.getClientId(this), OrganisationId = Common.getOrgnisationId(this);
			// A missing pref parses from "[]" into an empty list. An entry lacking one of the keys
			// throws and ends the loop, but rows read before it stay shown.
			JSONArray jlist = new JSONArray(getSharedPreferences("Department", MODE_PRIVATE).getString("Department", "[]"));
			for (int i = 0; i < jlist.length(); i++) {
				JSONObject jo = jlist.getJSONObject(i);
				// Example: with client 3 and organisation 7, an entry with ClientId 3 and
				// OrganisationId 5 is skipped.
				if (jo.getInt("ClientId") == ClientId && jo.getInt("OrganisationId") == OrganisationId) {
					dlist.add(jo.getString("DepartmentName"));
					dlistId.add(jo.getInt("DepartmentId"));
				}
			}
		} catch (Exception e) {
		}
		// The adapter is notified even after a parse error, so it always matches the lists just
		// cleared and refilled.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast unboxes the Integer, so the extra is stored as an int rather than going through
		// the Serializable overload.
		startActivity(new Intent(this, DepartmentDetails.class).putExtra("Name", dlist.get(position))
				.putExtra("Id", (int) dlistId.get(position)));
		overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
	}
}
