/*
 * Lists saved creations, one row per path in paths, showing the image, its file name and a
 * readable size. Each row's four controls get small listener objects that carry the bound position
 * back to the OnrvgalleyItemClick callbacks supplied by the owner, so share, set-as, delete and
 * open are all handled outside the adapter. Opening goes through an interstitial first when one
 * can be shown, and refreshAd replaces a spent interstitial afterwards.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.InterstitialReloadListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {
    /**
     * These are byte counts for one mebibyte (1024 × 1024) and one kibibyte, and formatSize
     * divides by them.
     */
    private static long mebibyteSize = 1048576L;
    private static long kibibyteSize = 1024L;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as 1.5 and 2.00 prints
     * as 2.
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");
    Context context;
    ArrayList<String> items = new ArrayList<>();
    /**
     * Receives every row action. The listener classes in this package read it through this field.
     */
    OnrvgalleyItemClick listener;
    /**
     * Supplies both the row count and each row's image and file. The field holds the caller's list
     * by reference.
     */
    ArrayList<String> paths;
    SparseBooleanArray selectedItems;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        TextView imgName;
        TextView imgSize;
        ImageView setAsButton;
        ImageView shareButton;
        ImageView thumbnail;

        public ViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_creationimage);
            this.shareButton = (ImageView) view.findViewById(R.id.imgShare);
            this.deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            this.setAsButton = (ImageView) view.findViewById(R.id.imgSetAS);
            this.imgSize = (TextView) view.findViewById(R.id.img_size);
            this.imgName = (TextView) view.findViewById(R.id.txtTitle);
        }
    }

    /**
     * Each row callback is given the adapter position of the row that was tapped.
     */
    public interface OnrvgalleyItemClick {
        void share(int i);

        void setAs(int i);

        void delete(int i);

        void select(int i);
    }

    public MyCreationAdapter(Context context, OnrvgalleyItemClick listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        this.selectedItems = new SparseBooleanArray(this.items.size());
    }

    // Recreates the interstitial when the current one is no longer loaded.
    final void refreshAd() {
        if (!MyApplication.getInstance().interstitialAd.isAdLoaded()) {
            MyApplication.getInstance().interstitialAd.setAdListener(null);
            MyApplication.getInstance().interstitialAd = null;
            MyApplication.getInstance().loadInterstitialAd();
            // This relies on loadInterstitialAd having assigned a new interstitialAd.
            MyApplication.getInstance().interstitialAd.setAdListener(new InterstitialReloadListener());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        // The image is loaded straight from the path parsed as a URI, on the thread that binds the
        // row.
        viewHolder.thumbnail.setImageURI(Uri.parse(this.paths.get(i)));
        // Listeners are rebuilt on every bind, so the position they capture matches the row now
        // being shown.
        viewHolder.thumbnail.setOnClickListener(new AdGatedClickListener(this, i));
        viewHolder.shareButton.setOnClickListener(new ShareClickListener(this, i));
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));
        viewHolder.setAsButton.setOnClickListener(new SetAsClickListener(this, i));
        viewHolder.imgName.setText("Name  :  " + new File(this.paths.get(i)).getName());
        // formatSize throws unless the path is an existing regular file, so every path must point
        // to one when its row binds.
        viewHolder.imgSize.setText("Size  :  " + formatSize(new File(this.paths.get(i))));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_mycreation_item, viewGroup, false));
    }

    /**
     * Picks the largest unit the length strictly exceeds. For example, 1536 bytes is over 1024 but
     * not over 1048576, so it gives 1536 / 1024 = "1.5 KiB". Exactly 1024 bytes stays "1024 B".
     */
    public String formatSize(File file) {
        if (file.isFile()) {
            double length = file.length();
            return length > mebibyteSize ? sizeFormat.format(length / mebibyteSize) + " MiB" : length > kibibyteSize ? sizeFormat.format(length / kibibyteSize) + " KiB" : sizeFormat.format(length) + " B";
        }
        // Directories and missing paths end up here.
        throw new IllegalArgumentException("Expected a file");
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }
}
