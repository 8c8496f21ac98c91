package com.dalvario.util;

import android.widget.ImageView;

import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image 工具类
 */

public class ImageDisplayUtil {


    /**带弧度的图片
     * @param radin 弧度大小
     */
    public static void displayImage4(String imgUrl, ImageView imageView, int radin){
        // The display options and the listener come from two separate getRoundedLoader calls with
        // the same radius.
        ImageLoader.getInstance().displayImage(imgUrl, imageView,
                ImageOptions.getRoundedLoader(radin).getDisplayOptions(), ImageOptions.getRoundedLoader(radin).getListener());
    }

    /**正常的图片
     */
    public static void displayImage5(String imgUrl, ImageView imageView){
        // Same as above, without rounding.
        ImageLoader.getInstance().displayImage(imgUrl, imageView,
                ImageOptions.getPlainLoader().getDisplayOptions(), ImageOptions.getPlainLoader().getListener());
    }


}
