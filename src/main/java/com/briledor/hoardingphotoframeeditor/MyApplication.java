/*
 * Sets up the app process: it creates the folder where images are saved, starts the mobile ads
 * library and manages one app open ad. It is registered both for activity lifecycle callbacks and
 * as a process lifecycle observer. onActivityStarted records the current activity, and the process
 * onStart shows a ready ad on that activity. The inner manager loads an ad, treats it as fresh for
 * four hours and reloads after each show. Once an ad has been dismissed, the static appOpenShown
 * flag stops any further loading.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private static MyApplication instance;
    private AppOpenAdManager adManager;
    /**
     * The most recently started activity. It is the one the app open ad is shown on when the app
     * comes to the foreground.
     */
    private Activity currentActivity;
    public interface AppOpenAdCallback {
        void onFinished();
    }
    /**
     * Public Downloads directory; saved images go into the subfolder created by the static block
     * below.
     */
    public static File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    public static File appFolder= new File(downloadsDir, "Hoarding Photo Frame");
    /**
     * 0 until an app open ad is dismissed, then 1. loadAd requests nothing while it is 1.
     */
    public static int appOpenShown=0;
    static {
        // Runs once when the class loads, so the folder exists before any screen scans it.
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        instance = this;
        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Makes onStart fire each time the app as a whole moves to the foreground, not on each
        // activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    // The app came to the foreground
    @Override
    public void onStart(LifecycleOwner owner) {
        // Shows a ready ad on the last started activity; if none is ready, it starts a load
        // instead.
        adManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is on screen, activities that start are not recorded, so the ad's own screen
        // never becomes the target.
        if (!adManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }
    /**
     * Lets a caller wait for the ad to finish: the callback runs at once if no ad is ready,
     * otherwise after dismissal or a failed show.
     */
    public void showAdIfAvailable(@NonNull final Activity activity,@NonNull AppOpenAdCallback callback) {
        adManager.showAdWithCallback(activity, callback);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Holds at most one loaded ad along with its loading and showing flags. All reloads are
     * triggered from the show path.
     */
    private class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        private long loadTime = 0;

        public AppOpenAdManager() {
        }
        private boolean isAdAvailable() {
            // An ad older than four hours counts as unavailable and is replaced on the next show
            // attempt.
            return appOpenAd != null && wasLoadedWithinHours(4);
        }
        private void loadAd(Context context) {
            // No new app open ad once one has been dismissed
            if (appOpenShown==0) {
                // Avoids stacking requests or replacing a fresh ad.
                if (isLoadingAd || isAdAvailable()) {
                    return;
                }
                // Set before the asynchronous request, so calls made while it is in flight return
                // early.
                isLoadingAd = true;
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(context, InterstitialAdManager.appOpenAdUnit, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();
                        Log.d("AppOpenAdManager", "onAdLoaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the flag lets the next show attempt try to load again.
                        isLoadingAd = false;
                        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
            }
        }
        private boolean wasLoadedWithinHours(long numHours) {
            // For example, four hours is 14,400,000 ms, so an ad loaded five hours ago (18,000,000
            // ms) fails the check.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return dateDifference < (numMilliSecondsPerHour * numHours);
        }
        private void showAdIfAvailable(@NonNull final Activity activity) {
            // Foreground shows pass a callback that does nothing, since no caller waits for them.
            showAdWithCallback(
                    activity,
                    new AppOpenAdCallback() {
                        @Override
                        public void onFinished() {
                        }
                    });
        }
        private void showAdWithCallback(@NonNull final Activity activity, @NonNull AppOpenAdCallback callback) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            // If no ad is ready, the callback runs immediately so the caller is not blocked, and a
            // load begins for the next time.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                callback.onFinished();
                loadAd(activity);
                return;
            }
            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Only dismissal sets this, so the loadAd call below requests nothing
                            // once an ad has been seen in this process.
                            appOpenShown=1;
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            callback.onFinished();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // A failed show leaves appOpenShown at 0, so the reload below does
                            // request a new ad.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            callback.onFinished();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show so that a foreground event during presentation returns early at the
            // guard above.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

    }
}
