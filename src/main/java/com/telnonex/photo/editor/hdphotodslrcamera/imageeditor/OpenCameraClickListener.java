/*
 * On click, plays the home screen's shared fadeAnimation on the tapped view and starts
 * Cam_MainActivity in the same call, without waiting for the animation to finish.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.opernCamera.Cam_MainActivity;

class OpenCameraClickListener implements View.OnClickListener {

    final HomeScreenActivity activity;

    OpenCameraClickListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(this.activity.fadeAnimation);
        this.activity.startActivity(new Intent(activity, Cam_MainActivity.class));
    }
}
