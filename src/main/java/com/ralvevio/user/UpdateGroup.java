/*
 * Edits or deletes the group whose id arrives as the "GroupId" intent extra. On start it loads the
 * current members and then the users not in the group into one list shown through
 * UserCheckboxAdapter, and fills the name field from the stored group. Only the group's creator or
 * an Admin gets the save button and the delete dialog. Save and delete both run LoadTask, which
 * posts the name, the delete flag and every user marked add. On status 1 it passes the response to
 * ModuleUser.parseSingleGroup, then shows a dialog that finishes the activity.
 */
package com.ralvevio.user;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import bean.GroupBean;
import bean.UserMasterBean;

import bussinesslogic.ModuleUser;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOGroupDetail;
import database.ItemDAOUserGroup;

import java.util.ArrayList;

import netrequest.ConnectionDetector;
import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateGroup extends AppCompatActivity implements View.OnClickListener {

    ListView lv;
    /**
     * Current members come first, then non-members; each bean's add flag decides whether its
     * UserId is sent.
     */
    ArrayList<UserMasterBean> member = new ArrayList<>();
    /**
     * Refilled on each save press; LoadTask reads member directly rather than this list.
     */
    ArrayList<Long> addList = new ArrayList<>();
    UserCheckboxAdapter adapter;
    private int ClientId;
    private int OrganisationId, DeprtmentId;
    /**
     * False for a save and true after a confirmed delete, and sent as the DeleteStatus field.
     */
    private boolean DeleteStatus = false;
    private String GroupName;
    long UserId;
    Button button;
    ImageView imageView;
    EditText editText;
    int GroupId;
    /**
     * Loaded in intItUI, and its CreatedBy decides who may save or delete.
     */
    GroupBean bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        intItUI();

        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        getSupportActionBar().setTitle("Update Group");
    }

    /**
     * The starting intent must carry extras with an int "GroupId"; getInt returns 0 when that key
     * is absent.
     */
    private void intItUI() {
        ClientId = Common.getClientId(this);
        OrganisationId = Common.getOrgnisationId(this);
        UserId = Common.getUserId(this);
        lv = (ListView) findViewById(R.id.listView3);
        ItemDAOGroupDetail dao = new ItemDAOGroupDetail(this);
        // The adapter shows this combined list, so members are listed before non-members.
        member = dao.getAllUserList(getIntent().getExtras().getInt("GroupId"));
        member.addAll(dao.getNotInGroup(getIntent().getExtras().getInt("GroupId")));
        ItemDAOUserGroup dao1 = new ItemDAOUserGroup(this);
        bean = dao1.getUserGroup(getIntent().getExtras().getInt("GroupId"));
        adapter = new UserCheckboxAdapter(this, 1, member);
        lv.setAdapter(adapter);
        button = (Button) findViewById(R.id.button);
        editText = (EditText) findViewById(R.id.editText);
        // bean must be non-null here, since its GroupName fills the field.
        editText.setText(bean.GroupName);
        GroupId = getIntent().getExtras().getInt("GroupId");
        imageView = (ImageView) findViewById(R.id.imageView);
        // Tapping the image focuses the name field and puts the cursor at the end of the text.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }
        });
        // Users who are neither the creator nor an Admin get no save button, so onClick never runs
        // for them.
        if (bean.CreatedBy == Common.getUserId(this) || Common.getUserRole(this).equalsIgnoreCase("Admin")) {
            button.setOnClickListener(this);
        } else {
            button.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
    }

    @Override
    public void onClick(View v) {
        // The permission check is repeated before saving. A name that is blank after trimming
        // shows a toast, while a non-blank name is sent untrimmed.
        if (bean.CreatedBy == Common.getUserId(this) || Common.getUserRole(this).equalsIgnoreCase("Admin")) {
            if (!editText.getText().toString().trim().equalsIgnoreCase("")) {
                if (member != null) {
                    addList.clear();
                    GroupName = editText.getText().toString();
                    for (int i = 0; i < member.size(); i++) {
                        UserMasterBean userMasterBean = member.get(i);
                        // Collects the ids of every bean flagged add, whether or not it was
                        // already a member.
                        if (userMasterBean.add) {
                            addList.add(userMasterBean.UserId);
                        }
                    }

                    DeleteStatus = false;
                    // A new task instance is used for each request, because an AsyncTask runs only
                    // once.
                    new LoadTask().execute();
                }
            } else {
                Toast.makeText(this, "Enter Group Name", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.departmentdetail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.actionDelete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Group");
            builder.setMessage("Do you Want Delete This Group ?");
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DeleteStatus = true;
                    GroupName = editText.getText().toString();
                    hideSoftKeyBord();
                    if (new ConnectionDetector(UpdateGroup.this).isConnectingToInternet()) {
                        new LoadTask().execute();
                    }
                }
            });
            // A null listener means Cancel just dismisses the dialog.
            builder.setNegativeButton("Cancel", null);
            if (bean.CreatedBy == Common.getUserId(this) || Common.getUserRole(this).equalsIgnoreCase("Admin")) {
                builder.show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard for the focused view, and returns early when no view has focus.
     */
    void hideSoftKeyBord() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v == null) return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A fresh jobj per task is filled in onPreExecute on the UI thread from the activity's fields,
     * then sent unchanged by doInBackground.
     */
    class LoadTask extends AsyncTask<Void, Void, String> {
        ProgressDialog pd = new ProgressDialog(UpdateGroup.this);
        JSONObject jobj = new JSONObject();
        String uu;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");
            pd.show();
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            try {
                jobj.put("ClientId", ClientId);
                jobj.put("OrgnisationId", OrganisationId);
                jobj.put("CreatedBy", UserId);
                jobj.put("DeleteStatus", DeleteStatus);
                jobj.put("GroupName", GroupName);
                jobj.put("GroupId", GroupId);
                // This field carries the user's full name rather than an id.
                jobj.put("ChagedBy", Common.getUserFullName(UpdateGroup.this));
                JSONArray jsonArray = new JSONArray();

                // Adds one {"UserId": id} object for each member flagged add. With flags true,
                // true, false the array has two entries, and unflagged users are left out.
                for (int j = 0; j < member.size(); j++) {
                    JSONObject jobjdep = new JSONObject();
                    if (member.get(j).add) {
                        jobjdep.put("UserId", member.get(j).UserId);
                        jsonArray.put(jobjdep);
                    }
                }
                // On a key not yet present, accumulate stores the array just as put would.
                jobj.accumulate("groupMember", jsonArray);
                AlertDialog.Builder alb = new AlertDialog.Builder(UpdateGroup.this);
                alb.setTitle("Group Json");
                alb.setMessage(jobj.toString());
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String jsonstr = null;
            try {
                HttpURLConnectionExample obj = new HttpURLConnectionExample();
                jsonstr = obj.performPostCallJson("http://btwebservices.example/task/UserService.svc/UpdateGroup", jobj.toString());
            } catch (Exception ex) {
            }
            return jsonstr;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        ModuleUser moduleUser = new ModuleUser(UpdateGroup.this);
                        // Receives the whole response string, not just an array taken out of it.
                        moduleUser.parseSingleGroup(result);


                        AlertDialog.Builder alb = new AlertDialog.Builder(UpdateGroup.this);
                        alb.setTitle("Group Updated");
                        alb.setMessage("Record updated Successfully");

                        alb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }

                        });
                        // Dismissing the success dialog with back also finishes the activity, just
                        // like Ok.
                        alb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }

                        });
                        alb.show();

                    }
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(UpdateGroup.this, "Server Communication Failed", Toast.LENGTH_LONG).show();
            }
        }


    }
}
