/*
 * Click handler on the main screen that opens Cam_MainActivity with an explicit intent and does
 * not finish the main activity.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.Intent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.opernCamera.Cam_MainActivity;

class OpenCamActivityListener implements View.OnClickListener {
    final MainActivity activity;

    OpenCamActivityListener(MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, Cam_MainActivity.class));

    }
}
