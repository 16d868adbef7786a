// Stand-in for the ad SDK's request and its builder, which are not served. The stand-in ad views
// serve no ads, so a request carries nothing.
package unnamed;

public class AdRequestParams {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
