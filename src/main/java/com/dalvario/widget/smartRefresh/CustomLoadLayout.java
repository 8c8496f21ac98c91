package com.dalvario.widget.smartRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 上拉加载尾：上拉时提示“上拉加载更多”，拉过触发点提示“释放立即加载”，加载中显示转圈。
 */
public class CustomLoadLayout extends LinearLayout implements RefreshFooter {

    private final ProgressBar progressBar;
    private final TextView statusText;
    private boolean loading;

    public CustomLoadLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = size / 2;
        addView(progressBar, progressParams);
        statusText = new TextView(context);
        statusText.setTextColor(Color.parseColor("#999999"));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        statusText.setText("上拉加载更多");
        addView(statusText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging && !loading) {
            statusText.setText(percent >= 1 ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        loading = true;
        progressBar.setVisibility(VISIBLE);
        statusText.setText("正在加载...");
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        loading = false;
        progressBar.setVisibility(GONE);
        statusText.setText(success ? "加载完成" : "加载失败");
        return 300;
    }
}
