/*
 * Handles the outcome of a PhotoEditor save for EditImageActivity. On success it shows the saved
 * file, clears hasUnsavedChanges and opens ShareActivity, either here or, when an interstitial is
 * shown, from ShareAfterAdListener. On failure it hides the loader, clears saveState and shows an
 * error message.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShareActivity;

import java.io.File;

class SaveImageCallback implements ja.burhanrashid52.photoeditor.PhotoEditor.OnSaveListener {

    final EditImageActivity activity;

    SaveImageCallback(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    @Override
    public void onSuccess(String filePath) {
        activity.hideLoading();
        activity.showMessage("Image Saved Successfully");
        activity.photoEditorView.getSource().setImageURI(Uri.fromFile(new File(filePath)));
        activity.hasUnsavedChanges = false;
        // When showInterstitialAd returns true, the switch to the share screen waits for the ad's
        // listener; otherwise it happens here.
        if (MyApplication.getInstance().showInterstitialAd()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new ShareAfterAdListener(this));
        } else {
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("BitmapShape", "bitmap");
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        activity.hideLoading();
        activity.saveState.set(false);
        Log.e("---vvh---", "onFailure: " + exception);
        activity.showMessage("Failed to save Image");
    }
}
