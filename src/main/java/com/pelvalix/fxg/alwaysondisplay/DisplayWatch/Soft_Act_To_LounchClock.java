/*
 * Full-screen watch drawn over the lock screen, with the screen kept on and set to the stored
 * brightness. onCreate picks one clock in priority order: photo fragment, then side fragment, then
 * a digital style through ClockStyleManager, then a pocket clock built here. It also registers a
 * minute-tick receiver that pushes the time into the S7 and S8 clocks, and fills in the memo and
 * battery texts. Touches go through a GestureDetector to ClockGestureListener, which calls
 * closeOverlay. The static instance lets other code reach the live watch, and onDestroy undoes
 * both the receiver and the instance.
 */
package com.pelvalix.fxg.alwaysondisplay.DisplayWatch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.PhotoWatch.Frag_Photo_Clock_Soft;
import com.pelvalix.fxg.alwaysondisplay.R;
import com.pelvalix.fxg.alwaysondisplay.SideClock.Frag_Soft_Side_Bar;
import com.pelvalix.fxg.alwaysondisplay.WatchPocket.ClockViewPocket_Soft;

import unnamed.AppPrefs;
import unnamed.ClockGestureListener;
import unnamed.ClockStyleManager;

/**
 * The watch shown while the screen is off: the photo clock if selected, else the side clock if
 * selected, else the stored clock index (0..3 digital, 4..7 pocket), with the memo and battery
 * level as the settings say. Taps close it through ClockGestureListener.
 */
public class Soft_Act_To_LounchClock extends Activity {
    /**
     * Face, hour, minute and second drawables of pocket clocks 4 to 7, as ClockPocket_Act_Soft
     * shows them.
     */
    private static final int[][] POCKET_DRAWABLES = {
            {R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec},
            {R.drawable.flat_face_red, R.drawable.flat_red_hour_hand, R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd},
            {R.drawable.custom_clock, R.drawable.custom_hour, R.drawable.custom_minute, R.drawable.flat_analog_simple_sec},
            {R.drawable.flat_face, R.drawable.flat_hour_hand, R.drawable.flat_minute_hand, R.drawable.sec_needle}};
    /**
     * Set in onCreate. It is cleared in onDestroy only while it still points at this object, so a
     * newer watch made before an older one is destroyed stays reachable.
     */
    private static Soft_Act_To_LounchClock instance;
    AppPrefs settings;
    /**
     * Holds the S7 and S8 views after showClockStyle, which updateTime needs. Both stay null for
     * the photo, side and pocket clocks.
     */
    ClockStyleManager clockStyles = new ClockStyleManager();
    GestureDetector gestureDetector;

    // The S7 and S8 clocks do not tick by themselves; they are pushed the time every minute.
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each ACTION_TIME_TICK, which the system sends at every minute change.
            updateTime();
        }
    };

    /**
     * The live watch, or null when none is showing.
     */
    public static Soft_Act_To_LounchClock getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // SHOW_WHEN_LOCKED lets the activity appear above the keyguard. KEEP_SCREEN_ON stops the
        // screen timing out while the watch shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.watch_activity);
        instance = this;
        settings = new AppPrefs(this);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The setting is a percent and the window takes a fraction, so the default 50 becomes 0.5.
        attrs.screenBrightness = settings.getBrightness() / 100f;
        getWindow().setAttributes(attrs);
        gestureDetector = new GestureDetector(this, new ClockGestureListener(this));

        LinearLayout clockContainer = (LinearLayout) findViewById(R.id.clock_container);
        // Must be 0..7. 0..3 go to ClockStyleManager and 4..7 pick a row of POCKET_DRAWABLES; 8 or
        // more would index past the four rows and throw.
        int clock = settings.getDigitalClockStyle();
        // The photo clock is tested first, so it wins even when the side clock is also selected.
        if (settings.isPhotoClockEnabled()) {
            getFragmentManager().beginTransaction().add(R.id.clock_container, Frag_Photo_Clock_Soft.newInstance()).commit();
        } else if (settings.isSideClockSelected()) {
            getFragmentManager().beginTransaction().add(R.id.clock_container, Frag_Soft_Side_Bar.newInstance()).commit();
        } else if (clock < 4) {
            clockStyles.showClockStyle(clock, clockContainer, this);
            // Pushes the time at once so the S7 or S8 clock does not wait for the first minute
            // tick.
            updateTime();
        } else {
            ClockViewPocket_Soft pocketClock = new ClockViewPocket_Soft(this);
            // Clock 4 takes row 0 and clock 7 takes row 3.
            int[] drawables = POCKET_DRAWABLES[clock - 4];
            pocketClock.setClockDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            // MULTIPLY tints only the face; the hands keep their drawn colours. With no colour
            // picked, getColor returns -1, which is opaque white, and multiplying by white leaves
            // the face as drawn.
            if (ClockViewPocket_Soft.colorFilterEnabled) {
                pocketClock.faceView.setColorFilter(new PorterDuffColorFilter(settings.getColor(), PorterDuff.Mode.MULTIPLY));
            }
            clockContainer.addView(pocketClock, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Registered for every clock type; updateTime does nothing when neither the S7 nor the S8
        // clock exists. The matching unregister is in onDestroy.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        if (settings.isMemoEnabled()) {
            TextView memo = (TextView) findViewById(R.id.txt_watch_memo);
            memo.setText(settings.getMemoText());
            memo.setTextSize(settings.getMemoSize());
            memo.setVisibility(View.VISIBLE);
        }
        if (settings.isBatteryEnabled()) {
            TextView battery = (TextView) findViewById(R.id.txt_watch_battery);
            // Read once here, so the figure stays fixed while the watch remains open.
            battery.setText(settings.getBatteryLevel() + "%");
            battery.setVisibility(View.VISIBLE);
        }
    }

    void updateTime() {
        // Each getter is null unless showClockStyle built that style.
        if (clockStyles.getS7Clock() != null) {
            clockStyles.getS7Clock().updateTime();
        }
        if (clockStyles.getS8Clock() != null) {
            clockStyles.getS8Clock().updateTime();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first. Because ClockGestureListener accepts every down
        // event, the default handler only gets events the detector declines.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Marks the watch as no longer showing and closes it.
     */
    public void closeOverlay() {
        // Cleared before finishing, so isOverlayEnabled reads false once the watch has closed.
        settings.setWatchShown(false);
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver in onCreate; a receiver left registered would leak with
        // this activity.
        unregisterReceiver(timeTickReceiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
