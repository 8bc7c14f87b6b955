/*
 * Shows the activity_send_task_reminder_msg_view layout, with no further setup, listeners or state
 * of its own.
 */
package com.ralvevio.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvevio.R;

public class SendTaskReminderMsgView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_task_reminder_msg_view);
    }
}
