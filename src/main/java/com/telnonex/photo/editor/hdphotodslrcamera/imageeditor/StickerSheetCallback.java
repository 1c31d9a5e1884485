/*
 * Closes the sticker sheet once it is dragged fully hidden.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class StickerSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    final StickerDialogFragment sheet;

    StickerSheetCallback(StickerDialogFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Collapsed, expanded, dragging and settling states leave the sheet open.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            this.sheet.dismiss();
        }
    }

    /**
     * Required by BottomSheetCallback, and sliding needs no action.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
