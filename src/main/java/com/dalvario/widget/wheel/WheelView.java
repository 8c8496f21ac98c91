package com.dalvario.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示 5 行文字，中间一行为选中项。可拖动、甩动，停下后对齐到最近一行
 * 并回调 WheelSelectListener.endSelect(选中序号, 选中文字)。
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    public interface WheelSelectListener {
        void endSelect(int id, String text);
    }

    private final List<String> data = new ArrayList<String>();
    private int selected = 0;
    /** 相对选中项的滚动偏移，像素，向上为正 */
    private float offset = 0;
    private int itemHeight;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollerY;
    private WheelSelectListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height is 40 dp. The default view height is five rows.
        itemHeight = (int) (40 * density);
        selectedPaint.setTextSize(18 * density);
        selectedPaint.setColor(Color.parseColor("#1a1a1a"));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(15 * density);
        normalPaint.setColor(Color.parseColor("#bbbbbb"));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#e6e6e6"));
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which matches the sign of
                // offset.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // Flings from 0 with wide bounds. computeScroll applies only the deltas, so the
                // absolute positions do not matter.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Keeps selected in range when the new list is shorter. An empty list gives 0.
        if (selected >= data.size()) {
            selected = Math.max(data.size() - 1, 0);
        }
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        // An out-of-range index is ignored and the current selection is kept.
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            scroller.forceFinished(true);
            invalidate();
        }
    }

    /**
     * 没有数据时返回 -1。
     */
    public int getSelected() {
        return data.isEmpty() ? -1 : selected;
    }

    /**
     * 没有数据时返回空串。
     */
    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    /**
     * @param textSize 文字大小，单位 sp；选中行比其他行大 3sp
     */
    public void setTextSize(int textSize) {
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        selectedPaint.setTextSize((textSize + 3) * scaled);
        normalPaint.setTextSize(textSize * scaled);
        invalidate();
    }

    public void setTextColors(int selectedColor, int normalColor) {
        selectedPaint.setColor(selectedColor);
        normalPaint.setColor(normalColor);
        invalidate();
    }

    public void setOnSelectListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 到两端时不再滚动。
     */
    private void scrollBy(float dy) {
        offset += dy;
        // Crossing half a row moves the selection by one and rebases offset. For example, with 40
        // px rows an offset of 25 becomes -15 and selected goes up by one.
        while (offset >= itemHeight / 2f && selected < data.size() - 1) {
            offset -= itemHeight;
            selected++;
        }
        while (offset <= -itemHeight / 2f && selected > 0) {
            offset += itemHeight;
            selected--;
        }
        // Clamps at both ends so the first and last rows cannot be pulled off center.
        if (selected == 0 && offset < 0) {
            offset = 0;
        }
        if (selected == data.size() - 1 && offset > 0) {
            offset = 0;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = itemHeight * VISIBLE_ITEMS;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller reports absolute positions, so only the change since the last frame is
            // applied.
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            // At an end the clamp holds offset at 0, so the fling is cut short instead of running
            // on with no effect.
            boolean atEnd = (selected == 0 || selected == data.size() - 1) && offset == 0;
            if (atEnd || scroller.isFinished()) {
                scroller.forceFinished(true);
                settle();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Snaps to the current row and reports it. This runs when a fling ends, or when a touch lifts
     * with no fling running.
     */
    private void settle() {
        offset = 0;
        invalidate();
        if (listener != null && !data.isEmpty()) {
            listener.endSelect(selected, data.get(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps parents such as a scroll view from taking the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // If the lift started a fling, settling is left to computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // Draws one row past the visible half on each side so rows sliding in are drawn. With 5
        // rows, i runs from -3 to 3.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // The center row loses the selected style once it is half a row off center.
            Paint paint = i == 0 && Math.abs(offset) < itemHeight / 2f ? selectedPaint : normalPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting by half of ascent plus descent centers the glyphs vertically on y.
            canvas.drawText(data.get(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
