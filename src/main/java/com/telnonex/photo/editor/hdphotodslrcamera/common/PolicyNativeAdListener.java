/*
 * Fills the policy screen's native ad slot once the ad that screen is currently holding has
 * loaded. Every other callback does nothing.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class PolicyNativeAdListener implements NativeAdListener {
    final PolicyActivity activity;
    
    PolicyNativeAdListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }
    
    @Override
    public void onError(Ad ad, AdError adError) {
    
    }
    
    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores load events for an ad the activity has since replaced or released. For example,
        // an earlier instance that finishes loading late is skipped.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }
        activity.populateNativeAd(activity.nativeAd);
    }
    
    @Override
    public void onAdClicked(Ad ad) {
    
    }
    
    @Override
    public void onLoggingImpression(Ad ad) {
    
    }
    
    @Override
    public void onMediaDownloaded(Ad ad) {
    
    }
}
