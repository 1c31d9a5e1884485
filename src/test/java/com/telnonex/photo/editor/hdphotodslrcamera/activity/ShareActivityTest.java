/*
 * Drives ShareActivity against a 60-by-60 striped PNG written to the cache directory and set in
 * the static BlurCache fields that the screen reads. Each test builds the activity through
 * start(), then checks the shown image and path, the intents its buttons start, its dialogs and
 * toasts, and how it finishes with and without a loaded interstitial. tearDown resets the static
 * fields, the ad fill and Glide so nothing carries over into the next test.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static com.telnonex.photo.editor.hdphotodslrcamera.activity.BlurActivityTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    File file;

    @Before
    public void setUp() throws Exception {
        // Written before any test builds the activity, so the path in BlurCache points at a real,
        // decodable file.
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            BlurActivityTest.stripes(60, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BlurCache.outputFile = file;
        BlurCache.filePath = file.getPath();
    }

    @After
    public void tearDown() {
        AdSettings.setTestFill(false);
        // Glide keeps a process-wide singleton; tearing it down stops its state and pending loads
        // from reaching the next test.
        Glide.tearDown();
        BlurCache.outputFile = null;
        BlurCache.filePath = null;
    }

    /**
     * setup() runs create, start, resume and visible; the extra idle then flushes work the screen
     * posted while starting, such as the rating dialog the second test expects.
     */
    ShareActivity start() {
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void showsPictureAndPathAndSendsIt() throws Exception {
        ShareActivity a = start();
        ImageView image = a.findViewById(R.id.iv_Share);
        // The picture loads asynchronously, so this polls up to 500 rounds with a 5 ms real sleep
        // each, about 2.5 s, letting the background load finish and its result reach the main
        // looper.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            idle();
            Thread.sleep(5);
        }
        assertNotNull(image.getDrawable());
        assertEquals("File Path :  " + file.getPath(), ((TextView) a.findViewById(R.id.ic_path)).getText().toString());
        a.findViewById(R.id.ivMore).performClick();
        // The generic share button wraps its send intent in a chooser; the real intent sits in
        // EXTRA_INTENT and carries the saved file's Uri as EXTRA_STREAM.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // This button skips the chooser and targets one fixed package directly, with the same
        // stream Uri.
        a.findViewById(R.id.ivWhatsapp).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // With no app that takes the intent, startActivity throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The target app of this button is not installed here, so the screen must show its message
        // instead of crashing.
        a.findViewById(R.id.ivInsta).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.full_screen).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        // The full-screen dialog holds a single ImageView as the first child of its content frame;
        // an intrinsic width of 60 shows it got the whole saved picture.
        ImageView big = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(60, big.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void ratingDialogOpensStoreFromEmojiAndCloses() {
        ShareActivity a = start();
        // The rating dialog opens by itself when the screen starts, so it is already the latest
        // dialog without any click.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.emoji5).performClick();
        // peekNextStartedActivity leaves the intent queued, so the loop can wait up to 50 idle
        // rounds for the store intent, and getNextStartedActivity then still returns it.
        for (int i = 0; i < 50 && shadowOf(a).peekNextStartedActivity() == null; i++) idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), store.getData());
        rate.findViewById(R.id.ic_close).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void backFinishesOkRightAwayWithoutAd() {
        // Without setTestFill(true) no interstitial is loaded, so back must finish at once with
        // RESULT_OK.
        ShareActivity a = start();
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void homeFinishesOkAfterLoadedInterstitial() {
        // With fill on, an interstitial is loaded by start time; home shows it and the screen
        // stays open until the ad is dismissed.
        AdSettings.setTestFill(true);
        ShareActivity a = start();
        a.findViewById(R.id.txtHome).performClick();
        idle();
        assertFalse(a.isFinishing());
        AdSettings.dismissInterstitial();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
