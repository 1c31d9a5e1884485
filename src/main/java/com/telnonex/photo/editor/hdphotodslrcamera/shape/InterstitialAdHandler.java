/*
 * Listens to the interstitial shown by AdGatedClickListener so the tapped creation still opens
 * afterwards. On dismissal it refreshes the ad through the adapter and then calls select with the
 * stored position. An ad error calls select directly, and the remaining callbacks only log.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialAdHandler implements InterstitialAdListener
{
    final AdGatedClickListener owner;

    InterstitialAdHandler(AdGatedClickListener adGatedClickListener) {
        this.owner = adGatedClickListener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // refreshAd runs before select, so a spent interstitial is replaced before the item opens.
        this.owner.adapter.refreshAd();
        this.owner.adapter.listener.select(this.owner.position);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.owner.adapter.listener.select(this.owner.position);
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
}
