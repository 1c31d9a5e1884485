/*
 * Clears HomeScreenActivity's backPressedOnce flag each time it runs; whoever schedules it decides
 * when.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

class ClearFlagRunnable implements Runnable {

    final HomeScreenActivity activity;

    ClearFlagRunnable(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}
