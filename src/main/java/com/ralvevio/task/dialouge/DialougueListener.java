/*
 * Callbacks a dialog uses to report positive, negative or cancel clicks, each passing remark text
 * and the dialog.
 */
package com.ralvevio.task.dialouge;

import android.support.v4.app.DialogFragment;

public interface DialougueListener {
    public void onDialogPositiveClick(String etremark,DialogFragment dialogFragment);
    public void onDialogNegativeClick(String etremark,DialogFragment dialogFragment);
    public void onCancelClick(String etremark,DialogFragment dialogFragment);
}
