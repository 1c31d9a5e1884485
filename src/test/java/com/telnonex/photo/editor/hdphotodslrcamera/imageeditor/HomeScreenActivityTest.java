package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.MainActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.MainActivity_blur;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.MyCreationActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShapeBlurActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.telnonex.photo.editor.hdphotodslrcamera.opernCamera.Cam_MainActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenActivityTest.DecodingMedia.class)
public class HomeScreenActivityTest {

    /** getBitmap decoding the file, as on a device (Robolectric's returns 100x100 under NATIVE graphics). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The activity started with intent, the permission requests of its onCreate dropped. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** A JPEG of w x h, as the picker would return it. */
    public static Uri image(int w, int h) throws Exception {
        File file = File.createTempFile("pick", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** The newest start, which must be for requestCode. */
    public static IntentForResult next(Activity activity, int requestCode) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Asserts that the newest start is a request for permission with requestCode. */
    public static void asked(Activity activity, int requestCode, String permission) {
        assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(activity, requestCode).intent.getAction());
    }

    /** Answers the pick (200) with uri and returns the crop request (203) it leads to. */
    public static IntentForResult pick(Activity activity, Uri uri) {
        shadowOf(activity).receiveResult(next(activity, 200).intent, Activity.RESULT_OK, new Intent().setData(uri));
        IntentForResult crop = next(activity, 203);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    public static Intent cropResult(Uri uri, Exception error) {
        return new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(uri, error));
    }

    /** A content uri that can't be read without READ_EXTERNAL_STORAGE. */
    public static Uri locked(Activity activity) {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            throw new SecurityException("no READ_EXTERNAL_STORAGE");
        });
        return uri;
    }

    @After
    public void tearDown() {
        BlurCache.sourceBitmap = null;
    }

    @Test
    public void shapeButtonPicksCropsWithCropScreenAndOpensShapeEditor() throws Exception {
        grant("android.permission.CAMERA");
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        home.findViewById(R.id.ivShape).performClick();
        IntentForResult crop = pick(home, image(80, 120));

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.getWindow().getDecorView().findViewWithTag("crop_button").performClick();
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        IntentForResult editor = next(home, 7070);
        assertEquals(ShapeBlurActivity.class.getName(), editor.intent.getComponent().getClassName());
        int width = home.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, BlurCache.sourceBitmap.getWidth());
        assertEquals(width, BlurCache.sourceBitmap.getHeight());

        shadowOf(home).receiveResult(editor.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
    }

    @Test
    public void blurCropScalesPortraitToHeightLandscapeToWidthAndErrorToasts() throws Exception {
        grant("android.permission.CAMERA");
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        Display display = home.getWindowManager().getDefaultDisplay();
        int w = display.getWidth(), h = display.getHeight();
        View blur = home.findViewById(R.id.ivBlur);
        for (int[] size : new int[][]{{60, 120, 60 * h / 120, h}, {120, 60, w, 60 * w / 120}}) {
            blur.performClick();
            Uri uri = image(size[0], size[1]);
            shadowOf(home).receiveResult(pick(home, uri).intent, Activity.RESULT_OK, cropResult(uri, null));
            assertEquals(MainActivity_blur.class.getName(), next(home, 7070).intent.getComponent().getClassName());
            assertEquals(size[2], BlurCache.sourceBitmap.getWidth());
            assertEquals(size[3], BlurCache.sourceBitmap.getHeight());
        }

        blur.performClick();
        IntentForResult crop = pick(home, image(10, 10));
        shadowOf(home).receiveResult(crop.intent, 204, cropResult(null, new Exception("bad")));
        assertEquals("Cropping failed: java.lang.Exception: bad", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void pickButtonsAskForCameraAndUnreadablePickAsksForStorage() {
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        home.findViewById(R.id.ivShape).performClick();
        asked(home, 2011, "android.permission.CAMERA");
        home.findViewById(R.id.ivBlur).performClick();
        asked(home, 2011, "android.permission.CAMERA");

        // Touch forms: pressed darkens, release sets the mode and picks.
        grant("android.permission.CAMERA");
        View shape = home.findViewById(R.id.ivShape);
        touch(shape, MotionEvent.ACTION_DOWN);
        assertNotNull(shape.getBackground().getColorFilter());
        touch(shape, MotionEvent.ACTION_UP);
        assertNull(shape.getBackground().getColorFilter());
        assertTrue(home.isShapeMode);
        next(home, 200);
        touch(home.findViewById(R.id.ivBlur), MotionEvent.ACTION_UP);
        assertFalse(home.isShapeMode);

        shadowOf(home).receiveResult(next(home, 200).intent, Activity.RESULT_OK, new Intent().setData(locked(home)));
        asked(home, 201, "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Test
    public void otherButtonsOpenTheirScreensAndDarkenWhilePressed() {
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        int[] ids = {R.id.btn_editor, R.id.ivCamera, R.id.ivCreation};
        Class<?>[] screens = {EditImageActivity.class, Cam_MainActivity.class, MyCreationActivity.class};
        for (int i = 0; i < ids.length; i++) {
            View button = home.findViewById(ids[i]);
            button.performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            touch(button, MotionEvent.ACTION_DOWN);
            assertNotNull(button.getBackground().getColorFilter());
            assertNull(shadowOf(home).getNextStartedActivity());
            touch(button, MotionEvent.ACTION_UP);
            assertNull(button.getBackground().getColorFilter());
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.ivMore).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void asksForMissingPermissionsAndAgainForDeniedStorage() {
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO"}, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        home.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        asked(home, 1, "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
