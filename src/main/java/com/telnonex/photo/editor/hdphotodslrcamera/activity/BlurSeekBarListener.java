/*
 * Seek bar listener for blur strength: dragging sets the view's blurRadius and the label, blurView
 * shows only during the drag, and release starts a new BlurUpdater task on the activity.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;
import android.widget.SeekBar;

class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ShapeBlurActivity activity;

    BlurSeekBarListener(ShapeBlurActivity shapeblurscreenactivity) {
        this.activity = shapeblurscreenactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Radius is progress plus one, so progress 0 still gives radius 1 while the label shows
        // the raw value.
        ShapeBlurActivity.imageView.blurRadius = i + 1;
        this.activity.blurText.setText(i + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        this.activity.blurView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        this.activity.blurView.setVisibility(View.INVISIBLE);
        this.activity.new BlurUpdater().execute();
    }
}
