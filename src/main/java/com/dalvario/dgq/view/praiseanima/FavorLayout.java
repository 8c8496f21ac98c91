/*
 * An overlay that plays a burst of like icons. Each playAnimation call adds twelve ImageViews near
 * the origin. Each icon fades and scales in, then flies along a random cubic Bézier path while
 * fading out, and is removed when its animation ends. setOrigin must be called first, because it
 * builds the layout params every icon uses. The layout must also be measured with a width above
 * 100 px and a height above 10 px; otherwise Random.nextInt throws on the path points. One Random
 * instance and the arrays set up in initResources are shared by all icons.
 */
package com.dalvario.dgq.view.praiseanima;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;

import java.util.Random;

/** 
* 类名: FavorLayout.java</br> 
* 描述: 点赞动画层</br> 
*/
public class FavorLayout extends RelativeLayout {

	private int itemWidth;
	private int itemHeight;
	private LayoutParams itemLayoutParams;
	/**
	 * Holds two icon images, and each new icon picks one of them at random.
	 */
	private Drawable[] drawables;
	private Drawable likeDrawable, blueDrawable, blueDrawableAlt;
	private Random random = new Random();
	private int layoutWidth;
	private int layoutHeight;
	private int originX;
	private int originY;
	// 插值器（决定动画进度的快慢）
	private Interpolator linearInterpolator = new LinearInterpolator();
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
	/**
	 * Six slots, with accelerate appearing three times. A random pick is therefore linear 1 in 6,
	 * accelerate 1 in 2, and accelerate-decelerate 1 in 3.
	 */
	private Interpolator[] interpolators;

	public FavorLayout(Context context) {
		super(context);
		initResources();
	}

	/**
	 * Resources and interpolators are set up in both constructors.
	 */
	public FavorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	private void initResources() {
		drawables = new Drawable[2];
		likeDrawable = getResources().getDrawable(R.drawable.dgq_msg_like_img_down);
		blueDrawable = getResources().getDrawable(R.drawable.msg_like_blue);
		blueDrawableAlt = getResources().getDrawable(R.drawable.msg_like_blue);
		drawables[0] = likeDrawable;
		drawables[1] = blueDrawable;

		// Icons are 21 dp squares; at density 3 that is 63 px.
		itemHeight = dpToPx(21);
		itemWidth = dpToPx(21);

		interpolators = new Interpolator[6];
		interpolators[0] = linearInterpolator;
		interpolators[1] = accelerateInterpolator;
		interpolators[2] = accelerateInterpolator;
		interpolators[3] = accelerateDecelerateInterpolator;
		interpolators[4] = accelerateInterpolator;
		interpolators[5] = accelerateDecelerateInterpolator;
	}

	public int dpToPx(float value) {
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 21 dp at density
		// 2.625 is 55.125, which becomes 55.
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The cached measured size sets the range for random path end points and control points.
		layoutWidth = getMeasuredWidth();
		layoutHeight = getMeasuredHeight();
	}

	// 创建出现时的动画集合（透明度与缩放同时进行）
	private AnimatorSet createAppearAnimator(View animTarget) {
		// 控制一开始出现的透明度
		ObjectAnimator alpha = ObjectAnimator.ofFloat(animTarget, View.ALPHA,
				new float[] { 0.2f, 1f });
		// 控制X方向的缩放
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(animTarget, View.SCALE_X,
				new float[] { 0.2f, 1f });
		// 控制Y方向的缩放
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(animTarget, View.SCALE_Y,
				new float[] { 0.2f, 1f });
		AnimatorSet set = new AnimatorSet();
		// Alpha and both scales grow from 20% to full over 500 ms.
		set.setDuration(500);
		set.setInterpolator(new LinearInterpolator());
		// 封装多个Animator（一起执行效果）
		set.playTogether(alpha, scaleX, scaleY);
		set.setTarget(animTarget);
		return set;
	}

