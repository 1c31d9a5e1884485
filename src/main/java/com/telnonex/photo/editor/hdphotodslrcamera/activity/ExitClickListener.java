/*
 * Dialog button handler that dismisses the dialog and then finishes the MainActivity_blur it was
 * built with, closing that screen.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
    final MainActivity_blur activity;

    ExitClickListener(MainActivity_blur activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
