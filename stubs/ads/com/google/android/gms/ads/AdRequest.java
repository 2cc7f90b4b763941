/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: the Builder that ADSManagerAndroid calls. The
 * stand-in serves no ads, so the request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
