package com.dalvario.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 屏幕中间显示的提示：半透明圆角黑底白字。
 */
public class CenterToast extends Toast {

    public CenterToast(Context context, String message) {
        super(context);
        // Converts dp to px. At density 2, 16 dp becomes 32 px of padding.
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int horizontal = (int) (16 * density);
        int vertical = (int) (10 * density);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        // The alpha byte B3 is 179 of 255, about 70% opaque black.
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(6 * density);
        textView.setBackgroundDrawable(background);
        // The custom view replaces the default toast look entirely.
        setView(textView);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
    }

    /**
     * @param duration 0 为短时（Toast.LENGTH_SHORT），1 为长时（Toast.LENGTH_LONG）
     */
    public CenterToast setDur(int duration) {
        // Any value other than 1, negatives included, gives the short duration.
        setDuration(duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return this;
    }
}
