/*
 * Lets the user pick one of four digital clock styles and a text color, preview them, and then
 * save or discard the choice. onCreate wires views, fonts and click handlers, restores the stored
 * style through applyStoredStyle, and keeps the stored color in savedColor so that cancel and back
 * can put it back. Style taps change selectedStyle, and color picks write the stored text color at
 * once; refreshColors then repaints the preview. Saving happens in DigiClockApply, either directly
 * or after an interstitial ad closes. It writes selectedStyle and turns off the alternate and
 * custom clock settings.
 */
package com.pelvalix.fxg.alwaysondisplay.Chronometer_Activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import unnamed.ClockStyleManager;
import unnamed.ColorPickerDialog;
import unnamed.InterstitialAdUnit;

public class Soft_ChronoActivity extends AppCompatActivity {
    /**
     * DigiClockApply shows this interstitial, and its listener completes the save once the ad is
     * closed.
     */
    private InterstitialAdUnit adHelper;
    /**
     * DigiClockApply sets this to 0, and onAdClosed saves and closes only while it is 0.
     */
    int pendingApply;
    AppPrefs settings;
    LinearLayout clockItem, clocksLayout, popupLayout, clockLayout;
    ImageView arrowLeft, arrowRight;
    TextView hourS8Text, minS8Text, minsS7Text, dateText;
    /**
     * These are three preview clocks, and onCreate gives each its own font.
     */
    Soft_ChronoView digitalClock0, digitalClock, digitalClockShow2;
    RelativeLayout iconLayer, s7Layout, s8Layout, digiLayout, digiBlueLayout, colorLayer, batteryLayout;
    /**
     * This is the stored text color as it was when the screen opened; DigiClockCancel and
     * onBackPressed write it back.
     */
    int savedColor = -1;
    /**
     * This is the style index now previewed and saved on apply: 0 is s7Layout, 1 is s8Layout, 2 is
     * digiLayout and 3 is digiBlueLayout.
     */
    int selectedStyle = 1;
    /**
     * Points at the most recently created screen. It is set in onCreate and cleared in onDestroy.
     */
    public static Soft_ChronoActivity instance;
    /**
     * This receives the style index and clockLayout each time a style is shown.
     */
    ClockStyleManager clockStyles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.digi_clock_content);


        adHelper = new InterstitialAdUnit(this);
        // The interstitial is set up only when ads are enabled, and any exception during setup is
        // dropped; DigiClockApply saves directly whenever the ad is not loaded.
        if (ConstActivity.adsEnabled) {
            try {
                adHelper.setAdUnitId(getResources().getString(R.string.admob_inter_id));
                adHelper.setAdListener(new AdDismissListener());
                loadAdRequest();
            } catch (Exception e) {
            }
        }

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequestParams.Builder().build());

        digiBlueLayout = (RelativeLayout) findViewById(R.id.rel_digi_blue);
        digiLayout = (RelativeLayout) findViewById(R.id.rel_digi);
        s7Layout = (RelativeLayout) findViewById(R.id.rel_s7);
        s8Layout = (RelativeLayout) findViewById(R.id.rel_s8);
        colorLayer = (RelativeLayout) findViewById(R.id.rel_digi_col);
        iconLayer = (RelativeLayout) findViewById(R.id.rel_digi_ic);
        batteryLayout = (RelativeLayout) findViewById(R.id.rel_battery);
        clockLayout = (LinearLayout) findViewById(R.id.linear_clock);

        digitalClock0 = (Soft_ChronoView) findViewById(R.id.DigitalClock0);
        digitalClock = (Soft_ChronoView) findViewById(R.id.DigitalClock);

        dateText = (TextView) findViewById(R.id.tv_date);
        arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        clockItem = (LinearLayout) findViewById(R.id.ll_clock);
        clocksLayout = (LinearLayout) findViewById(R.id.ll_clocks);
        popupLayout = (LinearLayout) findViewById(R.id.ll_show_popup);

        settings = new AppPrefs(this);
        clockStyles = new ClockStyleManager();

        minS8Text = (TextView) findViewById(R.id.txt_digital_min_s8);
        hourS8Text = (TextView) findViewById(R.id.digital_hour_s8);
        minsS7Text = (TextView) findViewById(R.id.txt_digital_mins7);
        digitalClockShow2 = (Soft_ChronoView) findViewById(R.id.digitalClock_show2);

        // Each preview clock gets its own font from the app assets; createFromAsset throws if the
        // file is missing.
        Typeface fontDigital = Typeface.createFromAsset(getAssets(), "digital_clock.TTF");
        digitalClockShow2.setTypeface(fontDigital);

        Typeface font = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
        digitalClock.setTypeface(font);

        Typeface font1 = Typeface.createFromAsset(getAssets(), "AGENCYR.TTF");
        digitalClock0.setTypeface(font1);

        instance = this;
        // Order matters here: applyStoredStyle needs the views and clockStyles found above.
        // savedColor is read after it, so it captures the color before any pick made in this
        // session.
        applyStoredStyle();
        updateDate();
        savedColor = settings.getTextColor();
        // Battery and date visibility follow the stored style here, and the tap handlers set them
        // afterwards.
        updateBatteryVisibility();

        // Tapping this opens the style list: clocksLayout becomes visible and the arrows swap,
        // with left shown and right hidden.
        clockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                clocksLayout.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
                arrowLeft.setVisibility(View.VISIBLE);
            }
        });

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });
        // Style 3 is the only handler that stores 1 for the blue digital setting; all the others
        // store 0. Battery and date stay visible.
        digiBlueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {

                resetBackgrounds();
                digiBlueLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                selectedStyle = 3;
                settings.setBlueDigitalClock(1);
                clockStyles.showClockStyle(3, clockLayout, Soft_ChronoActivity.this);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);

            }
        });
        // Style 2 clears the blue setting and shows battery and date, but no clock is asked to
        // update.
        digiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                resetBackgrounds();
                digiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                settings.setBlueDigitalClock(0);
                selectedStyle = 2;
                clockStyles.showClockStyle(2, clockLayout, Soft_ChronoActivity.this);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });

        // Style 0 hides battery and date, which matches updateBatteryVisibility for a stored 0.
        // Its clock is updated right after it is shown.
        s7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                resetBackgrounds();
                s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                settings.setBlueDigitalClock(0);
                selectedStyle = 0;
                clockStyles.showClockStyle(0, clockLayout, Soft_ChronoActivity.this);
                clockStyles.getS7Clock().updateTime();
                batteryLayout.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
            }
        });

        // Style 1 is handled like style 0, except that battery and date are shown.
        s8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                resetBackgrounds();
                s8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                settings.setBlueDigitalClock(0);
                clockStyles.showClockStyle(1, clockLayout, Soft_ChronoActivity.this);
                clockStyles.getS8Clock().updateTime();
                selectedStyle = 1;
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Builds a request and loads the interstitial. It is called at setup and again after every
     * close, so the next apply can show an ad.
     */
    private void loadAdRequest() {
        AdRequestParams adRequest = new AdRequestParams.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        adHelper.loadAd(adRequest);
    }

    class AdDismissListener extends AdEventListener {

        @Override
        @SuppressLint("WrongConstant")
        public void onAdClosed() {
            // Save and finish happen only while pendingApply is 0; the reload below runs either
            // way.
            if (pendingApply == 0) {
                settings.setAlternateClockEnabled(false);
                settings.setCustomClockEnabled(false);
                settings.setDigitalClockStyle(selectedStyle);
                closeActivity();
            }
            loadAdRequest();
        }
    }

    /**
     * Day and date come out in the default locale, for example "Tue,05 March"; no space follows
     * the comma.
     */
    public void updateDate() {
        dateText.setText(new SimpleDateFormat("EE").format(new Date()) + "," + new SimpleDateFormat("dd MMMM").format(Calendar.getInstance().getTime()));
    }


    /**
     * Every path closes the dialog. A chosen color or Ok stores that color at once and repaints;
     * Default stores white; Cancel stores nothing. A stored color stays until DigiClockCancel or
     * back restores savedColor.
     */
    public void showColorPicker() {

        final ColorPickerDialog dialog = new ColorPickerDialog(this);
        dialog.setColorListener(new ColorPickerDialog.ColorListener() {
            @Override
            public void onColorChosen(int position, int color) {
                settings.setTextColor(color);
                refreshColors();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        })
                .addButton("Default", new ColorPickerDialog.ButtonListener() {
                    @Override
                    public void onClick(View button, int position, int color) {
                        settings.setTextColor(Color.parseColor("#ffffff"));
                        refreshColors();
                        dialog.dismiss();
                    }
                })
                .addButton("Cancel", new ColorPickerDialog.ButtonListener() {
                    @Override
                    public void onClick(View button, int position, int color) {
                        dialog.dismiss();
                    }
                })
                .addButton("Ok", new ColorPickerDialog.ButtonListener() {
                    @Override
                    public void onClick(View button, int position, int color) {
                        settings.setTextColor(color);
                        refreshColors();
                        dialog.dismiss();
                    }
                }).setRoundButtons(true).setColumns(5).show();
    }


    /**
     * Maps the stored style to the preview: 0, 1 and 2 select their own tile, and any other value
     * falls through to style 3. Only styles 0 and 1 ask their clock to update after showing. After
     * that, the swatches and the clock texts take the stored text color.
     */
    public void applyStoredStyle() {
        if (settings.getDigitalClockStyle() == 0) {
            clockStyles.showClockStyle(0, clockLayout, this);
            clockStyles.getS7Clock().updateTime();
            resetBackgrounds();
            s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle = 0;
        } else if (settings.getDigitalClockStyle() == 1) {
            clockStyles.showClockStyle(1, clockLayout, this);
            clockStyles.getS8Clock().updateTime();
            resetBackgrounds();
            s8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle = 1;
        } else if (settings.getDigitalClockStyle() == 2) {
            clockStyles.showClockStyle(2, clockLayout, this);
            resetBackgrounds();
            digiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle = 2;
        } else {
            clockStyles.showClockStyle(3, clockLayout, this);
            resetBackgrounds();
            digiBlueLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle = 3;
        }

        // The swatch tint depends on the drawable type; a background of any other type, or none,
        // is left untouched.
        Drawable colorBackground = colorLayer.getBackground();
        Drawable iconBackground = iconLayer.getBackground();
        if (colorBackground instanceof ShapeDrawable) {
            ((ShapeDrawable) colorBackground).getPaint().setColor(settings.getTextColor());
        } else if (colorBackground instanceof GradientDrawable) {
            ((GradientDrawable) colorBackground).setColor(settings.getTextColor());
        } else if (colorBackground instanceof ColorDrawable) {
            ((ColorDrawable) colorBackground).setColor(settings.getTextColor());
        }
        if (iconBackground instanceof ShapeDrawable) {
            ((ShapeDrawable) iconBackground).getPaint().setColor(settings.getTextColor());
        } else if (iconBackground instanceof GradientDrawable) {
            ((GradientDrawable) iconBackground).setColor(settings.getTextColor());
        } else if (iconBackground instanceof ColorDrawable) {
            ((ColorDrawable) iconBackground).setColor(settings.getTextColor());
        }
        minsS7Text.setTextColor(settings.getTextColor());
        minS8Text.setTextColor(settings.getTextColor());
        hourS8Text.setTextColor(settings.getTextColor());

        digitalClock0.setTextColor(settings.getTextColor());
    }

    /**
     * Re-shows selectedStyle through clockStyles, then gives the stored color to the clock texts
     * and swatches with the same tinting as applyStoredStyle.
     */
    public void refreshColors() {
        clockStyles.showClockStyle(selectedStyle, clockLayout, this);
        minsS7Text.setTextColor(settings.getTextColor());
        minS8Text.setTextColor(settings.getTextColor());
        hourS8Text.setTextColor(settings.getTextColor());

        digitalClock0.setTextColor(settings.getTextColor());

        Drawable colorBackground = colorLayer.getBackground();
        Drawable iconBackground = iconLayer.getBackground();
        if (colorBackground instanceof ShapeDrawable) {
            ((ShapeDrawable) colorBackground).getPaint().setColor(settings.getTextColor());
        } else if (colorBackground instanceof GradientDrawable) {
            ((GradientDrawable) colorBackground).setColor(settings.getTextColor());
        } else if (colorBackground instanceof ColorDrawable) {
            ((ColorDrawable) colorBackground).setColor(settings.getTextColor());
        }
        if (iconBackground instanceof ShapeDrawable) {
            ((ShapeDrawable) iconBackground).getPaint().setColor(settings.getTextColor());
        } else if (iconBackground instanceof GradientDrawable) {
            ((GradientDrawable) iconBackground).setColor(settings.getTextColor());
        } else if (iconBackground instanceof ColorDrawable) {
            ((ColorDrawable) iconBackground).setColor(settings.getTextColor());
        }

    }


    /**
     * Sets all four style tiles to the unselected look; callers then mark the chosen tile.
     */
    public void resetBackgrounds() {
        s7Layout.setBackgroundResource(R.drawable.shadow_new);
        s8Layout.setBackgroundResource(R.drawable.shadow_new);
        digiBlueLayout.setBackgroundResource(R.drawable.shadow_new);
        digiLayout.setBackgroundResource(R.drawable.shadow_new);
    }




    /**
     * Called with the clicked view. If the interstitial is loaded, saving waits for onAdClosed;
     * otherwise the same three settings are written here and the screen finishes.
     */
    public void DigiClockApply(View v) {
        pendingApply = 0;
        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            settings.setAlternateClockEnabled(false);
            settings.setCustomClockEnabled(false);
            settings.setDigitalClockStyle(selectedStyle);
            closeActivity();
        }
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Color changes are undone by restoring savedColor. The digital clock style is written only on
     * apply, so it stays as it was.
     */
    public void DigiClockCancel(View v) {
        settings.setTextColor(savedColor);
        finish();
    }


    @Override
    protected void onDestroy() {
        // instance is cleared only if it still points here, so a newer screen's reference survives
        // when this one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like cancel: the color picked on this screen is undone.
        settings.setTextColor(savedColor);
        closeActivity();
    }

    @SuppressLint("WrongConstant")
    public void updateBatteryVisibility() {
        // This reads the stored style, not selectedStyle: 0 hides battery and date. The battery
        // text is the stored level with a percent sign.
        if (settings.getDigitalClockStyle() == 0) {
            batteryLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.txt_battery)).setText(settings.getBatteryLevel() + "%");
    }
}
