/*
 * Handles the start button on the splash screen. It hands the tap to the activity's policy-ad
 * flow.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.view.View;

class SplashStartClickListener implements View.OnClickListener {
    final SplashHomeActivity activity;

    SplashStartClickListener(SplashHomeActivity splashHomeActivity) {
        activity = splashHomeActivity;
    }

    @Override
    public void onClick(View view) {
        // The interstitial is shown if available, otherwise the in-house ad dialog, and the user
        // then reaches the policy screen.
        activity.showPolicyAd();
    }
}
