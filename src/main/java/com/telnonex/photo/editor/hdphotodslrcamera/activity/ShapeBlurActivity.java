/*
 * Runs the shape blur screen. onCreate wires the blur bar, the shape and category strips and the
 * save button, then asks Glide for BlurCache.sourceBitmap at full size, which arrives later in
 * BitmapLoadTarget. TouchImageView2 and the adapters work through this class's statics, and
 * imageView's paint, blurredShader and workBitmap are reached directly from here. Saving may first
 * show the shared interstitial. It then writes a copy of workBitmap to BlurCache's file off the
 * main thread and opens ShareActivity.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.telnonex.photo.editor.hdphotodslrcamera.shape.CategoryAdapter;
import com.telnonex.photo.editor.hdphotodslrcamera.shape.ShapeAdapter;
import com.telnonex.photo.editor.hdphotodslrcamera.view.TouchImageView2;


/**
 * Shape blur editor: BlurCache.sourceBitmap is shown blurred, and the shape picked from the strips
 * keeps it sharp inside. The statics are shared with TouchImageView2 and the shape adapters.
 */
public class ShapeBlurActivity extends AppCompatActivity implements View.OnClickListener {
    public static TouchImageView2 imageView;
    public static Bitmap originalBitmap, blurredBitmap;
    /** Size of the loaded picture, which the mask matches. */
    public static int imageWidth, imageHeight;
    public static int previewWidth;
    public static View previewView;
    /** Shows or hides the drawn outline of the shape. */
    public static CompoundButton shapeToggle;
    /**
     * Index into the first dimension of the three tables below.
     */
    public static int selectedCategory;
    public static ShapeAdapter shapeAdapter;
    public static RecyclerView shapesRecycler;

    /** Per [category][shape]: the mask (one solid shape on transparent), thumbnail and outline. */
    public static int[][] shapeDrawables = {
            {R.drawable.shape_mask_1, R.drawable.shape_mask_2, R.drawable.shape_mask_3, R.drawable.shape_mask_4, R.drawable.shape_mask_5, R.drawable.shape_mask_6, R.drawable.shape_mask_7},
            {R.drawable.shape_mask_8, R.drawable.shape_mask_9, R.drawable.shape_mask_10, R.drawable.shape_mask_11, R.drawable.shape_mask_12}};
    /**
     * Same layout as shapeDrawables and shapeRaws, so one [category][shape] pair indexes all three
     * alike: category 0 holds 7 entries and category 1 holds 5.
     */
    public static int[][] shapeThumbs = {
            {R.drawable.shape_thumb_1, R.drawable.shape_thumb_2, R.drawable.shape_thumb_3, R.drawable.shape_thumb_4, R.drawable.shape_thumb_5, R.drawable.shape_thumb_6, R.drawable.shape_thumb_7},
            {R.drawable.shape_thumb_8, R.drawable.shape_thumb_9, R.drawable.shape_thumb_10, R.drawable.shape_thumb_11, R.drawable.shape_thumb_12}};
    public static int[][] shapeRaws = {
            {R.raw.b_1, R.raw.b_2, R.raw.b_3, R.raw.b_4, R.raw.b_5, R.raw.b_6, R.raw.b_7},
            {R.raw.b_8, R.raw.b_9, R.raw.b_10, R.raw.b_11, R.raw.b_12}};
    /** Position i of the category strip is category 1 - i. */
    public static int[] categoryIcons = {R.drawable.shape_cat_1, R.drawable.shape_cat_0};
    /**
     * Same order as categoryIcons, so entry 0 is category 1 and entry 1 is category 0.
     */
    public static int[] categoryIconsSelected = {R.drawable.shape_cat_1_sel, R.drawable.shape_cat_0_sel};

