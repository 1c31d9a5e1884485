/*
 * Click handler that puts the blur activity into mode 3. It resets the blur seek bar to 20, hides
 * the clear and blur control layouts, shows the pan layout and turns on panning in the drawing
 * view.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class PanModeClickListener implements View.OnClickListener {
    final BlurActivity activity;

    PanModeClickListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {

        activity.mode = 3;
        activity.blurSeekBar.setProgress(20);
        activity.clearLayout.setVisibility(View.INVISIBLE);
        activity.blurLayout.setVisibility(View.INVISIBLE);
        activity.panLayout.setVisibility(View.VISIBLE);
        // The layouts are switched before panning is enabled, so the pan controls are already
        // visible.
        activity.drawingImageView.setPan(true);

    }
}
