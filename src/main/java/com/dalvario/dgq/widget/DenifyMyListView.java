/*
 * ListView that lets a drag past the top or bottom move the whole view at half the finger
 * distance, then springs back on release. onTouchEvent tracks the drag in downY and scrollDistance
 * and offsets the content with scrollTo. On ACTION_UP it posts this object, and run() steps
 * scrollDistance toward zero and reposts itself every 10 ms until done. downY == 0 and
 * scrollDistance == 0 together mean no drag or rebound is active.
 */
package com.dalvario.dgq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 带阻尼回弹效果的ListView
 */
public class DenifyMyListView extends ListView implements Runnable{

	private float downY = 0f;//手指按下的y位置
	private int scrollDistance = 0;//要回弹的距离
	private int scrollVelocity = 0;//回弹的速度
	private boolean isBottomRebound = false;//是否是底部回弹

	public DenifyMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DenifyMyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override public boolean onTouchEvent(MotionEvent ev) {
		boolean flag;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While idle, the down event is consumed without reaching super; during a rebound it
			// goes to the list as usual.
			if (downY == 0f && scrollDistance == 0) {//如果不是回弹动画中，添加新的触摸点
				downY = ev.getY();
				flag = true;
				break;
			}
			flag = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (scrollDistance != 0) {//执行回弹动画
				scrollVelocity = 1;
				isBottomRebound = scrollDistance > 0 ? true : false;//上拉时为底部回弹
				post(this);
				flag = true;
			} else {
				scrollDistance = 0;
				downY = 0;
				flag = super.onTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY != 0f) {
				//scrollTo时候达到回弹效果，下拉y值为负，上拉y值为正
				scrollDistance = (int) (downY - ev.getY());
				if ((scrollDistance < 0 && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() == 0))//下拉
						|| (scrollDistance > 0 && getLastVisiblePosition() == getCount() - 1)//上拉到底部
								) {
					scrollDistance /= 2;//阻尼效果
					scrollTo(0, scrollDistance);
					flag = true;
					break;
				}
			}
			// There is no break here, so a move that is not over-scrolling clears the distance and
			// falls through to default, and the list scrolls normally.
			scrollDistance = 0;
		default:
			flag = super.onTouchEvent(ev);
			break;
		}
		return flag;
	}

	@Override public void run() {
		// The step grows by one each frame: starting from -10 the distance goes -9, -7, -4, 0, and
		// it stops on the fourth frame.
		scrollDistance = scrollDistance + (scrollDistance > 0 ? -scrollVelocity : scrollVelocity);//计算高度每次移动一个VELOCITY距离
		scrollTo(0, scrollDistance);//均匀减小距离实现回弹效果
		if ((scrollDistance >= 0 && !isBottomRebound) || (isBottomRebound && scrollDistance <= 0)) {//移动完成了相应的距离,包括0点折返的情况
			scrollTo(0, 0);
			scrollDistance = 0;
			downY = 0f;
		} else {
			scrollVelocity++;//增加速度
			postDelayed(this, 10);//继续下一帧回弹
		}
	}
}
