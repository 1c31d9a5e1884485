/*
 * Interstitial listener for the share screen that closes ShareActivity once the ad is over, after
 * an error or a dismissal. Click, load, display and impression events are only logged.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Either ad outcome ends the share screen with RESULT_OK, so the caller always sees success.
 */
class ShareAdListener implements InterstitialAdListener {
    final ShareActivity activity;

    ShareAdListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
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
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The next interstitial is requested before the activity finishes.
        activity.loadInterstitialAd();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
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
