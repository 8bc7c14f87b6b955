/*
 * Collects a name, details, priority, category, due date and optional reminder for the group given
 * by "GroupId". It builds a TaskBean with the user's data from Common and, when online, sends it
 * through ModuleTaskNewGroup.saveTask. The dialogs fill the CategoryId and ReminderTime fields,
 * which save reads. A server success reaches onComplete("Saved") and closes the screen, while an
 * offline save closes it at once.
 */
package com.ralvevio.task.grouptask;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import bean.GroupBean;
import bean.TaskBean;

import bussinesslogic.ModuleTask;
import bussinesslogic.ModuleTaskNewGroup;

import com.ralvevio.Common;
import com.ralvevio.DateAndOther;
import com.ralvevio.DownloadComplete;
import com.ralvevio.R;

import database.ItemDAOUserGroup;

import java.util.Calendar;

import netrequest.ConnectionDetector;

/**
 * Creates a task for every member of the group picked in SelectGroup ("GroupId"). Without a
 * connection the task is kept in TaskOffline and sent later by ModuleTask.sendOffilineTasks.
 */
public class CreateTaskForGroup extends AppCompatActivity implements View.OnClickListener, DownloadComplete {
	EditText edtaskname, edtaskdetail;
	Button btncategory, btndue, btnreminder, btnsave;
	Spinner sppriority;
	String priorities[] = {"High", "Medium", "Low"};
	/**
	 * CategoryId stays 0 until a category is picked. GroupId is 0 if the extra is missing.
	 */
	int GroupId, CategoryId;
	/**
	 * Stays 0 until a reminder is picked, and is sent as it is.
	 */
	long ReminderTime;
	ModuleTaskNewGroup moduleTaskNewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_task_for_group);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		setSupportActionBar(toolbar);
		GroupId = getIntent().getIntExtra("GroupId", 0);
		GroupBean group = new ItemDAOUserGroup(this).getUserGroup(GroupId);
		getSupportActionBar().setTitle("Create Group Task");
		// A group not stored locally gets a blank subtitle.
		getSupportActionBar().setSubtitle(group == null ? "" : group.GroupName);
		edtaskname = (EditText) findViewById(R.id.edtaskname);
		edtaskdetail = (EditText) findViewById(R.id.edtaskdetail);
		sppriority = (Spinner) findViewById(R.id.sppriority);
		sppriority.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, priorities));
		btncategory = (Button) findViewById(R.id.btncategory);
		btndue = (Button) findViewById(R.id.btndue);
		btnreminder = (Button) findViewById(R.id.btnreminder);
		btnsave = (Button) findViewById(R.id.btnsave);
		btncategory.setOnClickListener(this);
		btndue.setOnClickListener(this);
		btnreminder.setOnClickListener(this);
		btnsave.setOnClickListener(this);
		// stored categories first, then the server's list replaces them
		moduleTaskNewGroup = new ModuleTaskNewGroup(this);
		// categoryParse runs before loadCategory, matching the order given in the comment above.
		moduleTaskNewGroup.categoryParse();
		moduleTaskNewGroup.loadCategory();
	}

	@Override
	public void onClick(View v) {
		if (v == btncategory) {
			new AlertDialog.Builder(this).setTitle("Task Category")
					.setItems(moduleTaskNewGroup.CategoryNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes CategoryIds and CategoryNames together.
							CategoryId = moduleTaskNewGroup.CategoryIds.get(which);
							btncategory.setText(moduleTaskNewGroup.CategoryNames.get(which));
						}
					}).show();
		} else if (v == btndue) {
			pickDate(false);
		} else if (v == btnreminder) {
			pickDate(true);
		} else {
			save();
		}
	}

	/** Due date as "d-M-yyyy" on its button; the reminder goes on to ask the time as well. */
	void pickDate(final boolean reminder) {
		// A new Calendar is made at the current time on each call, so the pickers always open on
		// the current date and time.
		final Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				if (!reminder) {
					// The due date is kept only as button text, and the month gets +1 because the
					// picker's months are zero-based. Example: day 5 with month index 2 gives
					// "5-3-" followed by the year.
					btndue.setText(day + "-" + (month + 1) + "-" + year);
					return;
				}
				// The date is set before asking for the time.
				c.set(year, month, day);
				new TimePickerDialog(CreateTaskForGroup.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, minute);
						// Seconds are zeroed, but milliseconds keep the value taken when the
						// calendar was created.
						c.set(Calendar.SECOND, 0);
						ReminderTime = c.getTimeInMillis();
						btnreminder.setText(Common.longToDateTime(ReminderTime));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	void save() {
		String name = edtaskname.getText().toString().trim();
		if (name.length() == 0) {
			edtaskname.setError("Enter Task Name");
			return;
		}
		// Button text still containing "Date" means no due date was picked.
		if (btndue.getText().toString().contains("Date")) {
			Toast.makeText(this, "Select Due Date", Toast.LENGTH_LONG).show();
			return;
		}
		TaskBean bean = new TaskBean();
		bean.ClientId = Common.getClientId(this);
		bean.OrganisationId = Common.getOrgnisationId(this);
		bean.CreatedBy = Common.getUserId(this);
		bean.EnterBy = Common.getUserFullName(this);
		bean.ChangedBy = bean.EnterBy;
		bean.DeleteStatus = "false";
		bean.IsActive = "true";
		bean.IsPersonal = "false";
		bean.Attachment = "";
		bean.TaskName = name;
		bean.TaskDetailsails = edtaskdetail.getText().toString().trim();
		bean.CategoryId = CategoryId;
		// The spinner position indexes priorities, which the spinner's adapter shows in the same
		// order.
		bean.Priority = priorities[sppriority.getSelectedItemPosition()];
		bean.StartDate = System.currentTimeMillis();
		// The due date becomes the start of the picked day, parsed from its button text.
		bean.DueDate = DateAndOther.getMillisecond(btndue.getText().toString());
		bean.ReDueDate = bean.DueDate;
		bean.ReminderTime = ReminderTime;
		bean.GroupId = GroupId;
		bean.Token = Common.getToken(this);
		// The connection check decides whether the task is sent now or kept offline.
		if (new ConnectionDetector(this).isConnectingToInternet()) {
			moduleTaskNewGroup.saveTask(bean);
		} else {
			// a non-null TaskReport marks a group task for sendOffilineTasks; AssignIds is its group
			bean.TaskReport = "";
			bean.AssignIds = "" + GroupId;
			new ModuleTask(this).saveOffline(bean);
			Toast.makeText(this, "No Internet: the task will be sent when the connection returns", Toast.LENGTH_LONG).show();
			// Closes at once, since nothing is sent now and no reply will come.
			finish();
		}
	}

	@Override
	public String onComplete(String status) {
		// Any other status keeps the screen open with its entries, so the user can try again.
		if ("Saved".equals(status)) {
			Toast.makeText(this, "Task Created", Toast.LENGTH_LONG).show();
			finish();
		}
		return null;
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
