package com.dalvario.widget.srecyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * SRecyclerView 的通用 ViewHolder：按 id 缓存子控件，并提供链式的常用设置方法。
 */
public class SRVHolder extends RecyclerView.ViewHolder {

    private static final int ROUND_RADIUS_DP = 4;
    /**
     * Static: built once on first use and shared by every holder, with the density of that first
     * holder's resources.
     */
    private static DisplayImageOptions roundOptions;

    private final SparseArray<View> views = new SparseArray<View>();

    public SRVHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        // A lookup that finds nothing caches null, so the next call searches again.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ImageView getImageView(int viewId) {
        // Throws ClassCastException if the view with this id is not an ImageView.
        return (ImageView) getView(viewId);
    }

    public SRVHolder setTextView(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public SRVHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public SRVHolder setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
        return this;
    }

    public SRVHolder setImageUrl(int viewId, String url) {
        // Uses ImageLoader's default display options, so no rounding is applied.
        ImageLoader.getInstance().displayImage(url, getImageView(viewId));
        return this;
    }

    /**
     * 圆角（4dp）显示网络图片。
     */
    public SRVHolder setRoundImageUrl(int viewId, String url) {
        if (roundOptions == null) {
            // 4 dp, which is 8 px at density 2.
            int radius = (int) (ROUND_RADIUS_DP * itemView.getResources().getDisplayMetrics().density);
            roundOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(radius))
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, getImageView(viewId), roundOptions);
        return this;
    }
}
