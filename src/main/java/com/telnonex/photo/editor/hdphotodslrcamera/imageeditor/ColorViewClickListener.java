/*
 * Reports a tapped swatch's color to the adapter's listener, or does nothing when none is set.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.view.View;

class ColorViewClickListener implements View.OnClickListener {

    final ColorPickerAdapter.ViewHolder holder;
    final ColorPickerAdapter adapter;

    ColorViewClickListener(ColorPickerAdapter.ViewHolder holder, ColorPickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The position is read at tap time, so the color matches the row's current place in
            // the list.
            adapter.listener.onColorPicked(adapter.colors.get(holder.getAdapterPosition()));
        }
    }
}
