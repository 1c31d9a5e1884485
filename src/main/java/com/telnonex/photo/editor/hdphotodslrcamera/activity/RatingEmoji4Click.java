package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Replays the rating dialog's shared fade animation on the fourth emoji. The stored activity is
 * never used in onClick.
 */
class RatingEmoji4Click implements View.OnClickListener {
    final AlphaAnimation purchaseView;
    final ShareActivity activity;
    final ImageView emoImage;

    RatingEmoji4Click(ShareActivity ShareActivity, ImageView imageView, AlphaAnimation alphaAnimation) {
        this.activity = ShareActivity;
        this.emoImage = imageView;
        this.purchaseView = alphaAnimation;
    }

    @Override
    public void onClick(View view) {
        this.emoImage.startAnimation(this.purchaseView);
    }
}
