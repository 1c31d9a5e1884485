/*
 * Runs SplashHomeActivity and the PolicyActivity and ExitActivity screens it leads to, under four
 * setups: ad fill on or off, and a database with two promo entries per list or with empty lists.
 * start() writes the database as a JSON file and names it in the firebase.database.json system
 * property before building the activity, so the feed the screen reads comes from that file. Tests
 * then click through the start button, the back dialog and the promo and exit dialogs, reading
 * started intents with next() and the newest dialog with dialog(), and move the main looper in
 * fixed steps with idle() or await().
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The start screen's jobs, run from SplashHomeActivity with the ad and database stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {
    /**
     * Holds the PNG and JSON files each test writes; JUnit deletes the folder after every test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by start() and used by the tests that click its start button or press back.
     */
    SplashHomeActivity home;

    @After
    public void tearDown() {
        // Fill and the property are process-wide, so both are cleared, or later tests would load
        // ads or read this test's file.
        AdSettings.setTestFill(false);
        System.clearProperty("firebase.database.json");
    }

    /** Starts SplashHomeActivity with fill on/off and a database of two promo entries per list, or none. */
    SplashHomeActivity start(boolean fill, boolean entries) throws Exception {
        // The five strings are the fields the test fill gives a native ad; the first is shown as
        // its title, which the policy and back-dialog tests check as "Advertiser".
        AdSettings.setTestFill(fill, "Advertiser", "Body", "Social", "Install", "Sponsored");
        // An 8-by-8 PNG on disk gives each entry an image that loads through a file Uri, with no
        // network.
        File png = File.createTempFile("img", ".png", tmp.getRoot());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String list = "[]";
        if (entries) {
            // Both entries share the same image and differ only in name and in the number closing
            // their store link.
            list = "[" + entry("One", png, 1) + "," + entry("Two", png, 2) + "]";
        }
        File json = File.createTempFile("data", ".json", tmp.getRoot());
        // The same list serves as both fullScreenAds and homeAds under the data_mbcp node, so with
        // entries both screens get two items and without them both lists are empty.
        Files.write(json.toPath(), ("{\"data_mbcp\":{\"fullScreenAds\":" + list + ",\"homeAds\":" + list + "}}").getBytes());
        System.setProperty("firebase.database.json", json.getPath());
        // frames only as the clock moves: the promo dialog's shake never stops
        ShadowChoreographer.setPaused(true);
        // setupActivity creates, starts, resumes and shows the screen; the idle afterwards lets
        // the feed and ad loading post their results.
        home = Robolectric.setupActivity(SplashHomeActivity.class);
        idle();
        return home;
    }

    /**
     * Builds one feed object with name, imgurl and playurl keys; for n = 2 the link ends in app2,
     * which is how the tests tell the entries apart.
     */
    static String entry(String name, File png, int n) {
        return "{\"name\":\"" + name + "\",\"imgurl\":\"file://" + png.getPath() + "\",\"playurl\":\"https://store.example/app" + n + "\"}";
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms and runs every task due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Polls done until it holds, failing with "timed out" after 10 s of real time; each round
     * advances the looper 10 ms and sleeps 5 ms so image loads on other threads can deliver.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    static Intent next(Activity activity) {
        // Removes and returns the oldest intent the activity started, or null when there is none,
        // so each call sees a new intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> target, Intent intent) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    static Dialog dialog() {
        // The newest dialog shown in this test, or null when none was shown.
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles after the click so anything the handler posts, such as a dismissal or a started
        // activity, has run before the test checks it.
        idle();
    }

    @Test
    public void startWithoutAdOrEntriesOpensPolicy() throws Exception {
        // With no fill and empty lists, start goes straight to the policy screen with no
        // interstitial and no promo dialog.
        start(false, false);
        home.startButton.performClick();
        assertOpens(PolicyActivity.class, next(home));
        assertNull(dialog());
    }

    @Test
    public void startShowsLoadedInterstitialAndContinuesAfterDismissal() throws Exception {
        start(true, false);
        // Captured before the click so the test can later check that a fresh ad object replaced
        // this one.
        InterstitialAd shown = MyApplication.getInstance().interstitialAd;
        home.startButton.performClick();
        idle();
        // While the interstitial is showing nothing has started; only its dismissal lets the flow
        // continue.
        assertNull(next(home));
        AdSettings.dismissInterstitial();
        idle();
        assertOpens(PolicyActivity.class, next(home));
        // reloadInterstitial replaced the used ad
        assertNotSame(shown, MyApplication.getInstance().interstitialAd);
    }

    @Test
    public void feedFillsBothLists() throws Exception {
        start(false, true);
        // Order follows the JSON: index 0 is One and index 1 is Two, in both lists.
        assertEquals(2, SplashHomeActivity.fullScreenAds.size());
        assertEquals("Two", SplashHomeActivity.fullScreenAds.get(1).getName());
        assertEquals("https://store.example/app1", SplashHomeActivity.homeAds.get(0).getPlayurl());
    }

    @Test
    public void startPromoDialogShowsEntryAndOpensItsStoreLink() throws Exception {
        start(false, true);
        // With entries and no fill, start shows a promo dialog for one full-screen entry instead
        // of moving on.
        home.startButton.performClick();
        Dialog promo = dialog();
        assertTrue(promo.isShowing());
        View image = promo.findViewById(R.id.fl_ad_image);
        TextView name = promo.findViewById(R.id.tv_app_name);
        // The image loads asynchronously; once it is visible the name shows too and the progress
        // bar has been hidden.
        await(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.INVISIBLE, promo.findViewById(R.id.progressBar).getVisibility());
        // sized square by the layout listener
        idle();
        assertTrue(image.getWidth() > 0);
        assertEquals(image.getWidth(), image.getHeight());
        // Which entry the dialog shows is not fixed here, so the expected link is derived from the
        // shown name: One gives app1, anything else app2.
        String url = "https://store.example/app" + ("One".contentEquals(name.getText()) ? 1 : 2);
        // Both the image and the download button open the same entry's link, and neither closes
        // the dialog.
        click(promo, R.id.iv_ad_image);
        assertEquals(url, next(home).getDataString());
        click(promo, R.id.btn_download);
        assertEquals(url, next(home).getDataString());
        // the shake keeps going: its end restarts it on the download button
        View download = promo.findViewById(R.id.btn_download);
        Animation shake = download.getAnimation();
        // The animation is made to end at once: with no repeats and start time 0, a transformation
        // at 1000 ms lies past its end and fires its end listener.
        shake.reset();
        shake.setRepeatCount(0);
        shake.setStartTime(0);
        shake.getTransformation(1000, new android.view.animation.Transformation());
        // START_ON_FIRST_FRAME is the start time a freshly started animation gets, so the end
        // listener has restarted the shake.
        assertEquals(Animation.START_ON_FIRST_FRAME, shake.getStartTime());
        // Cancel closes the promo and only then continues to the policy screen.
        click(promo, R.id.btn_cancel);
        assertFalse(promo.isShowing());
        assertOpens(PolicyActivity.class, next(home));
    }

    @Test
    public void policyScreenWithFillAndEntries() throws Exception {
        // With fill and entries, start first shows the interstitial, then after dismissal the
        // promo, and cancel yields the policy intent.
        start(true, true);
        home.startButton.performClick();
        AdSettings.dismissInterstitial();
        idle();
        click(dialog(), R.id.btn_cancel);
        // Built from the intent the home screen started, so the policy screen runs with the same
        // extras it would get.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next(home)).setup().get();
        idle();
        TextView title = policy.findViewById(R.id.native_ad_title);
        assertEquals("Advertiser", title.getText().toString());
        RecyclerView grid = policy.findViewById(R.id.rv_home_ads);
        // Waits until both home entries are laid out and the second one's image has loaded.
        await(() -> grid.getChildCount() == 2
                && grid.getChildAt(1).findViewById(R.id.fl_ad_image).getVisibility() == View.VISIBLE);
        assertEquals("Two", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.iv_ad_image).performClick();
        assertEquals("https://store.example/app2", next(policy).getDataString());
        policy.findViewById(R.id.btn_continue).performClick();
        assertOpens(HomeScreenActivity.class, next(policy));
        // The share button starts a chooser; its wrapped intent carries text with the app's store
        // details id.
        policy.findViewById(R.id.btn_share).performClick();
        Intent share = next(policy).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.telnonex.photo.editor.hdphotodslrcamera"));
        policy.findViewById(R.id.btn_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, next(policy).getAction());
        // From here unresolved intents throw, so the second privacy click must fall back to a
        // toast.
        shadowOf(policy.getApplication()).checkActivities(true);
        policy.findViewById(R.id.btn_privacy).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // back shows the loaded interstitial; its dismissal finishes
        InterstitialAd shown = MyApplication.getInstance().interstitialAd;
        // With fill on, a new interstitial is loaded by now, so back shows it and the screen
        // finishes only on dismissal.
        policy.onBackPressed();
        idle();
        assertFalse(policy.isFinishing());
        AdSettings.dismissInterstitial();
        idle();
        assertTrue(policy.isFinishing());
        assertNotSame(shown, MyApplication.getInstance().interstitialAd);
    }

    @Test
    public void policyScreenWithoutFillFinishesOnBack() throws Exception {
        start(false, false);
        home.startButton.performClick();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next(home)).setup().get();
        idle();
        // Without fill no native ad view is ever added to its container.
        assertEquals(0, ((android.view.ViewGroup) policy.findViewById(R.id.native_ad_container)).getChildCount());
        // Without a loaded ad, back finishes at once, with no idle needed.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backDialogRateNoAndNativeAd() throws Exception {
        start(true, false);
        home.onBackPressed();
        idle();
        Dialog back = dialog();
        assertEquals("Advertiser", ((TextView) back.findViewById(R.id.native_ad_title)).getText().toString());
        // The first rate click opens the market-scheme store link.
        click(back, R.id.btn_ratenow);
        assertEquals("market://details?id=" + home.getPackageName(), next(home).getDataString());
        // no store app: the web page
        shadowOf(home.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + home.getPackageName();
        // Registering a resolver for the web link makes only that intent startable, so the second
        // click, whose market intent now throws, falls back to it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(web)), new android.content.pm.ResolveInfo());
        click(back, R.id.btn_ratenow);
        assertEquals(web, next(home).getDataString());
        // No only dismisses the dialog and starts nothing.
        click(back, R.id.btn_no);
        assertFalse(back.isShowing());
        assertNull(next(home));
    }

    @Test
    public void backYesWithoutAdOrEntriesOpensExitThatClosesTheApp() throws Exception {
        start(false, false);
        home.onBackPressed();
        Dialog back = dialog();
        // Without fill the back dialog's native ad container stays empty.
        assertEquals(0, ((android.view.ViewGroup) back.findViewById(R.id.native_ad_container)).getChildCount());
        // Yes with no ad and no exit promo opens ExitActivity directly.
        click(back, R.id.btn_yes);
        assertFalse(back.isShowing());
        Intent exit = next(home);
        assertOpens(ExitActivity.class, exit);
        ExitActivity goodbye = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // After 500 ms the exit screen is still up; after 2.5 s in total it has finished, so its
        // delayed finish lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(goodbye.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(goodbye.isFinishing());
    }

    @Test
    public void backYesShowsInterstitialThenExitPromoWhoseCancelOpensExit() throws Exception {
        start(true, true);
        home.onBackPressed();
        // With fill, yes shows an interstitial first, so nothing has started yet.
        click(dialog(), R.id.btn_yes);
        assertNull(next(home));
        AdSettings.dismissInterstitial();
        idle();
        // After dismissal the entries make an exit promo dialog appear instead of going straight
        // to ExitActivity.
        Dialog promo = dialog();
        assertTrue(promo.isShowing());
        assertNotNull(promo.findViewById(R.id.btn_download));
        click(promo, R.id.btn_cancel);
        assertFalse(promo.isShowing());
        assertOpens(ExitActivity.class, next(home));
    }
}
