/*
 * Lists the users of the current client and organisation from the local ItemDAOUserMaster store,
 * and refreshes that store from the server when online. showUserList is the single refresh path:
 * it rebuilds the parallel Ulist/UlistId lists and a new UserAdapterNew from one query result. It
 * runs from onResume, when offline in onCreate, and from onPostExecute after LoadTask has passed
 * the downloaded JSON array to ModuleUser.parseUser. Client id 3 gets a read-only screen, with the
 * add button hidden and row taps ignored.
 */
package com.ralvevio.user;

import adapter.UserAdapterNew;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import bean.UserMasterBean;

import bussinesslogic.ModuleUser;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOUserMaster;

import java.util.ArrayList;

import netrequest.ConnectionDetector;
import netrequest.GetServerData;

import org.json.JSONArray;

public class UserList1 extends AppCompatActivity implements
        AdapterView.OnItemClickListener {
    ListView lv;
    int OrganisationId, ClientId;
    ArrayList<String> Ulist = new ArrayList<String>();
    /**
     * Kept index-aligned with the adapter's rows so onItemClick can map a tapped position to a
     * user id.
     */
    ArrayList<Long> UlistId = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        getSupportActionBar().setSubtitle(Common.getClientName(UserList1.this));
        getSupportActionBar().setTitle("User List");
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Client id 3 can never open user creation from here. onCreate also hides the
                // button for that client at its end.
                if (Common.getClientId(UserList1.this) != 3) {
                    if (Common.canCreateUser(UserList1.this)) {
                        startActivity(new Intent(UserList1.this, CreateNewUserWithDepartment.class));
                    }
                }
            }
        });
        ClientId = Common.getClientId(this);
        OrganisationId = Common.getOrgnisationId(this);
        ConnectionDetector d = new ConnectionDetector(this);
        boolean isInternet = d.isConnectingToInternet();
        // Offline, the cached users are shown at once. Online, onResume shows the cached list
        // meanwhile, and LoadTask refreshes it when the download completes.
        if (isInternet) {
            new LoadTask().execute();
        } else {
            Snackbar.make(fab, "Internet Not Available", Snackbar.LENGTH_LONG)
                    .setAction("", null).show();
            showUserList();
        }
        if (Common.getClientId(this) == 3) {
            fab.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUserList();
    }

    void showUserList() {
        try {
            // The list view is looked up here because no other method in this class assigns lv.
            lv = (ListView) findViewById(R.id.listView1);

            Ulist.clear();
            UlistId.clear();

            ArrayList<UserMasterBean> UserName = new ItemDAOUserMaster(
                    UserList1.this).getAllUserList(ClientId, OrganisationId);
            // Both lists are filled from UserName in the same loop that feeds UserAdapterNew,
            // which keeps row positions and ids aligned.
            for (int i = 0; i < UserName.size(); i++) {
                Ulist.add(UserName.get(i).Name);
                UlistId.add(Long.valueOf(UserName.get(i).UserId));
            }
            ArrayAdapter<String> adp = new ArrayAdapter<String>(
                    UserList1.this, android.R.layout.simple_list_item_1, Ulist);
            UserAdapterNew uan = new UserAdapterNew(UserList1.this, 1, UserName);
            lv.setAdapter(uan);
            // For client id 3 no listener is attached, so taps do nothing. For other clients the
            // same listener is set again on each refresh.
            if (Common.getClientId(this) != 3) {

                lv.setOnItemClickListener(UserList1.this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (Common.getClientId(this) != 3) {
            // Opens the editor only when the tapped user's CreatedBy equals the current user id or
            // the role is Admin (compared case-insensitively), and canCreateUser also holds.
            // Otherwise the tap does nothing.
            if (new ItemDAOUserMaster(this).getUser(UlistId.get(position)).CreatedBy == Common
                    .getUserId(this) || Common.getUserRole(this).equalsIgnoreCase("Admin")) {
                if (Common.canCreateUser(this)) {
                    startActivity(new Intent(UserList1.this,
                            UpdateUserWithDeaprtment.class).putExtra("userid",
                            UlistId.get(position)));
                    overridePendingTransition(R.animator.pull_in_right,
                            R.animator.push_out_left);
                }
            }
        }
    }

    class LoadTask extends AsyncTask<Void, Void, String> {
        String uu;
        ProgressDialog pd = new ProgressDialog(UserList1.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds the request from ClientId and OrganisationId only, e.g.
            // ClientId=5&OrganisationId=2.
            uu = "http://services.example/task/UserService.svc/getUserList?"
                    + "ClientId="
                    + ClientId
                    + "&"
                    + "OrganisationId=" + OrganisationId;
            pd.setMessage("Loading...");
            pd.show();
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(Void... params) {

            String Data = null;
            try {
                Thread.sleep(500);
                Data = new GetServerData().downloadUrl(uu);
                // The response must be a JSON array. If parsing or parseUser throws, Data is
                // already assigned, so onPostExecute still treats the result as success and
                // reloads the local list.
                JSONArray ja = new JSONArray(Data);
                new ModuleUser(UserList1.this).parseUser(ja);
            } catch (Exception e) {
            }
            return Data;

        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            super.onPostExecute(result);
            // A null result means the download itself failed, and a failure toast is shown instead
            // of refreshing.
            if (result != null) {

                try {
                    showUserList();
                } catch (Exception e) {
                    Toast.makeText(UserList1.this, "Cant Fetch Data",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(UserList1.this, "Server Communication Failed",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}
