/*
 * Delayed task posted by SplashScreen. It opens SplashHomeActivity and finishes the splash, so the
 * back button does not return to it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.Intent;

import com.telnonex.photo.editor.hdphotodslrcamera.common.SplashHomeActivity;

class SplashToHomeTask implements Runnable {
    final SplashScreen splashScreen;

    SplashToHomeTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        this.splashScreen.startActivity(new Intent(this.splashScreen, SplashHomeActivity.class));
        this.splashScreen.finish();
    }
}
