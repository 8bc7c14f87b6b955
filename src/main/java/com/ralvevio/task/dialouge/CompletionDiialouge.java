/*
 * A dialog fragment that asks whether a task is complete, collects a detail note and a checkbox,
 * and reports the outcome to a listener. onCreateDialog builds an alert dialog from an inflated
 * layout. Submit packs the note and a 0/1 completion flag into one string for onDialogSubmit.
 * Cancel closes the dialog and then calls onDialogCancel. The listener must be set with setListner
 * before the dialog is shown, or be the hosting activity when the fragment is rebuilt from saved
 * state.
 */
package com.ralvevio.task.dialouge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvevio.R;

public class CompletionDiialouge extends DialogFragment {

    EditText editText;
    CheckBox ch;
    /**
     * Not kept in the fragment's saved state, and both button handlers call it directly, so it
     * must be non-null by the time either button is pressed.
     */
    public CompletionDialougueListener listener;

    public  void setListner(CompletionDialougueListener list){
        listener = list;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A rebuilt fragment has lost its listener, so it is taken from the hosting activity; the
        // cast throws ClassCastException unless that activity implements
        // CompletionDialougueListener.
        if (savedInstanceState != null) {
            setListner((CompletionDialougueListener) getActivity());
        }
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
       final LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.setTitle("Task Completion Status");
        View  view  = inflater.inflate(R.layout.dialougecomple, null);
         ch = (CheckBox) view.findViewById(R.id.ch);
        // Defaults to completed, so the flag sent is 1 unless the user unticks the box.
        ch.setChecked(true);
        builder.setView(view).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: the note "done" with the box ticked yields "done", then the
                        // separator, then "1".
                        int i = 0;
                        if(ch.isChecked())
                            i=1;

                        // detail text and completion flag joined by a separator
                        listener.onDialogSubmit(
                                editText.getText().toString()+"ud0099"+i,
                                CompletionDiialouge.this);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog first, then tells the listener; the message passed is
                        // always the fixed word Cancel.
                        CompletionDiialouge.this.getDialog().cancel();
                        listener.onDialogCancel("Cancel",CompletionDiialouge.this);

                    }
                });
         // Bound after the handlers are built, which works because the handlers only read editText
         // when a button is clicked.
         editText = (EditText) view.findViewById(R.id.eddetail);
        return builder.create();
    }
}
