/*
 * Opens the privacy policy page in an external viewer when the bound view is tapped.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final PolicyActivity activity;

    PrivacyPolicyClickListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Without a browser this throws ActivityNotFoundException. A long toast replaces the
            // crash.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy-policy.html")));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(activity, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
            // The failure is also logged with its stack trace, while the user sees only the toast.
            exception.printStackTrace();
        }
    }
}
