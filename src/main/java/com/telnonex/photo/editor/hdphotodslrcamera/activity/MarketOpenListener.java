package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.animation.Animation;
import android.widget.Toast;

class MarketOpenListener implements Animation.AnimationListener {
    final ShareActivity activity;

    MarketOpenListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The package name comes from the running app, so the link always points at the installed
        // package.
        Uri uri = Uri.parse((new StringBuilder()).append("market://details?id=").append(activity.getPackageName()).toString());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
            return;
        } catch (ActivityNotFoundException activitynotfoundexception) {
            Toast.makeText(activity.getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
