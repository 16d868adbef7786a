// Stand-in for the ad SDK's listener of interstitial events, which is not served.
package unnamed;

public abstract class AdEventListener {
    /** Called when a shown interstitial is closed. */
    public void onAdClosed() {
    }
}
