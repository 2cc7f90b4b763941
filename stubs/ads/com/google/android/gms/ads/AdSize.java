/*
 * Stand-in for the Google Mobile Ads SDK's AdSize: the two sizes ADSManagerAndroid asks for.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
