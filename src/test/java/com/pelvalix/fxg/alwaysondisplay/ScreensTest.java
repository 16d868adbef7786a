/*
 * Opens every activity declared in the manifest and checks, without any click or broadcast, that
 * each finds the views its later code looks up. Activity names come from the package manager, so
 * the first test also covers screens this document never imports. The second test opens the
 * digital and pocket clock choosers and checks that the clock preview and the Apply button have
 * height and fall inside the visible window.
 */
package com.pelvalix.fxg.alwaysondisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;

import com.pelvalix.fxg.alwaysondisplay.AppSetting.ConfigActivity_Soft;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoActivity;
import com.pelvalix.fxg.alwaysondisplay.DisplayWatch.Soft_Act_To_LounchClock;
import com.pelvalix.fxg.alwaysondisplay.MemoText.MemoTextWritingActivity;
import com.pelvalix.fxg.alwaysondisplay.WatchPocket.ClockPocket_Act_Soft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Views that the screens look up only after onCreate, when a panel opens. */
    private static final Map<String, int[]> LATER_LOOKUPS = new HashMap<>();

    static {
        // Each entry maps an activity's fully qualified class name, the same string as
        // ActivityInfo.name, to the view ids that test looks for after setup.
        LATER_LOOKUPS.put(ConfigActivity_Soft.class.getName(), new int[]{R.id.btn_upd_dok, R.id.btn_upd_dcancel,
                R.id.seekBar, R.id.txtPercentage, R.id.btn_charge1, R.id.btn_charge2, R.id.btn_charge3,
                R.id.btn_charg_cancel, R.id.btn_charg_ok, R.id.txt_charg1, R.id.txt_charg2, R.id.txt_charg3,
                R.id.rel_charge1, R.id.rel_charge2, R.id.rel_charge3});
        LATER_LOOKUPS.put(MemoTextWritingActivity.class.getName(), new int[]{R.id.edt_memo, R.id.btn_memo_cancel,
                R.id.btn_memo_apply, R.id.btn_upd_dok, R.id.btn_upd_dcancel, R.id.seekBar, R.id.txtPercentage});
        LATER_LOOKUPS.put(Soft_ChronoActivity.class.getName(), new int[]{R.id.txt_battery});
        LATER_LOOKUPS.put(Soft_Act_To_LounchClock.class.getName(), new int[]{R.id.txt_watch_memo, R.id.txt_watch_battery});
    }

    /** Every activity of the manifest opens; onCreate finds its views, and the later lookups are there. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyManifestActivityOpensWithTheViewsItsCodeLooksUp() throws Exception {
        // GET_ACTIVITIES fills the activities array from the merged manifest, so the list grows
        // and shrinks with the manifest.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Class.forName returns an unchecked Class, hence the suppressed warning; setup() runs
            // onCreate through onResume, so a missing view in onCreate fails here with an
            // exception.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name)).setup().get();
            // Activities with no entry only have to open, with nothing more to check.
            int[] ids = LATER_LOOKUPS.containsKey(info.name) ? LATER_LOOKUPS.get(info.name) : new int[0];
            for (int id : ids) {
                // The message joins the activity name with the resource entry name, for example
                // the entry name of R.id.seekBar, so a failure says which view is missing from
                // which screen.
                assertNotNull(info.name + " " + activity.getResources().getResourceEntryName(id), activity.findViewById(id));
            }
        }
        // Checked after the loop, so adding or removing a manifest activity fails the test even
        // when every screen opens.
        assertEquals(10, activities.length);
    }

    /** The banner stand-in takes no room: the digital and pocket choosers show their preview and Apply in the window. */
    @Test
    @SuppressWarnings("unchecked")
    public void clockChoosersShowPreviewAndApplyInsideTheWindow() {
        // A raw Class array, hence the unchecked warning.
        for (Class<? extends Activity> chooser : new Class[]{Soft_ChronoActivity.class, ClockPocket_Act_Soft.class}) {
            Activity screen = Robolectric.buildActivity(chooser).setup().get();
            // findByText returns null when no shown view reads "Apply", and the call to getHeight
            // then fails the test with a NullPointerException.
            for (View view : new View[]{screen.findViewById(R.id.linear_clock), TestSupport.findByText(screen.getWindow().getDecorView(), "Apply")}) {
                // Both a height above zero and a non-empty visible rectangle are needed: a view
                // can have height yet be pushed outside the window.
                assertTrue(chooser.getSimpleName(), view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()));
            }
        }
    }
}
