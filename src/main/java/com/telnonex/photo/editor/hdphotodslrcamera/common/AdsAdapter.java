/*
 * Shows a list of promoted apps in a RecyclerView, one row per entry in the ads list. Each row
 * shows its name at once and keeps its image container hidden until Picasso has loaded the image.
 * A tap on the image opens the app's store link. All rows share one static image width. The first
 * row bound measures it through a global layout listener, and every later row reuses it through
 * bindImageSize.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list. getItemCount and the click
     * listeners read that same list.
     */
    List<AdsModel> ads = new ArrayList<>();
    Context context;
    /**
     * Static, so the width measured once is reused by every adapter instance. It stays zero until
     * the first row has been laid out.
     */
    public static int imageWidth;

    public AdsAdapter(Context context, List<AdsModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Rows are never recycled, so each bind works on a fresh holder. This keeps the listeners
        // and the visibility changes from one row off any other row.
        viewHolder.setIsRecyclable(false);
        viewHolder.adImageContainer.setVisibility(View.INVISIBLE);

        viewHolder.appNameText.setText(ads.get(i).getName());

        // Add ad image layout listener to set dynamic height for ad image
        if (imageWidth == 0) {
            // While the width is still zero, sizing waits for this row's first layout pass. That
            // pass then stores the width and sizes the row.
            viewHolder.adImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdViewHolderLayoutListener(this, viewHolder));
        }
        else {
            bindImageSize(viewHolder);
        }

        // The callback reveals the image container and hides the spinner once the load succeeds.
        Picasso.with(context).load(ads.get(i).getImgurl()).into(viewHolder.adImage, new AdAdapterImageLoadCallback(this, viewHolder));
        viewHolder.adImage.setOnClickListener(new AdItemClickListener(this, i));

    }

    @Override
    public AdsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.splash_row_ad_data, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }


    /**
     * Makes the image container a square imageWidth on each side. The corner badge is a 90:87 box
     * scaled to the width. For example, with imageWidth 360 the badge width is 360/3.6 = 100 and
     * its height is (int)(100 × 90 / 87) = 103.
     */
    void bindImageSize(ViewHolder holder) {
        holder.adImageContainer.getLayoutParams().height = imageWidth;
        holder.adImageContainer.getLayoutParams().width = imageWidth;

        holder.cornerBadge.getLayoutParams().height = (int) ((imageWidth / 3.6) * 90 / 87);
        holder.cornerBadge.getLayoutParams().width = (int) (imageWidth / 3.6);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage, cornerBadge;
        TextView appNameText;
        ProgressBar progressBar;
        LinearLayout mainLayout;
        RelativeLayout adImageContainer, adImageLayout;

        public ViewHolder(View view) {
            super(view);

            adImage = view.findViewById(R.id.iv_ad_image);
            adImageContainer = view.findViewById(R.id.fl_ad_image);
            cornerBadge = view.findViewById(R.id.iv_corner_ad);
            progressBar = view.findViewById(R.id.progressBar);
            appNameText = view.findViewById(R.id.tv_app_name);
            mainLayout = view.findViewById(R.id.sfl_main);
            adImageLayout = view.findViewById(R.id.rll_ad_image);
        }
    }
}
