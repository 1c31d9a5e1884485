/*
 * Forwards a click on its view to BlurActivity.redo(), keeping only the activity reference it was
 * built with.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class RedoClickListener implements View.OnClickListener {
    final BlurActivity activity;

    RedoClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {

        // A click here runs the activity's redo step.
        activity.redo();

    }
}
