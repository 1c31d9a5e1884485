/*
 * Keeps one reachable Application object and one shared Facebook interstitial ad. onCreate stores
 * the instance and starts the first load, so getInstance() returns null before it runs. After an
 * ad is shown, screens call loadInterstitialAd() to replace it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera;

import android.app.Application;

import com.facebook.ads.InterstitialAd;

/**
 * The application: holds the one interstitial ad that every screen shares.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    // Shared interstitial; callers drop it (null) and call loadInterstitialAd() to get a fresh one.
    public InterstitialAd interstitialAd;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadInterstitialAd();
    }

    // Only asks whether the current interstitial has loaded.
    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    // Makes a new interstitial (assigned before this returns) and loads it.
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        interstitialAd.loadAd();
    }

    // Shows a loaded interstitial and returns true; false when none is loaded.
    public boolean showInterstitialAd() {
        // The && short-circuits, so show() is never called on a null or unloaded ad; otherwise the
        // result is show()'s own return value.
        return isInterstitialLoaded() && interstitialAd.show();
    }
}
