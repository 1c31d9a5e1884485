/*
 * Fills the shape-category strip of ShapeBlurActivity from that activity's static icon arrays,
 * with one button for each entry in categoryIcons. Each bound button gets a CategoryClickListener
 * for its position. The row whose category matches the image view's categoryIndex shows the
 * selected icon instead of the plain one.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShapeBlurActivity;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemHolder> {
    Context context;
    RecyclerView recyclerView;

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageButton image;

        public ItemHolder(View view) {
            super(view);
            this.image = (ImageButton) view.findViewById(R.id.categoryItem);
        }
    }

    public CategoryAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int i) {
        Glide.with(this.context).load(ShapeBlurActivity.categoryIcons[i]).apply(new RequestOptions().centerCrop()).into(itemHolder.image);
        itemHolder.image.setOnClickListener(new CategoryClickListener(this, i));
        // Rows map to categories in reverse: with two categories, row 0 is category 1 and row 1 is
        // category 0, matching the 1 - position that CategoryClickListener stores. The plain icon
        // is requested first and then replaced here for the selected row.
        if (ShapeBlurActivity.imageView.categoryIndex == 1 - i) {
            Glide.with(this.context).load(ShapeBlurActivity.categoryIconsSelected[i]).apply(new RequestOptions().centerCrop()).into(itemHolder.image);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        return new ItemHolder(((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.shape_blur_category_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The count follows categoryIcons, so categoryIconsSelected must have at least as many
        // entries for the index on the line above.
        return ShapeBlurActivity.categoryIcons.length;
    }
}
