/*
 * Negative-button handler for MyCreationActivity's delete confirmation; it only cancels the
 * dialog, leaving the file and list untouched.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MyCreationActivity activity;

    CancelDialogListener(MyCreationActivity mycreationactivity) {
        this.activity = mycreationactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
