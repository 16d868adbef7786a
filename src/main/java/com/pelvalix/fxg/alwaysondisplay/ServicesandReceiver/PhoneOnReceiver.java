/*
 * Starts Service_Toshow_Watch when the watch preference is on, but only below API 26. On newer
 * releases this receiver only logs.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import unnamed.AppPrefs;

public class PhoneOnReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPrefs appPrefs= new AppPrefs(context);
        Log.i("iamingf"," onrecive = "+appPrefs.isWatchEnabled());
        if(appPrefs.isWatchEnabled())
        {
            // From API 26 the platform restricts startService from the background, so no service
            // is started there.
            if (Build.VERSION.SDK_INT < 26) {
                context.startService(new Intent(context, Service_Toshow_Watch.class));
            }
        }
    }




}
