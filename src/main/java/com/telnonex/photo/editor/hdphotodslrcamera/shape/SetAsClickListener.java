package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.view.View;

/**
 * Set-as button handler for a creation row. It passes the row position fixed at bind time to the
 * setAs callback of the adapter's listener.
 */
class SetAsClickListener implements View.OnClickListener
{
    final MyCreationAdapter adapter;
    final int position;

    SetAsClickListener(MyCreationAdapter myCreationAdapter, int i) {
        this.adapter = myCreationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.setAs(this.position);
    }
}
