/*
 * Dialog button handler that puts the blur seek bar back to savedBlurProgress and then cancels the
 * dialog.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

class ProgressResetCancelListener implements DialogInterface.OnClickListener {
    final BlurActivity activity;

    ProgressResetCancelListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress is restored before cancel, so any cancel listener already sees the old
        // value.
        activity.blurSeekBar.setProgress(activity.savedBlurProgress);
        dialog.cancel();
    }
}
