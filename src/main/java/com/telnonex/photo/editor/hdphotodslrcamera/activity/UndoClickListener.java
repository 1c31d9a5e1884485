/*
 * Forwards a click to the undo method of the BlurActivity it was built with; it keeps no state of
 * its own.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final BlurActivity activity;

    UndoClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {

        // A click here runs the activity's undo step.
        activity.undo();

    }
}
