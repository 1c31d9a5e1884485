/*
 * Acts as the launch and home screen. It shows a banner ad, subscribes to Firebase data under
 * "data_mbcp", and turns the start button and the back button into ad-gated paths. The start
 * button calls showPolicyAd. If the app-wide interstitial can be shown, that is used. Otherwise a
 * dialog shows a randomly chosen entry of fullScreenAds. If the list is empty or building the
 * dialog fails, the policy screen opens directly. The back button opens a confirm dialog that also
 * holds a native ad. adDialog holds whichever dialog was built last, and the click listeners close
 * it through that field.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.InterstitialReloadListener;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashHomeActivity extends AppCompatActivity {

    ImageView startButton;

    // Facebook banner ad
    private AdView bannerAdView;

    // Facebook native ad variables
    NativeAd nativeAd;
    private com.facebook.ads.NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    /**
     * Static lists shared with the click listeners, which read them by index. The dialog methods
     * check that fullScreenAds is non-empty before picking an entry.
     */
    public static List<AdsModel> fullScreenAds = new ArrayList<>();
    public static List<AdsModel> homeAds = new ArrayList<>();

    // Currently shown dialog
    Dialog adDialog;
    
    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly. The dialog's buttons decide what happens.
        showBackDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);

        // The Firebase listener is registered before the banner loads, so ad data can arrive while
        // the screen is being set up.
        fetchAdsFromFirebase();

        // Load Facebook banner ad
        bannerAdView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(bannerAdView);
        // The banner view is destroyed in onDestroy. Without that call it would outlive the
        // activity.
        bannerAdView.loadAd();
        
        startButton = findViewById(R.id.start);

        // A start tap goes through showPolicyAd.
        startButton.setOnClickListener(new SplashStartClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ad objects may still be null if the activity ends before they were created, hence
        // the checks.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Asks for an interstitial each time the screen returns to the foreground, unless one is
        // already loaded, so showPolicyAd has one ready.
        if(!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }
    
    /**
     * A thin entry point for the exit path: an interstitial if one can be shown, otherwise the
     * in-house exit dialog.
     */
    final void retryFullScreenAd() {
        showFullScreenAd();
    }
    
    final void reloadInterstitial() {
        // This works only when the interstitial is not loaded yet. The old listener is detached
        // before the field is cleared.
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();

            // The field was just set to null, so this line needs loadInterstitialAd to have put a
            // new instance there.
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialReloadListener());
        }
    }

    private void showFullScreenAd() {
        // A true result means the interstitial is on screen. Its listener is then swapped for one
        // that continues the exit flow after it closes.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new ExitInterstitialListener(this));
        }
        else {
            showExitAdDialog();
        }
    }

    final void rateApp() {
        try {
            // Tries the store app's own scheme first. If no app handles it, the catch opens the
            // web store page for the same package instead.
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
        }
        catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
    
    final void showExitAdDialog() {
        try {
            // With no ad data yet, the dialog is skipped and the exit screen opens at once.
            if (fullScreenAds.size() > 0) {
                int min = 0;
                // The bounds give nextInt(size) + 0, so the index falls in 0..size-1. For example,
                // with 3 ads, max is 2 and nextInt(3) yields 0, 1 or 2.
                int max = fullScreenAds.size() - 1;
                
                // Generate random int value from min to max
                int index = new Random().nextInt((max - min) + 1) + min;
                
                // A full-screen light theme with a transparent window background. Because the
                // dialog cannot be cancelled, back presses are ignored and only its buttons or
                // image close it.
                adDialog = new Dialog(this, android.R.style.Theme_Light);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.setContentView(R.layout.activity_full_screen_ads);
                
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                adDialog.setCancelable(false);
                
                ImageView adImage = adDialog.findViewById(R.id.iv_ad_image);
                RelativeLayout adImageContainer = adDialog.findViewById(R.id.fl_ad_image);
                ImageView cornerImage = adDialog.findViewById(R.id.iv_corner_ad);
                ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                TextView appNameText = adDialog.findViewById(R.id.tv_app_name);
                LinearLayout mainLayout = adDialog.findViewById(R.id.sfl_main);
                RelativeLayout adImageLayout = adDialog.findViewById(R.id.rll_ad_image);
                Button cancelButton = adDialog.findViewById(R.id.btn_cancel);
                Button downloadButton = adDialog.findViewById(R.id.btn_download);
                RelativeLayout relativeLayout = adDialog.findViewById(R.id.relative);
                
                // The image container stays hidden until the Picasso callback reveals it, and the
                // title and spinner are switched in the same callback.
                adImageContainer.setVisibility(View.INVISIBLE);
                
                appNameText.setText(fullScreenAds.get(index).name);
                
                // The layout listener gets the image area so it can size the image after the
                // dialog's first layout.
                adImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdDialogLayoutListener(this, adImageLayout));
                
                Picasso.with(this).load(fullScreenAds.get(index).imgurl).into(adImage, new SplashImageLoadCallback(this, adImageContainer, progressBar, appNameText));
                
                // The same random index drives the name, the image and both links, so they all
                // refer to one ad.
                adImage.setOnClickListener(new SplashAdLinkClickListener(this, index));
                
                Animation zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                Animation zoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
                
                // The download button shakes. Its listener also gets the button and the shake
                // animation, while each zoom animation's listener gets the other zoom animation.
                downloadButton.setAnimation(shakeAnim);
                shakeAnim.setAnimationListener(new AdAnimationListener(this, downloadButton, shakeAnim));
                zoomInAnim.setAnimationListener(new AdAnimationListener(this, null, zoomOutAnim));
                zoomOutAnim.setAnimationListener(new AdAnimationListener(this, null, zoomInAnim));
                
                downloadButton.setOnClickListener(new SplashAdPlayClickListener(this, index));
                
                // Cancel dismisses the dialog through the adDialog field and then opens the exit
                // screen.
                cancelButton.setOnClickListener(new DialogExitClickListener(this));
                
                adDialog.show();
            }
            else {
                startActivity(new Intent(this, ExitActivity.class));
            }
        }
        catch (Exception e) {
            // Any failure while building the dialog still leads to the exit screen, so back
            // navigation is not left stuck.
            startActivity(new Intent(this, ExitActivity.class));
        }
    }
    
    /**
     * Builds the same random full-screen ad dialog as the exit path. The difference is where it
     * leads: the download button uses the store listener, cancel uses the policy-cancel listener,
     * and the fallbacks open the policy screen.
     */
    final void showPolicyAdDialog() {
        try {
            // With an empty list the dialog is skipped and the policy screen opens directly.
            if (fullScreenAds.size() > 0) {
                int min = 0;
                int max = fullScreenAds.size() - 1;
                
                // Generate random int value from min to max
                int index = new Random().nextInt((max - min) + 1) + min;
                
                adDialog = new Dialog(this, android.R.style.Theme_Light);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.setContentView(R.layout.activity_full_screen_ads);
                
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                adDialog.setCancelable(false);
                
                ImageView adImage = adDialog.findViewById(R.id.iv_ad_image);
                RelativeLayout adImageContainer = adDialog.findViewById(R.id.fl_ad_image);
                ImageView cornerImage = adDialog.findViewById(R.id.iv_corner_ad);
                ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                TextView appNameText = adDialog.findViewById(R.id.tv_app_name);
                LinearLayout mainLayout = adDialog.findViewById(R.id.sfl_main);
                RelativeLayout adImageLayout = adDialog.findViewById(R.id.rll_ad_image);
                Button cancelButton = adDialog.findViewById(R.id.btn_cancel);
                Button downloadButton = adDialog.findViewById(R.id.btn_download);
                RelativeLayout relativeLayout = adDialog.findViewById(R.id.relative);
                
                adImageContainer.setVisibility(View.INVISIBLE);
                
                appNameText.setText(fullScreenAds.get(index).name);
                
                adImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdDialogLayoutListener(this, adImageLayout));
                
                Picasso.with(this).load(fullScreenAds.get(index).imgurl).into(adImage, new SplashImageLoadCallback(this, adImageContainer, progressBar, appNameText));
                
                adImage.setOnClickListener(new SplashAdLinkClickListener(this, index));
                
                Animation zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                Animation zoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
                
                downloadButton.setAnimation(shakeAnim);
                shakeAnim.setAnimationListener(new AdAnimationListener(this, downloadButton, shakeAnim));
                zoomInAnim.setAnimationListener(new AdAnimationListener(this, null, zoomOutAnim));
                zoomOutAnim.setAnimationListener(new AdAnimationListener(this, null, zoomInAnim));

                // The download button opens the chosen ad's store link.
                downloadButton.setOnClickListener(new SplashAdStoreClickListener(this, index));
                
                // Cancel is handled by the policy-cancel listener instead of the exit one.
                cancelButton.setOnClickListener(new PolicyAdCancelClickListener(this));
                
                adDialog.show();
            }
            else {
                startActivity(new Intent(this, PolicyActivity.class));
            }
        }
        catch (Exception e) {
            // A failure while building the dialog still continues to the policy screen.
            startActivity(new Intent(this, PolicyActivity.class));
        }
    }

    private void showBackDialog() {
        // This default-themed dialog replaces whatever adDialog held before, so later dismiss
        // calls act on it.
        adDialog = new Dialog(this);
        adDialog.setContentView(R.layout.back_dialoghome);

        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        
        Button rateNowButton = (Button) adDialog.findViewById(R.id.btn_ratenow);
        Button noButton = (Button) adDialog.findViewById(R.id.btn_no);
        Button yesButton = (Button) adDialog.findViewById(R.id.btn_yes);

        // A new native ad is requested for this dialog. The old one is destroyed and its listener
        // receives the dialog.
        loadNativeAd(adDialog);

        adDialog.show();
        
        // Each button gets its own listener. Rate uses rateApp, yes confirms the exit, and no
        // closes this dialog.
        rateNowButton.setOnClickListener(new RateAppClickListener(this));
        
        yesButton.setOnClickListener(new ConfirmExitClickListener(this));
        
        noButton.setOnClickListener(new DialogDismissClickListener(this));
    }

    private void fetchAdsFromFirebase() {
        // A value listener fires on the current data and again on every later change, for as long
        // as it stays registered.
        FirebaseDatabase.getInstance().getReference("data_mbcp").addValueEventListener(new AdsValueListener(this));
    }

    final void showPolicyAd() {
        // A true result means the interstitial is showing. The policy listener takes over once it
        // closes. Otherwise the in-house dialog is used.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new PolicyInterstitialListener(this));
        } else {
            showPolicyAdDialog();
        }
    }
    
    private void loadNativeAd(final Dialog dialog) {
        // Each call replaces nativeAd with a new instance; the previous one is destroyed first.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The ad is created and its listener set before loadAd, so the load result reaches this
        // dialog.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));

        // Set a listener to get notified when the ad was loaded.
        nativeAd.setAdListener(new SplashNativeAdListener(this, dialog));

        // Load a new ad from Facebook.
        nativeAd.loadAd();
    }

    /**
     * Builds the native ad view inside the given dialog's container and registers only the title
     * and the call-to-action button as clickable.
     */
    void populateNativeAd(final Dialog dialog, NativeAd nativeAd) {
        // Unregister previously registered views
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        // The layout is inflated with attachToRoot set to false and then added explicitly, so the
        // container keeps the returned view as its child.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // The ad choices container is emptied first, so each call leaves exactly one options view
        // in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action, so
        // the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The media and icon views go to registerViewForInteraction as separate arguments, so only
        // these two views are in the click list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
