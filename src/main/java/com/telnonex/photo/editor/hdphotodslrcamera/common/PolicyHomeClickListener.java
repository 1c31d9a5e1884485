/*
 * Sends the user from the policy screen to the home screen when the bound view is tapped.
 * PolicyActivity itself is left running.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.content.Intent;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.imageeditor.HomeScreenActivity;

class PolicyHomeClickListener implements View.OnClickListener {
    final PolicyActivity activity;

    PolicyHomeClickListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, HomeScreenActivity.class));
    }
}
