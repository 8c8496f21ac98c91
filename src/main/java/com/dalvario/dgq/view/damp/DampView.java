/*
 * A ScrollView that stretches a header image while the finger drags down and animates it back
 * after release. All of the work happens in dispatchTouchEvent. ACTION_DOWN records the image
 * geometry and a DragBounds. ACTION_MOVE turns finger travel into a damped image height. ACTION_UP
 * and ACTION_CANCEL start a 500 ms Scroller run, which computeScroll plays back by laying out the
 * image again on each frame. setImageView must be called before the first touch, because every
 * event path uses imageView. The flags inScreen and released, together with lastTouchY, carry
 * state from one event to the next.
 */
package com.dalvario.dgq.view.damp;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 下拉时拉伸顶部图片、松手后回弹的ScrollView
 */
public class DampView extends ScrollView {
    /**
     * The y values of these two arrays are compared: they are equal when the image's position in
     * the window matches this view's position on screen.
     */
    private int[] windowLocation = new int[2];
    private int[] screenLocation = new int[2];
    /**
     * Set to false when a drag starts while those y values differ. It is set back to true once
     * they match or the finger lifts.
     */
    private boolean inScreen = true;
    boolean released;
    int viewWidth, viewHeight;
    float downY;
    float downX;
    float touchY;
    float touchX;
    int imageLeft, imageBottom;
    /**
     * The image height captured at touch-down. It is the end point of the rebound and the lower
     * limit for shrinking.
     */
    int imageHeight;
    /**
     * Rebuilt at every ACTION_DOWN. While it is still null, move events skip resizing.
     */
    DragBounds bounds;
    private float lastTouchY;

    ImageView imageView;

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    private Scroller scroller;

