package com.ralvevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import database.ItemDAOUserMaster;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class Launch extends Activity {
	Handler handler = new Handler();
	/**
	 * Sender ID (project number) used for push registration.
	 */
	String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";

	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	String regid;
	SharedPreferences prefs;
	Context context;
	AtomicInteger msgId = new AtomicInteger();

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i("REGi_TAG", "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("App version", "App version changed.");
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {
		// The registration ID is persisted in shared preferences.
		return getSharedPreferences("MainActivity",
				Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private GoogleApiClient mGoogleApiClient;
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);

		new ItemDAOUserMaster(this);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {

					SharedPreferences prefsLoginType = getSharedPreferences("ClientData", Context.MODE_PRIVATE);
					String appData = prefsLoginType.getString("ClientData","{\"ClientId\":0,\"ClientName\":\"\"}");
					JSONObject clientObject = new JSONObject(appData);
					long ClientId=clientObject.getInt("ClientId");
					if(ClientId==0)
					{
						Intent intent = new Intent(Launch.this, LoginWithClientCode.class);
						startActivity(intent);
					}
					else
					{
						SharedPreferences prefs = Launch.this.getSharedPreferences("User", Context.MODE_PRIVATE);
						JSONObject object=new JSONObject(prefs.getString("User","{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}"));
						JSONObject u=object.getJSONObject("user");
						long userId=u.getLong("UserId");
						if(userId==0)
						{
							Intent intent = new Intent(Launch.this, Login.class);
							startActivity(intent);
						}
						else
						{
							if (prefs.getInt("OrganisationId", 0) != 0) {
								Launch.this.finish();
								overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
								startActivity(new Intent(Launch.this, MainPage.class));
							} else {
								if (object.getJSONArray("organisations").length() > 0) {
									Launch.this.finish();
									startActivity(new Intent(Launch.this, SelectOrganisation.class));
								}
							}	
						}
					}
						Launch.this.finish();
				} catch (Exception e) {
					Toast.makeText(Launch.this, e.toString(), 2000).show();

				}
			}
		}, 1000);

			
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

}
