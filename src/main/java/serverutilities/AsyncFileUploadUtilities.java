package serverutilities;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Uploads a file as the raw body of a POST; the callback gets the server's answer as in AsyncUtilities. */
public class AsyncFileUploadUtilities extends AsyncUtilities {
	File file;

	public AsyncFileUploadUtilities(Context context, int requestCode, String url, DownloadUtility callback, File file) {
		super(context, true, url, null, requestCode, callback);
		this.file = file;
		contentType = "image/jpeg";
	}

	@Override
	protected void writeBody(OutputStream os) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				os.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
