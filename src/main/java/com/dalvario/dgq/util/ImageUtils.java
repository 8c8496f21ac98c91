package com.dalvario.dgq.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 位图解码、缩放、转换与保存
 */
public class ImageUtils {

    /**
     * 分享缩略图的最长边（像素）
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 上传前压缩的最长边（像素）
     */
    private static final int UPLOAD_MAX_SIZE = 1280;

    // ---------------- 解码 ----------------

    /**
     * 以 RGB_565 读取资源图片，比 decodeResource 省一半内存
     */
    public static Bitmap decodeRawResourceLowRes(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 按宽高各 1/2 读取本地图片
     */
    public static Bitmap decodeHalfSize(String path) {
        return decodeSampled(path, 2);
    }

    /**
     * 按宽高各 1/4 读取本地图片
     */
    public static Bitmap decodeQuarterSize(String path) {
        return decodeSampled(path, 4);
    }

    /**
     * 以 RGB_565 读取本地图片原尺寸
     */
    public static Bitmap decodeFileLowRes(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 读取本地图片，缩小到不超过 reqWidth x reqHeight 附近（2 的幂次采样）
     */
    public static Bitmap decodeBitmap(String path, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // decodeBitmap takes height before width, while sampleSize takes width first. An
        // unreadable file leaves outWidth at -1, so sampleSize returns 1 and the decode returns
        // null.
        return decodeSampled(path, sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight));
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 读取为分享用的小图：最长边约 THUMB_SIZE
     */
    public static Bitmap loadCompressedBitmap(String path) {
        return decodeBitmap(path, THUMB_SIZE, THUMB_SIZE);
    }

    private static Bitmap decodeSampled(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values below 1 are raised to 1, which decodes at full size.
        options.inSampleSize = Math.max(1, sampleSize);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // The sample doubles while halving again would still leave one side at or above the
        // request. For example, 4000x3000 with 150x150 stops at 16 and gives 250x187, never
        // smaller than the request on both sides.
        while (width / (sample * 2) >= reqWidth || height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    // ---------------- 转换 ----------------

    /**
     * Base64（不含 data: 前缀）转位图；内容无效时返回 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // Bad Base64 throws IllegalArgumentException. Valid Base64 that is not an image makes
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 位图按 JPEG（质量 100）编码为不换行的 Base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the output on one line, with no newline every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned. Recycling it breaks the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables without one, such as colors. A minimum of 1 keeps
        // createBitmap from throwing.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 把已布局的控件画成位图（用于截屏分享）
     */
    public static Bitmap viewToBitmap(View view) {
        // A view that has not been laid out has size 0. The result is then a blank 1x1 bitmap
        // rather than an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ---------------- 变换 ----------------

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 等比缩小为分享缩略图，最长边 THUMB_SIZE；本来更小的原样返回
     */
    public static Bitmap shrinkBitmap(Bitmap bitmap) {
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= THUMB_SIZE) {
            return bitmap;
        }
        // For example, 600x400 gives a ratio of 0.25, producing 150x100.
        float ratio = (float) THUMB_SIZE / max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 以短边为直径裁成居中的圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The centred square comes from the longer side. For 300x200, size is 200, left is 50 and
        // top is 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        // The oval must be drawn first. SRC_IN then keeps bitmap pixels only where the oval is
        // opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 图标染色
     */
    public static void tintImageView(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    // ---------------- 保存 ----------------

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 临时图片目录（离开发帖页时清空），以 "/" 结尾
     */
    private static String getTempImageDir() {
        // This directory is shared by every caller. Nothing here removes its files.
        return Environment.getExternalStorageDirectory().getPath() + "/data/dgq/";
    }

    /**
     * JPEG 保存到临时图片目录，返回路径；失败时返回 null
     */
    public static String saveBitmapWithQuality(Bitmap bitmap, int quality) {
        return save(bitmap, getTempImageDir(), Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * PNG 保存到临时图片目录，返回路径；失败时返回 null
     */
    public static String saveBitmapAsPng(Bitmap bitmap, int quality) {
        // PNG is lossless, so the encoder ignores quality.
        return save(bitmap, getTempImageDir(), Bitmap.CompressFormat.PNG, quality);
    }

    /**
     * JPEG 保存到指定目录（绝对路径），返回路径；失败时返回 null
     */
    public static String saveBitmapToStorage(Bitmap bitmap, String dir) {
        return save(bitmap, dir, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * 保存到外部存储下的 dir（如 "/JJBDownLoadImage/"）并通知媒体库，使图片出现在相册；
     * 返回路径，失败时返回 null
     */
    public static String saveBitmapAndScan(Bitmap bitmap, String dir) {
        // dir is appended to the storage root as-is, so it must begin and end with "/".
        String path = save(bitmap, Environment.getExternalStorageDirectory().getPath() + dir,
                Bitmap.CompressFormat.JPEG, 100);
        if (path != null) {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The broadcast makes the media scanner index the file so that galleries list it.
            scan.setData(Uri.fromFile(new File(path)));
            BaseApp.getAppContext().sendBroadcast(scan);
        }
        return path;
    }

    private static String save(Bitmap bitmap, String dir, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        // The file is named by the current milliseconds plus the extension for the format.
        File file = new File(folder, System.currentTimeMillis() + ext);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false result from compress means encoding failed, so null is returned.
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 上传前压缩：缩到最长边约 UPLOAD_MAX_SIZE，以 JPEG（质量 80）写到 destPath。
     * destPath 可以与原图相同（覆盖原图）。失败时返回 null
     */
    public static File scaleAndSaveFile(String srcPath, String destPath) {
        // The source is fully decoded before dest is opened. This lets destPath equal srcPath,
        // because FileOutputStream truncates the file. The sampling is in powers of two, so
        // 4000x3000 becomes 2000x1500, not 1280 on the long side.
        Bitmap bitmap = decodeBitmap(srcPath, UPLOAD_MAX_SIZE, UPLOAD_MAX_SIZE);
        if (bitmap == null) {
            return null;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            // The compress result is not checked. dest is returned as long as no IOException is
            // thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled on every path, including failure, because it is never handed
            // to the caller.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 下载网络图片并存入相册，结果以提示告知
     */
    public static void downloadImage(String url) {
        ImageLoader.getInstance().loadImage(url, ImageOptions.getDefaultOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                String path = saveBitmapAndScan(loadedImage, "/JJBDownLoadImage/");
                BaseApp.showToast(path != null ? "图片已保存至相册" : "图片保存失败");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                BaseApp.showToast("图片保存失败");
            }
        });
    }

    /**
     * 显示本地图片（绝对路径）或网络图片
     */
    public static void displayImage2(String path, ImageView imageView, Context context) {
        String uri = path.startsWith("http") ? path : ImageDownloader.Scheme.FILE.wrap(path);
        ImageLoader.getInstance().displayImage(uri, imageView, ImageOptions.getDefaultOptions());
    }
}
