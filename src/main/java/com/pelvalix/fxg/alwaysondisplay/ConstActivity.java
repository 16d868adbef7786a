/*
 * Home screen. onCreate loads the shared settings, links six buttons to their screens through
 * openOnClick, and sets the watch switch from the stored flag. Flipping the switch first stores
 * the new flag. It then starts or stops the watch service: the plain service below API 26 and the
 * foreground one from 26 on.
 */
package com.pelvalix.fxg.alwaysondisplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.pelvalix.fxg.alwaysondisplay.AppSetting.ConfigActivity_Soft;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoActivity;
import com.pelvalix.fxg.alwaysondisplay.MemoText.MemoTextWritingActivity;
import com.pelvalix.fxg.alwaysondisplay.PhotoWatch.ChooseActivityPhoto_Soft;
import com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver.Service_Toshow_Watch;
import com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver.ToShowWatchOnOreo;
import com.pelvalix.fxg.alwaysondisplay.SideClock.ActivityClockSideBar_Soft;
import com.pelvalix.fxg.alwaysondisplay.WatchPocket.ClockPocket_Act_Soft;

import unnamed.AppPrefs;

/**
 * Home screen: opens each settings screen, and its switch turns the watch service on or off.
 */
public class ConstActivity extends Activity {
    /**
     * Whether the choosers set up their interstitial ads.
     */
    public static boolean adsEnabled = true;
    /**
     * Made in onCreate. The switch listener reads and writes through it, so it has to exist before
     * any toggle can arrive.
     */
    AppPrefs settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        settings = new AppPrefs(this);
        openOnClick(R.id.btn_open_settings, ConfigActivity_Soft.class);
        openOnClick(R.id.btn_open_memo, MemoTextWritingActivity.class);
        openOnClick(R.id.btn_open_photo, ChooseActivityPhoto_Soft.class);
        openOnClick(R.id.btn_open_digital, Soft_ChronoActivity.class);
        openOnClick(R.id.btn_open_pocket, ClockPocket_Act_Soft.class);
        openOnClick(R.id.btn_open_side, ActivityClockSideBar_Soft.class);

        Switch watchSwitch = (Switch) findViewById(R.id.switch_watch);
        // Set before the listener is attached, so showing the stored state does not start or stop
        // a service.
        watchSwitch.setChecked(settings.isWatchEnabled());
        watchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Stored at every API level before the service call, so the switch shows the same
                // state the next time this screen opens.
                settings.setWatchEnabled(checked);
                // Below API 26 a plain service may run in the background; from 26 it has to be a
                // foreground service.
                if (Build.VERSION.SDK_INT < 26) {
                    Intent service = new Intent(ConstActivity.this, Service_Toshow_Watch.class);
                    if (checked) {
                        startService(service);
                    } else {
                        stopService(service);
                    }
                } else {
                    Intent service = new Intent(ConstActivity.this, ToShowWatchOnOreo.class);
                    if (checked) {
                        startForegroundService(service);
                    } else {
                        // Stops the same class that the checked branch started; stopping the other
                        // class would leave this one running.
                        stopService(service);
                    }
                }
            }
        });
    }

    /**
     * Opens the given activity class when the view with this id is clicked. The class is final so
     * the anonymous listener can capture it. An id missing from the layout makes findViewById
     * return null and this line throw.
     */
    private void openOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ConstActivity.this, screen));
            }
        });
    }
}
