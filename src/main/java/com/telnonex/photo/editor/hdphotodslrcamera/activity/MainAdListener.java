/*
 * Native ad callbacks for the main screen. Only a successful load does anything: it fills the
 * activity's ad view with the loaded ad. Errors, clicks, impressions and media downloads are left
 * empty.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class MainAdListener implements NativeAdListener {
    final MainActivity activity;

    MainAdListener(MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
                // A load is ignored when the activity holds no ad or holds a different one, so a
                // stale callback never fills the view.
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

}
