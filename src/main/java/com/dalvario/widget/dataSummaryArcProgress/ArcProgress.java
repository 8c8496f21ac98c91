/*
 * Draws a ProgressBar's progress as a stroked arc on top of a background arc, and does not call
 * super.onDraw. The constructor reads styled attributes into size, color, angle and type fields
 * and sets up one stroke Paint. onMeasure sizes the view from arcDiameter unless a size is exact,
 * onSizeChanged builds arcRect, and onDraw uses that rectangle, so layout must run before the
 * first draw.
 */
package com.dalvario.widget.dataSummaryArcProgress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.dalvario.app.R;

/**
 * 自定义圆弧进度条
 * Class: ArcProgress
 * */
public class ArcProgress extends ProgressBar {
    //默认进度条宽度
    private final int defaultStrokeWidth = dpToPx(15);
    //默认进度条直径
    private final int defaultDiameter = dpToPx(72);
    //默认进度条颜色
    private final int defaultColor = 0xffeaeaea;
    //默认进度背景的颜色
    private final int defaultBackgroundColor = 0xffffff00;
    //默认弧度
    private final int defaultSweepAngle = 60;
    //进度条宽度
    private int strokeWidth;
    //进度条直径
    private float arcDiameter;
    //进度条颜色
    private int progressColor;
    //进度背景颜色
    private int backgroundColor;
    //圆弧类型,0,半弧,1,全弧,默认是全弧
    private int arcType = 1;
    //画笔
    private Paint paint;
    //圆弧半径的矩形
    private RectF arcRect;
    //画笔初始颜色
    private int strokeColor;
    //圆弧角度
    private int sweepAngle = 60;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Each attribute falls back to the default above when absent; any arcType other than 0 is
        // drawn and measured as the full circle.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.ArcProgress_arcProgress_strokeWidth, defaultStrokeWidth);
        progressColor = typedArray.getColor(R.styleable.ArcProgress_progressColor, defaultColor);
        backgroundColor = typedArray.getColor(R.styleable.ArcProgress_backgroundColor, defaultBackgroundColor);
        arcDiameter = typedArray.getDimensionPixelOffset(R.styleable.ArcProgress_arcDiameter, defaultDiameter);
        strokeColor = typedArray.getColor(R.styleable.ArcProgress_arcProgress_strokeColor, defaultColor);
        sweepAngle = typedArray.getInt(R.styleable.ArcProgress_sweepAngle, defaultSweepAngle);
        arcType = typedArray.getInt(R.styleable.ArcProgress_arcType, 1);
        boolean roundCap = typedArray.getBoolean(R.styleable.ArcProgress_roundCap, false);

        // One Paint serves both arcs, and onDraw overwrites its color before each arc, so
        // strokeColor only lasts until the first draw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        if (roundCap) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

    }

    /**
     * A non-exact dimension is replaced from arcDiameter, which acts as a radius: with 144px the
     * width is 288, and the height is (int)(144 * 1.4) + 20 = 221 for arcType 0, otherwise 288.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        //未指定精确尺寸时按直径计算宽高
        widthMeasureSpec = mWidthMode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec((int) arcDiameter * 2, MeasureSpec.EXACTLY) : widthMeasureSpec;
        heightMeasureSpec = mHeightMode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(arcType == 0 ? (int) (arcDiameter + arcDiameter * 0.4) + 20 : (int) arcDiameter * 2, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // save and restore confine the 10px upward shift for arcType 0 to this draw.
        canvas.save();
        if (arcType == 0) {
            canvas.translate(0, -10);
        }
        //计算当前进度占总进度的百分比
        float progressPercent = getProgress() * 1.0f / getMax();

        float centerX = arcRect.right;
        float centerY = strokeWidth / 2 + arcRect.right;
        //当前进度所占角度
        float progressSweepAngle = progressPercent * (360 - sweepAngle);
        // Both arcs start at sweepAngle / 2 + 90 degrees, clockwise from 3 o'clock, so 120 for a
        // sweepAngle of 60. Progress spans up to 360 - sweepAngle: 50 of 100 gives 0.5 * 300 = 150
        // degrees.
        paint.setColor(backgroundColor);

        // The background sweep is a fixed 240 degrees for arcType 0 and 360 otherwise, whatever
        // sweepAngle is.
        if (arcType == 0) {
            canvas.drawArc(arcRect, sweepAngle / 2 + 90, 240, false, paint);
        } else {
            canvas.drawArc(arcRect, sweepAngle / 2 + 90, 360, false, paint);
        }

        paint.setColor(progressColor);
        // With zero progress only the background arc is painted.
        if (progressSweepAngle != 0)
            canvas.drawArc(arcRect, sweepAngle / 2 + 90, progressSweepAngle, false, paint);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The rectangle ignores w and h: it is inset by strokeWidth from a square of side 2 *
        // arcDiameter, e.g. (30, 30, 258, 258) for 144 and 30.
        super.onSizeChanged(w, h, oldw, oldh);
        //圆弧半径的矩形
        arcRect = new RectF(strokeWidth, strokeWidth, arcDiameter * 2 - strokeWidth, arcDiameter * 2 - strokeWidth);
    }

    /**
     * dp转px
     *
     * @param dp dp
     * @return px
     */
    protected int dpToPx(int dp) {
        // Field initializers run after the ProgressBar constructor returns, so getResources works
        // here; the result is truncated, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }
}
