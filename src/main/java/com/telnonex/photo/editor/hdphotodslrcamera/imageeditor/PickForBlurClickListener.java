/*
 * Handles taps on the blur pick button: it fades the button, clears
 * HomeScreenActivity.isShapeMode, then asks CropImage whether CAMERA must be requested before
 * picking.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.view.View;

class PickForBlurClickListener implements View.OnClickListener {

    final HomeScreenActivity activity;

    PickForBlurClickListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.fadeAnimation);
        // Differs from PickForShapeClickListener only here; the same CAMERA check and request
        // code 2011 follow.
        activity.isShapeMode = false;
        // Only one of the two happens: the permission request with code 2011 goes out, or the
        // CropImage picker starts at once.
        if (com.theartofdev.edmodo.cropper.CropImage.isExplicitCameraPermissionRequired(activity)) {
            activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 2011);
        } else {
            com.theartofdev.edmodo.cropper.CropImage.startPickImageActivity(activity);
        }
    }
}
