// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary.MNImageBrowser); not the library.
// Shows the images in a dialog with a ViewPager2, one page per image loaded through the ImageEngine;
// a tap on an image closes it.
package com.maning.imagebrowserlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;
import java.util.List;

public class MNImageBrowser {
    private final Context mContext;
    private ImageEngine mEngine;
    private boolean mIndicatorHide, mFullScreen;
    private int mPosition;
    private List<?> mImages = new ArrayList<>();

    private MNImageBrowser(Context context) {
        mContext = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setImageEngine(ImageEngine engine) {
        mEngine = engine;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean hide) {
        mIndicatorHide = hide;
        return this;
    }

    public MNImageBrowser setCurrentPosition(int position) {
        mPosition = position;
        return this;
    }

    public MNImageBrowser setImageList(List<?> images) {
        mImages = images != null ? images : new ArrayList<>();
        return this;
    }

    /** The dialog keeps the orientation of the activity below it. */
    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        // The type argument is ignored in this stub, which leaves the orientation unchanged,
        // unlike the MNImageBrowser library, which applies the requested orientation when it shows
        // the images.
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    public void show() {
        if (mContext == null || mImages.isEmpty()) return;
        Dialog dialog = new Dialog(mContext, mFullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(mContext);
        ViewPager2 pager = new ViewPager2(mContext);
        TextView indicator = new TextView(mContext);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(mIndicatorHide ? View.GONE : View.VISIBLE);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView iv = new ImageView(mContext);
                iv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> dialog.dismiss());
                return new RecyclerView.ViewHolder(iv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (mEngine != null) {
                    mEngine.loadImage(mContext, String.valueOf(mImages.get(position)), (ImageView) holder.itemView, null, null);
                }
            }

            @Override
            public int getItemCount() {
                return mImages.size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + mImages.size());
            }
        });
        int start = Math.max(0, Math.min(mPosition, mImages.size() - 1));
        indicator.setText((start + 1) + "/" + mImages.size());
        pager.setCurrentItem(start, false);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (30 * mContext.getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        dialog.setContentView(root);
        dialog.show();
    }
}
