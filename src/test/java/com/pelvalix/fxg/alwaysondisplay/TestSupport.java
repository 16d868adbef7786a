/*
 * Shares helpers for the Robolectric screen tests: finding shown views by their text, clicking
 * them, reading a background's source resource, sending battery levels and tapping colour
 * swatches. Every helper that clicks or broadcasts then idles the main looper, so the effects are
 * done when it returns.
 */
package com.pelvalix.fxg.alwaysondisplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Small lookups the screen tests share. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The first shown view under root whose text is exactly text. */
    public static View findByText(View root, String text) {
        // The text must match exactly, with contentEquals against the view's CharSequence, and the
        // view must be shown, so a hidden "Apply" elsewhere in the tree is skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth first in child order, so the first match in layout order wins; null means no
            // shown match, and the callers below then fail with a NullPointerException.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void clickText(Activity activity, String text) {
        findByText(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** The drawable resource a view's background was loaded from. */
    public static int background(View view) {
        // The drawable's shadow records which resource id it was inflated from, so tests compare
        // against R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Sends the sticky battery broadcast that the system keeps. */
    public static void sendBattery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sticky, so receivers registered later still get the last level, as when a screen opens
        // after the broadcast.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        idle();
    }

    public static String nextStartedClass(Activity activity) {
        // Takes the next queued start off the list, or returns null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the swatch at position in the colour dialog that is showing (five columns). */
    public static void clickSwatch(int position) {
        // The dialog's content holds one grid made of rows of five swatches: position 7 is row 7 /
        // 5 = 1, column 7 % 5 = 2.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) grid.getChildAt(position / 5)).getChildAt(position % 5).performClick();
        idle();
    }

    /** Taps the button with that text in the dialog that is showing. */
    public static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findByText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }
}
