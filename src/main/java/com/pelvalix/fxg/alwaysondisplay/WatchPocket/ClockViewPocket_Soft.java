/*
 * Analog clock view that stacks four full-size images in a FrameLayout. The constructor adds them
 * in order, so the face is at the bottom and the second hand on top. A Runnable turns the hands
 * from the calendar time and reposts itself every second. Attaching to a window starts the loop
 * and detaching removes it, so it runs only while the view is shown.
 */
package com.pelvalix.fxg.alwaysondisplay.WatchPocket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Calendar;

/**
 * Analog clock of four stacked images: face, hour, minute and second hand. While attached, the
 * hands turn to the current time once a second.
 */
public class ClockViewPocket_Soft extends FrameLayout {
    /**
     * Set once a colour has been picked for the faces in this process.
     */
    public static boolean colorFilterEnabled = false;
    /**
     * Public so the watch activity can tint the face alone.
     */
    public ImageView faceView;
    ImageView hourView, minuteView, secondView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR), minute = now.get(Calendar.MINUTE), second = now.get(Calendar.SECOND);
            // The 12-hour value turns 30° per hour plus 0.5° per minute; at 3:30 that is 90 + 15 =
            // 105°.
            hourView.setRotation(hour * 30f + minute * 0.5f);
            // 6° per minute plus 0.1° per second, so the hand creeps between minutes; at 30 min 30
            // s that is 180 + 3 = 183°.
            minuteView.setRotation(minute * 6f + second * 0.1f);
            secondView.setRotation(second * 6f);
            // Posted on this view's queue; removeCallbacks in onDetachedFromWindow ends the loop.
            postDelayed(this, 1000);
        }
    };

    public ClockViewPocket_Soft(Context context) {
        this(context, null);
    }

    public ClockViewPocket_Soft(Context context, AttributeSet attrs) {
        super(context, attrs);
        faceView = addLayer(context);
        hourView = addLayer(context);
        minuteView = addLayer(context);
        secondView = addLayer(context);
    }

    /**
     * Each layer fills the frame and keeps its aspect ratio. Same-size images therefore share one
     * centre, which is the default pivot for setRotation.
     */
    private ImageView addLayer(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return image;
    }

    public void setClockDrawables(int face, int hour, int minute, int second) {
        faceView.setImageResource(face);
        hourView.setImageResource(hour);
        minuteView.setImageResource(minute);
        secondView.setImageResource(second);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once right away so the hands are correct on the first frame, then keeps reposting
        // itself.
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
