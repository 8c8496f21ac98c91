/*
 * A LinearLayout with rounded corners drawn through RoundedCornerHelper. The helper is made in
 * every constructor, receives the view's size after each layout pass, and acts on the canvas at
 * the start of each draw, before the children are drawn.
 */
package com.dalvario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {

    private RoundedCornerHelper roundDelegate;

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (roundDelegate == null) {
            roundDelegate = new RoundedCornerHelper(this, getContext());
        }
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (roundDelegate == null) {
            roundDelegate = new RoundedCornerHelper(this, getContext());
        }
    }

    public RoundLinearLayout(Context context) {
        super(context);
        if (roundDelegate == null) {
            roundDelegate = new RoundedCornerHelper(this, getContext());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // The width and height are taken after the children are placed and are passed on each
        // pass, whether or not changed is true, so the helper never draws with an outdated size.
        roundDelegate.setSize(width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper runs before super.draw, and the restore afterwards returns the canvas to the
        // save count from before the helper ran; these calls must stay balanced.
        int saveCount = canvas.getSaveCount();
        roundDelegate.drawRoundedContent(canvas);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
