// Stand-in for Android-Image-Cropper's image-source helpers (under the name the app's calls write): camera check and pick chooser.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Picking an image from the gallery or the camera.
 */
public class e_2 {

    /** True when CAMERA is not granted yet (so it must be asked for). */
    public static boolean c(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /** Starts a chooser of gallery pick and camera capture for request 200. */
    public static void a(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri(activity));
        Intent chooser = Intent.createChooser(pick, "Select source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        activity.startActivityForResult(chooser, 200);
    }

    // Where the camera writes its picture: a file in the app's cache.
    static Uri captureUri(Context context) {
        return Uri.fromFile(new File(context.getCacheDir(), "camera_capture.jpg"));
    }
}
