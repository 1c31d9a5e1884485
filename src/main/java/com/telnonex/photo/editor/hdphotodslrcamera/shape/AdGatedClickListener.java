/*
 * Thumbnail click for a creation row. It asks the application object to show an interstitial. If
 * one is shown, the row position goes to an InterstitialAdHandler, which calls select later.
 * Otherwise select runs at once.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;

class AdGatedClickListener implements View.OnClickListener
{
    final MyCreationAdapter adapter;
    final int position;

    AdGatedClickListener(MyCreationAdapter myCreationAdapter, int i) {
        this.adapter = myCreationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // With an interstitial available, the item opens once the ad finishes.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdHandler(this));
        } else {
            this.adapter.listener.select(this.position);
        }
    }
}
