/*
 * Shows the photo watch face as a fragment: the stored picture, a digital clock in the bundled
 * font, the date and a live battery level. It reuses the picker screen's layout, so the same view
 * ids resolve here. Every touch on the root view goes to a GestureDetector driven by
 * ClockGestureListener. onActivityCreated reads settings, registers a battery receiver on the host
 * activity and loads the image, and onDestroy unregisters that receiver, so the two calls must
 * stay paired.
 */
package com.pelvalix.fxg.alwaysondisplay.PhotoWatch;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoView;
import com.pelvalix.fxg.alwaysondisplay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppPrefs;
import unnamed.ClockGestureListener;
import unnamed.ClockStyleManager;

public class Frag_Photo_Clock_Soft extends Fragment
{
   /**
    * Sets the battery text from the level extra of each battery-changed broadcast, using 0 when
    * the extra is absent. That broadcast is sticky, so registering delivers the latest value at
    * once. Registration happens only after onCreateView has set batteryText.
    */
   private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            batteryText.setText(String.valueOf(intent.getIntExtra("level", 0)) + "%");
        }
    };
    AppPrefs settings;
    ClockStyleManager clockStyles;
    ImageView photoView;
    GestureDetector gestureDetector;
    TextView dateText;
    TextView batteryText;
    Soft_ChronoView clockView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.image_select_activity, container, false);
        photoView  = (ImageView) view .findViewById(R.id.iv_custom);
        dateText = (TextView)view.findViewById(R.id.tv_date);
        batteryText = (TextView)view.findViewById(R.id.txt_battery);
        clockView = (Soft_ChronoView) view.findViewById(R.id.digitalClock_show2);
        gestureDetector = new GestureDetector(getActivity(), new ClockGestureListener(getActivity()));
        // The watch shows the photo as it was framed: the zoom view takes no touches of its own,
        // so they reach the root's listener below.
        photoView.setEnabled(false);

        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                gestureDetector.onTouchEvent(event);
                // Returning true claims the whole gesture, so the detector also receives the move
                // and up events that follow a down.
                return true ;
            }
        });
        return  view;
    }
    public static Frag_Photo_Clock_Soft newInstance()
    {
        return new Frag_Photo_Clock_Soft();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        settings = new AppPrefs(getActivity());
        clockStyles = new ClockStyleManager();
        // The receiver is registered on the activity rather than the fragment, which is why
        // onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        updateDate();

        // Both the disk cache and the memory cache are off because a saved picture reuses one file
        // name. A cached copy could otherwise show the previous picture after a new save.
        Glide.with(Frag_Photo_Clock_Soft.this).load(settings.getImagePath()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photoView);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "montse_regular.ttf");
        clockView.setTypeface(tf);
    }
    /**
     * Shows the day, the short month name and the year separated by commas, in the default locale.
     * The date is set once here and is not refreshed afterwards.
     */
    public void updateDate()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd,MMM,yyyy");
        Calendar calendar = Calendar.getInstance();
        String fullDate = dateFormat.format(calendar.getTime());
        dateText.setText(fullDate);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getActivity().unregisterReceiver(this.batteryReceiver);
    }
}
