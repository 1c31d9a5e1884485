/*
 * Exercises EditImageActivity: picking a photo through the picture button's chooser, adding text,
 * emoji and stickers, saving the edited picture and moving to ShareActivity, and the back-press
 * dialog. JUnit builds a new test instance per method, so every test gets its own activity from
 * the field initializer. Saving runs off the main thread, so the save tests wait for the result
 * toast with await() before checking files, flags and started intents. Helpers drive the text
 * dialog and the emoji and sticker sheets through their real views rather than calling the
 * activity directly.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShareActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    /**
     * Id of the text view the photo editor library creates for both added text and added emoji,
     * which is why one constant serves both kinds.
     */
    private static final int TEXT = ja.burhanrashid52.photoeditor.R.id.tvPhotoEditorText;
    /**
     * Through setup(), so the layout is created and resumed before any test clicks a tool button.
     */
    private final EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();

    @After
    public void tearDown() {
        AdSettings.setTestFill(false);
    }

    private static void idle() {
        // Runs only tasks already due, without advancing the clock; enough for work posted with no
        // delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds: PhotoEditor saves on a background thread. */
    private static void await(BooleanSupplier done) throws Exception {
        // Up to 1000 rounds of 10 ms looper time and 5 ms real sleep, about 5 s of wall time; the
        // check after the loop turns a timeout into a failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks a green photo through the picture button's chooser. */
    private void pickGreenPhoto() throws Exception {
        activity.findViewById(R.id.btnPicture).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // 200 is the request code the picture button uses; receiveResult must get this same intent
        // for the result to reach the activity.
        assertEquals(200, chooser.requestCode);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // The file goes on external storage and is handed over by its file Uri, as a gallery
        // result would be.
        File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Drops any other queued intents so later getNextStartedActivity calls see only what the
        // test causes next.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Types text into the open text dialog, taps the swatch at colorPosition (or none when -1), then Done. */
    private void enterText(String text, int colorPosition) {
        idle();
        // The text tool shows the dialog as a fragment tagged TextEditorDialog; the idle first
        // lets the fragment transaction commit.
        TextEditorDialog dialog = (TextEditorDialog) activity.getSupportFragmentManager().findFragmentByTag("TextEditorDialog");
        dialog.textInput.setText(text);
        if (colorPosition >= 0) {
            RecyclerView colors = dialog.requireView().findViewById(R.id.add_text_color_picker_recycler_view);
            // Positions are adapter positions in the colour strip; position 4 gives Color.RED, as
            // the tests check.
            colors.findViewHolderForAdapterPosition(colorPosition).itemView.performClick();
        }
        dialog.requireView().findViewById(R.id.add_text_done_tv).performClick();
        idle();
        // Done must dismiss the dialog whether or not the text was empty.
        assertFalse(dialog.isAdded());
    }

    /** The text or emoji (tvPhotoEditorText) or sticker (imgPhotoEditorImage) added to the picture. */
    private <T extends View> T added(int id) {
        // Returns null when nothing with that id has been added yet.
        return activity.photoEditorView.findViewById(id);
    }

    /** Opens a sheet from its tool button, taps the row at position and checks that the sheet closed; returns the row. */
    private View pickFromSheet(int button, int position) {
        activity.findViewById(button).performClick();
        idle();
        // The sheet is taken as the first fragment, so this relies on no other fragment being
        // attached; the emoji and sticker sheets both use the rvEmoji list.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = sheet.getDialog().findViewById(R.id.rvEmoji);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        idle();
        assertFalse(sheet.isAdded());
        return row;
    }

    @Test
    public void pickedPhotoGetsTextInChosenColourThatLongPressEdits() throws Exception {
        pickGreenPhoto();
        Bitmap source = ((BitmapDrawable) activity.photoEditorView.getSource().getDrawable()).getBitmap();
        assertEquals(Color.GREEN, source.getPixel(50, 50));

        activity.findViewById(R.id.btnText).performClick();
        // Empty text is dropped: no view is added and the activity still counts as unchanged.
        enterText("", 4);
        assertNull(added(TEXT));
        assertFalse(activity.hasUnsavedChanges);

        activity.findViewById(R.id.btnText).performClick();
        enterText("Hello", 4);
        TextView text = added(TEXT);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        // toolLabel shows the last tool used; clearing it below proves the long-press edit sets it
        // again.
        assertEquals("Text", activity.toolLabel.getText().toString());
        assertTrue(activity.hasUnsavedChanges);

        activity.toolLabel.setText("");
        // Touches go to the view two levels up, the frame that wraps the text, at its centre.
        View root = (View) text.getParent().getParent();
        long now = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second passes the long-press timeout, so the edit dialog opens prefilled
        // before ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        // -1 taps no swatch, so the existing red stays while the same view gets the new text.
        enterText("Bye", -1);
        assertEquals("Bye", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals("Text", activity.toolLabel.getText().toString());
    }

    @Test
    public void pickedEmojiIsAddedAndSheetCloses() {
        TextView row = pickFromSheet(R.id.btnEmoji, 2).findViewById(R.id.txtEmoji);
        assertEquals(row.getText().toString(), this.<TextView>added(TEXT).getText().toString());
    }

    @Test
    public void pickedStickerBitmapIsAddedAndSheetCloses() {
        pickFromSheet(R.id.btnSticker, 4);
        Bitmap shown = ((BitmapDrawable) this.<ImageView>added(ja.burhanrashid52.photoeditor.R.id.imgPhotoEditorImage).getDrawable()).getBitmap();
        // sameAs compares size, config and every pixel, so this checks that the row at position 4
        // adds the a5 drawable.
        Bitmap sticker = BitmapFactory.decodeResource(activity.getResources(), R.drawable.a5);
        assertTrue(shown.sameAs(sticker));
    }

    /** Saves the edited picture and returns the started share screen's intent (null when none). */
    private Intent save() throws Exception {
        pickGreenPhoto();
        activity.findViewById(R.id.btnText).performClick();
        // Text is added so the saved file holds more than the photo and hasUnsavedChanges is true.
        enterText("Hello", 4);
        activity.findViewById(R.id.btnSave).performClick();
        // Any toast marks the end of the background save, whether it worked or failed.
        await(() -> ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertShare(Intent intent) {
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bitmap", intent.getStringExtra("BitmapShape"));
    }

    @Test
    public void saveWritesEditedPictureThenOpensShare() throws Exception {
        Intent share = save();
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertShare(share);
        assertTrue(activity.isFinishing());
        assertFalse(activity.hasUnsavedChanges);
        File dir = new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect");
        // The saved path is published through BlurCache for ShareActivity, inside the DSLR Camera
        // & Effect folder on external storage.
        assertEquals(dir, BlurCache.outputFile.getParentFile());
        assertEquals(BlurCache.outputFile.getAbsolutePath(), BlurCache.filePath);
        Bitmap saved = BitmapFactory.decodeFile(BlurCache.filePath);
        int green = 0;
        int red = 0;
        // Only exact pixel matches count, so anti-aliased text edges do not; more than a quarter
        // pure green and over 10 pure red show that both the photo and the red text were drawn
        // into the file.
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int pixel = saved.getPixel(x, y);
                green += pixel == Color.GREEN ? 1 : 0;
                red += pixel == Color.RED ? 1 : 0;
            }
        }
        assertTrue(green > saved.getWidth() * saved.getHeight() / 4);
        assertTrue(red > 10);
    }

    @Test
    public void shareWaitsForTheLoadedInterstitialToClose() throws Exception {
        AdSettings.setTestFill(true);
        // Loads a filled ad before saving so the share start has an interstitial to wait for.
        MyApplication.getInstance().loadInterstitialAd();
        idle();
        InterstitialAd shown = MyApplication.getInstance().interstitialAd;
        // Save runs here with no photo picked; the test checks only when ShareActivity starts.
        activity.findViewById(R.id.btnSave).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // After the save toast the share intent is still held back by the open ad.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AdSettings.dismissInterstitial();
        idle();
        assertShare(shadowOf(activity).getNextStartedActivity());
        // Dismissal also reloads the interstitial, so the application now holds a different ad
        // object.
        assertNotSame(shown, MyApplication.getInstance().interstitialAd);
    }

    @Test
    public void failedSaveShowsMessageAndStays() throws Exception {
        // A plain file where the folder belongs: the picture can't be written.
        new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect").createNewFile();
        // save() returns null here: no share screen was started.
        assertNull(save());
        assertEquals("Failed to save Image", ShadowToast.getTextOfLatestToast());
        // A failed save leaves the changes marked unsaved and the activity open.
        assertTrue(activity.hasUnsavedChanges);
        assertFalse(activity.isFinishing());
    }

    /** Presses back and taps the exit dialog's button. */
    private void pressBack(int button) {
        // The latest dialog is taken to be an AlertDialog with negative, neutral and positive
        // buttons.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void backAsksOnlyWithUnsavedChanges() throws Exception {
        // Adding text through photoEditor directly marks the picture as changed, so back asks.
        activity.photoEditor.addText("Hello", Color.RED);
        // Negative only closes the dialog and keeps editing.
        pressBack(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // Neutral leaves without saving.
        pressBack(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());

        // Positive saves first; the activity is already finishing from the neutral press, but the
        // save still runs and reports success.
        pressBack(DialogInterface.BUTTON_POSITIVE);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithoutChangesLeaves() {
        // With no changes, back finishes at once and shows no dialog.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
