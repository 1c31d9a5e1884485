/*
 * Tapping the more button fades it with the home screen's fadeAnimation and starts MainActivity on
 * top of HomeScreenActivity.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.MainActivity;

class MoreClickListener implements View.OnClickListener {

    /**
     * Read on every click, so fadeAnimation must be set before the first tap.
     */
    final HomeScreenActivity activity;

    MoreClickListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the second start screen (shape and blur editors); this screen stays behind it.
        view.startAnimation(this.activity.fadeAnimation);
        this.activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
