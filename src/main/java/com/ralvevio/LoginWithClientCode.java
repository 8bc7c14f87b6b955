/*
 * Asks for a numeric client code, fetches that client's data from the login service, and stores
 * the raw response for Launch to read its ClientId from later. onClick validates the code, parses
 * it into the ClientId field, and starts LoadTask only when a connection is available. LoadTask
 * builds the request URL from that field before starting and downloads on a background thread.
 * Back on the UI thread, it saves the response under "ClientData" and moves on to Login. A missing
 * or unparsable response leaves the user here with a toast.
 */
package com.ralvevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import netrequest.ConnectionDetector;
import netrequest.GetServerData;

import org.json.JSONObject;

public class LoginWithClientCode extends AppCompatActivity implements View.OnClickListener {
	EditText clientCodeEditText;
	Button submitButton;
	int ClientId;
	/*SERVER */
	 public String url="http://tasks-api.example/task/LoginService.svc/";
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginwithinstituecode);
		clientCodeEditText=(EditText)findViewById(R.id.editText1);
		submitButton=(Button)findViewById(R.id.button1);
		
		
	
		FcmUtility fcmUtility=new FcmUtility();
		fcmUtility.callProcedure(getApplicationContext());
		
		
		submitButton.setOnClickListener(this);
		
	
	}

	

	@Override
	public void onClick(View v) {
		
		
		try {
			hideSoftKeyBord();
			
			// The empty check uses the trimmed text but parsing uses the raw text. Input such as "
			// 42" passes here, then reaches the NumberFormatException handler and shows "Invalid
			// Code".
			if(clientCodeEditText.getText().toString().trim().equals(""))
			{
				clientCodeEditText.setError("Please Enter Code");
			}
			else
			{
				// Kept in a field because LoadTask reads it in onPreExecute. A value outside int
				// range, such as "9999999999", also throws NumberFormatException.
				ClientId=Integer.parseInt(clientCodeEditText.getText().toString());
				ConnectionDetector cd = new ConnectionDetector(this);
				if (cd.isConnectingToInternet()) {
					

					new LoadTask().execute();

				}
				else
				{
					Toast.makeText(LoginWithClientCode.this, "No Internet Connection", 2000).show();
				}
			}
		} catch (NumberFormatException e) {
			clientCodeEditText.setError("Invalid Code");
		} catch (Exception e) {
		}
	}
	
	 
	 
	 class LoadTask extends AsyncTask<Void, Void, String> {
			String requestUrl;
			ProgressDialog pd;

			LoadTask() {
				pd = new ProgressDialog(LoginWithClientCode.this);

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// For ClientId 42 this yields url + "getClientData?ClientId=42".
				requestUrl =url+"getClientData?ClientId="+ ClientId;
				pd.setMessage("Loading...");
				pd.show();
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog cancels the task. A cancelled AsyncTask skips
						// onPostExecute, so nothing is stored and the screen does not change.
						LoadTask.this.cancel(true);
					}
				});
			}

			@Override
			protected String doInBackground(Void... params) {
				String response = null;
				try {
					// Any exception leaves response null, which onPostExecute reports as "Server
					// Communication Failed".
					response = new GetServerData().downloadUrl(requestUrl);
				} catch (Exception e) {
				}
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				 pd.dismiss();
				super.onPostExecute(result);
				if(result!=null)
				{
				try {
					// parsing validates the response before it is stored
					JSONObject object=new JSONObject(result);
					SharedPreferences pref = getSharedPreferences("ClientData",MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();				
					// Stores the raw response text rather than the parsed object. Launch reads
					// ClientId from this string and sends the user back to this screen while it is
					// 0.
					editor.putString("ClientData",result);				
					editor.commit();										
					Intent intent = new Intent(LoginWithClientCode.this, Login.class);					 
					 startActivity(intent);
					 // Finishing after starting Login removes this screen from the back stack.
					 finish();
				} catch (Exception e) {
					Toast.makeText(LoginWithClientCode.this, "Cant Fetch Data", Toast.LENGTH_LONG).show();
				}					
				}
				else
				{
					Toast.makeText(LoginWithClientCode.this, "Server Communication Failed", Toast.LENGTH_LONG).show();
				}
			}
		}

	
	 
	
	
	void hideSoftKeyBord() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view == null) {
			return;
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
}
