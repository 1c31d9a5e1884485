/*
 * Gallery of saved creations: onCreate clears the static creationPaths list, refills it from the
 * save folder and binds it to a two-column grid, or shows an empty-state layout when nothing
 * qualifies. Its OnrvgalleyItemClick methods each take an index into creationPaths to share, set
 * as wallpaper, confirm deletion of, or zoom that image, and DeleteImageListener edits the same
 * list. A banner ad is shown and destroyed with the screen, and the app-wide interstitial is
 * reloaded on resume when not loaded.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photo.editor.hdphotodslrcamera.MyApplication;
import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.shape.MyCreationAdapter;
import com.telnonex.photo.editor.hdphotodslrcamera.util.ZoomTouchListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements MyCreationAdapter.OnrvgalleyItemClick {

    private AdView bannerAd;
    ImageView backButton;
    /**
     * Static so listeners reach it without a reference; it outlives the activity, and onCreate
     * clears it before each reload so entries are not doubled.
     */
    public static ArrayList<String> creationPaths = new ArrayList<>();
    MyCreationAdapter adapter;
    LinearLayout createVideoLayout;
    LinearLayout emptyLayout;
    RecyclerView recyclerView;
    private ImageView zoomImage;

    /**
     * Adds paths from one folder only, with no subfolders, skipping files of 1024 bytes or less
     * and keeping names that contain .jpg, .png or .jpeg anywhere, not only at the end. The list
     * is then sorted by full path and reversed, so names that sort later come first whatever order
     * the loop used.
     */
    private void loadImages(File file) {
        File[] listFile = file.listFiles();
        // listFiles gives null for a missing or unreadable folder, leaving the list empty.
        if (listFile != null) {
            for (int i = listFile.length - 1; i >= 0; i--) {
                String imagePath = listFile[i].toString();
                File file1 = new File(imagePath);
                Log.d(file1.length() + "", file1.length() + "");
                if (file1.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file1.toString().contains(".jpg") || file1.toString().contains(".png") || file1.toString().contains(".jpeg")) {
                    creationPaths.add(imagePath);
                }
                System.out.println(imagePath);
            }
            Collections.sort(creationPaths);
            Collections.reverse(creationPaths);
        } else {
            System.out.println("Empty Folder");
        }
    }

    private String getSavePath() {
        try {
            return Environment.getExternalStorageDirectory() + File.separator + "DSLR Camera & Effect";
        } catch (Exception ex) {
            return Environment.getExternalStorageDirectory() + File.separator + "DSLR Camera & Effect";
        }
    }

    @Override
    public void share(int i) {
        Intent shareintent = new Intent("android.intent.action.SEND");
        shareintent.setType("image/*");
        shareintent.putExtra("android.intent.extra.TEXT", (new StringBuilder()).append(getResources().getString(R.string.app_name)).append(" Create By : https://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
        shareintent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(creationPaths.get(i))));
        startActivity(Intent.createChooser(shareintent, "Share Image using"));
    }

    @Override
    public void setAs(int i) {
        setWallpaper("Potrait Mode Camera", creationPaths.get(i));
    }

    @Override
    public void delete(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new DeleteImageListener(this, i));
        builder.setNegativeButton("NO", new CancelDialogListener(this));
        builder.show();
    }

    @Override
    public void select(int i) {
        Dialog zoomDialog = new Dialog(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        zoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, which follows below.
        zoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoomDialog.cancel();
        zoomDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        zoomDialog.setContentView(R.layout.ad_creationzoom);
        zoomDialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        zoomImage = zoomDialog.findViewById(R.id.iv_creationzoom);
        zoomImage.setImageURI(Uri.parse(creationPaths.get(i)));
        zoomImage.setOnTouchListener(new ZoomTouchListener());
        zoomDialog.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features and flags are set before super.onCreate and setContentView, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.ad_activity_my_creation);
        bannerAd = new AdView(MyCreationActivity.this, MyCreationActivity.this.getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new FinishClickListener(this));

        emptyLayout = findViewById(R.id.llnewvid);
        createVideoLayout = findViewById(R.id.createnewvideo);
        creationPaths.clear();
        loadImages(new File(getSavePath() + "/"));
        recyclerView = findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MyCreationAdapter(MyCreationActivity.this, MyCreationActivity.this, creationPaths);
        recyclerView.setAdapter(adapter);
        // Chooses between the empty-state layout and the grid from the freshly loaded list.
        if (creationPaths.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        createVideoLayout.setOnClickListener(new HomeClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!MyApplication.getInstance().isInterstitialLoaded()) {
            MyApplication.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Decodes the file at full size, sets it as the system wallpaper, and suggests half the
     * display size as desired dimensions; an IOException is only logged, so no toast appears then.
     */
    private void setWallpaper(String title, String path) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            wallpaperManager.setBitmap(BitmapFactory.decodeFile(path, options));
            wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