    float scale = 1.0f;
    TextView blurText;
    View blurView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_blur);

        imageView = findViewById(R.id.shapeImageView);
        previewView = imageView;
        previewWidth = getResources().getDisplayMetrics().widthPixels;
        shapeToggle = findViewById(R.id.shapeToggle);
        shapeToggle.setOnClickListener(new ShapeInvalidateClickListener(this));
        blurView = findViewById(R.id.blurView);
        blurText = findViewById(R.id.blurText);
        // Progress 24 is radius 25, the radius of the first blur; set before the listener.
        SeekBar blurSeekBar = findViewById(R.id.blurSeekBar);
        blurSeekBar.setProgress(24);
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(this));
        findViewById(R.id.btnSave).setOnClickListener(this);

        // Reset before the adapters are built, because a static keeps the previous screen's
        // choice.
        selectedCategory = 0;
        shapesRecycler = findViewById(R.id.shapesRecycler);
        shapesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shapeAdapter = new ShapeAdapter(this, shapesRecycler);
        shapesRecycler.setAdapter(shapeAdapter);
        RecyclerView categoryRecycler = findViewById(R.id.categoryRecycler);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setAdapter(new CategoryAdapter(this, categoryRecycler));

        // SIZE_ORIGINAL asks Glide not to downscale. The bitmap arrives asynchronously in
        // BitmapLoadTarget, so the picture is not ready when onCreate returns.
        Glide.with(this).asBitmap().load(BlurCache.sourceBitmap).into(new BitmapLoadTarget(this, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
    }

    /** The save button. */
    @Override
    public void onClick(View view) {
        // Every click routed to this listener saves; in this file only btnSave is registered.
        saveImage();
    }

    /** Shows a loaded interstitial first; its listener saves once it closes. */
    void saveImage() {
        if (MyApplication.getInstance().showInterstitialAd()) {
            // The listener goes on the ad held by MyApplication and stays there until reloadAd()
            // clears it.
            MyApplication.getInstance().interstitialAd.setAdListener(new ShapeBlurAdListener(this));
            return;
        }
        startSave();
    }

    void reloadAd() {
        // Clearing the listener first keeps the old ad from calling back into this activity.
        // loadInterstitialAd then makes a new ad object for the next screen.
        MyApplication.getInstance().interstitialAd.setAdListener(null);
        MyApplication.getInstance().loadInterstitialAd();
    }

    /** Saves the full-size picture as last drawn by the view, then opens ShareActivity. */
    void startSave() {
        // The copy is taken on the main thread and made immutable, so later drawing into
        // workBitmap does not change what is written.
        new SaveTask().execute(imageView.workBitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    private class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            return BlurCache.savePng(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // On failure the screen stays open. On success the file is scanned, ShareActivity
            // opens and this screen finishes, so back does not return here.
            if (!saved) {
                Toast.makeText(ShapeBlurActivity.this, "Failed to save Image", Toast.LENGTH_LONG).show();
                return;
            }
            MediaScannerConnection.scanFile(ShapeBlurActivity.this, new String[]{BlurCache.filePath}, null, null);
            startActivity(new Intent(ShapeBlurActivity.this, ShareActivity.class));
            finish();
        }
    }

    /** Re-blurs the picture at the blur bar's radius off the main thread, then redraws the view. */
    public class BlurUpdater extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            // imageView.blurRadius is read on the background thread at run time, so it must be set
            // before execute(). The blur always starts from originalBitmap.
            return MainActivity_blur.createBlurBitmap(getApplicationContext(), originalBitmap, imageView.blurRadius);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            blurredBitmap = bitmap;
            // A paint that drew the old blur draws the new one.
            boolean blurredPaint = imageView.paint.getShader() == imageView.blurredShader;
            // CLAMP repeats the edge pixels outside the bitmap instead of tiling it.
            imageView.blurredShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (blurredPaint) {
                imageView.paint.setShader(imageView.blurredShader);
            }
            // onPostExecute runs on the main thread, so the view can be invalidated directly.
            imageView.invalidate();
        }
    }
}
