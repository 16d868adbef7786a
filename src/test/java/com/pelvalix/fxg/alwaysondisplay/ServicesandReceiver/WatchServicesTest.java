/*
 * Starts the watch services under Robolectric and checks when a screen-off broadcast makes them
 * launch the watch activity. AsyncTask work runs inline on the calling thread and the main looper
 * is advanced by hand, so the two-second launch delay and the lock timeout can be stepped through
 * exactly. Each test starts a service, changes one rule in AppPrefs (battery mode, call, charge
 * option, lock) and reads the next started activity to see whether the watch came up.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.idle;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.pelvalix.fxg.alwaysondisplay.DisplayWatch.Soft_Act_To_LounchClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.Executor;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class WatchServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs(app);

    @Before
    public void setUp() {
        // runs the services' registering task at once
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Sends a sticky battery level of 80, so a service that reads the battery on start sees a
        // high level unless a test lowers it.
        sendBattery(80);
    }

    @After
    public void tearDown() {
        // Restores Robolectric's own AsyncTask executor, so the inline one does not carry into
        // other test classes.
        ShadowPausedAsyncTask.reset();
    }

    private ServiceController<? extends Service> start(Class<? extends Service> service) {
        // startCommand(0, 1) passes no flags and start id 1, the way the system starts a service
        // for the first time; the idle then runs any posted registration.
        ServiceController<? extends Service> controller = Robolectric.buildService(service).create().startCommand(0, 1);
        idle();
        return controller;
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    private void waitFor(long millis) {
        // Moves the paused main looper's clock forward and runs every task due by then, for
        // example the launch posted two seconds after screen off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Turns the screen off and tells whether the watch was launched two seconds later. */
    private boolean watchShownAfterScreenOff() {
        screen(Intent.ACTION_SCREEN_OFF);
        waitFor(2000);
        return launchedWatch();
    }

    private boolean launchedWatch() {
        // getNextStartedActivity removes the intent it returns, so each call sees only launches
        // after the previous check.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && Soft_Act_To_LounchClock.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void oreoServiceLaunchesTheWatchTwoSecondsAfterTheScreenGoesOff() {
        ServiceController<? extends Service> service = start(ToShowWatchOnOreo.class);
        // The Oreo service must go foreground with notification id 1 before it can keep running.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        screen(Intent.ACTION_SCREEN_OFF);
        // At 1999 ms nothing has launched and the overlay flag is still off; one more millisecond
        // reaches the 2000 ms delay.
        waitFor(1999);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(prefs.isOverlayEnabled());
        waitFor(1);
        Intent watch = shadowOf(app).getNextStartedActivity();
        assertEquals(Soft_Act_To_LounchClock.class.getName(), watch.getComponent().getClassName());
        // NEW_TASK is required because the launch comes from a service, which has no activity
        // task.
        assertTrue((watch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(prefs.isOverlayEnabled());
    }

    @Test
    public void plainServiceLaunchesTheWatchUntilItIsDestroyed() {
        ServiceController<? extends Service> service = start(Service_Toshow_Watch.class);
        assertTrue(watchShownAfterScreenOff());
        service.destroy();
        // After destroy, the screen-off receiver no longer acts, so no watch starts.
        assertFalse(watchShownAfterScreenOff());
    }

    @Test
    public void batteryModeKeepsTheWatchOffAtLowBattery() {
        start(Service_Toshow_Watch.class);
        // With battery mode off, a level of 20 still shows the watch; once the mode is on, 20
        // blocks it, and after the level rises to 31 the watch shows again.
        sendBattery(20);
        assertTrue(watchShownAfterScreenOff());
        prefs.setBatteryModeEnabled(true);
        assertFalse(watchShownAfterScreenOff());
        sendBattery(31);
        assertTrue(watchShownAfterScreenOff());
    }

    @Test
    public void noWatchDuringACall() {
        start(Service_Toshow_Watch.class);
        prefs.setCalling(true);
        assertFalse(watchShownAfterScreenOff());
    }

    @Test
    public void chargeOptionChoosesChargingOrBattery() {
        start(Service_Toshow_Watch.class);
        // Option 2 shows the watch only while charging and option 3 only while not charging; the
        // flag is flipped each time to prove both sides.
        prefs.setChargeOption(2);
        assertFalse(watchShownAfterScreenOff());
        prefs.setCharging(true);
        assertTrue(watchShownAfterScreenOff());
        prefs.setChargeOption(3);
        assertFalse(watchShownAfterScreenOff());
        prefs.setCharging(false);
        assertTrue(watchShownAfterScreenOff());
    }

    @Test
    public void lockRuleWaitsForTheLockTimeoutAndScreenOnCancels() {
        start(Service_Toshow_Watch.class);
        prefs.setLockedEnabled(true);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Secure keyguard in restricted input mode means the device is already locked, so the
        // watch comes up after the usual two seconds.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        assertTrue(watchShownAfterScreenOff());

        shadowOf(keyguard).setinRestrictedInputMode(false);
        // Not locked yet, with a lock timeout of 5000 ms: the service must wait for the lock
        // before the two-second delay.
        Settings.Secure.putInt(app.getContentResolver(), "lock_screen_lock_after_timeout", 5000);
        screen(Intent.ACTION_SCREEN_OFF);
        waitFor(4000);
        // A screen-on broadcast 4 s into the wait cancels it; 4 s later, 8 s after screen off,
        // still no watch has launched.
        screen(Intent.ACTION_SCREEN_ON);
        waitFor(4000);
        assertFalse(launchedWatch());

        screen(Intent.ACTION_SCREEN_OFF);
        // 5000 ms timeout plus 2000 ms delay is 7000 ms: nothing has launched at 5 s, and the
        // watch starts by 7 s.
        waitFor(5000);
        assertFalse(launchedWatch());
        waitFor(2000);
        assertTrue(launchedWatch());
    }
}
