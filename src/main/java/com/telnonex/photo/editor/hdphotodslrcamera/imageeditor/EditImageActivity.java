/*
 * Lets the user pick a photo, add text, emoji and stickers through the PhotoEditor library, and
 * save the result. Button clicks route through onClick. The picture button opens the cropper
 * library's picker, whose result comes back in onActivityResult. The text dialog and the emoji and
 * sticker pickers report back through their callbacks, which add views via photoEditor, and
 * onAddViewListener then marks the work unsaved. Saving reserves a file name in BlurCache, shows a
 * progress dialog the user cannot cancel, and passes the path to saveAsFile with a
 * SaveImageCallback for the outcome.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.concurrent.atomic.AtomicBoolean;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

/**
 * Text, emoji and sticker editor over a picked photo; saves into "DSLR Camera & Effect" and
 * moves on to ShareActivity.
 */
public class EditImageActivity extends AppCompatActivity implements View.OnClickListener,
        OnPhotoEditorListener, EmojiBottomSheet.EmojiListener, StickerDialogFragment.StickerListener {

    /**
     * Built in onCreate over photoEditorView; every addition and every save goes through it.
     */
    PhotoEditor photoEditor;
    PhotoEditorView photoEditorView;
    TextView toolLabel;
    /** Set when a text, emoji or sticker is added; cleared by a successful save. */
    boolean hasUnsavedChanges;
    /** The save state; a failed save sets it to false. */
    final AtomicBoolean saveState = new AtomicBoolean(false);
    private ProgressDialog progressDialog;
    private EmojiBottomSheet emojiBottomSheet;
    private StickerDialogFragment stickerDialogFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_image);
        photoEditorView = findViewById(R.id.photoEditorView);
        toolLabel = findViewById(R.id.txtCurrentTool);
        findViewById(R.id.btnPicture).setOnClickListener(this);
        findViewById(R.id.btnText).setOnClickListener(this);
        findViewById(R.id.btnEmoji).setOnClickListener(this);
        findViewById(R.id.btnSticker).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        // Both pickers are created once, with this activity as their listener, and reused for
        // every opening.
        emojiBottomSheet = new EmojiBottomSheet();
        emojiBottomSheet.setEmojiListener(this);
        stickerDialogFragment = new StickerDialogFragment();
        stickerDialogFragment.setStickerListener(this);
        // Built after the buttons are wired, which works because no click can arrive before
        // onCreate returns.
        photoEditor = new PhotoEditor.Builder(this, photoEditorView).build();
        photoEditor.setOnPhotoEditorListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnPicture) {
            // The pick chooser answers under request code 200.
            com.theartofdev.edmodo.cropper.CropImage.startPickImageActivity(this);
        } else if (id == R.id.btnText) {
            // A new text starts empty and white. The returned dialog gets a TextEditorCallback for
            // this activity; unlike the emoji and sticker buttons, this button leaves the tool
            // label unchanged.
            TextEditorDialog.show(this, "", ContextCompat.getColor(this, R.color.white))
                    .textEditorListener = new TextEditorCallback(this);
        } else if (id == R.id.btnEmoji) {
            toolLabel.setText(R.string.label_emoji);
            emojiBottomSheet.show(getSupportFragmentManager(), emojiBottomSheet.getTag());
        } else if (id == R.id.btnSticker) {
            toolLabel.setText(R.string.label_sticker);
            stickerDialogFragment.show(getSupportFragmentManager(), stickerDialogFragment.getTag());
        } else if (id == R.id.btnSave) {
            saveImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, leaves the current picture as it is.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri uri = CropImage.getPickImageResultUri(this, data);
            // Only the source image view changes here; photoEditor is not rebuilt.
            photoEditorView.getSource().setImageURI(uri);
        }
    }

    /**
     * Writes the picture with its texts, emojis and stickers to a new PNG; SaveImageCallback
     * takes the result.
     */
    void saveImage() {
        showLoading("Saving...");
        // Sets BlurCache.filePath to a new timestamped PNG path, which the next line reads.
        BlurCache.newOutputFile();
        // The progress dialog stays up until hideLoading is called.
        photoEditor.saveAsFile(BlurCache.filePath, new SaveImageCallback(this));
    }

    void showLoading(String message) {
        // A new dialog is made on each call, and the field keeps only the latest, so hideLoading
        // closes only that one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    void hideLoading() {
        // The field is null before the first save, so hideLoading may be called at any time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The exit dialog's save button. */
    void onConfirmClicked() {
        // Runs the normal save and does not finish the screen here.
        saveImage();
    }

    /** The interstitial shown after a save was closed: load the next one. */
    void onInterstitialClosed() {
        // Only requests the next interstitial; nothing else on this screen changes.
        MyApplication.getInstance().loadInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges) {
            // Save, Cancel and Discard go to ExitConfirmListener, DismissDialogListener and
            // FinishActivityListener, each built with this activity.
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit without saving the image?")
                    .setPositiveButton("Save", new ExitConfirmListener(this))
                    .setNegativeButton("Cancel", new DismissDialogListener(this))
                    .setNeutralButton("Discard", new FinishActivityListener(this))
                    .create().show();
        } else {
            // With nothing added, back closes the screen as usual.
            super.onBackPressed();
        }
    }

    @Override
    public void onEmojiSelected(String emoji) {
        photoEditor.addEmoji(emoji);
    }

    @Override
    public void onStickerSelected(Bitmap bitmap) {
        photoEditor.addImage(bitmap);
    }

    /** A long press on added text opens the text dialog on that view. */
    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        // Unlike a new text, the dialog opens with the view's current text and colour, and its
        // callback also receives rootView.
        TextEditorDialog.show(this, text, colorCode).textEditorListener = new TextEditorViewCallback(this, rootView);
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        // Any added text, emoji or sticker marks the work unsaved. Removals never clear the flag,
        // so back still prompts after every added view is removed.
        hasUnsavedChanges = true;
    }

    /**
     * This and the following editor callbacks need no action on this screen.
     */
    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {
    }
}
