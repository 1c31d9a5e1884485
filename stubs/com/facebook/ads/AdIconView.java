// Stand-in for the Facebook Audience Network SDK's AdIconView: a plain view where the ad's icon would be.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The native ad's icon slot; stays empty.
 */
public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
