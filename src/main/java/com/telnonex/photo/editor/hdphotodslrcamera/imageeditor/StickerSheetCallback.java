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
        // 5: the sheet has been hidden
        if (newState == 5) {
            this.sheet.dismiss();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
