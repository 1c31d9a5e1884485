/*
 * Reuses BlurActivity's single confirm dialog builder for the reset action by tagging it with
 * state 4, so one dialog serves several actions.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final BlurActivity activity;

    ResetClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {

        // Set before confirmDialogBuilder.show() so ChangeConfirmListener sees state 4.
        activity.state = 4;
        activity.confirmDialogBuilder.show();

    }
}
