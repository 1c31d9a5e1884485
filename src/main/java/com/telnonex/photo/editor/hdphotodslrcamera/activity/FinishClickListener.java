/*
 * Back-button handler for MyCreationActivity that just finishes it, returning to the screen
 * beneath it on the back stack.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MyCreationActivity activity;

    FinishClickListener(MyCreationActivity mycreationactivity) {
        this.activity = mycreationactivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
