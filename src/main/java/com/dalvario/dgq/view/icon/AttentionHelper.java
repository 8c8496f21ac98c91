/*
 * Maps a follow state to an icon resource. State 1 and state 2 (mutual follow) each get their own
 * drawable, and every other value, including 0, gets the add-follow drawable.
 */
package com.dalvario.dgq.view.icon;

import com.dalvario.app.R;

/**
 * Title: AttentionHelper
 * 
 * Description: 关注状态图标
 * 
 */
public class AttentionHelper {

    public static int getAttentionRes(int state) {
        int drawableRes = R.drawable.add_attention;

        if (state == 1) {
            drawableRes = R.drawable.not_attention_other;
        } else if (state == 2) {
            // 互相关注
            drawableRes = R.drawable.each_attention;
        }
        return drawableRes;
    }

}