    public DampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public DampView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets children receive events first. The stretch logic runs in
        // dispatchTouchEvent instead.
        return false;
    }

    @Override
    public 
    boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched normally first, so children and ScrollView scrolling still see
        // it. The stretch behaviour is added on top of that.
        super.dispatchTouchEvent(ev);
        int action = ev.getAction();

        // 背景图还在做惯性回弹到初始状态
        if (!scroller.isFinished()) { // 在惯性移动中（等待惯性平移结束）
            // While the rebound is running, touches only get default ScrollView handling and leave
            // the image alone.
            return super.onTouchEvent(ev);
        }

        touchX = ev.getX();
        touchY = ev.getY();

        // Both locations are refreshed on every event, because scrolling moves them.
        imageView.getLocationInWindow(windowLocation);
        getLocationOnScreen(screenLocation);
        // 图片位置的顶点
        int imageTop = imageView.getTop();

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指已经抬起
                released = true;
                // 启动惯性动画。效果为从当前状态的位置移动到开始状态的位置。
                scroller.startScroll(imageView.getLeft(), imageView.getBottom(),
                        0 - imageView.getLeft(), imageHeight - imageView.getBottom(), 500);
                // invalidate starts the redraw cycle that calls computeScroll for each animation
                // step. For example, a bottom of 450 with imageHeight 300 gives dy -150, so the
                // bottom animates from 450 down to 300.
                invalidate();
                // 手指放开，恢复最初始的状态
                inScreen = true;

                break;
            case MotionEvent.ACTION_DOWN:
                // 按下的一些记录工作,刚开始在屏幕外面滑动，后来滑动到屏幕里面。
                if (windowLocation[1] != screenLocation[1]) {
                    inScreen = false;
                }

                imageLeft = imageView.getLeft();
                imageBottom = imageView.getBottom();
                viewWidth = this.getWidth();
                viewHeight = this.getHeight();
                imageHeight = imageView.getHeight();

                downX = touchX;
                downY = touchY;

                // DragBounds keeps only its first two arguments, so damping is measured from the
                // image's left and bottom at touch-down.
                bounds = new DragBounds(
                // 图片最初始位置的左侧
                        imageView.getLeft(),
                        // 图片最初始位置的底部
                        imageView.getBottom(),
                        imageView.getLeft(),
                        // 向下滑动的阈值
                        imageView.getBottom() + 200);

                break;
            case MotionEvent.ACTION_MOVE:
                // 一些初始化工作－－刚开始按下的时候是在屏幕外面，后来一直滑，滑到里面来。
                if (!inScreen) {
                    // The finger has slid into the aligned state, so downY is reset here. This
                    // makes the stretch start from zero at this point and not jump.
                    if (windowLocation[1] == screenLocation[1]) {
                        // 手指在屏幕内（初始化手指按下的位置）
                        downY = touchY;
                        inScreen = true;
                    }
                }

                // While the image is hidden or scrolled above the top, only lastTouchY is tracked,
                // so the next direction test still compares consecutive moves.
                if (!imageView.isShown() || imageTop < 0) {
                    lastTouchY = touchY;
                    break;
                }

                if (bounds != null) {
                    // 按阻尼系数计算新的图片高度
                    int newBottom = bounds.computeDampedOffset(touchY - downY);

                    // 手指向上滑动，图片缩小
                    if (!released && touchY < lastTouchY
                            && imageView.getHeight() > imageHeight) {

                        // The content is pinned at its top while the image shrinks, so shrinking
                        // and scrolling do not mix.
                        scrollTo(0, 0);

                        // Positions are read again after scrollTo, because it may have shifted
                        // them.
                        imageView.getLocationInWindow(windowLocation);
                        getLocationOnScreen(screenLocation);

                        ViewGroup.LayoutParams params = imageView.getLayoutParams();

                        // newBottom is used as the height. With a bottom of 300 at touch-down and
                        // a finger 100 px above downY, the height becomes 300 - 100/2.5 = 260.
                        params.height = newBottom;
                        imageView.setLayoutParams(params);

                        if (imageView.getHeight() == imageHeight
                                && windowLocation[1] == screenLocation[1]) {
                            released = true;
                        }

                        if (inScreen && windowLocation[1] != screenLocation[1]) {
                            inScreen = false;
                        }

                    }

                    // 手指向下滑动，图片拉伸
                    if (newBottom >= imageBottom
                            && newBottom <= imageView.getBottom() + 200
                            && windowLocation[1] == screenLocation[1]
                            && touchY > lastTouchY) {
                        // Stretching needs four things: a new height no smaller than the
                        // touch-down bottom, no more than 200 px past the current bottom, aligned
                        // positions, and a finger that moved down since the last move. For
                        // example, 340 against a bottom of 300 passes.
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = newBottom;
                        imageView.setLayoutParams(params);
                    }
                }

                // 缩放中
                released = false;

                // Stored after every processed move, so the next move can tell up from down.
                lastTouchY = touchY;
                break;
            default:
                break;
        }

        // 表示这些事件都由我们对应的接口处理
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Returns true while the rebound runs and advances the scroller's current x and y.
        if (scroller.computeScrollOffset()) {
            int scrollerX = scroller.getCurrX();
            int scrollerY = scroller.getCurrY();
            // The image is laid out with its bottom at the scroller's current y, so its visible
            // height follows the animation frame by frame.
            imageView.layout(0, 0, scrollerX + imageView.getWidth(), scrollerY);
            invalidate();
            // Layout params are only rewritten while the run is active, the finger is up and the
            // current y is above 200. Otherwise only the direct layout call above moves the image.
            if (!scroller.isFinished() && released && scrollerY > 200) {
                // 惯性动画还没结束
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = scrollerY;
                imageView.setLayoutParams(params);
            }
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops ScrollView from scrolling on its own to bring a focused child fully on
        // screen.
        return 0;
    }

    /**
     * Holds the bottom recorded at touch-down. Only bottom feeds computeDampedOffset.
     */
    public class DragBounds {
        private int top, bottom;

        public DragBounds(int top, int bottom, int left, int right) {
            this.top = top;
            this.bottom = bottom;
        }

        public int computeDampedOffset(float offset) {
            // The image moves 1 px for every 2.5 px of drag, and the cast truncates toward zero.
            // For example, 300 + (-7 / 2.5) = 297.2, which gives 297.
            return (int) (bottom + offset / 2.5f);
        }
    }

}
