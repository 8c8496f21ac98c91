package com.dalvario.util.biscuit;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 压缩用到的图片判断与默认参数
 */
class ImageHelper {

    /**
     * true：无法解码的文件在提交前被丢弃；false：照样交给压缩任务，由任务以 onError 报告，
     * 调用方可据此改传原图
     */
    static boolean ignoreInvalid = true;

    /**
     * While ignoreInvalid is false, every path counts as an image, including null.
     */
    static boolean isImage(String path) {
        if (!ignoreInvalid) {
            return true;
        }
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // When decoding fails, the size stays non-positive, so unreadable files are rejected.
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * 默认最大宽度为屏幕宽度（像素）
     */
    static int getMaxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 默认输出目录：缓存目录（优先外部缓存）下的 biscuit_cache，以 "/" 结尾
     */
    static String getDefaultTargetDir(Context context) {
        // The external cache is null when external storage is unavailable.
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        // The trailing separator lets callers append a file name directly.
        return cache.getAbsolutePath() + File.separator + "biscuit_cache" + File.separator;
    }
}
