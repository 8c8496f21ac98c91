/*
 * Layout that sizes itself to a fixed aspect ratio, 4:3 by default. onMeasure shrinks whichever
 * side goes past the ratio. It then gives the long side to the height in portrait and to the width
 * otherwise. setAspectRatio changes the ratio and requests a new layout pass.
 */
package com.dalvario.modules.dagongloan.weight.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout{

	private Context context = null;
	private double aspectRatio = (double) 4 / 3; // 4:3

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	/**
	 * Only positive ratios are accepted, because onMeasure divides by the ratio. Setting the same
	 * ratio again skips the relayout.
	 */
	public void setAspectRatio(double ratio) {
		if (ratio <= 0.0) {
			throw new IllegalArgumentException();
		}

		if (aspectRatio != ratio) {
			aspectRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {

		int previewWidth = MeasureSpec.getSize(widthSpec);
		int previewHeight = MeasureSpec.getSize(heightSpec);

		// Resize the preview frame with correct aspect ratio.
		boolean widthLonger = previewWidth > previewHeight;
		int longSide = (widthLonger ? previewWidth : previewHeight);
		int shortSide = (widthLonger ? previewHeight : previewWidth);
		// Example at 4:3, portrait 1080x1920: 1920 > 1440, so longSide becomes (int)(1440+0.5) =
		// 1440. For 1080x1200: 1200 <= 1440, so shortSide becomes (int)(900+0.5) = 900. The +0.5
		// rounds to the nearest pixel.
		if (longSide > shortSide * aspectRatio) {
			longSide = (int) (shortSide * aspectRatio + 0.5);
		} else {
			shortSide = (int) (longSide / aspectRatio + 0.5);
		}

		// In portrait the short side becomes the width.
		Configuration config = this.context.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(shortSide, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(longSide, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(MeasureSpec.makeMeasureSpec(longSide, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(shortSide, MeasureSpec.EXACTLY));
		}
	}

}
