/*
 * Turns the stored user JSON's "organisations" array into a list of names. On a tap it writes that
 * organisation's id and name into the "User" prefs, opens MainPage and closes itself. The
 * organisations field keeps the parsed array, so onItemClick can find the entry at the same
 * position the list shows.
 */
package com.ralvevio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the organisations of the logged-in user (pref "User"). The picked one is stored the way
 * ModuleLogin stores a single organisation, then the home screen opens.
 */
public class SelectOrganisation extends AppCompatActivity implements AdapterView.OnItemClickListener {
	JSONArray organisations = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_organisation);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(Common.getClientName(this));
		getSupportActionBar().setSubtitle("Select Organisation");
		ArrayList<String> names = new ArrayList<String>();
		try {
			// With no stored user, the default parses to an empty array and the list stays empty.
			// If a read fails part way, the names added so far stay and the rest are dropped.
			String user = getSharedPreferences("User", MODE_PRIVATE).getString("User", "{\"organisations\":[]}");
			organisations = new JSONObject(user).getJSONArray("organisations");
			for (int i = 0; i < organisations.length(); i++) {
				names.add(organisations.getJSONObject(i).getString("OrganisationName"));
			}
		} catch (Exception e) {
		}
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// commit writes synchronously, so MainPage reads the new organisation when it starts.
			// finish() takes this screen off the stack, so back does not return to it. Any JSON
			// error leaves the screen unchanged.
			JSONObject organisation = organisations.getJSONObject(position);
			getSharedPreferences("User", MODE_PRIVATE).edit()
					.putInt("OrganisationId", organisation.getInt("OrganisationId"))
					.putString("OrganisationName", organisation.getString("OrganisationName"))
					.commit();
			startActivity(new Intent(this, MainPage.class));
			overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
			finish();
		} catch (Exception e) {
		}
	}
}
