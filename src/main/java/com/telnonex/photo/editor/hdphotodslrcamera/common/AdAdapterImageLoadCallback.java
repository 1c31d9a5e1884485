package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.view.View;

import com.squareup.picasso.Callback;

class AdAdapterImageLoadCallback implements Callback {
    final AdsAdapter adapter;
    final AdsAdapter.ViewHolder holder;

    AdAdapterImageLoadCallback(AdsAdapter adspter, AdsAdapter.ViewHolder viewHolder) {
        adapter = adspter;
        holder = viewHolder;
    }

    @Override
    public void onSuccess() {
        System.gc();
        // Reveals the image and title and hides the spinner. onError() does nothing, so the row
        // keeps its spinner and hidden image.
        holder.adImageContainer.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.appNameText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
    }
}
