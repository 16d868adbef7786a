/*
 * Lets the user preview one of four analog pocket clock faces, pick it, and tint the faces. Each
 * face view gets four drawable resources. restoreSelection shows the face matching the stored
 * pocket clock number and highlights its tile, while tile taps change only the preview and
 * selectedClock. Colour picks are saved to settings at once and applied as a MULTIPLY filter to
 * all faces, gated by the static colorFilterEnabled flag on ClockViewPocket_Soft. Apply stores
 * selectedClock and clears the side and other clock flags, directly or after an interstitial
 * closes; cancel and back restore the colour read at start.
 */
package com.pelvalix.fxg.alwaysondisplay.WatchPocket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelvalix.fxg.alwaysondisplay.ConstActivity;
import com.pelvalix.fxg.alwaysondisplay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AdEventListener;
import unnamed.AdRequestParams;
import unnamed.AppPrefs;
import unnamed.ColorPickerDialog;
import unnamed.InterstitialAdUnit;
import unnamed.ClockStyleManager;

public class ClockPocket_Act_Soft extends Activity {
    RelativeLayout redTile,flatTile,customTile,defaultTile;
    ClockViewPocket_Soft clockDefault,clockRed,clockFlat,clockCustom;
    TextView dateText;
    AppPrefs settings;
    /**
     * The starting value is replaced by restoreSelection in onCreate. It is saved to settings only
     * by Apply or by the ad-close path.
     */
    int selectedClock=6;
    LinearLayout clockLayout,clocksLayout,popupLayout;
    ImageView arrowLeft,arrowRight;
    ClockStyleManager clockStyles;
    /**
     * Static reference to the running activity, set in onCreate and cleared in onDestroy.
     */
    public static ClockPocket_Act_Soft instance=null;
    private InterstitialAdUnit interstitialAd;
    int pendingAction;
    /**
     * Colour read before any picker change. Cancel and back write it back to settings.
     */
    int savedColor=-1;
    LinearLayout clockContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pocket_clock_activity_soft);
        interstitialAd = new InterstitialAdUnit(this);
        // When ads are disabled, the interstitial is never given a unit id or a request, so
        // AnaClockApply takes its direct path. Any setup exception is swallowed.
        if (ConstActivity.adsEnabled) {
            try {
                interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
                interstitialAd.setAdListener(new PocketAdListener());
                loadAdRequest();
            } catch (Exception e) { }
        }
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequestParams.Builder().build());
        instance=this;
        defaultTile=(RelativeLayout) findViewById(R.id.rel_digi_blue);
        redTile=(RelativeLayout) findViewById(R.id.rel_digi);
        customTile=(RelativeLayout) findViewById(R.id.rel_s7);
        flatTile=(RelativeLayout) findViewById(R.id.rel_s8);
        clockContainer=(LinearLayout) findViewById(R.id.linear_clock);
        dateText=(TextView) findViewById(R.id.tv_date);
        arrowLeft=(ImageView) findViewById(R.id.iv_arrow_left) ;
        arrowRight=(ImageView) findViewById(R.id.iv_arrow_right);
        clockLayout=(LinearLayout) findViewById(R.id.ll_clock) ;
        clocksLayout=(LinearLayout) findViewById(R.id.ll_clocks);
        popupLayout=(LinearLayout) findViewById(R.id.ll_show_popup);
        settings=new AppPrefs(this);
        clockStyles=new ClockStyleManager();
        clockDefault=(ClockViewPocket_Soft)findViewById(R.id.clock);
        clockRed=(ClockViewPocket_Soft)findViewById(R.id.clock5);
        clockCustom=(ClockViewPocket_Soft)findViewById(R.id.clock6);
        clockFlat=(ClockViewPocket_Soft)findViewById(R.id.clock7);
        // Each face view receives four drawable resources; clockCustom reuses the same last
        // drawable as clockDefault.
        clockDefault.setClockDrawables(R.drawable.flat_analog_simple_clock,R.drawable.flat_analog_simple_hour,
                R.drawable.flat_analog_simple_minute,R.drawable.flat_analog_simple_sec);
        clockRed.setClockDrawables(R.drawable.flat_face_red,R.drawable.flat_red_hour_hand,
                R.drawable.flat_red_minute_hand,R.drawable.flat_red_scnd);
        clockCustom.setClockDrawables(R.drawable.custom_clock,R.drawable.custom_hour,
                R.drawable.custom_minute,R.drawable.flat_analog_simple_sec);
        clockFlat.setClockDrawables(R.drawable.flat_face,R.drawable.flat_hour_hand,
                R.drawable.flat_minute_hand, R.drawable.sec_needle);
        // Read before restoreSelection and before any picker change, so it holds the colour stored
        // when the screen opened.
        savedColor=settings.getColor();
        // Must run after the four clock views are found, because it reads and tints their
        // faceView.
        restoreSelection();

        updateDate();
        clockLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Reveals the row of face tiles and swaps which arrow is visible.
                clocksLayout.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
                arrowLeft.setVisibility(View.VISIBLE);
            }
        });
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorDialog();
            }
        });
        // Tile mapping, also used in restoreSelection: defaultTile is 4 (clockDefault), redTile is 5
        // (clockRed), customTile is 6 (clockCustom), flatTile is 7 (clockFlat). A tile tap only
        // changes the preview and selectedClock; settings change on Apply.
        defaultTile.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Clearing every tile first leaves only the tapped tile highlighted.
                resetBackgrounds();
                defaultTile.setBackgroundResource(R.drawable.shadow_new_sel);
                selectedClock=4;
                clockCustom.setVisibility(View.GONE);
                clockRed.setVisibility(View.GONE);
                clockFlat.setVisibility(View.GONE);
                clockDefault.setVisibility(View.VISIBLE);
            }
        });
        redTile.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                redTile.setBackgroundResource(R.drawable.shadow_new_sel);
                selectedClock=5;
                clockDefault.setVisibility(View.GONE);
                clockCustom.setVisibility(View.GONE);
                clockFlat.setVisibility(View.GONE);
                clockRed.setVisibility(View.VISIBLE);
            }
        });
        customTile.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                customTile.setBackgroundResource(R.drawable.shadow_new_sel);
                clockDefault.setVisibility(View.GONE);
                clockRed.setVisibility(View.GONE);
                clockFlat.setVisibility(View.GONE);
                clockCustom.setVisibility(View.VISIBLE);
                selectedClock=6;
            }
        });
        flatTile.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                flatTile.setBackgroundResource(R.drawable.shadow_new_sel);
                clockDefault.setVisibility(View.GONE);
                clockRed.setVisibility(View.GONE);
                clockCustom.setVisibility(View.GONE);
                clockFlat.setVisibility(View.VISIBLE);
                selectedClock=7;
            }
        });
    }
    private void loadAdRequest() {
        interstitialAd.loadAd(new AdRequestParams.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    // Applies the selection once the interstitial is closed, then loads the next one
    class PocketAdListener extends AdEventListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onAdClosed() {
            // With pendingAction at 0, closing the ad saves the selected face and clears both
            // clock-type flags before finishing, which is the same result as AnaClockApply when no
            // ad is ready.
            if(pendingAction==0){
                settings.setSideClockSelected(false);
                settings.setOtherClockSelected(false);
                settings.setPocketClock(selectedClock);
                finishActivity();
            }
            // Requests the next interstitial so that a later Apply can show one.
            loadAdRequest();
        }

    }
    /**
     * Every path that saves a colour also sets the static colorFilterEnabled to true. Being
     * static, it stays true for later instances of this activity in the same process. Default
     * saves white, and under MULTIPLY white leaves face pixels unchanged, so the faces look
     * untinted while the filter is still set.
     */
    public void openColorDialog(){
        final ColorPickerDialog dialog=new ColorPickerDialog(this);
        dialog.setColorListener(new ColorPickerDialog.ColorListener() {
            @Override
            public void onColorChosen(int dialogId, int color) {
                settings.setColor(color);
                ClockViewPocket_Soft.colorFilterEnabled=true;
                applyColorFilter();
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
                ClockViewPocket_Soft.colorFilterEnabled=true;

                applyColorFilter();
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
                ClockViewPocket_Soft.colorFilterEnabled=true;
                applyColorFilter();
                dialog.dismiss();
            }
        })
                .setRoundButtons(true)
                .setColumns(5).show();
    }
    public void updateDate() {
        // Gives the short weekday name and then day and full month name, joined with a comma in
        // the default locale. Date and Calendar each read the clock separately.
        SimpleDateFormat day = new SimpleDateFormat("EE");
        Date d = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        dateText.setText(day.format(d)+"," +currentDateandTime);
        // The typeface is loaded from the app's assets on every call.
        dateText.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));

    }
    @SuppressLint("WrongConstant")
    public void restoreSelection() {
        // Stored values 4, 5 and 6 select the matching faces. Any other value falls to the last
        // branch, which shows the flat face and sets selectedClock to 7; a stored 9, for example,
        // would be saved back as 7 on Apply.
        if(settings.getPocketClock()==4){
            clockRed.setVisibility(View.GONE);
            clockCustom.setVisibility(View.GONE);
            clockFlat.setVisibility(View.GONE);
            clockDefault.setVisibility(View.VISIBLE);
            resetBackgrounds();
            defaultTile.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock=4;
            // Without the flag, the face keeps its drawable colours and no filter is set.
            if(ClockViewPocket_Soft.colorFilterEnabled){
                clockDefault.faceView.setColorFilter(new PorterDuffColorFilter(settings.getColor(), PorterDuff.Mode.MULTIPLY));
            }
        }else if(settings.getPocketClock()==5){
            clockRed.setVisibility(View.VISIBLE);
            clockCustom.setVisibility(View.GONE);
            clockFlat.setVisibility(View.GONE);
            clockDefault.setVisibility(View.GONE);
            resetBackgrounds();
            redTile.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock=5;
            if(ClockViewPocket_Soft.colorFilterEnabled){
                clockRed.faceView.setColorFilter(new PorterDuffColorFilter(settings.getColor(), PorterDuff.Mode.MULTIPLY));
            }
        }
        else if(settings.getPocketClock()==6){
            clockRed.setVisibility(View.GONE);
            clockCustom.setVisibility(View.VISIBLE);
            clockFlat.setVisibility(View.GONE);
            clockDefault.setVisibility(View.GONE);
            resetBackgrounds();
            customTile.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock=6;
            if(ClockViewPocket_Soft.colorFilterEnabled){
                clockCustom.faceView.setColorFilter(new PorterDuffColorFilter(settings.getColor(), PorterDuff.Mode.MULTIPLY));
            }
        }
        else{
            clockRed.setVisibility(View.GONE);
            clockCustom.setVisibility(View.GONE);
            clockFlat.setVisibility(View.VISIBLE);
            clockDefault.setVisibility(View.GONE);
            resetBackgrounds();
            flatTile.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock=7;
            if(ClockViewPocket_Soft.colorFilterEnabled){
                clockFlat.faceView.setColorFilter(new PorterDuffColorFilter(settings.getColor(), PorterDuff.Mode.MULTIPLY));
            }
        }
        // Tints the other faces too, so a tile tapped later shows the saved colour.
        applyColorFilter();
    }
    /**
     * Builds one filter from the stored colour and shares it across all four faces. When the flag
     * is false it does nothing, so it never removes a filter set earlier.
     */
    public void applyColorFilter() {
        if(ClockViewPocket_Soft.colorFilterEnabled){
            PorterDuffColorFilter filter = new PorterDuffColorFilter(settings.getColor(), PorterDuff.Mode.MULTIPLY);
            clockDefault.faceView.setColorFilter(filter);
            clockRed.faceView.setColorFilter(filter);
            clockCustom.faceView.setColorFilter(filter);
            clockFlat.faceView.setColorFilter(filter);
        }
    }
    /**
     * Puts every tile back to the unselected background. Callers then highlight one tile, which
     * keeps a single highlight.
     */
    public void resetBackgrounds() {
        customTile.setBackgroundResource(R.drawable.shadow_new);
        flatTile.setBackgroundResource(R.drawable.shadow_new);
        defaultTile.setBackgroundResource(R.drawable.shadow_new);
        redTile.setBackgroundResource(R.drawable.shadow_new);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static reference does not keep a destroyed activity.
        instance=null;
    }

    /**
     * If an interstitial is ready, it is shown and saving happens in PocketAdListener.onAdClosed.
     * Otherwise selectedClock is saved and the activity finishes right away.
     */
    public void AnaClockApply(View view) {
        pendingAction = 0;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            settings.setSideClockSelected(false);
            settings.setOtherClockSelected(false);
            settings.setPocketClock(selectedClock);
            finishActivity();
        }
    }

    public void finishActivity(){
        finish();
    }

    /**
     * Restores only the colour. colorFilterEnabled stays true once any pick has set it.
     */
    public void AncClockCancel(View view) {
        settings.setColor(savedColor);
        finish();
    }
    @Override
    public void onBackPressed() {
        settings.setColor(savedColor);
        finishActivity();
    }
}
