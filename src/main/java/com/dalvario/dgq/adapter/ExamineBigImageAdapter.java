/*
 * Pages through full-size pictures in a ViewPager, inflating one page per position and loading
 * each picFull through the universal image loader while a progress bar shows. Taps on a page's
 * image are forwarded to the caller's listener. notifyDataSetChanged and getItemPosition work as a
 * pair: after each refresh, the next getCount() position queries report POSITION_NONE, so the
 * pager drops and rebuilds the pages it already holds. Each page object is the inflated view
 * itself, which isViewFromObject and destroyItem rely on.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ExamineBigImageAdapter extends PagerAdapter {
    private Context context;
    private List<NumyphOrMangodInfo> infos;
    /**
     * May be null, and the tap handler checks for that before calling it.
     */
    private ExamineImageClickListener listener;

    public interface ExamineImageClickListener {
        /**
         * 图片点击的时候监听
         *
         * @param view
         */
        public void onImageClick(View view);
    }

    public ExamineBigImageAdapter(Context context,
                                  List<NumyphOrMangodInfo> infos, ExamineImageClickListener listener) {
        this.context = context;
        this.infos = infos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    /**
     * Number of position queries that still get POSITION_NONE after the last refresh.
     * notifyDataSetChanged sets it and getItemPosition counts it down.
     */
    private int remainingRefreshCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // Set before the super call because the pager asks getItemPosition about each live page
        // during that call. Example: with 5 infos, the next 5 queries answer POSITION_NONE and the
        // sixth falls back to the default answer.
        remainingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        int result = POSITION_UNCHANGED;

        if (remainingRefreshCount > 0) {
            result = POSITION_NONE;
            --remainingRefreshCount;
        } else {

            // The default PagerAdapter answer is POSITION_UNCHANGED.
            result = super.getItemPosition(object);
        }
        return result;
    }

    class ExamineImageViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ExamineImageViewHolder holder = new ExamineImageViewHolder();
        View view = LayoutInflater.from(context).inflate(
                R.layout.dgq_examine_big_img_list_iten, null);
        holder.imageView = (ImageView) view
                .findViewById(R.id.iv_include_examine_item_big_image);
        holder.progressBar = (ProgressBar) view
                .findViewById(R.id.bigImage_progressBar);
        view.setTag(holder);
        NumyphOrMangodInfo information = infos.get(position);
        // A null entry or a null picFull leaves the page without an image, and loadImage is not
        // called for it.
        if (information != null && information.picFull != null) {
            String pic = information.picFull;
            loadImage(holder.imageView, pic, holder.progressBar);
        }
        // Taps reach the caller only through onDebouncedClick.
        holder.imageView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v);
                }
            }
        });
        container.addView(view);
        // The returned view is the key that isViewFromObject compares by identity.
        return view;
    }

    private void loadImage(final ImageView itemImage, String url, final ProgressBar progressBar) {
        // Shown before the load starts. Only a completed load, or an exception thrown by
        // displayImage, hides it again, so after a failed or cancelled load it stays visible.
        progressBar.setVisibility(View.VISIBLE);
        try {
            ImageLoader.getInstance().displayImage(url, itemImage,
                    ImageOptions.getPostPhotoLoader().getDisplayOptions(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while the displayImage call itself runs.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
