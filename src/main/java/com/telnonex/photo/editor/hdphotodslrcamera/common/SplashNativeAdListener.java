/*
 * Fills a SplashHomeActivity back dialog with a native ad once the ad loads. It keeps the dialog
 * it was built with, so the ad goes into that dialog even if the activity later shows another one.
 * Clicks, impressions and media downloads need no action here.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.app.Dialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class SplashNativeAdListener implements NativeAdListener {
    final SplashHomeActivity activity;
    final Dialog dialog;

    SplashNativeAdListener(SplashHomeActivity splashHomeActivity, Dialog backDialog) {
        activity = splashHomeActivity;
        dialog = backDialog;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Populates the back dialog only with the ad the activity currently holds; a load for a
        // replaced ad is ignored. Errors leave the ad area empty.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }
        activity.populateNativeAd(dialog, activity.nativeAd);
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
