/*
 * Dialog button handler that finishes EditImageActivity outright, closing the editor with no save
 * step of its own.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final EditImageActivity activity;

    FinishActivityListener(EditImageActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
       activity.finish();
    }
}
