/*
 * Keeps the stored calling flag true while a call is in progress and false otherwise, driven by
 * the CallStateListener callbacks. The watch services skip launching the watch while this flag is
 * true.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import unnamed.AppPrefs;
import unnamed.CallStateListener;

public class ReceiverForIncommingCall extends CallStateListener {
    AppPrefs settings ;
    @Override
    public void onIncomingCallStarted(Context ctx, String number, Date start) {
        Log.i("iaminc", " onIncomingCallStarted ");
        // Each callback builds a fresh AppPrefs, so the field only keeps the most recent one.
        settings= new AppPrefs(ctx);
        settings.setCalling(true);


    }


    @Override
    public void onOutgoingCallStarted(Context ctx, String number, Date start) {
        Log.i("iaminc", " onOutgoingCallStarted ");

        settings= new AppPrefs(ctx);
        settings.setCalling(true);

    }

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.i("iaminc", " onIncomingCallEnded ");
        settings= new AppPrefs(ctx);
        settings.setCalling(false);

    }

    @Override
    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.i("iaminc", " onOutgoingCallEnded ");


        settings= new AppPrefs(ctx);
        settings.setCalling(false);
    }

    @Override
    public void onMissedCall(Context ctx, String number, Date start) {
        Log.i("iaminc", " onMissedCall ");
        settings= new AppPrefs(ctx);
        // A missed call ends the ringing, so the flag is cleared just as it is when a call ends.
        settings.setCalling(false);

    }

    @Override
    public void onCallAnswered(Context ctx, String number, Date start) {
        // Answering leaves the flag alone. It stays true from onIncomingCallStarted until the call
        // ends or is missed.
        Log.i("iaminc", " onCallAnswered ");

    }
}
