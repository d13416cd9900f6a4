/*
 * Drives three ad flows under Robolectric by moving the main looper by hand. The first is the
 * splash screen handing off to the main screen after one app-open ad. The second is when the
 * interstitial manager calls back. The third is the native ad layout on the main screen. The
 * app-open count is read from the static MyApplication.appOpenShown field.
 */
package com.briledor.hoardingphotoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs every main-looper task that is due now without moving the clock, so delayed tasks stay
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashReachesMainThroughOneAppOpenAdPerProcess() {
        // Installs the process lifecycle provider under the app's authority so
        // ProcessLifecycleOwner is set up before the splash is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.briledor.hoardingphotoframeeditor.lifecycle-process");
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        // The splash waits 9050 ms from its creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 9000 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, MyApplication.appOpenShown);

        // The extra 100 ms crosses the deadline, and the idle after it runs whatever the show
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Exactly one app-open ad was shown during the whole hand-off.
        assertEquals(1, MyApplication.appOpenShown);

        // After the dismissal no new ad was loaded, so the next request finishes at once.
        AtomicInteger finished = new AtomicInteger();
        ((MyApplication) RuntimeEnvironment.getApplication()).showAdIfAvailable(splash, finished::incrementAndGet);
        // The idle between the calls lets anything posted by the first request run. The second
        // request must then also call back without waiting.
        idle();
        ((MyApplication) RuntimeEnvironment.getApplication()).showAdIfAvailable(splash, finished::incrementAndGet);
        assertEquals(2, finished.get());
    }

    @Test
    public void interstitialCallsBackOnDismissalOrAtOnceWithoutAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager manager = InterstitialAdManager.getInstance(activity);
        AtomicInteger done = new AtomicInteger();
        // No ad has been loaded yet, so the callback runs synchronously inside show.
        manager.show(done::incrementAndGet);
        assertEquals(1, done.get());

        manager.loadAd(activity);
        idle();
        // With a loaded ad the callback waits for the dismissal, which only arrives when the
        // looper runs.
        manager.show(done::incrementAndGet);
        assertEquals(1, done.get());
        idle();
        assertEquals(2, done.get());
        // The dismissed ad loads the next one.
        assertNotNull(manager.interstitialAd);

        // An ad that fails to show still calls back and loads the next one.
        Object failed = manager.interstitialAd;
        // A finished activity cannot show the ad, which drives the failure path.
        activity.finish();
        manager.show(done::incrementAndGet);
        idle();
        assertEquals(3, done.get());
        assertNotNull(manager.interstitialAd);
        // A different instance shows a fresh load replaced the ad that failed.
        assertNotSame(failed, manager.interstitialAd);
    }

    @Test
    public void nativeAdReplacesTheTopView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The native ad arrives through posted callbacks, so idling lets the template fill before
        // the checks.
        idle();
        TemplateView template = main.findViewById(R.id.my_template);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.topview).getVisibility());
        assertEquals("Test Ad", ((TextView) template.getChildAt(0)).getText().toString());
    }
}
