/*
 * Delete button handler for a creation row. It passes the row position fixed at bind time to the
 * delete callback of the adapter's listener.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
    final MyCreationAdapter adapter;
    final int position;

    DeleteClickListener(MyCreationAdapter myCreationAdapter, int i) {
        this.adapter = myCreationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.delete(this.position);
    }
}
