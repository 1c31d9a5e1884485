// Stand-in for the Facebook Audience Network SDK's AdOptionsView: a plain view where the ad-choices mark would be.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The ad-choices slot of a native ad; stays empty.
 */
public class AdOptionsView extends View {

    /**
     * The ad and layout are ignored here; the SDK's view uses them to show that ad's choices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
