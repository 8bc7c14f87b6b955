/*
 * Collects a task category name, posts it as JSON to a remote task service on a background thread,
 * and reports the outcome. The flow runs from onClick to LoadTask: onPreExecute reads the name and
 * shows a progress dialog, doInBackground builds the request from the ids cached in onCreate, and
 * onPostExecute handles the reply. A reply that parses as a JSON array is saved to shared
 * preferences, and a dialog is shown that closes the screen when it is dismissed.
 */
package com.ralvevio.task;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import bean.MenuBean;

import com.ralvevio.Common;
import com.ralvevio.R;

import java.util.ArrayList;

import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateNewTaskCategory extends AppCompatActivity implements View.OnClickListener{
	EditText nameEdit;
	Button addButton;
	ArrayList<MenuBean> list=new ArrayList<MenuBean>();
	private int ClientId,OrganisationId;
	long UserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.departmentcreate);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(Common.getClientName(this));
		getSupportActionBar().setSubtitle("Create New Task Category");
		nameEdit=(EditText)findViewById(R.id.editText1);
		addButton=(Button)findViewById(R.id.button1);
		addButton.setText("Add Task Category");
		addButton.setOnClickListener(this);

		// The client, organisation and user ids are read once here so the background request can
		// use them without reading them again.
		ClientId=Common.getClientId(this);
		OrganisationId=Common.getOrgnisationId(this);
		UserId=Common.getUserId(this);

		// Keeps the keyboard hidden when the screen opens, even though the layout has an edit
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		hideSoftKeyBord();
		// Because of the trim, a name made only of spaces counts as empty, and the click starts no
		// request.
		if (nameEdit.getText().toString().trim().length() == 0) {
		} else {

			new LoadTask().execute();
		}
	}

	void hideSoftKeyBord() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view == null) {
			return;
		}
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			// Routing the toolbar arrow through onBackPressed gives it the same slide-out
			// animation as the hardware back key.
			onBackPressed();

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
	}

	class LoadTask extends AsyncTask<Void, Void, String> {

		ProgressDialog pd = new ProgressDialog(CreateNewTaskCategory.this);
		String categoryName;

		protected void onPreExecute() {
			super.onPreExecute();
			
			pd.setMessage("Loading...");
			pd.show();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the progress dialog cancels the task, so AsyncTask skips
					// onPostExecute and no result dialog or toast appears.
					cancel(true);

				}
			});
			
			// The name is read here on the UI thread, because doInBackground runs off it and
			// should not touch views.
			categoryName = nameEdit.getText().toString().trim();
		}

		protected String doInBackground(Void... params) {
			String result = null;

			try {

				JSONObject jsonSchedual = new JSONObject();
				jsonSchedual.put("CategoryName", categoryName);
				jsonSchedual.put("ClientId",ClientId);
				jsonSchedual.put("OrganisationId",OrganisationId);
				jsonSchedual.put("CreatedBy", UserId);
				jsonSchedual.put("EnterBy", Common.getUserFullName(CreateNewTaskCategory.this));
				// New categories are always sent with DeleteStatus false.
				jsonSchedual.put("DeleteStatus", false);
				HttpURLConnectionExample http = new HttpURLConnectionExample();
				result = http.performPostCallJson("http://services.example/task/TaskService.svc/CreateTaskCategory", jsonSchedual.toString());
			} catch (Exception e) {
			}
			// Any exception while building or sending the request leaves result null, which
			// onPostExecute reports as a communication failure.
			return result;
		}

		protected void onPostExecute(String result) {

			
			pd.dismiss();
			super.onPostExecute(result);

			// A null result shows the failure toast, but a non-null reply that fails to parse
			// shows neither the toast nor the success dialog.
			if (result != null) {
				try {

					// parsing validates the response; a non-array reply throws
					JSONArray jsonArray = new JSONArray(result);

					SharedPreferences sharedpreferences = getSharedPreferences("TaskCategory", MODE_PRIVATE);
					JSONArray jsonArray1 = new JSONArray(result);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					// The raw reply string is stored under the same key as the preferences file,
					// and commit writes it synchronously.
					editor.putString("TaskCategory", result);
					editor.commit();
					AlertDialog.Builder alertbox = new AlertDialog.Builder(CreateNewTaskCategory.this);
					alertbox.setTitle("Task Category");
					alertbox.setMessage("New Task Category Created Successfully");
					alertbox.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Both the Ok button and cancelling the dialog finish the activity, so
							// the user always returns to the previous screen after success.
							CreateNewTaskCategory.this.finish();

						}
					});

					alertbox.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							CreateNewTaskCategory.this.finish();

						}
					});

					alertbox.show();

				} catch (Exception e) {
				}

			} else {
				Toast.makeText(CreateNewTaskCategory.this,"Server Communication Failed", Toast.LENGTH_LONG).show();

			}
		}
	}

}
