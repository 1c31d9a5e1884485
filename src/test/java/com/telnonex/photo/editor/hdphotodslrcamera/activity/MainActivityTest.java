package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.asked;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.cropResult;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.grant;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.open;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.image;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.locked;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.next;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.opernCamera.Cam_MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        BlurCache.sourceBitmap = null;
    }

    /** MainActivity as Home's More button opens it. */
    private static MainActivity main() {
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        home.findViewById(R.id.ivMore).performClick();
        return open(MainActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void shapeAndBlurButtonsPickCropAndOpenTheirEditorsCameraOpensCamera() throws Exception {
        grant("android.permission.CAMERA");
        MainActivity main = main();
        int[] ids = {R.id.ivShape, R.id.ivBlur};
        Class<?>[] editors = {ShapeBlurActivity.class, BlurActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Uri uri = image(40, 40);
            shadowOf(main).receiveResult(pick(main, uri).intent, Activity.RESULT_OK, cropResult(uri, null));
            assertEquals(editors[i].getName(), next(main, 7070).intent.getComponent().getClassName());
            assertNotNull(BlurCache.sourceBitmap);
        }
        main.findViewById(R.id.ivCamera).performClick();
        assertEquals(Cam_MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).receiveResult(new Intent(main, BlurActivity.class), Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantedCameraPicksAndGrantedStorageCropsTheKeptUri() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.ivShape).performClick();
        asked(main, 2011, "android.permission.CAMERA");
        main.onRequestPermissionsResult(2011, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onRequestPermissionsResult(2011, new String[]{"android.permission.CAMERA"}, new int[]{0});
        IntentForResult chooser = next(main, 200);

        Uri locked = locked(main);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(locked));
        asked(main, 201, "android.permission.READ_EXTERNAL_STORAGE");
        main.onRequestPermissionsResult(201, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
        assertEquals(locked, next(main, 203).intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
    }
}
