// Stand-in for the ad SDK's banner view, which is not served: an empty container that shows no ad
// and so, like a banner with no ad loaded, wraps to no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AdRequestParams;

public class AdView extends FrameLayout {
    /**
     * Unlike the SDK view, XML ad size and unit attributes go unread.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner; the stand-in has none to load. */
    public void loadAd(AdRequestParams request) {
    }
}
