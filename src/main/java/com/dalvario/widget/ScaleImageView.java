/*
 * An ImageView that shrinks to 80% around its centre when pressed, springs back on release, and
 * calls the listener kept by setOnClickListener only after the release animation ends. Every touch
 * event is consumed, so the normal View click path never runs.
 */
package com.dalvario.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 自定义动画，实现点击图片缩小再恢复
 */

public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Scales from full size to 0.8 on both axes, pivoting at half the view's own width
				// and height, so it shrinks toward its centre.
				ScaleAnimation sa4 = new ScaleAnimation(1.0f, 0.8f, 1.0f,0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				sa4.setFillAfter(true);//设置后续执行动画 ;
				sa4.setInterpolator(new AccelerateDecelerateInterpolator());//设置插值器
				sa4.setDuration(100);//播放时长
				startAnimation(sa4);
				break;
			case MotionEvent.ACTION_UP:
				ScaleAnimation sa5 = new ScaleAnimation(0.8f, 1.0f, 0.8f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				sa5.setFillAfter(true);//设置后续执行动画 ;
				sa5.setInterpolator(new AccelerateDecelerateInterpolator());//设置插值器
				sa5.setDuration(100);//播放时长
				startAnimation(sa5);
				// Setting the listener after startAnimation still works, since the animation only
				// starts on the next drawn frame.
				sa5.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (clickListener!=null){
							clickListener.onClick(ScaleImageView.this);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				break;
			default:
				break;
		}
		// Returning true for every action keeps the rest of the gesture coming here, so ACTION_UP
		// arrives.
		return true;
	}

	View.OnClickListener clickListener;

	@Override
	public void setOnClickListener(@Nullable View.OnClickListener l) {
		this.clickListener = l;
	}
}
