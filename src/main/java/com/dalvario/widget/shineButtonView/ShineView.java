package com.dalvario.widget.shineButtonView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * 点赞时在按钮周围放射的光芒：盖在整个窗口上，以按钮中心为圆心画一圈短线，
 * 随 ShineAnimator 的进度向外扩散并变淡，结束后把自己移除。
 */
public class ShineView extends View {

    private static final int SHINE_COUNT = 8;

    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float baseRadius;
    private float progress;

    public ShineView(Context context) {
        super(context);
    }

    /**
     * 在 activity 的窗口里，以 anchor 为中心播放一次光芒。
     */
    public void showAt(Activity activity, View anchor, int primaryColor, int secondaryColor) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] anchorLocation = new int[2];
        int[] decorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        decor.getLocationInWindow(decorLocation);
        // The view fills the decor, so the anchor's window position is made relative to the decor.
        // Example: an anchor at (300, 500) sized 100×60 with the decor at (0, 0) gives centre
        // (350, 530) and baseRadius 50.
        centerX = anchorLocation[0] - decorLocation[0] + anchor.getWidth() / 2f;
        centerY = anchorLocation[1] - decorLocation[1] + anchor.getHeight() / 2f;
        baseRadius = Math.max(anchor.getWidth(), anchor.getHeight()) / 2f;
        // 2 dp lines, which is 6 px at density 3.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        primaryPaint.setColor(primaryColor);
        primaryPaint.setStrokeWidth(strokeWidth);
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setStrokeWidth(strokeWidth);
        secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
        // Added as the decor's last child, so it draws above the window content.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ShineAnimator animator = new ShineAnimator(600, 1f, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each showAt adds a fresh view, and this removal is its only cleanup.
                decor.removeView(ShineView.this);
            }
        });
        animator.startShine(this, primaryColor, secondaryColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress 0 draws opaque and 1 transparent. With baseRadius 50 and progress 0.5, alpha is
        // 127 and rays run from 65 to 75 px. At 1 they shrink to zero length at 80 px.
        int alpha = (int) (255 * (1 - progress));
        primaryPaint.setAlpha(alpha);
        secondaryPaint.setAlpha(alpha);
        float inner = baseRadius * (1 + progress * 0.6f);
        float outer = inner + baseRadius * 0.4f * (1 - progress);
        // Eight rays 45° apart, starting to the right of the centre. Even rays use the primary
        // colour and odd rays the secondary.
        for (int i = 0; i < SHINE_COUNT; i++) {
            double angle = Math.toRadians(360.0 / SHINE_COUNT * i);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(centerX + inner * cos, centerY + inner * sin,
                    centerX + outer * cos, centerY + outer * sin, i % 2 == 0 ? primaryPaint : secondaryPaint);
        }
    }
}
