/*
 * Shows the user groups stored locally for the current client and organisation, and refreshes them
 * from the server when a connection is available. The list view is bound to an adapter over mlist.
 * Every refresh clears and refills mlist from ItemDAOUserGroup and then notifies the adapter, so
 * the adapter must keep wrapping that same list object. LoadTask downloads the group list off the
 * main thread and passes it to ModuleUser.parseGroup, and on return it reloads from the local
 * store rather than reading the response. Tapping a row opens UpdateGroup with that row's GroupId,
 * and the floating button opens CreateNewGroup when Common.canCreateUser allows it.
 */
package com.ralvevio.user;

import adapter.UserGroupAdapter;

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
import android.widget.ListView;
import android.widget.Toast;

import bean.GroupBean;

import bussinesslogic.ModuleUser;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOUserGroup;

import java.util.ArrayList;

import netrequest.ConnectionDetector;
import netrequest.GetServerData;

public class UserGroupList extends AppCompatActivity implements
		AdapterView.OnItemClickListener {
	ListView lv;
	UserGroupAdapter adapter;
	private int DeprtmentId, OrganisationId, ClientId;
	long UserId;
	/**
	 * Backs the adapter, and onItemClick indexes it by row position, so its order must match what
	 * the adapter shows.
	 */
	private ArrayList<GroupBean> mlist = new ArrayList<GroupBean>();
	ArrayList<String> UGlist = new ArrayList<String>();
	ArrayList<Integer> UGlistId = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_group_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Common.canCreateUser(UserGroupList.this)) {
					Intent in = new Intent(UserGroupList.this,
							CreateNewGroup.class);
					startActivity(in);
					overridePendingTransition(R.animator.pull_in_right,
							R.animator.push_out_left);
				}
			}
		});
		lv = (ListView) findViewById(R.id.listView2);
		lv.setOnItemClickListener(this);
		// These ids must be read before LoadTask starts, because onPreExecute builds the URL from
		// them and every DAO query filters on them.
		ClientId = Common.getClientId(this);
		OrganisationId = Common.getOrgnisationId(this);
		adapter=new UserGroupAdapter(UserGroupList.this, 1, mlist);
		lv.setAdapter(adapter);

		// Without a connection only a Snackbar is shown. The local load below still runs, so
		// previously stored groups remain visible offline.
		ConnectionDetector d = new ConnectionDetector(this);
		boolean isInternet = d.isConnectingToInternet();
		if (isInternet) {
			new LoadTask().execute();
		} else {
			Snackbar.make(fab, "Internet Not Avaible", Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();
		}
		// Fills the list from the local store right away while LoadTask may still be running.
		// onPostExecute reloads it again once the download finishes.
		ItemDAOUserGroup tdao = new ItemDAOUserGroup(UserGroupList.this);
		mlist.clear();
		mlist.addAll(tdao.getAllGroupList(ClientId, OrganisationId));
		adapter.notifyDataSetChanged();
		getSupportActionBar().setTitle("User Group List");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.pull_in_left,
				R.animator.push_out_right);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Using position as an index into mlist works because the adapter was built over that same
		// list.
		startActivity(new Intent(this, UpdateGroup.class).putExtra(
				"GroupId", mlist.get(position).GroupId));
		overridePendingTransition(R.animator.pull_in_right,
				R.animator.push_out_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the foreground, so groups added or edited in
		// CreateNewGroup or UpdateGroup show up. onResume also runs straight after onCreate, so
		// the local query runs twice on first launch.
		ItemDAOUserGroup tdao = new ItemDAOUserGroup(UserGroupList.this);
		mlist.clear();
		mlist.addAll(tdao.getAllGroupList(ClientId, OrganisationId));
		adapter.notifyDataSetChanged();

	}

	/**
	 * Unlike the other refresh paths, this builds a new adapter and reattaches it to the list
	 * view, and it ignores any exception.
	 */
	private void setUserGroup() {
		try {
			ItemDAOUserGroup tdao = new ItemDAOUserGroup(UserGroupList.this);
			mlist.clear();
			mlist.addAll(tdao.getAllGroupList(ClientId, OrganisationId));
			adapter=new UserGroupAdapter(UserGroupList.this, 1, mlist);
			lv.setAdapter(adapter);
		} catch (Exception e) {
		}

	}

	/**
	 * Only doInBackground runs off the main thread. onPreExecute and onPostExecute run on the main
	 * thread, where the dialog and the list are touched.
	 */
	class LoadTask extends AsyncTask<Void, Void, String> {
		String uu;
		ProgressDialog pd = new ProgressDialog(UserGroupList.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The URL carries ClientId, OrganisationId and the current user id as query
			// parameters, e.g. Clientid=5&OrganisationId=2&UserId=7.
			uu = "http://services.example/task/UserService.svc/GetUserGroupList?"
					+ "Clientid="
					+ ClientId
					+ "&"
					+ "OrganisationId="
					+ OrganisationId
					+ "&UserId="+Common.getUserId(UserGroupList.this);
			pd.setMessage("Loading...");
			pd.show();
			// Cancelling the progress dialog cancels the task. With cancel(true), AsyncTask calls
			// onCancelled instead of onPostExecute, so no reload or toast follows.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
		}

		@Override
		protected String doInBackground(Void... params) {

			// Data stays null if the download throws, and onPostExecute reports that as a server
			// failure. If only parseGroup throws, Data is already set and is still returned
			// non-null.
			String Data = null;
			try {
				Data = new GetServerData().downloadUrl(uu);
				new ModuleUser(UserGroupList.this).parseGroup(Data);
			} catch (Exception e) {
			}
			return Data;

		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			super.onPostExecute(result);
			// A null result means the download failed. The list then keeps what the local store
			// showed before.
			if (result != null) {
				try {
					ItemDAOUserGroup tdao = new ItemDAOUserGroup(
							UserGroupList.this);
					mlist.clear();
					mlist.addAll(tdao
							.getAllGroupList(ClientId, OrganisationId));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Toast.makeText(UserGroupList.this, "Cant Fetch Data",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(UserGroupList.this, "Server Communication Failed",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
