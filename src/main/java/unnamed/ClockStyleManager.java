/*
 * Builds the digital clock views. showClockStyle clears the target layout, reads the stored colour
 * and battery level, and adds the clock for the style with the day-and-date text. The S7 and S8
 * views are kept in fields so the caller can push the time to them; views of the other styles are
 * not kept.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;

import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.SoftChronoNote8;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.SoftChrononote9;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Puts one of the four digital clock styles into a layout: 0 S7, 1 S8, 2 digi, 3 digi blue.
 */
public class ClockStyleManager {
    /**
     * Set only by style 0 and never cleared here, so it keeps its view across later calls.
     */
    private SoftChrononote9 s7Clock;
    private SoftChronoNote8 s8Clock;

    /**
     * Replaces the layout's content with the clock for the style, in the stored colour and with
     * the date filled in. The S7 and S8 clocks show the time once their updateTime is called.
     */
    public void showClockStyle(int style, LinearLayout into, Activity activity) {
        AppPrefs settings = new AppPrefs(activity);
        // Weekday abbreviation, a comma with no space, then a two-digit day and the full month
        // name, in the default locale.
        String date = new SimpleDateFormat("EE").format(new Date()) + "," + new SimpleDateFormat("dd MMMM").format(new Date());
        // Cleared first so the layout holds only one clock.
        into.removeAllViews();
        if (style == 0) {
            s7Clock = new SoftChrononote9(activity, null);
            s7Clock.setTypefaceAndBattery(Typeface.createFromAsset(activity.getAssets(), "AGENCYR.TTF"), settings.getBatteryLevel(), settings.getTextColor());
            s7Clock.setDate(date);
            into.addView(s7Clock);
        } else if (style == 1) {
            s8Clock = new SoftChronoNote8(activity, null);
            s8Clock.setTypefaceAndColor(Typeface.createFromAsset(activity.getAssets(), "montse_regular.ttf"), 60f, settings.getTextColor());
            s8Clock.setDate(date);
            into.addView(s8Clock);
        } else {
            Soft_ChronoView clock = new Soft_ChronoView(activity, null);
            clock.setTextSize(60f);
            if (style == 2) {
                clock.setTypeface(Typeface.createFromAsset(activity.getAssets(), "digital_clock.TTF"));
                clock.setTextColor(settings.getTextColor());
            } else {
                clock.setTypeface(Typeface.createFromAsset(activity.getAssets(), "DS-DIGIB.TTF"));
                // A fixed blue; the stored colour is ignored for this style.
                clock.setTextColor(Color.rgb(64, 160, 255));
            }
            into.addView(clock);
        }
    }

    public SoftChrononote9 getS7Clock() {
        return s7Clock;
    }

    public SoftChronoNote8 getS8Clock() {
        return s8Clock;
    }
}
