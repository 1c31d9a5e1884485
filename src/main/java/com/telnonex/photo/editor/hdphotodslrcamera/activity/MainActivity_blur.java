/*
 * Runs the blur painting screen. onCreate copies BlurCache.sourceBitmap into mutableBitmap, blurs
 * it into blurBitmap and has touchView build its paint copy and brush from the pair, in that
 * order. A photo from the camera or gallery comes back through onActivityResult into
 * BlurBitmapTarget, and BlurUpdater re-blurs mutableBitmap off the main thread at the blur bar's
 * radius. Saving writes touchView.drawBitmap with BlurCache.savePng, registers the file with the
 * media scanner and opens ShareActivity. The first save and the back key pass through the love and
 * rating dialogs first.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BitmapBlur;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;


/**
 * Blur editor of the home-screen flow: the picture from BlurCache.sourceBitmap is shown sharp in
 * touchView, and strokes paint the blurred picture onto it. The blur bar sets the strength (after
 * a confirm dialog), the size bar the brush.
 */
public class MainActivity_blur extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the camera result, a thumbnail bitmap in
     * the extras, from the gallery result, a content URI.
     */
    static final int REQUEST_CAMERA = 101;
    static final int REQUEST_GALLERY = 102;

    /**
     * Static so TouchImageView_blur reads brushIndicator, mutableBitmap and blurBitmap directly;
     * each onCreate replaces them.
     */
    public static TouchImageView_blur touchView;
    /** The untouched picture; touchView paints on a copy of it. */
    public static Bitmap mutableBitmap;
    /** mutableBitmap blurred at touchView.blurRadius. */
    public static Bitmap blurBitmap;
    static SeekBar sizeSeekBar;
    static SeekBar blurProgressBar;
    static BrushView_blur brushIndicator;

    View toolbar;
    View bottomBar;
    View actionBar;
    View drawButton;
    View panButton;
    int defaultBackground;
    /** Blur bar progress before the current drag, restored when the change is not applied. */
    int savedProgress;
    /** The photo source chosen last, opened once the storage permission is granted. */
    String selectedOption;

    /**
     * Blurs with BitmapBlur.stackBlur at the given radius. ShapeBlurActivity's BlurUpdater calls
     * it too, so a change here alters both screens.
     */
    public static Bitmap createBlurBitmap(Context context, Bitmap bitmap, int radius) {
        return BitmapBlur.stackBlur(bitmap, radius, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_blur);

        toolbar = findViewById(R.id.mb_toolbar);
        actionBar = findViewById(R.id.mb_action_bar);
        bottomBar = findViewById(R.id.mb_bottom_bar);
        touchView = findViewById(R.id.mb_touch_view);
        brushIndicator = findViewById(R.id.mb_brush_indicator);
        sizeSeekBar = findViewById(R.id.mb_size_bar);
        blurProgressBar = findViewById(R.id.mb_blur_bar);
        drawButton = findViewById(R.id.mb_draw);
        panButton = findViewById(R.id.mb_pan);

        defaultBackground = getResources().getColor(R.color.mb_bar);
        brushIndicator.setShapeRadiusRatio(1.0f);

        findViewById(R.id.mb_back).setOnClickListener(new FinishClickListener2(this));
        findViewById(R.id.mb_photo).setOnClickListener(this);
        findViewById(R.id.mb_save).setOnClickListener(this);
        findViewById(R.id.mb_reset).setOnClickListener(this);
        drawButton.setOnClickListener(this);
        panButton.setOnClickListener(this);

        // Brush size is progress + 20, from 20 to 170; progress 30 is the default size of 50.
        sizeSeekBar.setMax(150);
        sizeSeekBar.setProgress((int) (TouchImageView_blur.brushSize - 20.0f));
        sizeSeekBar.setOnSeekBarChangeListener(new SizeBarListener());
        // The blur bar runs 0 to 50 and starts at touchView.blurRadius, 20 by default, which is
        // the radius blurBitmap is made with below.
        blurProgressBar.setMax(50);
        blurProgressBar.setProgress(touchView.blurRadius);
        blurProgressBar.setOnSeekBarChangeListener(new BlurBarListener());

        // Same steps as after loading a new picture (BlurBitmapTarget).
        mutableBitmap = BlurCache.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        blurBitmap = createBlurBitmap(getApplicationContext(), mutableBitmap, touchView.blurRadius);
        // Comes after drawButton and panButton are found, because setMode marks them selected.
        resetBlurState();
        // On the first creation the view may not be laid out yet. applyTransform then returns
        // early and onSizeChanged applies it later, with scaleFactor 1 meaning fit-to-view.
        touchView.resetTransform();
        touchView.scaleFactor = 1f;
        touchView.applyTransform();
        // updateImage needs both bitmaps assigned above. invalidateBrush then reads matrixValues,
        // which hold the last applied transform, or identity if none has been applied yet.
        touchView.updateImage();
        touchView.invalidateBrush();
        bottomBar.setBackgroundColor(defaultBackground);
        actionBar.setBackgroundColor(defaultBackground);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mb_photo:
                showPhotoSourceDialog();
                break;
            case R.id.mb_save:
                onSaveClicked();
                break;
            case R.id.mb_reset:
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Reset")
                        .setMessage("Remove all the blur you painted?")
                        .setPositiveButton("Reset", new ResetBlurDialogListener(this))
                        .setNegativeButton("Cancel", new CancelDialogListener2(this))
                        .show();
                break;
            case R.id.mb_draw:
                setMode(0);
                break;
            case R.id.mb_pan:
                setMode(1);
                break;
        }
    }

    /** Back to draw mode, with no stroke in progress. */
    public void resetBlurState() {
        setMode(0);
        // Clearing isDrawing stops touchView's onDraw from drawing the stroke and the brush
        // circle.
        touchView.isDrawing = false;
        brushIndicator.setVisibility(View.INVISIBLE);
    }

    /** 0 paints blur, 1 pans; the button of the current mode is shown selected. */
    void setMode(int mode) {
        touchView.mode = mode;
        drawButton.setSelected(mode == 0);
        panButton.setSelected(mode == 1);
    }

    void showPhotoSourceDialog() {
        // onRequestPermissionsResult compares selectedOption with these exact strings, so renaming
        // an item here must be matched there.
        CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Add Photo!")
                .setItems(items, new PhotoSourceClickListener(this, items))
                .show();
    }

    public void openCamera() {
        // With no output URI the camera app returns only a small bitmap under the "data" extra,
        // which onActivityResult loads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the storage request of StoragePermissionHelper; the chosen source opens now.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Any other value, including null when no source was chosen, opens nothing.
            if ("Take Photo".equals(selectedOption)) {
                openCamera();
            } else if ("Choose from Gallery".equals(selectedOption)) {
                openGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns here, before data is read, since data may then be
        // null.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The new picture is loaded at the view's size and replaces the old one in BlurBitmapTarget.
        BlurBitmapTarget target = new BlurBitmapTarget(this, touchView.getWidth(), touchView.getHeight());
        if (requestCode == REQUEST_CAMERA) {
            Glide.with(this).asBitmap().load((Bitmap) data.getExtras().get("data")).into(target);
        } else if (requestCode == REQUEST_GALLERY) {
            Glide.with(this).asBitmap().load(data.getData()).into(target);
        }
    }

    /** The first save asks the love question; later saves go straight on. */
    void onSaveClicked() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the exact string "yes" under ColorSplashLove skips the question; a missing key
        // reads as "no".
        if (preferences.getString("ColorSplashLove", "no").equals("yes")) {
            openNextScreen();
            return;
        }
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Do you love this app?")
                .setPositiveButton("Yes", new SplashLoveDialogListener(this))
                .setNegativeButton("Cancel", new CancelDialogListener2(this))
                .show();
    }

    /** Saves the painted picture as BlurActivity does and shows it in ShareActivity. */
    public void openNextScreen() {
        // Saves touchView.drawBitmap, the painted copy, not mutableBitmap. On failure the screen
        // stays and ShareActivity does not open.
        if (!saveBitmapToFile(touchView.drawBitmap)) {
            Toast.makeText(this, "Failed to save Image", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, ShareActivity.class));
    }

    private boolean saveBitmapToFile(Bitmap bitmap) {
        if (!BlurCache.savePng(bitmap)) {
            return false;
        }
        // Reached only after savePng reports success, so the scanner is handed only a path that
        // was written.
        MediaScannerConnection.scanFile(this, new String[]{BlurCache.filePath}, null, null);
        return true;
    }

    /** Until the app is rated, back offers rating first; then it asks to exit. */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        // A missing ColorSplashRate key counts as not rated, so the rate dialog with its three
        // buttons shows.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("ColorSplashRate", "no").equals("yes")) {
            builder.setTitle("Exit")
                    .setMessage("Do you want to leave the editor?")
                    .setPositiveButton("Yes", new ExitClickListener(this))
                    .setNegativeButton("No", new CancelDialogListener2(this));
        } else {
            builder.setTitle("Rate us")
                    .setMessage("If you enjoy the app, please rate it.")
                    .setPositiveButton("Rate", new RateClickListener(this))
                    .setNegativeButton("Exit", new DismissFinishDialogListener(this))
                    .setNeutralButton("Cancel", new CancelDialogListener2(this));
        }
        builder.show();
    }

    /** Recomputes the blurred picture at the blur bar's radius and starts the painting over. */
    class BlurUpdater extends AsyncTask<Void, Void, Bitmap> {
        int radius;

        @Override
        protected void onPreExecute() {
            // Read on the main thread before the background step, so doInBackground never touches
            // the SeekBar.
            radius = blurProgressBar.getProgress();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Blurs mutableBitmap, the untouched picture, so a new strength replaces the old blur
            // rather than stacking on it.
            return createBlurBitmap(getApplicationContext(), mutableBitmap, radius);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // blurRadius and blurBitmap change together only when the result arrives. updateImage
            // then makes a fresh copy of mutableBitmap, which drops the strokes painted so far.
            touchView.blurRadius = radius;
            blurBitmap = result;
            touchView.updateImage();
            touchView.invalidateBrush();
        }
    }

    /**
     * Brush size follows the bar live; the preview circle shows only while the thumb is held.
     */
    private class SizeBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 to 150 gives 20 to 170 px. invalidateBrush divides by the zoom, so
            // progress 30 at zoom 2 gives a stroke of 50 / 2 = 25 picture pixels.
            TouchImageView_blur.brushSize = progress + 20.0f;
            touchView.invalidateBrush();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            brushIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            brushIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /** A finished drag of the blur bar asks before the painting is started over. */
    private class BlurBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Moving the thumb changes nothing until it is released.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            savedProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // setCancelable(false) keeps back and outside taps from closing the dialog, so only
            // Apply or Cancel ends it.
            new AlertDialog.Builder(MainActivity_blur.this, R.style.MyDialogTheme)
                    .setTitle("Warning!")
                    .setMessage("Changing the blur will lose your current drawing progress!")
                    .setPositiveButton("Apply", new ApplyBlurDialogListener(MainActivity_blur.this))
                    .setNegativeButton("Cancel", new DismissResetProgressListener(MainActivity_blur.this))
                    .setCancelable(false)
                    .show();
        }
    }
}
