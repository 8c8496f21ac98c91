package com.dalvario.widget.smartRefresh;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * 上拉加载尾：上拉时提示“上拉加载更多”，拉过触发点提示“释放立即加载”，加载中显示转圈。
 */
public class CustomLoadLayout extends RefreshHead implements RefreshFooter {

    public CustomLoadLayout(Context context) {
        // The texts follow RefreshHead's order: pulling, past trigger, in progress, done, failed.
        super(context, "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败");
    }
}
