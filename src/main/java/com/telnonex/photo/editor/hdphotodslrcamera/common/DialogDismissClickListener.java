/*
 * Handles the cancel button of SplashHomeActivity's back dialog. It dismisses whatever adDialog
 * refers to when the click arrives.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final SplashHomeActivity activity;

    DialogDismissClickListener(SplashHomeActivity splashHomeActivity) {
        activity = splashHomeActivity;
    }

    @Override
    public void onClick(View view) {
        // Only closes the back dialog; the start screen stays.
        activity.adDialog.dismiss();
    }
}
