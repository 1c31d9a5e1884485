/*
 * Click handler on MyCreationActivity's create-new layout that opens HomeScreenActivity and then
 * finishes the gallery, so pressing back from home does not return to it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.Intent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivity;

class HomeClickListener implements View.OnClickListener {
    final MyCreationActivity activity;

    HomeClickListener(MyCreationActivity mycreationactivity) {
        this.activity = mycreationactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, HomeScreenActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
