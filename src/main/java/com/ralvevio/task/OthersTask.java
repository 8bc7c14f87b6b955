/*
 * Shows one user's tasks, fetched through ModuleTaskNew with the status and date filters carried
 * by the starting intent. onCreate stores the user id in the static UId, binds an empty list to
 * the adapter and starts the request. The answer arrives in onComplete, which copies
 * ModuleTaskNew.TaskAssignedToUser into the list. A row opens TaskDetail for that task.
 */
package com.ralvevio.task;

import adapter.TaskAssignedAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.TaskMasterBean;
import bean.UserMasterBean;

import bussinesslogic.ModuleTaskNew;

import com.ralvevio.DateAndOther;
import com.ralvevio.R;

import database.ItemDAOUserMaster;

import java.util.ArrayList;

import serverutilities.DownloadUtility;

/**
 * Another user's tasks, fetched from the server with the criteria Filter2/Filter3 pass as extras.
 */
public class OthersTask extends AppCompatActivity implements DownloadUtility, AdapterView.OnItemClickListener {
	/** The viewed user; ModuleTaskNew.parseFilteredDate keeps only this user's tasks. */
	public static long UId;
	/**
	 * Kept as a field so that onComplete can read the results this same instance collected.
	 */
	ModuleTaskNew moduleTaskNew;
	ArrayList<TaskMasterBean> list = new ArrayList<TaskMasterBean>();
	TaskAssignedAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_others_task);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		setSupportActionBar(toolbar);
		Intent in = getIntent();
		// A missing extra gives 0. The static field keeps the value after this instance is gone.
		UId = in.getLongExtra("UserId", 0);
		UserMasterBean user = new ItemDAOUserMaster(this).getUser(UId);
		// A user not in the local table gets a generic title.
		getSupportActionBar().setTitle(user == null ? "Other User's Task" : user.Name);
		getSupportActionBar().setSubtitle("Tasks of the user");
		adapter = new TaskAssignedAdapter(this, 1, list);
		adapter.setOtherEnable(true);
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		moduleTaskNew = new ModuleTaskNew(this);
		moduleTaskNew.getFilterOFUserTask(UId, in.getStringExtra("FinalStatus"), in.getStringExtra("CurrentStatus"),
				millis(in.getStringExtra("FromDate")), millis(in.getStringExtra("ToDate")));
	}

	/** An unpicked date button still reads "... Date": no bound (0). */
	long millis(String date) {
		// Example: "From Date" contains "Date", so it gives 0. A picked "d-M-yyyy" text is turned
		// into that day's start by DateAndOther.getMillisecond.
		return date == null || date.contains("Date") ? 0 : DateAndOther.getMillisecond(date);
	}

	@Override
	public void onComplete(String response, int requestCode, int statusCode) {
		// Only request 1 answered with HTTP 200 replaces the rows. Other codes leave the earlier
		// list on screen.
		if (requestCode == 1 && statusCode == 200) {
			list.clear();
			list.addAll(moduleTaskNew.TaskAssignedToUser);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list, which the adapter shows in the same order.
		startActivity(new Intent(this, TaskDetail.class).putExtra("TaskId", list.get(position).TaskId));
		overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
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
