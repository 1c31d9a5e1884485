/*
 * Shows the exit layout and schedules ExitFinishRunnable to close it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

/**
 * Goodbye screen. After a short delay ExitFinishRunnable closes it and the screens below it.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The runnable fires after 2000 ms. Nothing removes it, so it still runs if the screen is
        // left sooner.
        new Handler().postDelayed(new ExitFinishRunnable(this), 2000);
    }
}
