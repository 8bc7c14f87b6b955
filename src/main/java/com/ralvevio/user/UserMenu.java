/*
 * Shows a fixed four-row menu and opens the matching screen for the tapped row: create a user,
 * list users in UserList1, create a group, or list groups in UserGroupList.
 */
package com.ralvevio.user;

import adapter.MenuAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.MenuBean;

import com.ralvevio.Common;
import com.ralvevio.R;

import java.util.ArrayList;

public class UserMenu extends AppCompatActivity implements AdapterView.OnItemClickListener {
	/**
	 * The order in which items are added defines the row positions that onItemClick dispatches on.
	 */
	ArrayList<MenuBean> list = new ArrayList<MenuBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		setSupportActionBar(toolbar);
		getSupportActionBar().setSubtitle(Common.getClientName(this));
		getSupportActionBar().setTitle("User");
		MenuBean me1 = new MenuBean(R.drawable.ic_createuser,
				"Create New User");
		MenuBean me2 = new MenuBean(R.drawable.userlist, "View User List");
		MenuBean me3 = new MenuBean(R.drawable.ic_creategroup,
				"Create New Group");
		MenuBean me4 = new MenuBean(R.drawable.ic_user, "View Group");
		list.add(me1);
		list.add(me2);
		list.add(me3);
		list.add(me4);
		ListView lv = (ListView) findViewById(R.id.listView1);
		MenuAdapter adapter = new MenuAdapter(UserMenu.this, 1, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 3 match me1 to me4 in the order onCreate adds them, so adding or
		// reordering entries requires changing these branches as well. None of these branches
		// checks Common.canCreateUser, unlike the add buttons on the list screens.
		if (position == 0) {
			startActivity(new Intent(UserMenu.this,
					CreateNewUserWithDepartment.class));
			overridePendingTransition(R.animator.pull_in_right,
					R.animator.push_out_left);
		} else if (position == 1) {
			startActivity(new Intent(UserMenu.this, UserList1.class));
			overridePendingTransition(R.animator.pull_in_right,
					R.animator.push_out_left);
		}else if (position==2) {
			startActivity(new Intent(UserMenu.this, CreateNewGroup.class));
			overridePendingTransition(R.animator.pull_in_right,
					R.animator.push_out_left);
		}
		else if (position==3) {
			startActivity(new Intent(UserMenu.this, UserGroupList.class));
			overridePendingTransition(R.animator.pull_in_right,
					R.animator.push_out_left);
		}
	}

}
