/*
 * Shows a splash layout and starts one animation on its text and another on its icon. After a
 * fixed delay it moves on to MainActivity. If the application object is a MyApplication, the move
 * waits until its showAdIfAvailable call reports onFinished; otherwise MainActivity starts at
 * once. Both paths finish the splash so it leaves the back stack.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashScreenActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        TextView splashscreen = (TextView) findViewById(R.id.splashtext);
        ImageView iconview = (ImageView) findViewById(R.id.iconview);
        splashscreen.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom));
        iconview.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top));

        // The step runs 9050 ms later on the thread that created the handler, unless onDestroy
        // removes it first.
        handler.postDelayed(new Runnable() {


            public void run() {
                Application app = getApplication();
                // Any other Application type skips the ad step.
                if (!(app instanceof MyApplication)) {
                    Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                    return;
                }
                MyApplication application = (MyApplication) app;
                // MainActivity starts only from onFinished, so if the callback never fires the
                // splash stays open.
                application.showAdIfAvailable(SplashScreenActivity.this, new MyApplication.AppOpenAdCallback() {
                    @Override
                    public void onFinished() {
                        Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }
                });


            }
        }, 9050);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends cancels the move on.
        handler.removeCallbacksAndMessages(null);
    }
}
