package netrequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous GET of a service URL; the body comes back as text. Runs on a worker thread,
 * closeConnection may be called from the UI thread to stop it.
 */
public class GetServerData {
	HttpURLConnection conn;

	public String downloadUrl(String myurl) throws IOException {
		conn = (HttpURLConnection) new URL(myurl).openConnection();
		conn.setReadTimeout(30000);
		conn.setConnectTimeout(15000);
		conn.setRequestMethod("GET");
		try {
			return readBody(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	public void closeConnection() {
		if (conn != null) {
			conn.disconnect();
		}
	}

	static String readBody(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
