/*
 * Dialog button handler that closes the dialog and puts the shared static blur progress bar back
 * to the activity's savedProgress value.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

class DismissResetProgressListener implements DialogInterface.OnClickListener {
    final MainActivity_blur activity;

    DismissResetProgressListener(MainActivity_blur _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity_blur.blurProgressBar.setProgress(activity.savedProgress);
    }
}
