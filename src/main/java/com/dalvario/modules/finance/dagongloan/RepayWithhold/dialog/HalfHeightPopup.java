/*
 * Wraps a content view in a focusable popup window. The window spans the full screen width and
 * half the display's pixel height. It resizes for the soft keyboard, ignores outside touches and
 * uses a custom animation style.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalvario.app.R;

/**
 * 半屏弹框
 */

public class HalfHeightPopup extends PopupWindow {
    public HalfHeightPopup(Context context, View contentView) {
        super(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 2,
                true);
        setupPopup();
    }

    private void setupPopup() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);

        setAnimationStyle(R.style.lc_pop_anim_style);
    }
}
