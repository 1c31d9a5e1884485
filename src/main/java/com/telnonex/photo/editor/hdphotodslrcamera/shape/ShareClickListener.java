package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.view.View;

/**
 * Share button handler for a creation row. It passes the row position fixed at bind time to the
 * share callback of the adapter's listener.
 */
class ShareClickListener implements View.OnClickListener {
    final MyCreationAdapter adapter;
    final int position;

    ShareClickListener(MyCreationAdapter myCreationAdapter, int i) {
        this.adapter = myCreationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.share(this.position);
    }
}
