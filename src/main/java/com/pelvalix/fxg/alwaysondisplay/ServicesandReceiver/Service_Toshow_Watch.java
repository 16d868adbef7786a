/*
 * Background service that listens for screen-off and screen-on broadcasts. After a screen-off it
 * opens Soft_Act_To_LounchClock when battery level, call state, lock state and the chosen charge
 * option allow it. onStartCommand loads preferences and then registers the screen receiver from an
 * AsyncTask; onDestroy unregisters it. The screenOn flag lets delayed work see that the screen
 * came back on and stop. handleScreenOff filters by charge option, and launchWatchAfterDelay
 * starts the activity two seconds later.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.pelvalix.fxg.alwaysondisplay.DisplayWatch.Soft_Act_To_LounchClock;

import unnamed.AppPrefs;
import unnamed.LockUtils;

public class Service_Toshow_Watch extends Service {


    // Tag for messages
    public static final String TAG = Service_Toshow_Watch.class.getSimpleName();


    AppPrefs settings ;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // receiver screen ON/OFF
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.d(TAG, "[onReceive]"+action);

            // The handler is bound to the thread running onReceive, so the delayed check below
            // runs there too and sees screenOn as this receiver left it.
            final Handler handler = new Handler();

                    // The conditions short-circuit, so the battery is read only for screen-off.
                    // With battery info on, a reading of 25 of 100 gives 25.0, which is not above
                    // 30, so nothing happens. With battery info off the method returns 50.0, which
                    // always passes.
                    if(action.equals(Intent.ACTION_SCREEN_OFF)&&getBatteryPercent()>30&&!settings.isCalling()) {
                        Log.d("iamindo", "[onReceive]" + action+"  getIscalling = "+settings.isCalling() );

                        screenOn = false;


                        // On the lock-screen path the watch waits for the keyguard. If the
                        // keyguard is already showing, the watch launches at once; otherwise it
                        // launches after the system lock timeout.
                        if(LockUtils.isDeviceLocked(context)&&settings.isLockScreenOn()) {
                            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                            boolean keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
                            Log.i("iaminl", " locked or not = "+keyguardLocked);
                            long lockTimeout=500;
                            try {
                                 // A missing setting yields 0, so the delay fires immediately. The
                                 // 500 ms default survives only if the read throws.
                                 lockTimeout = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);
                                Log.i("iaminl", "lock time = "+lockTimeout);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if(keyguardLocked)
                            {
                                Log.i("iaminl", "locked if");


                                if (!screenOn) {
                                  handleScreenOff(context);
                                }
                            }
                            else
                            {
                                Log.i("iaminl", "locked else");
                                // If the screen is turned on before the delay ends, screenOn is
                                // true by then and the launch is skipped.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Log.i("iaminl", "handler run");
                                        if (!screenOn) {
                                            handleScreenOff(context);
                                        }
                                    }
                                }, lockTimeout);
                            }
                        }
                        else
                        {
                            if (!screenOn) {
                                handleScreenOff(context);
                            }

                        }


                    }
                    else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        Log.i("iamind", "[onReceive]else   battery level = "+ getBatteryPercent());
                        screenOn = true;
                    }

        }
    };

    /**
     * Shared by the receiver and its delayed runnables; it starts false.
     */
    boolean screenOn =false;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Assigned before the receiver task runs, so settings is already set by the time this
        // start registers the receiver.
        settings= new AppPrefs(this);

        new ScreenWatchTask().execute();


        return super.onStartCommand(intent, flags, startId);
    }

    //async
    class ScreenWatchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            Log.i("iamind", "[onReceive]Do in back");
            // Runs on a worker thread, but onReceive still arrives on the main thread because no
            // handler is passed at registration.
            registerScreenReceiver();

            return null;
        }

        protected void onProgressUpdate(Void... values) {

        }

        protected void onPostExecute(Void result) {



        }
    }


    @Override
    public void onDestroy()
    {
        unregisterScreenReceiver();
        super.onDestroy();

    }

    //register receiver screen of OFF and ON
    public void registerScreenReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered alongside the two screen actions, but neither receiver branch matches it, so
        // it is ignored.
        filter.addAction("daichan4649.lockoverlay.action.DEBUG");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // A repeated start would otherwise register the receiver a second time.
        unregisterScreenReceiver();
        registerReceiver(screenReceiver, filter);
    }

    //Remove Screen Reveiver
    private void unregisterScreenReceiver() {
        try{
            // Unregistering a receiver that is not registered throws, and that is ignored here.
            // This lets the method run before the first registration or twice in a row.
            if(screenReceiver!=null)unregisterReceiver(screenReceiver);
        }catch(Exception e)
        {
        }
    }


    // opens the watch activity after a short delay
    private void launchWatchAfterDelay(final Context context) {


        new Handler().postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {

                // Runs inside the delayed runnable, so the shown flag stays unchanged during the
                // two-second wait.
                settings.setWatchShown(true);
                Intent watchIntent=new Intent(context, Soft_Act_To_LounchClock.class);
                watchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is required to start an activity from a non-activity context.
                // EXCLUDE_FROM_RECENTS keeps the watch out of the recent apps list, and CLEAR_TOP
                // clears anything above an existing instance.
                watchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                watchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(watchIntent);




            }
        }, 2000);



    }


    // fetch battery level for minimum power to show watch
    public float getBatteryPercent()
    {

        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if(level == -1 || scale == -1 ||!settings.isBatteryInfoOn())
        {
            return 50.0f;
        }
        // For example, level 80 of scale 100 gives 80.0. The float casts avoid integer division,
        // which would give 0 for every level below the scale.
        return ((float)level / (float)scale)*100.0f;

        }



    // after the screen goes off, launches the watch depending on the charge option
    public void handleScreenOff(Context context)
    {
        Log.i("iamind", "[onReceive]Action OFF  battery Level = "+getBatteryPercent());


        // Option 1 always launches, option 2 launches only while charging, and any other value
        // launches only while not charging.
        if(settings.getChargeOption()==1) {
            Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==1");
            launchWatchAfterDelay(context);
        }
        else if (settings.getChargeOption()==2) {
            if(settings.isCharging()) {
                Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==2");
                launchWatchAfterDelay(context);
            }
        }
        else
            {
            if(!settings.isCharging()){
                Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==3");
                launchWatchAfterDelay(context);
            }

        }


    }



}
