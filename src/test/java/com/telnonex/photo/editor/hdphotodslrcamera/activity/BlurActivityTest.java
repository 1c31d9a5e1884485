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
import com.theartofdev.edmodo.cropper.CropImage;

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
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) b.setPixel(x, y, x / 2 % 2 == 0 ? Color.BLACK : Color.WHITE);
        return b;
    }

    final Bitmap src = stripes(100, 100);

    BlurActivity start() {
        BlurCache.sourceBitmap = src;
        BlurActivity a = Robolectric.buildActivity(BlurActivity.class).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** One-finger stroke along picture row 50, from x 10 to 90. */
    static void stroke(BlurActivity a) {
        View v = a.drawingImageView;
        PointF t = a.drawingImageView.getTransForm();
        touch(v, MotionEvent.ACTION_DOWN, t.x + 10, t.y + 50);
        for (int x = 20; x <= 90; x += 10) touch(v, MotionEvent.ACTION_MOVE, t.x + x, t.y + 50);
        touch(v, MotionEvent.ACTION_UP, t.x + 90, t.y + 50);
    }

    static int shown(ImageView v, int x, int y) {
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
        assertEquals(10f, a.brushView.radius, 0f);
        float y = a.brushView.centerY;
        ((SeekBar) a.findViewById(R.id.sb_offset)).setProgress(30);
        assertEquals(y + 30, a.brushView.centerY, 0f);
        ((SeekBar) a.findViewById(R.id.sb_offset)).setProgress(0);
        stroke(a);
        a.findViewById(R.id.iv_done).performClick();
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
        a.findViewById(R.id.iv_undo).performClick();
        assertEquals(255, alpha(a));
        a.findViewById(R.id.iv_redo).performClick();
        assertEquals(0, alpha(a));
        for (int i = 0; i < 15; i++) stroke(a);
        for (int i = 0; i < 15; i++) a.findViewById(R.id.iv_undo).performClick();
        // The oldest of 16 strokes left the history baked into the picture.
        assertEquals(0, alpha(a));
        assertFalse(a.findViewById(R.id.iv_undo).isEnabled());
        a.findViewById(R.id.iv_reset).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(255, alpha(a));
    }

    @Test
    public void blurModeSwapsLayersAndStrengthBarAsksFirst() {
        BlurActivity a = start();
        a.findViewById(R.id.ivBlur).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, a.mode);
        assertEquals(View.VISIBLE, a.blurLayout.getVisibility());
        assertEquals(src.getPixel(50, 50), shown(a.drawingImageView, 50, 50));
        SeekBar bar = a.blurSeekBar;
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(5);
        l.onStopTrackingTouch(bar);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(20, bar.getProgress());
        l.onStartTrackingTouch(bar);
        bar.setProgress(2);
        l.onStopTrackingTouch(bar);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(BitmapBlur.stackBlur(src, 2, false).getPixel(50, 50), shown(BlurActivity.previewImage, 50, 50));
    }

    @Test
    public void panModeMovesPictureInsteadOfDrawing() {
        BlurActivity a = start();
        a.findViewById(R.id.ivPan).performClick();
        PointF t = a.drawingImageView.getTransForm();
        touch(a.drawingImageView, MotionEvent.ACTION_DOWN, t.x + 50, t.y + 50);
        touch(a.drawingImageView, MotionEvent.ACTION_MOVE, t.x + 80, t.y + 90);
        touch(a.drawingImageView, MotionEvent.ACTION_UP, t.x + 80, t.y + 90);
        assertEquals(new PointF(t.x + 30, t.y + 40), a.drawingImageView.getTransForm());
        assertEquals(a.drawingImageView.getImageMatrix(), BlurActivity.previewImage.getImageMatrix());
        assertEquals(255, alpha(a));
    }

    @Test
    public void pictureButtonAsksCameraThenPicksAndCropsNewPhoto() throws Exception {
        BlurActivity a = start();
        ShadowActivity sa = shadowOf(a);
        int[] granted = {0};
        a.findViewById(R.id.iv_image).performClick();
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
        assertEquals(picked, crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
        // Robolectric's MediaStore hands back its own stand-in picture for any uri.
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                new CropImage.ActivityResult(Uri.parse("file:///crop.png"), null)));
        assertNotSame(src, a.originalBitmap);
        assertEquals(a.originalBitmap.getWidth(),
                ((BitmapDrawable) BlurActivity.previewImage.getDrawable()).getBitmap().getWidth());
    }
}
