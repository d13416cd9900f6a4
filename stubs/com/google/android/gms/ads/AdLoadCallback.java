// Stand-in for the ad SDK's AdLoadCallback: told of a loaded ad or a failed load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
