/*
 * Splash screen that plays a bounce animation on the app icon, then hands off to SplashToHomeTask
 * after a fixed delay.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

public class SplashScreen extends AppCompatActivity {
    ImageView img_SplashIcon;
    /**
     * Created with the default constructor on the UI thread, so the posted task runs on the main
     * looper. The field keeps the handler so onDestroy can cancel the task.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash_screen);
        this.img_SplashIcon = (ImageView) findViewById(R.id.img_icon);
        this.img_SplashIcon.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        // After 3000 ms, SplashToHomeTask opens the home screen, unless the splash was closed
        // first. The bounce animation plays meanwhile.
        handler.postDelayed(new SplashToHomeTask(this), 3000);
    }

    @Override
    protected void onDestroy() {
        // Clears every pending callback on this handler, which keeps SplashToHomeTask from
        // starting an activity from a destroyed splash screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
