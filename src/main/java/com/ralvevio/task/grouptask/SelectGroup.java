/*
 * Shows the locally stored groups for the current client and organisation and opens
 * CreateTaskForGroup with the id of the group the user taps. The shared list mlist backs the
 * adapter. It is cleared and refilled from ItemDAOUserGroup in onCreate, in onResume and after a
 * download. If the local store returns no groups when the screen is created, LoadTask downloads
 * the group list from the server, passes the response to ModuleUser.parseGroup and then rereads
 * the groups through the DAO. The rows on screen therefore always come from the DAO, never
 * straight from the response.
 */
package com.ralvevio.task.grouptask;

import adapter.UserGroupAdapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import bean.GroupBean;

import bussinesslogic.ModuleUser;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOUserGroup;

import java.util.ArrayList;

import netrequest.GetServerData;

public class SelectGroup extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ListView lv;
    private UserGroupAdapter adapter;
    /**
     * Backing list of the adapter. It is refilled in place, not replaced, so the adapter built in
     * onCreate keeps pointing at it and notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<GroupBean> mlist = new ArrayList<GroupBean>();
    ArrayList<String> UGlist = new ArrayList<String>();
    ArrayList<Integer> UGlistId = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        getSupportActionBar().setTitle("Select Group");
        getSupportActionBar().setSubtitle("Select Group to assign task");

        lv = (ListView) findViewById(R.id.listView7);
        // The adapter is bound while the list is still empty; the notifyDataSetChanged after the
        // DAO load makes the rows appear.
        adapter = new UserGroupAdapter(this, 1, mlist);
        lv.setAdapter(adapter);
        ItemDAOUserGroup iDAO = new ItemDAOUserGroup(this);
        mlist.clear();
        mlist.addAll(iDAO.getAllGroupList(Common.getClientId(this), Common.getOrgnisationId(this)));
        adapter.notifyDataSetChanged();
        lv.setOnItemClickListener(this);
        // mlist is initialised at declaration, so the size test alone decides: zero local groups
        // starts one download, while any stored group skips the server call.
        if (mlist != null && mlist.size() == 0) {

            (new LoadTask()).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar navigation icon reports this id, so tapping it behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent inTaskCreate = new Intent(this, CreateTaskForGroup.class);
        // position indexes mlist directly, which lines up with the rows because the adapter wraps
        // this same list.
        inTaskCreate.putExtra("GroupId",mlist.get(position).GroupId);
        startActivity(inTaskCreate);

    }



    @Override
    protected void onResume() {
        super.onResume();
        ItemDAOUserGroup iDAO = new ItemDAOUserGroup(this);
        mlist.clear();
        // Reloading on every resume shows changes made to the local store while this screen was
        // not in front.
        mlist.addAll(iDAO.getAllGroupList(Common.getClientId(this), Common.getOrgnisationId(this)));
        adapter.notifyDataSetChanged();
    }

    private void setUserGroup() {
        try {
            ItemDAOUserGroup iDAO = new ItemDAOUserGroup(this);

            mlist.clear();
            mlist.addAll(iDAO.getAllGroupList(Common.getClientId(this), Common.getOrgnisationId(this)));
            adapter = new UserGroupAdapter(SelectGroup.this, 1, mlist);
            lv.setAdapter(adapter);

        } catch (Exception e) {

        }

    }

    class LoadTask extends AsyncTask<Void, Void, String> {
        String uu;
        GetServerData data = new GetServerData();
        ProgressDialog pd = new ProgressDialog(SelectGroup.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The request URL carries the client, organisation and user ids read from Common on
            // the UI thread before the task starts.
            uu = "http://services.example/task/UserService.svc/GetUserGroupList?Clientid=" + Common.getClientId(SelectGroup.this) +
                    "&OrganisationId=" + Common.getOrgnisationId(SelectGroup.this) + "&UserId=" + Common.getUserId(SelectGroup.this);
            pd.setMessage("Loading...");
            pd.show();
            // Cancelling the dialog closes the open connection and cancels the task. A cancelled
            // AsyncTask does not run onPostExecute, so no reload or toast follows.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    data.closeConnection();
                    LoadTask.this.cancel(true);

                }
            });

        }

        @Override
        protected String doInBackground(Void... params) {
            String str = null;
            try {
                // If downloadUrl throws, str stays null and the user sees "Server Communication
                // Failed". If only the parse throws, str is already set, so onPostExecute still
                // reloads from the DAO.
                str = data.downloadUrl(uu);
                ModuleUser uob = new ModuleUser(SelectGroup.this);
                uob.parseGroup(str);

            } catch (Exception e) {
            }
            return str;


        }

        @Override
        protected void onPostExecute(String bulkNew) {
            // The dialog is dismissed before the result is checked, so it closes whatever the
            // outcome.
            pd.dismiss();
            super.onPostExecute(bulkNew);
            if (bulkNew != null) {
                try {
                    ItemDAOUserGroup iDAO = new ItemDAOUserGroup(SelectGroup.this);

                    mlist.clear();
                    mlist.addAll(iDAO.getAllGroupList(Common.getClientId(SelectGroup.this), Common.getOrgnisationId(SelectGroup.this)));
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Reached when the DAO read or the adapter refresh throws after a successful
                    // download.
                    Toast.makeText(SelectGroup.this, "Cant Fetch Data", Toast.LENGTH_LONG).show();

                }
            } else
                Toast.makeText(SelectGroup.this, "Server Communication Failed", Toast.LENGTH_LONG).show();

        }
    }

}
