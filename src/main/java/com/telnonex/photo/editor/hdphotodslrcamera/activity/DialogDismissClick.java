/*
 * Click listener that dismisses the dialog given at construction; ShareActivity attaches it to the
 * rating dialog's close icon.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClick implements View.OnClickListener {
    final ShareActivity activity;
    final Dialog dialog;

    DialogDismissClick(ShareActivity shareActivity, Dialog dialog) {
        this.activity = shareActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
