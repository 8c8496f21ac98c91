/*
 * A ScrollView that lets its first child be dragged past the top or bottom scroll edge at half the
 * finger's speed by laying the child out again, then animates it back when the finger lifts.
 * originalRect holds the child's bounds from before the drag and stays empty while the child is in
 * place. lastTouchY holds the previous touch Y, with 0 meaning none. touchEnabled turns the
 * handling off while the return animation runs.
 */
package com.dalvario.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {

    private Rect originalRect = new Rect(); // 创建一个保存原始布局的矩形
    private boolean touchEnabled = true; // 是否可以执行触摸事件
    private float lastTouchY; // 保存之前的点击事件Y轴

    public OverScrollView(Context context) {
        super(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 该View的唯一子View
    private View sonView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is taken, once, after inflation. With no child here, touches get
        // plain ScrollView behaviour.
        if (getChildCount() > 0) {
            sonView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (sonView == null) {
            return super.onTouchEvent(ev);
        } else {
            handleTouch(ev);
            // The normal ScrollView handling still runs after the drag offset is applied.
            return super.onTouchEvent(ev);
        }
    }

    private void handleTouch(MotionEvent ev) {
        // 是否可以使用该方法处理触摸事件
        if (touchEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下时保存点击事件的Y轴
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:// 滑动时计算有效拖动距离
                    // A stored 0 counts as no previous sample, so the first move of a gesture
                    // gives a distance of 0.
                    float nowY = (lastTouchY == 0 ? ev.getY() : lastTouchY);
                    float touchY = ev.getY(); // 当前点击事件的Y轴
                    // Example: a previous Y of 300 and a current Y of 340 give -40, and -40 / 2 =
                    // -20 moves the child down by 20 px below.
                    int distanceY = (int) (nowY - touchY); // 两次Y轴改变量
                    lastTouchY = touchY; // 保存现有的Y值

                    // 只有到达边界才做特殊处理
                    if (isAtScrollEdge()) {
                        // 保存原始布局状态
                        if (originalRect.isEmpty()) {
                            // The bounds are stored only on the first edge move of a drag, so they
                            // keep the resting position rather than an already shifted one.
                            originalRect.set(sonView.getLeft(), sonView.getTop(),
                                    sonView.getRight(), sonView.getBottom());
                        }
                        // 移动布局
                        sonView.layout(sonView.getLeft(), sonView.getTop() - distanceY / 2,
                                sonView.getRight(), sonView.getBottom() - distanceY / 2);
                    }

                    break;
                case MotionEvent.ACTION_UP:// 放开按键，恢复状态
                    // Clearing the sample makes the next gesture start fresh even if its first
                    // event is a move.
                    lastTouchY = 0;
                    if (isOverScrolled()) {
                        startResetAnimation();
                    }
                    break;
            }
        }
    }

    /**
     * The animation only shifts the drawing, from 0 to the stored top minus the current top. A
     * child resting at top 0 and dragged to top 60 animates from 0 to -60 over 200 ms, and the
     * real layout is restored when the animation ends.
     */
    private void startResetAnimation() {
        // 创建一个位移动画
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                originalRect.top - sonView.getTop());

        // 动画属性
        animation.setDuration(200);

        // 设置过程监听
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始取消触摸事件处理
                touchEnabled = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sonView.clearAnimation();
                // 恢复原始布局
                sonView.layout(originalRect.left, originalRect.top, originalRect.right,
                        originalRect.bottom);
                // Emptying the rect marks the child as back in place, so the next over-drag stores
                // fresh bounds.
                originalRect.setEmpty();
                touchEnabled = true;
            }
        });

        sonView.startAnimation(animation); // 开始动画
    }

    /**
     * 判断是否到达滑动边界
     */
    private boolean isAtScrollEdge() {
        // 获取VIew高度
        int measuredHeight = sonView.getMeasuredHeight();

        // 控件高度
        int height = getHeight();

        // 滑动的距离
        int scrollY = getScrollY();
        // The top edge is scrollY 0, and the bottom edge is the child's measured height minus this
        // view's height, for example 1500 - 800 = 700. A child shorter than the view gives a
        // negative value, so only the top check can match.
        if (scrollY == 0 || scrollY == measuredHeight - height) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否View已经发生了位移
     */
    private boolean isOverScrolled() {
        return !originalRect.isEmpty();
    }
}
