/*
 * Handles the text editor dialog's apply tap: it hides the keyboard and dismisses the dialog
 * first, then passes the typed text and the dialog's current colour to the dialog's listener.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.text.TextUtils;
import android.view.View;

class ApplyTextClickListener implements View.OnClickListener {
    final TextEditorDialog owner;

    ApplyTextClickListener(TextEditorDialog owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        owner.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        owner.dismiss();
        String text = owner.textInput.getText().toString();
        // Empty text or no listener sends nothing.
        if (!TextUtils.isEmpty(text) && owner.textEditorListener != null) {
            owner.textEditorListener.onTextEntered(text, owner.colorCode);
        }
    }
}
