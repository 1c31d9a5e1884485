/*
 * Switches the shape category when a category button is tapped. It writes the choice into
 * ShapeBlurActivity's shared static state and then refreshes both the shapes list and the category
 * strip.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShapeBlurActivity;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(CategoryAdapter categoryAdapter, int i) {
        this.adapter = categoryAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The selected category is stored as 1 - position.
        ShapeBlurActivity.selectedCategory = 1 - this.position;
        ShapeBlurActivity.imageView.categoryIndex = ShapeBlurActivity.selectedCategory;
        ShapeBlurActivity.shapeAdapter.notifyDataSetChanged();
        // Jumps to the last shape of the new category. The shape adapter reads selectedCategory,
        // so after the data-changed call its count is the new category's.
        ShapeBlurActivity.shapesRecycler.scrollToPosition(ShapeBlurActivity.shapeDrawables[ShapeBlurActivity.selectedCategory].length - 1);
        // -1 matches no row, so no shape in the new list shows the hover frame or counts as a
        // repeat tap.
        ShapeBlurActivity.imageView.shapeIndex = -1;
        this.adapter.notifyDataSetChanged();
    }
}
