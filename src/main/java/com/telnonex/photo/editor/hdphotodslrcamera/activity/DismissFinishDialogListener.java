/*
 * Dialog button handler that closes the dialog and then finishes the blur activity, so confirming
 * leaves the screen.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

class DismissFinishDialogListener implements DialogInterface.OnClickListener {
    final MainActivity_blur activity;

    DismissFinishDialogListener(MainActivity_blur _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
