/*
 * Dialog button handler that clears the blur state and returns the touch view to an unzoomed,
 * unpanned image. It runs the same reset steps as after a new photo loads, without reloading the
 * bitmap.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

class ResetBlurDialogListener implements DialogInterface.OnClickListener {
    final MainActivity_blur activity;

    ResetBlurDialogListener(MainActivity_blur _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetBlurState();
        MainActivity_blur.touchView.resetTransform();
        // Scale is set to 1 between the reset and the apply, so the view comes back at its
        // original size.
        MainActivity_blur.touchView.scaleFactor = 1f;
        MainActivity_blur.touchView.applyTransform();
        MainActivity_blur.touchView.updateImage();
        MainActivity_blur.touchView.invalidateBrush();
    }
}
