/*
 * Marks a task as complete on the server by posting a Complete activity for it, then notifies the
 * screen once the user has seen the result. Constructing the object starts the work. The
 * constructor launches LoadTask, which shows a progress dialog and posts the JSON body on a
 * background thread. Back on the UI thread, LoadTask parses the reply with ModuleTaskNew and shows
 * a confirmation dialog.
 */
package bussinesslogic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.ralvevio.Common;
import com.ralvevio.DownloadComplete;

import netrequest.HttpURLConnectionExample;

import org.json.JSONObject;

public class ModuleSeprateActivity {
	Context context;
	long TaskId;
	String details;

	/**
	 * The context backs the progress dialog, the alert and the Toasts, and it is cast to
	 * DownloadComplete when the alert closes, so it has to implement that interface.
	 */
	public ModuleSeprateActivity(Context context, long TaskId, String details) {
		this.context = context;
		this.TaskId = TaskId;
		this.details = details;
		new LoadTask().execute();
	}

	class LoadTask extends AsyncTask<Void, Void, String> {
		ProgressDialog pd = new ProgressDialog(context);
		String uu;

		@Override
		protected String doInBackground(Void... params) {
			try {
				String url = "http://services.example/task/TaskService.svc/InsertTaskActitivty";
				JSONObject jobject = new JSONObject();
				jobject.put("ClientId", Common.getClientId(context));
				jobject.put("OrganisationId", Common.getOrgnisationId(context));
				jobject.put("UserId", Common.getUserId(context));
				jobject.put("TaskId", TaskId);
				jobject.put("ActivityType", "Complete");
				jobject.put("ActivityDetails", details);
				HttpURLConnectionExample obj = new HttpURLConnectionExample();
				String result1 = obj.performPostCallJson(url, jobject.toString());

				return result1;
			} catch (Exception ex) {

			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading...");
			pd.show();
			// Cancelling the progress dialog cancels the task; AsyncTask then calls onCancelled
			// instead of onPostExecute, so no alert or Toast follows.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);

				}
			});

		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			super.onPostExecute(result);
			if (result != null) {
				try {
					// A reply that is not a JSON object throws here and shows the Cant Communicate
					// toast instead of the confirmation.
					JSONObject mObject = new JSONObject(result);
					ModuleTaskNew new1 = new ModuleTaskNew(context);
					new1.parsingTaskActivitiesObjet(mObject);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("Mark Completed");
					builder.setMessage("You have mark this task as completed");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									((DownloadComplete) context)
											.onComplete("");

								}
							});
					// Dismissing the alert calls onComplete with an empty string, just as pressing
					// Ok does, so the screen is notified either way.
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							((DownloadComplete) context).onComplete("");

						}
					});

					builder.show();

				} catch (Exception ex) {
					Toast.makeText(context, "Cant Communicate with Server ",
							Toast.LENGTH_LONG).show();
				}

			} else
				Toast.makeText(context, "Server Communication Failed",
						Toast.LENGTH_LONG).show();
		}

	}

}
