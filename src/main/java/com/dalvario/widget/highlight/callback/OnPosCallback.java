package com.dalvario.widget.highlight.callback;

import android.graphics.RectF;

import com.dalvario.widget.highlight.HighLight;

/**
 * 计算提示布局位置：根据高亮控件在遮罩上的位置填写 marginInfo。
 */
public interface OnPosCallback {
    /**
     * @param viewX      高亮控件左边在遮罩上的 x
     * @param viewY      高亮控件上边在遮罩上的 y
     * @param viewRect   高亮控件在遮罩上的区域
     * @param marginInfo 要填写的提示布局边距
     */
    void onPosCallback(float viewX, float viewY, RectF viewRect, HighLight.MarginInfo marginInfo);
}
