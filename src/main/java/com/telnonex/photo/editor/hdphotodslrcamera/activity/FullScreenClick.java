/*
 * Each click builds a new full-screen dialog and decodes ShareActivity.imagePath again, showing
 * whatever is on disk then.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the saved picture alone on a full-screen dialog; back closes it.
 */
class FullScreenClick implements View.OnClickListener {
    final ShareActivity activity;

    FullScreenClick(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        // decodeFile returns null for a missing or undecodable file, and the dialog then shows an
        // empty view.
        imageView.setImageBitmap(BitmapFactory.decodeFile(activity.imagePath));
        dialog.setContentView(imageView);
        dialog.show();
    }
}
