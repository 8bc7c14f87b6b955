/*
 * Loads the task named by "TaskId" from local storage into bean and shows its values on buttons.
 * The pickers change bean's fields in place, and each change calls showValues to redraw every
 * button from bean. Saving copies bean and the edited text into a new TaskBean and sends it.
 * Deleting is the same save with DeleteStatus true. Both completion callbacks end by closing the
 * screen.
 */
package com.ralvevio.task;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import bean.GroupBean;
import bean.TaskBean;
import bean.TaskMasterBean;

import bussinesslogic.ModuleTask;
import bussinesslogic.ModuleTaskNewGroup;

import com.ralvevio.Common;
import com.ralvevio.DownloadComplete;
import com.ralvevio.R;

import database.ItemDAOTaskMaster;
import database.ItemDAOUserGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import serverutilities.DownloadUtility;

/**
 * Edits or deletes a task the user created (opened from TaskDetail with "TaskId"). A group task
 * (ProgressStatus "common") is sent through ModuleTaskNewGroup, any other through ModuleTask; both
 * call onComplete("Saved") on success and reset DeleteStatus on failure. A group task can also be
 * moved to another group (ModuleTask.changeGroup, answered through DownloadUtility).
 */
public class TaskDetailedit extends AppCompatActivity implements View.OnClickListener, DownloadComplete, DownloadUtility {
	/**
	 * Sent in save as the string "true" or "false". Only the delete dialog sets it to true. It is
	 * reset to false when the name is empty, so a later plain save is not sent as a delete.
	 */
	public boolean DeleteStatus = false;
	TaskMasterBean bean;
	ModuleTask moduleTask;
	EditText edtname, edtdetails;
	Button btncategory, btnpriority, btndue, btnreminddate, btnremindtime;
	final String[] priorities = {"High", "Medium", "Low"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detailedit);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Edit Task");
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);

		bean = new ItemDAOTaskMaster(this).getTask(getIntent().getExtras().getLong("TaskId"));
		moduleTask = new ModuleTask(this);
		// Fills CategoryNames and CategoryIds, which the category dialog indexes together;
		// showValues looks the name up by id through getCategory.
		moduleTask.loadCategory();

		edtname = (EditText) findViewById(R.id.edtname);
		edtdetails = (EditText) findViewById(R.id.edtdetails);
		btncategory = (Button) findViewById(R.id.btncategory);
		btnpriority = (Button) findViewById(R.id.btnpriority);
		btndue = (Button) findViewById(R.id.btndue);
		btnreminddate = (Button) findViewById(R.id.btnreminddate);
		btnremindtime = (Button) findViewById(R.id.btnremindtime);
		edtname.setText(bean.TaskName);
		edtdetails.setText(bean.TaskDetailsails);
		if ("common".equalsIgnoreCase(bean.ProgressStatus))
			findViewById(R.id.btngroup).setVisibility(View.VISIBLE);
		for (int id : new int[]{R.id.btngroup, R.id.btncategory, R.id.btnpriority, R.id.btndue, R.id.btnreminddate,
				R.id.btnremindtime, R.id.btnsave})
			findViewById(id).setOnClickListener(this);
		showValues();
	}

	void showValues() {
		// Dates show as "dd-MM-yyyy" and the reminder time as 24-hour "HH:mm". A zero value
		// formats as the epoch start in the local time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		btncategory.setText(moduleTask.getCategory(bean.CategoryId));
		btnpriority.setText(bean.Priority);
		// ReDueDate is shown, not DueDate. The date picker sets both to the same value.
		btndue.setText(simpleDateFormat.format(new Date(bean.ReDueDate)));
		btnreminddate.setText(simpleDateFormat.format(new Date(bean.ReminderTime)));
		btnremindtime.setText(new SimpleDateFormat("HH:mm").format(new Date(bean.ReminderTime)));
	}

	@Override
	public void onClick(View view) {
		final Calendar cal = Calendar.getInstance();
		// A picker opens on the value it edits: the due date for btndue, otherwise the reminder
		// time. A value of 0 or less leaves the calendar at the current time.
		long time = view == btndue ? bean.ReDueDate : bean.ReminderTime;
		if (time > 0)
			cal.setTimeInMillis(time);
		if (view.getId() == R.id.btngroup) {
			// Gets the groups of the current client and organisation. The ArrayAdapter shows each
			// group through its toString, and the picked position indexes the same array.
			final GroupBean[] groups = new ItemDAOUserGroup(this).getAllGroupList(Common.getClientId(this), Common.getOrgnisationId(this)).toArray(new GroupBean[0]);
			new AlertDialog.Builder(this).setTitle("Move to Group").setAdapter(
					new ArrayAdapter<GroupBean>(this, android.R.layout.simple_list_item_1, groups), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The reply comes back through the DownloadUtility onComplete, which closes
					// the screen.
					moduleTask.changeGroup(groups[which].GroupId, bean.TaskId);
				}
			}).show();
		} else if (view == btncategory) {
			new AlertDialog.Builder(this).setTitle("Category").setItems(
					moduleTask.CategoryNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes CategoryIds in step with the CategoryNames shown.
							bean.CategoryId = moduleTask.CategoryIds.get(which);
							showValues();
						}
					}).show();
		} else if (view == btnpriority) {
			new AlertDialog.Builder(this).setTitle("Priority").setItems(priorities, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					bean.Priority = priorities[which];
					showValues();
				}
			}).show();
		} else if (view == btndue || view == btnreminddate) {
			final boolean due = view == btndue;
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
					// Only the date changes. The hour and minute the calendar already had are
					// kept. Example: a due date at 14:30 moved to another day stays at 14:30. The
					// month is zero-based, as DatePicker gives it.
					cal.set(year, month, day);
					// DueDate and ReDueDate always get the same new value here.
					if (due)
						bean.DueDate = bean.ReDueDate = cal.getTimeInMillis();
					else
						bean.ReminderTime = cal.getTimeInMillis();
					showValues();
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
		} else if (view == btnremindtime) {
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, int hour, int minute) {
					// Only the hour and minute are replaced. Seconds and milliseconds stay from
					// the old reminder time, or from the current time when there was none.
					cal.set(Calendar.HOUR_OF_DAY, hour);
					cal.set(Calendar.MINUTE, minute);
					bean.ReminderTime = cal.getTimeInMillis();
					showValues();
				}
			}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
		} else {
			save();
		}
	}

	void save() {
		// The name check runs for deletes too, since the delete dialog also goes through save.
		if (edtname.getText().toString().trim().equals("")) {
			edtname.setError("Enter Task Name");
			DeleteStatus = false;
			return;
		}
		TaskBean task = new TaskBean();
		task.TaskId = bean.TaskId;
		task.ClientId = bean.ClientId;
		task.CreatedBy = bean.CreatedBy;
		task.EnterBy = bean.EnterBy;
		task.ChangedBy = Common.getUserFullName(this);
		// Concatenating with "" turns the boolean into "true" or "false".
		task.DeleteStatus = "" + DeleteStatus;
		task.CategoryId = bean.CategoryId;
		task.TaskName = edtname.getText().toString().trim();
		task.TaskDetailsails = edtdetails.getText().toString().trim();
		task.Attachment = bean.Attachment;
		task.StartDate = bean.StartDate;
		task.DueDate = bean.DueDate;
		task.ReDueDate = bean.ReDueDate;
		task.ReminderTime = bean.ReminderTime;
		task.IsPersonal = bean.IsPersonal;
		task.FinalStatus = bean.FinalStatus;
		task.Priority = bean.Priority;
		task.ProgressStatus = bean.ProgressStatus;
		task.AssignIds = bean.AssignIds;
		// For a group task, AssignIds must hold a whole number, which is parsed as the long passed
		// to updateTask. A non-numeric value throws. Any other task is sent with its UserId.
		if ("common".equalsIgnoreCase(bean.ProgressStatus))
			new ModuleTaskNewGroup(this).updateTask(task, Long.parseLong(bean.AssignIds));
		else
			moduleTask.updateTask(task, bean.UserId);
	}

	// changegroup (request 11) has been sent and the task stored again
	@Override
	public void onComplete(String response, int requestCode, int statusCode) {
		// requestCode and statusCode are not checked, so every reply closes the screen.
		onComplete(response);
	}

	@Override
	public String onComplete(String fileName) {
		finish();
		overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the departmentdetail menu for its delete action.
		getMenuInflater().inflate(R.menu.departmentdetail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.actionDelete) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("Task");
			b.setMessage("Do you want to delete this task ?");
			b.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The flag is set before save, which reads it when building the TaskBean.
					DeleteStatus = true;
					save();
				}
			});
			b.setNegativeButton("Cancel", null);
			b.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
	}
}
