/*
 * Logs a user in through the login service and stores the reply. performLogin takes typed
 * credentials and a registration id, while performLoginnew reuses the saved ones. Both read
 * ClientId from the "ClientData" preference, which defaults to 0, then start an AsyncTask that
 * builds the same query and downloads the reply off the main thread. When the reply has a non-zero
 * user id, either task saves it under "User", stores the organisation id and name if there is
 * exactly one organisation, and finishes the calling activity. Only the first task shows a dialog,
 * opens the next screen and shows toasts on failure.
 */
package bussinesslogic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ralvevio.Common;
import com.ralvevio.SelectOrganisation;
import com.ralvevio.MainPage;

import java.io.IOException;

import netrequest.GetServerData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleLogin {
    /**
     * Set by both login methods before their task starts and read in doInBackground when the URL
     * is built.
     */
    private int ClientId;

    /**
     * Credentials and registration id shared between the login methods and the tasks they start;
     * each login call overwrites them before execute.
     */
    String Unm, pass, regid;
    Context context;

    public ModuleLogin(Context context) {
        this.context = context;
    }

    /**
     * With no client data saved, the default JSON gives ClientId 0; a parse failure is swallowed
     * and leaves ClientId at its previous value, which is 0 on a new instance.
     */
    public void performLogin(String username, String password, String gcmidd) {
        Unm = username;
        pass = password;
        regid = gcmidd;
        try {
            SharedPreferences preferences = context.getSharedPreferences("ClientData", Context.MODE_PRIVATE);
            String aic = preferences.getString("ClientData", "{\"ClientId\":0,\"ClientName\":\"\"}");
            JSONObject jsonObject = new JSONObject(aic);
            ClientId = jsonObject.getInt("ClientId");
        } catch (Exception e) {

        }

        DownLoadDataFromServer down = new DownLoadDataFromServer();
        down.execute();

    }




    /**
     * Same flow as performLogin, but the name and password come from Common and the registration
     * id from the "FCM" preference, empty if unset; runs the silent task.
     */
    public void performLoginnew()
    {
        Unm = Common.getUserName(context);
        pass = Common.getUserPassword(context);
        SharedPreferences defaultSharedPreferences = context.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        regid = defaultSharedPreferences.getString("fcmid", "");

        try {
            SharedPreferences preferences = context.getSharedPreferences("ClientData", Context.MODE_PRIVATE);
            String aic = preferences.getString("ClientData", "{\"ClientId\":0,\"ClientName\":\"\"}");
            JSONObject jsonObject = new JSONObject(aic);
            ClientId = jsonObject.getInt("ClientId");
        } catch (Exception e) {

        }

        DownLoadDataFromServerNew down = new DownLoadDataFromServerNew();
        down.execute();

    }




 /**
  * Silent re-login task: it shows no toast and opens no screen, and only saves the reply and
  * finishes the activity on success.
  */
 class DownLoadDataFromServerNew extends AsyncTask<Void, Void, String> {
     private String DeviceId;

     String url = null;
     /**
      * Its cancel listener calls cancel(true), which interrupts doInBackground; onPostExecute
      * dismisses it.
      */
     ProgressDialog pd = new ProgressDialog(context);

     @Override
     protected void onPreExecute() {
         super.onPreExecute();
         pd.setMessage("Loading ...");
         pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
             @Override
             public void onCancel(DialogInterface dialog) {
                 cancel(true);
             }
         });
         DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
         // The device UUID is read in onPreExecute, before the background download needs it for
         // the URL.
         DeviceId = deviceUuidFactory.getDeviceUuid().toString();
     }

     /**
      * Any exception is printed and leaves result as "", so onPostExecute gets an empty string
      * that fails JSON parsing and ends quietly in the outer catch.
      */
     @Override
     protected String doInBackground(Void... params) {
         String result = "";
         try {

             url = "http://api.tasktracker.example/task/LoginService.svc/getLoginData?ClientId=" + ClientId + "&UserName=" + Uri.encode(Unm) + "&Password=" + Uri.encode(pass) + "&DeviceId=" + DeviceId + "&regid=" + regid + "";


             result = new GetServerData().downloadUrl(url);

         } catch (IOException e) {
             e.printStackTrace();
         } catch (Exception e) {
             e.printStackTrace();
         }

         return result;
     }

     @Override
     protected void onPostExecute(String response) {
         super.onPostExecute(response);
         pd.dismiss();
         try {
             AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setMessage("" + response);
             // Example: {"user":{"UserId":0}} returns at once with nothing saved; a non-zero id
             // goes on only if an "organisations" array is present, and otherwise getJSONArray
             // throws and the outer catch ends quietly.
             JSONObject jRootEvent = new JSONObject(response);
             JSONObject jobject = jRootEvent.getJSONObject("user");
             long UserId = jobject.getLong("UserId");

             if (UserId == 0) {
                 return;
             } else {
                 JSONArray jarray = jRootEvent.getJSONArray("organisations");
                 try {
                     JSONObject jobjectOr = jRootEvent.getJSONObject("user");
                     long UserIdOr = jobjectOr.getLong("UserId");
                     if (UserIdOr != 0) {


                         // The whole raw reply is saved under "User", replacing any earlier login
                         // data.
                         SharedPreferences sharedPreferencee = context.getSharedPreferences("User", Context.MODE_PRIVATE);
                         SharedPreferences.Editor editor = sharedPreferencee.edit();
                         editor.putString("User", response);
                         editor.commit();
                         // With exactly one organisation, its id and name are added to the same
                         // "User" file; with none or several, nothing more is stored.
                         if (jarray.length() == 1) {
                             SharedPreferences sharedPreferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
                             SharedPreferences.Editor editor1 = sharedPreferences.edit();
                             JSONObject objectNewwl = jarray.getJSONObject(0);
                             int OrganisationId = objectNewwl.getInt("OrganisationId");
                             editor1.putInt("OrganisationId", OrganisationId);
                             editor1.putString("OrganisationName", objectNewwl.getString("OrganisationName"));
                             editor1.commit();


                         } else if (jarray.length() > 1) {
                         }


                         ((AppCompatActivity) context).finish();
                     }

                 } catch (Exception e) {
                 }
             }
         } catch (Exception e) {
         }

     }


 }


    /**
     * Interactive login task: it shows a progress dialog, then on success stores the reply, opens
     * a screen chosen by the number of organisations and closes the caller. On failure it shows
     * INVALID USER or the exception text.
     */
    class DownLoadDataFromServer extends AsyncTask<Void, Void, String> {
        private String DeviceId;

        String url = null;
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading ...");
            // The dialog is shown before its listener is attached; cancelling it calls
            // cancel(true), so AsyncTask runs onCancelled instead of onPostExecute.
            pd.show();
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
            DeviceId = deviceUuidFactory.getDeviceUuid().toString();
        }

        /**
         * Errors are printed and leave result as "", which the first parse step in onPostExecute
         * rejects.
         */
        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {

                url = "http://api.tasktracker.example/task/LoginService.svc/getLoginData?ClientId=" + ClientId + "&UserName=" + Uri.encode(Unm) + "&Password=" + Uri.encode(pass) + "&DeviceId=" + DeviceId + "&regid=" + regid + "";

                result = new GetServerData().downloadUrl(url);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before parsing, so it closes even when the reply is ignored.
            pd.dismiss();
            JSONObject jRootEvent;
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setMessage("" + response);
                jRootEvent = new JSONObject(response);
            } catch (Exception e) {
                // an unparsable response is ignored silently
                return;
            }
            try {
                JSONObject jobject = jRootEvent.getJSONObject("user");
                long UserId = jobject.getLong("UserId");

                // A zero id shows INVALID USER and leaves the activity open so the user can try
                // again.
                if (UserId == 0) {
                    Toast.makeText(context, "INVALID USER", Toast.LENGTH_LONG).show();
                } else {
                    // A missing organisations array throws here, and the catch below shows the
                    // exception text in a toast.
                    JSONArray jarray = jRootEvent.getJSONArray("organisations");

                    JSONObject jobjectOr = jRootEvent.getJSONObject("user");
                    long UserIdOr = jobjectOr.getLong("UserId");
                    if (UserIdOr != 0) {


                        SharedPreferences sharedPreferencee = context.getSharedPreferences("User", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferencee.edit();
                        editor.putString("User", response);
                        editor.commit();
                        // Example: one organisation saves its id and name and opens MainPage with
                        // Firstlogin set to 100; two or more open SelectOrganisation without
                        // storing an organisation; zero opens nothing, yet the activity still
                        // finishes.
                        if (jarray.length() == 1) {
                            SharedPreferences sharedPreferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = sharedPreferences.edit();
                            JSONObject objectNewwl = jarray.getJSONObject(0);
                            int OrganisationId = objectNewwl.getInt("OrganisationId");
                            editor1.putInt("OrganisationId", OrganisationId);
                            editor1.putString("OrganisationName", objectNewwl.getString("OrganisationName"));
                            editor1.commit();

                            context.startActivity(new Intent(context, MainPage.class).putExtra("Firstlogin", 100));


                        } else if (jarray.length() > 1) {
                            context.startActivity(new Intent(context, SelectOrganisation.class));
                        }


                        ((AppCompatActivity) context).finish();
                    } else {
                        Toast.makeText(context, "INVALID USER", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // Showing the toast is itself guarded, so a failure while displaying the error is
                // ignored.
                try {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                }
            }

        }


    }
}
