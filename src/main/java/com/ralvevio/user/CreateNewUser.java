/*
 * A form that creates a user on the server from a name, mobile number, user name, password,
 * numeric access level, two permission checkboxes and a department. onCreate reads the client,
 * organisation and user ids before inItUI. This lets getDeprtment filter the departments saved in
 * SharedPreferences to this client and organisation. It fills the parallel lists dlist (names
 * shown in the spinner) and dlistId (ids at the same positions). onClick checks the fields in a
 * fixed order and starts LoadTask only when all pass. LoadTask posts the JSON body, passes the
 * UserList array to ModuleUser.parseUser when the reply has status 1, and shows a dialog that
 * closes the activity.
 */
package com.ralvevio.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import bussinesslogic.ModuleUser;

import com.ralvevio.Common;
import com.ralvevio.R;

import java.util.ArrayList;

import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateNewUser extends AppCompatActivity implements View.OnClickListener {
    EditText edUserName, edPassword, edName, edmobile, edaccess;
    /**
     * The DeprtmentId field starts at 0 and only changes in onClick, so 0 means no department has
     * been taken from the spinner.
     */
    private int ClientId, OrganisationId, DeprtmentId;
    CheckBox checkBox1, ch2;
    Spinner sp;
    ArrayList<String> dlist = new ArrayList<String>();
    ArrayList<Integer> dlistId = new ArrayList<Integer>();
    long UserId;
    Button button1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usernewcreate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(Common.getClientName(this));
        getSupportActionBar().setTitle("Create New User");
        ClientId = Common.getClientId(this);
        OrganisationId = Common.getOrgnisationId(this);
        UserId = Common.getUserId(this);
        button1=(Button)findViewById(R.id.button1);
        button1.setOnClickListener(this);

        // This must run after ClientId and OrganisationId are set above, because getDeprtment
        // compares each saved department against them.
        inItUI();
        getSupportActionBar().setTitle("Create New User");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    void hideSoftKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        // If no view currently has focus, there is no keyboard to hide
        if (view == null) {
            return;
        }
        // HIDE_NOT_ALWAYS hides the keyboard unless the user explicitly forced it open.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    void inItUI() {
        edName = (EditText) findViewById(R.id.edName);
        edmobile = (EditText) findViewById(R.id.edmobile);
        edUserName = (EditText) findViewById(R.id.edUserName);
        edPassword = (EditText) findViewById(R.id.edPassword);
        edaccess = (EditText) findViewById(R.id.edaccess);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        ch2 = (CheckBox) findViewById(R.id.ch2);


        sp = (Spinner) findViewById(R.id.sp);
        // The spinner is assigned first because getDeprtment sets its adapter.
        getDeprtment();
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBord();
        // The guard stops get from throwing when no department matched. Example: dlistId [4, 7]
        // with the spinner on position 1 gives DeprtmentId 7.
        if (dlistId.size() > 0) {
            DeprtmentId = dlistId.get(sp.getSelectedItemPosition());
        }
        // Only the first empty field in this order is reported. Text of only spaces counts as
        // empty.
        if (edName.getText().toString().trim().equals(""))

            Toast.makeText(this, "Name Required", Toast.LENGTH_LONG).show();
        else if (edmobile.getText().toString().trim().equals(""))

            Toast.makeText(this, "Mobile No. Required", Toast.LENGTH_LONG).show();

        else if (edUserName.getText().toString().trim().equals(""))

            Toast.makeText(this, "User Name Required", Toast.LENGTH_LONG).show();
        else if (edPassword.getText().toString().trim().equals(""))

            Toast.makeText(this, "Password Required", Toast.LENGTH_LONG).show();
        else if (edaccess.getText().toString().trim().equals(""))

            Toast.makeText(this, "Access lavel Required", Toast.LENGTH_LONG).show();
        else if (DeprtmentId == 0)

            Toast.makeText(this, "Department Selection Required", Toast.LENGTH_LONG).show();
        else {
            DeprtmentId = dlistId.get(sp.getSelectedItemPosition());

            (new LoadTask()).execute();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    class LoadTask extends AsyncTask<Void, Void, String> {
        String uu;
        ProgressDialog pd = new ProgressDialog(CreateNewUser.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");
            // The cancel listener is set before show, so cancelling the dialog always cancels the
            // task.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoadTask.this.cancel(true);

                }
            });
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            String str = null;
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("ClientId", ClientId);
                jobj.put("OrgnisationId", OrganisationId);
                jobj.put("CreatedBy", UserId);
                jobj.put("DeleteStatus", "false");
                // A non-numeric access level such as "2a" makes parseInt throw before any request.
                // str then stays null and the user sees "Server Communication Failed".
                jobj.put("AccessLavel", Integer.parseInt(edaccess.getText().toString()));
                jobj.put("DepartmentId", DeprtmentId);
                jobj.put("UserName", edUserName.getText().toString());
                jobj.put("Password", edPassword.getText().toString());
                jobj.put("Name", edName.getText().toString());
                jobj.put("MobileNol", edmobile.getText().toString());
                jobj.put("CanCreateUser", checkBox1.isChecked());
                jobj.put("CanAssignTask", ch2.isChecked());


                HttpURLConnectionExample hURL = new HttpURLConnectionExample();
                // The reply is parsed here on the background thread. If it is not JSON with an
                // integer status, the exception is caught after str is set, so the raw reply still
                // reaches onPostExecute.
                str = hURL.performPostCallJson("http://services.example/task/UserService.svc/CreateNewUser", jobj.toString());
                    JSONObject hhh = new JSONObject(str);
                    if (hhh.getInt("status") == 1) {
                        hhh.getJSONArray("UserList").toString();
                        ModuleUser uob = new ModuleUser(CreateNewUser.this);
                        uob.parseUser(hhh.getJSONArray("UserList"));

                    }

            } catch (Exception e) {
            }
            return str;

        }

        @Override
        protected void onPostExecute(String bulkNew) {
            pd.dismiss();

            super.onPostExecute(bulkNew);
            // The raw reply text is shown before it is checked.
            Toast.makeText(CreateNewUser.this, bulkNew, Toast.LENGTH_LONG).show();
            if (bulkNew != null) {
                try {
                    JSONObject hhh = new JSONObject(bulkNew);
                    if (hhh.getInt("status") == 1) {
                        // getJSONArray throws when UserList is absent, so a status-1 reply without
                        // it shows no dialog.
                        hhh.getJSONArray("UserList").toString();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewUser.this);

                        builder.setTitle("User Creted");
                        builder.setMessage("New User Created Successfully");
                        // Both OK and dismissing the dialog finish the activity.
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                        builder.show();

                    }
                } catch (Exception e) {
                }
            } else
                Toast.makeText(CreateNewUser.this, "Server Communication Failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the JSON array saved under "Department". The "[]" default means no saved data gives an
     * empty spinner. Example: entries for (client 1, organisation 2, "Sales", 4) and (client 3,
     * ...), with ClientId 1 and OrganisationId 2, give dlist ["Sales"] and dlistId [4].
     */
    void getDeprtment() {
        try {
            dlist.clear();
            SharedPreferences prefs = getSharedPreferences("Department", MODE_PRIVATE);
            String chk = prefs.getString("Department", "[]");
            JSONArray marks = new JSONArray(chk);
            for (int i = 0; i < marks.length(); i++) {
                JSONObject objt = marks.getJSONObject(i);
                // A missing key makes getInt throw, which jumps to the catch. Entries already
                // added stay in the lists, but the spinner adapter is not set.
                if (objt.getInt("ClientId") == ClientId && objt.getInt("OrganisationId") == OrganisationId) {
                    dlist.add(objt.getString("DepartmentName"));
                    dlistId.add(objt.getInt("DepartmentId"));
                }
            }

            ArrayAdapter<String> adap = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, dlist);
            sp.setAdapter(adap);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps in the slide-out animation for the screen change that back triggers.
        overridePendingTransition(R.animator.pull_in_left,  R.animator.push_out_right);
    }
}
