/*
 * Animates the tapped view with the activity's fadeAnimation and opens EditImageActivity straight
 * after. The home screen is not finished, so back returns to it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.view.View;

class OpenEditorClickListener implements View.OnClickListener {

    final HomeScreenActivity activity;

    OpenEditorClickListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(this.activity.fadeAnimation);
        Intent intent = new Intent(activity, EditImageActivity.class);
        activity.startActivity(intent);
    }
}
