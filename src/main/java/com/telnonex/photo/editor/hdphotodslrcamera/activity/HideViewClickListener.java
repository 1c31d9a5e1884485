package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final BlurActivity activity;

    HideViewClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // brushView is hidden first, then the image is saved and shared.
        activity.brushView.setVisibility(View.GONE);
        activity.saveAndShare();

    }
}
