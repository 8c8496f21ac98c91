/*
 * Lays out every day from startDate to endDate in a 7-column grid of 5 or 6 rows. Each cell is
 * painted with background fills, the day number or holiday text, hour labels from a CalItem map
 * keyed by day of month, shift and remark badges, and batch-mode check icons. setDateRange must
 * run first: it stores the range, picks the row count and rebuilds the grids, and onDraw stops
 * after the background while startDate is empty. onDraw records each cell's date in
 * dayGrid/monthGrid/yearGrid, which handleClick reads to turn a tap into a date for
 * DateClickListener. Every drawing helper shares one Paint, so color, size and typeface carry over
 * between calls.
 */
package com.dalvario.modules.xiaoshigong.widget.CustomCalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalvario.app.R;
import com.dalvario.app.calender.model.CalItem;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义日历
 */

public class JjbCalendar extends View {
	/**
	 * 列数
	 */
	private int columnCount = 7;

	/**
	 * 行数
	 */
	private int rowCount = 6;

	/**
	 * 网格线颜色
	 */
	private int gridColor = Color.parseColor("#E6E6E6");

	/**
	 * 背景颜色
	 */
	private int backgroundColor = Color.parseColor("#ffffff");

	/**
	 * 日期颜色
	 */
	private int textColor = Color.parseColor("#7f7f7f");

	private int highlightColor = Color.parseColor("#daedfe");

	/**
	 * 选中单元格的背景颜色
	 */
	private int selectedColor = Color.parseColor("#efefef");

	private int accentColor = Color.parseColor("#f15b40");

	/**
	 * 日期文字大小
	 */
	private int dayTextSize = 14;

	private int smallTextSize = 10;

	/**
	 * 日期数字距底部的填充大小 单位：px
	 */
	private int marginBottom = 15;


	/**
	 * Pixel offset from a cell's top edge used when placing the day text; replaced by
	 * loadAttributes in every constructor.
	 */
	private int marginTop = 25;

	/**
	 * 选中时行
	 */
	private int selectedRow = -1;


	/**
	 * 选中时列
	 */
	private int selectedCol = -1;

	/**
	 * 详细的周几列表
	 */
	private Map<String, Boolean> weekDates = new HashMap<String, Boolean>();

	/**
	 * 根据日期存储相关的内容，里面包括工时和请假
	 */
	private Map<Integer, CalItem> itemsByDay = new HashMap<Integer, CalItem>();

	/**
	 * 按日期保存的节假日文字
	 */
	private Map<String, String> holidays = new HashMap<String, String>();

	/**
	 * When true, onDraw puts a marker and a checked or unchecked icon in every cell's top-right
	 * corner, and taps toggle dates in selectedDates.
	 */
	private boolean batchMode;
	private boolean remarked;
	/**
	 * Source of today's date for initView and initDate; replacing it takes effect only when those
	 * run again, which setDateRange does.
	 */
	private Calendar calendar = Calendar.getInstance();

	public JjbCalendar(Context context) {
		super(context);
		initView();
		initDate();
		loadAttributes(null);
	}


