/*
 * Typed access to one private preferences file, with one key constant per setting. Each getter
 * supplies its own default when its key is absent. Each setter writes one value with apply, which
 * updates memory at once and saves to disk later. Alias methods such as isLockScreenOn,
 * getPocketClock and setOtherClockSelected use the same key as their main accessor, so setting
 * either one changes both. getBatteryLevel is the only value not stored here; it is read from the
 * system on each call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

/**
 * The app's stored settings, one preferences file shared by every screen, service and receiver.
 * Where several names stand for one value they read and write the same key.
 */
public class AppPrefs {
    private static final String WATCH_ENABLED = "WATCH_ENABLED";
    /**
     * Cleared by closeOverlay and read back through isOverlayEnabled, despite the differing names.
     */
    private static final String WATCH_SHOWN = "WATCH_SHOWN";
    private static final String CALLING = "CALLING";
    private static final String CHARGING = "CHARGING";
    private static final String CHARGE_OPTION = "CHARGE_OPTION";
    private static final String LOCKED = "LOCKED";
    private static final String BATTERY_MODE = "BATTERY_MODE";
    private static final String BATTERY = "BATTERY";
    private static final String SINGLE_TAP = "SINGLE_TAP";
    private static final String DOUBLE_TAP = "DOUBLE_TAP";
    private static final String FILING = "FILING";
    // NotiListnerService writes this key in this file when it starts and stops.
    private static final String NOTIFICATION = "ENABLE_NOTI";
    private static final String MUSIC_CONTROL = "MUSIC_CONTROL";
    private static final String BRIGHTNESS = "BRIGHTNESS";
    private static final String MEMO_ENABLED = "MEMO_ENABLED";
    private static final String MEMO_TEXT = "MEMO_TEXT";
    private static final String MEMO_SIZE = "MEMO_SIZE";
    private static final String IMAGE_PATH = "IMAGE_PATH";
    private static final String PHONE_PERMISSION = "PHONE_PERMISSION";
    private static final String PHOTO_CLOCK = "PHOTO_CLOCK";
    private static final String SIDE_CLOCK = "SIDE_CLOCK";
    private static final String CLOCK_INDEX = "CLOCK_INDEX";
    private static final String BLUE_DIGITAL = "BLUE_DIGITAL";
    private static final String COLOR = "COLOR";
    private static final String SIDE_POSITION = "SIDE_POSITION";
    private static final String FONT = "FONT";

