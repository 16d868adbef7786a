/*
 * Opens the pocket clock chooser and checks its four clock faces, its colour tint and its hands.
 * CLOCKS and TILES are paired by index: tapping TILES[i] should show only CLOCKS[i]. Apply stores
 * the chosen clock and clears the side and photo choices, while Cancel and Back restore the colour
 * that was stored when the screen opened. ClockViewPocket_Soft keeps a static colour flag, so it
 * is reset after each test.
 */
package com.pelvalix.fxg.alwaysondisplay.WatchPocket;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.background;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.clickSwatch;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import java.util.Calendar;

import com.pelvalix.fxg.alwaysondisplay.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PocketChooserTest {
    /**
     * Index order matters: tile 1, rel_digi, goes with clock5, which is why Apply below stores 5.
     */
    private static final int[] CLOCKS = {R.id.clock, R.id.clock5, R.id.clock6, R.id.clock7};
    private static final int[] TILES = {R.id.rel_digi_blue, R.id.rel_digi, R.id.rel_s7, R.id.rel_s8};
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    @After
    public void forgetPickedColour() {
        // A static field outlives the activity, so a colour picked in one test would otherwise
        // tint the faces in the next.
        ClockViewPocket_Soft.colorFilterEnabled = false;
    }

    private ClockPocket_Act_Soft open() {
        return Robolectric.buildActivity(ClockPocket_Act_Soft.class).setup().get();
    }

    @Test
    public void tilesShowTheirClockAndApplyStoresTheIdClearingSideAndPhoto() {
        prefs.setSideClockSelected(true);
        prefs.setPhotoClockEnabled(true);
        ClockPocket_Act_Soft screen = open();
        for (int tile = 0; tile < 4; tile++) {
            screen.findViewById(TILES[tile]).performClick();
            // The tapped tile takes the shadow_new_sel background, and of the four clocks only the
            // one at the same index stays visible.
            assertEquals(R.drawable.shadow_new_sel, background(screen.findViewById(TILES[tile])));
            for (int clock = 0; clock < 4; clock++) {
                assertEquals(clock == tile ? View.VISIBLE : View.GONE, screen.findViewById(CLOCKS[clock]).getVisibility());
            }
        }
        screen.findViewById(R.id.rel_digi).performClick();
        clickText(screen, "Apply");
        assertEquals(5, prefs.getPocketClock());
        assertFalse(prefs.isSideClockSelected());
        assertFalse(prefs.isPhotoClockEnabled());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void colourTintsTheFacesAndCancelAndBackRestoreIt() {
        prefs.setColor(Color.GREEN);
        ClockPocket_Act_Soft screen = open();
        screen.findViewById(R.id.ll_show_popup).performClick();
        // Swatch 2 is red; it is saved at once and applied to every face as a multiply filter.
        clickSwatch(2);
        assertEquals(Color.RED, prefs.getColor());
        for (int clock : CLOCKS) {
            // PorterDuffColorFilter compares by colour and mode, so a freshly built filter can be
            // checked against the face's filter.
            assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY),
                    ((ClockViewPocket_Soft) screen.findViewById(clock)).faceView.getColorFilter());
        }
        clickText(screen, "Cancel");
        assertEquals(Color.GREEN, prefs.getColor());

        // Reopening with pocket clock 6 checks that the stored green tints that face when the
        // screen opens.
        prefs.setPocketClock(6);
        ClockPocket_Act_Soft again = open();
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY),
                ((ClockViewPocket_Soft) again.findViewById(R.id.clock6)).faceView.getColorFilter());
        again.findViewById(R.id.ll_show_popup).performClick();
        clickSwatch(4);
        // Back must act like Cancel: the green colour and pocket clock 6 are kept.
        again.onBackPressed();
        assertEquals(Color.GREEN, prefs.getColor());
        assertEquals(6, prefs.getPocketClock());
    }

    @Test
    public void handsTurnToTheCurrentTime() {
        ClockViewPocket_Soft clock = (ClockViewPocket_Soft) open().findViewById(R.id.clock7);
        Calendar now = Calendar.getInstance();
        // The hour hand turns 30 degrees an hour plus half a degree a minute: at 3:20 that is 90 +
        // 10 = 100 degrees.
        float hour = now.get(Calendar.HOUR) * 30f + now.get(Calendar.MINUTE) * 0.5f;
        assertEquals(hour, clock.hourView.getRotation(), 1f);
        // The minute hand turns 6 degrees a minute plus 0.1 a second: at 20:30 that is 120 + 3 =
        // 123 degrees; a tolerance of 6.1 covers one minute's turn plus one second's.
        assertEquals(now.get(Calendar.MINUTE) * 6f + now.get(Calendar.SECOND) * 0.1f, clock.minuteView.getRotation(), 6.1f);
    }
}
