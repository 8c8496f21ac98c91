package com.dalvario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分条：点击第 n 颗星即选中前 n 颗，并回调选中数。
 */
public class XLHRatingBar extends LinearLayout {

    private static final int COUNT_NUM = 5;

    private int countSelected = 0;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Star size and gap are in dp and converted to pixels. At density 2.0 each star is 48 px,
        // with a 12 px gap.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        int divider = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < COUNT_NUM; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = divider;
            }
            star.setLayoutParams(params);
            // Captured per star, so tapping the third star (i = 2) selects 3.
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener fires on every tap, even when the same star is tapped again.
                    setCountSelected(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onChange(countSelected);
                    }
                }
            });
            addView(star);
        }
        refreshStars();
    }

    /**
     * Clamps to 0..5 and only redraws. It never calls the listener, so changes made from code are
     * silent.
     */
    public void setCountSelected(int countSelected) {
        if (countSelected < 0) {
            countSelected = 0;
        } else if (countSelected > COUNT_NUM) {
            countSelected = COUNT_NUM;
        }
        this.countSelected = countSelected;
        refreshStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Child i is lit when i < countSelected, so 0 lights no stars and 5 lights all of them.
     */
    private void refreshStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < countSelected
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
