/*
 * Draws one month as a 7×6 grid, starting from `startDay`. Each draw places one cell per day,
 * fills today's cell or the touched cell, and adds per-day markers taken from `dataMap`: a shift
 * icon, a remark icon and an hours label. `onDraw` also rebuilds `dayGrid`, `monthGrid` and
 * `yearGrid`, which map each cell to its date, and the touch handling reads them back. A tap
 * stores that date as the current date, toggles its checked flag and reports it to the listener as
 * "yyyy-MM-dd". A tap before the first layout does nothing, because cell sizes are still zero.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MeterialCalendarXsgData extends View {
    private int columnCount = 7; //日历的列数
    private int rowCount = 6;   //日历的宫格行数
    private int cellWidth;  // 宫格宽
    private int cellHeight; // 宫格高
    private int dividerColor = Color.parseColor("#dddddd");
    private int backgroundColor = Color.parseColor("#ffffff");
    private int dayDefaultColor = Color.parseColor("#7f7f7f");
    private int dataBgColor = Color.parseColor("#daedfe");
    private int selectBgColor = Color.parseColor("#efefef");
    private int highlightColor = Color.parseColor("#046fdb");
    private int dayTextSize = 14;
    private int incomeTextSize = 12;
    private DisplayMetrics displayMetrics;
    private float textHeight;
    private Paint paint;
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Keyed by day of month minus one (day 1 → key 0). `resetCheckedStates` builds it and
     * `onCellClicked` toggles it.
     */
    private Map<Integer, Boolean> checkedStates;
    private double income;
    private int marginBottom=15;//标签距离底部的距离
    private int marginTop=25;
    private int marginLeft=5;//备注标记距离右边的距离
    private int markGap=4;//收入标签的间距
    private OnDateClickListener dateClickListener;
    private boolean hasRemark;
    /**
     * Today's date is captured once in `initFields` from the field's initial
     * `Calendar.getInstance()`. `setCalendar` does not change it.
     */
    private int todayDay;//今天是几号
    private int todayMonth;//今天是几月
    private int todayYear;
    /**
     * The current date, with a month from 1 to 12. It comes from the calendar at construction or
     * from the most recently tapped cell.
     */
    private int year, month, day, dayOfMonth;
    private int touchDownX, touchDownY;
    private int selectedRow=-1;
    private int selectedCol=-1;
    private String yearText;
    /**
     * Keyed by day of month only, so an entry applies to every cell showing that day number.
     */
    private Map<Integer, OtEntity> dataMap = new HashMap<Integer, OtEntity>();
    /**
     * Each grid is filled during `onDraw` and read by `onCellClicked`. Cells without a day stay 0.
     */
    private int[][] dayGrid;
    private int[][] monthGrid;
    private int[][] yearGrid;
    /**
     * Added to the weekday index of `startDay` to shift the first day's column.
     */
    private int weekFirst = PreferenceStore.getInstance().get("xsgweekfirst", 0);
    public DataChangeCallback dataChangeCallback;
    private String startDay = "";//显示的月份的第一天
    private Calendar calendar = Calendar.getInstance();

    public MeterialCalendarXsgData(Context context) {
        super(context);
        // `initFields` must run before `updateCalendar`, because `resetCheckedStates` fills the
        // map created there.
        initFields();
        updateCalendar();
        applyAttributes(null);
    }

    public MeterialCalendarXsgData(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFields();
        updateCalendar();
        applyAttributes(getContext().obtainStyledAttributes(attrs, R.styleable.MeterialCalendarData));
    }

    public MeterialCalendarXsgData(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
        updateCalendar();
        applyAttributes(getContext().obtainStyledAttributes(defStyleAttr, R.styleable.MeterialCalendarData));
    }

    public void setData(Map<Integer, OtEntity> map) {
        this.dataMap = map;
        invalidate();
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        updateCalendar();
        invalidate();
    }

    public void applyAttributes(TypedArray ta) {
        // With no attributes, the margins come from dimension resources and `markGap` keeps its
        // field default of 4.
        if (ta == null) {
            marginBottom = getContext().getResources().getDimensionPixelSize(R.dimen.default_margin_bottom);
            marginTop = getContext().getResources().getDimensionPixelSize(R.dimen.default_margin_top);
            marginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.default_margin_left_right);
        } else {
            // Attributes are read by styleable index (0 bottom, 1 left, 2 top, 3 gap), so these
            // indices depend on the order of the attributes in that styleable.
            marginBottom = ta.getDimensionPixelOffset(0, 15);
            marginTop = ta.getDimensionPixelOffset(2, 20);
            marginLeft = ta.getDimensionPixelOffset(1, 5);
            markGap=ta.getDimensionPixelOffset(3,10);
            ta.recycle();
        }
    }

    private void updateCalendar() {
        // `Calendar.MONTH` is zero-based, so 1 is added to store months as 1 to 12.
        setCurrentDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        resetCheckedStates();
    }

    private void initFields() {
        displayMetrics = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Converts the sp sizes to pixels once. The setter for `incomeTextSize` takes pixels
        // directly.
        dayTextSize = (int) (dayTextSize * displayMetrics.scaledDensity);
        incomeTextSize = (int) (incomeTextSize * displayMetrics.scaledDensity);
        checkedStates = new HashMap<Integer, Boolean>();
        // Measured with the new Paint's default text size, before any `dayTextSize` is applied.
        textHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayYear = calendar.get(Calendar.YEAR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;
        if (widthMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the view is capped at 300dp by 200dp.
            width = Math.min((int) (displayMetrics.density * 300), widthSize);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min((int) (displayMetrics.density * 200), heightSize);
        }
        setMeasuredDimension(width, height);
    }

    public void setWeekFirst(int weekFirst) {
        this.weekFirst = weekFirst;
        this.invalidate();//重新绘制
    }

    public void setM_start_day(String start_day) {
        this.startDay = start_day;
        this.invalidate();//重新绘制
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run first, because the grid, the fills and the text positions all use `cellWidth`
        // and `cellHeight`.
        updateCellSize();//更新宫格的宽高
        //绘制背景
        drawBackground(canvas);
        //绘制网格线
        drawGrid(canvas);
        // Recreated on every draw, so they only describe the most recent layout.
        dayGrid = new int[6][7];
        monthGrid = new int[6][7];
        yearGrid = new int[6][7];
        // For example, a weekday index of 3 with `weekFirst` 0 gives a space of 3. Day one then
        // lands at x = 2 (row 0, column 2), and day ten at x = 11 (row 1, column 4).
        int startDaySpace = DateUtil2.getWeekdayIndex(DateUtil2.parseDate(startDay))+weekFirst;//起始天空隔
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil2.parseDate(startDay));
        // The loop covers as many days as `startDay`'s month has, stepping forward one day each
        // time from `startDay`.
        int MaxNum = calendar.getActualMaximum(Calendar.DATE);//获取月份的最大天数
        for (int i = 0; i < MaxNum; i++) {
            dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
            Date date = calendar.getTime();
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            String time = s.format(date);
            String nowDayString = DateUtils.formatDayOfMonth(time);
            String nowMonthString = DateUtils.formatMonth(time);
            yearText=DateUtils.formatYear(time);
            // Every x must stay below 42, because each grid has six rows of seven.
            int x = i + startDaySpace-1;
            int orderColumn = x % 7;//确定列数
            int orderRow = x / 7;//确定行数
            //tem存储的是此天的具体数值，比如27号
            int tem = Integer.parseInt(nowDayString);
            int monthNum = Integer.parseInt(nowMonthString);//月份
            int yearTextNum = Integer.parseInt(yearText);//年
            dayGrid[orderRow][orderColumn]=tem;
            // Month and year are stored per cell, so a tap reports the correct date even when the
            // loop runs past the end of `startDay`'s month.
            monthGrid[orderRow][orderColumn]=monthNum;
            yearGrid[orderRow][orderColumn]=yearTextNum;
            // Today's fill wins over the touch selection.
            if(todayYear==yearTextNum&&todayMonth==monthNum&&todayDay==tem){
                drawSelectedCell(orderRow, orderColumn, dataBgColor, canvas);
            }else if(selectedRow==orderRow&&selectedCol==orderColumn){
                drawSelectedCell(orderRow, orderColumn, selectBgColor, canvas);
            }
            paint.setTypeface(Typeface.DEFAULT);
            int dayNumOfThisWeek= DateUtil2.getWeekdayIndex(DateUtils.parseDate(yearText+"-"+nowMonthString+"-"+(nowDayString)));
            // Cells whose weekday index is 6 or 7 get the orange colour.
            if(dayNumOfThisWeek==6 ||dayNumOfThisWeek==7){
                paint.setColor(Color.parseColor("#ffaf2c"));
            }else{
                paint.setColor(dayDefaultColor);
            }
            dayGrid[orderRow][orderColumn]=tem;
            String strText=nowDayString;
            int cellOffset = cellWidth / 2;
            int x1=0;
            int y1=0;
            x1 = cellWidth * orderColumn + cellOffset ;
            // The baseline sits `marginTop` plus half the text height below the row's top. With
            // cellHeight 100, row 2, marginTop 25 and textHeight 14, it is 232.
            y1 = (int) (cellHeight * orderRow + marginTop + textHeight / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dayTextSize);
            canvas.drawText(strText, x1, y1, paint);
            // Puts the top of the markers half a line height above the day number's baseline,
            // measured at `dayTextSize`.
            int jjbMarkTop = (int) (y1-(paint.getFontMetrics().bottom-paint.getFontMetrics().top)/2);
            if (dataMap.containsKey(tem)) {
                // The shift icon needs only a positive shift value.
                if (dataMap.get(tem).getShift() > 0) {//如果有数据的话，绘制标记
                    drawShiftBitmap(dataMap.get(tem).getShift(),orderRow, orderColumn, canvas, jjbMarkTop);
                }

                OtEntity otEntity = dataMap.get(tem);

                // The remark icon and the hours label are drawn only when `backup` is not -1.
                if (otEntity.getBackup() != -1) {
                    if (TextUtil.isEmpty(otEntity.getRemark())) {
                        hasRemark = false;
                    } else {//如果有备注，画出备注标记
                        hasRemark = true;
                        drawRemarkMark(orderColumn, canvas, jjbMarkTop);
                    }
                    // When the hours value is zero, no label is drawn for that day.
                    float workMinutes = WorkRecordManager.getInstance().minutesToHours(otEntity.getWork_minutes());
                    if (workMinutes != 0) {
                        income = workMinutes;
                        //绘制收入
                        drawIncome(orderRow, orderColumn, canvas, income);

                    }
                }
            }
            // Advances the local copy, so the `calendar` field is untouched.
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Shift values 1 to 5 each pick their own drawable, and any other value uses the drawable for
     * 1. The bitmap is drawn at its own pixel size, 3dp inside the cell's left edge with its top
     * at `jjbMarkTop`.
     */
    public void drawShiftBitmap(int shift,int orderRow, int orderColumn, Canvas canvas, int jjbMarkTop) {
        BitmapDrawable drawable = null;
        if(shift==1){
            drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_bai);
        }else if(shift ==2){
            drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_zhong);
        }else if(shift ==3){
            drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_wan);
        }else if(shift ==4){
            drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_zao);
        }else if(shift ==5){
            drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_xiu);
        }else{
            drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_bai);
        }
        Bitmap briefMark = drawable.getBitmap();
        int left = orderColumn * cellWidth + DensityUtil.dpToPx(3f);
        int right = left + briefMark.getWidth();
        int bottom = jjbMarkTop + briefMark.getHeight();
        Rect target = new Rect(left, jjbMarkTop, right, bottom);
        canvas.drawBitmap(briefMark, null, target, paint);
    }

    //设置宫格的宽高
    private void updateCellSize() {
        // Integer division. A cell size of 0 before layout makes the touch handlers return early.
        cellWidth = getWidth() / columnCount;//"宽"
        cellHeight = getHeight() / rowCount;//"高"
    }

    //绘制选中的宫格
    public void drawSelectedCell(int row, int col, int color, Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        int minX = (cellWidth * col);
        int minY = (cellHeight * row);
        int maxX = (cellWidth * (col + 1));
        int maxY = (cellHeight * (row + 1));
        RectF rect = new RectF(minX, minY, maxX, maxY);
        canvas.drawRect(rect, paint);
    }

    //绘制收入，x1为行,y1为列,income为收入值
    private void drawIncome(int x1, int y1, Canvas canvas, double income) {
        String str = "";
        // `onDraw` only passes non-zero hours, so `str` is never empty there, which matters
        // because `measureTextHeight` reads its first character.
        if (income != 0) {
            str = NumberFormatUtil.roundDoubleToTwoDecimals(income) + "h";
        }
        int maxTextLength = 7;
        // For example, "123.45h" has exactly seven characters and is kept, while "1234.56h"
        // becomes "1234.56...".
        if (str.length() > maxTextLength) {
            str = str.substring(0, maxTextLength) + "...";
        }
        //算出标签高度
        int heightText = (int)measureTextHeight(paint,str)+10;
        int markBg =  20;//标签左右留白
        // For example, with cellHeight 100, a text height of 20 (so a label of 30), marginBottom
        // 15 and markGap 4: top = 100 - 37 = 63, aboveTop = 63 - 34 = 29, and in row 1 the label's
        // top is at 129.
        int top = (cellHeight - (heightText+marginBottom/2));
        int markWidth = (int) (measureTextWidth(str, incomeTextSize) + markBg);
        int markHeight = (int) (measureTextHeight(paint, str) + 10);
        int left = (cellWidth - markWidth) / 2;
        int aboveTop=top- (markGap+markHeight);
        left=(y1*cellWidth)+left;
        top=(x1*cellHeight)+aboveTop;
        // This rectangle only positions the text. No box is drawn for it.
        RectF rectF = new RectF(left, top, markWidth + left, markHeight + top);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(highlightColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(incomeTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        fontMetrics = paint.getFontMetricsInt();
        // The baseline is vertically centred in `rectF` and then moved 20px lower.
        int baseline = getTextBaselineY(rectF)+20;
        canvas.drawText(str, rectF.centerX(), baseline, paint);
    }

    /**
     * 绘制备注标记
     *
     * @param orderColumn
     * @param canvas
     * @param jjbMarkTop
     */
    public void drawRemarkMark(int orderColumn, Canvas canvas, int jjbMarkTop) {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.jjb_mark);
        Bitmap briefMark = drawable.getBitmap();
        // Right-aligns the icon `marginLeft` pixels inside the cell's right edge. For example,
        // with cellWidth 100, marginLeft 5 and an icon 12 wide in column 1: 100 + 83 = 183.
        int left = orderColumn * cellWidth + (cellWidth - marginLeft - briefMark.getWidth());
        int right = left + briefMark.getWidth();
        int bottom = jjbMarkTop + briefMark.getHeight();
        Rect target = new Rect(left, jjbMarkTop, right, bottom);
        canvas.drawBitmap(briefMark, null, target, paint);
    }

    /**
     * 显示区域的背景
     *
     * @param canvas
     */
    public void drawBackground(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRect(rectF, paint);
    }

    /**
     * 绘制每个宫格的边框
     *
     * @param row   行
     * @param col   列
     * @param canvas
     */
    public void drawCellBorder(int row, int col, Canvas canvas) {
        paint.setColor(dividerColor);
        paint.setStrokeWidth(1);
        // Each call draws only the cell's top and left edges. Neighbouring cells supply the shared
        // lines.
        canvas.drawLine(cellWidth * col, cellHeight * row, cellWidth * (col + 1), cellHeight * row, paint);
        canvas.drawLine(cellWidth * col, cellHeight * row, cellWidth * col, cellHeight * (row + 1), paint);
    }

    /**
     * 绘制网格
     *
     * @param canvas
     */
    public void drawGrid(Canvas canvas) {
        // The loops go one index past the cells, so the edge lines of the outer cells are also
        // drawn. Lines past the view's bounds are clipped.
        for (int row = 0; row <= columnCount; row++) {
            for (int col = 0; col <= rowCount; col++) {
                drawCellBorder(row, col, canvas);
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move highlight the cell under the finger. Up clears the highlight and either
        // treats the gesture as a tap or redraws to erase the highlight.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = (int) event.getX();
                this.touchDownY = (int) event.getY();
                setSelectedCell((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                int touchUpX = (int) event.getX();
                int touchUpY = (int) event.getY();
                selectedRow=-1;
                selectedCol=-1;
                // The gesture counts as a tap if the finger moved less than 10px on both axes, and
                // the cell is then found at the midpoint of the down and up points.
                if (Math.abs(touchUpX - touchDownX) < 10 && Math.abs(touchUpY - touchDownY) < 10) {
                    performClick();
                    onCellClicked((touchUpX + touchDownX) / 2, (touchUpY + touchDownY) / 2);
                } else {
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setSelectedCell((int) event.getX(), (int) event.getY());
                break;
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    private void onCellClicked(int x, int y) {
        try{
            // Before the first layout, cell sizes are 0, so this returns rather than dividing by
            // zero.
            if(cellHeight==0||cellWidth==0){
                return;
            }
            int ceilHeitht = y / cellHeight;
            int ceilWidth = x / cellWidth;
            // A row of 6 or a column of 7 passes these checks but lies outside the 6×7 grids. The
            // exception that follows is swallowed by the catch below, as is a null grid before the
            // first draw.
            if(ceilHeitht>6){
                ceilHeitht=0;
            }
            if(ceilWidth>7){
                ceilWidth=0;
            }
            int day= dayGrid[ceilHeitht][ceilWidth];
            int month=monthGrid[ceilHeitht][ceilWidth];
            int year=yearGrid[ceilHeitht][ceilWidth];
            setCurrentDate(year,month,day);
            String dayStr = getCurrentDataStr();
            // Converts the day to a `checkedStates` key. An empty cell gives day 0 and key -1,
            // which is never present, so nothing toggles.
            int dayNumber = day - 1;
            if (checkedStates != null && checkedStates.containsKey(dayNumber)) {
                if (!checkedStates.get(dayNumber)) {
                    checkedStates.put(dayNumber, true);
                } else {
                    checkedStates.put(dayNumber, false);
                }
                invalidate();
            }
            // For an empty cell, day is 0 and the listener receives "".
            if (dateClickListener != null) {
                this.dateClickListener.onDateClick(dayStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setSelectedCell(int x, int y) {
        if(cellHeight==0||cellWidth==0){
            return;
        }
        // There is no bounds check. A cell outside the drawn month never matches a day in
        // `onDraw`, so no fill appears.
        int ceilHeitht = y / cellHeight;
        int ceilWidth = x / cellWidth;
        selectedRow=ceilHeitht;
        selectedCol=ceilWidth;
        invalidate();
    }

    //获取字体的高度
    public float measureTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        // Only the first character's bounds are measured, so `text` must not be empty.
        paint.getTextBounds(text, 0, 1, bounds);
        return bounds.height();
    }

    //获取字体的宽度
    public float measureTextWidth(String text, float fontSize) {
        // Uses a fresh TextPaint with the default typeface, not the shared paint.
        TextPaint paint = new TextPaint();
        paint.setTextSize(fontSize);
        return paint.measureText(text);
    }

    /**
     * 根据RectF对象获取中心坐标的Y轴
     *
     * @param rect
     * @return
     */
    private int getTextBaselineY(RectF rect) {
        fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically in the rectangle. For top 129, bottom 159, ascent -11 and
        // descent 3: (288 - 3 + 11) / 2 = 148.
        return (int) (rect.bottom + rect.top - fontMetrics.descent - fontMetrics.ascent) / 2;
    }

    private void setCurrentDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void resetCheckedStates() {
        // Adds one unchecked entry per day of the current month, keyed 0 up to the day count minus
        // one.
        int dayOfMonth = DateUtils.daysInMonth(year, month - 1);
        checkedStates.clear();
        for (int i = 0; i < dayOfMonth; i++) {
            checkedStates.put(i, false);
        }
    }

    public void setDateClick(OnDateClickListener onDateClickListener) {
        this.dateClickListener = onDateClickListener;
    }

    public int getCurrentYear() {
        return year;
    }


    public int getCurrentMonth() {
        return month;
    }

    public int getCurrentDay() {
        return day;
    }

    public String getCurrentDataStr() {
        // Pads month and day to two digits, so month 3, day 7 ends in "-03-07". A day of 0 yields
        // "".
        if (day != 0) {
            return new StringBuffer()
                    .append(year).append("-")
                    .append(String.format("%02d", month)).append("-")
                    .append(String.format("%02d", day)).toString();
        } else {
            return "";
        }
    }

    /**
     * These setters only store values and do not redraw.
     */
    public void setMarginBottom(int marginbottom){
        this.marginBottom=marginbottom;
    }

    public void setMarginTop(int marginTop){
        this.marginTop=marginTop;
    }

    public void setMarginLeft(int marginLeft){
        this.marginLeft=marginLeft;
    }

    public void setDayDefaultColor(int colorDefault) {
        this.dayDefaultColor = colorDefault;
    }

    public void setParsentDataBgColoe(int parsentColor) {
        this.dataBgColor = parsentColor;
    }

    public void setRemark(boolean isRemark){
        this.hasRemark = isRemark;
    }

    public double getmIncome() {
        return income;
    }

    public void setmIncome(double mIncome) {
        this.income = mIncome;
    }

    public void setmIncomeTextSize(int incomeTextSize){
        this.incomeTextSize=incomeTextSize;
    }

    public void setSelectDataBgColor(int selectDataBgColor){
        this.selectBgColor=selectDataBgColor;
    }

    public void setDataChangeCallBack(DataChangeCallback dataChangeCallback){
        this.dataChangeCallback = dataChangeCallback;
    }

    /**
     * 日期点击回调
     */
    public interface OnDateClickListener {

        /**
         * Receives the tapped date as "yyyy-MM-dd", or "" when the cell has no day.
         */
        void onDateClick(String str);
    }

    /**
     * Declares no methods. The view stores the instance but calls nothing on it.
     */
    public interface DataChangeCallback{

    }
}
