/*
 * Drives HomeScreenActivity under Robolectric and supplies static helpers that walk the pick, crop
 * and editor chain by answering each started-for-result intent by hand. A typical flow runs like
 * this: open() builds the activity, then a button click starts the picker (200). pick() answers it
 * with a temp JPEG from image() and expects the crop request (203). crop() runs CropImageActivity
 * and passes its result back, and next() checks the editor start (7070). Permission requests are
 * told apart by their REQUEST_PERMISSIONS action and are answered by asked(). The DecodingMedia
 * shadow holds only for this class, and tearDown clears the static BlurCache.sourceBitmap that the
 * editor path fills.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.MainActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.MainActivity_blur;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.MyCreationActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShapeBlurActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.telnonex.photo.editor.hdphotodslrcamera.opernCamera.Cam_MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

/** Home's jobs; the helpers serve MainActivityTest and Cam_MainActivityTest too. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenActivityTest.DecodingMedia.class)
public class HomeScreenActivityTest {
    /**
     * Action of the intent that a permission request starts; open() and asked() use it to tell
     * such requests from ordinary starts.
     */
    static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    public static final String CAMERA = "android.permission.CAMERA";

    /** getBitmap decoding the file as on a device (Robolectric's gives 100x100 under NATIVE graphics). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            // Reading goes through the resolver, so a uri given a throwing stream supplier, as by
            // locked(), fails here just as a file read would succeed.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The activity started with intent; a permission request of its onCreate is cancelled. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the lifecycle through resume, so any request made in onCreate is already
        // recorded when the checks below run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null && ASK.equals(started.intent.getAction())) {
            // RESULT_CANCELED with no data gives the activity an empty permission result, so its
            // callback runs but sees nothing granted.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        }
        // Drops every other start made during setup, so a test's first next() or started() sees
        // only what its own action starts.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    public static HomeScreenActivity home() {
        return open(HomeScreenActivity.class, null);
    }

    /** A JPEG of w x h, as the picker would return it. */
    public static Uri image(int w, int h) throws Exception {
        // Each call makes a new file in the app cache dir, so an earlier pick is never overwritten
        // and a file uri can read it back.
        File file = File.createTempFile("pick", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap; only its size matters, e.g. image(80, 120) gives an 80x120 source
            // for the crop.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    public static void grant(String permission) {
        // Grants apply to the application, which every activity of the test checks against;
        // granted before home(), a permission is not asked for in onCreate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    static void touch(View view, int action) {
        // One event of the given action at (0, 0); tests send ACTION_DOWN and ACTION_UP to check
        // the pressed darkening and the release behaviour apart from clicks.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** The newest start, which must be for requestCode. */
    public static IntentForResult next(Activity activity, int requestCode) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Takes one pending start and clears the rest, so a later call sees only starts made after
        // this one.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Asserts the newest start asks for permissions with requestCode, answers all with result; returns them. */
    public static String[] asked(Activity activity, int requestCode, int result) {
        // The names come from the last requestPermissions call the shadow recorded, so the answer
        // below covers exactly those.
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        IntentForResult request = next(activity, requestCode);
        assertEquals(ASK, request.intent.getAction());
        // One result for every name: 0 grants all and -1 denies all (PackageManager's GRANTED and
        // DENIED values).
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // RESULT_OK with the names and results extras is the form the activity unpacks into
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request.intent, RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    /** Answers the pick (200) with uri; returns the crop request (203) it leads to. */
    public static IntentForResult pick(Activity activity, Uri uri) {
        // The picker must have been started with code 200; its answer carries the uri as data, as
        // a gallery pick does.
        shadowOf(activity).receiveResult(next(activity, 200).intent, RESULT_OK, new Intent().setData(uri));
        IntentForResult crop = next(activity, 203);
        assertEquals(CropImageActivity.class.getName(), name(crop));
        return crop;
    }

    /** Opens the requested crop screen, presses Crop if it could read the picture, and hands its result back. */
    public static void crop(Activity activity, IntentForResult request) {
        // Built from the very intent the activity sent, so it crops the picked uri with the
        // activity's own options.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // A cropper already finishing in setup could not read the picture, so it gets no click and
        // whatever result it set is passed back unchanged.
        if (!cropper.isFinishing()) {
            cropper.getWindow().getDecorView().findViewWithTag("crop_button").performClick();
        }
        // Answers the original 203 request with the cropper's code and intent, which is how the
        // activity receives the crop.
        shadowOf(activity).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Taps Shape and picks; the activity is recreated while the crop screen is open and gets its result. */
    public static <T extends Activity> T shapeCropAcrossRecreation(Class<T> type) throws Exception {
        // The controller is kept so that this same activity can be recreated below.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controller.get().findViewById(R.id.ivShape).performClick();
        IntentForResult request = pick(controller.get(), image(40, 40));
        // recreate() replaces the activity with a new one built from saved state; the crop request
        // was taken from the old one, so the new one only routes the result right if it restored
        // the Shape choice.
        T activity = controller.recreate().get();
        crop(activity, request);
        return activity;
    }

    /** A content uri that can't be read without READ_EXTERNAL_STORAGE. */
    public static Uri locked(Activity activity) {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Every read of this uri through the resolver throws SecurityException, as a provider does
        // for a caller without read permission.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            throw new SecurityException();
        });
        return uri;
    }

    /** Class name of the newest start. */
    public static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    public static String name(IntentForResult started) {
        return started.intent.getComponent().getClassName();
    }

    @After
    public void tearDown() {
        // sourceBitmap is static and outlives the activity; without this, a later test's
        // assertNotNull could pass on a bitmap set by an earlier test.
        BlurCache.sourceBitmap = null;
    }

    @Test
    public void shapePicksCropsAndOpensShapeEditor() throws Exception {
        // With CAMERA granted up front, the Shape click goes straight to the picker instead of
        // asking first.
        grant(CAMERA);
        HomeScreenActivity home = home();
        home.findViewById(R.id.ivShape).performClick();
        crop(home, pick(home, image(80, 120)));

        IntentForResult editor = next(home, 7070);
        assertEquals(ShapeBlurActivity.class.getName(), name(editor));
        // The source is expected square at the display width whatever was picked: 80x120 in, width
        // x width out.
        int width = home.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, BlurCache.sourceBitmap.getWidth());
        assertEquals(width, BlurCache.sourceBitmap.getHeight());

        // The editor returning RESULT_OK makes home finish with RESULT_OK as well.
        shadowOf(home).receiveResult(editor.intent, RESULT_OK, null);
        assertTrue(home.isFinishing());
        assertEquals(RESULT_OK, shadowOf(home).getResultCode());
    }

    @Test
    public void shapeChoiceOutlivesRecreationDuringCrop() throws Exception {
        grant(CAMERA);
        // After recreation the crop must still lead to ShapeBlurActivity rather than the blur
        // editor.
        assertEquals(ShapeBlurActivity.class.getName(), name(next(shapeCropAcrossRecreation(HomeScreenActivity.class), 7070)));
    }

    @Test
    public void blurCropOpensBlurEditorAndCropErrorToasts() throws Exception {
        grant(CAMERA);
        HomeScreenActivity home = home();
        View blur = home.findViewById(R.id.ivBlur);
        blur.performClick();
        crop(home, pick(home, image(60, 120)));
        // Blur mode uses the same request code 7070 as Shape but a different editor, and also
        // fills BlurCache.sourceBitmap.
        assertEquals(MainActivity_blur.class.getName(), name(next(home, 7070)));
        assertNotNull(BlurCache.sourceBitmap);

        // A picked file that is no picture.
        File text = File.createTempFile("pick", ".txt", home.getCacheDir());
        blur.performClick();
        // An empty text file can't be cropped, so the cropper returns an error that home shows as
        // a toast, and no editor follows.
        crop(home, pick(home, Uri.fromFile(text)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: java.io.IOException"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void grantedCameraPicksAndGrantedStorageCropsTheKeptUri() {
        HomeScreenActivity home = home();
        home.findViewById(R.id.ivShape).performClick();
        // With nothing granted, Shape first asks for CAMERA under 2011; the denial (-1) leaves
        // home without a picker start.
        assertEquals(CAMERA, asked(home, 2011, -1)[0]);
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.ivBlur).performClick();
        // Blur asks again, and the grant (0) leads to the picker.
        asked(home, 2011, 0);
        Uri locked = locked(home);
        // The picked uri can't be read, so home asks for READ_EXTERNAL_STORAGE under 201; once
        // that is granted, it crops the uri kept from the pick.
        shadowOf(home).receiveResult(next(home, 200).intent, RESULT_OK, new Intent().setData(locked));
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", asked(home, 201, 0)[0]);
        assertEquals(locked, next(home, 203).intent.getData());

        // Touch forms: pressed darkens, release sets the mode and picks.
        grant(CAMERA);
        View shape = home.findViewById(R.id.ivShape);
        // Pressing sets a color filter on the background; releasing clears it, records the mode
        // and starts the picker, the same as a click.
        touch(shape, MotionEvent.ACTION_DOWN);
        assertNotNull(shape.getBackground().getColorFilter());
        touch(shape, MotionEvent.ACTION_UP);
        assertNull(shape.getBackground().getColorFilter());
        assertTrue(home.isShapeMode);
        // next() also clears the start, so the Blur release below is checked on its own.
        next(home, 200);
        touch(home.findViewById(R.id.ivBlur), MotionEvent.ACTION_UP);
        assertFalse(home.isShapeMode);
        next(home, 200);
    }

    @Test
    public void otherButtonsOpenScreensAndDarkenWhilePressed() {
        HomeScreenActivity home = home();
        // Index-matched arrays: each button id with the screen it must open.
        int[] ids = {R.id.btn_editor, R.id.ivCamera, R.id.ivCreation};
        Class<?>[] screens = {EditImageActivity.class, Cam_MainActivity.class, MyCreationActivity.class};
        for (int i = 0; i < ids.length; i++) {
            View button = home.findViewById(ids[i]);
            button.performClick();
            assertEquals(screens[i].getName(), started(home));
            // A press darkens but starts nothing; only the release opens the screen again.
            touch(button, MotionEvent.ACTION_DOWN);
            assertNotNull(button.getBackground().getColorFilter());
            assertNull(shadowOf(home).getNextStartedActivity());
            touch(button, MotionEvent.ACTION_UP);
            assertNull(button.getBackground().getColorFilter());
            assertEquals(screens[i].getName(), started(home));
        }
        home.findViewById(R.id.ivMore).performClick();
        assertEquals(MainActivity.class.getName(), started(home));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeScreenActivity home = home();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Idling the full 2000 ms lets the first press expire, so the second only toasts again and
        // home stays; the third, right after, leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void asksForMissingPermissionsAndDeniedStorageAgainUnlessBarred() {
        grant(CAMERA);
        grant("android.permission.WRITE_EXTERNAL_STORAGE");
        // setupActivity instead of home() keeps the request made in onCreate pending for asked().
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        // CAMERA and WRITE_EXTERNAL_STORAGE are already granted, so request 123 asks only for the
        // rest, in this order.
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO"}, asked(home, 123, -1));

        // A denial that may be explained asks again; one the user barred ("don't ask again") does not.
        String write = "android.permission.WRITE_EXTERNAL_STORAGE";
        // With a rationale to show, a denied WRITE under request 1 is asked for again under
        // request 1.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        home.onRequestPermissionsResult(1, new String[]{write}, new int[]{-1});
        assertEquals(write, asked(home, 1, 0)[0]);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(write, false);
        // Without a rationale, a second denial starts no request at all.
        home.onRequestPermissionsResult(1, new String[]{write}, new int[]{-1});
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
