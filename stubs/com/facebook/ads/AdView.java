// Stand-in for the Facebook Audience Network SDK's AdView: a plain view, no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A banner slot: an empty view that never shows an ad.
 */
public class AdView extends LinearLayout {

    /**
     * Placement and size are ignored; the SDK's banner loads for that placement at that size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // Nothing to fetch: a banner here stays empty.
    public void loadAd() {
    }

    public void destroy() {
        removeAllViews();
    }
}
