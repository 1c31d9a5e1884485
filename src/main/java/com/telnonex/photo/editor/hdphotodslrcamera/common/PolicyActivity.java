/*
 * Builds the policy screen. onCreate starts an asynchronous native ad load, wires the continue,
 * privacy and share buttons to their listeners, and fills a three-column grid from
 * SplashHomeActivity.homeAds. populateNativeAd binds a loaded ad into the layout. Back goes
 * through the app-wide interstitial kept in MyApplication. reloadInterstitialAd clears that shared
 * ad and its listener before asking MyApplication to load another.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Policy screen between the start screen and the home screen: a native ad, the promoted apps of
 * homeAds, the privacy policy, sharing the app and the button that goes on.
 */
public class PolicyActivity extends AppCompatActivity {

    /**
     * populateNativeAd takes the ad as a parameter rather than reading this field.
     */
    NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        // Loading is asynchronous, so the ad area stays empty until populateNativeAd runs.
        loadNativeAd();

        findViewById(R.id.btn_continue).setOnClickListener(new PolicyHomeClickListener(this));
        findViewById(R.id.btn_privacy).setOnClickListener(new PrivacyPolicyClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new ShareAppClickListener(this));

        RecyclerView adsRecycler = findViewById(R.id.rv_home_ads);
        adsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // homeAds holds what AdsValueListener last delivered, and it is empty if the database has
        // not answered yet.
        adsRecycler.setAdapter(new AdsAdapter(this, SplashHomeActivity.homeAds));
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown first and its listener finishes after it.
        if (MyApplication.getInstance().showInterstitialAd()) {
            // Setting the listener on the shared ad makes its later callbacks reach this screen
            // instead of the previous listener.
            MyApplication.getInstance().interstitialAd.setAdListener(new PolicyInterstitialAdListener(this));
        } else {
            // With no interstitial to show, back closes the screen at once.
            finish();
        }
    }

    /**
     * The shown interstitial is dropped with its listener and a new one is requested.
     */
    void reloadInterstitialAd() {
        // The listener is detached before the reference is dropped, so the old ad no longer calls
        // into this screen.
        MyApplication.getInstance().interstitialAd.setAdListener(null);
        // The field is app-wide, so every screen that reads interstitialAd sees this change.
        MyApplication.getInstance().interstitialAd = null;
        MyApplication.getInstance().loadInterstitialAd();
    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new PolicyNativeAdListener(this));
        nativeAd.loadAd();
    }

    /**
     * Each call inflates and adds another copy of fb_native_layout to the container, so it expects
     * one call per loaded ad.
     */
    void populateNativeAd(NativeAd nativeAd) {
        // Drops any earlier view registration before the ad is bound to a new layout.
        nativeAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        // Inflated with attachToRoot false, so it picks up the container's layout params but is
        // added explicitly on the next line.
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_native_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is tied to the outer NativeAdLayout. Its slot is emptied first, so it
        // holds only this one view.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button becomes INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button react to clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registration ties impressions and clicks to nativeAdView. The unregisterView call at the
        // top of the next populate undoes it.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
