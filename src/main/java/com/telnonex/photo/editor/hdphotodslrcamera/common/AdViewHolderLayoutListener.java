/*
 * Runs once, after the first layout of a row's image area. It records that area's measured width
 * as the shared square size for all rows, then sizes this row.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.os.Build;
import android.view.ViewTreeObserver;

class AdViewHolderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdsAdapter.ViewHolder holder;
    final AdsAdapter adapter;

    AdViewHolderLayoutListener(AdsAdapter adspter, AdsAdapter.ViewHolder viewHolder) {
        adapter = adspter;
        holder = viewHolder;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removing the listener at once makes it fire a single time. Otherwise every later
            // layout pass would measure and resize the row again.
            holder.adImageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            holder.adImageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // The static width is written before bindImageSize reads it. Later rows skip the listener
        // because the value is no longer zero.
        AdsAdapter.imageWidth = holder.adImageLayout.getMeasuredWidth();
        adapter.bindImageSize(holder);
    }
}
