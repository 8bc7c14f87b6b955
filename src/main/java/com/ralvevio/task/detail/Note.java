/*
 * Writes a text note against the task named by the "TaskId" extra and posts it to the
 * task-activity service. A confirmed delete from the menu posts the same payload plus ActivityId
 * and DeleteStatus. LoadTask handles saving and UpdateTask handles deletion. Both read the
 * EditText and the ids held in fields, pass the JSON reply to
 * ModuleTaskNew.parsingTaskActivitiesObjet, and then show a dialog that leaves through
 * onBackPressed. Saving first checks for non-blank text and a network connection. Deleting checks
 * neither.
 */
package com.ralvevio.task.detail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import bussinesslogic.ModuleTaskNew;

import com.ralvevio.Common;
import com.ralvevio.R;

import netrequest.ConnectionDetector;
import netrequest.HttpURLConnectionExample;

import org.json.JSONObject;

public class Note extends AppCompatActivity {

    EditText ed;
    Button btn;
    /**
     * ActivityId is sent only in the UpdateTask body.
     */
    long TaskId, UserId, ActivityId;
    private int ClientId, OrganisationId;
    int edit;
    /**
     * Set to true only by confirming a delete. Nothing sets it back to false while the activity
     * lives.
     */
    boolean DeleteStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        Toolbar t = (Toolbar) findViewById(R.id.toolbar);
        t.setNavigationIcon(R.drawable.ic_backwhite);
        setSupportActionBar(t);
        getSupportActionBar().setSubtitle(Common.getClientName(this));
        getSupportActionBar().setTitle("Create Note");
        ed = (EditText) findViewById(R.id.editText3);

        btn = (Button) findViewById(R.id.btnSave);

        ClientId = Common.getClientId(this);
        OrganisationId = Common.getOrgnisationId(this);
        UserId = Common.getUserId(this);
        // The launching intent must carry extras with a long "TaskId". A missing key gives 0.
        TaskId = getIntent().getExtras().getLong("TaskId");

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed only for this check, so "   " counts as empty and shows the
                // toast. The body still sends the untrimmed text.
                if (ed.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(Note.this, "Enter Your Note", Toast.LENGTH_LONG).show();
                } else {
                    // The connection check guards only saving, not the delete path.
                    if (!new ConnectionDetector(Note.this).isConnectingToInternet()) {
                        Toast.makeText(Note.this, "Internet Connection Not Available", Toast.LENGTH_LONG).show();
                    } else {
                        new LoadTask().execute();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.actionDelete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_input_delete);
            builder.setTitle("Delete Note");
            builder.setMessage("Do you want to Delete This Note");
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeleteStatus = true;
                    // Delete goes through UpdateTask, whose body differs from LoadTask's only by
                    // the ActivityId and DeleteStatus fields.
                    new UpdateTask().execute();

                }
            });
            // A null listener means Cancel just dismisses the dialog.
            builder.setNegativeButton("Cancel", null);
            builder.show();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that this slide-in-left, push-out-right pair
        // replaces the default animation of the finishing transition.
        this.overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    class LoadTask extends AsyncTask<Void, Void, String> {

        ProgressDialog pd = new ProgressDialog(Note.this);
        String uu;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");

            pd.show();
            // Dismissing the progress dialog cancels the task. onPostExecute is then skipped, and
            // neither the result dialog nor any toast appears.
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
                object.put("UserId", UserId);
                object.put("TaskId", TaskId);
                // ActivityType is fixed to "Note" for both save and delete.
                object.put("ActivityType", "Note");
                object.put("ActivityDetails", ed.getText().toString());


                HttpURLConnectionExample httpURLConnectionExample = new HttpURLConnectionExample();
                // Any exception leaves str null, which onPostExecute reports as "Server
                // Communication Failed".
                str = httpURLConnectionExample.performPostCallJson("http://services.example/task/TaskService.svc/InsertTaskActitivty", object.toString());
            } catch (Exception e) {

            }
            return str;

        }

        @Override
        protected void onPostExecute(String s) {

            pd.dismiss();

            super.onPostExecute(s);

            if (s != null) {
                try {
                    // Parse or handling errors here show "Cant Fetch Data". A null reply shows the
                    // communication-failure toast instead.
                    JSONObject object = new JSONObject(s);
                    ModuleTaskNew moduleTaskNew = new ModuleTaskNew(Note.this);
                    moduleTaskNew.parsingTaskActivitiesObjet(object);

                    AlertDialog.Builder builder = new AlertDialog.Builder(Note.this);
                    builder.setTitle("Note Saved");
                    builder.setMessage("Your Note have been Saved");

                    // Both buttons leave through onBackPressed, so the custom exit animation runs
                    // however the dialog ends.
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                        }
                    });


                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            onBackPressed();

                        }
                    });

                    builder.show();
                } catch (Exception e) {
                    Toast.makeText(Note.this, "Cant Fetch Data", Toast.LENGTH_LONG).show();
                }
            } else {

                Toast.makeText(Note.this, "Server Communication Failed", Toast.LENGTH_LONG).show();

            }
        }


    }


    class UpdateTask extends AsyncTask<Void, Void, String> {

        ProgressDialog pd = new ProgressDialog(Note.this);
        String uu;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");

            pd.show();
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface di) {

                    // Cancelling leaves DeleteStatus true, so a later delete also sends "true".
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
                object.put("UserId", UserId);
                object.put("TaskId", TaskId);
                object.put("ActivityType", "Note");
                object.put("ActivityDetails", ed.getText().toString());
                object.put("ActivityId", ActivityId);
                // Sent as the strings "true" or "false", not as a JSON boolean.
                object.put("DeleteStatus", String.valueOf(DeleteStatus));


                HttpURLConnectionExample httpURLConnectionExample = new HttpURLConnectionExample();
                // Same endpoint as LoadTask. The server receives ActivityId and DeleteStatus only
                // from this path.
                str = httpURLConnectionExample.performPostCallJson("http://services.example/task/TaskService.svc/InsertTaskActitivty", object.toString());
            } catch (Exception e) {

            }
            return str;

        }

        @Override
        protected void onPostExecute(String s) {

            pd.dismiss();

            super.onPostExecute(s);

            if (s != null) {
                try {
                    JSONObject object = new JSONObject(s);
                    ModuleTaskNew moduleTaskNew = new ModuleTaskNew(Note.this);
                    moduleTaskNew.parsingTaskActivitiesObjet(object);

                    AlertDialog.Builder builder = new AlertDialog.Builder(Note.this);
                    // The delete path shows the same "Note Saved" wording as a save.
                    builder.setTitle("Note Saved");
                    builder.setMessage("Your Note have been Saved");

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                        }
                    });


                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            onBackPressed();

                        }
                    });

                    builder.show();
                } catch (Exception e) {
                    Toast.makeText(Note.this, "Cant Fetch Data", Toast.LENGTH_LONG).show();
                }
            } else {

                Toast.makeText(Note.this, "Server Communication Failed", Toast.LENGTH_LONG).show();

            }
        }


    }


}
