/*
 * Decides what follows the exit interstitial on SplashHomeActivity. An error and a dismissal both
 * lead to showExitAdDialog, so the user always moves on past the ad. The remaining callbacks only
 * log under the tag "TAG".
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class ExitInterstitialListener implements InterstitialAdListener {
    final SplashHomeActivity activity;

    ExitInterstitialListener(SplashHomeActivity splashHomeActivity) {
        activity = splashHomeActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed show goes on to the exit promo dialog, the same as a dismissal.
        activity.showExitAdDialog();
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
        // Display only logs; the exit flow waits for the dismissal callback.
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The next interstitial is requested first, then the exit path goes on to the promo
        // dialog, or to ExitActivity when there are no entries.
        activity.reloadInterstitial();
        activity.showExitAdDialog();
    }
}
