/*
 * Dialog button handler that stores the ColorSplashLove preference as yes and moves on to the next
 * screen.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class SplashLoveDialogListener implements DialogInterface.OnClickListener {
    final MainActivity_blur activity;

    SplashLoveDialogListener(MainActivity_blur _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // commit() writes the value at once, before openNextScreen runs.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ColorSplashLove", "yes").commit();
        activity.openNextScreen();
    }
}
