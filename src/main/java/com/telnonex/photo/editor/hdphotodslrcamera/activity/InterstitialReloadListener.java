package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener of the interstitial that ShareActivity reloads in the background; it only logs.
 */
class InterstitialReloadListener implements InterstitialAdListener {
    final ShareActivity activity;

    InterstitialReloadListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "--> onError");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDismissed");
    }
}
