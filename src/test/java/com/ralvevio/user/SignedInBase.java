package com.ralvevio.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;

import com.ralvevio.AppTestBase;
import com.ralvevio.MainPage;
import com.ralvevio.R;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Signs in through the real screens and drives lists, dialogs and spinners as a user does. */
public abstract class SignedInBase extends AppTestBase {

	/** Signs in, picks "Head Office" if asked, and may run the home menu's Sync (which stores users and departments). */
	protected MainPage home(String user, String password, boolean sync) throws Exception {
		Activity landed = signIn("101", user, password);
		if (!(landed instanceof MainPage)) {
			click(landed.findViewById(R.id.listView1), "Head Office");
			landed = openNext(MainPage.class);
		}
		if (sync) {
			sync((MainPage) landed);
		}
		return (MainPage) landed;
	}

	/** Clicks the row of a list or grid that shows the given text. */
	protected static void click(View list, String text) {
		AdapterView<?> av = (AdapterView<?>) list;
		rows(av);
		for (int i = 0; i < av.getChildCount(); i++) {
			if (texts(av.getChildAt(i)).contains(text)) {
				av.performItemClick(av.getChildAt(i), i, av.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** Waits for the requests to end and returns the dialog then showing. */
	protected static Dialog awaitDialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && !busy());
		return ShadowDialog.getLatestDialog();
	}

	protected static void awaitRequests() {
		waitFor(() -> !busy());
	}

	/** A progress dialog shows. */
	static boolean busy() {
		return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	/** Presses a dialog's positive button. */
	protected static void ok(Dialog dialog) {
		press(dialog, Dialog.BUTTON_POSITIVE);
	}

	/** Touches a BetterSpinner, which opens its list, and picks the given row. */
	protected static void pick(AutoCompleteTextView spinner, int position) throws Exception {
		long t = SystemClock.uptimeMillis();
		spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
		popup.setAccessible(true);
		shadowOf(((ListPopupWindow) popup.get(spinner)).getListView()).performItemClick(position);
	}

	/** The device's media store, asked to turn the camera's file:// output into a content Uri: here it keeps the file. */
	public static class MediaStoreHost extends ContentProvider {
		static void install() {
			Robolectric.buildContentProvider(MediaStoreHost.class).create(MediaStore.AUTHORITY);
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return b;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
