// Stand-in for Android-Image-Cropper's CropImageActivity: shows the image with its crop frame and crops it, views built in code.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: the image with its crop frame (the whole image, or its largest centred square),
 * and a Crop button that saves the framed region as a PNG in the cache and returns it.
 * An image that can't be read returns result 204 with the error; back returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    static final String EXTRA_SQUARE = "square";
    static final String EXTRA_ERROR = "error";

    private Bitmap bitmap;
    private Rect frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            // Decodes at full size, with no downsampling and no rotation by EXIF orientation,
            // unlike the library, which does both.
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        if (bitmap == null) {
            finishWithError(new IOException("Can't decode image: " + uri));
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (getIntent().getBooleanExtra(EXTRA_SQUARE, false)) {
            int side = Math.min(width, height);
            frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        } else {
            frame = new Rect(0, 0, width, height);
        }

        ImageView image = new FrameImageView();
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        Button crop = new Button(this);
        crop.setId(View.generateViewId());
        crop.setTag("crop_button");
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    // Writes the framed region as a PNG into the cache and returns its uri.
    private void crop() {
        Bitmap cropped = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        try {
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // Always PNG at full quality, unlike the library, whose default output is JPEG at
                // quality 90.
                if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Can't write " + file);
                }
            }
            // The uri goes in the intent's data, not in a parcelable result extra as in the
            // library, so only this stub's CropImage.getActivityResult reads it.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        setResult(204, new Intent().putExtra(EXTRA_ERROR, error));
        finish();
    }

    /**
     * The image with the crop frame drawn over it.
     */
    private class FrameImageView extends ImageView {

        private final Paint paint = new Paint();

        FrameImageView() {
            super(CropImageActivity.this);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF shown = new RectF(frame);
            getImageMatrix().mapRect(shown);
            shown.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(shown, paint);
        }
    }
}
