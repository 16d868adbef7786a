/*
 * Tests the Soft_ChronoActivity digital-clock chooser. Tapping a tile highlights it and puts a
 * preview as the first child of linear_clock. Apply stores the style and clears the photo and side
 * clock flags. The colour dialog opened from ll_show_popup writes the text colour. Cancel and Back
 * put back the colour the screen opened with and leave the stored style unchanged.
 */
package com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.background;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.clickDialogButton;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.clickSwatch;
import static com.pelvalix.fxg.alwaysondisplay.TestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPrefs;
import unnamed.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class DigitalChooserTest {
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    /**
     * Builds a new activity each call, so it reads the prefs as they stand at that moment.
     */
    private Soft_ChronoActivity open() {
        return Robolectric.buildActivity(Soft_ChronoActivity.class).setup().get();
    }

    /**
     * Taps a tile, checks it got the selected background, and returns the preview view that the
     * tap put in linear_clock.
     */
    private View previewAfterTapping(Soft_ChronoActivity screen, int tile) {
        screen.findViewById(tile).performClick();
        assertEquals(R.drawable.shadow_new_sel, background(screen.findViewById(tile)));
        return ((LinearLayout) screen.findViewById(R.id.linear_clock)).getChildAt(0);
    }

    @Test
    public void tilesPreviewTheirStyleAndApplyStoresItClearingPhotoAndSide() {
        // Both flags are set before opening so that Apply can be seen clearing them.
        prefs.setPhotoClockEnabled(true);
        prefs.setSideClockSelected(true);
        Soft_ChronoActivity screen = open();
        assertTrue(previewAfterTapping(screen, R.id.rel_s7) instanceof SoftChrononote9);
        // The rel_s7 preview hides the date line, and the rel_s8 preview shows it again.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_date).getVisibility());
        assertTrue(previewAfterTapping(screen, R.id.rel_s8) instanceof SoftChronoNote8);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_date).getVisibility());
        assertEquals(Color.rgb(64, 160, 255), ((TextView) previewAfterTapping(screen, R.id.rel_digi_blue)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((Soft_ChronoView) previewAfterTapping(screen, R.id.rel_digi)).getCurrentTextColor());

        // The last tile tapped was rel_digi, and Apply stores it as style 2.
        clickText(screen, "Apply");
        assertEquals(2, prefs.getDigitalClockStyle());
        assertFalse(prefs.isPhotoClockEnabled());
        assertFalse(prefs.isSideClockSelected());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void colourDialogSwatchDefaultOkAndCancel() {
        Soft_ChronoActivity screen = open();
        View popup = screen.findViewById(R.id.ll_show_popup);
        popup.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        // Picking swatch 2 stores red at once, closes the dialog and tints rel_digi_col, with no
        // OK needed.
        clickSwatch(2);
        assertEquals(Color.RED, prefs.getTextColor());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Color.RED, ((ColorDrawable) screen.findViewById(R.id.rel_digi_col).getBackground()).getColor());

        popup.performClick();
        // Cancel closes the dialog and keeps the colour already stored.
        clickDialogButton("Cancel");
        assertEquals(Color.RED, prefs.getTextColor());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        popup.performClick();
        // Default resets the stored colour to white.
        clickDialogButton("Default");
        assertEquals(Color.WHITE, prefs.getTextColor());
        popup.performClick();
        // This pick is overwritten by Ok in the next dialog, so the final white comes from that
        // dialog.
        clickSwatch(3);
        popup.performClick();
        // a new dialog's selection is its first swatch
        clickDialogButton("Ok");
        assertEquals(Color.WHITE, prefs.getTextColor());
    }

    @Test
    public void cancelAndBackRestoreTheEntryColourAndKeepTheStyle() {
        // A non-default entry colour, so the restore can be told apart from a reset.
        prefs.setTextColor(Color.GREEN);
        Soft_ChronoActivity screen = open();
        screen.findViewById(R.id.rel_s7).performClick();
        screen.findViewById(R.id.ll_show_popup).performClick();
        clickSwatch(2);
        clickText(screen, "Cancel");
        assertEquals(Color.GREEN, prefs.getTextColor());
        // 1 is what the store reports when no style was set, so Cancel did not save the tapped
        // rel_s7 tile.
        assertEquals(1, prefs.getDigitalClockStyle());
        assertTrue(screen.isFinishing());

        Soft_ChronoActivity again = open();
        again.findViewById(R.id.ll_show_popup).performClick();
        clickSwatch(2);
        // Back behaves like Cancel: it puts back green and finishes.
        again.onBackPressed();
        assertEquals(Color.GREEN, prefs.getTextColor());
        assertTrue(again.isFinishing());
    }
}
