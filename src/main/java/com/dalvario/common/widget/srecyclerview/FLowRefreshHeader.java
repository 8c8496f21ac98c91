package com.dalvario.common.widget.srecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.dalvario.widget.srecyclerview.SRecyclerView;

/**
 * 信息流的刷新头：刷新结束时以蓝底白字整条显示更新结果，如“已为您更新了美照和8条新闻”。
 */
public class FLowRefreshHeader extends SRecyclerView.RefreshHeader {

    public FLowRefreshHeader(Context context) {
        super(context);
        statusText.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onStateChanged(int state) {
        // super runs first so these colors override whatever it set.
        super.onStateChanged(state);
        // Any state other than done undoes the blue result styling from onRefreshResult.
        if (state != SRecyclerView.STATE_DONE) {
            setBackgroundColor(Color.TRANSPARENT);
            statusText.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    protected void onRefreshResult(String message) {
        // These colors stay until the next state change other than done.
        setBackgroundColor(Color.parseColor("#dcecfb"));
        statusText.setTextColor(Color.parseColor("#046fdb"));
        statusText.setText(message);
    }
}