	private Animator createItemAnimator(View target) {
		// The appear phase runs first, followed by the path phase. The whole set gets one randomly
		// chosen interpolator, so pacing differs from icon to icon.
		AnimatorSet appearSet = createAppearAnimator(target);

		ValueAnimator bezierValueAnimator = createPathAnimator(target);

		AnimatorSet finalSet = new AnimatorSet();
		finalSet.playSequentially(appearSet);
		finalSet.playSequentially(appearSet, bezierValueAnimator);
		finalSet.setInterpolator(interpolators[random.nextInt(6)]);
		finalSet.setTarget(target);
		return finalSet;
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
		// The left margin puts the icon 3 dp left of x, and the top margin puts its bottom 7 dp
		// above y. At density 3 with x=200 and y=500, that gives left 191 and top 500 - 63 - 21 =
		// 416.
		itemLayoutParams = new LayoutParams(itemWidth, itemHeight);
		// 水平偏移
		itemLayoutParams.leftMargin = x - dpToPx(3);
		// 垂直偏移
		itemLayoutParams.topMargin = y - itemHeight - dpToPx(7);
	}

	public void playAnimation() {
		for (int i = 0; i < 12; i++) {
			// Each of the 12 icons gets its own view and animator, but all of them share the
			// single itemLayoutParams object.
			ImageView mImageView = new ImageView(getContext());
			mImageView.setImageDrawable(drawables[random.nextInt(2)]);
			mImageView.setLayoutParams(itemLayoutParams);
			addView(mImageView);
			Animator businessAnimator = createItemAnimator(mImageView);
			businessAnimator.start();
			// The listener is attached right after start, before any frame can finish the
			// animation, so each view is still removed at the end.
			businessAnimator.addListener(new RemoveOnEndListener(mImageView));
		}
	}

	// 创建一个Item的动画(1,路径2,透明度)
	private ValueAnimator createPathAnimator(View target) {
		// 创建贝塞尔动画
		BezierEvaluator evaluator = new BezierEvaluator(randomPoint(2),
				randomPoint(1));
		// 初始位置和终点位置
		ValueAnimator animator = ValueAnimator.ofObject(evaluator,
				new PointF(originX, originY - itemHeight), new PointF(
						random.nextInt(layoutWidth),
						(random.nextInt(layoutHeight / 3) + layoutHeight / 2)));
		// 给定更新的监听
		animator.addUpdateListener(new PositionUpdateListener(target));
		// The path starts itemHeight above the origin. It ends at a random x across the width and
		// a y from half to just under five-sixths of the height; a height of 900 gives a y from
		// 450 to 749.
		animator.setTarget(target);
		// The path runs after the 500 ms appear phase, so each icon lives about 2 s.
		animator.setDuration(1500);
		return animator;
	}

	/**
	 * 获取屏幕上的随机点
	 * 
	 * @param scale y方向的缩小倍数
	 * @return PointF
	 */
	private PointF randomPoint(int scale) {
		// x is drawn from [0, layoutWidth - 100). y is drawn from [0, layoutHeight - 10) and
		// divided by scale with integer division; a height of 900 with scale 2 gives a y from 0 to
		// 444.
		PointF pointF = new PointF();
		// 随机获取宽度
		pointF.x = random.nextInt(layoutWidth - 100);
		pointF.y = random.nextInt(layoutHeight - 10) / scale;
		return pointF;
	}

	private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

		private View mTarget;

		public PositionUpdateListener(View target) {
			mTarget = target;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// Each frame moves the view to the evaluated point. Alpha is 1 minus the animated
			// fraction, so at the halfway point it is 0.5 and it reaches 0 at the end of the path.
			PointF pointF = (PointF) animation.getAnimatedValue();
			// 给当前View做x值分配
			mTarget.setX(pointF.x);
			mTarget.setY(pointF.y);
			mTarget.setAlpha(1 - animation.getAnimatedFraction());
		}
	}

	private class RemoveOnEndListener extends AnimatorListenerAdapter {

		private View mView;

		public RemoveOnEndListener(View view) {
			mView = view;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Each icon is removed when its animation ends, so repeated bursts do not keep piling
			// up child views.
			super.onAnimationEnd(animation);
			// 动画结束,移除当前View
			removeView(mView);
		}

	}

}
