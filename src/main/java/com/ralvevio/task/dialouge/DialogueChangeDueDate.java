/*
 * An activity that lets the user pick a new due date and hands it back to its caller as the
 * result. Tapping the date button opens DatePickerFragment, which writes the picked date onto that
 * same button. Submit refuses to finish while the button still shows its placeholder text.
 * Otherwise it returns the button's text under the extra Date with RESULT_OK.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.ralvevio.R;

import java.util.Calendar;

public class DialogueChangeDueDate extends AppCompatActivity {
    Button btndate;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_change_due_date);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change Due Date Request");

        btndate = (Button) findViewById(R.id.btndate);
        btnSubmit = (Button) findViewById(R.id.button4);

        btndate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the button's view id so the picker knows which button to write the date
                // onto.
                new DatePickerFragment(btndate.getId()).show(getSupportFragmentManager(),"datePicker");

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the only record of the chosen date, so an unchanged Select
                // Date label, in any letter case, means nothing was picked.
                if(btndate.getText().toString().equalsIgnoreCase("Select Date"))
                    Toast.makeText(DialogueChangeDueDate.this, "Select Due Date", Toast.LENGTH_LONG).show();
                else {
                    Intent i = new Intent();
                    // getText returns a CharSequence, so the extra is stored as a CharSequence
                    // rather than a String.
                    i.putExtra("Date", btndate.getText());
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    /**
     * The public no-argument constructor lets the system recreate the fragment; the target button
     * id survives in the arguments bundle, not in a field.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        int res;
        public DatePickerFragment(){}
        DatePickerFragment(int id){
             Bundle args = new Bundle();
             args.putInt("res", id);
             setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstancelState){
            res = getArguments().getInt("res");
            // The picker opens on the current day each time, not on any date already shown on the
            // button.
            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            return  new DatePickerDialog(getActivity(),this,year,month,day);

        }
        @Override
        public  void onDateSet(DatePicker datePicker,int year,int month,int day){
            final Button button = (Button) getActivity().findViewById(res);
            // The month arrives zero-based, hence the +1: day 7, month index 0 and year Y become
            // "7-1-Y", with no zero padding.
            button.setText(day + "-" + (month+1) + "-" + year);

        }

    }

}
