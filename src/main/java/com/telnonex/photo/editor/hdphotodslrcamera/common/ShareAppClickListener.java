/*
 * Shares the app through the system chooser as plain text. The subject is the app name, and the
 * body carries an invitation with the app's store link.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.content.Intent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

class ShareAppClickListener implements View.OnClickListener {
    final PolicyActivity activity;

    ShareAppClickListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }

    @Override
    public void onClick(View view) {
        // Any exception thrown while building or starting the share is caught and ignored, so a
        // failed share leaves the screen unchanged.
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name));
            String shareString = activity.getString(R.string.app_name);
            // The app name appears both in the subject and inside the message body.
            shareIntent.putExtra("android.intent.extra.TEXT", ("Download this amazing " + shareString + " from Playstore, Please search in playstore or click below to download.\n\n") + "https://play.google.com/store/apps/details?id=" + "com.telnonex.photo.editor.hdphotodslrcamera" + "\n\n");
            activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception exception) {
        }
    }
}
