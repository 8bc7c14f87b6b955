/*
 * An activity that gathers task filter criteria and returns them as a result, with either one user
 * or one group as the assignee. A pair of radio buttons switches the single spinner between the
 * user list and the group list, both loaded in onCheckedChanged. onCreate checks the individual
 * button, so users are shown first. The date buttons open DatePickerFragment, which writes the
 * picked date onto the tapped button. onClick puts the checkbox states, a user id or a group id
 * (the other set to 0) and both date labels into the result intent, then finishes.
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

public class Filter1  extends AppCompatActivity implements View.OnClickListener
,CompoundButton.OnCheckedChangeListener{
    /**
     * Whichever of these is checked decides how onClick reads the spinner position.
     */
    RadioButton rdIndi,rdGroup;
    TextView txtt;
    Spinner spinneruser;
    Button btnfromdate;
    Button  btntodate;
    Button btndone;
    CheckBox chkClose, chkOpen,chkComplete,chkNew,chkRejected,chkCDate;
    boolean closeStatus, newStatus, completeStatus, openStatus;
    /**
     * Holds no placeholder, so spinner position 0 is the first real group.
     */
    ArrayList<GroupBean> groupList;

    /**
     * Replaced by the DAO result each time the individual button is checked.
     */
    UserGetBean ubean = new UserGetBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialouge_filter_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Filter Criteria");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chkClose = (CheckBox)findViewById(R.id.chkClose);
        chkOpen = (CheckBox)findViewById(R.id.chkOpen);
        chkNew = (CheckBox)findViewById(R.id.chkNew);
        chkComplete = (CheckBox)findViewById(R.id.chkComplete);
        chkRejected = (CheckBox)findViewById(R.id.chkRejected);
        chkCDate = (CheckBox)findViewById(R.id.chkCDate);

        spinneruser = (Spinner)findViewById(R.id.spinneruser);
        btnfromdate = (Button)findViewById(R.id.btnfromdate);
        btntodate = (Button)findViewById(R.id.btntodate);
        btndone = (Button)findViewById(R.id.btndone);
        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerFragment(btnfromdate.getId()).show(getSupportFragmentManager(),"datePicker");
            }
        });
        chkOpen.setChecked(true);
        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerFragment(btntodate.getId()).show(getSupportFragmentManager(),"datePicker");
            }
        });

        btndone.setOnClickListener(this);
        txtt = (TextView)findViewById(R.id.txtt);
        txtt.setText("Assigned To ");
        rdIndi = (RadioButton)findViewById(R.id.rdoIndi);
        rdGroup = (RadioButton)findViewById(R.id.rdogroup);
        // Listeners are attached before rdIndi is checked, so that call fires onCheckedChanged and
        // fills the spinner with users.
        rdIndi.setOnCheckedChangeListener(this);
        rdGroup.setOnCheckedChangeListener(this);
        rdIndi.setChecked(true);
        chkOpen.setChecked(true);
        chkNew.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(compoundButton.getId()==rdIndi.getId()){
            if (b){
               // Reloaded on every switch back to individual, so UserIds matches the adapter set
               // just after.
               ubean = new ItemDAOUserMaster(this).getUserListForFilter(0);
                if(ubean!=null&&ubean.UserNames!=null){
                    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                            ubean.UserNames);
                    spinneruser.setAdapter(adapter);
                }
            }
        }else if(compoundButton.getId()==rdGroup.getId()){
            if (b){

                groupList = new ItemDAOUserGroup(this)
                        .getAllGroupList(Common.getClientId(this), Common.getOrgnisationId(this));
                if(groupList!=null){

                    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                            groupList);
                    // Both lists share spinneruser, so its adapter, and the meaning of its
                    // positions, change with the radio choice.
                    spinneruser.setAdapter(adapter);
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        int res;public DatePickerFragment(){}
        DatePickerFragment(int id){
            Bundle args = new Bundle();
            args.putInt("res", id);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstancelState){
            // The target button id is read from the arguments, which persist across recreation.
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
            // The month is zero-based, so index 11 is shown as 12.
            button.setText(day + "-" + (month+1) + "-" + year);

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

        // In individual mode the position indexes UserIds, parallel to the names shown, and
        // GroupId is sent as 0.
        if(rdIndi.isChecked()){
            intent.putExtra("UserId",ubean.UserIds.get(spinneruser.getSelectedItemPosition()));
            intent.putExtra("GroupId",0);
        }else {
            intent.putExtra("UserId",0);
            // Any exception here, such as groupList being null or an empty spinner giving position
            // -1, is swallowed and the GroupId extra is left out.
            try {
            	intent.putExtra("GroupId",groupList.get(spinneruser.getSelectedItemPosition()).GroupId);
			} catch (Exception e) {
			}
            
        }
        // Dates are sent as the buttons' text in day-month-year form, or as the unchanged label if
        // none was picked.
        intent.putExtra("FromDate",btnfromdate.getText().toString());
        intent.putExtra("ToDate",btntodate.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }
}
