/*
 * Handles taps on the shape pick button: it fades the button, sets HomeScreenActivity.isShapeMode
 * and starts an image pick, first asking for CAMERA with request code 2011 when CropImage says so.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.view.View;

class PickForShapeClickListener implements View.OnClickListener {

    final HomeScreenActivity activity;

    PickForShapeClickListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.fadeAnimation);
        // Set before either branch so the flag is in place when CropImage.startPickImageActivity runs
        // or the permission result returns.
        activity.isShapeMode = true;
        // This is the same branch the blur listeners use, and they share the flag and the request
        // code.
        if (com.theartofdev.edmodo.cropper.CropImage.isExplicitCameraPermissionRequired(activity)) {
            activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 2011);
        } else {
            com.theartofdev.edmodo.cropper.CropImage.startPickImageActivity(activity);
        }
    }
}
