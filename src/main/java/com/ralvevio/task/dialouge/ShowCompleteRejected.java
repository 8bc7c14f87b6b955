/*
 * Shows the details of a task activity in an alert dialog titled as a re-opened task: reason,
 * note, attachment name and reminder time. The caller must call setListner with a listener and a
 * TaskActivitiesBean before the dialog is created. On recreation the bean is restored from the
 * JSON saved in onSaveInstanceState, and the host activity itself is cast to DialougueListener.
 * Buttons report back through the listener: Download calls onCancelClick and Delete calls
 * onDialogNegativeClick, each with the activity id as a string.
 */
package com.ralvevio.task.dialouge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import bean.TaskActivitiesBean;

import com.google.gson.Gson;
import com.ralvevio.Common;
import com.ralvevio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowCompleteRejected extends DialogFragment {
    public DialougueListener listener;
    TextView txtnote,txtRemindar,txtattachment,txtreason;
    TaskActivitiesBean bean;

    public void setListner(DialougueListener listener,TaskActivitiesBean bean){
        this.listener=listener;
        this.bean=bean;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson turns the bean into a JSON string so it fits in the Bundle; onCreateDialog parses
        // it back.
        outState.putString("bean", new Gson().toJson(bean));
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After recreation the listener is the host activity, so that activity must implement
            // DialougueListener or the cast throws.
            setListner((DialougueListener) getActivity(), new Gson().fromJson(savedInstanceState.getString("bean"), TaskActivitiesBean.class));
        }
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setTitle(" Task is Re-Opened");
        View v = inflater.inflate(R.layout.dialouguerejected, null);
        txtnote = (TextView) v.findViewById(R.id.txtnote);
        txtRemindar = (TextView) v.findViewById(R.id.txtRemindar);
        txtattachment = (TextView) v.findViewById(R.id.txtattachment);
        txtreason = (TextView) v.findViewById(R.id.txtreason);

        // Each occurrence of the text "null", including inside longer words, is replaced by a
        // dash.
        txtreason.setText(bean.Title.replace("null", "-"));
        txtnote.setText(bean.ActivityDetails.replace("null", "-"));
        try {
            // Shows only the last path segment, so a/b/report.pdf gives report.pdf. A null
            // Attachment throws here; the exception is swallowed and neither the name nor the
            // Download button is set.
            String str[] = bean.Attachment.split("/");
            String name = str[str.length - 1];
            txtattachment.setText(name);
            // Download appears only for attachment strings longer than 8 characters.
            if (bean.Attachment.length() > 8) {
                builder.setNeutralButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClick(bean.ActivityId+"", ShowCompleteRejected.this);
                    }
                });
            }
        } catch (Exception ex) {

        }


        try {
            Date dd = new Date(bean.Reminder);
            // Both formats use the device's default time zone and locale.
            SimpleDateFormat sdfShowTime = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdfShowdate = new SimpleDateFormat("dd-MM-yyyy");
            String timeShow = sdfShowTime.format(dd);
            String dateShow = sdfShowdate.format(dd);
            // The formatted reminder is shown only when the millisecond value is above this
            // threshold; otherwise the view keeps its layout text.
            if(bean.Reminder>398000000L) {
                txtRemindar.setText(dateShow + " : " + timeShow);
            }
        } catch (Exception e) {

        }


            // Other users' reminders are hidden with INVISIBLE, which keeps their space in the
            // layout.
            if (bean.UserId != Common.getUserId(getActivity())) {
                TextView txtremlable = (TextView) v.findViewById(R.id.txtremlable);

                txtRemindar.setVisibility(View.INVISIBLE);
            }


        // Add action buttons
        if(bean.UserId ==Common.getUserId(getActivity())) {
            // Only the activity's own author gets a Delete button.
            builder.setView(v)
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onDialogNegativeClick(bean.ActivityId+"", ShowCompleteRejected.this);
                        }
                    });
        }
        // Both branches set the same view, so non-authors still see the content. Cancel only lets
        // the dialog dismiss.
        builder.setView(v)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }
}
