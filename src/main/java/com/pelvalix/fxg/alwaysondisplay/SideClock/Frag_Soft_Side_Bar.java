/*
 * Shows the side-bar clock content from stored settings, without any controls for changing them.
 * onCreateView inflates the layout, finds the views and sends every touch on the root to a
 * GestureDetector. onActivityCreated then reads colour, font and side from AppPrefs, fills the
 * date, and registers a battery receiver on the host activity, which onDestroy unregisters. The
 * side value is read as 0 for left and any other value for right, the same way the side-bar
 * settings activity writes it.
 */
package com.pelvalix.fxg.alwaysondisplay.SideClock;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoView;
import com.pelvalix.fxg.alwaysondisplay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.ClockGestureListener;
import unnamed.AppPrefs;
import unnamed.FontHelper;

public class Frag_Soft_Side_Bar extends Fragment {
    LinearLayout leftLayout, rightLayout;
    Soft_ChronoView clockLeft;
    Soft_ChronoView clockRight;
    TextView dateTextLeft,dateTextRight;
    TextView batteryTextLeft,batteryTextRight;
    AppPrefs settings;
    GestureDetector gestureDetector;
    FontHelper fontHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.edgeclock_content_soft,container,false);
        leftLayout = (LinearLayout) root.findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) root.findViewById(R.id.ll_right);
        clockLeft = (Soft_ChronoView) root.findViewById(R.id.DigitalClockl);
        clockRight = (Soft_ChronoView) root.findViewById(R.id.DigitalClockr);
        dateTextLeft = (TextView) root.findViewById(R.id.tv_datel);
        dateTextRight = (TextView) root.findViewById(R.id.tv_dater);
        batteryTextLeft = (TextView) root.findViewById(R.id.txt_batteryl);
        batteryTextRight = (TextView) root.findViewById(R.id.txt_battery);
        // The gesture listener gets the host activity, so gestures on the clock are handled at
        // activity level.
        gestureDetector = new GestureDetector(getActivity(), new ClockGestureListener(getActivity()));
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every event, including ACTION_DOWN, so the root keeps
                // receiving the rest of each gesture and the detector sees complete sequences.
                return true;
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views it styles are already found. Colour and font are
        // read once here and are not refreshed while the fragment stays shown.
        settings=new AppPrefs(getActivity());
        fontHelper=new FontHelper();
        clockRight.setTextColor(settings.getColor());
        clockLeft.setTextColor(settings.getColor());
        clockLeft.setTypeface(fontHelper.getTypeface(getActivity(),settings.getFont()));
        clockRight.setTypeface(fontHelper.getTypeface(getActivity(),settings.getFont()));

        // Registered on the activity context, so it must be unregistered on that same context, as
        // onDestroy does. The sticky battery broadcast fills the labels right away.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Only filled here, so the date does not advance while the fragment stays shown.
        updateDate();
        if(settings.getSidePosition()==0){
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
        }else{
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
        }
    }
    public void updateDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd,MMM,yyyy");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        dateTextLeft.setText(currentDateandTime);
        dateTextRight.setText(currentDateandTime);
    }
    private BroadcastReceiver batteryReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level extra is shown unchanged with a percent sign, for example 80 becomes
            // "80%", and 0% appears if it is missing. Both labels are set because either side may
            // be visible.
            int currentLevel = intent.getIntExtra("level", 0);
            batteryTextLeft.setText(String.valueOf(currentLevel)+"%");
            batteryTextRight.setText(String.valueOf(currentLevel)+"%");

        }
    };
    /**
     * Takes no arguments, because all state comes from AppPrefs once the activity is created.
     */
    public static Frag_Soft_Side_Bar newInstance(){
        return new Frag_Soft_Side_Bar();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
