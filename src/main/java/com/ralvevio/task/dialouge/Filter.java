/*
 * An activity that gathers task filter criteria and returns them to its caller as a result intent.
 * onCreate binds the status checkboxes, the date buttons and two spinners, and fills the user
 * spinner from ItemDAOUserMaster. It also checks the group radio button, so onCheckedChanged loads
 * the group list into the second spinner. The date buttons open DatePickerFragment, which writes
 * the chosen date onto the tapped button. onClick, wired to the Done button, packs the checkbox
 * states, the selected user id and group id, and the two button labels into extras, sets RESULT_OK
 * and finishes.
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
import android.widget.TextView;

import bean.GroupBean;
import bean.UserGetBean;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOUserGroup;
import database.ItemDAOUserMaster;

import java.util.ArrayList;
import java.util.Calendar;

public class Filter extends AppCompatActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    RadioButton rdoAssignedBy,rdoGroup;
    Spinner spinneruser,spinneegroup;
    Button btnfromdate;
    Button  btntodate;
    Button btndone;
    CheckBox chkClose, chkOpen,chkComplete,chkNew,chkRejected,chkCDate;
    boolean rejectStatus,closeStatus, newStatus, completeStatus, openStatus, cDateStatus;
    /**
     * Filled by onCheckedChanged with a Select placeholder at index 0, so a spinner position
     * indexes straight into this list; onClick reads it.
     */
    private ArrayList<GroupBean> groupList;

    /**
     * Replaced in onCreate by the DAO result; its UserNames and UserIds lists are read by the same
     * index.
     */
    UserGetBean ubean = new UserGetBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialouge_filter_group);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout rdLinear = (LinearLayout)findViewById(R.id.rdLinear);
        // The radio row is hidden, yet its buttons still decide which lists get loaded below.
        rdLinear.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Filter Criteria");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chkClose = (CheckBox)findViewById(R.id.chkClose);
        chkOpen = (CheckBox)findViewById(R.id.chkOpen);
        chkNew = (CheckBox)findViewById(R.id.chkNew);
        chkComplete = (CheckBox)findViewById(R.id.chkComplete);
        chkOpen.setChecked(true);
        chkRejected = (CheckBox)findViewById(R.id.chkRejected);
        chkCDate = (CheckBox)findViewById(R.id.chkCDate);

        spinneruser = (Spinner)findViewById(R.id.spinneruser);
        spinneegroup = (Spinner)findViewById(R.id.spinneegroup);
        btnfromdate = (Button)findViewById(R.id.btnfromdate);
        btntodate = (Button)findViewById(R.id.btntodate);
        btndone = (Button)findViewById(R.id.btndone);
        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerFragment(btnfromdate.getId()).show(getSupportFragmentManager(),"datePicker");
            }
        });

        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerFragment(btntodate.getId()).show(getSupportFragmentManager(),"datePicker");
            }
        });

        btndone.setOnClickListener(this);
        // Loaded once here; the user spinner adapter at the end of onCreate is built from this
        // result.
        ubean = new ItemDAOUserMaster(this).getUserListForFilter(0);
        rdoAssignedBy = (RadioButton)findViewById(R.id.rdoAssignedBy);
        rdoGroup = (RadioButton)findViewById(R.id.rdoGroup);
        // Listeners are attached before setChecked, so checking rdoGroup fires onCheckedChanged
        // and loads groupList before Done can be pressed.
        rdoAssignedBy.setOnCheckedChangeListener(this);
        rdoGroup.setOnCheckedChangeListener(this);
        rdoGroup.setChecked(true);
        chkOpen.setChecked(true);
        chkNew.setChecked(true);


        TextView txtSearchNameList = (TextView)findViewById(R.id.txtSearchNameList);
        txtSearchNameList.setText("Group Name");
        // ArrayAdapter shows each element's toString in the dropdown.
        ArrayAdapter arr = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                ubean.UserNames);
        spinneruser.setAdapter(arr);

    }



    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Radio buttons report both checking and unchecking; only the checked case (b true)
        // reloads a spinner.
        if(compoundButton.getId()==rdoAssignedBy.getId()){
            if (b){
                if(ubean!=null&&ubean.UserNames!=null){
                    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                            ubean.UserNames);
                    spinneruser.setAdapter(adapter);
                }
            }
        }else if(compoundButton.getId()==rdoGroup.getId()){
            if (b){

                    // Fetched fresh for the current client and organisation each time the group
                    // button becomes checked.
                    groupList = new ItemDAOUserGroup(this)
                            .getAllGroupList(Common.getClientId(this), Common.getOrgnisationId(this));
                if(groupList!=null){
                    // The placeholder at position 0 keeps spinner positions and list indices in
                    // step: picking position 2 reads groupList.get(2), the second real group.
                    GroupBean bean = new GroupBean(0, 0, 0, 0L, "Select");
                      groupList.add(0, bean);
                    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                            groupList);
                    spinneegroup.setAdapter(adapter);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("close",chkClose.isChecked());
        intent.putExtra("new",chkNew.isChecked());
        intent.putExtra("open",chkOpen.isChecked());
        intent.putExtra("complete",chkComplete.isChecked());
        intent.putExtra("rejected",chkRejected.isChecked());
        intent.putExtra("cdate",chkCDate.isChecked());
        // The spinner position indexes both the names shown and the parallel UserIds list, so
        // position 3 sends UserIds.get(3).
        intent.putExtra("UserId",ubean.UserIds.get(spinneruser.getSelectedItemPosition()));
        intent.putExtra("GroupId",groupList.get(spinneegroup.getSelectedItemPosition()).GroupId);
        // Dates go out as the buttons' displayed text in day-month-year form; if no date was
        // picked, the button's initial label is sent as it is.
        intent.putExtra("FromDate",btnfromdate.getText().toString());
        intent.putExtra("ToDate",btntodate.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar up arrow behaves like the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The target button id travels in the fragment arguments, so it survives recreation.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        int res;public DatePickerFragment(){}
        DatePickerFragment(int id){
            Bundle args = new Bundle();
            args.putInt("res", id);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstancelState){
            res = getArguments().getInt("res");
            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            return  new DatePickerDialog(getActivity(),this,year,month,day);

        }
        @Override
        public  void onDateSet(DatePicker datePicker,int year,int month,int day){
            final Button button = (Button) getActivity().findViewById(res);
            // Zero-based month plus one; this button text is what onClick later sends.
            button.setText(day + "-" + (month+1) + "-" + year);

        }

    }
}
