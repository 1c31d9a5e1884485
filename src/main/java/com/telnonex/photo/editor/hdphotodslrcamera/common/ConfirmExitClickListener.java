/*
 * Handles the exit button of SplashHomeActivity's back dialog. It reads the activity's adDialog at
 * click time, so that field must hold the dialog on screen.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.view.View;

class ConfirmExitClickListener implements View.OnClickListener {
    final SplashHomeActivity activity;

    ConfirmExitClickListener(SplashHomeActivity splashHomeActivity) {
        activity = splashHomeActivity;
    }

    @Override
    public void onClick(View view) {
        // Closes the back dialog and goes the exit path: interstitial, promo dialog or ExitActivity.
        activity.adDialog.dismiss();
        activity.retryFullScreenAd();
    }
}
