/*
 * Every callback writes one error-level log line under the tag "TAG" and does nothing else. An ad
 * that fails, loads, is clicked, is shown or is dismissed therefore changes no state and starts no
 * reload through this listener. It keeps no fields, so one instance can be attached to any number
 * of ads.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener of the interstitial that a screen reloads in the background (ShareActivity,
 * SplashHomeActivity, MyCreationAdapter); it only logs.
 */
public class InterstitialReloadListener implements InterstitialAdListener {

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
