/*
 * Starts nextAnimation on view each time any animation it listens to ends. Two animations can
 * therefore alternate, or one can loop forever when it is its own next animation. The listener
 * holds only the three references it was built with.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.view.View;
import android.view.animation.Animation;

/**
 * Chains the promo dialog's animations: when one ends, the next one starts on the view. The shake
 * listener gets the download button and the shake itself, so the shake repeats. Each zoom listener
 * gets the opposite zoom and no view; nothing starts the zoom animations.
 */
class AdAnimationListener implements Animation.AnimationListener {
    final SplashHomeActivity activity;
    final View view;
    final Animation nextAnimation;

    AdAnimationListener(SplashHomeActivity splashHomeActivity, View animatedView, Animation animation) {
        activity = splashHomeActivity;
        view = animatedView;
        nextAnimation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting the next animation inside the end callback keeps the chain going without a
        // timer or handler.
        view.startAnimation(nextAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
