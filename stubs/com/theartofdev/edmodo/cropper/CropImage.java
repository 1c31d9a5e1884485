// Stand-in for Android-Image-Cropper's CropImage: the camera check, the pick chooser, the crop screen's start and the
// pick and crop results.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.InputStream;

/**
 * Entry points of the cropper.
 */
public class CropImage {

    /** True when CAMERA is not granted yet (so it must be asked for). */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        // Checks only the grant; the library also answers false when CAMERA is not declared in the
        // manifest.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /** Starts a chooser of gallery pick and camera capture for request 200. */
    public static void startPickImageActivity(Activity activity) {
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

    /** A builder for the crop screen of the image at uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The picked image's uri from the chooser's result, or the camera capture's file when it has none. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return captureUri(context);
    }

    /**
     * True when reading uri needs READ_EXTERNAL_STORAGE and it is not granted: a content uri that
     * can't be opened without it. File uris (the camera capture in the app's cache) never need it.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /** The crop screen's result in data, null when it holds none. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        return data == null ? null : new CropImageView.CropResult(data.getData(),
                (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR));
    }

    /**
     * Options of the crop screen.
     */
    public static class ActivityBuilder {

        private final Uri uri;
        private boolean square;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /** Square crop frame (the largest centred square) when true, else the whole image. */
        public ActivityBuilder setFixAspectRatio(boolean square) {
            // The frame here is fixed; in the library, setFixAspectRatio keeps the ratio (1:1 by
            // default) but the user can still move and resize it.
            this.square = square;
            return this;
        }

        /** Starts the crop screen for request 203. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class).setData(uri);
            intent.putExtra(CropImageActivity.EXTRA_SQUARE, square);
            activity.startActivityForResult(intent, 203);
        }
    }
}
