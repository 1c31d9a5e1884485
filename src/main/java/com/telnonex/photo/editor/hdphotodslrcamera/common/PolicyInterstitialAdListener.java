/*
 * Listens for the policy screen's full-screen interstitial ad. A load error or the user closing
 * the ad both end the policy screen. The load, click, impression and display events are only
 * logged.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class PolicyInterstitialAdListener implements InterstitialAdListener {
    final PolicyActivity activity;
    
    PolicyInterstitialAdListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }
    
    @Override
    public void onError(Ad ad, AdError adError) {
        activity.finish();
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
        // A new interstitial is requested before the screen finishes, so one can be ready for the
        // next place that shows it.
        activity.reloadInterstitialAd();
        activity.finish();
    }
}
