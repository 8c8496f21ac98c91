package com.dalvario.dgq.gesturePassword.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：9个点加一层连线，放进容器后按容器宽度排成3x3。
 */
public class GestureContentView extends ViewGroup {

	private final List<GesturePoint> points = new ArrayList<GesturePoint>();
	private final GestureDrawline drawline;
	private final int blockWidth;

	/**
	 * @param isVerify 校验已有手势为 true，设置新手势为 false
	 * @param passWord 已存的手势密码（校验时用）
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		// Sized from the screen width, not the container: 1080px gives 360px cells and a 1080px
		// square.
		blockWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
		for (int i = 0; i < 9; i++) {
			ImageView image = new ImageView(context);
			addView(image);
			int row = i / 3;
			int col = i % 3;
			int left = col * blockWidth;
			int top = row * blockWidth;
			// The hit box is the whole cell, larger than the drawn dot; numbers run 1 to 9 row by
			// row.
			GesturePoint point = new GesturePoint(left, left + blockWidth, top, top + blockWidth, image, i + 1);
			point.setPointState(GesturePoint.STATE_NORMAL);
			points.add(point);
		}
		drawline = new GestureDrawline(context, points, isVerify, passWord, callBack);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 每个点占格子的 1/3，居中放置
		int padding = blockWidth / 3;
		// With blockWidth 360, padding is 120, so the first dot spans 120 to 240.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int row = i / 3;
			int col = i % 3;
			child.layout(col * blockWidth + padding, row * blockWidth + padding,
					(col + 1) * blockWidth - padding, (row + 1) * blockWidth - padding);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = blockWidth * 3;
		setMeasuredDimension(size, size);
		for (int i = 0; i < getChildCount(); i++) {
			// Measured at a third of a cell, exactly the size onLayout gives each dot.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(blockWidth / 3, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(blockWidth / 3, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * 把九宫格和连线层加到容器里
	 */
	public void setParentView(ViewGroup parent) {
		int size = blockWidth * 3;
		LayoutParams layoutParams = new LayoutParams(size, size);
		// The container ends up holding only the grid and its line layer; calling again replaces
		// both.
		parent.removeAllViews();
		parent.addView(this, layoutParams);
		// Added last so it draws above the dots and gets touches first.
		parent.addView(drawline, new LayoutParams(size, size));
	}

	/**
	 * delay 毫秒后清掉手势
	 */
	public void clearWithDelay(long delay) {
		drawline.clearDrawlineState(delay);
	}
}
