/*
 * Runs the home screen: it loads a native ad, asks for storage and other permissions, and wires
 * six image buttons to listener classes that each receive this activity. The blur paths run as a
 * chain of activity results. The image picker comes back under code 200 and the crop screen under
 * 203. The cropped picture, scaled to the display, goes into BlurCache.sourceBitmap before
 * ShapeBlurActivity or MainActivity_blur starts under 7070. A picture whose reading needs
 * permission waits in imageUri until request 201 is granted.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.MainActivity_blur;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShapeBlurActivity;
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

public class HomeScreenActivity extends AppCompatActivity {
    /**
     * Holds the picked picture only while READ_EXTERNAL_STORAGE is requested with code 201; a
     * grant crops it from here, so it must be set before that request goes out.
     */
    Uri imageUri;
    /**
     * True sends the cropped picture to ShapeBlurActivity, false to MainActivity_blur; saved under
     * the key isShapeMode and restored in onCreate.
     */
    boolean isShapeMode;
    ImageView editorButton;
    ImageView shapeButton;
    ImageView blurButton;
    ImageView cameraButton;
    ImageView creationButton;
    ImageView moreButton;
    NativeAd nativeAd;
    private NativeAdLayout adContainer;
    private LinearLayout adView;
    /**
     * Set by the first back press; a ClearFlagRunnable built with this activity is posted 2000 ms
     * later, and a second press while the flag is still true runs the normal back action.
     */
    boolean backPressedOnce = false;
    AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.8f);

    /**
     * The placement id comes from string resources; load results go to a HomeNativeAdListener
     * built with this activity.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new HomeNativeAdListener(this));
        nativeAd.loadAd();
    }

    /**
     * Asks for write storage under code 1; onRequestPermissionsResult answers a denial of this
     * code by asking again while a rationale may still be shown.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 7070 marks the blur screens started below. When one of them returns RESULT_OK, this
        // screen also returns OK and closes.
        if (requestCode == 7070 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri uri = CropImage.getPickImageResultUri(this, intent);
            // If reading this Uri needs a permission not yet held, the Uri is parked in imageUri
            // and cropping resumes from onRequestPermissionsResult after a grant; a denial leaves
            // it uncropped.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, uri)) {
                this.imageUri = uri;
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
            } else {
                startCropping(uri);
                Log.e("url", "" + uri);
            }
        } else if (requestCode == 203) {
            // Read before the result code is checked, so the same result also supplies the error
            // text in the 204 branch.
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                // The picture is decoded from the crop Uri, scaled to the display, and handed to
                // the next screen through the static BlurCache.sourceBitmap, not through the
                // Intent.
                try {
                    // isShapeMode comes from the last shape or blur tap, kept across a recreation.
                    BlurCache.sourceBitmap = scaleBitmapToScreen(MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri()));
                    if (this.isShapeMode) {
                        startActivityForResult(new Intent(this, ShapeBlurActivity.class), 7070);
                    } else {
                        startActivityForResult(new Intent(this, MainActivity_blur.class), 7070);
                    }
                } catch (IOException e) {
                    // If the cropped file can't be read, only the log line and toast follow and no
                    // blur screen starts.
                    Log.e("IO", "" + e);
                    Toast.makeText(this, "Cropping failed: " + e, Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == 204) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override 
    public void onBackPressed() {
        if (this.backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new ClearFlagRunnable(this), 2000L);
    }

    @Override 
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.home_screen);
        // The bundle is non-null only on recreation, so a fresh start leaves isShapeMode false.
        if (bundle != null) {
            isShapeMode = bundle.getBoolean("isShapeMode");
        }
        loadNativeAd();
        // Below Jelly Bean the window flag hides the status bar; from Jelly Bean on, the decor
        // view's fullscreen system UI flag does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // checkAndRequestPermissions asks for the missing ones of five permissions under code 123;
        // the write-storage check below runs straight after, without waiting for that answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        }
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
        this.editorButton = (ImageView) findViewById(R.id.btn_editor);
        this.shapeButton = (ImageView) findViewById(R.id.ivShape);
        this.blurButton = (ImageView) findViewById(R.id.ivBlur);
        this.cameraButton = (ImageView) findViewById(R.id.ivCamera);
        this.creationButton = (ImageView) findViewById(R.id.ivCreation);
        this.moreButton = (ImageView) findViewById(R.id.ivMore);
        // Every listener is built with this activity; five buttons also get touch listeners, all
        // but moreButton.
        this.editorButton.setOnClickListener(new OpenEditorClickListener(this));
        this.shapeButton.setOnClickListener(new PickForShapeClickListener(this));
        this.blurButton.setOnClickListener(new PickForBlurClickListener(this));
        this.cameraButton.setOnClickListener(new OpenCameraClickListener(this));
        this.creationButton.setOnClickListener(new OpenCreationsClickListener(this));
        this.moreButton.setOnClickListener(new MoreClickListener(this));
        this.blurButton.setOnTouchListener(new PickForBlurTouchListener(this));
        this.shapeButton.setOnTouchListener(new ShapeTouchListener(this));
        this.editorButton.setOnTouchListener(new OpenEditorTouchListener(this));
        this.cameraButton.setOnTouchListener(new OpenCameraTouchListener(this));
        this.creationButton.setOnTouchListener(new OpenCreationsTouchListener(this));
    }

    @Override 
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted CAMERA (2011) opens the picker; a granted READ_EXTERNAL_STORAGE (201) crops
        // the picture kept in imageUri.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant for 2011 opens the crop library's picker, whose answer comes back as code
            // 200 in onActivityResult.
            if (requestCode == 2011) {
                CropImage.startPickImageActivity(this);
            } else if (requestCode == 201) {
                startCropping(imageUri);
            }
        }
        // The rest handles request code 1, used by requestStoragePermission.
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length <= 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A denial asks for storage again, unless the user chose not to be asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the blur-screen choice when the activity is destroyed and rebuilt, so a crop
        // result arriving afterwards still opens the right screen.
        outState.putBoolean("isShapeMode", isShapeMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any screen loads the app-wide interstitial again
        // when MyApplication reports none loaded.
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Builds one request from every permission missing among write storage, read storage, camera,
     * fine location and audio record, in that order, and sends it with code 123 when at least one
     * is missing. permissionNames gets a label for each permission that addPermissionIfMissing
     * reports false for.
     */
    public void checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List permissionNames = new ArrayList();
            List permissionsNeeded = new ArrayList();
            if (!addPermissionIfMissing(permissionsNeeded, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionNames.add("Write Storage");
            }
            if (!addPermissionIfMissing(permissionsNeeded, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionNames.add("Read Storage");
            }
            if (!addPermissionIfMissing(permissionsNeeded, "android.permission.CAMERA")) {
                permissionNames.add("CAMERA");
            }
            if (!addPermissionIfMissing(permissionsNeeded, "android.permission.ACCESS_FINE_LOCATION")) {
                permissionNames.add("ACCESS_FINE_LOCATION");
            }
            if (!addPermissionIfMissing(permissionsNeeded, "android.permission.RECORD_AUDIO")) {
                permissionNames.add("RECORD_AUDIO");
            }
            if (permissionsNeeded.size() > 0) {
                requestPermissions((String[]) permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 123);
            }
        }
    }

    /**
     * Checks write storage only; reading a picked Uri is checked separately in onActivityResult
     * through the crop library.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fits the bitmap to the display height if it is taller than the display, otherwise to the
     * display width, keeping the aspect ratio. For a 1080x1920 display, 3000x4000 becomes 1080x1440
     * and 4000x3000 becomes 1080x810. Square images take the width branch.
     */
    private Bitmap scaleBitmapToScreen(Bitmap bitmap) {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // Cross-multiplying compares aspect ratios in integers, and the derived side is truncated
        // by integer division. Smaller pictures are scaled up the same way: 540x960 on 1080x1920
        // gives equal products of 1036800, takes the width branch and becomes 1080x1920.
        return bitmap.getHeight() * width > bitmap.getWidth() * height ? Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() * height) / bitmap.getHeight(), height, false) : Bitmap.createScaledBitmap(bitmap, width, (bitmap.getHeight() * width) / bitmap.getWidth(), false);
    }

    /**
     * Adds the permission to list when it is not granted on Marshmallow or later. Returns false
     * only then and when no rationale is to be shown, as on a first request or after a
     * do-not-ask-again denial; a granted permission, an older platform or an expected rationale
     * returns true.
     */
    public boolean addPermissionIfMissing(List<String> list, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Inflates fb_native_layout into native_ad_container, fills its texts from the ad and
     * registers the ad with its media and icon views, with only the title and button as click
     * targets. unregisterView runs first so the ad is not tied to views from an earlier call. Each
     * call adds a new layout without removing older ones.
     */
    void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        this.adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_native_layout, this.adContainer, false);
        this.adContainer.addView(this.adView);
        // The ad choices container is found on the activity, not inside adView; clearing it first
        // leaves a single AdOptionsView.
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, this.adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView adIconView = (AdIconView) this.adView.findViewById(R.id.native_ad_icon);
        TextView titleView = (TextView) this.adView.findViewById(R.id.native_ad_title);
        MediaView mediaView = (MediaView) this.adView.findViewById(R.id.native_ad_media);
        TextView socialContextView = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView bodyView = (TextView) this.adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabelView = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        Button button = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(nativeAd.getAdvertiserName());
        bodyView.setText(nativeAd.getAdBodyText());
        socialContextView.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, so a hidden button still keeps its space in the layout.
        button.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        button.setText(nativeAd.getAdCallToAction());
        sponsoredLabelView.setText(nativeAd.getSponsoredTranslation());
        ArrayList clickableViews = new ArrayList();
        clickableViews.add(titleView);
        clickableViews.add(button);
        nativeAd.registerViewForInteraction(this.adView, mediaView, adIconView, clickableViews);
    }

    /**
     * Starts the crop screen with a locked aspect ratio; its result returns to onActivityResult
     * under code 203.
     */
    private void startCropping(Uri uri) {
        CropImage.ActivityBuilder builder = CropImage.activity(uri);
        builder.setFixAspectRatio(true);
        builder.start(this);
    }
}
