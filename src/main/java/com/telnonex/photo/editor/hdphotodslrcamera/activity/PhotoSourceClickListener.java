/*
 * Handles a tap in the photo-source list dialog by comparing the tapped item's text with three
 * fixed labels. The label is written to the activity's selectedOption before the storage check, so
 * the choice is kept even when permission is missing. The camera or gallery opens only when
 * storage permission is already granted, and any other label does nothing.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

class PhotoSourceClickListener implements DialogInterface.OnClickListener
{
    final MainActivity_blur activity;
    final CharSequence[] items;

    PhotoSourceClickListener(MainActivity_blur activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // This check runs on every tap, including Cancel, before the label is looked at.
        boolean storageGranted = StoragePermissionHelper.checkStoragePermission(this.activity);
        if (this.items[item].equals("Take Photo")) {
            this.activity.selectedOption = "Take Photo";
            if (storageGranted) {
                this.activity.openCamera();
            }
        } else if (this.items[item].equals("Choose from Gallery")) {
            this.activity.selectedOption = "Choose from Gallery";
            if (storageGranted) {
                this.activity.openGallery();
            }
        } else if (this.items[item].equals("Cancel")) {
            dialog.dismiss();
        }
    }
}
