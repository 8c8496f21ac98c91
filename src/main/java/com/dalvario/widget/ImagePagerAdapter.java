/*
 * Turns a list of image URLs into ViewPager pages. Each page inflates a layout holding a
 * PhotoView, which Universal Image Loader fills from that position's URL. Every page's tap goes to
 * one shared OnImageClickListener. The inflated layout is both added to the container and returned
 * as the page key, which is why isViewFromObject can compare the two directly.
 */
package com.dalvario.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.widget.PhotoView.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @Description: ViewPager Adapter
 */

public class ImagePagerAdapter extends PagerAdapter {

    private List<String> images;

    private Context context;

    private OnImageClickListener clickListener;


    public interface OnImageClickListener {
        void onImageClick();
    }

    public void setClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Keeps the caller's list reference. If the list is changed later, the pager needs
     * notifyDataSetChanged before it matches the new count.
     */
    ImagePagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position indexes the list directly, so page n shows images.get(n).
        final String url = images.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent. It is attached explicitly further down.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.img_photo, null);
        PhotoView viewImage = (PhotoView) layout.findViewById(R.id.imageview_head_big);
        viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The listener is looked up when the tap happens, so one set after pages were
                // created still receives taps.
                if (null != clickListener) {
                    clickListener.onImageClick();
                }
            }
        });

        ImageLoader.getInstance().displayImage(url, viewImage,
                ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
        // The same layout object is returned as the key, and destroyItem later casts it back to a
        // View to remove it.
        container.addView(layout);
        return layout;
    }



    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Uses an identity check, which works because instantiateItem returns the page view
        // itself.
        return arg0 == arg1;
    }

}
