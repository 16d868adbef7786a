/*
 * Tests the ConstActivity home screen. Six buttons each start their own screen. switch_watch
 * stores the watch choice and starts or stops a service: ToShowWatchOnOreo at the SDK these tests
 * run on, or Service_Toshow_Watch once SDK_INT is forced below 26.
 */
package com.pelvalix.fxg.alwaysondisplay;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.nextStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.widget.Switch;

import com.pelvalix.fxg.alwaysondisplay.AppSetting.ConfigActivity_Soft;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoActivity;
import com.pelvalix.fxg.alwaysondisplay.MemoText.MemoTextWritingActivity;
import com.pelvalix.fxg.alwaysondisplay.PhotoWatch.ChooseActivityPhoto_Soft;
import com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver.Service_Toshow_Watch;
import com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver.ToShowWatchOnOreo;
import com.pelvalix.fxg.alwaysondisplay.SideClock.ActivityClockSideBar_Soft;
import com.pelvalix.fxg.alwaysondisplay.WatchPocket.ClockPocket_Act_Soft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs(app);

    private ConstActivity open() {
        return Robolectric.buildActivity(ConstActivity.class).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        ConstActivity home = open();
        // Parallel arrays: the button at index i must start the screen at index i.
        int[] buttons = {R.id.btn_open_settings, R.id.btn_open_memo, R.id.btn_open_photo, R.id.btn_open_digital,
                R.id.btn_open_pocket, R.id.btn_open_side};
        Class<?>[] screens = {ConfigActivity_Soft.class, MemoTextWritingActivity.class, ChooseActivityPhoto_Soft.class,
                Soft_ChronoActivity.class, ClockPocket_Act_Soft.class, ActivityClockSideBar_Soft.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Reads the class of the activity that this click started.
            assertEquals(screens[i].getName(), nextStartedClass(home));
        }
    }

    @Test
    public void switchStoresTheChoiceAndStartsOrStopsTheForegroundWatchService() {
        Switch watchSwitch = (Switch) open().findViewById(R.id.switch_watch);
        // Unchecked because nothing has been stored yet.
        assertFalse(watchSwitch.isChecked());
        watchSwitch.performClick();
        assertTrue(prefs.isWatchEnabled());
        // At the SDK this test runs on, turning the switch on starts ToShowWatchOnOreo.
        assertEquals(ToShowWatchOnOreo.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        watchSwitch.performClick();
        assertFalse(prefs.isWatchEnabled());
        assertEquals(ToShowWatchOnOreo.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A fresh home screen sets the switch from the stored choice.
        assertTrue(((Switch) open().findViewById(R.id.switch_watch)).isChecked() == prefs.isWatchEnabled());
    }

    @Test
    public void belowApi26TheSwitchRunsThePlainService() {
        // Stored as on, so the switch opens checked and the first click stops the service.
        prefs.setWatchEnabled(true);
        Switch watchSwitch = (Switch) open().findViewById(R.id.switch_watch);
        assertTrue(watchSwitch.isChecked());
        // SDK_INT is forced to 25 after the screen is built, so only the click path sees the lower
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            watchSwitch.performClick();
            assertEquals(Service_Toshow_Watch.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            watchSwitch.performClick();
            assertEquals(Service_Toshow_Watch.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            // Puts SDK_INT back to 35 even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
