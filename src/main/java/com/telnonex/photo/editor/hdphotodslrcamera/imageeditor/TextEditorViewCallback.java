/*
 * Applies the dialog's text and color through photoEditor.editText to the view captured at
 * construction, rather than adding a new item as TextEditorCallback does, then sets the tool
 * label.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

class TextEditorViewCallback implements TextEditorDialog.TextEditor {

    final EditImageActivity activity;
    final View view;

    TextEditorViewCallback(EditImageActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTextEntered(String text, int colorCode) {
        this.activity.photoEditor.editText(this.view, text, colorCode);
        this.activity.toolLabel.setText(R.string.label_text);
    }
}
