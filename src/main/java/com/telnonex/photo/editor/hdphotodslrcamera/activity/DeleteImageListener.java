/*
 * Confirm-button handler that deletes the creation at a fixed index: it removes the file from
 * storage, drops its path from the shared creationPaths list, refreshes the grid, and switches to
 * the empty-state layout once no creations remain.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class DeleteImageListener implements DialogInterface.OnClickListener {
    final int position;
    final MyCreationActivity activity;

    DeleteImageListener(MyCreationActivity mycreationactivity, int i) {
        this.activity = mycreationactivity;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // position was fixed when the dialog was built, so the list must not have shifted since.
        File file = new File(MyCreationActivity.creationPaths.get(this.position));
        if (file.exists()) {
            file.delete();
        }
        // The path is removed even when the file was already gone, keeping the grid in step with
        // the list.
        MyCreationActivity.creationPaths.remove(this.position);
        this.activity.adapter.notifyDataSetChanged();
        if (MyCreationActivity.creationPaths.size() == 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.recyclerView.setVisibility(View.GONE);
        }

    }
}
