/*
 * Home screen that shows a grid of four menu entries built in onCreate. Tapping an entry picks a
 * screen by its grid position: task, user or department. The toolbar shows the client and
 * organisation names read through Common. The options menu switches organisation, logs out,
 * changes client through Common, or starts a sync through ModuleTaskNew. The first three of these
 * finish this screen before acting.
 */
package com.ralvevio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import bean.MenusBean;

import bussinesslogic.ModuleTaskNew;

import com.ralvevio.department.Department1;
import com.ralvevio.task.TaskMenu;
import com.ralvevio.user.UserMenu;

import java.util.ArrayList;

public class MainPage extends AppCompatActivity implements android.widget.AdapterView.OnItemClickListener {
	ArrayList<MenusBean> list = new ArrayList<MenusBean>();
	GridView gv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridpage1);
		gv = (GridView) findViewById(R.id.gridview);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Task Manement");
		// This call replaces the title set on the line above, so the client name is what shows.
		getSupportActionBar().setTitle(Common.getClientName(this));
		getSupportActionBar().setSubtitle(Common.getOrgnisationName(this));
		// The order of these adds fixes each entry's grid position, and onItemClick maps positions
		// to screens. Reordering these blocks changes which screen each tile opens, because MenuId
		// is not consulted there.
		MenusBean bean = new MenusBean();
		bean.MenuId = 1;
		bean.MenuName = "Task";
		bean.Icon = R.drawable.ic_task;
		list.add(bean);
		bean = new MenusBean();
		bean.MenuId = 2;
		bean.MenuName = "User";
		bean.Icon = R.drawable.ic_user;
		list.add(bean);
		bean = new MenusBean();
		bean.MenuId = 3;
		bean.MenuName = "Department";
		bean.Icon = R.drawable.ic_department;
		list.add(bean);		
		bean = new MenusBean();
		bean.MenuId = 4;
		bean.MenuName = "General Notice";
		bean.Icon = R.drawable.ic_notice;
		list.add(bean);		
		
		MenuGridAdapter adapter=new MenuGridAdapter(MainPage.this,1,list);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		getSharedPreferences("GCMID", Context.MODE_PRIVATE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatch uses position rather than MenuId: Task is position 0, User is 1 and Department
		// is 2.
		if (position == 0) {
			startActivity(new Intent(MainPage.this, TaskMenu.class));
			overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
			
		}
		if (position == 1) {
			startActivity(new Intent(MainPage.this, UserMenu.class));
			overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
			
		} else if (position == 2) {
			startActivity(new Intent(MainPage.this, Department1.class));
			overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.actionchangeorganisation)
		{
			// Finishing first keeps this screen off the back stack once SelectOrganisation opens.
			finish();
			startActivity(new Intent(MainPage.this, SelectOrganisation.class));
		}
		else if(item.getItemId() == R.id.actionlogout)
		{
			finish();
			Common.logout(MainPage.this);
		}  
		else if(item.getItemId() == R.id.actionclient)
		{
			finish();
			Common.changeInstitute(MainPage.this);
		}  
		else if(item.getItemId() == R.id.actionsync)
		{
			// Sync leaves this screen open, and control falls through to the superclass call
			// below.
			new ModuleTaskNew(MainPage.this).sync();
		}
		// Returns the superclass result for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

}
