package com.dalvario.util;

import android.widget.LinearLayout;

/**
 * Maps a small id to LinearLayout params; -1 is MATCH_PARENT and -2 is WRAP_CONTENT, given as
 * width, height.
 */
public class LayoutParamsFactory {
    public static LinearLayout.LayoutParams createLayoutParams(int id) {
        LinearLayout.LayoutParams layoutParams;
        switch (id) {
            case 0:
                // 0: full width and wrapped height, for example a row.
                layoutParams = new LinearLayout.LayoutParams(-1, -2);
                break;
            case 1:
                layoutParams = new LinearLayout.LayoutParams(-1, -1);
                break;
            case 2:
                layoutParams = new LinearLayout.LayoutParams(-2, -2);
                break;
            case 3:
                layoutParams = new LinearLayout.LayoutParams(-2, -1);
                break;
            // Any unknown id falls back to the same params as 2, wrap both ways.
            default:
                layoutParams = new LinearLayout.LayoutParams(-2, -2);
                break;
        }
        return layoutParams;
    }
}
