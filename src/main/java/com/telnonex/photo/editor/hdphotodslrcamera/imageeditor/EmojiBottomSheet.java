/*
 * Shows emojis from the photo editor library in a five-column grid inside a bottom sheet and hands
 * the chosen one to an EmojiListener. setupDialog inflates the layout, hooks
 * BottomSheetHideCallback into the sheet's behavior and fills the grid with EmojiAdapter. A tap
 * goes to EmojiClickListener, which reads emojiListener and the adapter's list at tap time,
 * delivers the emoji and dismisses the sheet. Hiding the sheet by swiping dismisses it too.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class EmojiBottomSheet extends BottomSheetDialogFragment {

    /**
     * Read on each tap, so it may be set any time before a pick; while it is null, picks are not
     * delivered.
     */
    EmojiListener emojiListener;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetHideCallback(this);

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(requireContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(view);
        // The parent exists only after setContentView, and its CoordinatorLayout params carry the
        // behavior that drags and hides the sheet.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        // Without this registration, a swipe that hides the sheet would never reach the dismiss
        // call in BottomSheetHideCallback.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        RecyclerView recyclerView = view.findViewById(R.id.rvEmoji);
        // Five columns: item 7 lands in row 2, column 3, which is 0-based row 1, column 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recyclerView.setAdapter(new EmojiAdapter());
    }

    public void setEmojiListener(EmojiListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    public interface EmojiListener {
        void onEmojiSelected(String emoji);
    }

    public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {

        final EmojiBottomSheet sheet = EmojiBottomSheet.this;
        /**
         * Fetched once when the adapter is built, using getActivity(). Its indexes are the
         * positions that get bound and clicked.
         */
        ArrayList<String> emojis = ja.burhanrashid52.photoeditor.PhotoEditorEmojis.getEmojis(getActivity());

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView emojiText;

            ViewHolder(View view) {
                super(view);
                emojiText = (TextView) view.findViewById(R.id.txtEmoji);
                Log.e("---vvh---", "Emoji List : " + emojis);
                view.setOnClickListener(new EmojiClickListener(this, EmojiAdapter.this));
            }
        }

        EmojiAdapter() {
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.emojiText.setText(emojis.get(i));
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_emoji, viewGroup, false));
        }
    }
}
