/*
 * Shows a note-type task activity in an alert dialog titled with the author's name and the
 * activity type, listing its details, attachment name and reminder. setListner must supply the
 * listener and bean before the dialog is created. The bean is saved as JSON and restored with the
 * host activity acting as listener. The Download and Delete buttons call onCancelClick and
 * onDialogNegativeClick with the activity id as a string.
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

public class ShowNoteActivitty extends DialogFragment {
		    public DialougueListener listener;
		    TextView txtnote,txtRemindar,txtattachment;
		    TaskActivitiesBean bean;

		public void setListner(DialougueListener listener,TaskActivitiesBean bean){
			this.listener=listener;
			this.bean=bean;
		}
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// The bean is saved as JSON so the dialog can be rebuilt when the fragment is
			// recreated.
			outState.putString("bean", new Gson().toJson(bean));
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// On recreation the host activity must implement DialougueListener, or this cast
			// throws.
			setListner((DialougueListener) getActivity(), new Gson().fromJson(savedInstanceState.getString("bean"), TaskActivitiesBean.class));
		}
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
			
				// Inflate and set the layout for the dialog
				// Pass null as the parent view because its going in the dialog layout
				builder .setTitle(bean.Name + " added "+bean.ActivityType);
				View v= inflater.inflate(R.layout.dialougenote, null);
				txtnote=(TextView)v.findViewById(R.id.txtnote);
				txtRemindar=(TextView)v.findViewById(R.id.txtRemindar);
				txtattachment=(TextView)v.findViewById(R.id.txtattachment);
				// Any "null" text in the details becomes a dash.
				txtnote.setText(bean.ActivityDetails.replace("null","-"));
			try{
				// Keeps the last path segment only. A null Attachment throws here and the
				// exception is skipped, leaving no name and no Download button.
				String str[]=bean.Attachment.split("/");
				String name=str[str.length-1];
				txtattachment.setText(name);
				// The Download button is added only when the attachment string is longer than 8
				// characters.
				if(bean.Attachment.length()>8){
					builder.setNeutralButton("Download", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.onCancelClick(bean.ActivityId+"", ShowNoteActivitty.this);
						}
					});
				}
			}catch (Exception ex){

			}


		try {
			Date dd = new Date(bean.Reminder);
			SimpleDateFormat sdfShowTime = new SimpleDateFormat("HH:mm");
			SimpleDateFormat sdfShowdate = new SimpleDateFormat("dd-MM-yyyy");
			String timeShow = sdfShowTime.format(dd);
			String dateShow = sdfShowdate.format(dd);
				// The reminder text is set only above this millisecond threshold; below it the
				// view keeps its layout text.
				if(bean.Reminder>398000000L) {
					txtRemindar.setText(dateShow + " : " + timeShow);
				}
		} catch (Exception e) {

		}


		// Reminders of other users are hidden but keep their layout space.
		if(bean.UserId !=Common.getUserId(getActivity())) {
					TextView txtremlable=(TextView)v.findViewById(R.id.txtremlable);

						txtRemindar.setVisibility(View.INVISIBLE);
			}


				// Add action buttons
				if(bean.UserId ==Common.getUserId(getActivity())) {
					// Delete is offered only to the activity's author.
					builder.setView(v)
							.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									listener.onDialogNegativeClick(bean.ActivityId + "", ShowNoteActivitty.this);
								}
							});
				}
				// The same view is set in both branches, so every viewer sees the details. Cancel
				// does nothing beyond the default dismiss.
				builder.setView(v)
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
		return builder.create();
		}
}
