/*
 * On click, closes SplashHomeActivity's adDialog and opens PolicyActivity. The start screen is not
 * finished, so back from PolicyActivity returns to it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.content.Intent;
import android.view.View;

class PolicyAdCancelClickListener implements View.OnClickListener {
    final SplashHomeActivity activity;

    PolicyAdCancelClickListener(SplashHomeActivity splashHomeActivity) {
        activity = splashHomeActivity;
    }

    @Override
    public void onClick(View view) {
        // Dismisses whatever adDialog holds now, then opens PolicyActivity.
        activity.adDialog.dismiss();
        activity.startActivity(new Intent(activity, PolicyActivity.class));
    }
}
