/*
 * Returns new LinearLayout params for a numeric id, width given first: 0 is match/wrap, 1 is
 * match/match, 2 is wrap/wrap and 3 is wrap/match.
 */
package com.dalvario.util;

import android.widget.LinearLayout;

/**
 * Maps a small id to LinearLayout params, given as width, height.
 */
public class LayoutParamsFactory {
    public static LinearLayout.LayoutParams createLayoutParams(int id) {
        LinearLayout.LayoutParams layoutParams;
        // Any other id, negative ones included, falls to default and yields wrap/wrap, the same as
        // id 2. A fresh object is built on every call, so a caller may change it without affecting
        // others.
        switch (id) {
            case 0:
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                break;
            case 1:
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                break;
            case 2:
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                break;
            case 3:
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                break;
            default:
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                break;
        }
        return layoutParams;
    }
}
