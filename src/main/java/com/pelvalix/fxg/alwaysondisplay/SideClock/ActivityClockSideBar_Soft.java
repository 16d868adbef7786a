/*
 * Shows a full-screen preview of the side-bar clock, with a left and a right copy of the clock,
 * date and battery label, and only one side visible at a time. onCreate finds the views, styles
 * both clocks from AppPrefs through updateStyle, picks the visible side from the stored position,
 * and registers a battery receiver that fills both labels. Tapping the position control flips the
 * side and saves it at once, and a colour from the picker is saved and restyled at once. Apply
 * marks the side clock as selected, either directly or after an interstitial closes, while cancel
 * writes back the colour read in onCreate.
 */
package com.pelvalix.fxg.alwaysondisplay.SideClock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities.Soft_ChronoView;
import com.pelvalix.fxg.alwaysondisplay.ConstActivity;
import com.pelvalix.fxg.alwaysondisplay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AdEventListener;
import unnamed.AdRequestParams;
import unnamed.AppPrefs;
import unnamed.ColorPickerDialog;
import unnamed.FontHelper;
import unnamed.InterstitialAdUnit;

public class ActivityClockSideBar_Soft extends Activity {
    AppPrefs settings;
    Soft_ChronoView clockLeft;
    Soft_ChronoView clockRight;
    TextView dateTextLeft,dateTextRight;
    TextView batteryTextLeft,batteryTextRight;
    ImageView batteryIconLeft,batteryIconRight;
    LinearLayout leftLayout, rightLayout;
    LinearLayout posLayout;
    ImageView posIcon;
    /**
     * Colour read from settings at the end of onCreate; SideClockCanecl writes it back, which
     * undoes colours saved by the picker during this visit.
     */
    int savedColor=-1;
    /**
     * Mirrors which layout is shown. The position click handler reads it to choose the flip
     * direction, so it must change together with the visibility calls.
     */
    boolean leftVisible=true;
    RelativeLayout colorRoot;
    private InterstitialAdUnit interstitialAd;
    /**
     * Set to 0 by SideClockApply; onAdClosed applies the selection only when it is 0.
     */
    int pendingAction;
    FontHelper fontHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which the platform enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sidebar_watch_soft);
        interstitialAd = new InterstitialAdUnit(this);
        // When ads are disabled, the interstitial is still created but never given a unit id or a
        // request. SideClockApply checks isLoaded before showing it, so an unloaded ad leads to
        // the direct path. Any exception during setup is swallowed.
        if (ConstActivity.adsEnabled) {
            try {
                interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
                interstitialAd.setAdListener(new SideBarAdListener());
                loadAdRequest();
            } catch (Exception e) { }
        }

        // The banner is requested whatever the adsEnabled flag says.
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequestParams.Builder().build());

        leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        posLayout=(LinearLayout) findViewById(R.id.ll_pos);
        posIcon=(ImageView) findViewById(R.id.iv_pos);

        dateTextLeft = (TextView) findViewById(R.id.tv_datel);
        dateTextRight = (TextView) findViewById(R.id.tv_dater);

        batteryTextLeft = (TextView) findViewById(R.id.txt_batteryl);
        batteryTextRight = (TextView) findViewById(R.id.txt_battery);
        colorRoot= (RelativeLayout) findViewById(R.id.rel_color);
        batteryIconLeft = (ImageView) findViewById(R.id.img_batteryl);
        batteryIconRight = (ImageView) findViewById(R.id.img_battery);

        settings=new AppPrefs(this);
        clockLeft = (Soft_ChronoView) findViewById(R.id.DigitalClockl);
        clockRight = (Soft_ChronoView) findViewById(R.id.DigitalClockr);
        // Only a starting icon; the position branch below sets the icon again for the stored side.
        posIcon.setBackgroundResource(R.drawable.left_move);


        // Both calls use the views and settings set up above, so they must stay after the
        // findViewById calls and after the AppPrefs is created.
        updateDate();
        updateStyle();

        // saved side position: 0 = left, otherwise right
        if(settings.getSidePosition()==0){
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            posIcon.setBackgroundResource(R.drawable.left_move);
        }else{
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            posIcon.setBackgroundResource(R.drawable.right_move);
            leftVisible=false;
        }
        // Each tap swaps the visible layout and icon and saves 1 for right or 0 for left right
        // away, so the value is stored even if the user later cancels.
        posLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftVisible) {
                    rightLayout.setVisibility(View.VISIBLE);
                    leftLayout.setVisibility(View.GONE);
                    posIcon.setBackgroundResource(R.drawable.right_move);
                    leftVisible=false;
                    settings.setSidePosition(1);
                }
                else{
                    rightLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.VISIBLE);
                    posIcon.setBackgroundResource(R.drawable.left_move);
                    settings.setSidePosition(0);
                    leftVisible=true;
                }
            }
        });

        // Paired with unregisterReceiver in onDestroy. ACTION_BATTERY_CHANGED is a sticky
        // broadcast, so the receiver gets the current level right after registering instead of
        // waiting for the next change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // This is the same stored value that updateStyle applied just above.
        savedColor=settings.getColor();
    }
    /**
     * Called at startup and again after each close, so a fresh interstitial is requested every
     * time one is dismissed.
     */
    private void loadAdRequest() {
        interstitialAd.loadAd(new AdRequestParams.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }
    private BroadcastReceiver batteryReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The level extra is shown unchanged with a percent sign, so 57 becomes "57%". A
            // missing extra shows "0%". Both labels are set because either side may be the visible
            // one.
            int currentLevel = intent.getIntExtra("level", 0);
            batteryTextLeft.setText(String.valueOf(currentLevel)+"%");
            batteryTextRight.setText(String.valueOf(currentLevel)+"%");

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }

    public void updateDate() {
        // Day, abbreviated month and four-digit year, separated by commas, in the default locale.
        // In this class it is filled only from onCreate, so the text does not move to the next day
        // while the screen stays open.
        SimpleDateFormat sdf = new SimpleDateFormat("dd,MMM,yyyy");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        dateTextLeft.setText(currentDateandTime);
        dateTextRight.setText(currentDateandTime);
    }
    public void updateStyle(){
        // Colour and font are read from settings on each call, so a colour the picker has just
        // saved shows at once on both clocks and both battery icons.
        fontHelper=new FontHelper();
        clockRight.setTextColor(settings.getColor());
        clockLeft.setTextColor(settings.getColor());
        clockLeft.setTypeface(fontHelper.getTypeface(this,settings.getFont()));
        clockRight.setTypeface(fontHelper.getTypeface(this,settings.getFont()));
        // Both icons are tinted with SRC_ATOP, so only their opaque pixels take the colour.
        batteryIconLeft.setColorFilter(new PorterDuffColorFilter(settings.getColor(), PorterDuff.Mode.SRC_ATOP));
        batteryIconRight.setColorFilter(settings.getColor(), PorterDuff.Mode.SRC_ATOP);
    }
    /**
     * If an interstitial is ready, it is shown and the selection is saved later in
     * SideBarAdListener.onAdClosed. Otherwise the flags are saved and the activity finishes right
     * away.
     */
    public void SideClockApply(View view){
        pendingAction = 0;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Selects the side clock and clears the other-clock flag; onAdClosed saves the same
            // pair.
            settings.setSideClockSelected(true);
            settings.setOtherClockSelected(false);
            finish();
        }
    }
    /**
     * Restores only the colour. The side position keeps whatever the last tap saved.
     */
    public void SideClockCanecl(View view) {
        settings.setColor(savedColor);
        finish();
    }
    // Applies the selection once the interstitial is closed, then loads the next one
    class SideBarAdListener extends AdEventListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onAdClosed() {
            // pendingAction is 0 after SideClockApply, so closing the ad finishes the selection
            // that the ad interrupted.
            if(pendingAction==0){
                settings.setSideClockSelected(true);
                settings.setOtherClockSelected(false);
                finish();
            }
            loadAdRequest();
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the default behaviour, so unlike SideClockCanecl it keeps any colour the
        // picker has saved.
        super.onBackPressed();
    }
    public void SideClockColor(View view) {
        openColorDialog();
    }

    /**
     * Choosing a colour and pressing Ok both save the colour and restyle. Default saves opaque
     * white, and Cancel or dismissing the dialog only closes it. Every save goes to settings
     * immediately, not only on Apply.
     */
    public void openColorDialog(){
        final ColorPickerDialog dialog=new ColorPickerDialog(this);
        dialog.setColorListener(new ColorPickerDialog.ColorListener() {
            @Override
            public void onColorChosen(int dialogId, int color) {
                settings.setColor(color);
                updateStyle();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).addButton("Default", new ColorPickerDialog.ButtonListener() {
            @Override
            public void onClick(View view, int dialogId, int color) {
                settings.setColor(Color.parseColor("#ffffff"));
                updateStyle();
                dialog.dismiss();
            }
        }).addButton("Cancel",new ColorPickerDialog.ButtonListener() {
            @Override
            public void onClick(View view, int dialogId, int color) {
                dialog.dismiss();
            }
        }).addButton("Ok",new ColorPickerDialog.ButtonListener() {
            @Override
            public void onClick(View view, int dialogId, int color) {
                settings.setColor(color);
                updateStyle();
                dialog.dismiss();
            }
        })
                .setRoundButtons(true)
                .setColumns(5).show();
    }
}
