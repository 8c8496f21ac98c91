package com.dalvario.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 网页顶部的加载进度条：按进度把给定的色条拉宽到屏幕宽度的相应比例，加载完后隐藏。
 */
public class WebProgressBar {

    private final Context context;
    private final View barView;
    private final int screenWidth;

    public WebProgressBar(Context context, View barView, int screenWidth) {
        this.context = context;
        this.barView = barView;
        this.screenWidth = screenWidth;
    }

    /**
     * @param height 进度条高度，单位 dp
     */
    public void setBarHeight(int height) {
        ViewGroup.LayoutParams params = barView.getLayoutParams();
        // A view without layout params is left unchanged.
        if (params == null) {
            return;
        }
        // Converts dp to pixels, rounded. For example, 3dp at density 2.75 gives 8.25, which
        // becomes 8.
        params.height = (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
        barView.setLayoutParams(params);
    }

    /**
     * @param progress 0~100，到 100 时隐藏
     */
    public void setProgress(int progress) {
        ViewGroup.LayoutParams params = barView.getLayoutParams();
        if (params == null) {
            return;
        }
        // At 100 or more the bar is hidden and its width is left unchanged. A later smaller value
        // shows it again.
        if (progress >= 100) {
            barView.setVisibility(View.GONE);
            return;
        }
        barView.setVisibility(View.VISIBLE);
        // The multiplication comes before the integer division. For example, 1080 * 45 / 100 =
        // 486. Negative progress counts as 0.
        params.width = screenWidth * Math.max(progress, 0) / 100;
        barView.setLayoutParams(params);
    }
}
