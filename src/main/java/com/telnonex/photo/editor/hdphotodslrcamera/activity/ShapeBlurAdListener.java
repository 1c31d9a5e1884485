/*
 * Interstitial listener for the shape-blur screen whose only effects start the save: an ad error
 * starts it at once, and a dismissal reloads the ad first and then saves. The remaining callbacks
 * only log.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class ShapeBlurAdListener implements InterstitialAdListener {
    final ShapeBlurActivity activity;

    ShapeBlurAdListener(ShapeBlurActivity shapeblurscreenactivity) {
        this.activity = shapeblurscreenactivity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    @Override
    public void onError(Ad ad, AdError aderror) {
        // A failed ad does not block saving; the save starts anyway.
        this.activity.startSave();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.activity.reloadAd();
        this.activity.startSave();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }

}
