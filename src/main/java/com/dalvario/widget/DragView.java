/*
 * Image view that follows the finger by shifting its ACTION_DOWN bounds by the raw screen offset
 * since the press. It reports a bonus click when the finger lifts exactly where it went down.
 * Positions are not clamped, so the view can be dragged past the screen edges.
 */
package com.dalvario.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class DragView extends ImageView {
	
	public DragView(Context context) {
		super(context);
	}
	public DragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int downRawX;  
	private int downRawY;  
	/**
	 * Bounds captured at ACTION_DOWN; every move offsets these rather than the current bounds, so
	 * the offsets do not add up over successive moves.
	 */
	private int origLeft;  
	private int origTop;  
	private int origRight;  
	private int origBottom;  

	private int rawX, rawY, deltaX, deltaY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				downRawX = (int)event.getRawX();
				downRawY = (int)event.getRawY();
				origLeft = getLeft();
				origTop = getTop();
				origRight = getRight();
				origBottom = getBottom();
				break;
			case MotionEvent.ACTION_MOVE:
				rawX = (int)event.getRawX();
				rawY = (int)event.getRawY();
				deltaX = rawX - downRawX;
				deltaY = rawY - downRawY;
				relayout(origLeft + deltaX,origTop + deltaY,origRight + deltaX,origBottom + deltaY);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				rawX = (int)event.getRawX();
				rawY = (int)event.getRawY();
				deltaX = rawX - downRawX;
				deltaY = rawY - downRawY;

				// Any movement between DOWN and UP suppresses the click; for example, an offset of
				// (0, 1) does not fire it.
				if ((deltaX == 0 && deltaY == 0) && bonusListener != null) {
					bonusListener.onBonusClick();
				}

				break;
		}
		return true; 
	}

	private void relayout(int l, int t, int r, int b) {   

		this.layout(l, t, r, b);

	}


	private OnClickBonusListener bonusListener;



	public interface OnClickBonusListener {
		void onBonusClick();
	}


	public void setOnClickBonusListener(OnClickBonusListener listener) {
		bonusListener = listener;
	}
	
}
