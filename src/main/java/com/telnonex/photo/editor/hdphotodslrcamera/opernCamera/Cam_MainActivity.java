/*
 * Launches the device camera app to save one photo into the app's folder, and finishes on every
 * outcome: denied permission, no camera app, or a returned capture. onCreate checks CAMERA and
 * either takes the photo or requests the permission with code 1. The permission result then leads
 * either to the same takePhoto call or to finish.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.opernCamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Camera screen: takes one photo with the device's camera app into the save folder, where My
 * Creations lists it, then closes.
 */
public class Cam_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The photo is taken once CAMERA is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one onCreate uses, and other results are ignored.
        if (requestCode != 1) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied and closes
        // the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            finish();
        }
    }

    /**
     * Starts the system capture intent with a new file in "DSLR Camera & Effect" as its output.
     */
    private void takePhoto() {
        File folder = new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect");
        // mkdirs does nothing when the folder already exists.
        folder.mkdirs();
        // The millisecond timestamp gives each shot its own file name.
        File photoFile = new File(folder, "Camera_" + System.currentTimeMillis() + ".jpg");
        // As in ShareActivity, the default VM policy lets a file:// uri leave the app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        try {
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            // When no app handles the capture intent, the screen simply closes.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes whether the capture succeeded or was cancelled, because resultCode and
        // data are not read.
        if (requestCode == 2) {
            finish();
        }
    }
}
