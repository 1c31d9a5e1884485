// Stand-in for the Facebook Audience Network SDK's InterstitialAd: a full-screen ad, no network.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. Loads fill only when a test turned fill on ({@link AdSettings#setTestFill}).
 * Callbacks go on the main looper to the listener set at delivery time.
 */
public class InterstitialAd implements Ad {

    InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Context and placement id are ignored; the SDK's ad loads from the network for that
     * placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                loaded = AdSettings.fill;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, new AdError());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad (it is used up) and returns true; false when none is loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Nothing opens here until dismissInterstitial(), while the SDK starts its own full-screen
        // activity.
        AdSettings.shownInterstitial = this;
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
