/*
 * Settings screen for the always-on display. It loads each on/off choice from AppPrefs into a
 * toggle button, and a tap flips the choice and its drawable together. It also hosts two fold-out
 * panels, one for screen brightness and one for a three-way charge option. onCreate binds the
 * views, calls updateToggleStates to paint the saved state, then wires the listeners; each panel
 * builds its controls only when opened, through setupBrightnessControls and setupChargeOptions.
 * The notification and music toggles depend on NotiListnerService running, and when it is not they
 * send the user to the system listener settings, with onResume completing the grant. Brightness
 * reaches the system setting when the bar is released, while OK on each panel writes its pending
 * value to AppPrefs.
 */
package com.pelvalix.fxg.alwaysondisplay.AppSetting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.R;
import com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver.NotiListnerService;

import unnamed.AppPrefs;

/**
 * Keeps the view references found once in onCreate and the pending panel values that the listeners
 * below share.
 */
public class ConfigActivity_Soft extends Activity {
    Button notiButton;
    Button singleTapButton;
    Button doubleTapButton;
    Button filingButton;
    Button batteryButton;
    Button musicControlButton;
    Button batteryModeButton;
    Button lockedButton;
    Button brightnessButton;
    Button chargeOptionButton;
    AppPrefs prefs;
    SeekBar brightnessSeekBar;
    TextView percentageText;
    RelativeLayout brightnessLayout;
    RelativeLayout chargeOptionLayout;
    RelativeLayout chargeContainer;
    RelativeLayout brightnessContainer;
    /**
     * Open state of each panel. The toggle methods read it to choose between closing and opening,
     * and the panels' OK and Cancel handlers reset it to false.
     */
    boolean brightnessExpanded = false;
    boolean chargeExpanded = false;
    ContentResolver contentResolver;

