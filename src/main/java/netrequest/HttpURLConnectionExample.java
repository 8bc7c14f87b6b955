package netrequest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous POST of a JSON body to a service URL. Returns the response body, or null when the
 * request fails or the server does not answer 200.
 */
public class HttpURLConnectionExample {
	HttpURLConnection conn;

	public String performPostCallJson(String requestURL, String json) {
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(json.getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return GetServerData.readBody(conn.getInputStream());
			}
		} catch (Exception e) {
		} finally {
			closeConnection();
		}
		return null;
	}

	public void closeConnection() {
		if (conn != null) {
			conn.disconnect();
		}
	}
}
