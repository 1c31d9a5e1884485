/*
 * Feeds color swatches into a RecyclerView and reports the color of a tapped swatch to one
 * registered listener. The colors come from the caller or from twelve resource colors, and each
 * row just paints its colorView with the color at its position. Taps go through
 * ColorViewClickListener, which reads the adapter's colors and listener fields at tap time, so
 * setColorPickerListener may be called before or after the list is shown.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Color ints in display order. ColorViewClickListener also reads this list directly, so the
     * value at index i is what a tap on row i reports.
     */
    List<Integer> colors;
    private Context context;
    OnColorPickerClickListener listener;

    /**
     * Uses the twelve colors from getDefaultColors, resolved against this context.
     */
    ColorPickerAdapter(Context context) {
        this(context, getDefaultColors(context));
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    ColorPickerAdapter(Context context, List<Integer> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.colors = list;
    }

    /**
     * Builds a new mutable list on every call by resolving each color resource to its int for the
     * given context. The order here is the swatch order, from blue first to yellow-green last.
     */
    public static List<Integer> getDefaultColors(Context context) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(ContextCompat.getColor(context, R.color.blue_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.brown_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.green_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.orange_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.red_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.black));
        arrayList.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.violet_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.white));
        arrayList.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
        arrayList.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));
        return arrayList;
    }

    @Override
    public ColorPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(this.inflater.inflate(R.layout.color_picker_item_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Sets a flat background color; with the default list, position 5 paints black.
        viewHolder.colorView.setBackgroundColor(this.colors.get(i));
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    public void setColorPickerListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.listener = onColorPickerClickListener;
    }

    /**
     * Receives the color value itself, not the row position.
     */
    public interface OnColorPickerClickListener {
        void onColorPicked(int i);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View colorView;

        public ViewHolder(View view) {
            super(view);
            this.colorView = view.findViewById(R.id.color_picker_view);
            view.setOnClickListener(new ColorViewClickListener(this, ColorPickerAdapter.this));
        }
    }
}
