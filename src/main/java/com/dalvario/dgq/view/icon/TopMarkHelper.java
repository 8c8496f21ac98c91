/*
 * Sets the follow container and the mark image to GONE together, which removes both from layout
 * rather than just making them invisible.
 */
package com.dalvario.dgq.view.icon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Title: TopMarkHelper
 * 
 * Description: 帖子标识助手
 * 
 */
public class TopMarkHelper {

    /**
     * 隐藏关注容器和标识图片
     */
    public static void hide(Context context, LinearLayout llAttentionContainer,
            ImageView unparseImage, int position) {
        llAttentionContainer.setVisibility(View.GONE);

        unparseImage.setVisibility(View.GONE);
    }

}
