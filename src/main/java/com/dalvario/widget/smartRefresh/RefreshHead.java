package com.dalvario.widget.smartRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 下拉刷新头：下拉时提示“下拉刷新”，拉过触发点提示“松开刷新”，刷新中显示转圈。
 * 上拉加载尾（CustomLoadLayout）换一组提示文字沿用它。
 */
public class RefreshHead extends LinearLayout implements RefreshHeader {

    private final ProgressBar progressBar;
    private final TextView statusText;
    /** 提示文字：拉动、过触发点、进行中、完成、失败 */
    private final String[] texts;
    private boolean refreshing;

    public RefreshHead(Context context) {
        this(context, "下拉刷新", "松开刷新", "正在刷新...", "刷新完成", "刷新失败");
    }

    /**
     * texts needs at least five entries. texts[0] is read here, and the others when their state is
     * reached.
     */
    protected RefreshHead(Context context, String... texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The spinner is 18 dp square, with a 9 dp gap before the text.
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = size / 2;
        addView(progressBar, progressParams);
        statusText = new TextView(context);
        statusText.setTextColor(Color.parseColor("#999999"));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        statusText.setText(texts[0]);
        addView(statusText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The text follows the finger only while dragging and not refreshing. percent 1 means the
        // trigger height is reached.
        if (isDragging && !refreshing) {
            statusText.setText(percent >= 1 ? texts[1] : texts[0]);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        refreshing = true;
        progressBar.setVisibility(VISIBLE);
        statusText.setText(texts[2]);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        refreshing = false;
        progressBar.setVisibility(GONE);
        statusText.setText(success ? texts[3] : texts[4]);
        // The time in milliseconds that the refresh layout keeps the result text before closing.
        return 300;
    }
}
