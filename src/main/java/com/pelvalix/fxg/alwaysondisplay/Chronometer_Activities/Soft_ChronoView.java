/*
 * A TextView that shows the current time in its format pattern and refreshes itself while attached
 * to a window. Each attach creates a handler and a tick; the tick formats the time and then
 * reposts itself for the next wall-clock second. Detaching sets a flag that stops the next tick
 * from updating or reposting.
 */
package com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

public class Soft_ChronoView extends TextView {
    public Calendar calendar;
    public String format = "hh:mm";
    public boolean detached = false;
    public Handler handler;
    public Runnable tickRunnable;

    public Soft_ChronoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCalendar(context);
    }

    private void initCalendar(Context context) {
        if (calendar == null)
            calendar = Calendar.getInstance();
    }

    /**
     * The new format takes effect at the next tick; no redraw is forced.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (detached)
                    return;
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The default "hh:mm" gives zero-padded 12-hour time, for example "09:05".
                setText(DateFormat.format(format, calendar));
                invalidate();
                // postAtTime works on the uptime clock, so the wait until the next wall-clock
                // second is added to uptime. When currentTimeMillis ends in 300, the tick fires
                // 700 ms later.
                final long start = SystemClock.uptimeMillis();
                // next tick lands on the start of the next wall-clock second
                long nextTime = (start + (1000 - (System.currentTimeMillis() % 1000)));
                Log.d("DigitalClock", start + "");
                Log.d("DigitalClock", nextTime + "");
                Log.d("DigitalClock", calendar.getTimeInMillis() + "");
                Soft_ChronoView.this.handler.postAtTime(tickRunnable, nextTime);
            }
        };
        // The first tick runs at once, so the text is set as soon as the view is attached.
        tickRunnable.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick that is already pending still runs once, but it returns without updating or
        // reposting.
        detached = true;
    }
}
