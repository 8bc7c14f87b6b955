/*
 * Read-only screen that shows how an assignee responded to a task. It loads the assignment row
 * named by the "Id" extra and its task master record, then fills in the title, description and due
 * date. It picks a message line from the row's User_Status. Both back and the toolbar home button
 * return to MainPage.
 */
package com.ralvevio.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import bean.TaskAssignDetailBean;
import bean.TaskMasterBean;

import com.ralvevio.Common;
import com.ralvevio.DateAndOther;
import com.ralvevio.R;
import com.ralvevio.MainPage;

import database.ItemDAOTaskAssign;
import database.ItemDAOTaskMaster;
import database.ItemDAOUserMaster;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewAcceptStatus extends AppCompatActivity {


    TextView txtTitle, txtdesc, txtM, txtDueDate;
    long RecId, UserId;
    TaskAssignDetailBean bean;
    TaskMasterBean taskMasterBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_accept_status);
        Toolbar t = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(t);
        t.setNavigationIcon(R.drawable.ic_backwhite);
        getSupportActionBar().setSubtitle(Common.getClientName(this));
        getSupportActionBar().setTitle("Accept Status");
        txtM = (TextView) findViewById(R.id.txtM);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtdesc = (TextView) findViewById(R.id.txtdesc);
        txtDueDate = (TextView) findViewById(R.id.txtDueDate);

        RecId = getIntent().getExtras().getLong("Id");
        ItemDAOTaskAssign dao = new ItemDAOTaskAssign(this);
        try {
            // Only the first row for RecId is used. The task lookup below reads TaskId from it.
            bean = dao.getTaskAssign(RecId).get(0);
        } catch (Exception e) {
        }
        ItemDAOTaskMaster itemDAOTaskMaster = new ItemDAOTaskMaster(this);
        ItemDAOUserMaster itemDAOUserMaster = new ItemDAOUserMaster(this);
        taskMasterBean = itemDAOTaskMaster.getTask(bean.TaskId);
        try {
            txtTitle.setText(taskMasterBean.TaskName);
            txtdesc.setText(taskMasterBean.TaskDetailsails);
            // DueDate is epoch milliseconds, shown as day-month-year in the device time zone.
            Date date = new Date(taskMasterBean.DueDate);
            SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
            String hh = s.format(date);
            txtDueDate.setText(hh);
            // The three status checks ignore case, so "Accept" and "ACCEPT" both match. Only the
            // changeduedate check trims spaces. Any other value leaves txtM showing its layout
            // text.
            if (bean.User_Status.equalsIgnoreCase("accept")) {
                // The name shown is for the task's UserId, not its CreatedBy.
                txtM.setText(itemDAOUserMaster.getUserName(taskMasterBean.UserId) + " Accept task Assigned By You");
            }
            if (bean.User_Status.equalsIgnoreCase("reject")) {
                txtM.setText(itemDAOUserMaster.getUserName(taskMasterBean.UserId) + " Reject  Task Assigned By You");
                // The reason label and text are made visible only in the reject case.
                TextView txsT = (TextView) findViewById(R.id.textView13);
                TextView txtSR = (TextView) findViewById(R.id.textView14);
                txtSR.setText(bean.AcceptReason);
                txsT.setVisibility(View.VISIBLE);
                txtSR.setVisibility(View.VISIBLE);

            }
            if (bean.User_Status.trim().equalsIgnoreCase("changeduedate")) {
                // ReDueDate, the proposed new due date, is formatted through
                // DateAndOther.getStringDayfromMillisecond.
                txtM.setText(itemDAOUserMaster.getUserName(taskMasterBean.UserId) + " want to change due date to " + DateAndOther.getStringDayfromMillisecond(bean.ReDueDate) + " of Task Assigned By You");
            }
        } catch (Exception e) {

        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button takes the same route as back, so both end at MainPage.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities sitting above an existing MainPage. super.onBackPressed
        // then finishes this screen.
        Intent i = new Intent(this, MainPage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        super.onBackPressed();
    }
}
