package com.dalvario.dgq.gesturePassword.widget;

import android.widget.ImageView;

import com.dalvario.app.R;

/**
 * 九宫格里的一个点：位置、编号（1-9）和状态
 */
public class GesturePoint {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_CHECKED = 1;
	public static final int STATE_WRONG = 2;

	private final int left;
	private final int right;
	private final int top;
	private final int bottom;
	private final ImageView image;
	private final int num;
	private int state = STATE_NORMAL;

	public GesturePoint(int left, int right, int top, int bottom, ImageView image, int num) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.image = image;
		this.num = num;
	}

	public int getCenterX() {
		// Integer division: a cell from 360 to 720 has its center at 540.
		return (left + right) / 2;
	}

	public int getCenterY() {
		return (top + bottom) / 2;
	}

	public int getNum() {
		return num;
	}

	public int getState() {
		return state;
	}

	public boolean contains(int x, int y) {
		// Half-open bounds, so cells sharing an edge never both contain one point.
		return x >= left && x < right && y >= top && y < bottom;
	}

	public void setPointState(int state) {
		this.state = state;
		switch (state) {
		case STATE_CHECKED:
			image.setBackgroundResource(R.drawable.gesture_node_pressed);
			break;
		case STATE_WRONG:
			image.setBackgroundResource(R.drawable.gesture_node_wrong);
			break;
		// Any other value, unknown ones included, shows the normal image.
		default:
			image.setBackgroundResource(R.drawable.gesture_node_normal);
			break;
		}
	}
}
