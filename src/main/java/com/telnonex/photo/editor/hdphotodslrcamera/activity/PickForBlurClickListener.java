/*
 * Starts MainActivity's image pick for the plain blur flow. It clears shapeMode, then requests the
 * camera permission under code 2011 when the crop library says one is needed, or else opens the
 * library's pick activity at once.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.Manifest;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImage;

class PickForBlurClickListener implements View.OnClickListener {
    final MainActivity activity;

    PickForBlurClickListener(MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // shapeMode is set to false before either branch runs, so later code sees this choice.
        activity.shapeMode = false;

        if (CropImage.isExplicitCameraPermissionRequired(activity)) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
        } else {
            CropImage.startPickImageActivity(activity);
        }

    }
}
