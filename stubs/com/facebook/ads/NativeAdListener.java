// Stand-in for the Facebook Audience Network SDK's NativeAdListener: callbacks of a native ad.
package com.facebook.ads;

/**
 * Callbacks of a {@link NativeAd}, delivered on the main thread.
 */
public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
