package com.ralvevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtilities {

	// each call writes a new JPEG file on external storage and returns it, or null when it can't
	public static File saveToExtenal(Bitmap bitmap, Context context) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "img_" + System.nanoTime() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file;
		} catch (Exception e) {
			return null;
		}
	}
}
