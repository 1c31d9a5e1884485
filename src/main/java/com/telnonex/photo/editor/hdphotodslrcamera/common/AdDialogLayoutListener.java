/*
 * Runs once, after the promo dialog's first layout pass. It reads the container's measured width,
 * writes sizes derived from it into the children's layout params, and then asks for a new layout.
 * It has to be registered on adImageLayout's own tree observer, because that is the observer it
 * removes itself from.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

/**
 * Sizes a promo dialog's image area once its container has been measured: the image square, and
 * the corner badge at width/3.6 wide and that times 90/87 tall, as AdsAdapter does for its rows.
 */
class AdDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SplashHomeActivity activity;
    final RelativeLayout adImageLayout;

    AdDialogLayoutListener(SplashHomeActivity splashHomeActivity, RelativeLayout relativeLayout) {
        activity = splashHomeActivity;
        adImageLayout = relativeLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first layout so it runs only once.
        adImageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The measured width is only valid after layout, which is why this work happens in a
        // layout callback rather than when the dialog is built.
        int width = adImageLayout.getMeasuredWidth();

        View adImageContainer = adImageLayout.findViewById(R.id.fl_ad_image);
        adImageContainer.getLayoutParams().height = width;
        adImageContainer.getLayoutParams().width = width;

        View cornerBadge = adImageLayout.findViewById(R.id.iv_corner_ad);
        // For width 720 the badge width is 720/3.6 = 200, and its height is 200*90/87 = 206.9,
        // which the cast cuts to 206.
        cornerBadge.getLayoutParams().height = (int) ((width / 3.6) * 90 / 87);
        cornerBadge.getLayoutParams().width = (int) (width / 3.6);
        // Changed layout params take effect only after another layout pass, which this call
        // requests.
        adImageContainer.requestLayout();
    }
}
