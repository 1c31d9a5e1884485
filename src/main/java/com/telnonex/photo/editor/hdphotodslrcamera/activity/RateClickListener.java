/*
 * Positive handler for a rating prompt. It stores "yes" under the ColorSplashRate preference and
 * then sends a VIEW intent for this package's store details page. If no activity can handle the
 * intent, the exception is only printed, and the dialog is dismissed either way.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

class RateClickListener implements DialogInterface.OnClickListener
{
    final MainActivity_blur activity;

    RateClickListener(MainActivity_blur activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // commit() writes synchronously, so the flag is saved before the store page is requested.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("ColorSplashRate", "yes").commit();
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
