package com.dalvario.util.biscuit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩一张图片：按最大宽高缩小后以 JPEG（保留透明时为 PNG）写入目标目录，
 * 结果经 {@link ResultDispatcher} 回到主线程
 */
public class CompressWorker implements CompressTask {

    /**
     * JPEG quality only; PNG output ignores it.
     */
    private static final int QUALITY = 66;

    private final String sourcePath;
    private final String targetDir;
    private final int maxWidth;
    private final int maxHeight;
    private final boolean keepAlpha;
    private final boolean deleteOriginal;
    /**
     * 单位 KB；原图不大于该值时不压缩，直接返回原路径。小于 0 表示不限
     */
    private final long minSize;

    final Biscuit biscuit;
    String resultPath;
    CompressException exception;

    public CompressWorker(String sourcePath, String targetDir, int maxWidth, int maxHeight,
                          boolean keepAlpha, boolean deleteOriginal, long minSize, Biscuit biscuit) {
        this.sourcePath = sourcePath;
        this.targetDir = targetDir;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.keepAlpha = keepAlpha;
        this.deleteOriginal = deleteOriginal;
        this.minSize = minSize;
        this.biscuit = biscuit;
    }

    @Override
    public void run() {
        // Runs off the main thread. The outcome is left in resultPath or exception for the
        // dispatcher to deliver.
        try {
            resultPath = compress();
            biscuit.dispatcher.postSuccess(this);
        } catch (Exception | OutOfMemoryError e) {
            exception = new CompressException("compress failed: " + e.getMessage(), sourcePath, e);
            biscuit.dispatcher.postError(this);
        }
    }

    private String compress() throws IOException {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            throw new IOException("file not found");
        }
        // minSize is in KB. For example, 100 returns files up to 102400 bytes unchanged, and the
        // original is then never deleted. A value of 0 skips only empty files.
        if (minSize >= 0 && source.length() <= minSize * 1024) {
            return sourcePath;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image");
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // RGB_565 takes half the memory of ARGB_8888 when alpha is not needed.
        options.inPreferredConfig = keepAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            throw new IOException("decode failed");
        }
        Bitmap scaled = scale(bitmap);
        // The decoded bitmap is recycled only when scale returned a new one.
        if (scaled != bitmap) {
            bitmap.recycle();
        }

        // PNG is used only when alpha is both requested and actually present in the bitmap.
        boolean png = keepAlpha && scaled.hasAlpha();
        FilePathParts parts = new FilePathParts(sourcePath);
        String name = parts.fileName != null ? parts.fileName : String.valueOf(System.currentTimeMillis());
        File dir = new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + targetDir);
        }
        // The same source name always maps to the same output file, so an earlier result is
        // overwritten.
        File out = new File(dir, name + "_biscuit" + (png ? ".png" : ".jpg"));
        FileOutputStream stream = new FileOutputStream(out);
        try {
            scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, stream);
            stream.flush();
        } finally {
            // Runs even if compress throws, so the stream is closed and the pixels freed.
            stream.close();
            scaled.recycle();
        }
        if (deleteOriginal) {
            // The original is deleted only after the output was written; the result of delete is
            // ignored.
            source.delete();
        }
        return out.getAbsolutePath();
    }

    /**
     * 2 的幂次采样，解码后宽高仍不小于限制，再由 scale 精确缩放
     */
    private int sampleSize(int width, int height) {
        // Example: width 4000 and maxWidth 1080. 4000/2 = 2000 ≥ 1080 doubles once, and 4000/4 =
        // 1000 stops it, so the sample is 2 and scale takes 2000 down to 1080. A limit ≤ 0 leaves
        // that side unlimited.
        int sample = 1;
        while ((maxWidth > 0 && width / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && height / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        return sample;
    }

    private Bitmap scale(Bitmap bitmap) {
        float ratio = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            ratio = (float) maxWidth / bitmap.getWidth();
        }
        // Height is checked after the width ratio is applied, so the smaller ratio wins and both
        // limits hold.
        if (maxHeight > 0 && bitmap.getHeight() * ratio > maxHeight) {
            ratio = (float) maxHeight / bitmap.getHeight();
        }
        // Never enlarges.
        if (ratio >= 1f) {
            return bitmap;
        }
        // Clamped so that an extreme aspect ratio still yields at least 1 px.
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
