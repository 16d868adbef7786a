/*
 * Text view that draws its text in a bold font asset. The font is loaded once into a static field
 * and applied to each instance when it is constructed.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesForbatteryetc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Soft_CustomBold_Text extends TextView {
    private static Typeface cachedTypeface = null;
    public Soft_CustomBold_Text(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public Soft_CustomBold_Text(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field is null only before the first instance is built, so the asset is parsed at
        // most once per process.
        if (cachedTypeface == null) {
           cachedTypeface = Typeface.createFromAsset(context.getAssets(),"Montserrat-Bold.ttf");
        }
        setTypeface(cachedTypeface);
    }



}
