/*
 * Notification listener that records in shared preferences whether it is running and takes
 * broadcast commands to cancel one notification or all of them. Each posted or removed
 * notification makes it broadcast a "list" command on the same action its inner receiver listens
 * for. That tells the receiver, and any other listener for that action, that the set has changed.
 * The receiver is registered in onCreate and unregistered in onDestroy, and the preference flag is
 * set true and false at those same two points.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

@SuppressLint("NewApi")
public class NotiListnerService extends NotificationListenerService {

    private Context appContext;
    private SharedPreferences prefs;

    public static boolean serviceEnabled = true;
    /**
     * Set in onCreate to the live service so other code can reach it; it is never cleared here.
     */
    public static NotiListnerService instance;

    private NotiCommandReceiver commandReceiver ;
    @Override
    public  void onCreate(){
        appContext=getApplicationContext();
        commandReceiver = new NotiCommandReceiver();
        IntentFilter filter = new IntentFilter();
        // The inner receiver and both notification callbacks share this single action string.
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        Log.i("iaminq", "New Notification Service ");
        instance = this;
        // Senders need the app's signature permission, so no other app can clear notifications.
        registerReceiver(commandReceiver, filter, "com.pelvalix.fxg.alwaysondisplay.permission.NOTI_COMMAND", null);
        setNotiEnabled(true);
        super.onCreate();
    }
    @Override
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        // Only the command travels with the broadcast; no notification data is attached.
        Intent listIntent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        listIntent.putExtra("command","list");
        sendBroadcast(listIntent);
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent listIntent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        listIntent.putExtra("command","list");
        sendBroadcast(listIntent);
        super.onNotificationRemoved(sbn);
    }

    class NotiCommandReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // A missing command is logged and ignored, so equalsIgnoreCase is never called on
                // null.
                if (intent.getStringExtra("command") == null)
                {
                    Log.i("iaminq", "New Notification Service command = null ");
                }
                else if(intent.getStringExtra("command").equalsIgnoreCase("clearnoti"))
                {
                    String packNoty= intent.getStringExtra("packagerNoti");
                    String tagNoti=intent.getStringExtra("tagNoti");

                    // Below API 21 a notification is cancelled by package, tag and integer id, so
                    // idNotyRemove must parse as an int. From API 21 the same extra is used as the
                    // notification key. A failed parse ends in the catch below.
                    if (Build.VERSION.SDK_INT < 21) {
                        cancelNotification(packNoty, tagNoti, Integer.parseInt(intent.getStringExtra("idNotyRemove")));
                    }

                    else
                    {
                        cancelNotification(intent.getStringExtra("idNotyRemove"));
                        Log.i("iaminq", "New Notification Service packNoty =  " + packNoty);


                    }

                }
                else if(intent.getStringExtra("command").equalsIgnoreCase("list"))
                {
                    // The list command only logs, so the broadcasts sent by the callbacks above
                    // have no further effect in this receiver.
                    Log.i("iaminn", "New Notification Service packNoty = " + "GetObjectNotiAsyn()");

                }

                else if(intent.getStringExtra("command").equalsIgnoreCase("clearallnoti"))
                {
                    cancelAllNotifications();
                }

            }
            catch (Exception e)
            {
                Log.i("iaminq", "New Notification Service packNoty = " + "ERRORRRR");

            }

        }
    }

    private void setNotiEnabled(boolean enabled)
    {
        // commit writes synchronously, so the flag is stored before onCreate or onDestroy carries
        // on.
        prefs = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ENABLE_NOTI", enabled);
        editor.commit();
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        Log.i("iaminq", "onNotification Ranked Update"+rankingMap);
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(commandReceiver);
        setNotiEnabled(false);
        super.onDestroy();
    }
}
