/*
 * On each connectivity broadcast, asks ConnectionDetector whether the internet is reachable. If it
 * is, ModuleTask is told to send tasks stored while offline; either way the state is logged.
 */
package com.ralvevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import bussinesslogic.ModuleTask;

import netrequest.ConnectionDetector;

public class ConnectionStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionDetector cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {
            ModuleTask module = new ModuleTask(context);
            module.sendOffilineTasks();
            Log.e("NET", "connected");
        } else {
            Log.e("NET", "not connected");
        }
    }
}
