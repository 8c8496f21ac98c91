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
import com.dalvario.dgq.entity.SelectPictureInfo;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SelectPictureBigImageAdapter extends PagerAdapter {
    private Context context;
    /**
     * Compared with "post" and "albmAdap" in loadImage. equals is called on it, so it must not be
     * null.
     */
    private String source;
    private List<SelectPictureInfo> pictures;
    /**
     * Taken from a fresh ImageOptions instance in the constructor and reused for every page.
     */
    private DisplayImageOptions displayOptions = null;//imageloader配置信息

    public SelectPictureBigImageAdapter(Context context,
                                        List<SelectPictureInfo> pictures, String source) {
        this.context = context;
        this.pictures = pictures;
        this.source = source;
        ImageOptions options = new ImageOptions();
        displayOptions = options.getDefaultOptions();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    /**
     * Counts the POSITION_NONE answers still owed after the last refresh.
     */
    private int remainingRefreshCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // Must come before the super call so that the queries made during the refresh see the
        // count. Example: with 3 pictures, the next 3 queries get POSITION_NONE.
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

            result = super.getItemPosition(object);
        }
        return result;
    }

    class BigImageViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BigImageViewHolder holder = new BigImageViewHolder();
        View view = LayoutInflater.from(context).inflate(
                R.layout.dgq_post_big_img_list_iten, null);
        holder.imageView = (ImageView) view
                .findViewById(R.id.iv_include_post_item_big_image);
        holder.progressBar = (ProgressBar) view
                .findViewById(R.id.bigImage_progressBar);
        view.setTag(holder);
        // information is dereferenced without a check, so each entry in pictures must be non-null.
        SelectPictureInfo information = pictures.get(position);
        loadImage(holder.imageView, information.url, holder);
        container.addView(view);
        return view;
    }

    private void loadImage(ImageView itemImage, String url, final BigImageViewHolder holder) {
        String imageUrl = "";
        if (source.equals("post")||(source.equals("albmAdap"))) {
            imageUrl = "file://" + url;
        } else
            imageUrl = url;
        try {
            holder.progressBar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageUrl, itemImage,
                    displayOptions, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // The progress bar is hidden only when a load completes.
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        } catch (Exception | OutOfMemoryError e) {
            // Also catches an OutOfMemoryError raised while the load starts, and shows the default
            // post photo instead. The progress bar is not hidden on this path.
            itemImage.setImageBitmap(AvatarDefaults.getPostPhoto(context));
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
