// Stand-in for the ad SDK's full-screen ads (interstitial, app open), as with test ads: a load
// succeeds on the main thread, and show() reports the ad shown, then dismissed.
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

    public void show(Activity activity) {
        final FullScreenContentCallback shown = callback;
        if (shown == null) {
            return;
        }
        MobileAds.MAIN.post(new Runnable() {
            public void run() {
                shown.onAdShowedFullScreenContent();
                shown.onAdDismissedFullScreenContent();
            }
        });
    }
}
