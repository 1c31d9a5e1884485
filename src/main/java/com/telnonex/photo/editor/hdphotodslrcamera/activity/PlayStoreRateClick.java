package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class PlayStoreRateClick implements View.OnClickListener {
    final ShareActivity activity;

    PlayStoreRateClick(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void onClick(View view) {
        // The package name comes from the activity at click time, so the link always points to the
        // installed app's own listing.
        Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            // With no activity able to handle the URI, startActivity throws
            // ActivityNotFoundException, which the catch below turns into a toast.
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            // The application context keeps the toast independent of the activity.
            Toast.makeText(this.activity.getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
