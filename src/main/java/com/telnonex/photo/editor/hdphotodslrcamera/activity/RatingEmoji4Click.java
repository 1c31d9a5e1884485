/*
 * Click listener for the fourth rating emoji that plays the shared fade animation on that emoji.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class RatingEmoji4Click implements View.OnClickListener {
    final AlphaAnimation animation;
    final ShareActivity activity;
    final ImageView emoImage;

    RatingEmoji4Click(ShareActivity shareActivity, ImageView imageView, AlphaAnimation alphaAnimation) {
        this.activity = shareActivity;
        this.emoImage = imageView;
        this.animation = alphaAnimation;
    }

    @Override
    public void onClick(View view) {
        // Starting the animation also fires the listener that ShareActivity.ratingDialog attached
        // to it.
        this.emoImage.startAnimation(this.animation);
    }
}
