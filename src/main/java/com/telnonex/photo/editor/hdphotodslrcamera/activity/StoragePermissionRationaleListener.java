/*
 * Rationale dialog button handler that asks for read access to external storage from the context
 * it was given.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

final class StoragePermissionRationaleListener implements DialogInterface.OnClickListener
{
    final Context context;

    StoragePermissionRationaleListener(Context _context) {
        context = _context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The context is cast to Activity, and request code 123 matches the direct request in
        // StoragePermissionHelper, so one result handler covers both paths.
        ActivityCompat.requestPermissions(
                (Activity)context,
                new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},
                123);
    }
}
