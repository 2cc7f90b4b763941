/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which cannot be had here. Only the members
 * that ADSManagerAndroid calls; each callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
