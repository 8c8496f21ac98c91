package com.dalvario.widget.PhotoView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图用的 ImageView：图片按 fitCenter 放入，支持双指缩放、拖动、双指旋转（松手后转到最近的 90 度）、
 * 双击在原大小和 2.5 倍之间切换；单击交给 setOnClickListener 设置的监听。
 */
public class PhotoView extends ImageView implements OnRotateListener {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * baseMatrix holds the fitCenter placement. animaMatrix holds the gestures in view
     * coordinates. drawMatrix is base followed by anima.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix animaMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private RotateGestureDetector rotateDetector;

    /**
     * This is the zoom of animaMatrix relative to fit, kept in the range 1 to MAX_SCALE.
     */
    private float scale = 1f;
    private float rotation = 0f;
    private ValueAnimator rotateAnimator;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        rotateDetector = new RotateGestureDetector(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The result is clamped, and only the relative step is applied. For example, scale
                // 3.5 with a gesture factor of 1.5 gives target 4 and factor of about 1.14.
                float target = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                float factor = target / scale;
                scale = target;
                animaMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the GestureDetector go on to report scrolls and
                // taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distances are the previous position minus the current one, so they are negated
                // to follow the finger.
                animaMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed taps arrive only after the double-tap timeout, so a double tap never
                // also clicks.
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1, and zoom 1 goes to 2.5, centred on the tap
                // point.
                float target = scale > 1f ? 1f : DOUBLE_TAP_SCALE;
                float factor = target / scale;
                scale = target;
                animaMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时可能已设置图片，此时成员还未初始化
        if (baseMatrix == null) {
            return;
        }
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        scale = 1f;
        rotation = 0f;
        animaMatrix.reset();
        baseMatrix.reset();
        // Without a drawable, a view size or an intrinsic size, no fitting is applied.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // For example, a 1000x500 image in a 400x800 view is scaled by 0.4 to 400x200 and placed
        // 300 pixels from the top.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /**
     * 图片小于视图的方向居中，大于视图的方向不露出空白。
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(animaMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // For example, a mapped width of 300 at left 20 in a 400 view gives dx 30, which centres
        // it at 50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // The correction also goes into animaMatrix, so the next gesture starts from the corrected
        // position.
        animaMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    @Override
    public void onRotate(float rotateDegrees, float focusX, float focusY) {
        // The angle accumulates without wrapping, so it can exceed 360.
        rotation += rotateDegrees;
        animaMatrix.postRotate(rotateDegrees, focusX, focusY);
        applyMatrix();
    }

    /**
     * 松手后把旋转角度转到最近的 90 度整数倍。
     */
    private void settleRotation() {
        // For example, 130 degrees settles to 180 and 40 degrees settles to 0. An angle that is
        // already a multiple of 90 is left as is.
        float target = Math.round(rotation / 90f) * 90f;
        if (target == rotation) {
            return;
        }
        if (rotateAnimator != null) {
            // This prevents two animators from adding rotation at the same time.
            rotateAnimator.cancel();
        }
        rotateAnimator = ValueAnimator.ofFloat(rotation, target);
        rotateAnimator.setDuration(200);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Only the step since the last frame is applied, around the view centre rather
                // than the gesture focus.
                animaMatrix.postRotate(value - rotation, getWidth() / 2f, getHeight() / 2f);
                rotation = value;
                applyMatrix();
            }
        });
        rotateAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All three detectors see every event. Returning true keeps the whole touch stream for
        // this view.
        rotateDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // This runs after every gesture end, including a one-finger drag.
            settleRotation();
        }
        return true;
    }
}
