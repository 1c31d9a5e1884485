package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.Manifest;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImage;

class CameraPermissionClickListener implements View.OnClickListener {
    final BlurActivity activity;

    CameraPermissionClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // Requests CAMERA with code 2011 when CropImage.isExplicitCameraPermissionRequired is true;
        // the result comes back to the activity's permission callback under that code.
        if (CropImage.isExplicitCameraPermissionRequired(activity)) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
        } else {
            CropImage.startPickImageActivity(activity);
        }
    }
}
