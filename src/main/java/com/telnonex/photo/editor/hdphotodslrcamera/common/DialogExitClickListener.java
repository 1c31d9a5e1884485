/*
 * Handles the cancel button of the exit ad dialog. It closes the dialog held by the splash
 * activity and then moves on to the exit screen.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.content.Intent;
import android.view.View;

class DialogExitClickListener implements View.OnClickListener {
    final SplashHomeActivity activity;

    DialogExitClickListener(SplashHomeActivity splashHomeActivity) {
        activity = splashHomeActivity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first so it does not stay attached to the activity behind the
        // exit screen.
        activity.adDialog.dismiss();
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }
}
