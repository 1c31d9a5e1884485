/*
 * Handles clicks on a row of the sticker sheet's list: it decodes that row's drawable and passes
 * the bitmap to the sheet's stickerListener.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.graphics.BitmapFactory;
import android.view.View;

class StickerClickListener implements View.OnClickListener {

    final StickerDialogFragment.StickerAdapter.ViewHolder holder;
    final StickerDialogFragment.StickerAdapter adapter;

    StickerClickListener(StickerDialogFragment.StickerAdapter.ViewHolder holder, StickerDialogFragment.StickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Sends the tapped sticker's bitmap, if a listener is set, then closes the sheet.
        if (adapter.sheet.stickerListener != null) {
            // getLayoutPosition indexes stickerIds, so the row order must match that array. The
            // resource is decoded anew on every tap.
            adapter.sheet.stickerListener.onStickerSelected(BitmapFactory.decodeResource(
                    adapter.sheet.getResources(), adapter.stickerIds[holder.getLayoutPosition()]));
        }
        // The sheet closes even when no listener is set.
        adapter.sheet.dismiss();
    }
}
