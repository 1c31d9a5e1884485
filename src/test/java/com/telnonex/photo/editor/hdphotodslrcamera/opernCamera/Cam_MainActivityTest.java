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

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Cam_MainActivityTest {
    static final Intent CAPTURE = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    @Before
    public void forgetProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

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
        File file = camera.photoFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect"), file.getParentFile());
        assertEquals(Uri.parse("content://" + camera.getPackageName() + ".fileprovider/saved/DSLR%20Camera%20%26%20Effect/" + file.getName()),
                request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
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
        shadowOf(camera).receiveResult(CAPTURE, Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        Robolectric.setupActivity(MyCreationActivity.class);
        assertTrue(MyCreationActivity.creationPaths.contains(photo.getPath()));
    }

    @Test
    public void cancelledCaptureLeavesNoFileAndCameraIsAskedFor() throws Exception {
        grant(CAMERA);
        Cam_MainActivity camera = camera();
        File photo = capture(camera);
        assertTrue(photo.createNewFile());
        shadowOf(camera).receiveResult(CAPTURE, Activity.RESULT_CANCELED, null);
        assertFalse(photo.exists());
        assertTrue(camera.isFinishing());

        shadowOf(camera.getApplication()).denyPermissions(CAMERA);
        camera = camera();
        assertEquals(CAMERA, asked(camera, 1, 0)[0]);
        capture(camera);
        camera = camera();
        asked(camera, 1, -1);
        assertTrue(camera.isFinishing());
    }
}
