/*
 * Lets the user erase parts of a blurred copy of a photo with a finger brush and save the result.
 * The blurred image is copied into a mask bitmap, and each stroke is drawn into it with
 * transparent colour in SRC mode, which cuts holes. The sharp source image is shown separately in
 * previewImage. Strokes are kept as paths in parallel undo and redo lists, and the mask is rebuilt
 * from baseBitmap plus every undo path. Saving captures the image container on the UI thread,
 * trims transparent borders and writes a PNG in the background. A new photo can be picked and
 * cropped, which rebuilds every canvas.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BitmapBlur;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.telnonex.photo.editor.hdphotodslrcamera.view.BrushImageView;
import com.telnonex.photo.editor.hdphotodslrcamera.view.TouchImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class BlurActivity extends AppCompatActivity {
    BrushImageView brushView;
    private FrameLayout imageContainer;
    private Uri pickedUri;
    private LinearLayout topBar;
    private ImageView undoButton;
    private ImageView resetButton;
    private ImageView redoButton;
    private ImageView doneButton;
    private SeekBar offsetSeekBar;
    private SeekBar widthSeekBar;
    /**
     * Path of the stroke in progress, in bitmap coordinates. It is replaced with a fresh Path
     * after each commit, so stored paths are never mutated again.
     */
    private Path currentPath;
    /**
     * Canvas over maskBitmap; every stroke and every redraw goes through it, so setupCanvases must
     * run before any touch handling.
     */
    private Canvas maskCanvas;
    private Bitmap scaledImage;
    private Point screenSize;
    /**
     * baseBitmap is the scaled blurred image plus any strokes dropped from history; maskBitmap is
     * what drawingImageView shows and is rebuilt from baseBitmap on each redraw.
     */
    private Bitmap baseBitmap, maskBitmap;
    /**
     * Parallel to undoPaths: index i holds the stroke width of path i, so both lists must always
     * be added to and removed from together.
     */
    private Vector<Integer> undoStrokeWidths = new Vector<>();
    private Vector<Integer> redoStrokeWidths = new Vector<>();
    private ArrayList<Path> undoPaths = new ArrayList<>();
    private ArrayList<Path> redoPaths = new ArrayList<>();
    TouchImageView drawingImageView;
    private int strokeWidth;
    /**
     * Set once a single-finger stroke has seen maxPointCount moves; after that a second finger no
     * longer cancels the stroke.
     */
    private boolean pointLimitReached;
    /**
     * True once any point of the current stroke falls inside the mask bitmap; strokes that never
     * do are not committed.
     */
    private boolean hasStroke;
    private int pointCount;
    /**
     * 0 when idle, 1 while a one-finger stroke is being drawn, 2 while touches are passed on for
     * panning in mode 3.
     */
    private int touchState = 0;
    private int maxPointCount = 20;
    /**
     * fitWidth and fitHeight bound the display size of the scaled images; they are set from the
     * screen and container, and again after a crop.
     */
    private int fitHeight;
    private int fitWidth;
    private float touchX;
    private float touchY;
    /**
     * Vertical shift in pixels between the finger and the drawn point, from the offset seek bar (0
     * to 350); it is subtracted from each touch y.
     */
    private int offset = 0;
    /**
     * At most this many strokes stay undoable; older ones are baked into baseBitmap.
     */
    private int maxHistorySize = 15;
    /**
     * Brush diameter in screen pixels; the width seek bar maps progress p to p + 20, giving 20 to
     * 170.
     */
    private float brushSize = 50.0f;
    private boolean scaled;
    LinearLayout clearLayout;
    LinearLayout loader;
    /**
     * Static so other classes can reach it; onDestroy nulls it so the view is not held after this
     * activity is gone.
     */
    public static ImageView previewImage;
    LinearLayout blurLayout;
    ImageView clearButton;
    ImageView blurButton;
    Bitmap originalBitmap;
    /**
     * Editing mode; 1 is set on create and after a crop, and only mode 3 lets multi-touch reach
     * drawingImageView.
     */
    int mode = 1;
    int state;
    Bitmap blurredBitmap;
    AlertDialog.Builder confirmDialogBuilder;
    LinearLayout panLayout;
    ImageView panButton;
    SeekBar blurSeekBar;
    int blurProgress = 20;
    /**
     * Blur seek bar progress captured when a drag starts, before the confirm dialog is shown.
     */
    int savedBlurProgress;

    /**
     * sourceBitmap is the sharp image shown in previewImage; blurSourceBitmap is its blurred
     * version that fills the erasable mask.
     */
    Bitmap sourceBitmap;
    ImageView imageView;
    Bitmap blurSourceBitmap;

    /*--- Facebook banner ad ---*/
    private AdView adView;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
        // Clears the static reference, so code reading previewImage after this point sees null.
        previewImage = null;
    }

    /**
     * Moves the newest stroke from undo to redo and rebuilds the mask; does nothing when there is
     * no history.
     */
    public void undo() {

        int historySize = undoPaths.size();

        if (historySize != 0) {

            // Removing the only remaining stroke leaves nothing to undo, so the button is disabled
            // before the removal.
            if (historySize == 1) {
                undoButton.setEnabled(false);
            }

            Path lastPath = undoPaths.remove(historySize - 1);
            redoPaths.add(lastPath);

            // The same index as the path keeps the two lists aligned.
            int lastStrokeWidth = undoStrokeWidths.remove(historySize - 1);
            redoStrokeWidths.add(lastStrokeWidth);

            if (!redoButton.isEnabled()) {
                redoButton.setEnabled(true);
            }

            // Erasing cannot be reversed pixel by pixel, so the whole mask is repainted from
            // baseBitmap and the remaining paths.
            redrawPaths();
        }

    }

    /**
     * Mirror of undo: moves the newest redo stroke back to the undo list and rebuilds the mask.
     */
    public void redo() {

        int historySize = redoPaths.size();

        if (historySize != 0) {

            if (historySize == 1) {
                redoButton.setEnabled(false);
            }

            Path lastPath = redoPaths.remove(historySize - 1);
            undoPaths.add(lastPath);

            int lastStrokeWidth = redoStrokeWidths.remove(historySize - 1);
            undoStrokeWidths.add(lastStrokeWidth);

            if (!undoButton.isEnabled()) {
                undoButton.setEnabled(true);
            }

            redrawPaths();
        }

    }

    /**
     * Drops all undo and redo strokes; paths already baked into baseBitmap stay.
     */
    public void resetHistory() {

        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        undoPaths.clear();
        undoStrokeWidths.clear();

        redoPaths.clear();
        redoStrokeWidths.clear();
    }

    /**
     * Called when a new stroke starts, because redo is only valid directly after undo.
     */
    public void clearRedoHistory() {

        redoButton.setEnabled(false);

        redoPaths.clear();
        redoStrokeWidths.clear();
    }

    /**
     * Shifts the brush cursor by the change in offset, so it follows the slider without a new
     * touch: going from 100 to 150 adds 50 to centerY.
     */
    public void applyOffset() {

        float delta = offset - brushView.offset;

        brushView.centerY += delta;
        brushView.offset = offset;
        brushView.invalidate();

    }

    public void applyBrushSize() {

        // The cursor radius is half the diameter: a brushSize of 50 draws a circle of radius 25.
        brushView.radius = brushSize / 2.0f;
        brushView.invalidate();

    }

    /**
     * Fits the blurred image to the display box: a landscape image (width greater than height) is
     * fitted to fitWidth, anything else to fitHeight. Example: 2000 by 1000 with fitWidth 1080
     * gives 1080 by 540 and a scale factor of 0.54. With no blurred image it falls back to
     * originalBitmap.
     */
    public Bitmap getScaledImage() {
        if (blurSourceBitmap != null) {


            float originalWidth = blurSourceBitmap.getWidth(), originalHeight = blurSourceBitmap.getHeight();
            float scaledWidth = fitWidth;
            float scaledHeight;

            if (originalWidth > originalHeight) {


                scaledWidth = fitWidth;
                scaledHeight = scaledWidth * originalHeight / originalWidth;
                Log.e("HWI", "h=" + scaledHeight + "w=" + scaledWidth);

            } else {


                scaledHeight = fitHeight;
                scaledWidth = scaledHeight * originalWidth / originalHeight;
                Log.e("HWE", "h=" + scaledHeight + "w=" + scaledWidth);

            }

            float scaleFactor = scaledWidth / originalWidth;

        /* Guard against scaling the image up */
            if (scaledWidth > originalWidth || scaledHeight > originalHeight) {
                // An image already smaller than the box, e.g. 800 by 400 with fitWidth 1080, is
                // returned as is, not a copy, which is why setupCanvases copies the result.
                return blurSourceBitmap;
            } else {
                // The new bitmap is drawn through a scale matrix with bitmap filtering for
                // smoother downscaling.
                Bitmap bitmap = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);

                Matrix matrix = new Matrix();
                float offset = (scaledHeight - originalHeight * scaleFactor) / 2;
                matrix.postTranslate(0, offset);
                matrix.preScale(scaleFactor, scaleFactor);

                Paint paint = new Paint();
                paint.setFilterBitmap(true);

                c.drawBitmap(blurSourceBitmap, matrix, paint);

                scaled = true;

                return bitmap;
            }

        } else {
            return originalBitmap;
        }

    }

    /**
     * Same fitting rule as getScaledImage, applied to the sharp source for the preview; unlike it,
     * there is no fallback when sourceBitmap is null.
     */
    public Bitmap getScaledSource() {

        float originalWidth = sourceBitmap.getWidth(), originalHeight = sourceBitmap.getHeight();
        float scaledWidth = fitWidth;
        float scaledHeight;

        if (originalWidth > originalHeight) {

            scaledWidth = fitWidth;
            scaledHeight = scaledWidth * originalHeight / originalWidth;
            Log.e("HWI", "h=" + scaledHeight + "w=" + scaledWidth);

        } else {

            scaledHeight = fitHeight;
            scaledWidth = scaledHeight * originalWidth / originalHeight;
            Log.e("HWE", "h=" + scaledHeight + "w=" + scaledWidth);

        }

        float scaleFactor = scaledWidth / originalWidth;

        /* Guard against scaling the image up */
        if (scaledWidth > originalWidth || scaledHeight > originalHeight) {
            return sourceBitmap;
        } else {
            Bitmap bitmap = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);

            Matrix matrix = new Matrix();
            float offset = (scaledHeight - originalHeight * scaleFactor) / 2;
            matrix.postTranslate(0, offset);
            matrix.preScale(scaleFactor, scaleFactor);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            c.drawBitmap(sourceBitmap, matrix, paint);

            scaled = true;

            return bitmap;
        }
    }

    /**
     * Rebuilds every bitmap and canvas from the current source and blurred images, and clears the
     * history; it needs fitWidth and fitHeight set and the views bound.
     */
    public void setupCanvases() {

        scaled = false;
        maskCanvas = null;

        scaledImage = getScaledImage();
        Bitmap source = getScaledSource();

        // Mutable copies are required because baseBitmap is drawn into later by commitOldestPath.
        baseBitmap = scaledImage.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap sourceIMage = source.copy(Bitmap.Config.ARGB_8888, true);

        // The mask starts blank at the base size and then receives the base image, so strokes are
        // drawn onto a bitmap separate from baseBitmap.
        maskBitmap = Bitmap.createBitmap(baseBitmap.getWidth(),
                baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap sImage = Bitmap.createBitmap(sourceIMage.getWidth(),
                sourceIMage.getHeight(), Bitmap.Config.ARGB_8888);

        maskCanvas = new Canvas(maskBitmap);
        Canvas sCanvas = new Canvas(sImage);

        maskCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
        sCanvas.drawBitmap(sourceIMage, 0.0f, 0.0f, null);

        // Start with the base image
        drawingImageView.setImageBitmap(maskBitmap);
        // The preview gets its own copy of the scaled sharp image.
        previewImage.setImageBitmap(sImage);

        // Old paths are in the coordinates of the previous bitmaps, so the history is cleared with
        // them.
        resetHistory();
        drawingImageView.setPan(false);
        brushView.invalidate();

    }

    /**
     * Clears the mask, paints baseBitmap and replays each undo path with its own width, giving the
     * current state without any stroke in progress.
     */
    public void redrawPaths() {

        maskCanvas.drawColor(Color.TRANSPARENT,
                android.graphics.PorterDuff.Mode.CLEAR);

        // baseBitmap already holds strokes that left the history, so they survive every redraw.
        maskCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);

        for (int i = 0; i < undoPaths.size(); i++) {

            int width = undoStrokeWidths.get(i);

            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // SRC mode with transparent colour writes alpha 0 over the path, so the stroke erases
            // instead of painting.
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
            paint.setStrokeWidth(width);

            maskCanvas.drawPath(undoPaths.get(i), paint);
        }

        drawingImageView.invalidate();

    }

    /**
     * Bakes the oldest undo path (index 0) into baseBitmap, so it stays visible after commitPath
     * drops it from the lists.
     */
    public void commitOldestPath() {

        Canvas tmpCanvas = new Canvas(baseBitmap);

        for (int i = 0; i < 1; i++) {

            int width = undoStrokeWidths.get(i);

            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
            paint.setStrokeWidth(width);

            tmpCanvas.drawPath(undoPaths.get(i), paint);
        }

    }

    /**
     * Appends the finished stroke to the undo history, first baking and removing the oldest one
     * when the list is full, so it never holds more than maxHistorySize entries.
     */
    private void commitPath() {

        // With 15 strokes stored, stroke 0 is baked, both lists shrink to 14, and the new stroke
        // makes 15 again.
        if (undoPaths.size() >= maxHistorySize) {
            commitOldestPath();
            undoPaths.remove(0);
            undoStrokeWidths.remove(0);
        }

        // The first stroke of an empty history turns undo on.
        if (undoPaths.size() == 0) {
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }

        undoStrokeWidths.add(strokeWidth);
        undoPaths.add(currentPath);

        // A fresh Path keeps the stored one unchanged by later moveTo and lineTo calls.
        currentPath = new Path();

    }

    /**
     * Draws the whole in-progress path again on each move; erasing the same pixels twice gives the
     * same result, so no clearing is needed.
     */
    private void drawCurrentPath() {

        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC));

        maskCanvas.drawPath(currentPath, paint);

        drawingImageView.invalidate();

    }

    /**
     * Opens the crop screen with a fixed aspect ratio; its result arrives in onActivityResult with
     * code 203.
     */
    private void startCrop(Uri uri) {
        CropImage.ActivityBuilder builder = CropImage.activity(uri);
        builder.setFixAspectRatio(true);
        builder.start(BlurActivity.this);

    }

    /**
     * Handles three results: code 1020 passes success back and closes, 200 is a picked image that
     * goes on to crop, and 203 is the crop result that replaces the image being edited.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {


            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // When reading the picked image needs storage permission, the uri is kept so the
            // permission callback with code 201 can crop it.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                pickedUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                startCrop(imageUri);
                Log.e("url", "" + imageUri);
            }

        } else if (requestCode == 203) {
            // The crop result is read before the result code is checked, so the error branch can
            // report result.getError().
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                    // The cropped image is fitted to the screen and blurred with radius 20, the
                    // same radius used in onCreate, and the blur seek bar is set to match.
                    bitmap = scaleToScreen(bitmap);
                    Bitmap blured = BitmapBlur.stackBlur(bitmap, 20, false);
                    originalBitmap = bitmap;
                    sourceBitmap = bitmap;
                    blurSourceBitmap = blured;
                    blurSeekBar.setProgress(20);
                    clearLayout.setVisibility(View.VISIBLE);
                    blurLayout.setVisibility(View.INVISIBLE);
                    panLayout.setVisibility(View.INVISIBLE);
                    mode = 1;
                    blurredBitmap = blured;
                    // Here the fit height comes from the measured preview view rather than the
                    // container height used in initViews.
                    fitHeight = previewImage.getMeasuredHeight();
                    fitWidth = screenSize.x;
                    Log.e("HWooo", "h=" + fitHeight + "w=" + fitWidth);
                    setupCanvases();
                } catch (IOException e) {
                    Log.e("IO", "" + e);
                    Toast.makeText(this, "Cropping failed: " + e, Toast.LENGTH_LONG).show();
                }


            } else if (resultCode == 204) {
                // 204 is the result code checked for a failed crop; its error is shown to the
                // user.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A granted CAMERA (2011) starts the pick; a granted READ_EXTERNAL_STORAGE (201) crops the
     * kept pickedUri.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2011) {
                CropImage.startPickImageActivity(this);
            } else if (requestCode == 201) {
                startCrop(pickedUri);
            }
        }
    }

    /**
     * Binds the editing views and sets the display box: the image container gets the screen height
     * minus the top bar height, and fitHeight follows it. Requires screenSize to be set first.
     */
    public void initViews() {

        drawingImageView = findViewById(R.id.drawingImageView);
        brushView = findViewById(R.id.brushContainingView);
        topBar = findViewById(R.id.ll_top_bar);
        imageContainer = findViewById(R.id.rl_image_view_container);
        undoButton = findViewById(R.id.iv_undo);
        resetButton = findViewById(R.id.iv_reset);
        redoButton = findViewById(R.id.iv_redo);
        doneButton = findViewById(R.id.iv_done);
        offsetSeekBar = findViewById(R.id.sb_offset);
        widthSeekBar = findViewById(R.id.sb_width);

        imageContainer.getLayoutParams().height = screenSize.y - topBar.getLayoutParams().height;

        fitWidth = screenSize.x;
        fitHeight = imageContainer.getLayoutParams().height;

        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        doneButton.setOnClickListener(new DoneClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
        drawingImageView.setOnTouchListener(new OnTouchListner());
        widthSeekBar.setMax(150);
        // The seek bar holds brushSize - 20, so the default 50 shows as 30; the listener adds the
        // 20 back.
        widthSeekBar.setProgress((int) (brushSize - 20.0f));
        widthSeekBar.setOnSeekBarChangeListener(new OnWidthSeekbarChangeListner());
        offsetSeekBar.setMax(350);
        offsetSeekBar.setProgress(offset);
        offsetSeekBar.setOnSeekBarChangeListener(new OnOffsetSeekbarChangeListner());

    }

    /**
     * Sets up the ad, the confirm dialog and the buttons, then reads the screen size, binds the
     * views, blurs BlurCache.sourceBitmap and builds the canvases, in that order, since each step
     * uses values from the one before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);

        // Facebook banner ad
        adView = new AdView(BlurActivity.this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();


        loader = findViewById(R.id.loader);
        // The dialog is built once and shown again each time a blur change needs confirmation.
        confirmDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        confirmDialogBuilder.setTitle("Warning!");
        confirmDialogBuilder.setMessage("Changing this  will lose your current drawing progress!");
        confirmDialogBuilder.setNegativeButton("Cancel", new ProgressResetCancelListener(this));
        confirmDialogBuilder.setPositiveButton("Continue", new ChangeConfirmListener(this));

        clearButton = findViewById(R.id.ivClear);
        blurButton = findViewById(R.id.ivBlur);
        panButton = findViewById(R.id.ivPan);
        previewImage = findViewById(R.id.ivDraw);
        clearLayout = findViewById(R.id.LLClear);
        blurLayout = findViewById(R.id.LLBlur);
        panLayout = findViewById(R.id.LLPan);
        blurLayout.setVisibility(View.INVISIBLE);
        panLayout.setVisibility(View.INVISIBLE);
        blurSeekBar = findViewById(R.id.blurSeekBar);
        imageView = findViewById(R.id.iv_image);


        blurSeekBar.setOnSeekBarChangeListener(new OnBlurSeekbarChangeListner());

        clearButton.setOnClickListener(new ModeOneClickListener(this));

        blurButton.setOnClickListener(new ModeTwoClickListener(this));

        panButton.setOnClickListener(new PanModeClickListener(this));

        imageView.setOnClickListener(new CameraPermissionClickListener(this));


        currentPath = new Path();

        // screenSize must be set before initViews, which sizes the container from it.
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        initViews();

        // The image to edit arrives through BlurCache.sourceBitmap and is blurred here with radius
        // 20.
        originalBitmap = BlurCache.sourceBitmap;
        sourceBitmap = originalBitmap;
        blurredBitmap = BitmapBlur.stackBlur(originalBitmap, 20, false);
        blurSourceBitmap = blurredBitmap;

        setupCanvases();

        // Puts the brush cursor in the middle of the screen before any touch.
        setBrushPosition(screenSize.x / 2, screenSize.y / 2);

    }

    /**
     * Requests an interstitial ad whenever the screen returns and none is loaded yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Starts the save in the background; the share screen opens only after the file is written.
     */
    final void saveAndShare() {
        SaveTask saveAndShare = new SaveTask();
        saveAndShare.execute();
    }

    /**
     * Save pipeline: onPreExecute captures the container on the UI thread, doInBackground trims
     * and writes the PNG, and onPostExecute opens the share screen or reports failure.
     */
    private class SaveTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // Runs the trim and file write off the UI thread; the capture ran on it before. The
            // result is handed to the next screen through BlurCache, not through the intent; null
            // tells that the file was not written.
            publishProgress("Sleeping...");

            // Crop bitmap
            BlurCache.blurredBitmap = trimTransparentBorders(BlurCache.blurredBitmap);

            // The path is returned only when the write succeeded; null tells onPostExecute to show
            // the failure toast.
            return saveBitmapToFile(BlurCache.blurredBitmap) ? BlurCache.filePath : null;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BlurActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Drawing a view must happen on the UI thread, so the capture is taken here rather
            // than in doInBackground.
            BlurCache.blurredBitmap = captureLayout(imageContainer);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A null result leaves the user on this screen with the drawing kept.
            if (s == null) {
                Toast.makeText(BlurActivity.this, "Failed to save Image", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(BlurActivity.this, ShareActivity.class);
            intent.putExtra("BitmapFilter", "bitmap");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Writes the bitmap as a PNG into a folder under external storage and records the file and its
     * path in BlurCache for the next screen. Returns false when compression fails or anything
     * throws.
     */
    private boolean saveBitmapToFile(Bitmap bitmap) {
        File path = Environment.getExternalStorageDirectory();

        File direct = new File(path.getAbsolutePath() + "/DSLR Camera & Effect");
        direct.mkdirs();
        // Names have one-second resolution, so two saves in the same second produce the same name
        // and the second write replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageName = timeStamp + ".png";
        BlurCache.outputFile = new File(direct, imageName);
        BlurCache.outputFile.renameTo(BlurCache.outputFile);
        String imagePatsnew = path.getAbsolutePath() + "/DSLR Camera & Effect/" + imageName;
        BlurCache.filePath = path.getAbsolutePath() + "/DSLR Camera & Effect/" + imageName;

        try (FileOutputStream out = new FileOutputStream(BlurCache.outputFile)) {
            // A null bitmap throws and a failed write returns false: either way no file.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
            out.flush();
            // Both the scanner connection and the scan broadcast are used so the gallery picks up
            // the new file.
            MediaScannerConnection.scanFile(this, new String[]{BlurCache.outputFile.getPath()}, new String[]{"image/png"}, null);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(imagePatsnew));
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

            // PNG is a lossless format, the compression factor (100) is ignored
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fits a bitmap to the screen with integer math: a portrait image is scaled to screen height,
     * anything else to screen width. Example: 3000 by 4000 on a 2000-pixel-high screen becomes
     * 1500 by 2000. Smaller images are scaled up.
     */
    private Bitmap scaleToScreen(Bitmap b) {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        if (b.getHeight() > b.getWidth()) {
            b = Bitmap.createScaledBitmap(b, b.getWidth() * screenHeight / b.getHeight(), screenHeight, false);
        } else {
            b = Bitmap.createScaledBitmap(b, screenWidth, b.getHeight() * screenWidth / b.getWidth(), false);
        }
        return b;
    }

    /**
     * Finds the bounding box of pixels with non-zero alpha by scanning every pixel, and returns
     * that sub-bitmap.
     */
    Bitmap trimTransparentBorders(Bitmap source) {
        int minX = source.getWidth();
        int minY = source.getHeight();
        int maxX = -1, maxY = -1;

        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {

                // Bits 24 to 31 of an ARGB pixel hold alpha; 0 means fully transparent.
                int alpha = (source.getPixel(x, y) >> 24) & 255;

                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }

        // The bounds start inverted (min at size, max at -1), so if no pixel passes, max stays
        // below min. Otherwise a box from x 10 to 19 gives a width of 10.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(source, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Renders the layout and all its children at their current size into a new ARGB bitmap; the
     * layout must already be laid out.
     */
    private Bitmap captureLayout(FrameLayout layout) {

        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
                Bitmap.Config.ARGB_8888);

        android.graphics.Canvas c = new Canvas(bitmap);
        layout.draw(c);

        return bitmap;

    }

    /**
     * Moves the brush cursor to a touch point and syncs its offset and radius.
     */
    public void setBrushPosition(float x, float y) {
        brushView.offset = offset;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.radius = brushSize / 2.0f;
        brushView.invalidate();
    }

    /**
     * Starts a stroke: the touch is shifted up by offset, then mapped from view to bitmap
     * coordinates by removing the pan translation and dividing by the zoom. Example: zoom 2,
     * translation (100, 50), touch (300, 250), offset 50 gives (100, 75).
     */
    private void startStroke(float x, float y) {

        float scale = getImageZoom();
        y -= offset;

        // A new stroke ends the chance to redo undone ones.
        if (redoPaths.size() > 0) {
            clearRedoHistory();
        }

        PointF t = getImageTranslation();

        float xPos = (x - t.x) / scale;
        float yPos = (y - t.y) / scale;

        currentPath.moveTo((int) xPos, (int) yPos);

        // Dividing by the zoom keeps the on-screen width equal to brushSize: at zoom 2 a 50-pixel
        // brush stores width 25.
        strokeWidth = (int) (brushSize / scale);

    }


    /**
     * Adds a point to the stroke with the same mapping as startStroke, and counts moves up to
     * maxPointCount.
     */
    private void extendStroke(final Bitmap source, float x, float y) {
        if (pointCount < maxPointCount) {
            pointCount++;

            if (pointCount == maxPointCount) {
                pointLimitReached = true;
            }
        }

        float scale = getImageZoom();
        y -= offset;

        PointF t = getImageTranslation();

        int xPos = (int) ((x - t.x) / scale);
        int yPos = (int) ((y - t.y) / scale);

        // The stroke counts only once a point lies strictly inside the bitmap; strokes entirely
        // off the image are not committed.
        if (!hasStroke && xPos > 0 && xPos < source.getWidth() && yPos > 0 && yPos < source.getHeight()) {
            hasStroke = true;
        }

        currentPath.lineTo(xPos, yPos);
    }

    public PointF getImageTranslation() {
        return drawingImageView.getTransForm();
    }

    public float getImageZoom() {
        return drawingImageView.getCurrentZoom();
    }

    /**
     * One finger draws; a second finger before 20 moves cancels the stroke and, in mode 3, hands
     * the gesture to drawingImageView for panning and zooming.
     */
    private class OnTouchListner implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getActionMasked();

            // After 20 moves, pointLimitReached keeps this branch active even with more fingers
            // down, so the stroke continues.
            if (event.getPointerCount() == 1 || pointLimitReached) {

                if (action == MotionEvent.ACTION_DOWN) {

                    hasStroke = false;

                    // The down event is also passed to the image view so it can track the gesture
                    // start for later pan handling.
                    drawingImageView.onTouchEvent(event);

                    touchState = 1;
                    pointCount = 0;
                    pointLimitReached = false;

                    startStroke(event.getX(), event.getY());
                    setBrushPosition(event.getX(), event.getY());

                } else if (action == MotionEvent.ACTION_MOVE) {

                    if (touchState == 1) {

                        touchX = event.getX();
                        touchY = event.getY();

                        setBrushPosition(touchX, touchY);
                        extendStroke(maskBitmap, touchX, touchY);
                        drawCurrentPath();

                    }
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_POINTER_UP) {

                    // Only a drawing stroke that touched the image is committed; otherwise the
                    // path is left in place.
                    if (touchState == 1 && hasStroke) {
                        commitPath();
                    }

                    pointLimitReached = false;
                    pointCount = 0;
                    touchState = 0;
                }
            } else {

                // A stroke already in progress is undone on the mask by repainting from history,
                // and its path is cleared.
                if (pointCount > 0) {

                    redrawPaths();
                    currentPath.reset();
                    pointCount = 0;
                }
                if (mode == 3) {
                    drawingImageView.onTouchEvent(event);
                    touchState = 2;
                }


            }

            // Ends the touch state whichever branch handled the event, including pan gestures.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_POINTER_UP) {
                touchState = 0;
            }

            return true;
        }

    }

    private class OnWidthSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Resizes the brush live while dragging; strokes already started keep their width.
            brushSize = progress + 20.0f;
            applyBrushSize();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    /**
     * Blur changes take effect only after confirmation, since they rebuild the image and lose the
     * drawing.
     */
    private class OnBlurSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            blurProgress = progress;
            Log.e("progress", "" + progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the value from before the drag, so the dialog listeners have the previous
            // setting.
            savedBlurProgress = blurSeekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // state 3 marks that the dialog was opened by the blur seek bar.
            state = 3;
            confirmDialogBuilder.show();
        }

    }

    private class OnOffsetSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Strokes started from now on use the new offset, and the cursor moves at once through
            // applyOffset.
            offset = progress;
            applyOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }
}
