/*
 * Passes a click to SplashHomeActivity.rateApp. It holds only the activity it was built with.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final SplashHomeActivity activity;

    RateAppClickListener(SplashHomeActivity splashHomeActivity) {
        activity = splashHomeActivity;
    }

    @Override
    public void onClick(View view) {
        // Opens the store page of this app.
        activity.rateApp();
    }
}
