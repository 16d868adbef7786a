/*
 * Robolectric tests that drive the ConfigActivity_Soft settings screen by clicking its views, then
 * check that the stored AppPrefs values and the drawables follow. Each test builds a fresh
 * activity. The test's AppPrefs wraps the same application context the activity uses, so it reads
 * what the clicks wrote. Shadows fake the system state the screen depends on: the list of running
 * services for the notification toggle, and the write-settings app-op for the brightness panel.
 */
package com.pelvalix.fxg.alwaysondisplay.AppSetting;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.R;
import com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver.NotiListnerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs(context);

    /**
     * Lets one helper check different boolean prefs; each toggle passes an anonymous class that
     * calls its own getter.
     */
    private interface Flag {
        boolean get(AppPrefs prefs);
    }

    /**
     * Clicks the button twice and expects on, then off, so each flag must start false in a fresh
     * test; after every click it checks both the stored value and the button's drawable.
     */
    private void assertToggles(ConfigActivity_Soft screen, int id, Flag flag) {
        View button = screen.findViewById(id);
        for (boolean expected : new boolean[]{true, false}) {
            button.performClick();
            assertEquals(expected, flag.get(prefs));
            // Expects a drawable resource id, so the button image must be set from toggle_on or
            // toggle_off.
            assertEquals(expected ? R.drawable.toggle_on : R.drawable.toggle_off, background(button));
        }
    }

    @Test
    public void eachToggleFlipsItsStoredFlagAndImage() {
        // setup() runs the activity through create, start and resume, so its click listeners are
        // in place.
        ConfigActivity_Soft screen = Robolectric.buildActivity(ConfigActivity_Soft.class).setup().get();
        assertToggles(screen, R.id.btn_single_tap, new Flag() { public boolean get(AppPrefs p) { return p.isSingleTapEnabled(); } });
        assertToggles(screen, R.id.btn_double_tap, new Flag() { public boolean get(AppPrefs p) { return p.isDoubleTapEnabled(); } });
        assertToggles(screen, R.id.btn_filing, new Flag() { public boolean get(AppPrefs p) { return p.isFilingEnabled(); } });
        assertToggles(screen, R.id.btn_battery, new Flag() { public boolean get(AppPrefs p) { return p.isBatteryEnabled(); } });
        assertToggles(screen, R.id.btn_batterymod, new Flag() { public boolean get(AppPrefs p) { return p.isBatteryModeEnabled(); } });
        assertToggles(screen, R.id.btn_locked, new Flag() { public boolean get(AppPrefs p) { return p.isLockedEnabled(); } });
    }

    @Test
    public void listenerTogglesAskForTheGrantUntilTheListenerRuns() {
        // Keeps the controller so the activity can be paused and resumed later to re-run its
        // resume checks.
        ActivityController<ConfigActivity_Soft> controller = Robolectric.buildActivity(ConfigActivity_Soft.class).setup();
        ConfigActivity_Soft screen = controller.get();
        // No service is reported running yet, so the click sends the user to notification-listener
        // settings instead of setting the flag.
        screen.findViewById(R.id.btn_noti).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(prefs.isNotificationEnabled());

        // Fakes NotiListnerService as running by putting it in the ActivityManager shadow's
        // service list.
        ActivityManager.RunningServiceInfo listener = new ActivityManager.RunningServiceInfo();
        listener.service = new ComponentName(context, NotiListnerService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(listener));
        // The screen notices the running listener only on resume, which is when it turns the flag
        // and the drawable on.
        controller.pause().resume();
        assertTrue(prefs.isNotificationEnabled());
        assertEquals(R.drawable.toggle_on, background(screen.findViewById(R.id.btn_noti)));

        // Music control can be turned on while the listener counts as running.
        screen.findViewById(R.id.btn_music_controll).performClick();
        assertTrue(prefs.isMusicControlEnabled());
        // With the listener still running, a second click turns notifications off without opening
        // the settings again.
        screen.findViewById(R.id.btn_noti).performClick();
        assertFalse(prefs.isNotificationEnabled());
        assertEquals(R.drawable.toggle_off, background(screen.findViewById(R.id.btn_noti)));
    }

    @Test
    public void brightnessPanelNeedsWriteAccessFloorsAt20AndStoresThePercentOnOk() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies write-settings access, so the brightness button asks for the grant
        // and leaves the panel hidden.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        ConfigActivity_Soft screen = Robolectric.buildActivity(ConfigActivity_Soft.class).setup().get();
        screen.findViewById(R.id.btn_brightness).performClick();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_brightness).getVisibility());

        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // 204 of the 0 to 255 system range appears as 204*100/255 = 80 %.
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", 204);
        screen.findViewById(R.id.btn_brightness).performClick();
        assertEquals("80 %", ((TextView) screen.findViewById(R.id.txtPercentage)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_brightness).getVisibility());
        // OK stores the percent that was shown, without changing it.
        screen.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(80, prefs.getBrightness());
        screen.findViewById(R.id.btn_brightness).performClick();
        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBar);
        // Progress 5 is shown as 7 %, which matches 20*100/255 = 7 in integer division, that is,
        // the floor of 20 applied before the percent is worked out.
        bar.setProgress(5);
        assertEquals("7 %", ((TextView) screen.findViewById(R.id.txtPercentage)).getText().toString());
        // setProgress does not fire onStopTrackingTouch, so the listener is called directly, and
        // that is what writes the system setting.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(20, Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1));
        // Dragging changes only the system brightness; the stored pref keeps 80 until OK is
        // pressed.
        assertEquals(80, prefs.getBrightness());
        screen.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(7, prefs.getBrightness());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_brightness).getVisibility());
    }

    @Test
    public void chargePanelShowsTheStoredOptionAndOnlyOkStoresTheTappedOne() {
        // Stored before the screen is built, so the panel opens with option 2 marked.
        prefs.setChargeOption(2);
        ConfigActivity_Soft screen = Robolectric.buildActivity(ConfigActivity_Soft.class).setup().get();
        screen.findViewById(R.id.btn_charg_opt).performClick();
        assertEquals(R.drawable.cb_on, background(screen.findViewById(R.id.btn_charge2)));
        assertEquals(R.drawable.cb_off, background(screen.findViewById(R.id.btn_charge1)));
        // The selected option's label is tinted linecolor as well as checked.
        assertEquals(context.getResources().getColor(R.color.linecolor), ((TextView) screen.findViewById(R.id.txt_charg2)).getCurrentTextColor());

        // Tapping a row moves the checkmark at once, but Cancel discards the move.
        screen.findViewById(R.id.rel_charge3).performClick();
        assertEquals(R.drawable.cb_on, background(screen.findViewById(R.id.btn_charge3)));
        screen.findViewById(R.id.btn_charg_cancel).performClick();
        assertEquals(2, prefs.getChargeOption());

        screen.findViewById(R.id.btn_charg_opt).performClick();
        // OK with no tap stores the panel's starting selection, which is the stored value.
        screen.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(2, prefs.getChargeOption());

        screen.findViewById(R.id.btn_charg_opt).performClick();
        screen.findViewById(R.id.rel_charge3).performClick();
        screen.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, prefs.getChargeOption());
        // OK also hides the panel.
        assertEquals(View.GONE, screen.findViewById(R.id.rel_charg_opt).getVisibility());
    }
}
