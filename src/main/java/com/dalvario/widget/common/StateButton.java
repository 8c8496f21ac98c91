package com.dalvario.widget.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 可分别设置常态、按下、不可用三种状态下背景色、描边和文字颜色的按钮。
 * 背景是圆角的 GradientDrawable，由 StateListDrawable 按状态切换。
 */
public class StateButton extends Button {

    //文字颜色
    private int normalTextColor = Color.WHITE;
    private int pressedTextColor = Color.WHITE;
    private int unableTextColor = Color.WHITE;

    //背景色
    private int normalBackgroundColor = Color.parseColor("#046fdb");
    private int pressedBackgroundColor = Color.parseColor("#0360be");
    private int unableBackgroundColor = Color.parseColor("#bbbbbb");

    //描边
    private int normalStrokeColor = 0;
    private int pressedStrokeColor = 0;
    private int unableStrokeColor = 0;
    private int normalStrokeWidth = 0;
    private int pressedStrokeWidth = 0;
    private int unableStrokeWidth = 0;

    private float radius;

    private GradientDrawable normalDrawable;
    private GradientDrawable pressedDrawable;
    private GradientDrawable unableDrawable;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The corner radius is 4 dp, e.g. 12 px at density 3.0.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        normalDrawable = new GradientDrawable();
        pressedDrawable = new GradientDrawable();
        unableDrawable = new GradientDrawable();
        // 布局里写了文字颜色时，以它作为各状态的文字颜色
        if (attrs != null) {
            // Only the normal and pressed colors take the layout's text color. The disabled text
            // color stays at its default.
            int textColor = getCurrentTextColor();
            normalTextColor = textColor;
            pressedTextColor = textColor;
        }
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first matching entry. Disabled must come before pressed, and
        // the empty catch-all must come last. A disabled button never shows the pressed look.
        background.addState(new int[]{-android.R.attr.state_enabled}, unableDrawable);
        background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        background.addState(new int[]{}, normalDrawable);
        setBackgroundDrawable(background);
        // The three drawables are already in the list, so later setters recolor them in place and
        // never rebuild the list.
        applyBackground();
        applyTextColor();
    }

    private void applyBackground() {
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setColor(normalBackgroundColor);
        normalDrawable.setStroke(normalStrokeWidth, normalStrokeColor);
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setColor(pressedBackgroundColor);
        pressedDrawable.setStroke(pressedStrokeWidth, pressedStrokeColor);
        unableDrawable.setCornerRadius(radius);
        unableDrawable.setColor(unableBackgroundColor);
        unableDrawable.setStroke(unableStrokeWidth, unableStrokeColor);
        invalidate();
    }

    private void applyTextColor() {
        // Same order as the background, because ColorStateList also takes the first match.
        int[][] states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}};
        setTextColor(new ColorStateList(states, new int[]{unableTextColor, pressedTextColor, normalTextColor}));
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        applyTextColor();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        applyTextColor();
    }

    public void setNormalBackgroundColor(int color) {
        normalBackgroundColor = color;
        applyBackground();
    }

    public void setPressedBackgroundColor(int color) {
        pressedBackgroundColor = color;
        applyBackground();
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        applyBackground();
    }

    public void setPressedStrokeColor(int color) {
        pressedStrokeColor = color;
        applyBackground();
    }

    public void setNormalStrokeWidth(int width) {
        normalStrokeWidth = width;
        applyBackground();
    }

    public void setPressedStrokeWidth(int width) {
        pressedStrokeWidth = width;
        applyBackground();
    }
}
