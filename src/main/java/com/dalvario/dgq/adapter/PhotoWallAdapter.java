/*
 * Shows a wall of photos. Each row's ImageView is given a height of one third of the screen width
 * minus 57dp, and its fullPhotoMin URL is loaded with rounded corners. The screen width is
 * measured once in the constructor and reused for every row.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 海报墙适配器
 */
public class PhotoWallAdapter extends BaseAdapter {
    private int screenWidth;
    Context context;
    private List<Photo> photos;

    public PhotoWallAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PhotoViewHolder holder;
        if (null == view) {
            holder = new PhotoViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dgq_photo_wall_item, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_photo_wall_photo);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        // For example, on a 1080px-wide screen where 57dp converts to 171px, the height is (1080 -
        // 171) / 3 = 303px. Integer division drops any remainder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth - com.dalvario.dgq.base.DensityUtil.dpToPx(57.0F)) / 3);
        holder.image.setLayoutParams(params);
        final Photo photo = photos.get(position);
        loadPhoto(holder.image, photo.fullPhotoMin, 0);
        return view;
    }

    /**
     * 异步加载海报墙图片
     */
    private void loadPhoto(ImageView photoImage, String url, int type) {
        // A null view leaves nothing to load into, so the method returns before building options.
        if (null == photoImage) {
            return;
        }
        // RGB_565 stores two bytes per pixel and no alpha. An empty or failing URL shows the
        // post_photogra placeholder. Results are cached both in memory and on disk, and corners
        // are rounded with a radius of 5.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.post_photogra)
                .showImageOnFail(R.drawable.post_photogra).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer((int) 5))
                .cacheOnDisc(true)// 设置图片容器是否在SD卡中
                .build();
        ImageLoader.getInstance()
                .displayImage(url, photoImage, options,
                        com.dalvario.dgq.imageloader.ImageOptions.getPostPhotoLoader().getListener());
    }

    private static class PhotoViewHolder {
        ImageView image;
    }
}
