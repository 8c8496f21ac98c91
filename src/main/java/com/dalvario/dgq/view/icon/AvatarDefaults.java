/*
 * Supplies default avatar images by sex code, either as cached Bitmaps or as drawable resource
 * ids. The Bitmap getters decode an image through ImageUtils on their first call and return that
 * same static instance on every later call, so all callers share it. The int getters only choose
 * an id. The methods split the codes differently: some treat only 1 as male, one treats only 0 as
 * female, and the three-way methods give a separate image for any value other than 0 or 1.
 */
package com.dalvario.dgq.view.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.dgq.util.ImageUtils;

/**
 * Title: AvatarDefaults
 * 
 * Description: 头像默认资源  
 * 
 */
public class AvatarDefaults {

    /**
     * The getters below store their decoded Bitmaps here after the first request and return them
     * from then on.
     */
    private static Bitmap defaultManBitmap, defaultWomanBitmap, postPhotoBitmap, bigManBitmap,
            bigWomanBitmap, sexBitmap, extraBitmap;

    private static Drawable defaultManDrawable, defaultWomanDrawable, gradeBgDrawable, extraDrawable;

    /**
     * Any code other than 1, such as 0, 2 or -1, gets the female default. The context is only used
     * for the first decode of each image.
     */
    public static Bitmap getDefaultAvatar(Context context, int sex) {
        if (sex == 1) {
            // 男
            if (defaultManBitmap == null) {
                defaultManBitmap = ImageUtils.decodeRawResourceLowRes(context,
                        R.drawable.defult_man);
            }
            return defaultManBitmap;
        } else {
            // 女
            if (defaultWomanBitmap == null) {
                defaultWomanBitmap = ImageUtils.decodeRawResourceLowRes(context,
                        R.drawable.defult_women);
            }
            return defaultWomanBitmap;
        }
    }

    /**
     * Three-way split: 1 is male, 0 is female, and any other value gets the neutral image.
     */
    public static Bitmap getBigAvatar(Context context, int sex) {
        if (sex == 1) {
            // 男
            if (bigManBitmap == null) {
                bigManBitmap = ImageUtils.decodeRawResourceLowRes(context,
                        R.drawable.icn_bigman);
            }
            return bigManBitmap;
        } else if (sex == 0) {
            // 女
            if (bigWomanBitmap == null) {
                bigWomanBitmap = ImageUtils.decodeRawResourceLowRes(context,
                        R.drawable.icn_bigwomen);
            }
            return bigWomanBitmap;
        } else {
            if (sexBitmap == null) {
                sexBitmap = ImageUtils.decodeRawResourceLowRes(context,
                        R.drawable.defult_sex);
            }
            return sexBitmap;
        }
    }

    public static Bitmap getPostPhoto(Context context) {
        if (postPhotoBitmap == null) {
            postPhotoBitmap = ImageUtils.decodeRawResourceLowRes(context,
                    R.drawable.post_photogra);
        }
        return postPhotoBitmap;
    }
    
    /**
     * After the first call, every caller receives the same Drawable instance.
     */
    public static Drawable getGradeBackground(Context context) {
        if (gradeBgDrawable == null) {
              gradeBgDrawable = context.getResources().getDrawable(R.drawable.dgq_god_give_mark_grade_bg);
        }
        return gradeBgDrawable;
    }

    public static void setDefaultAvatar(ImageView imageView, int sex) {
        // Uses the head-icon set rather than the default-avatar set, so codes 0, 1 and any other
        // value map to three different images.
        imageView.setImageResource(getHeadIconRes(sex));
    }

    public static int getPostPhotoRes() {
        return R.drawable.post_photogra;
    }

    /**
     * Same split as getDefaultAvatar: only 1 counts as male.
     */
    public static int getDefaultAvatarRes(int sex) {
        if (sex == 1) {
            // 男
            return R.drawable.defult_man;
        } else {
            // 女
            return R.drawable.defult_women;
        }
    }

    /**
     * The opposite split: only 0 is female. A code such as 2 therefore gets the male image here
     * but the female image from getDefaultAvatarRes.
     */
    public static int getDefaultAvatarResInverted(int sex) {
        if (sex == 0) {
            // 女
            return R.drawable.defult_women;
        } else {
            // 男
            return R.drawable.defult_man;
        }
    }

    /**
     * Three-way split: 0 and 1 get their own head icon, and any other value gets the no-sex icon.
     */
    public static int getHeadIconRes(int sex) {
        if (sex == 0) {
            return R.drawable.head_woman;
        } else if (sex == 1) {
            return R.drawable.head_man;
        } else {
            return R.drawable.icn_nosex;
        }
    }

    /**
     * Resource-id counterpart of getBigAvatar, with the same three-way split.
     */
    public static int getBigAvatarRes(int sex) {
        if (sex == 1) {
            // 男
            return R.drawable.icn_bigman;
        } else if (sex == 0) {
            // 女
            return R.drawable.icn_bigwomen;
        } else {
            return R.drawable.defult_sex;
        }
    }

}
