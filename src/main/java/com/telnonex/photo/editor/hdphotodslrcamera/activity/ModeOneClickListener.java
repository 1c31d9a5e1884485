/*
 * Click handler that marks the blur activity's pending choice as state 1 and then opens the shared
 * confirmation dialog.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {
    final BlurActivity activity;

    ModeOneClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {

        // Set before confirmDialogBuilder.show() so ChangeConfirmListener sees state 1.
        activity.state = 1;
        // Other handlers show this same builder, and the state value is what sets them apart.
        activity.confirmDialogBuilder.show();

    }
}
