/*
 * Lets a reviewer close or reopen a task that someone marked complete. The activity record arrives
 * as JSON in the "str" extra, is turned into a TaskActivitiesBean by Gson, and is shown. On save,
 * the radio choice decides how the bean is changed before it is passed to
 * ModuleTaskNew.adminReviewResult. The activity implements DownloadUtility and is given to
 * ModuleTaskNew, and its onComplete callback shows the outcome for callingId 3.
 */
package com.ralvevio.task.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import bean.TaskActivitiesBean;

import bussinesslogic.ModuleTaskNew;

import com.google.gson.Gson;
import com.ralvevio.Common;
import com.ralvevio.R;

import org.json.JSONException;

import serverutilities.DownloadUtility;

public class ReviewCompletionView extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DownloadUtility {
    TextView txtDetails, txtMLine, txtDate, txtQ;
    EditText editDetails;
    TaskActivitiesBean bean;
    RadioGroup radioGroup;
    RadioButton radioY, radioN;
    Button btnSave;
    /**
     * Built in onCreate with this activity, which is also the DownloadUtility that receives
     * results.
     */
    ModuleTaskNew moduleTaskNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_review_completion_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Task Completion Review");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        txtDetails = (TextView) findViewById(R.id.txtDetails);
        txtMLine = (TextView) findViewById(R.id.txtline);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtQ = (TextView) findViewById(R.id.txtAsQ);
        editDetails = (EditText) findViewById(R.id.txtReason);
        radioGroup = (RadioGroup) findViewById(R.id.radioG);
        // Registering the listener before the buttons are looked up works, because change events
        // fire only after onCreate returns.
        radioGroup.setOnCheckedChangeListener(this);
        radioN = (RadioButton) findViewById(R.id.rdoNo);
        radioY = (RadioButton) findViewById(R.id.rdoYes);
        btnSave = (Button) findViewById(R.id.btnAction);
        btnSave.setOnClickListener(this);

        Gson gson = new Gson();
        String str = getIntent().getStringExtra("str");
        // The extra must hold a TaskActivitiesBean serialized as JSON. The fields read below come
        // straight from it.
        bean = gson.fromJson(str, TaskActivitiesBean.class);
        txtDetails.setText(bean.ActivityDetails);
        txtMLine.setText(bean.Name + " marked this task as complete with following details");
        txtDate.setText(Common.longToDate(bean.ActivityDate));
        txtQ.setText(bean.Name + "  marked this task as complete do you want to close ? ");

        moduleTaskNew = new ModuleTaskNew(this);

    }

    @Override
    public void onClick(View view) {
        if (btnSave.getId() == view.getId()) {
            // Any state other than Yes checked, including nothing checked, takes the rejection
            // branch.
            if (radioY.isChecked()) {
                bean.Title = null;
                // Accepting sends a null Title and ReviewFlag 0. Rejecting sends the typed reason
                // as Title, type "Complete-Rejected" and ReviewFlag 1.
                bean.ReviewFlag = 0;
            } else {
                bean.Title = editDetails.getText().toString();
                bean.ActivityType = "Complete-Rejected";
                bean.ReviewFlag = 1;

            }
            try {
                moduleTaskNew.adminReviewResult(bean);
            } catch (JSONException e) {
                // A JSONException is only printed, and the user sees no message.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The reason box is hidden while Yes is checked and shown for every other state, matching
        // the branch onClick takes.
        if (radioY.isChecked()) {
            editDetails.setVisibility(View.GONE);
        } else {
            editDetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete(String str, int callingId, int statusCode) {
        // Only callingId 3 with HTTP 200 gets a dialog. Any other id or status shows the failure
        // toast.
        if (callingId == 3 && statusCode == 200) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Matching is exact and case-sensitive. "1" means closed and "Success" means reopened,
            // so "success" falls through to the failure message.
            if (str.equals("1")) {
                builder.setMessage(" Task Closed Successfully");
                Intent i = new Intent();
                i.setAction("refreshTask");
                // The "refreshTask" broadcast is sent only on the two success replies, so
                // receivers can reload their task data.
                sendBroadcast(i);
            } else if (str.equals("Success")) {
                builder.setMessage("Task Re-opened Succeffully ");
                Intent i = new Intent();
                i.setAction("refreshTask");
                sendBroadcast(i);
            }
            else {
                builder.setMessage("Failed Plz contact administrator");
            }
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });


            // Cancelling does nothing, so leaving the dialog with back keeps this screen open.
            // Only Ok finishes it.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
            builder.show();
        } else {

            Toast.makeText(this, "Server Communication failed", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow enabled in onCreate is handled as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }


        return super.onOptionsItemSelected(item);
    }
}