    /**
     * Raw brightness on the 0..255 scale used by the screen_brightness setting and by the seek
     * bar. Moving the bar sets it to at least 20, and releasing the bar writes it to the system
     * and to the window.
     */
    public int brightness;
    /**
     * Set each time the brightness panel opens, so onStopTrackingTouch can change this window's
     * screenBrightness at once.
     */
    public Window window;
    /**
     * Set when a tap on the notification or music toggle sends the user to grant listener access.
     * onResume clears it only once the service is found running.
     */
    boolean pendingListenerGrant = false;
    /**
     * Pending charge choice (1, 2 or 3). Opening the panel sets it to the saved option, a row tap
     * changes it, and OK stores it as is.
     */
    int chargeOption = 1;
    /**
     * Last computed whole percent of brightness. The panel shows this value briefly before reading
     * the system setting, and OK saves it to AppPrefs.
     */
    int brightnessPercent = 50;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title bar has to be removed before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the same value as both flag and mask turns on only the fullscreen flag, hiding
        // the status bar, and leaves the other window flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settingforamoled);
        notiButton = (Button) findViewById(R.id.btn_noti);
        singleTapButton = (Button) findViewById(R.id.btn_single_tap);
        doubleTapButton = (Button) findViewById(R.id.btn_double_tap);
        filingButton = (Button) findViewById(R.id.btn_filing);
        batteryButton = (Button) findViewById(R.id.btn_battery);
        musicControlButton = (Button) findViewById(R.id.btn_music_controll);
        batteryModeButton = (Button) findViewById(R.id.btn_batterymod);
        lockedButton = (Button) findViewById(R.id.btn_locked);
        brightnessButton = (Button) findViewById(R.id.btn_brightness);
        chargeOptionButton = (Button) findViewById(R.id.btn_charg_opt);
        chargeOptionLayout = (RelativeLayout) findViewById(R.id.rel_charg_opt);
        chargeContainer = (RelativeLayout) findViewById(R.id.rel_charg_cont);
        brightnessContainer = (RelativeLayout) findViewById(R.id.rel_bright_cont);
        brightnessLayout = (RelativeLayout) findViewById(R.id.rel_brightness);
        prefs = new AppPrefs(this);
        // Must run after every view above is found and prefs exists, since it reads prefs and sets
        // backgrounds on those buttons.
        updateToggleStates();
        notiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Three cases. With no listener service running, the tap opens the system access
                // page and marks a grant as pending. Otherwise it flips the saved notification
                // flag and its drawable together.
                if (!ConfigActivity_Soft.this.isNotiListenerRunning()) {
                    ConfigActivity_Soft.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    ConfigActivity_Soft.this.pendingListenerGrant = true;
                } else if (ConfigActivity_Soft.this.prefs.isNotificationEnabled()) {
                    ConfigActivity_Soft.this.prefs.setNotificationEnabled(false);
                    ConfigActivity_Soft.this.notiButton.setBackgroundResource(R.drawable.toggle_off);
                } else {
                    ConfigActivity_Soft.this.prefs.setNotificationEnabled(true);
                    ConfigActivity_Soft.this.notiButton.setBackgroundResource(R.drawable.toggle_on);
                }
            }
        });
        // The container row and the arrow button both toggle the same panel, so a tap on either
        // keeps brightnessExpanded in step with what is shown.
        brightnessContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.toggleBrightnessPanel();
            }
        });
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.toggleBrightnessPanel();
            }
        });
        chargeContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.toggleChargePanel();
            }
        });
        chargeOptionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.toggleChargePanel();
            }
        });
        // Registered after updateToggleStates, so the first taps act on the state the buttons
        // already show.
        setupToggleListeners();
    }

    /**
     * Scans the running-services list, asking for up to Integer.MAX_VALUE entries, and returns
     * true at the first entry whose class name equals NotiListnerService's; an empty list gives
     * false. Callers take true to mean the listener is usable.
     */
    public boolean isNotiListenerRunning() {
        for (ActivityManager.RunningServiceInfo serviceInfo : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (NotiListnerService.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each handler reads the current pref, then sets the opposite drawable and writes the opposite
     * value, so the pref and the button stay paired. Music control follows the notification
     * toggle's pattern instead, because it also needs the listener service.
     */
    public void setupToggleListeners() {
        singleTapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ConfigActivity_Soft.this.prefs.isSingleTapEnabled()) {
                    ConfigActivity_Soft.this.singleTapButton.setBackgroundResource(R.drawable.toggle_off);
                    ConfigActivity_Soft.this.prefs.setSingleTapEnabled(false);
                    return;
                }
                ConfigActivity_Soft.this.singleTapButton.setBackgroundResource(R.drawable.toggle_on);
                ConfigActivity_Soft.this.prefs.setSingleTapEnabled(true);
            }
        });
        doubleTapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ConfigActivity_Soft.this.prefs.isDoubleTapEnabled()) {
                    ConfigActivity_Soft.this.doubleTapButton.setBackgroundResource(R.drawable.toggle_off);
                    ConfigActivity_Soft.this.prefs.setDoubleTapEnabled(false);
                    return;
                }
                ConfigActivity_Soft.this.doubleTapButton.setBackgroundResource(R.drawable.toggle_on);
                ConfigActivity_Soft.this.prefs.setDoubleTapEnabled(true);
            }
        });
        filingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ConfigActivity_Soft.this.prefs.isFilingEnabled()) {
                    ConfigActivity_Soft.this.filingButton.setBackgroundResource(R.drawable.toggle_off);
                    ConfigActivity_Soft.this.prefs.setFilingEnabled(false);
                    return;
                }
                ConfigActivity_Soft.this.filingButton.setBackgroundResource(R.drawable.toggle_on);
                ConfigActivity_Soft.this.prefs.setFilingEnabled(true);
            }
        });
        batteryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ConfigActivity_Soft.this.prefs.isBatteryEnabled()) {
                    ConfigActivity_Soft.this.batteryButton.setBackgroundResource(R.drawable.toggle_off);
                    ConfigActivity_Soft.this.prefs.setBatteryEnabled(false);
                    return;
                }
                ConfigActivity_Soft.this.batteryButton.setBackgroundResource(R.drawable.toggle_on);
                ConfigActivity_Soft.this.prefs.setBatteryEnabled(true);
            }
        });
        batteryModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ConfigActivity_Soft.this.prefs.isBatteryModeEnabled()) {
                    ConfigActivity_Soft.this.batteryModeButton.setBackgroundResource(R.drawable.toggle_off);
                    ConfigActivity_Soft.this.prefs.setBatteryModeEnabled(false);
                    return;
                }
                ConfigActivity_Soft.this.batteryModeButton.setBackgroundResource(R.drawable.toggle_on);
                ConfigActivity_Soft.this.prefs.setBatteryModeEnabled(true);
            }
        });
        lockedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ConfigActivity_Soft.this.prefs.isLockedEnabled()) {
                    ConfigActivity_Soft.this.lockedButton.setBackgroundResource(R.drawable.toggle_off);
                    ConfigActivity_Soft.this.prefs.setLockedEnabled(false);
                    return;
                }
                ConfigActivity_Soft.this.lockedButton.setBackgroundResource(R.drawable.toggle_on);
                ConfigActivity_Soft.this.prefs.setLockedEnabled(true);
            }
        });
        musicControlButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shares the grant flow with the notification toggle. After a grant, onResume
                // turns on only the notification pref, so music control needs a second tap here.
                if (!ConfigActivity_Soft.this.isNotiListenerRunning()) {
                    ConfigActivity_Soft.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    ConfigActivity_Soft.this.pendingListenerGrant = true;
                } else if (ConfigActivity_Soft.this.prefs.isMusicControlEnabled()) {
                    ConfigActivity_Soft.this.prefs.setMusicControlEnabled(false);
                    ConfigActivity_Soft.this.musicControlButton.setBackgroundResource(R.drawable.toggle_off);
                } else {
                    ConfigActivity_Soft.this.prefs.setMusicControlEnabled(true);
                    ConfigActivity_Soft.this.musicControlButton.setBackgroundResource(R.drawable.toggle_on);
                }
            }
        });
    }

    /**
     * Paints every toggle from AppPrefs. When the listener service is not running, the
     * notification and music prefs are also written to false, so a stored true never shows as on
     * without the service behind it.
     */
    public void updateToggleStates() {
        if (isNotiListenerRunning()) {
            if (this.prefs.isNotificationEnabled()) {
                this.notiButton.setBackgroundResource(R.drawable.toggle_on);
            } else {
                this.notiButton.setBackgroundResource(R.drawable.toggle_off);
            }
            if (this.prefs.isMusicControlEnabled()) {
                this.musicControlButton.setBackgroundResource(R.drawable.toggle_on);
            } else {
                this.musicControlButton.setBackgroundResource(R.drawable.toggle_off);
            }
        } else {
            this.notiButton.setBackgroundResource(R.drawable.toggle_off);
            this.prefs.setNotificationEnabled(false);
            this.musicControlButton.setBackgroundResource(R.drawable.toggle_off);
            this.prefs.setMusicControlEnabled(false);
        }
        // These six toggles do not depend on the listener service; each one just mirrors its pref.
        if (this.prefs.isSingleTapEnabled()) {
            this.singleTapButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            this.singleTapButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (this.prefs.isDoubleTapEnabled()) {
            this.doubleTapButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            this.doubleTapButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (this.prefs.isFilingEnabled()) {
            this.filingButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            this.filingButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (this.prefs.isBatteryEnabled()) {
            this.batteryButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            this.batteryButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (this.prefs.isBatteryModeEnabled()) {
            this.batteryModeButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            this.batteryModeButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (this.prefs.isLockedEnabled()) {
            this.lockedButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            this.lockedButton.setBackgroundResource(R.drawable.toggle_off);
        }
    }

    /**
     * Closes the panel if it is open. Otherwise it opens only when writing system settings is
     * possible: before API 23 that permission comes with the install, and from 23
     * Settings.System.canWrite must confirm it. Both opening branches rebuild the controls each
     * time.
     */
    public void toggleBrightnessPanel() {
        if (this.brightnessExpanded) {
            this.brightnessLayout.setVisibility(View.GONE);
            this.brightnessButton.setBackgroundResource(R.drawable.down);
            this.brightnessExpanded = false;
        } else if (Build.VERSION.SDK_INT < 23) {
            this.brightnessLayout.setVisibility(View.VISIBLE);
            this.brightnessButton.setBackgroundResource(R.drawable.up);
            this.brightnessExpanded = true;
            setupBrightnessControls();
        } else if (Settings.System.canWrite(getApplicationContext())) {
            this.brightnessLayout.setVisibility(View.VISIBLE);
            this.brightnessButton.setBackgroundResource(R.drawable.up);
            this.brightnessExpanded = true;
            setupBrightnessControls();
        } else {
            // Without the grant this only opens the system page for this package; the panel stays
            // closed and brightnessExpanded stays false, so the user taps again after granting.
            startActivity(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS").setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Re-run on every open. It reloads the current system brightness into the bar and sets new
     * listeners, which replace those from any earlier open, so handlers do not stack.
     */
    public void setupBrightnessControls() {
        Button okButton = (Button) findViewById(R.id.btn_upd_dok);
        Button cancelButton = (Button) findViewById(R.id.btn_upd_dcancel);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar);
        this.percentageText = (TextView) findViewById(R.id.txtPercentage);
        this.percentageText.setText(this.brightnessPercent + " %");
        this.contentResolver = getContentResolver();
        this.window = getWindow();
        // A max of 255 matches the screen_brightness range, so the bar progress and the raw
        // setting are the same number.
        this.brightnessSeekBar.setMax(255);
        this.brightnessSeekBar.setKeyProgressIncrement(1);
        try {
            // If the setting is missing, brightness keeps its previous value (0 on the first open)
            // and the bar starts there.
            this.brightness = Settings.System.getInt(this.contentResolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        this.brightnessSeekBar.setProgress(this.brightness);
        // Truncates to a whole percent, e.g. 128 / 255 * 100 = 50.19, shown as "50 %". OK stores
        // the shown percent even if the bar is not dragged.
        this.brightnessPercent = (int) (this.brightness / 255.0f * 100.0f);
        this.percentageText.setText(this.brightnessPercent + " %");
        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean touched) {
                // Progress 0..20 maps to 20, so the screen is never written darker than 20/255.
                // Example: progress 5 gives brightness 20, and 20 / 255 * 100 = 7.84, shown as "7
                // %".
                if (progress <= 20) {
                    ConfigActivity_Soft.this.brightness = 20;
                } else {
                    ConfigActivity_Soft.this.brightness = progress;
                }
                ConfigActivity_Soft.this.brightnessPercent = (int) (ConfigActivity_Soft.this.brightness / 255.0f * 100.0f);
                ConfigActivity_Soft.this.percentageText.setText(ConfigActivity_Soft.this.brightnessPercent + " %");
            }

            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            // Writes happen only when the finger lifts, not on each progress step. The system
            // setting changes device brightness, while the window attribute applies brightness /
            // 255 to this screen at once; for example, 128 gives about 0.50. Writing the system
            // setting needs the permission that toggleBrightnessPanel checked.
            public void onStopTrackingTouch(SeekBar seekbar) {
                Settings.System.putInt(ConfigActivity_Soft.this.contentResolver, "screen_brightness", ConfigActivity_Soft.this.brightness);
                WindowManager.LayoutParams attrs = ConfigActivity_Soft.this.window.getAttributes();
                attrs.screenBrightness = ConfigActivity_Soft.this.brightness / 255.0f;
                ConfigActivity_Soft.this.window.setAttributes(attrs);
            }
        });
        // Cancel only folds the panel. A system brightness already written on release stays in
        // place, and the pref is left as it was.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.brightnessLayout.setVisibility(View.GONE);
                ConfigActivity_Soft.this.brightnessButton.setBackgroundResource(R.drawable.down);
                ConfigActivity_Soft.this.brightnessExpanded = false;
            }
        });
        // OK saves the whole percent, not the raw 0..255 value, to AppPrefs.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.prefs.setBrightness(ConfigActivity_Soft.this.brightnessPercent);
                ConfigActivity_Soft.this.brightnessLayout.setVisibility(View.GONE);
                ConfigActivity_Soft.this.brightnessButton.setBackgroundResource(R.drawable.down);
                ConfigActivity_Soft.this.brightnessExpanded = false;
            }
        });
    }

    /**
     * Runs when the user comes back from the listener settings page. Only with a pending grant and
     * the service now running does it switch the notification pref on. If access was not granted,
     * the flag stays set, so a later resume can still complete it.
     */
    public void onResume() {
        super.onResume();
        if (this.pendingListenerGrant && isNotiListenerRunning()) {
            this.prefs.setNotificationEnabled(true);
            this.notiButton.setBackgroundResource(R.drawable.toggle_on);
            this.pendingListenerGrant = false;
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Same open and close pattern as the brightness panel, but with no permission check. Each open
     * re-reads the saved option through setupChargeOptions.
     */
    public void toggleChargePanel() {
        if (this.chargeExpanded) {
            // GONE hides the panel and frees its layout space; VISIBLE below shows it again.
            this.chargeOptionLayout.setVisibility(View.GONE);
            this.chargeOptionButton.setBackgroundResource(R.drawable.down);
            this.chargeExpanded = false;
            return;
        }
        this.chargeOptionLayout.setVisibility(View.VISIBLE);
        this.chargeOptionButton.setBackgroundResource(R.drawable.up);
        this.chargeExpanded = true;
        setupChargeOptions();
    }

    /**
     * Finds the three rows with their check drawables and labels, shows the saved option, and
     * wires the row taps, OK and Cancel. Listeners set here replace those from an earlier open.
     */
    public void setupChargeOptions() {
        Button chargeButton1 = (Button) findViewById(R.id.btn_charge1);
        Button chargeButton2 = (Button) findViewById(R.id.btn_charge2);
        Button chargeButton3 = (Button) findViewById(R.id.btn_charge3);
        Button cancelButton = (Button) findViewById(R.id.btn_charg_cancel);
        Button okButton = (Button) findViewById(R.id.btn_charg_ok);
        TextView chargeText1 = (TextView) findViewById(R.id.txt_charg1);
        TextView chargeText2 = (TextView) findViewById(R.id.txt_charg2);
        TextView chargeText3 = (TextView) findViewById(R.id.txt_charg3);
        RelativeLayout chargeRel1 = (RelativeLayout) findViewById(R.id.rel_charge1);
        RelativeLayout chargeRel2 = (RelativeLayout) findViewById(R.id.rel_charge2);
        RelativeLayout chargeRel3 = (RelativeLayout) findViewById(R.id.rel_charge3);

        // The pending choice starts as the saved option, so OK without a tap keeps it.
        this.chargeOption = this.prefs.getChargeOption();
        // The saved option gets the checked drawable and a linecolor label, and the other two rows
        // get txtblack. A saved value outside 1..3 matches no branch, so the rows keep whatever
        // they showed before.
        if (this.prefs.getChargeOption() == 1) {
            chargeButton1.setBackgroundResource(R.drawable.cb_on);
            chargeButton2.setBackgroundResource(R.drawable.cb_off);
            chargeButton3.setBackgroundResource(R.drawable.cb_off);
            chargeText1.setTextColor(getResources().getColor(R.color.linecolor));
            chargeText2.setTextColor(getResources().getColor(R.color.txtblack));
            chargeText3.setTextColor(getResources().getColor(R.color.txtblack));
        } else if (this.prefs.getChargeOption() == 2) {
            chargeButton1.setBackgroundResource(R.drawable.cb_off);
            chargeText1.setTextColor(getResources().getColor(R.color.txtblack));
            chargeText2.setTextColor(getResources().getColor(R.color.linecolor));
            chargeText3.setTextColor(getResources().getColor(R.color.txtblack));
            chargeButton2.setBackgroundResource(R.drawable.cb_on);
            chargeButton3.setBackgroundResource(R.drawable.cb_off);
        } else if (this.prefs.getChargeOption() == 3) {
            chargeButton1.setBackgroundResource(R.drawable.cb_off);
            chargeButton2.setBackgroundResource(R.drawable.cb_off);
            chargeButton3.setBackgroundResource(R.drawable.cb_on);
            chargeText1.setTextColor(getResources().getColor(R.color.txtblack));
            chargeText2.setTextColor(getResources().getColor(R.color.txtblack));
            chargeText3.setTextColor(getResources().getColor(R.color.linecolor));
        }
        // Each row handler sets the pending chargeOption and repaints all three rows, so exactly
        // one row shows as chosen. Nothing is saved until OK.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.chargeOption = 1;
                chargeButton1.setBackgroundResource(R.drawable.cb_on);
                chargeButton2.setBackgroundResource(R.drawable.cb_off);
                chargeButton3.setBackgroundResource(R.drawable.cb_off);
                chargeText1.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.linecolor));
                chargeText2.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.txtblack));
                chargeText3.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.txtblack));
            }
        };
        chargeRel1.setOnClickListener(onClickListener);
        chargeRel2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.chargeOption = 2;
                chargeButton1.setBackgroundResource(R.drawable.cb_off);
                chargeButton2.setBackgroundResource(R.drawable.cb_on);
                chargeButton3.setBackgroundResource(R.drawable.cb_off);
                chargeText1.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.txtblack));
                chargeText2.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.linecolor));
                chargeText3.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.txtblack));
            }
        });
        chargeRel3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.chargeOption = 3;
                chargeButton1.setBackgroundResource(R.drawable.cb_off);
                chargeButton2.setBackgroundResource(R.drawable.cb_off);
                chargeButton3.setBackgroundResource(R.drawable.cb_on);
                chargeText1.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.txtblack));
                chargeText2.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.txtblack));
                chargeText3.setTextColor(ConfigActivity_Soft.this.getResources().getColor(R.color.linecolor));
            }
        });
        // Saves whatever chargeOption holds. If no row was tapped since the panel opened, that is
        // the saved option.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.prefs.setChargeOption(ConfigActivity_Soft.this.chargeOption);
                ConfigActivity_Soft.this.chargeOptionLayout.setVisibility(View.GONE);
                ConfigActivity_Soft.this.chargeOptionButton.setBackgroundResource(R.drawable.down);
                ConfigActivity_Soft.this.chargeExpanded = false;
            }
        });
        // Cancel folds the panel without saving. chargeOption still holds the tapped value, but
        // the next open resets it from prefs.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfigActivity_Soft.this.chargeOptionLayout.setVisibility(View.GONE);
                ConfigActivity_Soft.this.chargeOptionButton.setBackgroundResource(R.drawable.down);
                ConfigActivity_Soft.this.chargeExpanded = false;
            }
        });
    }

    /**
     * Back closes this activity with finish(). The toggles were written to AppPrefs as they were
     * tapped, while a panel choice not confirmed with OK is dropped.
     */
    public void onBackPressed() {
        finish();
    }
}
