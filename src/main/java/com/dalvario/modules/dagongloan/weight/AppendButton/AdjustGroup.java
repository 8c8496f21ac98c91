/*
 * Lays out a button grid for a data list as a vertical stack of AdjustLine rows, `columns` buttons
 * each, with the last row holding the remainder. bindData stores the list and listener, then
 * populateLines builds rows sized from the width recorded by the last onMeasure. Each created
 * button also goes into the static ButtonRegistry, which populateLines empties first.
 */
package com.dalvario.modules.dagongloan.weight.AppendButton;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.util.LayoutParamsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化父linearLayout
 */
public class AdjustGroup extends LinearLayout {
	private Context context;
	/**
	 * Last measured width in px, handed to each row to size its buttons.
	 */
	private int width;
	private int columns = 3;// 列数
	private int lineCount;// 行数
	private int lineSpacing = DensityUtil.dpToPx(8F);
	private List<? extends Object> data;// 数据源
	private int dataSize;// 数据源个数
	private AdjustLine.ButtonClickListener clickListener;

	public AdjustGroup(Context context) {
		super(context);
		init(context);
	}

	public AdjustGroup(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
	}

	public AdjustGroup setData(List<? extends Object> data) {
		this.data = data;
		dataSize = data.size();

		return this;
	}

	public List<? extends Object> getData() {
		return data;
	}

	public void bindData(List<? extends Object> list,
			AdjustLine.ButtonClickListener listener) {
		setData(list).setClickListener(listener).populateLines();
	}

	public AdjustGroup setClickListener(AdjustLine.ButtonClickListener listener) {

		clickListener = listener;
		return this;
	}

	/**
	 * 按照row行数 填充子View
	 */
	public AdjustGroup populateLines() {
		lineCount = getLine();
		ButtonRegistry.clear();

		for (int i = 0; i < lineCount; i++) {
			AdjustLine line = new AdjustLine(context);
			line.setItemWidth(width);

			// Every row but the last gets a bottom margin and a full set of columns; the last row
			// gets only the leftover items and no margin.
			if (i != lineCount - 1) {
				LinearLayout.LayoutParams params = LayoutParamsFactory
						.createLayoutParams(0);
				params.bottomMargin = lineSpacing;
				line.setLayoutParams(params);
				line.addButtons(i, columns);
			} else {

				line.addRowButtons(columns, dataSize, getLine());
			}
			line.setiView(clickListener);
			addView(line);

		}
		return this;
	}

	/**
	 * 获取行数
	 */
	private int getLine() {
		// Ceiling division with a minimum of one row: 7 items in 3 columns gives 7/3 + 1 = 3 rows,
		// 6 items give 2, and any count from 0 to 3 gives 1.
		if (dataSize <= columns) {
			return 1;
		} else {
			if ((dataSize % columns) == 0) {
				return dataSize / columns;
			} else {
				return dataSize / columns + 1;
			}
		}
	}

	public static class ButtonRegistry {
		/**
		 * Static and shared by every AdjustGroup, so one group's populateLines also clears buttons
		 * registered by another.
		 */
		public static ArrayList<Button> buttons = new ArrayList<>();

		public static void add(Button button) {
			buttons.add(button);
		}

		public static void clear() {
			buttons.clear();
		}
	}

}
