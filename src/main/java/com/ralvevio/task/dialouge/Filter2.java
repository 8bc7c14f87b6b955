/*
 * An activity that picks a user, a current status, a final status and a date range, then opens
 * OthersTask with them as extras. onCreate fills the user spinner from ItemDAOUserMaster after
 * dropping the first entry, and fills the two status spinners from fixed string arrays. The date
 * buttons open DatePickerFragment, which writes the picked date onto the tapped button. onClick
 * starts OthersTask directly and does not finish this activity.
 */
package com.ralvevio.task.dialouge;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bean.UserGetBean;

import com.ralvevio.R;
import com.ralvevio.task.OthersTask;

import database.ItemDAOUserMaster;

import java.util.Calendar;

public class Filter2  extends AppCompatActivity implements View.OnClickListener{
    Spinner spinneruser,spinnercurrent,spinnerfinalstatus;
    Button btnfromdate;
    Button  btntodate;
    Button btndone;
TextView txtt;
    UserGetBean ubean = new UserGetBean();
    /**
     * Final-status labels; index 0 is the Select placeholder, and a spinner position maps straight
     * to an entry.
     */
    String  arr[]={"Select","Open","Close","New","ChangeDueDate","Reject"};
    /**
     * Current-status labels, also with Select at index 0.
     */
    String  arr1[]={"Select","Accept","Reject","New","ChangeDueDate","Complete"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialouge_filter);
        txtt = (TextView)findViewById(R.id.txtt);
        txtt.setText("Select User");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Filter Criteria");
        getSupportActionBar().setSubtitle("Select User");

        spinnercurrent = (Spinner)findViewById(R.id.spinnercurrent);
        spinnerfinalstatus = (Spinner)findViewById(R.id.spinnerfinalstatus);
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

        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerFragment(btntodate.getId()).show(getSupportFragmentManager(),"datePicker");
            }
        });

btndone.setOnClickListener(this);
        this.ubean = new ItemDAOUserMaster(this).getUserListForFilter(0);

        if(ubean!=null&&ubean.UserNames!=null){
            try {
                // The first name and its id are removed together so the two lists stay aligned;
                // any exception, such as on an empty list, is ignored and the lists are used as
                // they are.
                ubean.UserNames.remove(0);
                ubean.UserIds.remove(0);
            } catch (Exception e) {
            }

            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                    ubean.UserNames);
            spinneruser.setAdapter(adapter);
        }
        // setCurrentStatus binds arr1 and setFinalStatus binds arr, matching the arrays onClick
        // reads for each spinner.
        setCurrentStatus();
        setFinalStatus();
    }

    void setFinalStatus(){
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                arr);
        spinnerfinalstatus.setAdapter(adapter);
    }

    void setCurrentStatus(){
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                arr1);
        spinnercurrent.setAdapter(adapter);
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
            // Reads the target button id from the arguments kept across recreation.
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
            // Day-month-year with no padding: day 9 with month index 10 becomes 9-11 followed by
            // the year.
            button.setText(day + "-" + (month+1) + "-" + year);

        }

    }

    @Override
    public void onClick(View v) {
        // An empty user spinner reports position -1, so the user is asked to choose one instead of
        // the lookup below failing.
        if(spinneruser.getSelectedItemPosition()<0){
            Toast.makeText(this,"Select User",Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this,OthersTask.class);
        // Positions map into the arrays by index: final-status position 2 sends Close, and
        // current-status position 1 sends Accept.
        intent.putExtra("FinalStatus",arr[spinnerfinalstatus.getSelectedItemPosition()]);
        intent.putExtra("CurrentStatus",arr1[spinnercurrent.getSelectedItemPosition()]);
        // The index matches because UserIds was trimmed in step with UserNames.
        intent.putExtra("UserId",ubean.UserIds.get(spinneruser.getSelectedItemPosition()));
        intent.putExtra("FromDate",btnfromdate.getText().toString());
        intent.putExtra("ToDate",btntodate.getText().toString());
       // Starts the task list screen without calling finish, so this screen stays on the back
       // stack.
       startActivity(intent);
    }
}
