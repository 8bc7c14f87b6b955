/*
 * Lets the user name a new group, tick members from the locally stored users, and send the group
 * to the server. onClick rejects a blank name, copies the ids of members whose add flag is set
 * into addList, and starts LoadTask. LoadTask's onPreExecute builds the JSON body on the UI thread
 * from the ids read in intItUI, GroupName and addList. doInBackground posts that body.
 * onPostExecute, when the reply has status 1, hands the reply to ModuleUser.parseSingleGroup and
 * shows a dialog that closes the activity.
 */
package com.ralvevio.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import bean.UserMasterBean;

import bussinesslogic.ModuleUser;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOUserMaster;

import java.util.ArrayList;

import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateNewGroup extends AppCompatActivity implements View.OnClickListener {
    ListView lv;
    UserCheckboxAdapter adapter;
    ArrayList<UserMasterBean> member = new ArrayList<UserMasterBean>();
    EditText editText;
    Button button;
    long UserId;
    private int ClientId, OrganisationId, DeprtmentId;
    private String GroupName;
    /**
     * Ids of the ticked members. It is cleared on each click so a second attempt does not resend
     * earlier picks.
     */
    ArrayList<Long> addList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_group);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Create New Group");
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);

        intItUI();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    private void intItUI() {
        ClientId = Common.getClientId(this);
        OrganisationId = Common.getOrgnisationId(this);
        UserId = Common.getUserId(this);

        lv = (ListView) findViewById(R.id.listView3);
        ItemDAOUserMaster iDAO = new ItemDAOUserMaster(this);
        // member is replaced by the DAO's list before the adapter is built, so the adapter and
        // onClick read the same objects and their add flags.
        member = iDAO.getAllUserList(ClientId, OrganisationId);
        adapter = new UserCheckboxAdapter(this, 1, member);
        lv.setAdapter(adapter);
        button=(Button)findViewById(R.id.button);
        button.setOnClickListener(this);
        editText=(EditText)findViewById(R.id.editText);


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
        overridePendingTransition(R.animator.pull_in_left,  R.animator.push_out_right);
    }

    @Override
    public void onClick(View v) {
// A name of only spaces counts as empty. A valid name is stored untrimmed, so "  Team " is sent
// with its spaces.
if(!editText.getText().toString().trim().equalsIgnoreCase("")) {
    if (member != null) {

        addList.clear();
        GroupName=editText.getText().toString();
        for (int i = 0; i < member.size(); i++) {
            UserMasterBean gb = member.get(i);
            // A group with no ticked members is still sent, with an empty groupMember array.
            if (gb.add==true) {
                addList.add(Long.valueOf(gb.UserId));
            }
        }
        (new LoadTask()).execute();
    }
}
                else
    Toast.makeText(this,"Enter Group Name",Toast.LENGTH_LONG).show();
    }

    class LoadTask extends AsyncTask<Void, Void, String> {
        JSONObject jobj = new JSONObject();
        String uu;
        ProgressDialog pd = new ProgressDialog(CreateNewGroup.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");
            pd.show();
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoadTask.this.cancel(true);

                }
            });

            // The body is filled here on the UI thread, so doInBackground only serialises jobj.
            // Example with members 5 and 9:
            // {"ClientId":..,"OrgnisationId":..,"CreatedBy":..,"DeleteStatus":"false","GroupName":"Team","groupMember":[{"UserId":5},{"UserId":9}]}.
            try {
                jobj.put("ClientId", ClientId);
                jobj.put("OrgnisationId", OrganisationId);
                jobj.put("CreatedBy", UserId);
                jobj.put("DeleteStatus", "false");
                jobj.put("GroupName", GroupName);

                JSONArray jarr = new JSONArray();
                for(int i=0;i<addList.size();i++) {
                    JSONObject jobjj = new JSONObject();
                    jobjj.put("UserId", addList.get(i));
                    jarr.put(jobjj);
                }
                // groupMember is not yet present, so accumulate stores the array itself, the same
                // as put.
                jobj.accumulate("groupMember", jarr);

                final AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewGroup.this);

                builder.setTitle("Group Json");
                builder.setMessage(jobj.toString());
            }
            catch (Exception e){}
        }

        @Override
        protected String doInBackground(Void... params) {
            String str = null;
            try {

                HttpURLConnectionExample ht=new HttpURLConnectionExample();
                // Any exception in the post leaves str null, and onPostExecute then shows "Server
                // Communication Failed".
                str=ht.performPostCallJson("http://services.example/task/UserService.svc/NewGroup",jobj.toString());

            } catch (Exception e) {
            }
            return str;


        }

        @Override
        protected void onPostExecute(String bulkNew) {
            pd.dismiss();

            super.onPostExecute(bulkNew);
            if (bulkNew != null) {
                try {
                    JSONObject jobj=new JSONObject(bulkNew);
                    // Only status 1 leads to the dialog. Any other status, or a reply that is not
                    // JSON with an integer status, ends in the catch with no message, and the
                    // screen stays open.
                    if(jobj.getInt("status")==1) {
                       ModuleUser mu=new ModuleUser(CreateNewGroup.this);
                       mu.parseSingleGroup(bulkNew);

                        final AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewGroup.this);

                        builder.setTitle("Group Creted");
                        builder.setMessage("New Group Created Successfully");
                        // Both the OK button and dismissing the dialog with back finish the
                        // activity, so the user returns to the previous screen either way.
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
                Toast.makeText(CreateNewGroup.this, "Server Communication Failed", Toast.LENGTH_LONG).show();

        }
    }

}
