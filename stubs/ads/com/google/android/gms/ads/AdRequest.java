/*
 * Stand-in for the ad service's AdRequest: an empty request, built as AdmobInterstitial builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
