package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.util.Log;
import android.view.View;

class EmojiClickListener implements View.OnClickListener {

    final EmojiBottomSheet.EmojiAdapter.ViewHolder holder;
    final EmojiBottomSheet.EmojiAdapter adapter;

    EmojiClickListener(EmojiBottomSheet.EmojiAdapter.ViewHolder holder, EmojiBottomSheet.EmojiAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A missing listener skips only the delivery; the log line and dismiss() still run, so the
        // sheet reacts the same either way.
        if (adapter.sheet.emojiListener != null) {
            EmojiBottomSheet.EmojiListener listener = adapter.sheet.emojiListener;
            listener.onEmojiSelected(adapter.emojis.get(holder.getLayoutPosition()));
        }

        Log.e("---vvh---", "get Emoji : " + adapter.emojis.get(holder.getLayoutPosition()));
        adapter.sheet.dismiss();
    }
}
