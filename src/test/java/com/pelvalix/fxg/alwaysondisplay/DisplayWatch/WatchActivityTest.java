/*
 * Tests the full-screen watch Soft_Act_To_LounchClock. It chooses what to put in clock_container
 * from the prefs: the photo clock first, then the side clock, and otherwise a style index 0 to 7.
 * Styles 0 to 3 are digital views and 4 to 7 are pocket faces. Taps close it as the tap settings
 * say, and closing clears the overlay flag. Memo, battery and brightness follow the prefs, and a
 * static instance lives as long as the activity.
 */
package com.pelvalix.fxg.alwaysondisplay.DisplayWatch;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.SoftChronoNote8;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.SoftChrononote9;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoView;
import com.pelvalix.fxg.alwaysondisplay.PhotoWatch.Frag_Photo_Clock_Soft;
import com.pelvalix.fxg.alwaysondisplay.R;
import com.pelvalix.fxg.alwaysondisplay.SideClock.Frag_Soft_Side_Bar;
import com.pelvalix.fxg.alwaysondisplay.WatchPocket.ClockViewPocket_Soft;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {
    /**
     * Holds the photo file, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    /**
     * Callers destroy each controller, so the static instance is cleared before the next watch
     * opens.
     */
    private ActivityController<Soft_Act_To_LounchClock> open() {
        return Robolectric.buildActivity(Soft_Act_To_LounchClock.class).setup();
    }

    private View clockOf(Soft_Act_To_LounchClock watch) {
        return ((LinearLayout) watch.findViewById(R.id.clock_container)).getChildAt(0);
    }

    @Test
    public void showsTheStoredDigitalStyleOrPocketClock() {
        // Styles 0 to 3 are checked by view class; styles 4 to 7 by the drawable resource the
        // pocket clock's faceView was created from.
        Class<?>[] digital = {SoftChrononote9.class, SoftChronoNote8.class, Soft_ChronoView.class, Soft_ChronoView.class};
        int[] faces = {R.drawable.flat_analog_simple_clock, R.drawable.flat_face_red, R.drawable.custom_clock, R.drawable.flat_face};
        for (int clock = 0; clock < 8; clock++) {
            prefs.setDigitalClockStyle(clock);
            ActivityController<Soft_Act_To_LounchClock> controller = open();
            View shown = clockOf(controller.get());
            if (clock < 4) {
                assertEquals(digital[clock], shown.getClass());
            } else {
                assertEquals(faces[clock - 4], shadowOf(((ClockViewPocket_Soft) shown).faceView.getDrawable()).getCreatedFromResId());
            }
            // Style 0 must have filled in the hour text during setup.
            if (clock == 0) {
                assertFalse(((TextView) shown.findViewById(R.id.digital_hour)).getText().toString().isEmpty());
            }
            // Destroyed before the next style so only one watch exists at a time.
            controller.destroy();
        }
    }

    /**
     * Sends a down and an up 10 ms apart at (100,100), then runs the main looper 100 ms ahead so
     * that callbacks posted in that window run.
     */
    private void tap(Soft_Act_To_LounchClock watch) {
        long now = SystemClock.uptimeMillis();
        watch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        watch.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps once, or twice in quick succession, and tells whether that closed the watch. */
    private boolean closedBy(int taps) {
        // The flag is set after open, so it checks what the taps do to it, not what opening does.
        ActivityController<Soft_Act_To_LounchClock> controller = open();
        prefs.setWatchShown(true);
        for (int i = 0; i < taps; i++) {
            tap(controller.get());
        }
        // 500 ms more outlasts Android's double-tap timeout, so a pending single-tap confirmation
        // has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        boolean closed = controller.get().isFinishing();
        // setWatchShown and isOverlayEnabled read as one stored flag here: it stays set while the
        // watch remains and is cleared when the watch closes.
        assertEquals(closed, !prefs.isOverlayEnabled());
        controller.destroy();
        return closed;
    }

    @Test
    public void tapsCloseTheWatchAsTheTapSettingsSay() {
        // With neither tap setting on, no tap closes the watch.
        assertFalse(closedBy(1));
        assertFalse(closedBy(2));
        prefs.setSingleTapEnabled(true);
        assertTrue(closedBy(1));
        // Two quick taps count as a double tap, not as single taps, so single-tap closing does not
        // fire.
        assertFalse(closedBy(2));
        prefs.setSingleTapEnabled(false);
        prefs.setDoubleTapEnabled(true);
        assertFalse(closedBy(1));
        assertTrue(closedBy(2));
    }

    @Test
    public void photoThenSideClockComeBeforeTheClockIndex() throws Exception {
        prefs.setSideClockSelected(true);
        // Position 1 shows the right strip and hides the left one.
        prefs.setSidePosition(1);
        // Single tap is turned on so that a tap can show the side clock passing touches on.
        prefs.setSingleTapEnabled(true);
        ActivityController<Soft_Act_To_LounchClock> controller = open();
        // The side clock takes the container ahead of the stored digital style.
        assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.clock_container) instanceof Frag_Soft_Side_Bar);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_right).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_left).getVisibility());
        // the side clock's own touch listener hands taps to ClockGestureListener
        tap(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(controller.get().isFinishing());
        controller.destroy();

        File photo = folder.newFile("photo.png");
        // Writes a real 40x30 PNG so the photo clock has a file it can decode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.setImagePath(photo.getAbsolutePath());
        // The side clock is still selected, so the photo fragment showing proves the photo clock
        // comes first.
        prefs.setPhotoClockEnabled(true);
        controller = open();
        assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.clock_container) instanceof Frag_Photo_Clock_Soft);
        // the photo's view leaves taps to the fragment's ClockGestureListener
        tap(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void memoBatteryAndBrightnessFollowTheSettings() {
        ActivityController<Soft_Act_To_LounchClock> controller = open();
        assertEquals(View.GONE, controller.get().findViewById(R.id.txt_watch_memo).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.txt_watch_battery).getVisibility());
        // With nothing stored, memo and battery are hidden and the window brightness is 0.5.
        assertEquals(0.5f, controller.get().getWindow().getAttributes().screenBrightness, 0.001f);
        controller.destroy();

        prefs.setMemoEnabled(true);
        prefs.setMemoText("Call the plumber");
        prefs.setMemoSize(40);
        prefs.setBatteryEnabled(true);
        prefs.setBrightness(80);
        // Sent before the watch opens, so the activity must pick up the level when it starts and
        // show it as 64%.
        sendBattery(64);
        Soft_Act_To_LounchClock watch = open().get();
        TextView memo = (TextView) watch.findViewById(R.id.txt_watch_memo);
        assertEquals("Call the plumber", memo.getText().toString());
        // The memo size is applied in sp, so 40 is compared after conversion to pixels.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, watch.getResources().getDisplayMetrics()), memo.getTextSize(), 0.01f);
        assertEquals("64%", ((TextView) watch.findViewById(R.id.txt_watch_battery)).getText().toString());
        assertEquals(View.VISIBLE, watch.findViewById(R.id.txt_watch_battery).getVisibility());
        // Stored brightness 80 becomes window brightness 80/100 = 0.8.
        assertEquals(0.8f, watch.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void instanceLivesWithTheWatchAndCloseOverlayClearsShowing() {
        ActivityController<Soft_Act_To_LounchClock> controller = open();
        // getInstance returns the live activity while it exists and null once it has been
        // destroyed.
        assertSame(controller.get(), Soft_Act_To_LounchClock.getInstance());
        prefs.setWatchShown(true);
        // closeOverlay both finishes the watch and clears the overlay flag.
        Soft_Act_To_LounchClock.getInstance().closeOverlay();
        assertTrue(controller.get().isFinishing());
        assertFalse(prefs.isOverlayEnabled());
        controller.destroy();
        assertNull(Soft_Act_To_LounchClock.getInstance());
    }
}
