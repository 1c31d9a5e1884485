/*
 * Fills the shape strip for the category chosen in ShapeBlurActivity, reading thumbnails and
 * counts from that activity's static arrays indexed by selectedCategory. Each button gets a
 * ShapeClickListener for its position. The shape the image view has applied is shown with a hover
 * frame layered on top. Because selectedCategory is read again on every bind and count, a
 * notifyDataSetChanged call is what brings the list up to date after a category change.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShapeBlurActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.view.TouchImageView2;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ItemHolder> {
    Context context;
    RecyclerView recyclerView;

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageButton image;

        public ItemHolder(View view) {
            super(view);
            this.image = (ImageButton) view.findViewById(R.id.shapeItem);
        }
    }

    public ShapeAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int i) {
        Glide.with(this.context).load(ShapeBlurActivity.shapeThumbs[ShapeBlurActivity.selectedCategory][i]).apply(new RequestOptions().centerCrop()).into(itemHolder.image);
        itemHolder.image.setOnClickListener(new ShapeClickListener(this, i));
        TouchImageView2 touchImageView2 = ShapeBlurActivity.imageView;
        // Overlay a hover frame on the currently selected shape.
        if (touchImageView2.hasShape && touchImageView2.shapeIndex == i) {
            Resources resources = this.context.getResources();
            // Builds a two-layer drawable with the thumbnail at the bottom and the hover1 frame
            // above it, both taken straight from resources.
            itemHolder.image.setImageDrawable(new LayerDrawable(new Drawable[]{ResourcesCompat.getDrawable(resources, ShapeBlurActivity.shapeThumbs[ShapeBlurActivity.selectedCategory][i], null), ResourcesCompat.getDrawable(resources, R.drawable.hover1, null)}));
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.shape_blur_shape_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The count comes from shapeDrawables while binding reads shapeThumbs, so each category
        // needs at least as many shapeThumbs entries as shapeDrawables entries.
        return ShapeBlurActivity.shapeDrawables[ShapeBlurActivity.selectedCategory].length;
    }
}
