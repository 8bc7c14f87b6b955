/*
 * Shows a plain list of user names parsed from a JSON array cached under the key "UserList" in
 * private shared preferences, without any network access.
 */
package com.ralvevio.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvevio.Common;
import com.ralvevio.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserList extends AppCompatActivity {
	ListView lv;
	private int DeprtmentId, OrganisationId, ClientId;
	long UserId;
	/**
	 * These are parallel lists, so index i holds the name and the id of the same JSON entry.
	 */
	ArrayList<String> Ulist = new ArrayList<String>();
	ArrayList<Integer> UlistId= new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		lv = (ListView) findViewById(R.id.listView1);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		setSupportActionBar(toolbar);
		getSupportActionBar().setSubtitle(Common.getClientName(this));
		getSupportActionBar().setTitle("User List");
		showUserList();
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	void showUserList() {
		try {
			Ulist.clear();
			UlistId.clear();
			SharedPreferences p = getSharedPreferences("UserList",
					Context.MODE_PRIVATE);
			// Defaults to an empty array, so when nothing is stored the list is simply empty.
			String data = p.getString("UserList", "[]");
			
			// Each element must be an object with a Name and an integer UserId. A missing key
			// throws, the catch below swallows it, and no adapter is set, so the list stays blank
			// even for entries parsed before the failure.
			JSONArray ja = new JSONArray(data);			
			for (int i = 0; i < ja.length(); i++) 
			{
				  JSONObject jo=ja.getJSONObject(i);	
				  Ulist.add(jo.getString("Name"));
				  UlistId.add(jo.getInt("UserId"));
				
			}
		
		ArrayAdapter<String> adp = new ArrayAdapter<String>(
				UserList.this, android.R.layout.simple_list_item_1, Ulist);
		lv.setAdapter(adp);
		
		} catch (Exception e) {
		}
	}

}
