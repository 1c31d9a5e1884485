/*
 * Ends the exit screen together with every activity below it in the task that shares its affinity.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

class ExitFinishRunnable implements Runnable {
    final ExitActivity activity;
    
    ExitFinishRunnable(ExitActivity exitActivity) {
        activity = exitActivity;
    }
    
    @Override
    public void run() {
        activity.finish();
        activity.finishAffinity();
    }
}
