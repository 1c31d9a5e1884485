/*
 * Dialog button handler that just dismisses its own dialog, leaving the editor and its unsaved
 * state as they were.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final EditImageActivity activity;

    DismissDialogListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
