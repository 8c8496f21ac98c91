package com.dalvario.dgq.util.select;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
    public String imagePath;
    /**
     * 是否被选中
     */
    public boolean isChecked = false;
    /**
     * 选中时的序号，从 0 起（第三张为 2）；未选中时也为 0，须配合 isChecked 判断
     */
    public int select_id = 0;
    /**
     * transient, so serialization skips the bitmap. After deserialization, getBitmap decodes it
     * again.
     */
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    /**
     * 首次调用时按不超过 1000 像素的尺寸读取，之后复用
     */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            try {
                bitmap = ImageSelectHelper.decodeSampledBitmap(imagePath);
            } catch (IOException e) {
                // On failure this returns null, and the next call tries again.
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void clearBitmap() {
        if (bitmap != null) {
            // After recycle, anyone still holding the old Bitmap can no longer draw it.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
