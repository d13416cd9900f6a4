/*
 * Follows the app's start-up chain the way a launcher would. It resolves the package's launch
 * intent and builds each activity from the intent the previous one started. For each screen it
 * prints the simple name and saves a PNG of the window. It then advances the main looper by 9050
 * ms, drains it and takes the next started activity. The loop ends at the first activity that
 * starts nothing in that time.
 */
package com.briledor.hoardingphotoframeeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as the host: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Installs the process lifecycle provider under the app's authority before any activity is
        // built, so the lifecycle owner exists for the first screen.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.briledor.hoardingphotoframeeditor.lifecycle-process");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.briledor.hoardingphotoframeeditor");
        while (intent != null) {
            // Throws ClassCastException if the started component is not an Activity subclass.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println(type.getSimpleName());
            screenshot(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9050));
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started intent is
            // followed once.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the image size. createBitmap throws if either side
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists, and that result is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality argument has no effect. The file is named after the
            // activity, so a later run overwrites it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
