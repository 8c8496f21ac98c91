package com.dalvario.dgq.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放查看的大图：图片先按 fitCenter 放入视图（基础缩放），之后可双指缩放、拖动，
 * 或用 zoomTo 以动画缩放到指定倍数。缩放值均指图片相对原始尺寸的总倍数。
 */
public class ZoomImageView extends ImageView {

    /**
     * The one matrix every gesture edits in place. fitImage resets it, and applyMatrix pushes it
     * to the view after clamping the edges.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Reused by getScale so that reading the scale allocates nothing on every gesture frame.
     */
    private final float[] matrixValues = new float[9];
    /**
     * This is the scale at which the whole image fits the view, and pinch zoom stays within
     * baseScale to 4 × baseScale. It stays 1 until fitImage runs with a drawable and a non-zero
     * view size.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ValueAnimator zoomAnimator;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Without the MATRIX scale type, setImageMatrix has no visible effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = getScale() * detector.getScaleFactor();
                // 缩放范围：基础缩放到基础缩放的 4 倍
                target = Math.max(baseScale, Math.min(target, baseScale * 4));
                // postScale multiplies the current scale, so the factor is relative. For example,
                // at scale 2 with a clamped target of 3 the factor is 1.5.
                float factor = target / getScale();
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to move the image with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Refit on every new image so that the zoom and pan of the previous image do not carry
        // over.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the width is 0 and setImageBitmap's fitImage returns early, so the fit
        // happens here once the size is known.
        fitImage();
    }

    /**
     * 按 fitCenter 计算基础缩放并把图片居中。
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The smaller ratio makes the whole image fit. For a 1080×1920 view and a 2160×1440 image,
        // min(0.5, 1.333) = 0.5.
        baseScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        imageMatrix.reset();
        imageMatrix.postScale(baseScale, baseScale);
        // With those numbers the image becomes 1080×720 and is offset by (0, 600), which centres
        // it vertically.
        imageMatrix.postTranslate((viewWidth - dw * baseScale) / 2f, (viewHeight - dh * baseScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    public float getBaseScale() {
        return baseScale;
    }

    /**
     * Only the X scale is read. The matrix is only ever scaled uniformly and never rotated, so X
     * equals Y.
     */
    public float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 以 (centerX, centerY) 为中心，在 durationMs 毫秒内缩放到 scale。
     */
    public void zoomTo(final float scale, final float centerX, final float centerY, float durationMs) {
        // The previous animation is cancelled so that two animators never update the matrix at the
        // same time.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        // Unlike pinch zoom, this target is not clamped to the baseScale range.
        zoomAnimator = ValueAnimator.ofFloat(getScale(), scale);
        zoomAnimator.setDuration((long) durationMs);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Each frame scales relative to the current matrix, so the result is the animated
                // value even if a pinch changed the scale in between.
                float factor = value / getScale();
                imageMatrix.postScale(factor, factor, centerX, centerY);
                applyMatrix();
            }
        });
        zoomAnimator.start();
    }

    /**
     * 图片比视图小的方向居中，比视图大的方向不留空白边。
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // On an axis where the image fits, it is kept centred. Otherwise the nearer edge is
            // pulled flush so no blank gap shows.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning is skipped while a pinch is in progress, so a two-finger zoom does not also move
        // the image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // The event is always consumed so that the rest of the gesture keeps arriving here.
        return true;
    }
}
