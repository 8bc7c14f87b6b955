/*
 * Login screen that checks the user id and password fields and passes them, with the stored FCM
 * token, to ModuleLogin. onCreate wires the views, runs FcmUtility's procedure and shows the
 * client name from Common as the toolbar title. It also builds the ModuleLogin that every later
 * click uses. A second button leaves for client-code entry. onClick hides the keyboard, stops with
 * a toast when there is no connection, and marks empty fields before any login attempt.
 */
package com.ralvevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import bussinesslogic.ModuleLogin;

import netrequest.ConnectionDetector;

public class Login extends AppCompatActivity implements View.OnClickListener {
	EditText edUserId;
	ModuleLogin objModuleLogin;
	Button loginButton;
	EditText edpass;
	private String regid;
	Button switchButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		edUserId=(EditText)findViewById(R.id.editText1);
		edpass=(EditText)findViewById(R.id.editText2);
		loginButton=(Button)findViewById(R.id.button1);
		switchButton=(Button)findViewById(R.id.button3);
		FcmUtility fcmUtility=new FcmUtility();
		fcmUtility.callProcedure(getApplicationContext());
		
		  switchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing before starting the next activity keeps this screen off the back
				// stack.
				Login.this.finish();
				startActivity(new Intent(Login.this, LoginWithClientCode.class));
			}
		});   
		
		
		loginButton.setOnClickListener(this);
		toolbar.setTitle("");
		
		getSupportActionBar().setTitle(Common.getClientName(this));
		hideSoftKeyBord();
		// Created last in onCreate; onClick depends on it being set before the login button can be
		// pressed.
		objModuleLogin=new ModuleLogin(this);
	}
	
	
	
	void hideSoftKeyBord() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view == null) {
			return;
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		hideSoftKeyBord();
		ConnectionDetector cd=new ConnectionDetector(Login.this);
		if(cd.isConnectingToInternet())
		{
		
			// Each field is checked separately so each gets its own error marker. For example, a
			// filled id with an empty password marks only the password field.
			if(edUserId.getText().toString().equals("") || edpass.getText().toString().equals("")  )
			{
				Toast.makeText(Login.this, "Please Fill Login Id and Password", Toast.LENGTH_LONG).show();
				if(edUserId.getText().toString().equals(""))
				{
					edUserId.setError("User Id Required");
				}
				if(edpass.getText().toString().equals(""))
				{
					edpass.setError("Password Required");
				}
			}
			else
			{
				
				SharedPreferences prefs=getSharedPreferences("FCM", Context.MODE_PRIVATE);
				// Falls back to an empty string when nothing is stored under "fcmid", and login
				// still proceeds with that empty token.
				regid= prefs.getString("fcmid", "");
				objModuleLogin.performLogin(edUserId.getText().toString(), edpass.getText().toString(),regid);
			}
		}
		else
		{
			Toast.makeText(Login.this, "Internet Connection Not Available", 2000).show();

		}						
	}
}
