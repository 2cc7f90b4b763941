/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds: keeps the request configuration that later
 * ad requests would follow.
 */
package com.google.android.gms.ads;

public class MobileAds {
    static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
