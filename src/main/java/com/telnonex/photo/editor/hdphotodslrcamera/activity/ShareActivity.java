/*
 * Result screen for a saved image. It previews BlurCache.filePath and shares BlurCache.outputFile
 * to one chosen app or through a system chooser. onCreate sets up a fullscreen window, a Facebook
 * banner ad and the rating dialog, makes the preview square, and then binds the views in findId.
 * The back button, the home icon and the back arrow all go through onBackPressed, which may show
 * MyApplication's interstitial before the activity finishes. onResume asks for a new interstitial
 * whenever none is loaded, so one is ready for the next back press.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.blur.BlurCache;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bumptech.glide.Glide;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate and destroyed in onDestroy. The null check there covers a destroy that
     * happens before onCreate reaches the ad setup.
     */
    private AdView bannerAd;
    private ImageView btn_Back;
    private ImageView full_screen;
    /**
     * Read from BlurCache.filePath, and used only for the preview and the path label; the share
     * intents send BlurCache.outputFile instead.
     */
    String imagePath;
    private ImageView imgHome;
    private ImageView imgShare;
    private ImageView img_Facebook;
    private ImageView img_Insta;
    private ImageView img_More;
    private ImageView img_Whatsapp;
    private TextView txt_File;

    /**
     * Needs the content view already set, because it looks up views by id. Home, back and all four
     * share icons use this activity as their listener, so every tap lands in onClick and is told
     * apart by view id.
     */
    private void findId() {
        this.imagePath = BlurCache.filePath;
        this.imgShare = findViewById(R.id.iv_Share);
        this.full_screen = findViewById(R.id.full_screen);
        this.full_screen.setOnClickListener(new FullScreenClick(this));
        Log.i("hr", "bind: " + this.imagePath);
        this.imgHome = findViewById(R.id.txtHome);
        this.btn_Back = findViewById(R.id.btn_back);
        this.imgHome.setOnClickListener(this);
        this.btn_Back.setOnClickListener(this);
        // Glide loads the file in the background and puts it into the preview when it is ready, so
        // this call returns without waiting.
        Glide.with(this).load(this.imagePath).into(this.imgShare);
        this.txt_File = findViewById(R.id.ic_path);
        this.txt_File.setText("File Path :  " + this.imagePath);
        this.img_More = findViewById(R.id.ivMore);
        this.img_More.setOnClickListener(this);
        this.img_Facebook = findViewById(R.id.ivFacebook);
        this.img_Facebook.setOnClickListener(this);
        this.img_Insta = findViewById(R.id.ivInsta);
        this.img_Insta.setOnClickListener(this);
        this.img_Whatsapp = findViewById(R.id.ivWhatsapp);
        this.img_Whatsapp.setOnClickListener(this);
    }

    /**
     * Acts only when the current interstitial has not loaded. loadInterstitialAd must assign a new
     * interstitialAd, because the next listener call dereferences it.
     */
    final void loadInterstitialAd() {
        // The listener is removed before the reference is dropped, so the old ad's callbacks no
        // longer reach this code.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();

            // Register the new Listener
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialReloadListener());
        }
    }

    /**
     * setCancelable(false) makes the dialog ignore the back key and outside touches, so the close
     * icon is the only way to dismiss it.
     */
    private void ratingDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        // It has to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ad_layout_rate);
        dialog.setCancelable(false);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.ic_close);
        ImageView emoji1 = (ImageView) dialog.findViewById(R.id.emoji1);
        ImageView emoji2 = (ImageView) dialog.findViewById(R.id.emoji2);
        ImageView emoji3 = (ImageView) dialog.findViewById(R.id.emoji3);
        ImageView emoji4 = (ImageView) dialog.findViewById(R.id.emoji4);
        ImageView emoji5 = (ImageView) dialog.findViewById(R.id.emoji5);
        // One animation object is shared by all five emojis. Its single listener therefore runs
        // after 2000 ms, whichever emoji was tapped.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 10.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new MarketOpenListener(this));
        emoji1.setOnClickListener(new RatingEmoji1Click(this, emoji1, alphaAnimation));
        emoji2.setOnClickListener(new RatingEmoji2Click(this, emoji2, alphaAnimation));
        emoji3.setOnClickListener(new RatingEmoji3Click(this, emoji3, alphaAnimation));
        emoji4.setOnClickListener(new RatingEmoji4Click(this,emoji4, alphaAnimation));
        emoji5.setOnClickListener(new RatingEmoji5Click(this,emoji5, alphaAnimation));
        closeIcon.setOnClickListener(new DialogDismissClick(this,dialog));
        ((ImageView) dialog.findViewById(R.id.ic_rate)).setOnClickListener(new PlayStoreRateClick(this));
        dialog.show();
    }

    /**
     * When an interstitial is shown, the activity stays open and ShareAdListener handles what
     * happens after the ad. Otherwise the caller receives RESULT_OK and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new ShareAdListener(this));
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The share intent is built on every click. The back and home cases return before using
        // it.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", getString(R.string.app_name) + " Create By :" + " https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(BlurCache.outputFile));
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                return;
            case R.id.ivFacebook:
                try {
                    // setPackage limits the intent to one app. If that app is missing,
                    // startActivity throws ActivityNotFoundException and the catch shows a toast.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivInsta:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    return;
                } catch (Exception unused2) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivMore:
                startActivity(Intent.createChooser(intent, "Share Image using"));
                return;
            case R.id.ivWhatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception unused3) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            // The home icon behaves the same as the back button, including the possible
            // interstitial.
            case R.id.txtHome:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and the flags must be set before this call. Every findViewById below
        // depends on this layout being inflated.
        setContentView(R.layout.ad_activity_share);

        // Instantiate an AdView object.
        bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();
        // The rating dialog opens each time the activity is created, over the share screen.
        ratingDialog();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lay_imgview);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The preview container becomes a square as wide as the display. For example, a display
        // 1080 px wide gives a 1080 × 1080 container.
        int widthPixels = displayMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.height = widthPixels;
        layoutParams.width = widthPixels;
        linearLayout.setLayoutParams(layoutParams);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Runs last so the container size and the banner are in place before the image loads.
        findId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Load a new interstitial when none is ready
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();

        }
    }

}
