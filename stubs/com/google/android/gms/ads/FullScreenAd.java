// Stand-in for the ad SDK's full-screen ads (interstitial, app open), as with test ads: a load
// succeeds on the main thread, and show() reports the ad shown, then dismissed, or, on an
// activity that is missing or finishing, that it failed to show.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected static <T extends FullScreenAd> void deliver(final T ad, final AdLoadCallback<T> loadCallback) {
        MobileAds.MAIN.post(new Runnable() {
            public void run() {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(final Activity activity) {
        final FullScreenContentCallback shown = callback;
        if (shown == null) {
            return;
        }
        MobileAds.MAIN.post(new Runnable() {
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    shown.onAdFailedToShowFullScreenContent(new AdError("The activity is gone."));
                    return;
                }
                shown.onAdShowedFullScreenContent();
                shown.onAdDismissedFullScreenContent();
            }
        });
    }
}
