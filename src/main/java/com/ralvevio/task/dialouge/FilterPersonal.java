/*
 * Collects filter criteria for the user's own task list and hands them back to the calling
 * activity as a result, instead of starting a new screen. onCreate sets up the checkboxes with
 * Open and New pre-checked, two date buttons, a spinner and two radio buttons. The radio buttons
 * decide whether the spinner lists users from ItemDAOUserMaster or groups from ItemDAOUserGroup.
 * The date buttons use the nested DatePickerFragment to write the picked date onto their own text.
 * onClick packs the checkbox states, the selected user or group id and both date texts into an
 * Intent and finishes with RESULT_OK, so the caller must launch this activity for a result to
 * receive them.
 */
package com.ralvevio.task.dialouge;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import bean.GroupBean;
import bean.UserGetBean;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOUserGroup;
import database.ItemDAOUserMaster;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterPersonal extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    Button btnfromdate, btntodate, btndone;
    CheckBox chkComplete, chkNew, chkRejected, chkClose, chkOpen,chkCDate;
    /**
     * Parallel UserNames and UserIds lists. In user mode the spinner position indexes both.
     */
    UserGetBean ubean=new UserGetBean();
    Spinner spinneruser;
    boolean closeStatus;
    boolean openStatus;
    boolean newStatus;
    boolean completeStatus;
    boolean rejectStatus;
    boolean cDateStatus;
    RadioButton rdoAssignedBy,rdoGroup;
    /**
     * Filled only when the group radio button becomes checked. In group mode onClick indexes it by
     * spinner position.
     */
    private ArrayList<GroupBean> groupList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_filter_personal);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout rdLinear=(LinearLayout)findViewById(R.id.rdLinear);
        rdLinear.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Filter Criteria");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        chkClose = (CheckBox) findViewById(R.id.chkClose);
        chkOpen = (CheckBox) findViewById(R.id.chkOpen);

        chkNew = (CheckBox) findViewById(R.id.chkNew);
        chkComplete = (CheckBox) findViewById(R.id.chkComplete);
        chkOpen.setChecked(true);
        chkRejected = (CheckBox) findViewById(R.id.chkRejected);
        chkCDate = (CheckBox) findViewById(R.id.chkCDate);
        spinneruser = (Spinner) findViewById(R.id.spinneruser);
        btnfromdate = (Button) findViewById(R.id.btnfromdate);
        btntodate = (Button) findViewById(R.id.btntodate);
        btndone = (Button) findViewById(R.id.btndone);

        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerFragment(btnfromdate.getId()).show(getSupportFragmentManager(), "datePicker");
            }
        });
        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerFragment(btntodate.getId()).show(getSupportFragmentManager(), "datePicker");
            }
        });

        btndone.setOnClickListener(this);

        ItemDAOUserMaster    master=new ItemDAOUserMaster(this);
        // Loads the user list with an access-level argument of 0. No entries are removed, so
        // spinner positions match UserIds directly.
        ubean = master.getUserListForFilter(0);

         rdoAssignedBy=(RadioButton)findViewById(R.id.rdoAssignedBy);
         rdoGroup=(RadioButton)findViewById(R.id.rdoGroup);
        // The listeners are attached before the setChecked call below, so checking rdoAssignedBy
        // fires onCheckedChanged and fills the spinner with users at start.
        rdoAssignedBy.setOnCheckedChangeListener(this);
        rdoGroup.setOnCheckedChangeListener(this);
        rdoAssignedBy.setChecked(true);
        chkOpen.setChecked(true);
        chkNew.setChecked(true);

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each radio button reports both unchecking and checking. The b test lets only the newly
        // checked one rebuild the spinner adapter.
        if(compoundButton.getId()==rdoAssignedBy.getId()&&b){
            if(ubean!=null&&ubean.UserNames!=null){

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, ubean.UserNames);
                spinneruser.setAdapter(arrayAdapter);
            }
        }else if(compoundButton.getId()==rdoGroup.getId()&&b){
            // Groups are queried again each time this button becomes checked, scoped by the stored
            // client and organisation ids.
            ItemDAOUserGroup group=new ItemDAOUserGroup(this);
            groupList = group.getAllGroupList(Common.getClientId(this), Common.getOrgnisationId(this));

            if(groupList!=null){
                // ArrayAdapter displays each GroupBean through its toString, so the visible text
                // depends on that class.
                ArrayAdapter<GroupBean> arrayAdapter = new ArrayAdapter<GroupBean>(this, android.R.layout.simple_dropdown_item_1line, groupList);
                spinneruser.setAdapter(arrayAdapter);
            }
        }
    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        int res;

        public DatePickerFragment() {
        }

        /**
         * The target button's id travels in the arguments bundle, which survives fragment
         * recreation; the public empty constructor serves the framework.
         */
        DatePickerFragment(int res) {
            Bundle args = new Bundle();
            args.putInt("res", res);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            res = getArguments().getInt("res");
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Button btn = (Button) getActivity().findViewById(res);
            // The zero-based month is shifted by one, so month index 11 with day 3 shows as
            // 3-12-<year>.
            btn.setText(day + "-" + (month + 1) + "-" + year);
        }
    }

    @Override
    public void onClick(View view) {

        // The Intent has no target class; it only carries extras back to whichever activity
        // started this one.
        Intent intent = new Intent();
        intent.putExtra("close",chkClose.isChecked());
        intent.putExtra("new",chkNew.isChecked());
        intent.putExtra("open",chkOpen.isChecked());
        intent.putExtra("complete",chkComplete.isChecked());
        intent.putExtra("rejected",chkRejected.isChecked());
        intent.putExtra("cdate",chkCDate.isChecked());
        // In either mode the id that does not apply is sent as 0.
        if(rdoAssignedBy.isChecked()){
            intent.putExtra("UserId",ubean.UserIds.get(spinneruser.getSelectedItemPosition()));
            intent.putExtra("GroupId",0);
        }else{
            intent.putExtra("UserId",0);
            // If the group list was never loaded, GroupId is left out of the extras entirely.
            if(groupList!=null){
                intent.putExtra("GroupId",groupList.get(spinneruser.getSelectedItemPosition()).GroupId);
            }
        }
        intent.putExtra("FromDate",btnfromdate.getText().toString());
        intent.putExtra("ToDate",btntodate.getText().toString());
        // The result is set before finish so that it reaches the caller's onActivityResult.
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
