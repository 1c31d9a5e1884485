/*
 * Robolectric tests for MainActivity, reached the way the home screen reaches it through its More
 * button and driven with the pick, crop and permission helpers statically imported from
 * HomeScreenActivityTest. The shape and blur buttons must each pick and crop an image, fill
 * BlurCache.sourceBitmap and start their own editor, while the camera button starts the camera
 * screen. BlurCache.sourceBitmap is static, so tearDown clears it after every test.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static android.app.Activity.RESULT_OK;
import static com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.opernCamera.Cam_MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // The bitmap is static, so without this a picture left by one test could make a later
        // assertNotNull pass.
        BlurCache.sourceBitmap = null;
    }

    /** MainActivity as Home's More button opens it. */
    private static MainActivity main() {
        HomeScreenActivity home = home();
        home.findViewById(R.id.ivMore).performClick();
        return open(MainActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void shapeAndBlurButtonsPickCropAndOpenTheirEditorsCameraOpensCamera() throws Exception {
        grant(CAMERA);
        MainActivity main = main();
        int[] ids = {R.id.ivShape, R.id.ivBlur};
        Class<?>[] editors = {ShapeBlurActivity.class, BlurActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Cleared before each button so the assertNotNull below proves that this crop, not the
            // previous one, filled the cache.
            BlurCache.sourceBitmap = null;
            main.findViewById(ids[i]).performClick();
            crop(main, pick(main, image(40, 40)));
            assertEquals(editors[i].getName(), name(next(main, 7070)));
            assertNotNull(BlurCache.sourceBitmap);
        }
        main.findViewById(R.id.ivCamera).performClick();
        assertEquals(Cam_MainActivity.class.getName(), started(main));
        // A RESULT_OK result coming back from the editor must make MainActivity finish.
        shadowOf(main).receiveResult(new Intent(main, BlurActivity.class), RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void shapeChoiceOutlivesRecreationDuringCrop() throws Exception {
        grant(CAMERA);
        assertEquals(ShapeBlurActivity.class.getName(), name(next(shapeCropAcrossRecreation(MainActivity.class), 7070)));
    }

    @Test
    public void grantedCameraPicksAndGrantedStorageCropsTheKeptUri() {
        MainActivity main = main();
        main.findViewById(R.id.ivShape).performClick();
        // The first tap only asks for the camera permission under 2011; answered with -1, the
        // denied result, it starts nothing, and a second tap answered with 0 goes on to the pick.
        assertEquals(CAMERA, asked(main, 2011, -1)[0]);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.ivShape).performClick();
        asked(main, 2011, 0);

        // The Uri picked here must survive the storage permission request and be the same one
        // handed to the crop request.
        Uri locked = locked(main);
        shadowOf(main).receiveResult(next(main, 200).intent, RESULT_OK, new Intent().setData(locked));
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", asked(main, 201, 0)[0]);
        assertEquals(locked, next(main, 203).intent.getData());
    }
}
