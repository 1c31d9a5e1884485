package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetHideCallback extends BottomSheetBehavior.BottomSheetCallback {

    final EmojiBottomSheet sheet;

    BottomSheetHideCallback(EmojiBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Hiding the sheet, however it happens, leads to the same dismiss() call EmojiClickListener
            // makes after a pick.
            this.sheet.dismiss();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
