/*
 * Shows one task assignment, loaded from the local database by the "Id" intent extra, and sends
 * the user's accept or reject choice to the task service. onCreate loads the assignment row first
 * and then its task master record, because the task is found through the assignment's TaskId.
 * onClick records the choice in the status field and starts LoadTask, which builds the JSON
 * request off the UI thread. LoadTask passes the reply to ModuleTaskNew.parsingTaskAssignedObject
 * and shows a dialog that closes the screen. status is written by onClick, read by doInBackground
 * and cleared by onPostExecute.
 */
package com.ralvevio.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import bean.TaskAssignDetailBean;
import bean.TaskMasterBean;

import bussinesslogic.ModuleTaskNew;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOTaskAssign;
import database.ItemDAOTaskMaster;
import database.ItemDAOUserMaster;

import java.text.SimpleDateFormat;
import java.util.Date;

import netrequest.HttpURLConnectionExample;

import org.json.JSONObject;

public class TaskRequestHub1 extends AppCompatActivity implements View.OnClickListener {

    TextView txtTitle, txtdesc, txtM, txtDueDate;
    Button btnAccept, btnReject;
    long RecId, UserId;
    TaskAssignDetailBean bean;
    TaskMasterBean taskMasterBean;

    private int ClientId, OrganisationId, DeprtmentId;
    /**
     * Set together with status, but the request body is built only from status.
     */
    boolean AcceptStatus = false;

    String status = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_request_hub);
        Toolbar t = (Toolbar) findViewById(R.id.toolbar);
        t.setNavigationIcon(R.drawable.ic_backwhite);
        setSupportActionBar(t);
        getSupportActionBar().setSubtitle(Common.getClientName(this));
        getSupportActionBar().setTitle("Task Allocation");
        txtM = (TextView) findViewById(R.id.txtM);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtdesc = (TextView) findViewById(R.id.txtdesc);
        txtDueDate = (TextView) findViewById(R.id.txtDueDate);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        btnReject = (Button) findViewById(R.id.btnReject);
        btnAccept.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        // The launching intent must carry extras with a long "Id". getLong returns 0 when the key
        // is absent.
        RecId = getIntent().getExtras().getLong("Id");
        ItemDAOTaskAssign dao = new ItemDAOTaskAssign(this);
        try {
            // Only the first row returned for RecId is used. Any exception here is swallowed.
            bean = dao.getTaskAssign(RecId).get(0);
        } catch (Exception e) {
        }
        ItemDAOTaskMaster itemDAOTaskMaster = new ItemDAOTaskMaster(this);
        ItemDAOUserMaster itemDAOUserMaster = new ItemDAOUserMaster(this);
        // This depends on bean from the step above, since the task is looked up through the
        // assignment's TaskId.
        taskMasterBean = itemDAOTaskMaster.getTask(bean.TaskId);
        ClientId = Common.getClientId(this);
        OrganisationId = Common.getOrgnisationId(this);
        UserId = Common.getUserId(this);
        // Every display step shares one try, so a failure part-way leaves the remaining fields
        // unfilled and shows no message.
        try {
            txtTitle.setText(taskMasterBean.TaskName);
            txtdesc.setText(taskMasterBean.TaskDetailsails);
            txtM.setText(itemDAOUserMaster.getUserName(taskMasterBean.CreatedBy) + " assigns you new task");
            // DueDate is read as epoch milliseconds and formatted with the device's default time
            // zone, with zero-padded day and month.
            Date date = new Date(taskMasterBean.DueDate);
            SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
            String hh = s.format(date);
            txtDueDate.setText(hh);
        } catch (Exception e) {

        }


    }

    @Override
    public void onClick(View view) {
        // Two separate id checks. A view matching neither leaves status at its earlier value, and
        // a request still starts.
        if (view.getId() == btnAccept.getId()) {
            AcceptStatus = true;
            status = "true";

        }
        if (view.getId() == btnReject.getId()) {
            AcceptStatus = false;
            status = "false";
        }
        // A fresh task is needed on each click, because an AsyncTask instance can be executed only
        // once.
        new LoadTask().execute();

    }

    class LoadTask extends AsyncTask<Void, Void, String> {

        ProgressDialog pd = new ProgressDialog(TaskRequestHub1.this);
        String uu;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");

            pd.show();
            // Dismissing the dialog with back cancels the task. A cancelled AsyncTask skips
            // onPostExecute, so no result dialog appears and status is not cleared.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface di) {

                    cancel(true);

                }
            });

        }

        @Override
        protected String doInBackground(Void... params) {
            String str = null;
            try {

                JSONObject object = new JSONObject();
                object.put("ClientId", ClientId);
                object.put("OrganisationId", OrganisationId);
                object.put("RecId", bean.RecId);
                // The user and task ids sent come from the assignment row, not from the signed-in
                // UserId read in onCreate.
                object.put("UserId", bean.UserId);
                object.put("TaskId", bean.TaskId);
                // The AcceptStatus key is left out of the body when status is neither "true" nor
                // "false", for example when it is empty.
                if (status.equalsIgnoreCase("true")) object.put("AcceptStatus", true);
                else if (status.equalsIgnoreCase("false")) object.put("AcceptStatus", false);
                object.put("CretedBy", taskMasterBean.CreatedBy);


                HttpURLConnectionExample httpURLConnectionExample = new HttpURLConnectionExample();
                // Any exception, whether from building the JSON or from the network call, leaves
                // str null. onPostExecute then reports that as a communication failure.
                str = httpURLConnectionExample.performPostCallJson("http://services.example/task/TaskService.svc/updateTaskAssign", object.toString());
            } catch (Exception e) {

            }
            return str;

        }

        @Override
        protected void onPostExecute(String s) {

            pd.dismiss();
            // Cleared so that the next click starts from an empty choice.
            status = "";
            super.onPostExecute(s);

            if (s != null) {
                try {
                    // A reply that is not a JSON object throws here. The exception is swallowed,
                    // so no dialog and no toast appear.
                    JSONObject object = new JSONObject(s);
                    ModuleTaskNew moduleTaskNew = new ModuleTaskNew(TaskRequestHub1.this);
                    moduleTaskNew.parsingTaskAssignedObject(object);



                    AlertDialog.Builder builder = new AlertDialog.Builder(TaskRequestHub1.this);
                    builder.setMessage("Accept status has been changed");

                    // The Ok button and cancelling the dialog both finish the activity, so the
                    // screen closes whichever way the dialog is left.
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });


                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finish();
                        }
                    });

                    builder.show();
                } catch (Exception e) {
                }
            } else {

                Toast.makeText(TaskRequestHub1.this, "Server Communication Failed", Toast.LENGTH_LONG).show();

            }
        }


    }
}
