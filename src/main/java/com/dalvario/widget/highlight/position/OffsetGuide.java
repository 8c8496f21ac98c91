package com.dalvario.widget.highlight.position;

import android.graphics.RectF;

import com.dalvario.widget.highlight.HighLight;
import com.dalvario.widget.highlight.callback.OnPosCallback;

/**
 * 提示布局放在高亮控件下方、左边对齐，再整体下移 offset 像素（负数为上移）。
 */
public class OffsetGuide implements OnPosCallback {

    private final float offset;

    public OffsetGuide(float offset) {
        this.offset = offset;
    }

    @Override
    public void onPosCallback(float viewX, float viewY, RectF viewRect, HighLight.MarginInfo marginInfo) {
        // Only left and top are set, pinning the tip's top-left corner. View bottom 200 with
        // offset 20 gives a top margin of 220.
        marginInfo.marginLeft = viewRect.left;
        marginInfo.marginTop = viewRect.bottom + offset;
    }
}
