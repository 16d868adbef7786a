// Stand-in for the ad SDK's banner view, which is not served: a plain, empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdRequestParams;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner; the stand-in has none to load. */
    public void a(AdRequestParams request) {
    }
}
