/*
 * Opens the store page of one row in the ad list when that row's image is tapped. The row's
 * position is fixed when the row is bound.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdItemClickListener implements View.OnClickListener {
    final AdsAdapter adapter;
    final int position;
    
    AdItemClickListener(AdsAdapter adspter, int i) {
        adapter = adspter;
        position = i;
    }
    
    @Override
    public void onClick(View view) {
        // The URL is read from the adapter's shared list at click time. The new-task flag lets the
        // call work even when the adapter's context is not an Activity.
        adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(adapter.ads.get(position).getPlayurl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
