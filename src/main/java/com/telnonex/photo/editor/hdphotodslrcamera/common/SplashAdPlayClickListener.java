/*
 * Opens the store link of one full-screen ad when the exit dialog's download button is tapped.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SplashAdPlayClickListener implements View.OnClickListener {
    final int position;
    final SplashHomeActivity activity;

    SplashAdPlayClickListener(SplashHomeActivity splashHomeActivity, int i) {
        activity = splashHomeActivity;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // The position is captured when the dialog is built, but the entry is read from the shared
        // static list only when the button is tapped.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SplashHomeActivity.fullScreenAds.get(position).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
