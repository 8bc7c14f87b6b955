/*
 * Lists the reminders whose time has passed and whose task is still stored locally, and rebuilds
 * that list each time the screen comes back to the front. onCreate binds the list field to the
 * adapter once. onResume refills that same list in place and notifies the adapter, so the adapter
 * and the click handler always index the same rows. A tapped row passes both its task id and its
 * reminder id on to the detail screen.
 */
package com.ralvevio;

import adapter.BatchTaskAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.RemindarBean;

import com.ralvevio.task.TaskDetail;

import database.ItemDAORemindar;
import database.ItemDAOTaskMaster;

import java.util.ArrayList;

/**
 * Missed reminders, opened from BatchNotification: the reminders BootService batches (past due and
 * not yet viewed). A row opens TaskDetail, which marks the reminder viewed.
 */
public class BatchNoficationDashView extends AppCompatActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Shared by the adapter and onItemClick. It is only cleared and refilled, never replaced, so
	 * the adapter's reference stays valid.
	 */
	ArrayList<RemindarBean> list = new ArrayList<RemindarBean>();
	BatchTaskAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_nofication_dash_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		getSupportActionBar().setTitle("Missed Reminders");
		ListView lv = (ListView) findViewById(R.id.listView);
		adapter = new BatchTaskAdapter(this, R.layout.item_pending_task_list, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getAllRemindar returns only ViewStatus 'false'; the adapter needs the reminder's task
		ItemDAOTaskMaster tdao = new ItemDAOTaskMaster(this);
		list.clear();
		// Example: a reminder due at 9:00 is listed at 9:05 only if getTask finds its TaskId. One
		// still ahead in time, or one whose task is gone, is skipped.
		for (RemindarBean r : new ItemDAORemindar(this).getAllRemindar())
			if (r.RemTime < System.currentTimeMillis() && tdao.getTask(r.TaskId) != null)
				list.add(r);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, because the adapter shows exactly the rows of list in
		// the same order.
		startActivity(new Intent(this, TaskDetail.class).putExtra("TaskId", list.get(position).TaskId)
				.putExtra("RemId", list.get(position).RemId));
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
		// The left-going slide reverses the right-going one used when a row opens TaskDetail.
		overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
	}
}
