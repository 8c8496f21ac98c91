/*
 * Abstract listener that tracks every click with Sensors Data, then calls onDebouncedClick only if
 * more than 500 ms passed since the last accepted click. Since lastClickTime starts at 0, the
 * first click always passes, and each instance keeps its own timer.
 */
package com.dalvario.app.base;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

/**
 * 防抖点击监听: 可预防某些用户的手抖现象
 * <p>
 * 使用的时候, 需要这样使用 :
 * SafeClickListener safeClickListener = new SafeClickListener() {
 *     protected void onDebouncedClick(View v){
 *         ...
 *     }
 * };
 */


public abstract class SafeClickListener implements android.view.View.OnClickListener {
    //在500ms内只会有一次点击的响应
    private long lastClickTime = 0; //上次点击事件的时间点

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        long now = Calendar.getInstance().getTimeInMillis();
        if ((now - lastClickTime) > 500L) {
            lastClickTime = now;
            onDebouncedClick(v);
        }
    }

    protected abstract void onDebouncedClick(View v); //子类复写这个方法

}
