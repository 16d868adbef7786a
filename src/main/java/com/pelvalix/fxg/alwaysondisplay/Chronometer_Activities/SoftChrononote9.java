/*
 * Shows a clock face from the not7_clock_content layout and fills it on demand.
 * setTypefaceAndBattery styles the hour, minute, date and battery views and writes the battery
 * value with a percent sign. updateTime writes the current hour and minute, and setDate writes a
 * string the caller supplies. Views are found by id on every call, so the layout must hold every
 * id used here.
 */
package com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SoftChrononote9 extends RelativeLayout {

    private Context context;
    Time time = new Time();

    public SoftChrononote9(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.not7_clock_content, null);
        this.addView(view);
    }


    /**
     * battery is printed as given, so 57 shows as "57%"; only the minute view takes the color.
     */
    public void setTypefaceAndBattery(Typeface typeface, int battery, int color) {
        ((TextView) findViewById(R.id.digital_hour)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_digital_date)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_digital_min)).setTypeface(typeface);

        ((TextView) findViewById(R.id.txt_batterys7)).setText(battery+"%");

        ((TextView) findViewById(R.id.txt_batterys7)).setTypeface(typeface);

        ((TextView) findViewById(R.id.txt_digital_min)).setTextColor(color);
    }

    public void updateTime() {

        String hour;
        // In 12-hour mode "h" drops the leading zero, so 09:05 shows hour "9"; 24-hour mode keeps
        // "09".
        if (DateFormat.is24HourFormat(context))
            hour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        else
            hour = new SimpleDateFormat("h", Locale.getDefault()).format(new Date());
        // Minutes use "mm" in both modes and are always two digits.
        String minute;
        if (DateFormat.is24HourFormat(context))
            minute = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
        else
            minute = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());

        ((TextView) findViewById(R.id.digital_hour)).setText(hour);
        ((TextView) findViewById(R.id.txt_digital_min)).setText(minute);
    }


    /**
     * The text is shown unchanged.
     */
    public void setDate(String date) {
        ((TextView) findViewById(R.id.txt_digital_date)).setText(date);
    }
}
