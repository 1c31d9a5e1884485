/*
 * Receives text and a color from TextEditorDialog, adds them as a new text item through
 * photoEditor.addText, then sets the tool label to the text label.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

class TextEditorCallback implements TextEditorDialog.TextEditor {

    final EditImageActivity activity;

    TextEditorCallback(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEntered(String text, int colorCode) {
        this.activity.photoEditor.addText(text, colorCode);
        this.activity.toolLabel.setText(R.string.label_text);
    }
}
