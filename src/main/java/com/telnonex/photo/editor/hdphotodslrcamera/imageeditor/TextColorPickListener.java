/*
 * Stores the picked colour on the text editor dialog, where the apply tap later reads it, and
 * recolours the typed text at once.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

class TextColorPickListener implements ColorPickerAdapter.OnColorPickerClickListener {
    final TextEditorDialog owner;

    TextColorPickListener(TextEditorDialog owner) {
        this.owner = owner;
    }

    @Override 
    public void onColorPicked(int colorCode) {
        owner.colorCode = colorCode;
        owner.textInput.setTextColor(colorCode);
    }
}
