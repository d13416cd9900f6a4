/*
 * Loads one interstitial ad at a time, shows it on demand and calls an AdCallback when the ad
 * finishes or cannot be shown. getInstance returns one shared manager and replaces the static
 * activity on every call. That activity is used to show ads and to reload after each one closes or
 * fails to show. loadAd must have succeeded before show; otherwise show runs the callback at once.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {


    public interface AdCallback {
        void onComplete();
    }


    public static Activity activity;
    public static InterstitialAdManager instance;
    /**
     * Set on each show and kept afterwards, so the full-screen callbacks of a later ad call the
     * most recent caller's callback.
     */
    public AdCallback callback;

    public static String adUnitIdOne="YOUR_AD_UNIT_ID_1";
    public static String adUnitIdTwo="YOUR_AD_UNIT_ID_2";
    public static String adUnitIdThree="YOUR_AD_UNIT_ID_3";
    public static String adUnitIdFour="YOUR_AD_UNIT_ID_4";
    public static String nativeAdUnit="YOUR_NATIVE_AD_UNIT_ID";
    public static String appOpenAdUnit="YOUR_APP_OPEN_AD_UNIT_ID";
    /**
     * Null until a load succeeds, and null again once an ad has shown or failed to show; show uses
     * this to tell whether an ad is ready.
     */
    public InterstitialAd interstitialAd;

    public static InterstitialAdManager getInstance(Activity act) {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        activity = act;
        return instance;
    }

    public void loadAd(Context context) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, InterstitialAdManager.adUnitIdOne,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load is not retried here, so the next attempt comes from a
                        // later loadAd call.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The parameter shadows the field, so the assignment has to be qualified.
                        InterstitialAdManager.this.interstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if(callback != null)
                                
                                    callback.onComplete();
                                loadAd(activity);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                InterstitialAdManager.this.interstitialAd = null;
                                if (callback != null)
                                    callback.onComplete();
                                loadAd(activity);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad appears, so a second show cannot
                                // display the same ad. Dismissal later reports completion and
                                // loads the next ad.
                                InterstitialAdManager.this.interstitialAd = null;
                            }
                        });
                    }
                });
    }

    public void show(AdCallback callback) {

        this.callback = callback;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
