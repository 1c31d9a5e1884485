// Stand-in for the Facebook Audience Network SDK's AdSettings: the test switch for fill, no network.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Test settings of the stand-in. By default no ad fills; a test turns fill on with
 * {@link #setTestFill(boolean, String...)} and must turn it off again after itself.
 */
public class AdSettings {

    static boolean fill;
    // Native texts: advertiser name, body text, social context, call to action, sponsored label.
    static String[] nativeTexts = new String[5];
    // The interstitial on screen, closed by dismissInterstitial().
    static InterstitialAd shownInterstitial;

    private AdSettings() {
    }

    /**
     * Turns fill on or off for loads delivered from now on; nativeTexts in the order advertiser name,
     * body text, social context, call to action, sponsored label (missing ones are "").
     */
    public static void setTestFill(boolean fill, String... nativeTexts) {
        // The SDK's AdSettings has no fill switch; there, whether an ad fills is decided by the ad
        // server.
        AdSettings.fill = fill;
        String[] texts = new String[5];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = i < nativeTexts.length && nativeTexts[i] != null ? nativeTexts[i] : "";
        }
        AdSettings.nativeTexts = texts;
        if (!fill) {
            shownInterstitial = null;
        }
    }

    /** Closes the interstitial on screen: posts onInterstitialDismissed to its listener of that moment. */
    public static void dismissInterstitial() {
        final InterstitialAd ad = shownInterstitial;
        shownInterstitial = null;
        if (ad != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (ad.listener != null) {
                        ad.listener.onInterstitialDismissed(ad);
                    }
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
