package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    File file;

    @Before
    public void setUp() throws Exception {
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
        Glide.tearDown();
        BlurCache.outputFile = null;
        BlurCache.filePath = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    ShareActivity start() {
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void showsPictureAndPathAndSendsIt() throws Exception {
        ShareActivity a = start();
        ImageView image = a.findViewById(R.id.iv_Share);
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            idle();
            Thread.sleep(5);
        }
        assertNotNull(image.getDrawable());
        assertEquals("File Path :  " + file.getPath(), ((TextView) a.findViewById(R.id.ic_path)).getText().toString());
        a.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.ivFacebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        a.findViewById(R.id.ivWhatsapp).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        a.findViewById(R.id.full_screen).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        ImageView big = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(60, big.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void ratingDialogOpensStoreFromEmojiAndCloses() {
        ShareActivity a = start();
        Dialog rate = ShadowDialog.getShownDialogs().get(0);
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.emoji5).performClick();
        for (int i = 0; i < 50 && shadowOf(a).peekNextStartedActivity() == null; i++) idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), store.getData());
        rate.findViewById(R.id.ic_close).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void backFinishesOkRightAwayWithoutAd() {
        ShareActivity a = start();
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void homeFinishesOkAfterLoadedInterstitial() {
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
