/*
 * Holds back the move to ShareActivity until the interstitial shown after a save is dismissed or
 * fails. Both paths start ShareActivity with the same BitmapShape extra as the no-ad path in
 * SaveImageCallback, then finish the editor. The remaining callbacks only log.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.util.Log;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShareActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class ShareAfterAdListener implements InterstitialAdListener {

    final SaveImageCallback saveCallback;

    ShareAfterAdListener(SaveImageCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // A failed ad still opens the share screen, but without the onInterstitialClosed call that
        // the dismiss path makes.
        Intent intent = new Intent(saveCallback.activity, ShareActivity.class);
        intent.putExtra("BitmapShape", "bitmap");
        saveCallback.activity.startActivity(intent);
        saveCallback.activity.finish();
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
        // Lets the activity react to the closed ad before this listener starts the share screen
        // and finishes the editor.
        saveCallback.activity.onInterstitialClosed();
        Intent intent = new Intent(saveCallback.activity, ShareActivity.class);
        intent.putExtra("BitmapShape", "bitmap");
        saveCallback.activity.startActivity(intent);
        saveCallback.activity.finish();
    }
}
