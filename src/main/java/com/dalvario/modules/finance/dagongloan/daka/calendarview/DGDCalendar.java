/*
 * Draws one month as a 7-column, 6-row grid under a weekday bar. It marks today, the selected day,
 * dates below a threshold (in grey) and, when enabled, neighbouring-month days, lunar labels and
 * checked or unchecked icons for dates found in a map keyed by "yyyy-MM-dd". initStyle must run
 * first, because it sets the style, the gesture detector and the starting month. onSizeChanged
 * then works out the cell size and text metrics that drawing and taps rely on. onDraw reads the
 * month from monthIndex while taps read displayYear and displayMonth, and setMonth keeps the two
 * in step. A tap on a day of the shown month becomes the selection and is reported to the
 * DayClickListener.
 */
package com.dalvario.modules.finance.dagongloan.daka.calendarview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 可标记日期的月历视图
 */
class DGDCalendar extends View {

	private Bitmap checkedBitmap;
	private Bitmap uncheckedBitmap;
	private int baseYear;
	private int baseMonth;
	private int baseDay;

	/**
	 * These are fixed when the view is created, so a view that stays alive past midnight keeps
	 * marking the old day with "今".
	 */
	private int todayYear = Calendar.getInstance().get(Calendar.YEAR);
	private int todayMonth = Calendar.getInstance().get(Calendar.MONTH);
	private int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	private String[] weekDayLabels = {"日", "一", "二", "三", "四", "五", "六"};
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA); // checkedDays的键使用这种格式的字符串
	private HashMap<String, Boolean> checkedDays; // 被标记的日期

	private int cellHeight;
	private int cellWidth;
	private float textHeight;
	private DGDCalendarView.CalendarStyle style;
	private GregorianCalendar calendar = new GregorianCalendar();
	/**
	 * A shared scratch calendar: initStyle reads the base date from it, onDraw moves it to the
	 * first of the shown month and then back one month, and the tap handler sets it again. Each
	 * use sets it before reading it.
	 */
	private Calendar calea = Calendar.getInstance();

	private Paint paint = new Paint();
	/**
	 * Counted so that 0 is January 1970; setMonth takes a value counted from 1 and subtracts 1
	 * before splitting into year and month.
	 */
	private int monthIndex; // 自1970年1月起的月份序号
	private DayClickListener dayClickListener;
	private GestureDetectorCompat gestureDetector;
	private com.dalvario.modules.finance.dagongloan.daka.calendarview.LunarCalendar lunarCalendar;

	private float labelOffset;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private int displayYear;
	private int displayMonth;
	/**
	 * Dates whose yyyymmdd number is below this are greyed. Only the three-argument constructor
	 * sets it, from defStyleAttr; otherwise it stays 0 and no date is greyed.
	 */
	private int todayThreshold;

	public DGDCalendar(Context context) {
		super(context);
	}

	public DGDCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DGDCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		todayThreshold = defStyleAttr;
	}

	void initStyle(DGDCalendarView.CalendarStyle style) {
		this.style = style;
		baseYear = calea.get(Calendar.YEAR);
		baseMonth = calea.get(Calendar.MONTH);
		baseDay = calea.get(Calendar.DAY_OF_MONTH);

		displayYear = baseYear;
		displayMonth = baseMonth;

		selectedYear = baseYear;
		selectedMonth = baseMonth;
		selectedDay = baseDay;

		gestureDetector = new GestureDetectorCompat(getContext(),
				gestureListener);

		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(dpToPx(0.6f));

		// E.g. March 2017 (baseMonth 2) gives (47*12)+2 = 566.
		monthIndex = (baseYear - 1970) * 12 + baseMonth;
		setClickable(true);

		if (style.showLunar) {
			lunarCalendar = new com.dalvario.modules.finance.dagongloan.daka.calendarview.LunarCalendar();
		}

		// Icons load only when a checked icon resource is set. Both icons are scaled by the
		// checked icon's size and cropped to its width and height, so the unchecked icon must be
		// at least that large.
		if (style.checkedIconRes != 0) {
			checkedBitmap = BitmapFactory.decodeResource(getResources(),
					style.checkedIconRes);
			uncheckedBitmap = BitmapFactory.decodeResource(getResources(),
					style.uncheckedIconRes);
			if (checkedBitmap != null) {
				int bitmapWidth = checkedBitmap.getWidth();
				int bitmapHeight = checkedBitmap.getHeight();
				float scaleWidth = style.iconSize / bitmapWidth;
				float scaleHeight = style.iconSize / bitmapHeight;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				checkedBitmap = Bitmap.createBitmap(checkedBitmap, 0, 0,
						bitmapWidth, bitmapHeight, matrix, true);
				uncheckedBitmap = Bitmap.createBitmap(uncheckedBitmap, 0, 0,
						bitmapWidth, bitmapHeight, matrix, true);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		cellWidth = getWidth() / 7;
		// A month spans at most six weeks, so six rows fit every layout. For example, a view 600
		// px tall with a 60 px week bar gives 90 px cells.
		cellHeight = (getHeight() - (int) style.weekBarHeight) / 6;

		paint.setTextSize(style.dayTextSize);
		textHeight = getTextHeight();

		// This is about 0.707 of half the smaller cell side: cells of 100 by 80 give a radius of
		// 40 and an offset near 28.3 px, which positions the check icons.
		labelOffset = cosOffset(Math.min(cellHeight, cellWidth) / 2, -45);
	}

	final void setMonth(int month) {
		// The caller counts from 1; e.g. 567 gives monthIndex 566, year 1970+47 = 2017, month 2
		// (March).
		monthIndex = month - 1;
		displayYear = 1970 + monthIndex / 12;
		displayMonth = monthIndex % 12;
		invalidate();
	}

	final void setSelectedDate(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, style.weekBarHeight, 0, getHeight() - style.weekBarHeight, paint);

		// 背景色设置
		paint.setColor(style.weekBarColor);
		canvas.drawRect(0, 0, getWidth(), style.weekBarHeight, paint);

		paint.setTextSize(style.weekTextSize);
		paint.setColor(style.weekTextColor);
		float weekDayLabelOffset = getTextHeight() / 4;
		for (int i = 0; i < 7; i++) {
			float xOffset = cellWidth * (i + 0.5f);
			float yOffset = style.weekBarHeight / 2F + weekDayLabelOffset;
			canvas.drawText(weekDayLabels[i], xOffset, yOffset, paint);
		}

		int year = 1970 + monthIndex / 12;
		int month = monthIndex % 12;
		calea.set(year, month, 1);
		// The number of blank leading cells equals the weekday of the 1st, counting Sunday as 0; a
		// month that starts on a Wednesday gives an offset of 3.
		int offset = calea.get(Calendar.DAY_OF_WEEK) - 1;
		final int maxDaysInMonth = calea.getActualMaximum(Calendar.DATE);
		calea.add(Calendar.MONTH, -1);
		final int lastDaysInMonth = calea.getActualMaximum(Calendar.DATE);
		// Without lunar labels, numbers move down a quarter of the text height to sit nearer the
		// cell centre. With lunar labels they stay higher, leaving room for the lunar line drawn
		// 2/3 of a text height lower.
		float lunarOffset = textHeight / 4;
		if (style.showLunar) {
			lunarOffset = 0;
		}
		for (int i = 1; i <= 42; i++) {
			int curDate = i - offset;
			int cellRow = (i - 1) / 7;
			int cellColumn = (i - 1) % 7;
			int cx = cellColumn * cellWidth + cellWidth / 2;

			int cy = (int) style.weekBarHeight + cellRow * cellHeight + cellHeight / 2
					+ (int) lunarOffset;
			// 上个月的日期
			if (i <= offset) {
				if (style.showOtherMonthDays) {
					// With an offset of 3 and a 28-day previous month, cells 1 to 3 show 26, 27
					// and 28.
					int day = lastDaysInMonth - offset + i;
					paint.setColor(style.otherMonthDayColor);
					paint.setTextSize(style.dayTextSize);
					canvas.drawText(String.valueOf(day), cx, cy, paint);

					drawLunarText(canvas, month == 0 ? year - 1 : year,
							 month == 0 ? 11 : month - 1,day, cx, cy);
				}
			}
            // 下个月的日期
			else if (i > offset + maxDaysInMonth) {

				if (style.showOtherMonthDays) {
					int day = i - offset - maxDaysInMonth;

					paint.setColor(style.otherMonthDayColor);
					paint.setTextSize(style.dayTextSize);
					canvas.drawText(String.valueOf(day), cx, cy, paint);
					drawLunarText(canvas, month == 11 ? year + 1 : year,
							month == 11 ? 0 : month + 1 ,day, cx, cy);
				}
			}
			
			else {
				// 当天的颜色
				if (year == baseYear && month == baseMonth
						&& curDate == baseDay) {
					paint.setColor(style.todayColor);
				}
				// 早于阈值的日期显示为灰色
				else if ((year * 10000 + (month + 1) * 100 + curDate) < todayThreshold) {
					paint.setColor(Color.parseColor("#bbbbbb"));
				} else {
					paint.setColor(style.dayTextColor);
				}
				// The selection circle and text colour override the today, grey or normal colour
				// chosen above.
				if (year == selectedYear && month == selectedMonth
						&& curDate == selectedDay) {
					// 设置已选中日期的背景色
					paint.setColor(style.selectedCircleColor);
					canvas.drawCircle(cx, cy - lunarOffset,
							Math.min(cellHeight, cellWidth) / 3, paint);
					paint.setColor(style.selectedTextColor);
				}

				paint.setTextSize(style.dayTextSize);
				// This runs before the number is drawn because it may switch the paint to the
				// checked-day colour.
				drawCheckMark(canvas, year, month, curDate,  cx, cy);
				if (year == todayYear && month == todayMonth
						&& curDate == todayDay) {
					canvas.drawText("今", cx, cy, paint);
				} else {
					canvas.drawText(String.valueOf(curDate), cx, cy, paint);
				}

				drawLunarText(canvas, year, month, curDate,  cx, cy);
			}
		}
	}

	private void drawLunarText(Canvas canvas, int year, int month,int curDate, int cx,
			int cy) {
		if (style.showLunar) {
			if (!(year == selectedYear && month == selectedMonth && curDate == selectedDay)) {
				paint.setColor(style.lunarTextColor);
			}
			String date = lunarCalendar.getLunarDay(year, month + 1,curDate);
			paint.setTextSize(style.lunarTextSize);
			canvas.drawText(date, cx, cy + textHeight * 2 / 3, paint);
		}
	}

	private void drawCheckMark(Canvas canvas,int year,int month, int day, int cx, int cy) {
		if (checkedBitmap == null || checkedDays == null) {
			return;
		}

		calendar.set(year,month,day);
		String key = dateFormat.format(calendar.getTime());
		if (!checkedDays.containsKey(key)) {
			return;
		}
		
		//未选中时设置已标记日期的字体颜色
		if (!(year == selectedYear && month == selectedMonth && day == selectedDay)) {
			paint.setColor(style.checkedDayTextColor);
		}
		
		// A true value draws the checked icon and false draws the unchecked one; dates missing
		// from the map have already returned with no icon.
		if (checkedDays.get(key)) {		
			canvas.drawBitmap(checkedBitmap, cx + labelOffset - style.iconSize / 2.0F
					- cellWidth/5 - checkedBitmap.getWidth()/4, cy - labelOffset - style.iconSize / 2.0F + cellHeight/2 + cellHeight/5,
					paint);
		} else {
			canvas.drawBitmap(uncheckedBitmap, cx + labelOffset - style.iconSize / 2.0F
					- cellWidth/5 - checkedBitmap.getWidth()/4, cy - labelOffset - style.iconSize / 2.0F + cellHeight/2 + cellHeight/5,paint);
		}
	}

	private float cosOffset(float radius, int degree) {
		return (float) (0 + radius * Math.cos(degree * 3.14 / 180.0));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	void setDayClickListener(DayClickListener dayClickListener) {
		this.dayClickListener = dayClickListener;
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			int index = getDayIndexAt(e.getX(), e.getY()); // 点击的格子序号

			if (dayClickListener != null) {
				calea.set(displayYear, displayMonth, 1);

				int offset = calea.get(Calendar.DAY_OF_WEEK) - 1;	

				// The index is 0-based, so with an offset of 3, index 3 gives day 1. Taps on
				// leading or trailing cells roll into a neighbouring month through the calendar's
				// lenient date handling, and the month check below drops them.
				calea.set(displayYear, displayMonth, index - offset + 1);

				int year = calea.get(Calendar.YEAR);
				int month = calea.get(Calendar.MONTH);
				int day = calea.get(Calendar.DAY_OF_MONTH);

				int dayOfWeek = calea.get(Calendar.DAY_OF_WEEK) - 1;

				if (month == displayMonth) {
					selectedYear = year;
					selectedMonth = month;
					selectedDay = day;
					invalidate();
					dayClickListener.onDaySelected(year, month, day, dayOfWeek);
				}
			}
			return super.onSingleTapUp(e);
		}
	};

	private int getDayIndexAt(float x, float y) {
		// The row and column are truncated from the tap position. For example, with 100 px cells
		// and a 60 px bar, a tap at (250, 200) gives row 1, column 2 and index 9.
		int row = (int) ((y - style.weekBarHeight) / cellHeight);
		int column = (int) (x / cellWidth);
		return row * 7 + column;
	}

	interface DayClickListener {
		void onDaySelected(int year, int month, int day, int dayOfWeek);
	}

	/**
	 * The map is kept by reference and read on every draw; this setter does not trigger a redraw.
	 */
	void setCheckedDays(HashMap<String, Boolean> checkedDays) {
		this.checkedDays = checkedDays;
	}

	private float dpToPx(float dp) {
		// Multiplies by scaledDensity and adds 0.5, so 0.6 dp at a density of 2.0 gives a stroke
		// width of 1.7 px.
		return dp * getContext().getResources().getDisplayMetrics().scaledDensity +0.5f;
	}

	private float getTextHeight() {
		return (paint.descent() - paint.ascent());
	}
	
}
