package com.dalvario.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    /**
     * 状态栏高度（像素），取系统 status_bar_height 尺寸；取不到时按 25dp 计算
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist.
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        // Example: at density 3.0 this gives 75 px.
        return Math.round(25 * context.getResources().getDisplayMetrics().density);
    }
}
