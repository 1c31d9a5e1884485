/*
 * Tests the camera screen reached from Home's camera button, answering its permission and capture
 * requests with HomeScreenActivityTest's helpers. camera() builds Cam_MainActivity from the intent
 * Home starts, and capture() takes the capture request (code 2) and returns the file the camera
 * app is asked to write. This class installs no DecodingMedia shadow.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.opernCamera;

import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.*;
import static org.junit.Assert.*;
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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Cam_MainActivityTest {
    /**
     * receiveResult finds the pending capture request by this intent, so only the same action is
     * needed.
     */
    static final Intent CAPTURE = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    /** The camera screen as Home's camera button opens it. */
    private static Cam_MainActivity camera() {
        HomeScreenActivity home = home();
        home.findViewById(R.id.ivCamera).performClick();
        return Robolectric.buildActivity(Cam_MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The file the capture request asks the camera app to write. */
    private static File capture(Cam_MainActivity camera) {
        Intent request = next(camera, 2).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // EXTRA_OUTPUT holds a file uri, so its path is the file the photo must be written to.
        File file = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect"), file.getParentFile());
        return file;
    }

    @Test
    public void takenPhotoIsSavedAndShowsInMyCreations() throws Exception {
        grant(CAMERA);
        Cam_MainActivity camera = camera();
        File photo = capture(camera);
        Bitmap shot = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 32 * 32; i++) {
            shot.setPixel(i % 32, i / 32, i * 0x9E3779B1); // noise: My Creations skips files of 1 KB or less
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera app's success answer; the screen then finishes with the photo kept where My
        // Creations looks.
        shadowOf(camera).receiveResult(CAPTURE, Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        Robolectric.setupActivity(MyCreationActivity.class);
        // Opening My Creations fills its static creationPaths, which must now hold the photo's
        // path.
        assertTrue(MyCreationActivity.creationPaths.contains(photo.getPath()));
    }

    @Test
    public void cameraIsAskedForAndDenialCloses() {
        Cam_MainActivity camera = camera();
        // Granting CAMERA (0) to request 1 leads straight to the capture request; a fresh screen
        // denied (-1) finishes.
        assertEquals(CAMERA, asked(camera, 1, 0)[0]);
        capture(camera);
        camera = camera();
        asked(camera, 1, -1);
        assertTrue(camera.isFinishing());
    }
}
