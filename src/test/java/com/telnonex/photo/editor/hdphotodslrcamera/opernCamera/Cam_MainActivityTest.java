package com.telnonex.photo.editor.hdphotodslrcamera.opernCamera;

import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.asked;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.grant;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.MyCreationActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Cam_MainActivityTest {

    /** The camera screen as Home's camera button opens it. */
    private static Cam_MainActivity camera() {
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        home.findViewById(R.id.ivCamera).performClick();
        return Robolectric.buildActivity(Cam_MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The capture request and the file the camera app is to write. */
    private static File capture(Cam_MainActivity camera) {
        IntentForResult started = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(output.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect"), file.getParentFile());
        return file;
    }

    @Test
    public void takenPhotoIsSavedAndShowsInMyCreations() throws Exception {
        grant("android.permission.CAMERA");
        Cam_MainActivity camera = camera();
        File photo = capture(camera);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        assertTrue(photo.exists());

        Robolectric.setupActivity(MyCreationActivity.class);
        assertTrue(MyCreationActivity.creationPaths.contains(photo.getPath()));
    }

    @Test
    public void cancelledCaptureLeavesNoFileAndDeniedCameraCloses() throws Exception {
        grant("android.permission.CAMERA");
        Cam_MainActivity camera = camera();
        File photo = capture(camera);
        assertTrue(photo.createNewFile());
        shadowOf(camera).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        assertFalse(photo.exists());
        assertTrue(camera.isFinishing());

        shadowOf(camera.getApplication()).denyPermissions("android.permission.CAMERA");
        camera = camera();
        asked(camera, 1, "android.permission.CAMERA");
        camera.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{0});
        capture(camera);
        camera = camera();
        camera.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertTrue(camera.isFinishing());
    }
}
