/*
 * Click handler that marks the blur activity's pending choice as state 2 and then opens the shared
 * confirmation dialog.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {
    final BlurActivity activity;

    ModeTwoClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {

        // Set before confirmDialogBuilder.show() so ChangeConfirmListener sees state 2.
        activity.state = 2;
        // Other handlers show this same builder, and the state value is what sets them apart.
        activity.confirmDialogBuilder.show();

    }

}
