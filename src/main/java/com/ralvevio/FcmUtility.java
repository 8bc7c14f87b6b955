/*
 * Keeps this device's Firebase messaging token in the "FCM" preference file and registers it with
 * the task service. callProcedure first warns when Google Play services are unavailable and
 * requests a token if none is stored. If a token exists and the "isSend" flag is not "OK", it
 * posts the token on a background thread. The token is stored only when the asynchronous listener
 * runs, so the check right after generating may find none, and sending then waits for a later
 * call. The flag becomes "OK" only after a server reply containing "-1"; clearSendToserver resets
 * it so the next call sends again.
 */
package com.ralvevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import bussinesslogic.DeviceUuidFactory;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import netrequest.HttpURLConnectionExample;

import org.json.JSONObject;

public class FcmUtility {

    /**
     * Generation must be started before the stored-token check; the Play services warning does not
     * stop the rest of the procedure.
     */
    public void callProcedure(Context context) {
        checkPlayService(context);
        checkAndGenerate(context);
        if (isFcmKeyGenerated(context)) {
            Log.d("FcmSync", "Key Generated");
            if (!isSendTOServer(context)) {
                Log.d("FcmSync", "Key not send");
                sendToServer(context);
            }
        }
    }

    public void checkAndGenerate(Context context) {
        if (!isFcmKeyGenerated(context)) {
            generateFcmId(context);
        }
    }

    public boolean isFcmKeyGenerated(Context context) {
        // "no" is the sentinel for a token that has not been stored yet.
        String fcmid = context.getSharedPreferences("FCM", Context.MODE_PRIVATE).getString("fcmid", "no");
        if (fcmid != null && !fcmid.equals("no")) {
            return true;
        } else {
            return false;
        }
    }

    public void generateFcmId(final Context context) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // A failure is only logged; nothing retries until checkAndGenerate runs
                        // again.
                        if (!task.isSuccessful()) {
                            Log.d("fcm", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.e("TAKENMSG", "token received");
                        Toast.makeText(context, "Subscibe complete", Toast.LENGTH_SHORT)
                                .show();
                        // commit writes synchronously, so isFcmKeyGenerated sees the token as soon
                        // as this listener returns.
                        SharedPreferences.Editor editor = context.getSharedPreferences("FCM", Context.MODE_PRIVATE).edit();
                        editor.putString("fcmid", token);
                        editor.commit();

                    }

                });


    }

    public String getStringKey(Context context) {
        return context.getSharedPreferences("FCM", Context.MODE_PRIVATE).getString("fcmid", "no");
    }

    public boolean isSendTOServer(Context context) {
        // The flag is compared ignoring case; any other value, including the "" default, means the
        // token still has to be sent.
        if (context.getSharedPreferences("FCM", Context.MODE_PRIVATE).getString("isSend", "").equalsIgnoreCase("OK")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The network call runs off the calling thread. Each call starts a new thread, with no guard
     * against two sends running at once.
     */
    public void sendToServer(final Context context) {
        Runnable o = new Runnable() {
            @Override
            public void run() {
                sendLogic(context);
            }
        };
        new Thread(o).start();
    }

    void sendLogic(Context context) {
        // A user id of 0 (no stored user) skips the send entirely, leaving the flag unset for a
        // later attempt.
        if (Common.getUserId(context) != 0) {
            Log.d("FcmSync", "sebnding key Generated");
            String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
            String gcmId = getStringKey(context);
            // The same values go both into the query string, unencoded, and into the JSON body.
            String Url = Common.Entryurl2 + "saveFcmNotificationByDeviceIdAndFcmId?UserId=" + Common.getUserId(context) + "&GCMId=" + gcmId + "&DeviceId=" + deviceId;
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("DeviceID", deviceId);
                jObj.put("GCMID", gcmId);
                jObj.put("UserId", Common.getUserId(context));
                String res = new HttpURLConnectionExample().performPostCallJson(Url, jObj.toString());
                Log.d("FcmSync", "Server res " + res);
                // The server answers with "-1" once the key is stored
                if (res.contains("-1")) {
                    // Any other reply, a null reply or an exception leaves the flag unset, so
                    // callProcedure tries again next time.
                    SharedPreferences.Editor editor = context.getSharedPreferences("FCM", Context.MODE_PRIVATE).edit();
                    editor.putString("isSend", "OK");
                    editor.commit();
                }
            } catch (Exception ex) {
            }
        }

    }


    /**
     * Blanks the flag so isSendTOServer returns false and the token is posted again.
     */
    public void clearSendToserver(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FCM", Context.MODE_PRIVATE).edit();
        editor.putString("isSend", "");
        editor.commit();
    }

    private void checkPlayService(Context context) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(context);
        // Only an alert is shown; token generation is still attempted afterwards.
        if (code != ConnectionResult.SUCCESS) {
            Common.alert(context, "Please The version of the Google Play services installed on this device");
        }

    }
}
