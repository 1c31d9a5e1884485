package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSettings;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    File dir;

    File write(String name, long size) throws Exception {
        File f = new File(dir, name);
        if (size < 0) {
            // Noise, so the PNG is larger than 1 KiB.
            java.util.Random random = new java.util.Random(1);
            Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 32 * 32; i++) b.setPixel(i % 32, i / 32, random.nextInt() | 0xff000000);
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    MyCreationActivity start() {
        MyCreationActivity a = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle();
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        a.recyclerView.layout(0, 0, 320, 2000);
        return a;
    }

    View row(MyCreationActivity a, int i, int id) {
        return a.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    @Test
    public void listsBigPicturesNewestNameFirstWithNameAndSize() throws Exception {
        write("a.png", 2048);
        write("b.jpg", 3 * 1048576L / 2);
        write("c.txt", 4096);
        write("d.png", 1024);
        MyCreationActivity a = start();
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        assertEquals("Name  :  b.jpg", ((TextView) row(a, 0, R.id.txtTitle)).getText().toString());
        assertEquals("Size  :  1.5 MiB", ((TextView) row(a, 0, R.id.img_size)).getText().toString());
        assertEquals("Size  :  2 KiB", ((TextView) row(a, 1, R.id.img_size)).getText().toString());
        assertEquals("1024 B", a.adapter.formatSize(new File(dir, "d.png")));
        assertEquals(View.GONE, a.emptyLayout.getVisibility());
    }

    @Test
    public void tapOpensZoomAfterLoadedInterstitialAndPinchDragMovesIt() throws Exception {
        AdSettings.setTestFill(true);
        write("a.png", -1);
        MyCreationActivity a = start();
        row(a, 0, R.id.iv_creationimage).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        AdSettings.dismissInterstitial();
        idle();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        ImageView image = zoom.findViewById(R.id.iv_creationzoom);
        float x = transX(image);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(x + 30, transX(image), 0.01f);
    }

    static float transX(ImageView image) {
        float[] v = new float[9];
        image.getImageMatrix().getValues(v);
        return v[Matrix.MTRANS_X];
    }

    @Test
    public void shareSetAsAndDeleteWithEmptyState() throws Exception {
        File f = write("a.png", -1);
        MyCreationActivity a = start();
        row(a, 0, R.id.imgShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        row(a, 0, R.id.imgSetAS).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        row(a, 0, R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(f.exists());
        row(a, 0, R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(f.exists());
        assertEquals(0, a.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        a.findViewById(R.id.createnewvideo).performClick();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backFinishes() {
        MyCreationActivity a = start();
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
