/*
 * Image view the user can drag around the screen, kept within the screen width and within the
 * screen height minus the status bar. A tap that never turns into a drag is reported as a bonus
 * click. onMeasure records the view size and the screen limits that onTouchEvent uses for
 * clamping. Each touch sequence begins with ACTION_DOWN, which resets the dragged flag.
 */
package com.dalvario.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalvario.device.util.DisplayInfo;

@SuppressLint("AppCompatCustomView")
public class DragImageView extends ImageView {

	private int viewWidth;
	private int viewHeight;
	/**
	 * Right and bottom limits for clamping, set in onMeasure.
	 */
	private int maxRight;
	private int maxBottom;

	/**
	 * Touch point inside the view at ACTION_DOWN. The view moves with the finger, so every move
	 * event is measured against this same point.
	 */
	private float downX;
	private float downY;

	private int downRawX, downRawY,
			upRawX, upRawY,
			deltaX, deltaY;

	private boolean dragged = false;

	private BonusClickListener bonusListener;
	private Context context;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); //获得imagview的高宽
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		maxRight = DisplayInfo.getInstance(context).getWidth(); //获得屏幕的高、宽
		maxBottom = DisplayInfo.getInstance(context).getHeight() - getStatusBarHeight();

	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		//获取status_bar_height资源的ID
		result = getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// super runs first so ImageView's own touch handling still happens. The method still
		// returns true, so this view keeps receiving the rest of the gesture.
		super.onTouchEvent(event);

		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragged = false;
				downX = event.getX();
				downY = event.getY();
				downRawX = (int) event.getRawX();
				downRawY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				Log.e("drag_debug","ACTION_MOVE");
				float xDistance = event.getX() - downX;
				float yDistance = event.getY() - downY;
				// A move of 10 pixels or less on both axes counts as jitter rather than a drag, so
				// the gesture can still end as a click.
				if(((Math.abs(xDistance)) > 10 ) || ((Math.abs(yDistance)) > 10 )){
					Log.e("drag_debug","Drag");
					dragged = true;

					int left = (int) (getLeft() + xDistance);
					int right = viewWidth + left;
					int top = (int) (getTop() + yDistance);
					int bottom = viewHeight + top;

					// Example: with maxRight 1080 and viewWidth 200, a computed left of 950 gives
					// right 1150, so right is clamped to 1080 and left becomes 880.
					if (left < 0) {
						left = 0;
						right = left + viewWidth;
					} else if (right > maxRight) {
						right = maxRight;
						left = right - viewWidth;
					}
					if (top < 0) {
						top = 0;
						bottom = top + viewHeight;
					} else if (bottom > maxBottom) {
						bottom = maxBottom;
						top = bottom - viewHeight;
					}
					this.layout(left, top, right, bottom);//重新布局
				}
				break;

			case MotionEvent.ACTION_UP:
				upRawX = (int) event.getRawX();
				upRawY = (int) event.getRawY();
				deltaX = upRawX - downRawX;
				deltaY = upRawY - downRawY;

				// The listener fires only for a gesture that never passed the 10-pixel threshold.
				if (!dragged && bonusListener != null) {
					bonusListener.onBonusClick();
				}

				break;
		}

		return true;
	}

	public void setOnClickBonusListener(BonusClickListener listener) {
		bonusListener = listener;
	}

	public interface BonusClickListener {
		void onBonusClick();
	}
}
