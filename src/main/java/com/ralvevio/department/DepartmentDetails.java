/*
 * Screen for renaming or deleting one department whose name and id arrive as the intent extras
 * Name and Id. Both actions use the same background task and the same updateDepartment call. The
 * DeleteStatus flag, set just before the task starts, tells the server which action is meant. Save
 * posts the edited, trimmed name with DeleteStatus false, while the toolbar's delete item asks for
 * confirmation and then posts with DeleteStatus true. On status 1, the returned department list
 * replaces the cached copy in shared preferences, and a dialog reports success before the screen
 * closes.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvevio.Common;
import com.ralvevio.R;

import netrequest.ConnectionDetector;
import netrequest.HttpURLConnectionExample;

import org.json.JSONObject;

public class DepartmentDetails extends AppCompatActivity implements View.OnClickListener{

	
	
	Button button2;
	EditText ed;
	
	/**
	 * Read by LoadTask when it builds the request, so it must be set before execute; true marks
	 * the request as a delete.
	 */
	boolean DeleteStatus = false;
	
	/**
	 * Sent as ChangedBy with every update and every delete.
	 */
	String UserFullName;
	int Did;
	String Dnm;
	private int ClientId,OrganisationId;
	long UserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_department_details);
    	
    	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        setSupportActionBar(toolbar);
        
        ed=(EditText)findViewById(R.id.editText);
    	button2=(Button)findViewById(R.id.button2);
    	button2.setOnClickListener(this);
    	
    	// getExtras() is used directly, so the starting intent must carry a Name string and an Id
    	// int.
    	Dnm=getIntent().getExtras().getString("Name");
    	Did=getIntent().getExtras().getInt("Id");
    	
    	ed.setText(Dnm);
    	
        ClientId=Common.getClientId(this);
		OrganisationId=Common.getOrgnisationId(this);
		UserId=Common.getUserId(this);
		UserFullName = Common.getUserFullName(this);
		
        getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Tapping the image focuses the name field with the cursor at the end, ready for editing,
        // because the keyboard stays hidden on entry.
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ed.requestFocus();
				ed.setSelection(ed.getText().length());
			}
		});
    	
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	// Inflates the menu that holds the delete action handled in onOptionsItemSelected.
    	getMenuInflater().inflate(R.menu.departmentdetail, menu);
    	
    	return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	if(item.getItemId()==android.R.id.home){
			onBackPressed();
		}
    	else
    		if(item.getItemId()==R.id.actionDelete){
    			
    			AlertDialog.Builder b=new AlertDialog.Builder(this);
    			b.setTitle("Department");
    			b.setMessage("Do you Want Delete Deprtment ?");
    			// The delete request is sent only after the user confirms and only when a
    			// connection is present; with no connection, nothing is sent and nothing is shown.
    			b.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeleteStatus = true;
						hideSoftKeyBord();  
					    if (new ConnectionDetector(DepartmentDetails.this).
								isConnectingToInternet()){    
						new LoadTask().execute();
					    }
					}
				});
    			b.setNegativeButton("Cancel", null);
    			b.show();
    		}
    	
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onClick(View v) {
    	hideSoftKeyBord();
    	
    	// A blank name does nothing; otherwise the edit is sent as an update, but only when a
    	// connection is present.
    	if(ed.getText().toString().trim().equals("")){
    		
    	}
		else{ 
			
		       if (new ConnectionDetector(this).
		       isConnectingToInternet()){    
		        
                // Reset because an earlier delete attempt may have left the flag true; without
                // this, a save made after it would be sent as a delete.
                DeleteStatus = false;
                new LoadTask().execute();
		       }
		}
    	
    }
    
    @Override
    protected void onResume() {
    	
    	super.onResume();
    	

    }
    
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
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
	}
    
    
    /**
     * Follows the same request flow as the create screen's task, but posts to the update service
     * with the department id, the delete flag and the editor's name.
     */
    class LoadTask extends AsyncTask<Void, Void, String>
	{
		ProgressDialog pd=new ProgressDialog(DepartmentDetails.this);
		String uu;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd.setMessage("Loading...");
			pd.show();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Back on the progress dialog cancels the task, so onPostExecute and its
					// success dialog never run.
					cancel(true);
				}
			});
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			try
			{
				
				JSONObject jb=new JSONObject();
				
				jb.put("DepartmentId", Did);
				// The current field text is sent even for a delete, so the server receives
				// whatever name is on screen at that moment.
				jb.put("DepartmentName", ed.getText().toString().trim());
				jb.put("ClientId",ClientId);
				jb.put("OrganisationId",OrganisationId);
				jb.put("UserId",UserId);
				jb.put("DeleteStatus", DeleteStatus);
				jb.put("ChangedBy", UserFullName);
				
				String url="http://webservices.example/task/LoginService.svc/updateDepartment";
				HttpURLConnectionExample http=new HttpURLConnectionExample();
				uu = http.performPostCallJson(url, jb.toString());
				
			}
			catch(Exception e)
			{
				
				
			}
			
			// Null here means the request could not be built or sent.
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
				// The success message reads Updated Successfully for both updates and deletes;
				// other statuses and parse errors leave the screen as it is.
				if(jb.getInt("status")==1)
				{
					String res=jb.getJSONArray("departmentList").toString();
					// Caches the server's department list under the same preference file and key
					// that the create screen uses.
					getSharedPreferences("Department", MODE_PRIVATE).edit().putString("Department", res).commit();
					
					AlertDialog.Builder b=new AlertDialog.Builder(DepartmentDetails.this);
					b.setTitle("Department");
					b.setMessage("Updated Successfully");
					b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();						
						}
					});
					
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
		         Toast.makeText(DepartmentDetails.this, "Server Communication Failed", Toast.LENGTH_LONG).show();
			}
		}
	}
    
}
