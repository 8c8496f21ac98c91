/*
 * Per-row holder around an item view. It caches findViewById results by ID and offers setters for
 * text, colors, visibility, backgrounds and images, each returning this so that calls in
 * onBindViewHolder can be chained. Network images go through ImageLoader with the shared
 * ImageOptions and fall back to a default bitmap when the display call throws.
 */
package com.dalvario.base;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolder {
    /**
     * Lookup cache keyed by view ID; a failed lookup stores null, so that ID is searched again on
     * the next call.
     */
    SparseArray<View> views = new SparseArray<>();
    private View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The first call per ID searches itemView; later calls return the cached view. The cast is
     * unchecked, so a wrong V type fails at the caller.
     */
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setEmoticonText(@IdRes int viewId, String s, TextView.BufferType bufferType) {
        EmoticonsTextView et = getView(viewId);
        et.setText(s, TextView.BufferType.SPANNABLE);
        return this;
    }

    public ViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        // Null text and text that TextUtil.isEmpty reports as empty both clear the view to "".
        if (text == null) {
            tv.setText("");
        } else if (!TextUtil.isEmpty(text)) {
            tv.setText(text);
        } else {
            tv.setText("");
        }
        return this;
    }

    public ViewHolder setTextSize(@IdRes int viewId, int size) {
        TextView tv = getView(viewId);
        // setTextSize(int) uses TextView's default unit, scaled pixels.
        tv.setTextSize(size);
        return this;
    }

    public ViewHolder setTextColor(@IdRes int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundColor(@IdRes int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setVisibility(@IdRes int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setBackgroundResource(@IdRes int viewId,
                                            int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setImageResource(@IdRes int viewId, int resId) {
        ImageView iv = getView(viewId);
        // The drawable is loaded through the application's resources rather than the row view's
        // context.
        iv.setImageDrawable(BaseApp.getInstance().getResources().getDrawable(resId));
        return this;
    }

    // 加载失败时显示默认图
    public ViewHolder setImageUrl(@IdRes int viewId, String url) {
        ImageView iv = getView(viewId);
        // Only an exception or out-of-memory error thrown by the display call itself shows the
        // default post photo; failures during the asynchronous load are left to the display
        // options and the listener.
        try {
            ImageLoader.getInstance().displayImage(url, iv,
                    ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                    ImageOptions.getPostPhotoLoader().getListener());
        } catch (Exception e) {
            iv.setImageBitmap(AvatarDefaults.getPostPhoto(BaseApp.getInstance()));
        } catch (OutOfMemoryError e) {
            iv.setImageBitmap(AvatarDefaults.getPostPhoto(BaseApp.getInstance()));
        }
        return this;
    }

    public ViewHolder setImageBitmap(@IdRes int viewId, int resId, int type) {
        ImageView im = getView(viewId);
        switch (type) {
            case 0:
                im.setImageBitmap(ImageUtils.decodeRawResourceLowRes(BaseApp.getInstance(), resId));
                break;
            default:
                im.setImageBitmap(ImageUtils.decodeRawResourceLowRes(BaseApp.getInstance(), resId));
                break;
        }
        return this;
    }

    public ViewHolder setImageUrl(@IdRes int viewId, String url, int type) {
        ImageView iv = getView(viewId);
        try {
            // type selects both the loader options and, on failure, the default avatar, so one
            // value has to suit both.
            ImageLoader.getInstance().displayImage(url, iv,
                    ImageOptions.getResourceLoader(type).getDisplayOptions(),
                    ImageOptions.getResourceLoader(type).getListener());
        } catch (Exception e) {
            iv.setImageBitmap(AvatarDefaults.getDefaultAvatar(BaseApp.getInstance(), type));
        } catch (OutOfMemoryError e) {
            iv.setImageBitmap(AvatarDefaults.getDefaultAvatar(BaseApp.getInstance(), type));
        }
        return this;
    }

    public ViewHolder setRank(@IdRes int viewId, int rank) {
        View rk = getView(viewId);
        // A view that is not a RankGroup is left unchanged, and the holder is still returned for
        // chaining.
        if (rk instanceof RankGroup) {
            ((RankGroup) rk).setRank(rank);
        }
        return this;
    }

}
