/*
 * Click handler that finishes the blur activity, which returns the user to the previous screen.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final MainActivity_blur activity;

    FinishClickListener2(MainActivity_blur _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
