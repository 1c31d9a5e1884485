/*
 * Robolectric tests for ShapeBlurActivity, which shows a picture blurred except inside a mask
 * shape that can be moved, scaled and turned. setUp puts a 400 by 600 striped picture in
 * BlurCache, starts the activity and waits for the view's paint. The tests tap shapes and
 * categories in two RecyclerViews and send one- and two-finger touches with rising event times.
 * They then compare the composed workBitmap pixel by pixel with the activity's static
 * originalBitmap and blurredBitmap. Glide icon loads, reblurring and saving are waited for with
 * waitFor, which runs the main looper under a 20 s real-time limit.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.telnonex.photo.editor.hdphotodslrcamera.view.TouchImageView2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shape blur editor on a 400x600 picture of 2 px red and blue stripes (the blur makes them purple). */
@RunWith(RobolectricTestRunner.class)
public class ShapeBlurActivityTest {
    private Bitmap picture;
    private ShapeBlurActivity activity;
    private TouchImageView2 view;
    /**
     * Event time for touch(); each event adds 20 ms so the view sees the events in order.
     */
    private long time;
    /** The view's distance from the screen's top; touch() takes screen coordinates. */
    private float top;

    @Before
    public void setUp() {
        int[] pixels = new int[400 * 600];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i lies in column i % 400, and columns pair up: x 0 and 1 are red, 2 and 3
            // blue, so x 200 and 201 are red and 202 blue. The blur mixes neighbouring pairs, so a
            // blurred pixel differs from its sharp one.
            pixels[i] = (i % 400) / 2 % 2 == 0 ? 0xffff0000 : 0xff0000ff;
        }
        picture = Bitmap.createBitmap(pixels, 400, 600, Bitmap.Config.ARGB_8888);
        BlurCache.sourceBitmap = picture;
        // Cleared so the save tests can tell a freshly written file from none.
        BlurCache.outputFile = null;
        activity = Robolectric.setupActivity(ShapeBlurActivity.class);
        view = ShapeBlurActivity.imageView;
        // paint stays null until the view is ready to draw, so every test starts after that point.
        waitFor(() -> view.paint != null);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        AdSettings.setTestFill(false);
    }

    private static void waitFor(BooleanSupplier done) {
        // The deadline is in real time because the main looper's clock advances only as far as the
        // loop idles it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The real sleep gives other threads time to finish; the loop fails with "timed
                // out" once 20 s have passed.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Draws the view and returns the full-size picture it shows then. */
    private Bitmap shown() {
        // workBitmap is composed while drawing, so the view draws once onto a scratch canvas of
        // its own size. The returned bitmap is the picture's full size, not the view's.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view.workBitmap;
    }

    /** Whether the picture at (x, y) is sharp (the original) or blurred, checked on both sides. */
    private static void assertAt(Bitmap b, boolean sharp, int x, int y) {
        Bitmap expected = sharp ? ShapeBlurActivity.originalBitmap : ShapeBlurActivity.blurredBitmap;
        Bitmap other = sharp ? ShapeBlurActivity.blurredBitmap : ShapeBlurActivity.originalBitmap;
        assertEquals(expected.getPixel(x, y), b.getPixel(x, y));
        // The pixel must also differ from the other version, so only points where the blur changed
        // the colour, such as stripe pixels, can be checked.
        assertNotEquals(other.getPixel(x, y), b.getPixel(x, y));
    }

    private ImageButton item(int recycler, int position) {
        // Idling first lets the list bind its rows, since findViewHolderForAdapterPosition gives
        // null for rows not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(recycler);
        // Shape rows hold a shapeItem button; category rows hold a categoryItem.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(recycler == R.id.shapesRecycler ? R.id.shapeItem : R.id.categoryItem);
    }

    private void clickShape(int position) {
        item(R.id.shapesRecycler, position).performClick();
    }

    /** Waits until Glide shows the colour in the middle of the item's icon. */
    private void waitForIcon(int recycler, int position, int color) {
        waitFor(() -> {
            Drawable d = item(recycler, position).getDrawable();
            Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            // Only the icon's middle pixel is compared, so the check passes once Glide has put the
            // expected picture in place.
            return b != null && b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == color;
        });
    }

    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 to n-1, matching the pointer index shifted into the POINTER_DOWN
            // and POINTER_UP actions.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(0, time += 20, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
        // The view reads view coordinates, so screen y is moved up by top; with top 100, a finger
        // at screen y 150 reaches the view at 50.
        event.offsetLocation(0, -top);
        view.dispatchTouchEvent(event);
    }

    /** Two fingers move from (a, b) to (c, d) in ten steps. */
    private void twoFingers(float[] a, float[] b, float[] c, float[] d) {
        touch(MotionEvent.ACTION_DOWN, a[0], a[1]);
        // The second finger goes down while the first stays at its start.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a[0], a[1], b[0], b[1]);
        for (int s = 1; s <= 10; s++) {
            float f = s / 10f;
            // Both fingers move by straight-line interpolation; at step 5, f is 0.5 and each
            // finger is halfway.
            touch(MotionEvent.ACTION_MOVE, a[0] + (c[0] - a[0]) * f, a[1] + (c[1] - a[1]) * f, b[0] + (d[0] - b[0]) * f, b[1] + (d[1] - b[1]) * f);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0], c[1], d[0], d[1]);
        // The second finger lifts first, then the first, ending the gesture.
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
    }

    @Test
    public void pickedShapeIsSharpInsideBlurredOutsideAndTogglesWithTheSameShape() {
        // With no shape picked, the whole picture starts blurred.
        assertAt(shown(), false, 200, 300);
        clickShape(0);
        Bitmap b = shown();
        // One draw asks for no other.
        assertFalse(view.isDirty());
        assertAt(b, true, 200, 300);
        assertAt(b, false, 5, 5);
        // The same shape again shows the whole picture sharp, then the whole picture blurred.
        clickShape(0);
        b = shown();
        assertAt(b, true, 200, 300);
        assertAt(b, true, 5, 5);
        clickShape(0);
        b = shown();
        assertAt(b, false, 200, 300);
        assertAt(b, false, 5, 5);
    }

    @Test
    public void outlineToggleDrawsTheShapeOverThePicture() {
        clickShape(1);
        // Runs once with the outline switched on and once with it switched off again; the corner
        // pixel must stay the same either way.
        for (boolean on : new boolean[]{true, false}) {
            activity.findViewById(R.id.shapeToggle).performClick();
            assertEquals(on, ShapeBlurActivity.shapeToggle.isChecked());
            Bitmap b = shown();
            int inside = b.getPixel(200, 300), outside = b.getPixel(5, 5);
            shown();
            assertEquals(on, inside != b.getPixel(200, 300));
            assertEquals(outside, b.getPixel(5, 5));
        }
    }

    @Test
    public void categoryChangeShowsItsShapesAndMarksItsIcon() {
        // Strip position 0 is category 1 (green), position 1 category 0 (blue), selected at start.
        waitForIcon(R.id.categoryRecycler, 0, 0xffa5d6a7);
        waitForIcon(R.id.categoryRecycler, 1, 0xff0d47a1);
        // The starting category has 7 shapes; the other one has 5.
        assertEquals(7, ShapeBlurActivity.shapeAdapter.getItemCount());
        clickShape(0);
        item(R.id.categoryRecycler, 0).performClick();
        waitForIcon(R.id.categoryRecycler, 0, 0xff1b5e20);
        waitForIcon(R.id.categoryRecycler, 1, 0xff90caf9);
        assertEquals(5, ShapeBlurActivity.shapeAdapter.getItemCount());
        waitForIcon(R.id.shapesRecycler, 0, 0xff4caf50);
        // Its first shape is a new pick, not a second tap on the first shape of category 0.
        clickShape(0);
        Bitmap b = shown();
        assertAt(b, true, 200, 300);
        assertAt(b, false, 5, 5);
    }

    @Test
    public void shapeFollowsDragPinchAndTwist() {
        clickShape(0);
        float x = view.position.x, y = view.position.y;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 150);
        touch(MotionEvent.ACTION_UP, 130, 150);
        assertEquals(x + 30, view.position.x, 0.01);
        assertEquals(y + 50, view.position.y, 0.01);
        // The near fingers are about 180.3 px apart (100 by 150) and the far ones about 360.6 px
        // (200 by 300), exactly twice as far. Each spread therefore doubles the size and each
        // pinch halves it, and the size must stop at 1200 and at 100.
        float[] near1 = {110, 100}, near2 = {210, 250}, far1 = {60, 60}, far2 = {260, 360};
        for (int i = 0; i < 4; i++) {
            twoFingers(near1, near2, far1, far2);
        }
        assertEquals(1200, view.scaledSize);
        assertEquals(1200, view.maskShape.getWidth());
        for (int i = 0; i < 5; i++) {
            twoFingers(far1, far2, near1, near2);
        }
        assertEquals(100, view.scaledSize);
        // The fingers turn from horizontal to vertical about the same midpoint (160, 200) and stay
        // 120 px apart: a quarter turn that adds 90 degrees.
        twoFingers(new float[]{100, 200}, new float[]{220, 200}, new float[]{160, 140}, new float[]{160, 260});
        assertEquals(90, view.rotation, 0.5);
        // The same twist on a view lower on the screen, the second finger 50 to 80 px below its top.
        top = 100;
        // The same quarter turn, with the fingers 60 px apart about screen point (160, 150),
        // brings the total to 180.
        twoFingers(new float[]{130, 150}, new float[]{190, 150}, new float[]{160, 120}, new float[]{160, 180});
        assertEquals(180, view.rotation, 0.5);
    }

    @Test
    public void blurBarShowsItsValueWhileDraggedAndReblursOnRelease() {
        SeekBar bar = activity.findViewById(R.id.blurSeekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        View bubble = activity.findViewById(R.id.blurView);
        Bitmap old = ShapeBlurActivity.blurredBitmap;
        // Three taps on one shape: the shape's paint draws the blur, and so does the rest.
        clickShape(0);
        clickShape(0);
        clickShape(0);
        // While the thumb is held, a bubble shows the current value and the blur is not redone;
        // only the release rebuilds blurredBitmap.
        listener.onStartTrackingTouch(bar);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bar.setProgress(0);
        assertEquals("0", activity.blurText.getText().toString());
        assertTrue(old == ShapeBlurActivity.blurredBitmap);
        listener.onStopTrackingTouch(bar);
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        waitFor(() -> old != ShapeBlurActivity.blurredBitmap);
        // Progress 0 is radius 1.
        assertTrue(ShapeBlurActivity.blurredBitmap.sameAs(MainActivity_blur.createBlurBitmap(activity, picture, 1)));
        Bitmap b = shown();
        // Three taps left no sharp region, so after the release the new blur shows everywhere, and
        // pixel 201,300 must differ from the old blur.
        assertEquals(ShapeBlurActivity.blurredBitmap.getPixel(1, 5), b.getPixel(1, 5));
        assertEquals(ShapeBlurActivity.blurredBitmap.getPixel(201, 300), b.getPixel(201, 300));
        assertNotEquals(old.getPixel(201, 300), b.getPixel(201, 300));
    }

    @Test
    public void saveWritesTheFullSizePngAndOpensShare() {
        clickShape(0);
        shown();
        activity.findViewById(R.id.btnSave).performClick();
        // Saving goes on by itself; the test waits until the output file is set and the share
        // screen has started.
        waitFor(() -> BlurCache.outputFile != null && shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("DSLR Camera & Effect", BlurCache.outputFile.getParentFile().getName());
        assertEquals(BlurCache.outputFile.getAbsolutePath(), BlurCache.filePath);
        Bitmap saved = BitmapFactory.decodeFile(BlurCache.filePath);
        // The file has the picture's full 400 by 600 size, with the shape region sharp and the
        // corner blurred, as on screen.
        assertEquals(400, saved.getWidth());
        assertEquals(600, saved.getHeight());
        assertAt(saved, true, 200, 300);
        assertAt(saved, false, 5, 5);
    }

    @Test
    public void saveWaitsForALoadedInterstitialToClose() {
        AdSettings.setTestFill(true);
        MyApplication app = MyApplication.getInstance();
        app.loadInterstitialAd();
        // With test fill on, the application loads an interstitial; the test waits until it is
        // loaded and keeps it to compare later.
        waitFor(app::isInterstitialLoaded);
        InterstitialAd ad = app.interstitialAd;
        shown();
        activity.findViewById(R.id.btnSave).performClick();
        // 200 ms of looper time pass with the ad up and nothing is written yet, so the save waits
        // for the ad to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(BlurCache.outputFile);
        AdSettings.dismissInterstitial();
        // Dismissing the ad lets the save go on and start the share screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The next interstitial is already on its way.
        assertNotSame(ad, app.interstitialAd);
    }
}
