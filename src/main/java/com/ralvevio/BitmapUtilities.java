package com.ralvevio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtilities {

	// the picture a gallery pick hands back as a Uri, else the one the camera wrote to its file; null when it can't be read
	public static Bitmap decode(Context context, Intent data, File camera, BitmapFactory.Options options) {
		try {
			return data != null && data.getData() != null
					? BitmapFactory.decodeStream(context.getContentResolver().openInputStream(data.getData()), null, options)
					: BitmapFactory.decodeFile(camera.getAbsolutePath(), options);
		} catch (Exception e) {
			return null;
		}
	}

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
