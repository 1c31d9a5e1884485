/*
 * Tap handler for the creations entry. It animates the tapped view with the activity's
 * fadeAnimation and opens MyCreationActivity right away, leaving the home screen in place beneath
 * it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.MyCreationActivity;

class OpenCreationsClickListener implements View.OnClickListener {

    final HomeScreenActivity activity;

    OpenCreationsClickListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(this.activity.fadeAnimation);
        Intent intent = new Intent(activity, MyCreationActivity.class);
        activity.startActivity(intent);
    }
}
