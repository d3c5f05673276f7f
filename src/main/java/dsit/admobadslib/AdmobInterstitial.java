/*
 * Keeps one interstitial ad in a static field shared by all callers. LoadAdmobInterstitial creates
 * it for the given ad unit id and requests the first ad, and each close requests a fresh one
 * through the listener, so a later ShowAdmobInterstitial usually finds an ad ready.
 */
package dsit.admobadslib;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial {

    /**
     * Replaced on every LoadAdmobInterstitial call; while null or still loading,
     * ShowAdmobInterstitial does nothing.
     */
    static InterstitialAd mInterstitialAdMob;

    public static void LoadAdmobInterstitial(Context mContext, String key) {
        mInterstitialAdMob = createAdmobFullAd(mContext, key);
        loadAdmobAd();
    }

    private static InterstitialAd createAdmobFullAd(Context mContext, String key) {
        InterstitialAd mInterstitialAdMob = new InterstitialAd(mContext);
        mInterstitialAdMob.setAdUnitId(key);
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Preload the next ad once the current one is dismissed
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return mInterstitialAdMob;
    }

    /**
     * Only reached after LoadAdmobInterstitial has set the field, either directly or from the
     * close listener.
     */
    private static void loadAdmobAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    public static void ShowAdmobInterstitial() {

        if (mInterstitialAdMob != null &&  mInterstitialAdMob.isLoaded())
        {
            mInterstitialAdMob.show();
        }
    }
}
