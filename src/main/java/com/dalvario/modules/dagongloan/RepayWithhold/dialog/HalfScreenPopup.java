/*
 * A focusable popup that fills the screen width and half its height, resizes for the soft
 * keyboard, ignores touches outside and animates with lc_pop_anim_style.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalvario.app.R;

public class HalfScreenPopup extends PopupWindow {
    public HalfScreenPopup(Context context, View view) {
        // Height is half the display height in pixels, e.g. 1920 px gives a 960 px popup.
        super(view,
                WindowManager.LayoutParams.FILL_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 2,
                true);
        initWindow();
    }

    private void initWindow() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setAnimationStyle(R.style.lc_pop_anim_style);

    }
}
