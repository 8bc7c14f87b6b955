/*
 * Lets the signed-in user change their password. The form needs the username, the old password and
 * the new password twice. It checks them against Common and the stored user record, then sends the
 * updated record through ModuleUser.updateUser. The activity implements DownloadUtility, and its
 * onComplete handles request code 2 by showing a result dialog; on success it moves to
 * SelectOrganisation and closes this screen.
 */
package com.ralvevio.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import bean.UserMasterBean;

import bussinesslogic.ModuleUser;

import com.ralvevio.Common;
import com.ralvevio.R;
import com.ralvevio.SelectOrganisation;

import org.json.JSONException;

import serverutilities.DownloadUtility;

public class UserPasswordUpdateView extends AppCompatActivity 
implements View.OnClickListener,DownloadUtility
{
	TextView txtOldPass,txtPass,txtRePass,txtUserName;
	Button btnUpdate;
	ModuleUser moduleUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_password_update_view);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("User Password Update View");
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		txtOldPass=(TextView)findViewById(R.id.edOldPass);	
		txtUserName=(TextView)findViewById(R.id.edUserName);
		txtPass=(TextView)findViewById(R.id.edNewPass);
		txtRePass=(TextView)findViewById(R.id.edRePass);
		btnUpdate=(Button)findViewById(R.id.btnSave);
		btnUpdate.setOnClickListener(this);
		moduleUser = new ModuleUser(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		if (validation())
		{ 
			// The stored bean is fetched again and only its Password is replaced, so the rest of
			// the record is sent back as stored. A JSONException is only printed, and the user
			// sees no message.
			UserMasterBean umb=moduleUser.getUserBean(Common.getUserId(this));
			umb.Password=txtPass.getText().toString();
			try {
				moduleUser.updateUser(umb);			
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}		
	}
	
	private boolean validation()
	{
		// Checks run in order and stop at the first failure, each with its own toast: an empty
		// field, new and repeated passwords differing, a username not equal to Common.getUserName,
		// then an old password not matching the stored one. All comparisons are exact and
		// case-sensitive, so a trailing space in the username makes that check fail.
		if (txtOldPass.getText().toString().equals("")
		|| txtPass.getText().toString().equals("")
		|| txtRePass.getText().toString().equals("")
		|| txtUserName.getText().toString().equals(""))
		{
			Toast.makeText(UserPasswordUpdateView.this
					,  " Please enter all fields ", Toast.LENGTH_SHORT
					).show();
			return false;
		}		
		else if (!txtRePass.getText().toString().equals(txtPass.getText().toString()))
		{
			Toast.makeText(UserPasswordUpdateView.this
					,   " Password and re-password not matches .. Try again ", Toast.LENGTH_SHORT
					).show();
			return false;
		}
		else if (!txtUserName.getText().toString().equals(Common.getUserName(this)))
		{
			Toast.makeText(UserPasswordUpdateView.this
					,   " Wrong username .. Try again ", Toast.LENGTH_SHORT
					).show();
			return false;
		}
		else if (!isCurrentPassword(txtOldPass.getText().toString()))
		{
			Toast.makeText(UserPasswordUpdateView.this
					,   " Wrong old password .. Try again ", Toast.LENGTH_SHORT
					).show();
			return false;
		}
		else
			return true;
	}

	/**
	 * Returns false instead of throwing when there is no user record or no stored password, so
	 * such a user cannot pass validation.
	 */
	private boolean isCurrentPassword(String oldPassword)
	{
		UserMasterBean current = moduleUser.getUserBean(Common.getUserId(this));
		return current != null && current.Password != null
				&& current.Password.equals(oldPassword);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
		onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onComplete(String val, int requestCode, int HttpStatusCode) 
	{
		// 2 is the password update request
		if (requestCode==2)
		{
			final AlertDialog.Builder b=new AlertDialog.Builder(UserPasswordUpdateView.this);
			// Success needs both HTTP status 200 and a body exactly equal to "Success". Any other
			// combination shows the failure dialog.
			if (HttpStatusCode==200 && val.equals("Success"))
			{
				b.setMessage(" Password Updated Successfully ...");
				b.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// On success the user is sent to SelectOrganisation and this activity
						// finishes, so Back does not return to the form.
						startActivity(new Intent(UserPasswordUpdateView.this,SelectOrganisation.class));
						UserPasswordUpdateView.this.finish();
					}
				});
			}
			else
			{
				b.setMessage(" Password Updation failed.. Try Again ..");
				b.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// The failure button only closes the dialog. The form stays open with the
						// entered values, so the user can try again.
						b.setCancelable(true);
					}
				});
			}
			b.show();
		}
	}
}