    /**
     * Kept only for getBatteryLevel, which needs it to fetch the battery broadcast.
     */
    private final Context context;
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE. Every AppPrefs made anywhere opens this same file, so a value
        // written through one instance is seen by the others.
        prefs = context.getSharedPreferences("GLANCE_PLUS", 0);
    }

    private void put(String key, boolean value) {
        // apply returns at once, and a read right after it already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean isWatchEnabled() { return prefs.getBoolean(WATCH_ENABLED, false); }
    public void setWatchEnabled(boolean value) { put(WATCH_ENABLED, value); }

    public boolean isOverlayEnabled() { return prefs.getBoolean(WATCH_SHOWN, false); }
    public void setWatchShown(boolean value) { put(WATCH_SHOWN, value); }

    public boolean isCalling() { return prefs.getBoolean(CALLING, false); }
    public void setCalling(boolean value) { put(CALLING, value); }

    public boolean isCharging() { return prefs.getBoolean(CHARGING, false); }
    public void setCharging(boolean value) { put(CHARGING, value); }

    /** 1 shows the watch always, 2 only while charging, 3 only on battery. */
    public int getChargeOption() { return prefs.getInt(CHARGE_OPTION, 1); }
    public void setChargeOption(int value) { put(CHARGE_OPTION, value); }

    public boolean isLockedEnabled() { return prefs.getBoolean(LOCKED, false); }
    /**
     * Alias of isLockedEnabled; both read LOCKED.
     */
    public boolean isLockScreenOn() { return isLockedEnabled(); }
    public void setLockedEnabled(boolean value) { put(LOCKED, value); }

    /** Battery mode keeps the watch off below 30 %. */
    public boolean isBatteryModeEnabled() { return prefs.getBoolean(BATTERY_MODE, false); }
    /**
     * Alias of isBatteryModeEnabled, not of isBatteryEnabled, which reads the separate BATTERY
     * key.
     */
    public boolean isBatteryInfoOn() { return isBatteryModeEnabled(); }
    public void setBatteryModeEnabled(boolean value) { put(BATTERY_MODE, value); }

    /** Whether the watch shows the battery level. */
    public boolean isBatteryEnabled() { return prefs.getBoolean(BATTERY, false); }
    public void setBatteryEnabled(boolean value) { put(BATTERY, value); }

    public boolean isSingleTapEnabled() { return prefs.getBoolean(SINGLE_TAP, false); }
    public void setSingleTapEnabled(boolean value) { put(SINGLE_TAP, value); }

    public boolean isDoubleTapEnabled() { return prefs.getBoolean(DOUBLE_TAP, false); }
    public void setDoubleTapEnabled(boolean value) { put(DOUBLE_TAP, value); }

    public boolean isFilingEnabled() { return prefs.getBoolean(FILING, false); }
    public void setFilingEnabled(boolean value) { put(FILING, value); }

    public boolean isNotificationEnabled() { return prefs.getBoolean(NOTIFICATION, false); }
    public void setNotificationEnabled(boolean value) { put(NOTIFICATION, value); }

    public boolean isMusicControlEnabled() { return prefs.getBoolean(MUSIC_CONTROL, false); }
    public void setMusicControlEnabled(boolean value) { put(MUSIC_CONTROL, value); }

    /** Watch brightness in percent. */
    public int getBrightness() { return prefs.getInt(BRIGHTNESS, 50); }
    public void setBrightness(int value) { put(BRIGHTNESS, value); }

    public boolean isMemoEnabled() { return prefs.getBoolean(MEMO_ENABLED, false); }
    public void setMemoEnabled(boolean value) { put(MEMO_ENABLED, value); }

    public String getMemoText() { return prefs.getString(MEMO_TEXT, ""); }
    public void setMemoText(String value) { prefs.edit().putString(MEMO_TEXT, value).apply(); }

    /**
     * Memo text size in sp, the unit TextView.setTextSize uses; default 30.
     */
    public int getMemoSize() { return prefs.getInt(MEMO_SIZE, 30); }
    public void setMemoSize(int value) { put(MEMO_SIZE, value); }

    /** "no" while no photo has been picked. */
    public String getImagePath() { return prefs.getString(IMAGE_PATH, "no"); }
    public void setImagePath(String value) { prefs.edit().putString(IMAGE_PATH, value).apply(); }

    public void setPhoneStatePermissionGranted(boolean value) { put(PHONE_PERMISSION, value); }

    /** The photo clock is the one the watch shows. */
    public boolean isPhotoClockEnabled() { return prefs.getBoolean(PHOTO_CLOCK, false); }
    public void setPhotoClockEnabled(boolean value) { put(PHOTO_CLOCK, value); }
    /**
     * Both aliases write PHOTO_CLOCK. Nothing here keeps it exclusive with SIDE_CLOCK, and the
     * watch shows the photo clock when both are set.
     */
    public void setCustomClockEnabled(boolean value) { setPhotoClockEnabled(value); }
    public void setOtherClockSelected(boolean value) { setPhotoClockEnabled(value); }

    /** The side clock is the one the watch shows, unless the photo clock is. */
    public boolean isSideClockSelected() { return prefs.getBoolean(SIDE_CLOCK, false); }
    public void setSideClockSelected(boolean value) { put(SIDE_CLOCK, value); }
    public void setAlternateClockEnabled(boolean value) { setSideClockSelected(value); }
    public void setDefaultClockEnabled(boolean value) { setSideClockSelected(value); }

    /** 0..3 are the digital styles (S7, S8, digi, digi blue), 4..7 the pocket clocks. */
    public int getDigitalClockStyle() { return prefs.getInt(CLOCK_INDEX, 1); }
    public void setDigitalClockStyle(int value) { put(CLOCK_INDEX, value); }
    /**
     * Shares CLOCK_INDEX with the digital style, so picking a pocket clock replaces the digital
     * choice, and the reverse.
     */
    public int getPocketClock() { return getDigitalClockStyle(); }
    public void setPocketClock(int value) { setDigitalClockStyle(value); }

    public void setBlueDigitalClock(int value) { put(BLUE_DIGITAL, value); }

    /** The clock colour, white until one is picked. */
    public int getTextColor() { return prefs.getInt(COLOR, -1); }
    public void setTextColor(int value) { put(COLOR, value); }
    /**
     * Same COLOR key as getTextColor; the watch uses it to tint pocket faces.
     */
    public int getColor() { return getTextColor(); }
    public void setColor(int value) { setTextColor(value); }

    /** 0 puts the side clock on the left, anything else on the right. */
    public int getSidePosition() { return prefs.getInt(SIDE_POSITION, 0); }
    public void setSidePosition(int value) { put(SIDE_POSITION, value); }

    public int getFont() { return prefs.getInt(FONT, 0); }

    /** The current battery level in percent, from the sticky battery broadcast; 0 without one. */
    public int getBatteryLevel() {
        // Registering a null receiver subscribes to nothing. It returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null when there is none.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to a percent: level 150 on scale 200 gives 75. A zero or negative scale
        // returns the raw level. Missing extras give level 0 on scale 100, which is 0 %.
        return scale > 0 ? level * 100 / scale : level;
    }
}
