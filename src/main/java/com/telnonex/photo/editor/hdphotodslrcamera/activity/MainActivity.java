/*
 * Entry screen that takes an image through picking and cropping into one of two editors.
 * onActivityResult chains the crop library's picker result (200) into a fixed-ratio crop, or first
 * into a read-storage permission request (201) whose grant in onRequestPermissionsResult resumes
 * the crop from cropUri. The crop result (203) is scaled to the screen, stored in
 * BlurCache.sourceBitmap, and opens ShapeBlurActivity or BlurActivity by shapeMode. When that
 * editor returns RESULT_OK (7070), this screen finishes with RESULT_OK too. It also requests a
 * native ad and fills its views once populateNativeAd receives it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the picked URI while read-storage permission is pending; onRequestPermissionsResult
     * reads it for code 201.
     */
    Uri cropUri;
    NativeAd nativeAd;
    private NativeAdLayout adContainer;
    ImageView blurButton, cameraButton, shapeButton;
    /**
     * true sends the cropped image to ShapeBlurActivity, false to BlurActivity; saved in
     * onSaveInstanceState and restored in onCreate.
     */
    boolean shapeMode;
    private LinearLayout adLayout;

    // Scales the bitmap to fit the screen, keeping its aspect ratio
    private Bitmap resizeBitmap(Bitmap bitmap) {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int imageHeight = bitmap.getHeight();
        int imageWidth = bitmap.getWidth();
        // Compares aspect ratios by cross-multiplying, so no floating point is needed.
        if (imageHeight * width > imageWidth * height) {
            // Taller than the screen: height fills the screen and width follows; e.g. a
            // 1000x2000 image on a 1080x1920 screen gives 960x1920.
            imageWidth = (imageWidth * height) / imageHeight;
            imageHeight = height;
        } else {
            // Otherwise width fills the screen and height follows; e.g. 2000x1000 on a 1080-wide
            // screen gives 1080x540.
            imageHeight = (imageHeight * width) / imageWidth;
            imageWidth = width;
        }
        // A small image is enlarged to fill the screen as well; filter false gives
        // nearest-neighbour scaling, which is faster but coarser.
        return Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);
    }

    /**
     * Starts an asynchronous native-ad request whose outcome goes to a MainAdListener holding this
     * activity.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        // Set a listener to get notified when the ad is loaded.
        nativeAd.setAdListener(new MainAdListener(this));
        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 7070 is the code both editors are launched with below, so a successful edit closes this
        // screen too and reports RESULT_OK to its own caller.
        if (requestCode == 7070 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri uri = CropImage.getPickImageResultUri(this, data);
            // When reading the URI needs storage permission, the URI is kept in cropUri and
            // read-storage permission is requested with code 201 instead of cropping now.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, uri)) {
                cropUri = uri;
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
            } else {
                startCrop(uri);
                Log.e("url", "" + uri);
            }
        } else if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    // The decoded image is scaled to the screen and shared through the static
                    // BlurCache.sourceBitmap before either editor starts; an IOException while
                    // reading the URI shows a toast and opens no editor.
                    BlurCache.sourceBitmap = resizeBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri()));
                    // shapeMode comes from the last shape or blur tap, kept across a recreation.
                    if (shapeMode) {
                        startActivityForResult(new Intent(this, ShapeBlurActivity.class), 7070);
                    } else {
                        startActivityForResult(new Intent(this, BlurActivity.class), 7070);
                    }
                } catch (IOException exception) {
                    Log.e("IO", "" + exception);
                    Toast.makeText(this, "Cropping failed: " + exception, Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == 204) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Restores shapeMode only on recreation; a fresh start leaves it false.
        if (bundle != null) {
            shapeMode = bundle.getBoolean("shapeMode");
        }

        loadNativeAd();

        shapeButton = (ImageView) findViewById(R.id.ivShape);
        blurButton = (ImageView) findViewById(R.id.ivBlur);
        cameraButton = (ImageView) findViewById(R.id.ivCamera);


        shapeButton.setOnClickListener(new PickForShapeClickListener(this));
        blurButton.setOnClickListener(new PickForBlurClickListener(this));
        cameraButton.setOnClickListener(new OpenCamActivityListener(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as on a cancelled request, or a denial leaves the flow stopped
        // with no message.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted CAMERA (2011) opens the picker; a granted READ_EXTERNAL_STORAGE (201) crops
        // the URI kept in cropUri.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2011) {
                CropImage.startPickImageActivity(this);
            } else if (requestCode == 201) {
                startCrop(cropUri);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate for the editor choice to survive recreation.
        outState.putBoolean("shapeMode", shapeMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, MyApplication's loadInterstitialAd runs again if isInterstitialLoaded
        // reports false.
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Inflates the ad layout into native_ad_container, fills its text from the ad, and binds it
     * with only the title and call-to-action as clickable views.
     */
    void populateNativeAd(NativeAd nativeAd) {
        // Detaches any earlier view registration before the ad is bound to new views.
        nativeAd.unregisterView();

        adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adLayout = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, adContainer, false);
        adContainer.addView(adLayout);
        // Looked up in the activity's hierarchy, which already includes the layout just added.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The button is hidden, not removed, when there is no call to action, so the layout keeps
        // its shape.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Locks the crop frame's aspect ratio; the crop screen reports back to onActivityResult with
     * code 203.
     */
    private void startCrop(Uri uri) {
        CropImage.ActivityBuilder builder = CropImage.activity(uri);
        builder.setFixAspectRatio(true);
        builder.start(this);
    }

}
