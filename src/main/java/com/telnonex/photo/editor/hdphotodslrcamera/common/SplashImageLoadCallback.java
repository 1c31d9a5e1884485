package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;

class SplashImageLoadCallback implements Callback {
    final ProgressBar progressBar;
    final RelativeLayout layout;
    final TextView titleView;
    final SplashHomeActivity activity;

    SplashImageLoadCallback(SplashHomeActivity splashHomeActivity, RelativeLayout relativeLayout, ProgressBar progressBar, TextView textView) {
        activity = splashHomeActivity;
        layout = relativeLayout;
        this.progressBar = progressBar;
        titleView = textView;
    }

    @Override
    public void onSuccess() {
        // Reveals the image area and title and hides the spinner. onError() does nothing, so the
        // spinner stays and the image remains hidden.
        System.gc();
        layout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
    }
}
