/*
 * Opens the side clock chooser and checks how its controls write AppPrefs and restyle the left and
 * right previews. The side switch is saved on the click, while a colour picked from the swatch
 * dialog is saved at once and then kept by Apply or undone by Cancel. The last test checks that
 * the battery text follows the sticky battery broadcast, both at opening and later.
 */
package com.pelvalix.fxg.alwaysondisplay.SideClock;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.background;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.clickSwatch;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.clickText;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SideChooserTest {
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    private ActivityClockSideBar_Soft open() {
        return Robolectric.buildActivity(ActivityClockSideBar_Soft.class).setup().get();
    }

    private String text(ActivityClockSideBar_Soft screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void sideSwitchIsStoredAtOnce() {
        ActivityClockSideBar_Soft screen = open();
        // Position 0 shows only the left preview; each tap on ll_pos flips between 0 and 1 and
        // swaps which preview is visible.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_right).getVisibility());
        screen.findViewById(R.id.ll_pos).performClick();
        assertEquals(1, prefs.getSidePosition());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_right).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_left).getVisibility());
        // In position 1 the arrow's background is loaded from right_move.
        assertEquals(R.drawable.right_move, background(screen.findViewById(R.id.iv_pos)));
        screen.findViewById(R.id.ll_pos).performClick();
        assertEquals(0, prefs.getSidePosition());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_left).getVisibility());
    }

    @Test
    public void colourRestylesBothClocksApplySelectsTheSideClockAndCancelRestoresTheColour() {
        // Starts from green with the photo clock on, so the test can see the colour change and
        // Apply turn the photo clock off.
        prefs.setColor(Color.GREEN);
        prefs.setPhotoClockEnabled(true);
        ActivityClockSideBar_Soft screen = open();
        screen.findViewById(R.id.rel_color).performClick();
        // Swatch 2 sits in row 0, column 2 of the five-column grid, and the test expects it to be
        // red.
        clickSwatch(2);
        assertEquals(Color.RED, prefs.getColor());
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.DigitalClockl)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.DigitalClockr)).getCurrentTextColor());
        // The left and right battery icons must carry the same colour filter once the colour is
        // picked.
        assertEquals(((ImageView) screen.findViewById(R.id.img_batteryl)).getColorFilter(), ((ImageView) screen.findViewById(R.id.img_battery)).getColorFilter());
        clickText(screen, "Apply");
        assertTrue(prefs.isSideClockSelected());
        assertFalse(prefs.isPhotoClockEnabled());
        assertTrue(screen.isFinishing());

        ActivityClockSideBar_Soft again = open();
        again.findViewById(R.id.rel_color).performClick();
        // Swatch 4 is saved the moment it is tapped; Cancel must put back red, the colour stored
        // when this screen opened, not the green of the first screen.
        clickSwatch(4);
        clickText(again, "Cancel");
        assertEquals(Color.RED, prefs.getColor());
        assertTrue(again.isFinishing());
    }

    @Test
    public void batteryTextShowsTheBroadcastLevel() {
        // Sent as a sticky broadcast before the screen opens, so the screen reads 42 when it
        // registers its receiver.
        sendBattery(42);
        ActivityClockSideBar_Soft screen = open();
        assertEquals("42%", text(screen, R.id.txt_battery));
        assertEquals("42%", text(screen, R.id.txt_batteryl));
        sendBattery(17);
        // A later broadcast updates the already open screen without reopening it.
        assertEquals("17%", text(screen, R.id.txt_batteryl));
    }
}
