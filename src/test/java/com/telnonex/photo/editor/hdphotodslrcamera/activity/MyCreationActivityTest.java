/*
 * Robolectric tests for MyCreationActivity, the list of saved pictures in the external "DSLR
 * Camera & Effect" folder. Each test writes files there with write(), starts the activity, and
 * inspects or clicks rows of its RecyclerView through row(). The Wallpaper shadow replaces
 * WallpaperManager.setBitmap and keeps the last bitmap set. The ads library's test fill is
 * switched on only by the ad test and off again after every test.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static com.telnonex.photo.editor.hdphotodslrcamera.activity.BlurActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import com.facebook.ads.AdSettings;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCreationActivityTest.Wallpaper.class)
public class MyCreationActivityTest {
    /** Robolectric 4.18.1's own wallpaper shadow can't load on SDK 35; this one keeps the bitmap. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so the test can read the bitmap set through any WallpaperManager instance.
         */
        static Bitmap bitmap;

        @Implementation
        protected void setBitmap(Bitmap b) {
            bitmap = b;
        }
    }

    File dir;

    File write(String name, long size) throws Exception {
        File f = new File(dir, name);
        // A negative size asks for a real, decodable PNG. Any other size gives a file of exactly
        // that many bytes whose contents are not a picture, which is enough for the listing and
        // size checks.
        if (size < 0) {
            // Noise, so the PNG is larger than 1 KiB.
            Random random = new Random(1);
            Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            // Seed 1 gives the same noise on every run; OR-ing in 0xff000000 makes each pixel
            // opaque.
            for (int i = 0; i < 1024; i++) b.setPixel(i % 32, i / 32, random.nextInt() | 0xff000000);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
                r.setLength(size);
            }
        }
        return f;
    }

    @Before
    public void setUp() throws Exception {
        dir = new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        AdSettings.setTestFill(false);
    }

    MyCreationActivity start() {
        MyCreationActivity a = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Idling lets work queued while the list loads finish before rows are read.
        idle();
        return a;
    }

    View row(MyCreationActivity a, int i, int id) {
        // Works only for rows already bound and laid out; otherwise
        // findViewHolderForAdapterPosition gives null.
        return a.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    @Test
    public void listsBigPicturesNewestNameFirstWithNameAndSize() throws Exception {
        // Only a.png and b.jpg are listed: c.txt has another extension, and d.png is exactly 1024
        // bytes, not above it.
        write("a.png", 2048);
        write("b.jpg", 3 * 1048576L / 2);
        write("c.txt", 4096);
        write("d.png", 1024);
        MyCreationActivity a = start();
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        // b.jpg comes first, names sorting in reverse. 1572864 bytes shows as 1.5 MiB and 2048 as
        // 2 KiB, while 1024 is still shown in bytes.
        assertEquals("Name  :  b.jpg", ((TextView) row(a, 0, R.id.txtTitle)).getText().toString());
        assertEquals("Size  :  1.5 MiB", ((TextView) row(a, 0, R.id.img_size)).getText().toString());
        assertEquals("Size  :  2 KiB", ((TextView) row(a, 1, R.id.img_size)).getText().toString());
        assertEquals("1024 B", a.adapter.formatSize(new File(dir, "d.png")));
        assertEquals(View.GONE, a.emptyLayout.getVisibility());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapOpensZoomAfterLoadedInterstitialAndDragMovesIt() throws Exception {
        AdSettings.setTestFill(true);
        write("a.png", -1);
        MyCreationActivity a = start();
        // With an interstitial loaded, the tap shows the ad first; the zoom dialog appears only
        // after the ad is dismissed.
        row(a, 0, R.id.iv_creationimage).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        AdSettings.dismissInterstitial();
        idle();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        ImageView image = zoom.findViewById(R.id.iv_creationzoom);
        float[] before = new float[9], after = new float[9];
        image.getImageMatrix().getValues(before);
        // touch comes from BlurActivityTest; a drag of 30 right must shift the zoomed image's
        // translation by 30.
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 40, 30);
        image.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
    }

    @Test
    public void shareSetAsAndDeleteWithEmptyState() throws Exception {
        File f = write("a.png", -1);
        MyCreationActivity a = start();
        row(a, 0, R.id.imgShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        row(a, 0, R.id.imgSetAS).performClick();
        // Set as passes the whole 32 px wide PNG to the wallpaper and shows a toast.
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertEquals(32, Wallpaper.bitmap.getWidth());
        // Delete asks first; cancelling keeps the file.
        row(a, 0, R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(f.exists());
        row(a, 0, R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(f.exists());
        // Removing the last picture empties the list and shows the empty layout, whose button
        // opens home and finishes.
        assertEquals(0, a.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        a.findViewById(R.id.createnewvideo).performClick();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
