/*
 * An ArrayAdapter that shows each UserMasterBean as a checkbox labelled with its Name. Each box
 * starts from the bean's add flag and writes changes back to it, so the caller reads the selection
 * from the same list.
 */
package com.ralvevio.user;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import bean.UserMasterBean;

import com.ralvevio.R;

import java.util.ArrayList;

public class UserCheckboxAdapter extends ArrayAdapter<UserMasterBean> {
    Context context;
    ArrayList<UserMasterBean> list;
    Typeface tf;
    public UserCheckboxAdapter(Context context, int resource, ArrayList<UserMasterBean> list) {
        super(context, resource,list);
         this.list=list;
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on every call, without reusing convertView.
        View v=inflater.inflate(R.layout.itemcheckboxuser,null);
        CheckBox checkBox= (CheckBox) v.findViewById(R.id.checkBox);
        checkBox.setChecked(list.get(position).add);
        // The listener is attached after setChecked, so setting the starting state does not write
        // back to the bean.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    list.get(position).add=b;
                    // Redraws the list after the flag for this position has changed.
                    notifyDataSetChanged();
            }
        });
        checkBox.setText(list.get(position).Name);
        return v;
    }
}
