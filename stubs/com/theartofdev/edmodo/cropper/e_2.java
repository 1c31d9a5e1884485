// Stand-in for Android-Image-Cropper's image-source helpers (under the name the app's calls write): camera check and pick chooser.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Arrays;

/**
 * Picking an image from the gallery or the camera.
 */
public class e_2 {

    /** Request code of the pick chooser. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    private e_2() {
    }

    /** True when the app's manifest declares CAMERA and it is not granted yet (so it must be asked for). */
    public static boolean c(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts a chooser of gallery pick and camera capture for request 200. */
    public static void a(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri(activity));
        Intent chooser = Intent.createChooser(pick, "Select source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        activity.startActivityForResult(chooser, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    // Where the camera writes its picture: a file in the app's cache.
    static Uri captureUri(Context context) {
        return Uri.fromFile(new File(context.getCacheDir(), "pickImageResult.jpeg"));
    }
}
