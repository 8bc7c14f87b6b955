/*
 * Screen for creating a department: the user types a name, and tapping the submit button starts a
 * background task. That task posts the trimmed name with the client, organisation and user ids
 * read in onCreate to the createDepartment service. When the JSON reply has status 1, the returned
 * department list is stored as a string under the key Department in the Department shared
 * preferences, and a dialog confirms the creation; closing that dialog in any way finishes the
 * screen. A null reply shows a failure toast instead.
 */
package com.ralvevio.department;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import org.json.JSONObject;

public class CreateNewDepartment extends AppCompatActivity implements View.OnClickListener{

	Button submitButton;
	EditText ed;
	/**
	 * Session ids read once in onCreate from Common and sent with every create request.
	 */
	private int ClientId,OrganisationId;
	long UserId;
	
	
	ArrayList<MenuBean> list=new ArrayList<MenuBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.departmentcreate);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(Common.getClientName(this));
        getSupportActionBar().setSubtitle("Create New Department");
		ed=(EditText)findViewById(R.id.editText1);
		submitButton=(Button)findViewById(R.id.button1);
		submitButton.setOnClickListener(this);
		
		
		ClientId=Common.getClientId(this);
		OrganisationId=Common.getOrgnisationId(this);
		UserId=Common.getUserId(this);
		
        // Keeps the keyboard hidden when the screen opens, so the user taps the field to start
        // typing.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		
		}

	@Override
	public void onClick(View v) {
		hideSoftKeyBord();
		
		// A name that is empty after trimming, such as three spaces, sends no request and shows no
		// message.
		if(ed.getText().toString().trim().length()!=0)	
			new LoadTask().execute();
		
	}
	
	
	/**
	 * Hides the keyboard using the focused view's window token; with nothing focused there is no
	 * token to pass, so it returns early.
	 */
	void hideSoftKeyBord()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         View view = this.getCurrentFocus();
        if (view == null) {
           
            return;
        }
      
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		
		// The toolbar's navigation icon arrives as android.R.id.home and is routed through
		// onBackPressed so the same exit animation plays.
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after the activity finishes, so the closing screen slides out with the custom
		// animation instead of the default one.
		overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
	}
	
	
	
	
	/**
	 * Runs one create request: it shows a progress dialog, builds and posts the JSON off the UI
	 * thread, then handles the reply on the UI thread.
	 */
	class LoadTask extends AsyncTask<Void, Void, String>
	{
		ProgressDialog pd=new ProgressDialog(CreateNewDepartment.this);
		String uu;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd.setMessage("Loading...");
			pd.show();
			// Cancelling the progress dialog, for example with back, cancels the task; AsyncTask
			// then skips onPostExecute, so no result dialog or toast appears.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
		}
		
		
		@Override
		protected String doInBackground(Void... params) {
			
			
			
			try
			{
				
				JSONObject jb=new JSONObject();
				// The field is read on the background thread, and trimming here matches the check
				// made in onClick.
				jb.put("DepartmentName", ed.getText().toString().trim());
				jb.put("ClientId",ClientId);
				jb.put("OrganisationId",OrganisationId);
				jb.put("UserId",UserId);
				String url="http://webservices.example/task/LoginService.svc/createDepartment";
				HttpURLConnectionExample http=new HttpURLConnectionExample();
				
				uu = http.performPostCallJson(url, jb.toString());
				
				
			}
			catch(Exception e)
			{
				
				
			}
			
			// uu stays null if building or sending the request throws, and onPostExecute treats
			// that as a communication failure.
			return uu;
		}
		
		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			super.onPostExecute(result);
			
			if(result!=null){
				try
				{
				JSONObject jb=new JSONObject(result);
				// Only status 1 counts as success; any other status, or a reply that is not valid
				// JSON, leaves the screen open with nothing shown.
				if(jb.getInt("status")==1)
				{
					String res=jb.getJSONArray("departmentList").toString();
					// Replaces the cached department list with the server's copy, so later reads
					// of this preference include the new department.
					getSharedPreferences("Department", MODE_PRIVATE).edit().putString("Department", res).commit();
					
					AlertDialog.Builder b=new AlertDialog.Builder(CreateNewDepartment.this);
					b.setTitle("Department");
					b.setMessage("New Department Created Successfully");
					b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();						
						}
					});
					
					// Dismissing the dialog with back also finishes, so every way out of the
					// success dialog leaves the screen.
					b.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();							
						}
					});
					
					b.show();
				}
				
				}
				catch(Exception e)
				{
					
				}
					
			}
			else
			{
		         Toast.makeText(CreateNewDepartment.this, "Server Communication Failed", Toast.LENGTH_LONG).show();
			}
			
		}
	}	
}
