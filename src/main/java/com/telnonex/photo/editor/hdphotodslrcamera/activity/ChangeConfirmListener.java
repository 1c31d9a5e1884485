/*
 * Positive-button handler of BlurActivity's shared confirm dialog. The code that opens the dialog
 * sets activity.state first, and onClick reads it to pick the change. Each branch that reassigns
 * sourceBitmap or blurSourceBitmap calls setupCanvases() afterwards, so the canvases are rebuilt
 * from the new pair.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.blur.BitmapBlur;

/**
 * Applies the choice stored in activity.state once confirmed. States 1 and 2 swap which of
 * originalBitmap and blurredBitmap is the base image; state 3 re-blurs; state 4 only rebuilds the
 * canvases.
 */
class ChangeConfirmListener implements DialogInterface.OnClickListener {
    final BlurActivity activity;

    ChangeConfirmListener(BlurActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Applied for every state, but states 1 and 2 overwrite it with 20 below.
        activity.blurSeekBar.setProgress(activity.blurProgress);
        // State 1 sets mode 1: originalBitmap is the base and blurredBitmap is what the brush
        // brings in, with only clearLayout visible. A state other than 1 to 4 changes nothing but
        // the seek bar.
        if (activity.state == 1) {
            Log.e("---vvh---", "DiFlag 1: ");
            activity.blurSeekBar.setProgress(20);
            activity.clearLayout.setVisibility(View.VISIBLE);
            activity.blurLayout.setVisibility(View.INVISIBLE);
            activity.panLayout.setVisibility(View.INVISIBLE);

            activity.mode = 1;
            activity.blurSourceBitmap = activity.blurredBitmap;
            activity.sourceBitmap = activity.originalBitmap;
            activity.setupCanvases();
        } else if (activity.state == 2) {
            Log.e("---vvh---", "DiFlag 2: ");
            activity.blurSeekBar.setProgress(20);
            activity.clearLayout.setVisibility(View.INVISIBLE);
            activity.blurLayout.setVisibility(View.VISIBLE);
            activity.panLayout.setVisibility(View.INVISIBLE);

            activity.mode = 2;
            activity.blurSourceBitmap = activity.originalBitmap;
            activity.sourceBitmap = activity.blurredBitmap;
            activity.setupCanvases();
        } else if (activity.state == 3) {
            // State 3 re-blurs originalBitmap at blurProgress. Mode 1 uses the result as the brush
            // source, mode 2 as the base image, and any other mode changes nothing.
            if (activity.mode == 1) {
                Log.e("---vvh---", "DiFlag 3: if");
                // Blurring always starts from originalBitmap, so a new strength replaces the old
                // blur instead of stacking on it.
                activity.blurSourceBitmap = BitmapBlur.stackBlur(activity.originalBitmap, activity.blurProgress, false);
                activity.setupCanvases();
            } else if (activity.mode == 2) {
                Log.e("---vvh---", "DiFlag 3: else if");
                activity.sourceBitmap = BitmapBlur.stackBlur(activity.originalBitmap, activity.blurProgress, false);
                activity.setupCanvases();
            }
        } else if (activity.state == 4) {
            // State 4 is set by ResetClickListener; the bitmap fields stay as they are.
            Log.e("---vvh---", "DiFlag 4: ");
            activity.setupCanvases();
        }
    }
}
