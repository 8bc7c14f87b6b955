/*
 * Runs one HTTP request per instance off the UI thread and reports the body, request code and
 * status to a DownloadUtility on the UI thread. onPreExecute may show a cancellable progress
 * dialog. doInBackground connects, writes the body through the overridable writeBody when posting,
 * and reads the success or error stream. It can also store a 200 answer through ModuleGsonParse,
 * and onPostExecute then dismisses the dialog and calls back. conn and statusCode are written on
 * the worker thread and read on the UI thread.
 */
package serverutilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import bussinesslogic.ModuleGsonParse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request in the background (a GET, or a POST of a JSON body) and hands the body, the
 * request code and the HTTP status to the callback on the UI thread. A progress dialog shows
 * while it runs unless switched off; cancelling it stops the request.
 */
public class AsyncUtilities extends AsyncTask<Void, Void, String> {
	Context context;
	boolean isPost;
	String url;
	String body;
	int requestCode;
	DownloadUtility callback;
	/**
	 * On by default; onPreExecute reads it, so setIsDialogNeeded(false) only has an effect before
	 * execute.
	 */
	boolean isDialogNeeded = true;
	boolean enableSyncParsing = false;
	/**
	 * Subclasses may replace this before the request runs, as the file upload does with
	 * image/jpeg.
	 */
	String contentType = "application/json; charset=utf-8";
	/**
	 * Set on the worker thread and read in onPostExecute; 0 when the request threw.
	 */
	int statusCode;
	ProgressDialog pd;
	/**
	 * Kept as a field so the dialog's cancel listener on the UI thread can disconnect the request
	 * that is running.
	 */
	HttpURLConnection conn;

	public AsyncUtilities(Context context, boolean isPost, String url, String body, int requestCode, DownloadUtility callback) {
		this.context = context;
		this.isPost = isPost;
		this.url = url;
		this.body = body;
		this.requestCode = requestCode;
		this.callback = callback;
	}

	public void setIsDialogNeeded(boolean isDialogNeeded) {
		this.isDialogNeeded = isDialogNeeded;
	}

	// the syncAtOnce answer is stored through ModuleGsonParse before the callback runs
	public void setEnableSyncParsing(boolean enableSyncParsing) {
		// Read in doInBackground, so it must be set before execute.
		this.enableSyncParsing = enableSyncParsing;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isDialogNeeded) {
			try {
				pd = new ProgressDialog(context);
				pd.setMessage("Loading...");
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// After cancel(true), AsyncTask runs onCancelled instead of onPostExecute,
						// so the callback is not called; disconnecting also makes a blocked
						// connect or read fail.
						AsyncUtilities.this.cancel(true);
						if (conn != null) {
							conn.disconnect();
						}
					}
				});
				pd.show();
			} catch (Exception e) {
				// If building or showing the dialog throws, the request still runs without a
				// dialog, and onPostExecute checks pd for null.
				pd = null;
			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(15000);
			// With isPost false, the request stays a GET and body is ignored.
			if (isPost) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream os = conn.getOutputStream();
				writeBody(os);
				os.close();
			}
			statusCode = conn.getResponseCode();
			// Codes below 400, such as 200 or 302, read the normal stream, while 404 or 500 read
			// the error stream, which can be null; a null stream leaves response null.
			InputStream is = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] buffer = new byte[4096];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int n; is != null && (n = is.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			response = is == null ? null : out.toString("UTF-8");
		} catch (Exception e) {
			// Any exception gives status 0, and response stays null because it is assigned only
			// after a full read.
			statusCode = 0;
		} finally {
			// Runs on success and on failure, so the connection is released either way.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Parsing runs here on the worker thread, before onPostExecute, so the callback already
		// sees the stored data; only an answer with status 200 is parsed.
		if (enableSyncParsing && statusCode == HttpURLConnection.HTTP_OK) {
			new ModuleGsonParse(context).parseGson(response);
		}
		return response;
	}

	protected void writeBody(OutputStream os) throws IOException {
		// A null body is sent as an empty POST.
		os.write((body == null ? "" : body).getBytes("UTF-8"));
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog may be absent or already dismissed, so it is checked first.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// The callback receives a null result when no body could be read.
		callback.onComplete(result, requestCode, statusCode);
	}
}
