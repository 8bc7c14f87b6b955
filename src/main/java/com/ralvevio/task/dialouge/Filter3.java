/*
 * Collects filter criteria for another user's tasks and opens OthersTask with them as Intent
 * extras. onCreate wires the toolbar, the six checkboxes, two date buttons and two spinners. It
 * loads the user list for the signed-in user's access level from ItemDAOUserMaster and fills the
 * user spinner from it. Each date button opens a DatePickerFragment that writes the chosen date
 * back onto that same button, so the button texts double as the date values. Nothing is read from
 * the widgets until Done is pressed; onClick then gathers every value at once.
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
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bean.UserGetBean;

import com.ralvevio.Common;
import com.ralvevio.R;
import com.ralvevio.task.OthersTask;

import database.ItemDAOUserMaster;

import java.util.Calendar;

public class Filter3 extends AppCompatActivity implements View.OnClickListener {

    TextView txtt;
    Button btnfromdate, btntodate, btndone;
    CheckBox chkComplete, chkNew, chkRejected, chkClose, chkOpen,chkCDate;
    String arr[] = new String[]{"Select", "Open", "Close", "New", "ChangeDueDate", "Reject"};
    /**
     * Labels for spinnercurrent. onClick reads arr1 by the spinner's selected position, so this
     * order is also the order of the values sent as CurrentStatus, and position 0 sends "Select".
     */
    String arr1[] = new String[]{"Select", "Accept", "Reject", "New", "ChangeDueDate", "Complete"};
    Spinner spinnercurrent, spinneruser;
    /**
     * Holds parallel UserNames and UserIds lists. The spinner shows UserNames and onClick maps the
     * selected position into UserIds, so both lists must keep the same order and length.
     */
    UserGetBean      ubean=new UserGetBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialouge_filter_3);
        txtt=(TextView)findViewById(R.id.txtt);
        txtt.setText("Select User");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Filter Criteria");
        getSupportActionBar().setSubtitle("Select User");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chkComplete = (CheckBox) findViewById(R.id.chkCompleted);
        chkCDate = (CheckBox) findViewById(R.id.chkCDueD);
        chkOpen = (CheckBox) findViewById(R.id.chkOpen);
        chkNew = (CheckBox) findViewById(R.id.chkNew);
        chkRejected = (CheckBox) findViewById(R.id.chkRejected);
        chkClose = (CheckBox) findViewById(R.id.chkClose);

        spinnercurrent = (Spinner) findViewById(R.id.spinnercurrent);
        spinneruser = (Spinner) findViewById(R.id.spinneruser);

        btnfromdate = (Button) findViewById(R.id.btnfromdate);
        btntodate = (Button) findViewById(R.id.btntodate);
        btndone = (Button) findViewById(R.id.btndone);

        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the button's view id lets the one fragment class find which button to
                // update when a date is picked.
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

        ItemDAOUserMaster maser=new ItemDAOUserMaster(this);

        // Replaces the default bean with the list filtered by the signed-in user's access level. A
        // null result leaves the user spinner without an adapter.
        ubean = maser.getUserListForFilter(Common.getUserAccesslevel(this));

        if(ubean!=null&&ubean.UserNames!=null){
            // Drops the first entry of both lists together so positions stay aligned. On an empty
            // list remove(0) throws, and the exception is swallowed, leaving the lists as they
            // were.
            try{
                ubean.UserNames.remove(0);
                ubean.UserIds.remove(0);
            }catch(Exception e){

            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, ubean.UserNames);
            spinneruser.setAdapter(arrayAdapter);
        }

        setCurrentStatus();
        setFinalStatus();
    }

    void setFinalStatus(){
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr);
    }
    void setCurrentStatus(){
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr1);
        spinnercurrent.setAdapter(arrayAdapter);
    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        int res;

        /**
         * The public no-argument constructor lets the framework recreate the fragment; the button
         * id then comes back from the arguments bundle.
         */
        public DatePickerFragment() {
        }

        DatePickerFragment(int res) {
            // The id is stored in the arguments, which the fragment keeps across recreation, and
            // not only in a field.
            Bundle args = new Bundle();
            args.putInt("res", res);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // res is read here, so onDateSet depends on onCreateDialog having run first.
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
            // Months arrive zero-based, hence the +1. Day 7 of month index 0 shows as 7-1-<year>,
            // with no zero padding.
            btn.setText(day + "-" + (month + 1) + "-" + year);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // A negative position means the spinner has no selected item, for example when no users
        // were loaded, so nothing is sent.
        if (spinneruser.getSelectedItemPosition() < 0) {
            Toast.makeText(this, "Select User", Toast.LENGTH_LONG).show();
            return;
        }
        // Builds a comma-joined status list in checkbox order. Only the "changeduedate" entry has
        // no leading comma. With Close and New checked the result is ",Close,New"; with the
        // due-date box and Close checked it is "changeduedate,Close". With nothing checked it
        // stays empty.
        String finalStatus = "";

        if (chkCDate.isChecked()) {
            finalStatus = finalStatus + "changeduedate";
        }

        if (chkClose.isChecked()) {
            finalStatus = finalStatus + ",Close";
        }

        if (chkComplete.isChecked()) {
            finalStatus = finalStatus + ",Completed";
        }

        if (chkNew.isChecked()) {
            finalStatus = finalStatus + ",New";
        }

        if (chkOpen.isChecked()) {
            finalStatus = finalStatus + ",Open";
        }

        if (chkRejected.isChecked()) {
            finalStatus = finalStatus + ",Rejected";
        }

        Intent intent=new Intent(this, OthersTask.class);
        intent.putExtra("FinalStatus",finalStatus);
        // The position maps straight into arr1 because that array backs spinnercurrent's adapter.
        intent.putExtra("CurrentStatus",arr1[spinnercurrent.getSelectedItemPosition()]);
        // Uses the same position as in UserNames, which relies on both lists having been trimmed
        // together in onCreate.
        intent.putExtra("UserId",ubean.UserIds.get(spinneruser.getSelectedItemPosition()));
        // Dates are sent as the button text, so an unpicked date sends whatever label the layout
        // gave the button.
        intent.putExtra("FromDate",btnfromdate.getText().toString());
        intent.putExtra("ToDate",btntodate.getText().toString());
        startActivity(intent);
    }
}
