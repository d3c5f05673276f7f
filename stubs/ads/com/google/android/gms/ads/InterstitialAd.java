/*
 * Stand-in for the ad service's InterstitialAd, with no network: loadAd marks the ad loaded and
 * reports onAdLoaded; show() reports onAdOpened, then onAdClosed, and clears the loaded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        adListener.onAdOpened();
        loaded = false;
        adListener.onAdClosed();
    }
}