	public JjbCalendar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
		initDate();
		// The TypedArray is recycled inside loadAttributes, so it must not be touched after this
		// call.
		loadAttributes(getContext().obtainStyledAttributes(attrs, R.styleable.MeterialCalendarData));
	}

	public JjbCalendar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
		initDate();
		loadAttributes(getContext().obtainStyledAttributes(defStyleAttr, R.styleable.MeterialCalendarData));
	}

	/**
	 * 初始化基础的数据
	 * @param map
	 */
	public void setData(Map<Integer, CalItem> map){
		// The map is keyed by day of month only, so when the range spans two months both cells
		// with that day number show the same entry; onDraw calls containsKey on it, so it must not
		// be null.
		this.itemsByDay = map;
		invalidate();
	}

	/**
	 * Added to startDate's weekday index to get the grid slot of the first day; onDraw subtracts
	 * one more when placing days.
	 */
	private int weekFirst = 0;

	public void setWeekFirst(int weekFirst) {
		this.weekFirst = weekFirst;
		invalidate();
	}

	int marginLeft = 0;

	public void setMarginLeft(int marginLeft){
		this.marginLeft = marginLeft;
		invalidate();
	}

	/**
	 * Neither redraws nor recomputes today; the new calendar is read by the next
	 * initView/initDate, e.g. via setDateRange.
	 */
	public void setCalendar(Calendar calendar){
		this.calendar = calendar;
	}

	private String startDate = "";
	private String endDate = "";
	/**
	 * Row count comes from the offset plus the day span: with an offset of 3 and 30 days between
	 * the dates the count is 33, 33/7 is 4, so 5 rows; with an offset of 6 the count is 36, which
	 * is 5 weeks plus 1 day, so 6 rows.
	 */
	public void setDateRange(String startDate, String endDate, int week){
		this.startDate = startDate;
		this.endDate = endDate;
		this.weekFirst = week;
		int instanceFirst = DateUtil2.getWeekdayIndex(DateUtil2.parseDate(this.startDate));
		int dayToCount = instanceFirst + weekFirst;
		int dayCount = DateUtils.dayCountBetween(this.startDate, endDate)+dayToCount;
		if(dayCount/7 == 5 && (dayCount%7)>0){
			rowCount = 6;
		} else {
			rowCount = 5;
		}
		// initView recreates the grids at the new rowCount and initDate resets year/month/day to
		// the calendar's date; nothing here calls invalidate.
		initView();
		initDate();
	}

	/**
	 * Keys are matched against "yyyy-MM-dd" strings in onDraw; any contained key gets the weekend
	 * fill whatever its Boolean value.
	 */
	public void setWeekDateList(Map<String, Boolean> weekList){
		this.weekDates = weekList;
	}

	private int downX;
	private int downY;

	/**
	 * 加载xml attr属性
	 * @param ta
	 */
	public void loadAttributes(TypedArray ta) {
		// Null arrives only from the one-argument constructor, which has no XML attributes, so
		// margins come from dimension resources.
		if (ta == null) {
			marginBottom = getContext().getResources().getDimensionPixelSize(R.dimen.default_margin_bottom);
			marginTop = getContext().getResources().getDimensionPixelSize(R.dimen.default_margin_top);
		} else {
			// Reads indexes 0 and 2 of the MeterialCalendarData styleable, falling back to 15 and
			// 20 px when an attribute is absent.
			marginBottom = ta.getDimensionPixelOffset(0, 15);
			marginTop = ta.getDimensionPixelOffset(2, 20);
			ta.recycle();
		}
	}

	/**
	 * 初始化起始日期，默认是今天
	 */
	private void initDate() {
		// defaultYear is what onDraw compares against each cell's year to find today.
		defaultYear = calendar.get(Calendar.YEAR);
		defaultMonth = calendar.get(Calendar.MONTH) + 1;
		defaultDay = calendar.get(Calendar.DAY_OF_MONTH);

		setCurrentDate(defaultYear, defaultMonth, defaultDay);
	}

	/**
	 * 初始化字体大小，相关矩阵
	 */
	private void initView() {
		// The grids are sized from the current rowCount, so they must be rebuilt whenever rowCount
		// changes or onDraw would index past row 4 in a 6-row layout.
		dayGrid = new int[rowCount][columnCount];
		monthGrid = new int[rowCount][columnCount];
		yearGrid = new int[rowCount][columnCount];
		// firstInit makes the scaledDensity multiplication happen once even though setDateRange
		// calls initView again; e.g. 14 at a scaledDensity of 3.0 becomes 42 px and stays 42.
		boolean firstInit = displayMetrics == null;
		displayMetrics = getResources().getDisplayMetrics();
		paint = new Paint();
		paint.setAntiAlias(true);
		if (firstInit) {
			dayTextSize = (int) (dayTextSize * displayMetrics.scaledDensity);
			smallTextSize = (int) (smallTextSize * displayMetrics.scaledDensity);
		}
		// Measured from a fresh Paint at its default text size, not at dayTextSize.
		fontHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;

		todayDay = calendar.get(Calendar.DAY_OF_MONTH);
		todayMonth = calendar.get(Calendar.MONTH) + 1;
		WindowManager windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
	}


	/**
	 * 宽度为AT_MOST时按屏幕密度计算宽度，高度与宽度相同
	 *
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always square: the width comes from the spec, or 300 dp when AT_MOST (e.g. 600 px at
		// density 2.0), and the same value is used as height.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);

		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			int densityDpi = displayMetrics.densityDpi;
		}

		if (widthMode == MeasureSpec.AT_MOST) {
			width = (int) (displayMetrics.density * 300);
		}

		setMeasuredDimension(width, width);
	}


	/**
	 * 渲染UI控件
	 *
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Cell size is recomputed each frame so it follows the current view size and rowCount.
		updateCellSize();
		drawBackground(canvas);
		// 空的不绘制
		if(TextUtil.isEmpty(startDate)){
			return;
		}
		int instanceFirst = DateUtil2.getWeekdayIndex(DateUtil2.parseDate(startDate));
		int dayToCount = instanceFirst + weekFirst;

		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(DateUtil2.parseDate(startDate));

		int mMaxDate = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		int dayCount = DateUtils.dayCountBetween(startDate, endDate);

		// Runs dayCount+1 times so both endpoints are drawn; mCalendar advances one day at the end
		// of each pass.
		for (int i = 0; i < dayCount+1; i++) {

			final int value = i;

			Date curDate = mCalendar.getTime();
			// The "yyyy-MM-dd" string is the shared key format for weekDates, holidays and
			// selectedDates.
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			String dateItem = format1.format(curDate);
			String dayStr = DateUtils.formatDayOfMonth(dateItem);
			yearText = DateUtils.formatYear(dateItem);
			String mouth = DateUtils.formatMonth(dateItem);

			int day = Integer.parseInt(dayStr);
			int month = Integer.parseInt(mouth);
			int year = Integer.parseInt(yearText);

			// Converts the running day number into a cell: with dayToCount 3, day 0 gives
			// serialDay 2 (row 0, column 2) and day 5 gives 7 (row 1, column 0).
			int serialDay = value + dayToCount-1;
			int cellCol = serialDay % 7;
			int cellRow = serialDay / 7;
			// 周末
			if(weekDates != null){
				if(weekDates.containsKey(dateItem)){
					if (selectedRow == cellRow && selectedCol == cellCol) {
						fillCell(cellRow, cellCol, selectedColor, canvas);
					} else {
						fillCell(cellRow, cellCol, Color.parseColor("#fff8e8"), canvas);
					}
					paint.setColor(Color.parseColor("#ffaf2c"));
				} else {
					paint.setColor(textColor);
				}
			} else {
				paint.setColor(textColor);
			}
			// Records the drawn date per cell; cells never reached keep 0, which handleClick
			// relies on.
			dayGrid[cellRow][cellCol] = day;
			monthGrid[cellRow][cellCol] = month;
			yearGrid[cellRow][cellCol] = year;
			//绘制数字
			int textX = cellWidth * cellCol + (cellWidth / 2);
			int textY = (int) (cellHeight * cellRow + marginTop + fontHeight / 2);
			paint.setTextAlign(Paint.Align.CENTER);


			if (holidays!=null) {
				if(holidays.containsKey(dateItem)){
					if (selectedRow == cellRow && selectedCol == cellCol) {
						fillCell(cellRow, cellCol, selectedColor, canvas);
					} else {
						fillCell(cellRow, cellCol, Color.parseColor("#fff0aa"), canvas);
					}
				}
			}

			// 这里要加上今天的
			if (defaultYear == year && todayMonth == month
					&& todayDay == day) {
				if (selectedRow == cellRow
						&& selectedCol == cellCol) {
					fillCell(cellRow, cellCol, selectedColor,
							canvas);
				} else {
					fillCell(cellRow, cellCol, Color.parseColor("#d4d8ff"),
							canvas);
				}
			} else if (selectedRow == cellRow
					&& selectedCol == cellCol) {
				fillCell(cellRow, cellCol, selectedColor, canvas);
			}

			// 绘制工时和请假标签
			if (itemsByDay.containsKey(day)) {
				CalItem calendarItems = itemsByDay.get(day);
				if (calendarItems.otTime > 0) {
					drawTimeLabel(calendarItems.type, cellRow,
							cellCol, canvas, calendarItems.otTime,
							5,month,day);
					if(calendarItems.VaTime >0){
						drawLeaveLabel(4,cellRow, cellCol, canvas, calendarItems.VaTime, 5);
					}
				} else if (calendarItems.VaTime > 0) {
					drawTimeLabel(4,cellRow, cellCol, canvas, calendarItems.VaTime, 5,month,day);
				}
			}


			// 绘制节日、假期文字
			if (holidays!=null) {
				if (holidays.containsKey(dateItem)) {
					if (defaultYear == year && todayMonth == month && todayDay == day) {
						paint.setColor(Color.parseColor("#666666"));
						paint.setTextSize((int) (displayMetrics.scaledDensity * 12));
						canvas.drawText(
								"今",
								textX, textY, paint);
					} else {
						paint.setTextSize((int) (displayMetrics.scaledDensity * 12));
						paint.setColor(Color.parseColor("#f62500"));
						canvas.drawText(holidays.get(dateItem), textX,
								textY, paint);
					}
				} else {
					paint.setColor(Color.parseColor("#666666"));
					// Items of type 3 turn the day number red.
					if (itemsByDay.containsKey(day)) {
						if (itemsByDay.get(day).type == 3) {
							paint.setColor(Color.parseColor("#f62500"));
						}
					}
					paint.setTextSize(dayTextSize);
					if (defaultYear != year || todayMonth != month
							|| todayDay != day) {
						// Strips leading zeros, e.g. "05" becomes "5"; today's number is skipped
						// because "今" is drawn at the same spot below.
						canvas.drawText(dayStr.replaceFirst("^0*", ""), textX, textY, paint);
					}

				}
			} else {
				paint.setTextSize(dayTextSize);
				paint.setColor(Color.parseColor("#666666"));
				if (itemsByDay.containsKey(day)) {
					if (itemsByDay.get(day).type == 3) {
						paint.setColor(Color.parseColor("#f62500"));
					}
				}
				if (defaultYear != year || todayMonth != month
						|| todayDay != day) {
					canvas.drawText(dayStr.replaceFirst("^0*", ""), textX, textY, paint);
				}
			}

			// 再画上今天
			if (defaultYear == year && todayMonth == month
					&& todayDay == day) {
				paint.setColor(Color.parseColor("#666666"));
				paint.setTextSize((int) (displayMetrics.scaledDensity * 12));
				canvas.drawText(
						"今",
						textX, textY, paint);
			}

			// 在这里绘制角标签，包括备份、班次
			if (itemsByDay.containsKey(day)) {
				CalItem calendarItems = itemsByDay.get(day);
				if (calendarItems.shift > 0) {
					drawShiftBadge(calendarItems.shift, cellRow,cellCol,canvas);
				}
				//备份角标
				if (!calendarItems.remark) {
					remarked = false;
				} else {
					remarked = true;
					drawCornerMark(cellRow, cellCol, canvas);
				}
			}

			// 执行批量操作模式的时候
			if (batchMode) {
				//绘制批量标志
				Bitmap jiaobiao = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.riki_normal)).getBitmap();
				int left = (cellWidth * cellCol) + (cellWidth - jiaobiao.getWidth());
				int top = cellHeight * cellRow;
				int right = cellWidth * cellCol + cellWidth;
				int bottom = cellHeight * cellRow + jiaobiao.getHeight();
				Rect rectBigImage = new Rect(left, top, right, bottom);
				canvas.drawBitmap(jiaobiao, null, rectBigImage, paint);

				if (selectedDates.containsKey(dateItem)) {
					drawBatchCheck(cellRow, cellCol, canvas, true);
				} else {
					drawBatchCheck(cellRow, cellCol, canvas, false);
				}
			}

			mCalendar.add(Calendar.DATE, 1);
		}


		// Grid lines are drawn last so they stay visible over the cell fills.
		drawGrid(canvas);
	}

	/**
	 * 计算单元格精确尺寸
	 */
	private void updateCellSize() {
		// Integer division leaves any remainder unused at the right and bottom: a width of 1080
		// gives cells of 154 px, leaving 2 px.
		cellWidth = getWidth() / columnCount;
		cellHeight = getHeight() / rowCount;
	}

	/**
	 * 用颜色填充整个单元格
	 *
	 * @param row
	 * @param col
	 * @param color
	 * @param canvas
	 */
	public void fillCell(int row, int col, int color, Canvas canvas) {
		// Leaves the shared paint in FILL style with this color for whatever draws next.
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		int startX = cellWidth * col;
		int startY = cellHeight * row;
		int endX = cellWidth * (col + 1);
		int endY = cellHeight * (row + 1);
		canvas.drawRect(new RectF(startX, startY, endX, endY), paint);
	}

	/**
	 * 在单元格底部绘制工时标签
	 */
	private void drawTimeLabel(int type, int row, int col,
			Canvas canvas, double time, int textSize, int month, int day) {
		// The label is anchored near the cell bottom: with a text height of 20 the label is 30
		// high, and with cellHeight 150 and marginBottom 30, label_top is 150 - 45 = 105, moved up
		// 7 to 98. It is cellWidth - 12 wide, leaving 6 px each side. Heights are measured with
		// the paint's size left by earlier drawing, before the 12 sp size is set.
		String text = "";
		if (time != 0) {
			text = NumberFormatUtil.roundDoubleToTwoDecimals(time) + "h";
		}
		int labelHeight = (int) measureTextHeight(paint, text) + 10;
		int label_top = cellHeight - (labelHeight + marginBottom / 2);
		int label_width = cellWidth - 12;
		int label_heigt = (int) (measureTextHeight(paint, text) + 10);
		int label_left = (cellWidth - label_width) / 2;
		int startX = cellWidth * col + label_left;
		int startY = cellHeight * row + (label_top - 7);
		int endX = label_width + startX;
		int endY = label_heigt + startY;
		RectF cellRect = new RectF(startX, startY, endX, endY);
		// Types 1 to 3 refill the cell when it is selected; type 3 also gives the whole cell a
		// yellow fill unless the cell is today.
		if (type == 1) {
			if (selectedRow == row && selectedCol == col) {
				fillCell(row, col, selectedColor, canvas);
			}
			paint.setColor(Color.parseColor("#66E1F2FF"));
		}else if (type == 2) {
			if (selectedRow == row && selectedCol == col) {
				fillCell(row, col, selectedColor, canvas);
			}
			paint.setColor(Color.parseColor("#fff4be"));
		} else if (type == 3) {
			if (selectedRow == row && selectedCol == col) {
				fillCell(row, col, selectedColor, canvas);
			} else if(defaultYear!=yearGrid[row][col] || todayMonth!=month || todayDay!=day){
				fillCell(row, col, Color.parseColor("#fff0aa"), canvas);
			}
			paint.setColor(Color.parseColor("#fee883"));
		} else if (type == 4) {
			paint.setColor(Color.parseColor("#66E6E6E6"));
		}
		// A corner radius of 0 makes this a plain rectangle.
		canvas.drawRoundRect(cellRect, 0, 0, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(DensityUtil.spToPx(12));
		fontMetrics = paint.getFontMetricsInt();
		// Centers text vertically: a rect from 98 to 128 with ascent -30 and descent 8 gives (226
		// - 8 + 30) / 2 = 124.
		int baseline = getTextBaseline(cellRect);
		if (type == 1) {
			paint.setColor(Color.parseColor("#2184e7"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(text,
					cellRect.centerX(), baseline, paint);
		} else if (type == 2) {
			paint.setColor(Color.parseColor("#f6a623"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(text,
					cellRect.centerX(), baseline, paint);
		} else if (type == 3) {
			paint.setColor(Color.parseColor("#ff2700"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(text,
					cellRect.centerX(), baseline, paint);
		} else if(type == 4){
			paint.setColor(Color.parseColor("#9b9b9b"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText("假 " + text,
					cellRect.centerX(), baseline, paint);
		}
		// Resets the typeface so later day numbers are not drawn bold.
		paint.setTypeface(null);
	}

	/**
	 * 在工时标签上方绘制请假标签
	 */
	private void drawLeaveLabel(int type, int row, int col,
								Canvas canvas, double time, int textSize) {
		// Placed above the time label: the top is label_top minus twice the text height minus 4,
		// so with label_top 105 and a text height of 20 it starts 61 px below the row top.
		String text = "";
		if (time != 0) {
			text = NumberFormatUtil.roundDoubleToTwoDecimals(time) + "h";
		}
		int labelHeight = (int) measureTextHeight(paint, "h") + 10;
		int label_top = cellHeight - (labelHeight + marginBottom / 2);
		int label_width = cellWidth - 12;
		int label_left = (cellWidth - label_width) / 2;
		int textTop = (int) (label_top - (measureTextHeight(paint, text) * 2)) - 4 ;
		int startX = col * cellWidth + label_left;
		int startY = row * cellHeight + textTop;
		int endX = label_width + startX;
		int endY = labelHeight + startY;
		RectF cellRect = new RectF(startX, startY, endX, endY);
		if (type == 1) {
			paint.setColor(Color.parseColor("#f1f7fc"));
		} else if (type == 2) {
			paint.setColor(Color.parseColor("#fbefd2"));
		} else if (type == 3) {
			paint.setColor(Color.parseColor("#fee883"));
		} else if (type == 4){
			paint.setColor(Color.parseColor("#66E6E6E6"));
		}
		canvas.drawRoundRect(cellRect, 0, 0, paint);
		paint.setStyle(Paint.Style.FILL);
		if (type == 1) {
			paint.setColor(Color.parseColor("#2184e7"));
		} else if (type == 2) {
			paint.setColor(Color.parseColor("#ffaf2c"));
		} else if (type == 3) {
			paint.setColor(Color.parseColor("#ff2700"));
		} else if(type == 4){
			paint.setColor(Color.parseColor("#9b9b9b"));
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(DensityUtil.spToPx(12));
		fontMetrics = paint.getFontMetricsInt();
		int baseline = getTextBaseline(cellRect);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText("假 " + text,
				cellRect.centerX(), baseline, paint);
		paint.setTypeface(null);
	}

	/**
	 * 在右上角绘制标志
	 *
	 * @param row
	 * @param col
	 * @param canvas
	 */
	public void drawCornerMark(int row, int col, Canvas canvas) {
		// Draws the remark bitmap in the top-right corner, inset 3 dp from the top and right
		// edges.
		Bitmap jiaobiao = ((BitmapDrawable) getResources().getDrawable(R.drawable.rili_beifen_jiaobiao)).getBitmap();
		int left = (cellWidth * col) + (cellWidth - jiaobiao.getWidth()) - DensityUtil.dpToPx(3);
		int top = cellHeight * row + DensityUtil.dpToPx(3);
		int right = col * cellWidth + cellWidth - DensityUtil.dpToPx(3);
		int bottom = row * cellHeight + jiaobiao.getHeight() + DensityUtil.dpToPx(3);
		Rect rectBigImage = new Rect(left, top, right, bottom);
		canvas.drawBitmap(jiaobiao, null, rectBigImage, paint);
	}

	/**
	 * 在左上角绘制标志
	 *
	 * @param classID
	 * @param row
	 * @param col
	 * @param canvas
	 */
	public void drawShiftBadge(int classID, int row, int col, Canvas canvas) {
		// Shift values 1 to 5 pick their own icon; any other positive value falls back to the icon
		// used for 1. The icon goes in the top-left corner, inset 3 dp.
		BitmapDrawable mIconDrawable;
		if (classID==1){
			mIconDrawable = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_bai));
		}else if(classID==2){
			mIconDrawable = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_zhong));
		}else if(classID==3){
			mIconDrawable = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_wan));
		}else if(classID==4){
			mIconDrawable = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_zao));
		}else if(classID==5){
			mIconDrawable = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_xiu));
		}else {
			mIconDrawable = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_bai));
		}
		Bitmap jiaobiao = mIconDrawable.getBitmap();
		int left = col * cellWidth + DensityUtil.dpToPx(3);
		int top = cellHeight * row + DensityUtil.dpToPx(3);
		int right = col * cellWidth + jiaobiao.getWidth() + DensityUtil.dpToPx(3);
		int bottom = cellHeight * row + jiaobiao.getHeight() + DensityUtil.dpToPx(3);
		Rect rectBigImage = new Rect(left, top, right, bottom);
		canvas.drawBitmap(jiaobiao, null, rectBigImage, paint);
	}

	/**
	 * 在右上角绘制标志
	 *
	 * @param selected
	 * @param row
	 * @param col
	 * @param canvas
	 */
	public void drawBatchCheck(int row, int col, Canvas canvas, boolean selected) {
		// Drawn flush with the top-right corner, in the same rectangle as the batch marker drawn
		// before it.
		BitmapDrawable mIconDrawable;
		if (selected){
			mIconDrawable = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_piliang_xuanzhong));
		}else {
			mIconDrawable = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_piliang_weixuan));
		}
		Bitmap jiaobiao = mIconDrawable.getBitmap();
		int left = (cellWidth * col) + (cellWidth- jiaobiao.getWidth());
		int top = cellHeight * row ;
		int right = col * cellWidth + cellWidth ;
		int bottom = row * cellHeight + jiaobiao.getHeight();
		Rect rectBigImage = new Rect(left, top, right, bottom);
		canvas.drawBitmap(jiaobiao, null, rectBigImage, paint);
	}

	/**
	 * Leaving batch mode discards all toggled dates.
	 */
	public void setBatchMode(boolean mode){
		batchMode = mode;
		if (!mode) {
			selectedDates.clear();
		}
		invalidate();
	}

	public void drawBackground(Canvas canvas) {
		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), paint);
	}

	/**
	 * Draws only a cell's top and left edges; drawGrid loops one past the last row and column so
	 * the bottom and right edges come from those extra cells.
	 */
	public void drawGridCell(int row, int col, Canvas canvas) {
		paint.setColor(gridColor);
		paint.setStrokeWidth(1);
		canvas.drawLine(cellWidth * col, cellHeight * row, cellWidth * (col + 1), cellHeight * row, paint);
		canvas.drawLine(cellWidth * col, cellHeight * row, cellWidth * col, cellHeight * (row + 1), paint);
	}

	public void drawGrid(Canvas canvas) {
		for (int row = 0; row <= rowCount; row++) {
			for (int col = 0; col <= this.columnCount; col++) {
				drawGridCell(row, col, canvas);
			}
		}
	}


	/**
	 * 处理滑动，点击等事件
	 *
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Down and move highlight the cell under the finger; up clears the highlight and counts as
		// a tap only when the finger moved under 10 px on both axes, using the midpoint of the
		// down and up positions.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				selectCell(downX, downY);
				break;

			case MotionEvent.ACTION_MOVE:
				selectCell((int) event.getX(), (int) event.getY());
				break;

			case MotionEvent.ACTION_UP:
				int endX = (int) event.getX();
				int endY = (int) event.getY();
				selectedRow = -1;
				selectedCol = -1;
				if (Math.abs(endX - downX) < 10
						&& Math.abs(endY - downY) < 10) {
					performClick();
					handleClick((endX + downX) / 2, (endY + downY) / 2);
				}
				invalidate();
				break;
		}
		// Returning true on every event keeps move and up events coming after a down.
		return true;
	}

	/**
	 * 点击事件
	 *
	 * @param x 事件坐标
	 * @param y
	 */
	private void handleClick(int x, int y) {
		try {
			// Cell sizes are zero until the first onDraw, so taps before then are ignored.
			if (cellHeight == 0 || cellWidth == 0) {
				return;
			}
			int row = y / cellHeight;
			int col = x / cellWidth;
			if (row > 6) {
				row = 0;
			}
			if (col > 7) {
				col = 0;
			}
			// A cell never drawn holds zeros, so getCurrentDataStr returns "" and no listener call
			// is made.
			setCurrentDate(yearGrid[row][col], monthGrid[row][col], dayGrid[row][col]);
			// Built in the same format as onDraw's date keys, so a toggled date matches the cell
			// that shows it.
			String dateServer = year + "-"
					+ String.format("%02d", month) + "-"
					+ String.format("%02d", dayGrid[row][col]);
			// Batch toggling happens only when a listener is set.
			if (dateClickListener != null) {

				if (batchMode) {
					if (!selectedDates.containsKey(dateServer)) {
						selectedDates.put(dateServer,true);
					} else {
						selectedDates.remove(dateServer);
					}
					invalidate();
				}
				String dateClient = getCurrentDataStr();
				if (!TextUtil.isEmpty(dateClient)) {
					dateClickListener.onDateSelected(dateClient);
				}
			}
		} catch (Exception e) {
			// Any exception here is printed and the tap is dropped.
			e.printStackTrace();
		}
	}

	/**
	 * 选择当前单元格
	 *
	 * @param x
	 * @param y
	 */
	public void selectCell(int x, int y) {
		if (cellHeight == 0 || cellWidth == 0) {
			return;
		}
		// Integer division maps pixels to cells, e.g. y = 320 with cellHeight 150 gives row 2.
		int row = y / cellHeight;
		int col = x / cellWidth;
		selectedRow = row;
		selectedCol = col;
		invalidate();
	}



	/**
	 * 测量文本的实际高度，显示当前文本矩阵外接四边形的最小尺寸，
	 * 在相同文本字号下
	 *
	 * @param paint
	 * @param testText
	 * @return
	 */
	public float measureTextHeight(Paint paint, String testText) {
		// Measures only the first character's bounds at the paint's current size.
		Rect rect = new Rect();
		paint.getTextBounds(testText, 0, 1, rect);
		return rect.height();
	}

	/**
	 * 微调文本的baseline
	 *
	 * @param rect
	 * @return
	 */
	private int getTextBaseline(RectF rect) {
		fontMetrics = paint.getFontMetricsInt();
		return (int) (rect.bottom + rect.top - fontMetrics.descent - fontMetrics.ascent) / 2;
	}

	private void setCurrentDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public void setDateClick(DateClickListener listener) {
		this.dateClickListener = listener;
	}

	/**
	 * Returns "" when day or month is 0, as after tapping a cell that was never drawn.
	 */
	public String getCurrentDataStr() {
		if (day == 0 || month == 0) {
			return "";
		}
		return year + "-" + String.format("%02d", month)
				+ "-" + String.format("%02d", day);
	}

	public interface DateClickListener {
		public void onDateSelected(String date);
	}

	public void setRemark(boolean remark) {
		this.remarked = remark;
	}

	private int cellWidth;
	private int cellHeight;
	private DisplayMetrics displayMetrics;

	private Paint paint;
	private int todayDay;
	private int todayMonth;
	private String yearText;
	private float fontHeight;
	private Paint.FontMetricsInt fontMetrics;
	private int defaultYear;
	private int defaultMonth;
	private int defaultDay;
	private int year;
	private int month;
	private int day;
	private int[][] dayGrid;
	private int[][] monthGrid;
	private int[][] yearGrid;
	private DateClickListener dateClickListener;

	/**
	 * Keys are "yyyy-MM-dd" strings; every value put is true, and presence alone marks a date as
	 * checked.
	 */
	private Map<String, Boolean> selectedDates = new HashMap<String, Boolean>();

	/**
	 * Maps "yyyy-MM-dd" to the text shown in place of the day number; null is allowed since onDraw
	 * checks for it. No redraw is triggered.
	 */
	public void setHoliday(Map<String, String> h){
		this.holidays = h;
	}


}
