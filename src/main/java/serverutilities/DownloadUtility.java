package serverutilities;

/** Called on the UI thread with the raw body, the caller's request code and the HTTP status (0 when no answer came). */
public interface DownloadUtility {
	void onComplete(String response, int requestCode, int statusCode);
}
