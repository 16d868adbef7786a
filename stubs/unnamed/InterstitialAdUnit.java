// Stand-in for the ad SDK's interstitial, which is not served. It never loads an ad, so isLoaded()
// stays false, show() is never reached and the screens save their choice at once.
package unnamed;

import android.content.Context;

public class InterstitialAdUnit {
    public InterstitialAdUnit(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
    }

    public void loadAd(AdRequestParams request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
