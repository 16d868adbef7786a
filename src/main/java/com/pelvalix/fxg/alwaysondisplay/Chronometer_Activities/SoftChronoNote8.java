/*
 * Shows a clock face inflated from the note8_content_soft layout and fills its text views on
 * request. setTypefaceAndColor styles the views, updateTime writes the hour, minute and AM/PM
 * marker for the current moment, and setDate writes a date string the caller supplies. The views
 * are looked up by id on every call, so the inflated layout must contain every id used here.
 */
package com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SoftChronoNote8 extends RelativeLayout {

    private Context context;
    Time time = new Time();

    public SoftChronoNote8(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The view is inflated with no parent and then added, so its root layout params are not
        // taken from this RelativeLayout.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.note8_content_soft, null);
        this.addView(view);
    }


    /**
     * The typeface goes to the hour, minute, date and day views, but the color goes only to minute
     * and hour; date and day keep the color set in the layout.
     */
    public void setTypefaceAndColor(Typeface typeface, float textSize, int color) {
        ((TextView) findViewById(R.id.digital_hour)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_digital_date)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_digital_min)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_digital_day)).setTypeface(typeface);
        Log.i("iamins", " text colotr = "+color);
        ((TextView) findViewById(R.id.txt_digital_min)).setTextColor(color);
        ((TextView) findViewById(R.id.digital_hour)).setTextColor(color);
    }

    public void updateTime() {

        // One Date is read, so hour, minute and marker all describe the same instant; the marker
        // view gets the "aa" pattern (for example PM) whatever the hour mode.
        Date now = new Date();
        String hour;
        // At 21:05, 24-hour mode gives "21", and 12-hour mode gives "hh", which is zero-padded to
        // "09".
        if (DateFormat.is24HourFormat(context))
            hour = new SimpleDateFormat("HH", Locale.getDefault()).format(now);
        else
            hour = new SimpleDateFormat("hh", Locale.getDefault()).format(now);
        // Minutes use "mm" in both modes, so they are always two digits, for example "05".
        String minute;
        if (DateFormat.is24HourFormat(context))
            minute = new SimpleDateFormat("mm", Locale.getDefault()).format(now);
        else
            minute = new SimpleDateFormat("mm", Locale.getDefault()).format(now);

        ((TextView) findViewById(R.id.digital_hour)).setText(hour);
        ((TextView) findViewById(R.id.txt_digital_min)).setText(minute);
        ((TextView) findViewById(R.id.txt_digital_day)).setText(new SimpleDateFormat("aa", Locale.getDefault()).format(now));
    }


    /**
     * The string is shown as given; the caller does the formatting.
     */
    public void setDate(String date) {
        ((TextView) findViewById(R.id.txt_digital_date)).setText(date);
    }
}
