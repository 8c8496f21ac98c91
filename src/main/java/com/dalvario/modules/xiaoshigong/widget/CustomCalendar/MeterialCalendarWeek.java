/*
 * Draws a one-row weekday header: the width is split into seven equal columns and each label in
 * `weeks` is centred in its column. Labels also found in `weekDays` are drawn in the highlight
 * colour, and all others in `weekColor`. `setWeekFirst` or `setWeeks` must run before the header
 * shows any text, because `weeks` starts empty.
 */
package com.dalvario.modules.xiaoshigong.widget.CustomCalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MeterialCalendarWeek extends View {
    private int weekColor = Color.parseColor("#bbbbbb");
    private int selectedColor = Color.parseColor("#ffaf2c");//选中天的颜色
    private int weekTextSize = 12;
    private Paint paint = null;
    private DisplayMetrics displayMetrics;
    private String[] weekNamesMonFirst = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private String[] weekNamesSunFirst = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Empty until `setWeekFirst` or `setWeeks` assigns it, so a fresh view paints only its
     * background.
     */
    private String[] weeks = {};//星期的标题

    /**
     * Compared with each label by `contains`, so an entry must equal a label string exactly. It
     * must not be null, because `onDraw` calls `contains` on it.
     */
    private List<String> weekDays = new ArrayList<>();
    private int backgroundColor = Color.parseColor("#ffffff");
    public MeterialCalendarWeek(Context context) {
        super(context);
        initPaint();
    }

    public MeterialCalendarWeek(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MeterialCalendarWeek(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        displayMetrics = getResources().getDisplayMetrics();
    }

    public void setWeekFirst(int weekFirst) {
        //设置default的星期的标题
        if (weekFirst == 1) {
            this.weeks = weekNamesSunFirst;
        } else {
            this.weeks = weekNamesMonFirst;
        }
    }

    public void setWeekDayes(List<String> weekDays) {
        this.weekDays = weekDays;
    }

    /**
     * These setters only store the value. The change shows on the next redraw.
     */
    public void setWeekColor(int color) {
        this.weekColor = color;
    }

    public void setWeekSize(int size) {
        this.weekTextSize = size;
    }

    public void setWeeks(String[] weeks) {
        this.weeks = weeks;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthSize;
        int height = heightSize;
        //重新计算控件的宽高
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthSize, (int) (displayMetrics.density * 300));
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, (int) (displayMetrics.density * 60));
        }
        //设置 控件的宽高
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        //绘制背景
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
        // Integer division, so any leftover pixels stay blank at the right edge.
        int columnWidth = width / 7;
        int itemHeight = height;
        int topPosition = 0;
        // `weekTextSize` is in sp. For example, 12 × 2.0 gives 24px.
        paint.setTextSize(weekTextSize * displayMetrics.scaledDensity);
        for (int i = 0; i < weeks.length; i++) {
            String weekItem = weeks[i];
            if (weekDays.contains(weekItem)) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(weekColor);
            }
            //计算 文字的宽度
            int textWidth = (int) (paint.measureText(weekItem));
            // Centres the label in column i. With columnWidth 100 and a text width of 30, column 2
            // starts at 200 + 35 = 235.
            int startPosition = columnWidth * i + (columnWidth - textWidth) / 2;
            // `ascent` is negative, so this puts the glyphs' vertical middle on the row's middle.
            // For height 60, ascent -12 and descent 3, the baseline is 30 + 4.5, truncated to 34.
            int top = (int) (topPosition + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2);
            //绘制文字
            canvas.drawText(weekItem, startPosition, top, paint);
        }
    }
}
