/*
 * Dialog button handler for the blur screen: it closes the dialog, starts the activity's
 * BlurUpdater task and puts the toolbar and bottom bar back to their default colours.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.DialogInterface;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

class ApplyBlurDialogListener implements DialogInterface.OnClickListener {
    final MainActivity_blur activity;

    ApplyBlurDialogListener(MainActivity_blur _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // BlurUpdater is an inner class of the activity, so it has to be created through the
        // activity instance.
        activity.new BlurUpdater().execute();
        activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        activity.bottomBar.setBackgroundColor(activity.defaultBackground);
    }
}
