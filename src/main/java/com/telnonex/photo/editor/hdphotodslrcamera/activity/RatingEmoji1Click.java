/*
 * Ties one rating emoji in ShareActivity to an alpha animation the caller built. Each click
 * restarts that same AlphaAnimation on the image, so its duration and fill come from the caller.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * A click only starts the supplied alpha animation on the image; this class does nothing else.
 */
class RatingEmoji1Click implements View.OnClickListener {
    final AlphaAnimation animation;
    final ShareActivity activity;
    final ImageView imageView;

    RatingEmoji1Click(ShareActivity shareactivity, ImageView imageview, AlphaAnimation alphaanimation) {
        this.activity = shareactivity;
        this.imageView = imageview;
        this.animation = alphaanimation;
    }

    @Override
    public void onClick(View view) {
        imageView.startAnimation(animation);
    }
}
