/*
 * Stand-in for the ad service's AdListener: an ad service is not rebuilt here. Only the callbacks
 * that AdmobInterstitial overrides, all doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
