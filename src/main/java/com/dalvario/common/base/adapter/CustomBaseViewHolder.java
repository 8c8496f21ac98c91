/*
 * Wraps one inflated row and caches its child views by id in a SparseArray, so each id is normally
 * searched with findViewById only once. Each setter looks up a child through getView, applies a
 * single change and returns this, so calls can be chained inside onBindViewHolder. setImageUrl
 * keeps the requested URL in the ImageView's tag so that it skips a load already started for that
 * view.
 */
package com.dalvario.common.base.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.common.R;
import com.dalvario.common.base.application.CommonApplication;
import com.dalvario.common.utils.ImageLoadUtils;
import com.dalvario.common.utils.TextUtil;

public class CustomBaseViewHolder {
    SparseArray<View> views;
    private View viewIten;

    public CustomBaseViewHolder(View view) {
        views = new SparseArray<>();
        this.viewIten = view;
    }


    /**
     * The cast to V is unchecked, so a wrong type shows up only at the call site. An id that is
     * absent from the row caches null, and the search then repeats on the next call.
     */
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = viewIten.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }


    public CustomBaseViewHolder setText(@IdRes int viewId, CharSequence s) {
        TextView view = getView(viewId);
        // Null and empty text both clear the view, so a recycled row never keeps an earlier item's
        // text.
        if (s == null) {
             view.setText("");
        } else if (!TextUtil.isEmpty(s)) {
            view.setText(s);
        } else {
            view.setText("");
        }
        return this;
    }

    public String getText(@IdRes int viewId) {
        return ((TextView) getView(viewId)).getText().toString();
    }


    public CustomBaseViewHolder setImageUrl(ImageView image, String url) {
        if (!TextUtil.isEmpty(url)) {
            // A URL equal to the tag means this view has already requested that image, so a reused
            // row showing the same item does not start a second load.
            if (!url.equals(image.getTag())) {
                image.setTag(null);
                ImageLoadUtils.init().setImageView(image).setUrl(url).loadUrl();
                image.setTag(url);
            }
        } else {
            // A null or empty URL shows the common_color_7f7f7f color resource as a placeholder
            // instead of loading anything.
            image.setImageResource(R.color.common_color_7f7f7f);
        }
        return this;
    }

    public CustomBaseViewHolder setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        return setImageUrl(view, url);
    }

    public CustomBaseViewHolder setTextSize(@IdRes int viewId, int sizeValue) {
        TextView view = getView(viewId);
        // The single-argument TextView.setTextSize interprets the value in scaled pixels.
        view.setTextSize(sizeValue);
        return this;
    }

    public CustomBaseViewHolder setTextColor(@IdRes int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public CustomBaseViewHolder setBackgroundColor(@IdRes int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CustomBaseViewHolder setVisibility(@IdRes int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public CustomBaseViewHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public CustomBaseViewHolder setImageDrawable(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        // Resolves the drawable through the application held by CommonApplication, so
        // initApplication must already have run.
        view.setImageDrawable(CommonApplication.getInstance().getApplication().getResources().getDrawable(resId));
        return this;
    }

    public CustomBaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
