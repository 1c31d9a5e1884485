/*
 * Shows a bottom sheet with a three-column grid of sticker drawables and hands a chosen sticker to
 * the StickerListener set through setStickerListener. setupDialog builds the sheet: it inflates
 * the layout into the dialog, attaches StickerSheetCallback to the sheet's BottomSheetBehavior and
 * makes the sheet's parent transparent. Each row view's click is handled by a StickerClickListener
 * that is given its holder and the adapter.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class StickerDialogFragment extends BottomSheetDialogFragment {
    /**
     * Stays null unless setStickerListener is called.
     */
    StickerListener stickerListener;

    /**
     * Built with this fragment when the fragment is created, and added to the sheet's behaviour in
     * setupDialog.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new StickerSheetCallback(this);

    @Override 
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override 
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(requireContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(view);
        // The behaviour sits on the parent that the dialog wraps around the content, so this
        // lookup only works after setContentView; a parent without BottomSheetBehavior gets no
        // callback.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(this.bottomSheetCallback);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvEmoji);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new StickerAdapter());
    }

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    public interface StickerListener {
        void onStickerSelected(Bitmap bitmap);
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

        /**
         * Gives StickerClickListener a path back to this fragment's stickerListener.
         */
        final StickerDialogFragment sheet = StickerDialogFragment.this;

        @Override
        public int getItemCount() {
            // stickerIds is an instance field set during construction, so declaring it below this
            // method changes nothing.
            return this.stickerIds.length;
        }

        /**
         * Position n in the grid shows stickerIds[n], so this order is the grid order; the array
         * has 91 entries.
         */
        int[] stickerIds = {R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10, R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15, R.drawable.a16, R.drawable.a17, R.drawable.a18, R.drawable.a19, R.drawable.a20, R.drawable.a21, R.drawable.a22, R.drawable.a23, R.drawable.a24, R.drawable.a25, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24, R.drawable.b25, R.drawable.b_1, R.drawable.b_2, R.drawable.b_3, R.drawable.b_4, R.drawable.b_5, R.drawable.b_6, R.drawable.b_7, R.drawable.b_8, R.drawable.b_9, R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5, R.drawable.d6, R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.e4, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.aa, R.drawable.bb};

        @Override 
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sticker, viewGroup, false));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;

            ViewHolder(View view) {
                super(view);
                this.stickerImage = (ImageView) view.findViewById(R.id.imgSticker);
                // One click listener per holder, made when the row view is created, so rebinding
                // the holder to another position keeps the same listener.
                view.setOnClickListener(new StickerClickListener(this, StickerAdapter.this));
            }
        }

        @Override 
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.stickerImage.setImageResource(this.stickerIds[position]);
        }
    }
}
