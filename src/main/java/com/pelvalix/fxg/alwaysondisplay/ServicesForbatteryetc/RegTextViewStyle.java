/*
 * Text view that draws its text in a regular-weight font asset. The font is created once and
 * shared by all instances through a static field.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesForbatteryetc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RegTextViewStyle extends TextView {
    private static Typeface cachedTypeface = null;
    public RegTextViewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RegTextViewStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The asset is read only on the first construction. After that the cached Typeface is
        // applied directly.
        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(context.getAssets(),"montse_regular.ttf");
        }
        setTypeface(cachedTypeface);
    }



}
