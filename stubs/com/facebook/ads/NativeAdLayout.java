// Stand-in for the Facebook Audience Network SDK's NativeAdLayout: a plain LinearLayout holding a native ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container a native ad's views go in.
 */
public class NativeAdLayout extends LinearLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
