/*
 * Click handler for BlurActivity's done button; it holds only the activity and leaves all saving
 * and sharing to saveAndShare().
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final BlurActivity activity;

    DoneClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // brushView is hidden first, then the image is saved and shared.
        activity.brushView.setVisibility(View.GONE);
        activity.saveAndShare();

    }
}
