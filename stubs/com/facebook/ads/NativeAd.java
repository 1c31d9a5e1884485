// Stand-in for the Facebook Audience Network SDK's NativeAd: ad texts for the app's own layout, no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native ad. Loads fill only when a test turned fill on ({@link AdSettings#setTestFill}); the texts are
 * the test's. Callbacks go on the main looper to the listener set at delivery time.
 */
public class NativeAd implements Ad {

    private NativeAdListener listener;
    // advertiser name, body text, social context, call to action, sponsored label; null until loaded
    private String[] texts;

    /**
     * Context and placement id are ignored; the SDK fetches the ad from the network for that
     * placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        texts = null;
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                texts = AdSettings.fill ? AdSettings.nativeTexts.clone() : null;
                if (listener == null) {
                    return;
                }
                if (texts != null) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, new AdError());
                }
            }
        });
    }

    private String text(int index) {
        return texts == null ? null : texts[index];
    }

    public String getAdvertiserName() {
        return text(0);
    }

    public String getAdBodyText() {
        return text(1);
    }

    public String getAdSocialContext() {
        return text(2);
    }

    public String getAdCallToAction() {
        return text(3);
    }

    public String getSponsoredTranslation() {
        return text(4);
    }

    public boolean hasCallToAction() {
        return texts != null && !texts[3].isEmpty();
    }

    /** The stand-in reports no clicks: nothing to register. */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    /**
     * Empty here; in the SDK it detaches the ad from the views registered for it.
     */
    public void unregisterView() {
    }

    /** Drops the ad: a load still on its way reports to no listener. */
    public void destroy() {
        listener = null;
        texts = null;
    }
}
