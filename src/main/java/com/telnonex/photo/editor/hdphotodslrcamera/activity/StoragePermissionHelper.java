/*
 * Checks whether external storage may be read and starts a request when it may not. It returns
 * true at once below Android M or when the permission is already granted. Otherwise it either
 * shows a rationale dialog, whose button asks for the permission, or asks straight away, and in
 * both cases it returns false.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class StoragePermissionHelper
{
    public static boolean checkStoragePermission(Context context)
    {
        // Below Android M, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // The context must be an Activity; any other context throws ClassCastException here.
        Activity activity = (Activity)context;

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("External storage permission is necessary");
            builder.setPositiveButton(android.R.string.yes, new StoragePermissionRationaleListener(context));

            AlertDialog alertDialog = builder.create();

            alertDialog.show();
        }
        else
        {
            // Request code 123 matches the one the rationale listener uses, so both paths reach
            // the same result callback.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        }

        // False means a request or dialog has started, and the caller must wait for the permission
        // result.
        return false;
    }
}
