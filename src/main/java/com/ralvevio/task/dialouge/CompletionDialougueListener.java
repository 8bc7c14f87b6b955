/*
 * Callback contract a completion dialog uses to report a cancel or a submit, passing a message and
 * the dialog itself.
 */
package com.ralvevio.task.dialouge;

import android.support.v4.app.DialogFragment;

public interface CompletionDialougueListener {
    public void onDialogCancel(String message,DialogFragment dialog);
    public void onDialogSubmit(String message,DialogFragment dialog);
}
