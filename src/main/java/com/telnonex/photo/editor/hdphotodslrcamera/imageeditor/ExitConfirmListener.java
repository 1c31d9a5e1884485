/*
 * Dialog button handler that forwards any press to EditImageActivity.onConfirmClicked, ignoring
 * which button or dialog it came from.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final EditImageActivity activity;

    ExitConfirmListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onConfirmClicked();
    }
}
