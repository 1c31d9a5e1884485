package com.telnonex.photo.editor.hdphotodslrcamera.opernCamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Camera screen: takes one photo with the device's camera app into the save folder, where My
 * Creations lists it, then closes.
 */
public class Cam_MainActivity extends AppCompatActivity {
    File photoFile;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 0 is PackageManager.PERMISSION_GRANTED; the photo is taken once CAMERA is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
            takePhoto();
        } else {
            requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == 0) {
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
        folder.mkdirs();
        photoFile = new File(folder, "Camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the file through the app's FileProvider (a file:// uri may not leave the app).
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2) {
            return;
        }
        // A cancelled capture may leave an empty file behind; it is removed.
        if (resultCode != RESULT_OK && photoFile != null) {
            photoFile.delete();
        }
        finish();
    }
}
