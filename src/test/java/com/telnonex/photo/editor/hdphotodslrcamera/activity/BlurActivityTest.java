/*
 * Drives BlurActivity end to end under Robolectric with a striped 100×100 source, where sharp
 * pixels are pure black or white and blurred ones show as grey. Helpers send one- and two-finger
 * touches at picture coordinates shifted by the drawing view's translation, read pixels and alpha
 * from the shown bitmaps, and answer AlertDialogs. The tests cover brush width and offset, saving,
 * undo and redo history, blur mode and strength, pan zoom, and the picture button's permission and
 * crop chain.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.*;
import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivityTest;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {
    // 100x100 stripes two pixels wide: sharp pixels are 0 or 255, blurred ones grey.
    static Bitmap stripes(int w, int h) {
        // Columns come in pairs: x 0 and 1 are black, 2 and 3 white, and so on.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) b.setPixel(x, y, x / 2 % 2 == 0 ? Color.BLACK : Color.WHITE);
        return b;
    }

    final Bitmap src = stripes(100, 100);

    BlurActivity start() {
        // The static is filled before setup runs the activity's lifecycle. tearDown clears it and
        // the other BlurCache statics so tests don't share them.
        BlurCache.sourceBitmap = src;
        BlurActivity a = Robolectric.buildActivity(BlurActivity.class).setup().get();
        idle();
        return a;
    }

    static void idle() {
        // Advances the looper's clock by 10 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void touch(View v, int action, float x, float y) {
        // The arguments are down time, event time, action, x, y and meta state, with both times 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** One-finger stroke along picture row 50, from x 10 to 90. */
    static void stroke(BlurActivity a) {
        View v = a.drawingImageView;
        // Adding the translation turns picture coordinates into view ones. The translation is
        // reread on each call, so after a zoom the same offsets land elsewhere on the picture.
        PointF t = a.drawingImageView.getTransForm();
        touch(v, MotionEvent.ACTION_DOWN, t.x + 10, t.y + 50);
        for (int x = 20; x <= 90; x += 10) touch(v, MotionEvent.ACTION_MOVE, t.x + x, t.y + 50);
        touch(v, MotionEvent.ACTION_UP, t.x + 90, t.y + 50);
    }

    static int shown(ImageView v, int x, int y) {
        // Reads the bitmap itself, so x and y are picture pixels, not view pixels.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(x, y);
    }

    /** Alpha of the top layer at the stroke: 0 where erased. */
    static int alpha(BlurActivity a) {
        return Color.alpha(shown(a.drawingImageView, 50, 50));
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @After
    public void tearDown() {
        BlurCache.sourceBitmap = null;
        BlurCache.outputFile = null;
        BlurCache.filePath = null;
    }

    @Test
    public void strokeErasesBlurAndDoneSavesSharpStrokeOverBlur() throws Exception {
        BlurActivity a = start();
        ((SeekBar) a.findViewById(R.id.sb_width)).setProgress(0);
        // Width progress 0 must give radius 10, and offset progress 30 must move centerY by 30.
        assertEquals(10f, a.brushView.radius, 0f);
        float y = a.brushView.centerY;
        ((SeekBar) a.findViewById(R.id.sb_offset)).setProgress(30);
        assertEquals(y + 30, a.brushView.centerY, 0f);
        ((SeekBar) a.findViewById(R.id.sb_offset)).setProgress(0);
        // With the offset back at 0, the stroke lands under the touched points.
        stroke(a);
        a.findViewById(R.id.iv_done).performClick();
        // Saving is awaited by alternating looper time with real sleeps, for up to 1000 rounds,
        // until the activity finishes.
        for (int i = 0; i < 1000 && !a.isFinishing(); i++) {
            idle();
            Thread.sleep(5);
        }
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        File dir = new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect");
        assertEquals(dir, BlurCache.outputFile.getParentFile());
        assertTrue(BlurCache.filePath.endsWith(".png"));
        Bitmap out = BitmapFactory.decodeFile(BlurCache.filePath);
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        // Columns 20 to 80 stay within the stroke's 10 px radius of its ends at 10 and 90, so row
        // 50 must equal the source. Row 10, 40 px above, must stay grey from the blur.
        for (int x = 20; x <= 80; x++) {
            assertEquals(src.getPixel(x, 50), out.getPixel(x, 50));
            int grey = Color.red(out.getPixel(x, 10));
            assertTrue("blurred at " + x + ": " + grey, grey > 60 && grey < 200);
        }
    }

    @Test
    public void undoRedoKeepFifteenStrokesAndResetAsksFirst() {
        BlurActivity a = start();
        stroke(a);
        assertEquals(0, alpha(a));
        // Undo brings the erased layer back to full alpha, and redo erases it again.
        a.findViewById(R.id.iv_undo).performClick();
        assertEquals(255, alpha(a));
        a.findViewById(R.id.iv_redo).performClick();
        assertEquals(0, alpha(a));
        // Fifteen more strokes make sixteen in all, and only fifteen undos follow; after them undo
        // must be disabled.
        for (int i = 0; i < 15; i++) stroke(a);
        for (int i = 0; i < 15; i++) a.findViewById(R.id.iv_undo).performClick();
        // The oldest of 16 strokes left the history baked into the picture.
        assertEquals(0, alpha(a));
        assertFalse(a.findViewById(R.id.iv_undo).isEnabled());
        a.findViewById(R.id.iv_reset).performClick();
        // Reset acts only after the dialog's positive button.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(255, alpha(a));
    }

    @Test
    public void blurModeSwapsLayersAndStrengthBarAsksFirst() {
        BlurActivity a = start();
        a.findViewById(R.id.ivBlur).performClick();
        // Blur mode must be confirmed first. Mode 2 then shows the blur layout and puts the sharp
        // source on the drawing view.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, a.mode);
        assertEquals(View.VISIBLE, a.blurLayout.getVisibility());
        assertEquals(src.getPixel(50, 50), shown(a.drawingImageView, 50, 50));
        SeekBar bar = a.blurSeekBar;
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // The dialog appears once tracking stops, and the negative answer must return the bar to
        // its previous value of 20.
        l.onStartTrackingTouch(bar);
        bar.setProgress(5);
        l.onStopTrackingTouch(bar);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(20, bar.getProgress());
        l.onStartTrackingTouch(bar);
        bar.setProgress(2);
        l.onStopTrackingTouch(bar);
        answer(AlertDialog.BUTTON_POSITIVE);
        // The positive answer must blur the preview with stackBlur at radius 2.
        assertEquals(BitmapBlur.stackBlur(src, 2, false).getPixel(50, 50), shown(BlurActivity.previewImage, 50, 50));
    }

    /** Two fingers at (x0, y0) and (x1, y1). */
    static void fingers(View v, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // The arguments are the times, the action, pointer count 2, properties with ids 0 and 1,
        // the coordinates, then meta and button state, precision 1, and zero device id, edge
        // flags, source and flags.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void panModeZoomsWithTwoFingersAndOneFingerStillDrawsAtThatZoom() {
        BlurActivity a = start();
        ((SeekBar) a.findViewById(R.id.sb_width)).setProgress(0);
        a.findViewById(R.id.ivPan).performClick();
        View v = a.drawingImageView;
        PointF t = a.drawingImageView.getTransForm();
        // Fingers 20 px apart around picture point (50, 50) spread to 40 px, their midpoint 10 px lower right.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(v, MotionEvent.ACTION_DOWN, t.x + 40, t.y + 50);
        fingers(v, MotionEvent.ACTION_POINTER_DOWN | second, t.x + 40, t.y + 50, t.x + 60, t.y + 50);
        fingers(v, MotionEvent.ACTION_MOVE, t.x + 40, t.y + 60, t.x + 80, t.y + 60);
        fingers(v, MotionEvent.ACTION_POINTER_UP | second, t.x + 40, t.y + 60, t.x + 80, t.y + 60);
        touch(v, MotionEvent.ACTION_UP, t.x + 40, t.y + 60);
        // Spread 20 growing to 40 doubles the zoom, and the midpoint moving from t + 50 to t + 60
        // leaves translation t - 40. The preview must share the matrix.
        assertEquals(2, a.drawingImageView.getCurrentZoom(), 0f);
        assertEquals(new PointF(t.x - 40, t.y - 40), a.drawingImageView.getTransForm());
        assertEquals(a.drawingImageView.getImageMatrix(), BlurActivity.previewImage.getImageMatrix());
        // One finger draws, 20 view px wide along view row 50 from 10 to 90: picture row 25, 5 to 45.
        stroke(a);
        // One finger draws and leaves the translation alone.
        assertEquals(new PointF(t.x - 40, t.y - 40), a.drawingImageView.getTransForm());
        // (25, 25) lies on the stroke, while (25, 50) is off its row and (70, 25) lies past its
        // end at 45.
        assertEquals(0, Color.alpha(shown(a.drawingImageView, 25, 25)));
        assertEquals(255, Color.alpha(shown(a.drawingImageView, 25, 50)));
        assertEquals(255, Color.alpha(shown(a.drawingImageView, 70, 25)));
    }

    @Test
    public void secondFingerLiftedMidStrokeEndsTheStroke() {
        BlurActivity a = start();
        View v = a.drawingImageView;
        PointF t = a.drawingImageView.getTransForm();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // One finger moves down the right side, a second finger lands and lifts, and then the
        // first finger jumps to (90, 90).
        touch(v, MotionEvent.ACTION_DOWN, t.x + 90, t.y + 10);
        touch(v, MotionEvent.ACTION_MOVE, t.x + 90, t.y + 20);
        fingers(v, MotionEvent.ACTION_POINTER_DOWN | second, t.x + 90, t.y + 20, t.x + 60, t.y + 20);
        fingers(v, MotionEvent.ACTION_POINTER_UP | second, t.x + 90, t.y + 20, t.x + 60, t.y + 20);
        touch(v, MotionEvent.ACTION_MOVE, t.x + 90, t.y + 90);
        // No line from the picture's corner to the finger.
        assertEquals(255, Color.alpha(shown(a.drawingImageView, 45, 45)));
    }

    @Test
    public void pictureButtonAsksCameraThenPicksAndCropsNewPhoto() throws Exception {
        BlurActivity a = start();
        ShadowActivity sa = shadowOf(a);
        // 0 is PERMISSION_GRANTED.
        int[] granted = {0};
        a.findViewById(R.id.iv_image).performClick();
        // The request codes follow in a chain: 2011 for CAMERA, 200 for the picker, 201 for the
        // permission asked after an unreadable pick, and 203 for the crop.
        assertEquals(2011, sa.getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(2011, new String[1], granted);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        Uri picked = Uri.parse("content://nowhere/1");
        // Unreadable without READ_EXTERNAL_STORAGE.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            throw new SecurityException();
        });
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(201, sa.getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(201, new String[1], granted);
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        // Readable now, as with the permission.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        stripes(30, 20).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // After cropping, the activity must hold a new original bitmap, and the preview must show
        // one of the same width.
        HomeScreenActivityTest.crop(a, crop);
        assertNotSame(src, a.originalBitmap);
        assertEquals(a.originalBitmap.getWidth(),
                ((BitmapDrawable) BlurActivity.previewImage.getDrawable()).getBitmap().getWidth());
    }
}
