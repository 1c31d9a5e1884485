/*
 * Listens for Facebook native ad events on the home screen and acts only when an ad loads, passing
 * it to populateNativeAd. The other callbacks are empty.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class HomeNativeAdListener implements NativeAdListener {

    final HomeScreenActivity activity;

    HomeNativeAdListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check skips any ad other than the one the activity currently holds, and
        // also skips when nativeAd is null.
        if (activity.nativeAd != null && activity.nativeAd == ad) {
            activity.populateNativeAd(activity.nativeAd);
        }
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
