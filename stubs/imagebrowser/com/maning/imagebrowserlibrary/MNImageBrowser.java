// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary): shows the given images in a plain
// full-screen Dialog with a ViewPager of ImageViews, opened at the current position; a tap closes it.
// Images load through the given ImageEngine, or Glide when none is set. Full-screen mode is always on;
// pull-down gesture and open/exit animations are accepted and not used.
package com.maning.imagebrowserlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MNImageBrowser {

    private final Context context;
    private ImageEngine imageEngine;
    private List<String> imageList = new ArrayList<>();
    private int currentPosition;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreen) {
        return this;
    }

    public MNImageBrowser setOpenPullDownGestureEffect(boolean open) {
        return this;
    }

    public MNImageBrowser setActivityOpenAnime(int animRes) {
        return this;
    }

    public MNImageBrowser setActivityExitAnime(int animRes) {
        return this;
    }

    public MNImageBrowser setCurrentPosition(int position) {
        this.currentPosition = position;
        return this;
    }

    /** Opens the browser; view is the tapped view (not needed here). */
    public void show(View view) {
        // The library starts its own browser Activity. This Dialog opens over the caller instead,
        // so the caller is not paused or stopped while it shows.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View v, @NonNull Object o) {
                return v == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                String url = imageList.get(position);
                if (imageEngine != null) imageEngine.loadImage(context, url, imageView);
                else Glide.with(context).load(url).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(currentPosition);
        dialog.setContentView(pager);
        dialog.show();
    }
}
