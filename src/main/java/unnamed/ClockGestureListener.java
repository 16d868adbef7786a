/*
 * Gesture listener for the watch: it accepts every down event and, when the matching tap setting
 * is on, closes the watch through closeOverlay. The activity passed in must be a
 * Soft_Act_To_LounchClock, or the casts fail.
 */
package unnamed;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelvalix.fxg.alwaysondisplay.DisplayWatch.Soft_Act_To_LounchClock;

/**
 * Closes the watch on a single or a double tap, as the tap settings allow.
 */
public class ClockGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Activity activity;
    private final AppPrefs settings;

    public ClockGestureListener(Activity activity) {
        this.activity = activity;
        this.settings = new AppPrefs(activity);
    }

    // Every gesture starts with a down event; it must be taken for taps to be detected.
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Fires only once no second tap follows, so a double tap is never also counted as a single
        // tap.
        if (settings.isSingleTapEnabled()) {
            ((Soft_Act_To_LounchClock) activity).closeOverlay();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (settings.isDoubleTapEnabled()) {
            ((Soft_Act_To_LounchClock) activity).closeOverlay();
        }
        return true;
    }
}
