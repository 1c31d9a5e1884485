/*
 * Dialog button handler that cancels the dialog; unlike dismiss, cancel also fires any cancel
 * listener set on it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final MainActivity_blur activity;

    CancelDialogListener2(MainActivity_blur _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
