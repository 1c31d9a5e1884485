/*
 * Robolectric tests for the blur paint editor MainActivity_blur, started the way the home screen
 * starts it, with a 200 by 200 striped picture already in BlurCache. Helpers send touches in view
 * coordinates, converting picture pixels through the view's matrixValues, and check results pixel
 * by pixel: blurred pixels turn grey, while anything outside a stroke's reach must still equal the
 * source exactly. Several editor members are static (touchView, the seek bars, blurBitmap,
 * TouchImageView_blur.brushSize), so the tests read them directly and tearDown puts the brush size
 * back. Dialog answers go through answer(), which idles the main looper so the chosen action has
 * run.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BitmapBlur;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_blurTest {
    // Stripes two pixels wide: sharp pixels are 0 or 255, blurred ones grey.
    final Bitmap src = BlurActivityTest.stripes(200, 200);

    /** As Home does after a crop: the picture in BlurCache, then the editor. */
    MainActivity_blur start() {
        BlurCache.sourceBitmap = src;
        // visible() attaches the window so views are laid out and can take touches; the idle then
        // runs whatever creation queued on the main looper before a test begins.
        MainActivity_blur a = Robolectric.buildActivity(MainActivity_blur.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Polls up to 1000 times, each advancing the main looper's clock by 10 ms and sleeping 5 ms of
     * real time so other threads can finish. That allows at most 10 s of looper time, after which
     * the final assertTrue fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        // brushSize is static, and a test that moves the size bar leaves it at 100; 50 is the size
        // the other tests start from.
        TouchImageView_blur.brushSize = 50;
    }

    static void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the view.
        MainActivity_blur.touchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Two fingers on row 150, spread px either side of x 160. */
    static void pinch(int action, float spread) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids must differ; the first keeps id 0.
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = 160 - spread;
        c[1].x = 160 + spread;
        c[0].y = c[1].y = 150;
        // Pointer count 2, both on row 150, so the fingers are twice spread apart: 180 px at
        // spread 90, 360 px at spread 180.
        MainActivity_blur.touchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A finger stroke along picture row y from x0 to x1; the finger is held 3 x size progress
     * below the brush.
     */
    static void stroke(int y, int x0, int x1) {
        // matrixValues follows android.graphics.Matrix order: m[0] and m[4] are the x and y scale,
        // and m[2] and m[5] the translation. A picture point x therefore lands on screen at m[2] +
        // x * m[0].
        float[] m = MainActivity_blur.touchView.matrixValues;
        float lift = 3 * MainActivity_blur.sizeSeekBar.getProgress();
        float vy = m[5] + y * m[4] + lift;
        touch(MotionEvent.ACTION_DOWN, m[2] + x0 * m[0], vy);
        // With x0 70 and x1 130 this moves at 70, 80 and so on up to 130, seven points, before
        // lifting at 130.
        for (int x = x0; x <= x1; x += 10) touch(MotionEvent.ACTION_MOVE, m[2] + x * m[0], vy);
        touch(MotionEvent.ACTION_UP, m[2] + x1 * m[0], vy);
    }

    /** Sharp pixels are pure black or white. */
    static boolean sharp(Bitmap b, int x, int y) {
        int red = Color.red(b.getPixel(x, y));
        // The source stripes use only black and white, so any red value strictly between 0 and 255
        // means a neighbour's colour was mixed in.
        return red == 0 || red == 255;
    }

    /** b is src blurred along row y between x0 and x1, within reach, and untouched elsewhere. */
    void assertBlurredAlong(Bitmap b, int y, int x0, int x1, int reach) {
        // Every 5th pixel of the stroke itself must have changed.
        for (int x = x0; x <= x1; x += 5) assertFalse(x + "," + y, sharp(b, x, y));
        for (int py = 0; py < b.getHeight(); py++)
            for (int px = 0; px < b.getWidth(); px++) {
                // dx is the horizontal distance to the segment from x0 to x1, and zero inside it;
                // for x0 70 and x1 130, a pixel at x 40 gets dx 30 and one at x 100 gets 0. Only
                // pixels farther than reach, by straight-line distance, must be exactly the
                // source.
                int dx = Math.max(0, Math.max(x0 - px, px - x1)), dy = py - y;
                if (dx * dx + dy * dy > reach * reach) assertEquals(px + "," + py, src.getPixel(px, py), b.getPixel(px, py));
            }
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the button's handler, and anything it posts, run before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reach of a stroke: half the brush in picture pixels plus its soft edge (blur 30, ~3 sigma). */
    static int reach() {
        return (int) (MainActivity_blur.touchView.brushWidth / 2 + 55);
    }

    @Test
    public void strokeBlursAlongItOnlyAndResetBringsBackThePicture() throws Exception {
        MainActivity_blur a = start();
        TouchImageView_blur view = MainActivity_blur.touchView;
        // The view must display the very bitmap it paints into, so painting shows without swapping
        // drawables.
        assertSame(view.drawBitmap, ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
        assertTrue(view.drawBitmap.sameAs(src));

        stroke(100, 70, 130);
        assertBlurredAlong(view.drawBitmap, 100, 70, 130, reach());

        // Reset asks first: No keeps the stroke and Yes restores the source.
        a.findViewById(R.id.mb_reset).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(view.drawBitmap.sameAs(src));
        a.findViewById(R.id.mb_reset).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.drawBitmap.sameAs(src));
    }

    @Test
    public void panMovesThePictureAndTheSizeBarSetsTheBrush() {
        MainActivity_blur a = start();
        TouchImageView_blur view = MainActivity_blur.touchView;
        // In pan mode, a one-finger drag moves the picture by the same amount, here 30 right and
        // 10 down. The move shows both in matrixValues and in the matrix actually set on the view,
        // and nothing is painted.
        a.findViewById(R.id.mb_pan).performClick();
        assertTrue(a.findViewById(R.id.mb_pan).isSelected());
        float x = view.matrixValues[2], y = view.matrixValues[5];
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 110);
        touch(MotionEvent.ACTION_UP, 130, 110);
        assertEquals(x + 30, view.matrixValues[2], 0.01);
        assertEquals(y + 10, view.matrixValues[5], 0.01);
        float[] shown = new float[9];
        view.getImageMatrix().getValues(shown);
        assertEquals(x + 30, shown[2], 0.01);
        assertTrue(view.drawBitmap.sameAs(src));

        // a pinch in draw mode zooms about the fingers and paints nothing; the brush keeps its size on screen
        a.findViewById(R.id.mb_draw).performClick();
        float zoom = view.matrixValues[0];
        touch(MotionEvent.ACTION_DOWN, 70, 150);
        // The second pointer goes down at index 1 with the fingers 180 px apart, then spreads to
        // 360 px, doubling the distance; the zoom must grow by more than half.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90);
        for (int spread = 110; spread <= 180; spread += 10) pinch(MotionEvent.ACTION_MOVE, spread);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180);
        touch(MotionEvent.ACTION_UP, 0, 150);
        assertTrue(view.matrixValues[0] > zoom * 1.5);
        assertEquals(50, view.brushWidth * view.brushScale, 0.01);
        assertTrue(view.drawBitmap.sameAs(src));

        // progress 80 is a brush of 100 px on screen, which the preview draws
        MainActivity_blur.sizeSeekBar.setProgress(80);
        assertEquals(100, TouchImageView_blur.brushSize, 0);
        // brushWidth is in picture pixels, so 100 px on screen at a zoom of 2 would be a width of
        // 50.
        assertEquals(100 / view.matrixValues[0], view.brushWidth, 0.01);
        BrushView_blur preview = MainActivity_blur.brushIndicator;
        // Measured, laid out and drawn on a scratch canvas so the shape path reflects the new size
        // before its bounds are read; the circle must be the 100 px on-screen brush.
        preview.measure(200, 200);
        preview.layout(0, 0, 200, 200);
        preview.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        RectF circle = new RectF();
        preview.shape.getPath().computeBounds(circle, true);
        assertEquals(100, circle.width(), 0.5);
    }

    @Test
    public void blurBarAppliesTheNewStrengthOnlyWhenConfirmed() throws Exception {
        start();
        SeekBar bar = MainActivity_blur.blurProgressBar;
        // The shadow hands back the listener the editor registered, so the test can play a drag:
        // start, move to 5, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(5);
        drag.onStopTrackingTouch(bar);
        // Refusing puts the bar back to its starting 20 and leaves the view's blur radius at 20.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(20, bar.getProgress());
        assertEquals(20, MainActivity_blur.touchView.blurRadius);

        // A stroke is painted first so the test can see that confirming a new strength clears it.
        stroke(100, 70, 130);
        drag.onStartTrackingTouch(bar);
        bar.setProgress(5);
        drag.onStopTrackingTouch(bar);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The new radius does not show at once after the answer, so the test polls for it.
        await(() -> MainActivity_blur.touchView.blurRadius == 5);
        assertTrue(MainActivity_blur.blurBitmap.sameAs(BitmapBlur.stackBlur(src, 5, false)));
        // the painting starts over with the new blur
        assertTrue(MainActivity_blur.touchView.drawBitmap.sameAs(src));
    }

    @Test
    public void photoSourceOpensCameraOrGalleryAfterTheStorageCheckAndTheResultReplacesThePicture() throws Exception {
        MainActivity_blur a = start();
        a.findViewById(R.id.mb_photo).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 1 needs the storage permission and asks for it with request code 123; item 0
        // is the camera. The request object is kept so a repeated request can be told from the
        // same one.
        list.getListView().performItemClick(null, 1, 1);
        Object asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(123, shadowOf(a).getLastRequestedPermission().requestCode);
        // once refused, the rationale dialog asks again
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        a.findViewById(R.id.mb_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals(123, shadowOf(a).getLastRequestedPermission().requestCode);
        // Cleared so the next started activity read below can only come from the permission
        // result.
        shadowOf(a).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is delivered by hand (0 is PERMISSION_GRANTED) and must go straight on to the
        // gallery pick.
        a.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());

        a.findViewById(R.id.mb_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The camera result carries its bitmap in the "data" extra. The editor replaces the
        // picture with it and reblurs at the bar's 20; the test waits for this through the new
        // bitmap's width of 60.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        await(() -> MainActivity_blur.mutableBitmap.getWidth() == 60);
        assertTrue(MainActivity_blur.touchView.drawBitmap.sameAs(photo));
        assertTrue(MainActivity_blur.blurBitmap.sameAs(BitmapBlur.stackBlur(photo, 20, false)));
    }

    @Test
    public void saveAsksOnceThenWritesTheBlurredPngAndOpensShare() throws Exception {
        MainActivity_blur a = start();
        stroke(100, 70, 130);
        a.findViewById(R.id.mb_save).performClick();
        // The first save asks a question. No starts nothing, while Yes records "yes" under
        // ColorSplashLove, writes the file and opens the share screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.mb_save).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(a).getString("ColorSplashLove", null));

        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File png = BlurCache.outputFile;
        // The PNG goes into a folder of that name in external storage, and BlurCache keeps both
        // the File and its absolute path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect"), png.getParentFile());
        assertEquals(png.getAbsolutePath(), BlurCache.filePath);
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // Decoding the written file shows that the stroke's blur was saved, not just displayed.
        assertBlurredAlong(saved, 100, 70, 130, reach());

        // answered once: the next save goes straight on
        png.delete();
        a.findViewById(R.id.mb_save).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertTrue(BlurCache.outputFile.exists());
    }

    @Test
    public void backOffersRatingThenAsksBeforeLeaving() {
        MainActivity_blur a = start();
        a.onBackPressed();
        // The first back shows the rating offer; its neutral button dismisses it and the editor
        // stays open.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Accepting records "yes" under ColorSplashRate and opens the store page for this package,
        // still without leaving.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(a).getString("ColorSplashRate", null));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        assertFalse(a.isFinishing());

        // rated: back asks to exit; No stays, Yes leaves
        a.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        // With preferences cleared the rating offer comes back, and its negative button leaves at
        // once.
        PreferenceManager.getDefaultSharedPreferences(a).edit().clear().commit();
        MainActivity_blur b = start();
        b.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(b.isFinishing());

        MainActivity_blur c = start();
        // The toolbar back button finishes without any dialog.
        c.findViewById(R.id.mb_back).performClick();
        assertTrue(c.isFinishing());
    }
}
