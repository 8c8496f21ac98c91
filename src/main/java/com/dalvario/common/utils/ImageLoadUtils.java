package com.dalvario.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.common.base.application.CommonApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 图片加载：init() 后设置地址与控件，再调用 load* / get* 方法
 */
public class ImageLoadUtils {

    private final Context context;
    private String url;
    private String photoFilePath;
    private ImageView imageView;

    private ImageLoadUtils(Context context) {
        this.context = context;
    }

    public static ImageLoadUtils init() {
        // Uses the application context, so the object can outlive any activity.
        return new ImageLoadUtils(CommonApplication.getInstance().getApplication());
    }

    public static ImageLoadUtils init(Context context) {
        return new ImageLoadUtils(context);
    }

    public ImageLoadUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageLoadUtils setPhotoFilePath(String photoFilePath) {
        this.photoFilePath = photoFilePath;
        return this;
    }

    public ImageLoadUtils setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    /**
     * RGB_565 takes 2 bytes per pixel instead of 4 and drops transparency. considerExifParams
     * rotates photos by their EXIF orientation.
     */
    private static DisplayImageOptions options() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 网络图片显示到控件
     */
    public void loadUrl() {
        // A missing view or address is ignored silently.
        if (imageView == null || TextUtil.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options());
    }

    /**
     * 本地图片文件显示到控件
     */
    public void loadLocalImageFile() {
        if (imageView == null || TextUtil.isEmpty(photoFilePath)) {
            return;
        }
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photoFilePath),
                imageView, options());
    }

    /**
     * 同步读取本地图片；文件不存在或无法解码时返回 null
     */
    public Drawable getDrawableForlocalPath() {
        if (TextUtil.isEmpty(photoFilePath) || !new File(photoFilePath).isFile()) {
            return null;
        }
        // Decodes at full size on the calling thread.
        Bitmap bitmap = BitmapFactory.decodeFile(photoFilePath);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 异步下载网络图片，结果在主线程回调；失败时回调 null
     */
    public void getBitmapForUrl(final OnGetBitmapListener listener) {
        if (TextUtil.isEmpty(url)) {
            // An empty address calls back at once, on the calling thread.
            listener.onBitmap(null);
            return;
        }
        // Only completion and failure call back. A cancelled load calls neither.
        ImageLoader.getInstance().loadImage(url, options(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onBitmap(null);
            }
        });
    }

    public interface OnGetBitmapListener {
        void onBitmap(Bitmap bitmap);
    }
}
