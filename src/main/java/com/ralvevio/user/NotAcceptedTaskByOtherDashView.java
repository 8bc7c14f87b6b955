/*
 * Shows the tasks the signed-in user created that are still in "new" status, and lets the user
 * open one or remind its assignee again. onCreate binds the list view to an adapter once. onResume
 * rebuilds the shared list from the local task table each time the screen comes back, fills in
 * each assignee's name and refreshes the adapter. A tap opens a two-item dialog, and onComplete
 * shows a toast when a callback reports status 200.
 */
package com.ralvevio.user;

import adapter.NotAcceptedListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import bean.TaskMasterBean;

import bussinesslogic.ModuleTask;

import com.ralvevio.Common;
import com.ralvevio.R;
import com.ralvevio.task.TaskDetail;

import database.ItemDAOTaskMaster;
import database.ItemDAOUserMaster;

import java.util.ArrayList;

import serverutilities.DownloadUtility;

/**
 * Tasks I created that are still "new" (nobody accepted them), opened from AssignTaskNotification.
 * A row offers to open the task or to remind the assignee again.
 */
public class NotAcceptedTaskByOtherDashView extends AppCompatActivity implements
		AdapterView.OnItemClickListener, DownloadUtility {
	/**
	 * Backing store of the adapter; onResume refills this same object in place, so the adapter
	 * made in onCreate keeps seeing it.
	 */
	ArrayList<TaskMasterBean> list = new ArrayList<TaskMasterBean>();
	NotAcceptedListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_accepted_task_by_other_dash_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		getSupportActionBar().setTitle("Tasks Not Accepted");
		ListView lv = (ListView) findViewById(R.id.listView);
		// The adapter must exist before onResume calls notifyDataSetChanged on it, which the
		// lifecycle guarantees because onCreate runs first.
		adapter = new NotAcceptedListAdapter(this, R.layout.item_not_acceped_task, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the same tasks BootService counts for the notification
		ItemDAOUserMaster udao = new ItemDAOUserMaster(this);
		// Cleared first so coming back to the screen does not add every task a second time.
		list.clear();
		// The query is scoped by client, organisation and user id, and only rows whose FinalStatus
		// is "new" in any letter case are kept; the literal is on the left, so a null status is
		// skipped rather than throwing.
		for (TaskMasterBean t : new ItemDAOTaskMaster(this).getOtherCreateTask(Common.getClientId(this),
				Common.getOrgnisationId(this), Common.getUserId(this)))
			if ("new".equalsIgnoreCase(t.FinalStatus)) {
				// The row shows an "Assigned to" name, which is looked up here from the user table
				// by the task's UserId.
				t.AssignName = udao.getUserName(t.UserId);
				list.add(t);
			}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list directly, because the adapter shows exactly this list.
		final TaskMasterBean t = list.get(position);
		// t is final so the anonymous dialog listener can capture it.
		new AlertDialog.Builder(this).setTitle(t.TaskName)
				.setItems(new String[]{"Open", "Remind Again"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into the items array: 0 is "Open" and 1 is "Remind
						// Again".
						if (which == 0) {
							startActivity(new Intent(NotAcceptedTaskByOtherDashView.this, TaskDetail.class)
									.putExtra("TaskId", t.TaskId));
							// The slide-in pair here is mirrored by the slide-out pair in
							// onBackPressed.
							overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
						} else {
							// Passes this activity as the context; the toast in onComplete is the
							// only feedback on this screen.
							new ModuleTask(NotAcceptedTaskByOtherDashView.this).sendReminderAgain(t.TaskId);
						}
					}
				}).show();
	}

	@Override
	public void onComplete(String response, int requestCode, int statusCode) {
		// Any other status, including 0 when no answer came, shows nothing.
		if (statusCode == 200)
			Toast.makeText(this, "Reminder Sent", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's back arrow arrives as android.R.id.home and is routed through
		// onBackPressed, so the reverse animation plays there too.
		if (android.R.id.home == item.getItemId()) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so that the transition applies to the finishing screen.
		overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
	}
}
