/*
 * Draws a seven-column calendar grid for the days from startDate to endDate and reports taps on
 * its cells. setDateRange sizes the grid to five or six rows and reallocates the day, month and
 * year arrays. Each onDraw then walks the range one day at a time and places each date by its
 * offset from the first weekday. It records the date's numbers in those arrays and paints fills,
 * labels, the day number and icons in a fixed order, so later layers cover earlier ones. Touches
 * highlight the cell under the finger, and a short tap looks its date up in the arrays, toggles it
 * in batch mode and hands the date string to the listener.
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

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 小时工 月历控件 （自定义View）
 *
 */

public class JjbShareCalendar extends View {
    /**
     * Grid shape: always seven columns; after setDateRange rowCount is 5 or 6, and it drives both
     * the grid array sizes and cellHeight.
     */
    private int columnCount = 7;
    private int rowCount = 6;
    private int gridColor = Color.parseColor("#E6E6E6");
    private int backgroundColor = Color.parseColor("#ffffff");
    private int dimTextColor = Color.parseColor("#7f7f7f");
    private int highlightColor = Color.parseColor("#daedfe");
    private int selectionColor = Color.parseColor("#efefef");
    private int accentColor = Color.parseColor("#f15b40");
    private int textSize = 14;
    private int smallTextSize = 6;
    private int marginBottom = 15;
    private int marginTop = 25;
    /**
     * Cell under the finger during a touch, or -1 for none; onDraw paints that cell with
     * selectionColor in place of its normal fill.
     */
    private int selectedRow = -1;
    private int selectedColumn = -1;
    /**
     * Position of ACTION_DOWN, compared with the ACTION_UP position to decide whether the gesture
     * was a tap.
     */
    private int downX;
    private int downY;
    /**
     * Range bounds parsed by DateUtil2.parseDate; while startDate is empty onDraw paints only the
     * background.
     */
    private String startDate="";
    private String endDate="";
    private Paint paint;
    /**
     * Cell size in pixels, recomputed on every draw; todayDay and todayMonth come from calendar
     * when initPaint runs and mark the cell that shows 今 in place of its number.
     */
    private int cellWidth, cellHeight, todayDay, todayMonth;
    private DisplayMetrics displayMetrics;
    private Calendar calendar;
    /**
     * year, month and day hold the calendar date from initToday; onDraw compares the field year
     * with each date's year to find today. The selected triple is what getCurrentDataStr formats.
     */
    private int year, month, day, selectedYear, selectedMonth, selectedDay;
    /**
     * Year, month and day of the date drawn in each cell, filled during onDraw and read by
     * onCellTapped to turn a tap into a date; cells no date lands on keep 0.
     */
    private int[][] dayGrid, monthGrid, yearGrid;
    private DateClickListener dateClickListener;
    private boolean remarkFlag;
    /**
     * Per-day attendance entries keyed by day of month only, so every date in the range with that
     * day number uses the same entry; onDraw calls containsKey on it without a null check.
     */
    private Map<Integer, CalItem> calItemMap = new HashMap<Integer, CalItem>();
    private Paint.FontMetricsInt fontMetrics;
    private float fontHeight;
    private boolean batchMode;
    /**
     * Dates toggled by taps in batch mode, keyed yyyy-MM-dd; presence alone marks a date as
     * chosen.
     */
    private Map<String,Boolean> batchSelectedMap=new HashMap<String,Boolean>();
    /**
     * Holiday names drawn in place of the day number, keyed yyyy-MM-dd; null is accepted and skips
     * holiday drawing.
     */
    private Map<String,String> holidayMap=new HashMap<String,String>();
    /**
     * Dates tinted as part of the highlighted week, keyed yyyy-MM-dd; null is accepted.
     */
    private Map<String,Boolean> weekDateMap=new HashMap<String,Boolean>();
    /**
     * Holds the current date's year text during the draw loop.
     */
    private String cellValue;
    /**周的第一天*/
    private int weekFirst=0;
    int marginLeft=0;

    /**
     * Replaces the attendance map and redraws; the map must not be null because onDraw uses it
     * without a check.
     */
    public void setData(Map<Integer, CalItem> map) {
        this.calItemMap = map;
        invalidate();
    }

    /**
     * Offset added to the weekday index of startDate when placing dates; changing it shifts every
     * date along the grid on the next draw.
     */
    public void setWeekFirst(int weekFirst) {
        this.weekFirst = weekFirst;
        invalidate();
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        invalidate();
    }

    /**
     * Only stores the calendar. initPaint and initToday read today and the selected date from it,
     * so set it before setDateRange for it to take effect.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Must be called before the grid shows anything, because onDraw returns early while startDate
     * is empty. Computes the row count, rebuilds the grid arrays (dropping earlier cell dates) and
     * resets the selected date to calendar's date; it does not invalidate.
     */
    public void setDateRange(String startDate,String endDate,int weekFirst){
        this.startDate=startDate;
        this.endDate=endDate;
        this.weekFirst=weekFirst;
        //某月1号前的空格
        int spaceBegin= DateUtil2.getWeekdayIndex(DateUtil2.parseDate(startDate))+weekFirst;

        // Example: spaceBegin 3 plus a day count of 34 gives 37; 37/7 is 5 and 37%7 is 2, so six
        // rows. With 35, 35%7 is 0 and five rows are used; any total whose quotient is not 5 also
        // gets five rows.
        int intervalDays=DateUtils.dayCountBetween(startDate, endDate)+spaceBegin;

        if(intervalDays/7==5&&intervalDays%7>0){
            this.rowCount=6;
        }else{
            this.rowCount=5;
        }
        // initPaint sizes the arrays from rowCount, so rowCount must be set first.
        initPaint();
        initToday();
    }

    /**
     * Stored without a redraw; it shows on the next invalidate.
     */
    public void setWeekDateList(Map<String,Boolean> map){
        this.weekDateMap=map;
    }

    /**
     * Without attributes the margins come from the default dimension resources.
     */
    public JjbShareCalendar(Context context) {
        super(context);
        calendar = Calendar.getInstance();
        initPaint();
        initToday();
        readAttributes(null);
    }

    /**
     * 构造方法中可以获取自定义的属性值
     *
     * @param ctx
     * @param attrs
     */
    public JjbShareCalendar(Context ctx, @Nullable AttributeSet attrs) {
        super(ctx, attrs);
        calendar = Calendar.getInstance();
        initPaint();
        initToday();
        // Reads margins from the layout attributes; readAttributes recycles the array.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.MeterialCalendarData);
        readAttributes(typedArray);

    }


    public JjbShareCalendar(Context ctx, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        calendar = Calendar.getInstance();
        initPaint();
        initToday();
        // This overload of obtainStyledAttributes treats defStyleAttr as a style resource to read
        // the attributes from.
        TypedArray typedArray = getContext().obtainStyledAttributes(defStyleAttr,
                R.styleable.MeterialCalendarData);
        readAttributes(typedArray);
    }

    /**
     * With null, loads the default margin dimensions and returns. Otherwise it reads index 0 as
     * marginBottom and index 2 as marginTop, falling back to 15 and 20 pixels. It then recycles
     * the array, so the same array must not be passed twice.
     */
    public void readAttributes(TypedArray typedArray) {
        if (typedArray == null) {
            marginBottom = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.default_margin_bottom);
            marginTop = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.default_margin_top);
            return;
        }
        // attribute indices in MeterialCalendarData
        marginBottom = typedArray.getDimensionPixelOffset(0, 15);
        marginTop = typedArray.getDimensionPixelOffset(2, 20);
       typedArray.recycle();
    }

    /**
     * 初始化当前日期
     */
    private void initToday() {
        // Copies calendar's date into year, month (shifted from Calendar's zero-based month) and
        // day, and selects that date.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        setSelectedDate(year, month, day);

    }

    /**
     * 初始化画笔等
     */
    private void initPaint() {
        // Allocates zeroed rowCount by columnCount arrays, so every cell reads as date 0 until
        // onDraw fills it. Also converts the text sizes from sp to pixels and records today's day
        // and month from calendar.
        dayGrid = new int[rowCount][columnCount];
        monthGrid = new int[rowCount][columnCount];
        yearGrid = new int[rowCount][columnCount];
        displayMetrics = getResources().getDisplayMetrics();

        paint = new Paint();
        paint.setAntiAlias(true);
        // 日历汉字
        textSize = (int) (14 * displayMetrics.scaledDensity);   //convert sp to px
        // 日历小汉字
        smallTextSize = (int) (6 * displayMetrics.scaledDensity);

        // Measured before any text size is set on paint, so fontHeight reflects the paint's
        // default size rather than textSize.
        fontHeight = paint.getFontMetrics().descent
                - paint.getFontMetrics().ascent;

        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayMonth = calendar.get(Calendar.MONTH) + 1;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * The view is measured square, width by width, so cells are width/7 wide and width/rowCount
     * high. Under AT_MOST the width is capped at densityDpi times 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wmode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        if (hmode == MeasureSpec.AT_MOST) {
            height = displayMetrics.densityDpi;
        }
        if (wmode == MeasureSpec.AT_MOST) {
            width = Math.min(width, displayMetrics.densityDpi * 300);
        }
        setMeasuredDimension(width, width);

    }

    /**
     * Repaints the whole range on every call and rewrites the grid arrays as a side effect, which
     * is how taps learn the date of each cell.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateCellSize();
        drawBackground(canvas);
        if(TextUtil.isEmpty(startDate)){
            return;
        }
        //月1号前的空格
        int spaceBegin= DateUtil2.getWeekdayIndex(DateUtil2.parseDate(startDate))+weekFirst;
        int dayIndex;

        // Walks forward one day per iteration from startDate; the add at the end of the loop
        // advances it.
        Calendar dateCursor = Calendar.getInstance();
        dateCursor.setTime(DateUtil2.parseDate(startDate));
        // 月的天数
        int maxDaysOfMonth = dateCursor.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The +1 counts both ends, so a range from one day to the next draws two cells.
        int intervalDays=DateUtils.dayCountBetween(startDate, endDate)+1;
        for (int calIndex = 0; calIndex < intervalDays; calIndex += 1) {

            Date date = dateCursor.getTime();
            String dateString = new SimpleDateFormat("yyyy-MM-dd")
                    .format(date);
            String day = DateUtils.formatDayOfMonth(dateString);
            cellValue=DateUtils.formatYear(dateString);
            String month = DateUtils.formatMonth(dateString);

            int valueDay = Integer.parseInt(day);
            int SelectedMonth = Integer.parseInt(month);
            int SelectedYear=Integer.parseInt(cellValue);

            // 画日期
            dayIndex=calIndex+spaceBegin-1;


            int column = dayIndex % 7;//列
            int row = dayIndex / 7;  //行

            // Fill layers go in order: week tint, holiday fill, today or selection fill, then
            // attendance labels, text and icons, each covering the one before. The pressed cell
            // gets selectionColor in place of each tint.
            if(weekDateMap!=null){
                if(weekDateMap.containsKey(dateString)){
                    if(selectedRow==row&&selectedColumn==column){
                        fillCell(row,column,selectionColor,canvas);
                    }else{
                        fillCell(row,column,Color.parseColor("#fff8e8"),canvas);
                    }
                    paint.setColor(Color.parseColor("#ffaf2c"));
                }else{
                    paint.setColor(dimTextColor);
                }
            }else{
                paint.setColor(dimTextColor);
            }
            // Record this cell's date for onCellTapped.
            dayGrid[row][column] = valueDay;
            monthGrid[row][column] = SelectedMonth;
            yearGrid[row][column] = SelectedYear;

            float xPos =  column * cellWidth + cellWidth / 2;
            // Day text is placed by its baseline at marginTop plus half the font height below the
            // cell top, centred horizontally.
            float yPos = (int) (row * cellHeight + marginTop + (fontHeight / 2));
            paint.setTextAlign(Paint.Align.CENTER);

            //判断非工作时间，有节假日则画出
            if(holidayMap!=null){
                if(holidayMap.containsKey(dateString)){
                    if(selectedRow==row&&selectedColumn==column){
                        fillCell(row,column,selectionColor,canvas);
                    }else{
                        fillCell(row,column,Color.parseColor("#fff0aa"),canvas);
                    }
                }
            }

            //判断今日，今日高亮 选中转移至今日，去除选中高亮
            if(year == SelectedYear && todayMonth == SelectedMonth){
                if(todayDay == valueDay){
                    if(selectedRow==row&&selectedColumn==column){
                        fillCell(row,column,selectionColor,canvas);
                    }else{
                        fillCell(row,column,Color.parseColor("#d4d8ff"),canvas);
                    }
                }else{
                    if(selectedRow==row&&selectedColumn==column){
                        fillCell(row,column,selectionColor,canvas);
                    }
                }
            } else {
                if(selectedRow==row&&selectedColumn==column){
                    fillCell(row,column,selectionColor,canvas);
                }
            }

            // 画小时工出勤时长
            if (calItemMap.containsKey(valueDay)){
                CalItem calItem = calItemMap.get(valueDay);
                if (calItem.otTime > 0){
                    drawOvertimeLabel(calItem.type,row,column,canvas,calItem.otTime,5,SelectedMonth,valueDay);
                    if (calItem.VaTime > 0){
                        drawLeaveLabel(4,row,column,canvas,calItem.VaTime,5);
                    }
                } else if (calItem.VaTime > 0){
                    drawOvertimeLabel(4,row,column,canvas,calItem.VaTime,5,SelectedMonth,valueDay);
                }
            }
            // Holidays show their name in red at 12 sp in place of the number. On other dates the
            // number loses its leading zeros, so 07 draws as 7, and turns red for type 3 entries.
            // Today's number is never drawn, since 今 replaces it.
            if(holidayMap!=null){
                if (holidayMap.containsKey(dateString)) {
                    //假日

                    if(year==SelectedYear&&todayMonth==SelectedMonth&&todayDay==valueDay){
                        paint.setColor(Color.parseColor("#666666"));
                        paint.setTextSize((int) (displayMetrics.scaledDensity*12));
                        canvas.drawText("今",xPos,yPos,paint);
                    }else{
                        paint.setTextSize((int) (displayMetrics.scaledDensity*12));
                        paint.setColor(Color.parseColor("#f62500"));
                        canvas.drawText(holidayMap.get(dateString), xPos, yPos, paint);
                    }
                } else {
                    //节假日信息不为空的逻辑下并且未匹配到假日
                    paint.setColor(Color.parseColor("#666666"));
                    if (calItemMap.containsKey(valueDay)){
                        CalItem item = calItemMap.get(valueDay);
                        if (item.type == 3){
                            paint.setColor(Color.parseColor("#f62500"));
                        }
                    }
                    paint.setTextSize(textSize);
                    if(!(year==SelectedYear&&todayMonth==SelectedMonth&&todayDay==valueDay)){
                        canvas.drawText(day.replaceFirst("^0*", ""), xPos, yPos, paint);
                    }
                }

            }else{
                // 节假日信息为空
                paint.setTextSize(textSize);
                paint.setColor(Color.parseColor("#666666"));
                if (calItemMap.containsKey(valueDay)){
                    CalItem item = calItemMap.get(valueDay);
                    if (item.type == 3){
                        paint.setColor(Color.parseColor("#f62500"));
                    }
                }
                if(!(year==SelectedYear&&todayMonth==SelectedMonth&&todayDay==valueDay)){
                    canvas.drawText(day.replaceFirst("^0*", ""), xPos, yPos, paint);
                }
            }

            //绘画 今
            if(year==SelectedYear&&todayMonth==SelectedMonth&&todayDay==valueDay){
                paint.setColor(Color.parseColor("#666666"));
                paint.setTextSize((int) (displayMetrics.scaledDensity*12));
                canvas.drawText("今",xPos,yPos,paint);
            }
            //小时工 排班
            if (calItemMap.containsKey(valueDay)) {
                CalItem calendarData = calItemMap.get(valueDay);
                if (calendarData.shift > 0) {
                    drawShiftIcon(calendarData.shift, row, column, canvas);
                }
                if (!calendarData.remark) {
                    remarkFlag = false;
                } else {
                    remarkFlag = true;
                    drawCornerMark(row, column, canvas);
                }
            }
            // In batch mode a base icon is drawn at the cell's top-right, then the chosen or
            // unchosen icon is drawn over it at the same spot, depending on batchSelectedMap.
            if (batchMode){
				BitmapDrawable batchIcon = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.riki_normal);
                Bitmap originBitmap = batchIcon.getBitmap();
                int bTop = row*cellHeight;
                int bBottom =row*cellHeight+originBitmap.getHeight();
                int bLeft=column*cellWidth+(cellWidth-originBitmap.getWidth());
                int bRight=column*cellWidth+cellWidth;
                Rect rect = new Rect(bLeft, bTop, bRight, bBottom);
                canvas.drawBitmap(originBitmap,null, rect, paint);
                if (batchSelectedMap.containsKey(dateString)) {
                    drawBatchIcon(row, column, canvas, true);
                } else {
                    drawBatchIcon(row, column, canvas, false);
                }
            }
            // Must run last in the loop so every branch above sees the current date.
            dateCursor.add(Calendar.DATE, 1);
        }
        // Grid lines go last so they stay visible over the fills.
        drawGrid(canvas);
    }


    /**
     * 调整大小
     */
    private void updateCellSize() {
        // Integer division leaves any remainder pixels unused at the right and bottom edges. Both
        // sizes are 0 before layout, which selectCell and onCellTapped check for.
        cellWidth = getWidth() / columnCount;  //整除
        cellHeight = getHeight() / rowCount;
    }

    /**
     * 填充选择色
     *
     * @param row
     * @param column
     * @param color
     * @param canvas
     */
    public void fillCell(int row, int column, int color, Canvas canvas) {
        // Covers the whole cell rectangle and leaves paint set to this colour and FILL, which the
        // caller's next drawing inherits unless it sets its own.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        int left = cellWidth * column;
        int top = cellHeight * row;
        int right = cellWidth * (column + 1);
        int bottom = cellHeight * (row + 1);
        canvas.drawRect(new RectF(left, top, right, bottom), paint);

    }

    /**
     *  绘制"小时工加班时间"、"小时工请假时间"的边框和文字
     * @param row 行
     * @param column 列
     * @param canvas 画布
     * @param hour 小时
     * @param marginBottom
     *
     */
    private void drawOvertimeLabel(int type, int row, int column, Canvas canvas, double hour, int marginBottom,int month,int day){
        // Draws the lower label of a cell: a box 6 pixels in from each side holding hour rounded
        // to two decimals plus h. The vertical position comes from the marginBottom field. Types 1
        // to 3 first repaint the pressed cell; type 3 also fills an unpressed cell yellow unless
        // it is today. Type 4 prefixes 假.
        String hourRes = "";
        if (hour!=0){
            hourRes = NumberFormatUtil.roundDoubleToTwoDecimals(hour)+"h";
        }

        //文字高度
        int textH = (int) measureTextHeight(paint, hourRes) + 10;
        //文字底部 相对于cell底部的y坐标
        int textBottom = cellHeight - (textH + this.marginBottom / 2);

        int rW = cellWidth - 12;
        int rH = (int) (measureTextHeight(paint, hourRes) + 10);
        //长方形 left、top
        int rLeft = (cellWidth - rW)/2;
        int rTop = textBottom - 7;

        // Box in canvas coordinates: the cell origin plus the offsets above.
        RectF rectF = new RectF(cellWidth * column + rLeft,  cellHeight * row + rTop , rW + cellWidth * column + rLeft, rH + cellHeight * row + rTop);

        if (type==1){
            if(selectedRow==row&&selectedColumn==column){
                fillCell(row,column,selectionColor,canvas);
            }
            paint.setColor(Color.parseColor("#66E1F2FF"));
        } else if (type==2){
            if(selectedRow==row&&selectedColumn==column){
                fillCell(row,column,selectionColor,canvas);
            }
            paint.setColor(Color.parseColor("#fff4be"));
        } else if (type==3){

            if(selectedRow==row&&selectedColumn==column){
                fillCell(row,column,selectionColor,canvas);
            }else{
                if(!(year == yearGrid[row][column] && todayMonth == month && todayDay == day)){
                    fillCell(row,column,Color.parseColor("#fff0aa"),canvas);
                }
            }
            paint.setColor(Color.parseColor("#fee883"));
        } else if (type==4){
            paint.setColor(Color.parseColor("#66E6E6E6"));
        }
        // Corner radii are 0, so this is a plain rectangle drawn with paint's current style.
        canvas.drawRoundRect(rectF,0,0,paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.spToPx(10));
        fontMetrics = paint.getFontMetricsInt();
        int baseline = getTextBaseline(rectF);
        if (type==1){
            paint.setColor(Color.parseColor("#2184e7"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(hourRes,rectF.centerX(),baseline, paint);

        } else if (type==2){
            paint.setColor(Color.parseColor("#f6a623"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(hourRes,rectF.centerX(),baseline, paint);

        } else if (type==3){
            paint.setColor(Color.parseColor("#ff2700"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(hourRes,rectF.centerX(),baseline, paint);

        } else if (type==4){
            //小时工请假
            paint.setColor(Color.parseColor("#9b9b9b"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText("假"+" "+hourRes,rectF.centerX(),baseline, paint);
        }
        // Restores the default typeface so later day numbers are not bold.
        paint.setTypeface(null);
    }

    /**
     *  绘制小时工请假时间的边框和文字
     * @param row 行
     * @param column 列
     * @param canvas 画布
     * @param hour 小时
     * @param marginBottom
     */
    private void drawLeaveLabel(int type, int row, int column, Canvas canvas, double hour, int marginBottom){
        // Draws the leave label above the overtime label of the same cell. It is sized from the
        // height of h and lifted by twice the glyph height of hourRes plus 4 pixels. Example: with
        // textBottom 105 and a 20 pixel glyph, the box top is 105 - 40 - 4 = 61. The text is 12 sp
        // bold with the 假 prefix.
        String hourRes = "";
        if (hour!=0){
            hourRes = NumberFormatUtil.roundDoubleToTwoDecimals(hour)+"h";
        }
        //文字高度
        int textH = (int) measureTextHeight(paint, "h") + 10;
        //文字底部 相对于cell底部的y坐标
        int textBottom = cellHeight - (this.marginBottom / 2 + textH);

        //长方形
        int rW = cellWidth - 12;
        int rH = textH;
        //长方形 left、top
        int rLeft = (cellWidth - rW)/2;
        int rTop = (int) (textBottom - (measureTextHeight(paint, hourRes)*2)) - 4;

        RectF rectF = new RectF(cellWidth * column + rLeft,  cellHeight * row + rTop , rW + cellWidth * column + rLeft, rH + cellHeight * row + rTop);

        if (type== 1){
            paint.setColor(Color.parseColor("#f1f7fc"));
        } else if (type==2){
            paint.setColor(Color.parseColor("#fbefd2"));
        } else if (type==3){
            paint.setColor(Color.parseColor("#fee883"));
        } else if (type==4){
            paint.setColor(Color.parseColor("#66E6E6E6"));
        }
        canvas.drawRoundRect(rectF,0,0,paint);
        paint.setStyle(Paint.Style.FILL);
        if (type== 1){
            paint.setColor(Color.parseColor("#2184e7"));
        } else if (type==2){
            paint.setColor(Color.parseColor("#ffaf2c"));
        } else if (type==3){
            paint.setColor(Color.parseColor("#ff2700"));
        } else if (type==4){
            paint.setColor(Color.parseColor("#9b9b9b"));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.spToPx(12));
        fontMetrics = paint.getFontMetricsInt();
        int baseline = getTextBaseline(rectF);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("假"+" "+hourRes,rectF.centerX(),baseline, paint);
        paint.setTypeface(null);
    }

    /**
     * 标注
     *
     * @param row
     * @param column
     * @param canvas
     */
    public void drawCornerMark(int row, int column, Canvas canvas) {
        // Draws the remark bitmap at its own size in the top-right corner, 3 dp in from the top
        // and right edges.
        BitmapDrawable remarkIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.rili_beifen_jiaobiao);
        Bitmap originBitmap = remarkIcon.getBitmap();
        int top = row * cellHeight + DensityUtil.dpToPx(3);
        int bottom = (row * cellHeight) + originBitmap.getHeight() + DensityUtil.dpToPx(3);
        int left = (column * cellWidth) + (cellWidth - originBitmap.getWidth()) - DensityUtil.dpToPx(3);
        int right = (column * cellWidth) + cellWidth - DensityUtil.dpToPx(3);
        Rect rect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(originBitmap, null, rect, paint);
    }

    /**
     * 小时工 排班icon
     *
     * @param value
     * @param row
     * @param column
     * @param canvas
     */
    public void drawShiftIcon(int value, int row, int column, Canvas canvas) {
        // Picks the icon by shift value 1 to 5; any other value falls back to the value 1 icon.
        // The bitmap is drawn at its own size, 3 dp in from the cell's top-left corner.
        BitmapDrawable shiftIcon;
        if (value == 1) {
            shiftIcon = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_bai);
        } else if (value == 2) {
            shiftIcon = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_zhong);
        } else if (value == 3) {
            shiftIcon = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_wan);
        } else if (value == 4) {
            shiftIcon = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_zao);
        } else if (value == 5) {
            shiftIcon = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_xiu);
        } else {
            shiftIcon = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_banci_bai);
        }

        Bitmap originBitmap = shiftIcon.getBitmap();
        int bTop = row*cellHeight+DensityUtil.dpToPx(3);
        int bBottom =row*cellHeight+originBitmap.getHeight()+DensityUtil.dpToPx(3);
        int bLeft=column * cellWidth+DensityUtil.dpToPx(3);
        int bRight=column * cellWidth+originBitmap.getWidth()+DensityUtil.dpToPx(3);
        Rect rect = new Rect(bLeft, bTop, bRight, bBottom);
        canvas.drawBitmap(originBitmap,null, rect, paint);

    }

    /**
     * 批量操作icon
     *
     * @param row
     * @param column
     * @param canvas
     * @param selected
     */
    public void drawBatchIcon(int row, int column, Canvas canvas,boolean selected) {
        // Draws the chosen or unchosen bitmap at its own size, flush with the cell's top-right
        // corner, the same spot as the base icon drawn in onDraw.
        BitmapDrawable batchDrawable;
        if (selected){
            batchDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_piliang_xuanzhong);
        }else
            batchDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.rili_piliang_weixuan);

        Bitmap originBitmap = batchDrawable.getBitmap();
        int bTop = row*cellHeight;
        int bBottom =row*cellHeight+originBitmap.getHeight();
        int bLeft=column * cellWidth+(cellWidth-originBitmap.getWidth());
        int bRight=column * cellWidth+cellWidth;
        Rect rect = new Rect(bLeft, bTop, bRight, bBottom);
        canvas.drawBitmap(originBitmap,null, rect, paint);

    }

    /**
     * 背景
     *
     * @param canvas
     */
    public void drawBackground(Canvas canvas) {
        // Clears the whole view to backgroundColor before anything else; this is all that shows
        // while no range is set.
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), paint);

    }

    /**
     * 格子的边线
     *
     * @param row
     * @param column
     * @param canvas
     */
    public void drawCellBorder(int row, int column, Canvas canvas) {
        // Draws only the top and left edges of one cell with 1 pixel lines; neighbouring cells and
        // the extra row and column in drawGrid supply the rest.
        paint.setColor(gridColor);
        paint.setStrokeWidth(1);
        canvas.drawLine(cellWidth * column, cellHeight * row, cellWidth
                * (column + 1), cellHeight * row, paint);
        canvas.drawLine(cellWidth * column, cellHeight * row, cellWidth
                * column, cellHeight * (row + 1), paint);
    }

    /**
     * 画格子线
     *
     * @param canvas
     */
    public void drawGrid(Canvas canvas) {
        // Loops one past the last row and column, so the bottom and right borders are drawn as the
        // top and left edges of cells just outside the grid.
        int rowStart = 0;
        int rowEnd = rowCount;

        for (int row = rowStart; row <= rowEnd; row += 1) {
            for (int column = 0; column <= columnCount; column += 1) {
                drawCellBorder(row, column, canvas);
            }
        }
    }

    /**
     * Consumes every event by returning true. Down and move highlight the cell under the finger.
     * Up clears the highlight and, if the finger moved less than 10 pixels on both axes from the
     * down point, treats the gesture as a tap at the midpoint.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                selectCell(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();

                selectCell(x, y);

                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                //去除选择颜色
                selectedRow = -1;
                selectedColumn = -1;
                if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                    performClick();
                    onCellTapped((upX + downX) / 2, (upY + downY) / 2);
                }
                // Redraws after every up so the cleared highlight and any batch change show.
                invalidate();  //重绘，ondraw()
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * cell 载入
     *
     * @param x
     * @param y
     */
    private void onCellTapped(int x, int y) {
        // Turns a tap into a date by reading the grid arrays filled by the last draw. A cell no
        // date landed on holds 0, so getCurrentDataStr returns empty and the listener is not
        // called. Both the batch toggle and the listener run only when a listener is set. Any
        // exception, such as a grid index beyond the rows, is caught and printed, and the tap is
        // dropped.
        try {
            if (cellHeight==0 || cellWidth == 0) {
                return;
            }
            int row = y / cellHeight;
            int column = x / cellWidth;
            // Resets a row above 6 or a column above 7 to 0; values within those limits pass
            // unchanged.
            if (row>6){
                row = 0;
            }
            if (column>7){
                column = 0;
            }
            setSelectedDate(yearGrid[row][column], monthGrid[row][column], dayGrid[row][column]);
            // Key in the same yyyy-MM-dd form batchSelectedMap uses, with month and day
            // zero-padded to two digits, so month 3 and day 7 become 03 and 07.
            String value = selectedYear+"-"+String.format("%02d", selectedMonth)+"-"+String.format("%02d", dayGrid[row][column])+"";
            if (dateClickListener != null) {
                if (batchMode){
                    //区分是否选中
                    if (!batchSelectedMap.containsKey(value)) {
                        batchSelectedMap.put(value, true);
                    } else {
                        batchSelectedMap.remove(value);
                    }
                    invalidate();
                }
                String str = getCurrentDataStr();
                if (!TextUtil.isEmpty(str)) {
                    dateClickListener.onDateSelected(str);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * cell选中
     *
     * @param x
     * @param y
     */
    public void selectCell(int x, int y) {
        // Stores the cell under a point by integer division of the coordinates. The result is not
        // clamped; onDraw only compares it with the cells it draws.
        if (cellHeight==0 || cellWidth == 0) {
            return;
        }
        int row = y / cellHeight;
        int column = x / cellWidth;

        selectedRow = row;
        selectedColumn = column;
        invalidate();

    }

    /**
     * Calculate the size of a text
     *
     * @param paint - Paint instance
     * @param text  - The text to be measured
     * @return - The size of the text
     */
    public float measureTextHeight(Paint paint, String text) {
        // Measures only the first character's bounds, so text must have at least one character.
        // Callers reach it only with positive hours or with h, so the text is non-empty.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, 1, rect);
        return rect.height();
    }

    /**
     * 获取文字 baseline ， 让文字在矩形中剧中显示
     */
    private int getTextBaseline(RectF rectF) {
        // Centres text vertically in the box: the midpoint of top and bottom minus the midpoint of
        // descent and ascent. Example: top 100, bottom 130, ascent -20 and descent 5 give (230 - 5
        // + 20) / 2 = 122.
        fontMetrics = paint.getFontMetricsInt();
        return (int) (rectF.bottom + rectF.top - fontMetrics.descent - fontMetrics.ascent) / 2;
    }

    /**
     * No redraw; only getCurrentDataStr and onCellTapped read these fields.
     */
    private void setSelectedDate(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;

    }


    /**
     * 设置cell点击监听
     *
     * @param listener DateClickListener
     */
    public void setDateClick(DateClickListener listener) {
        // Without a listener, taps neither report dates nor toggle batch selection.
        this.dateClickListener = listener;
    }

    public interface DateClickListener {
        void onDateSelected(String date);
    }

    /**
     * Returns empty when no day or month is selected, as after a tap on an empty cell; otherwise
     * returns the zero-padded year-month-day string.
     */
    public String getCurrentDataStr(){
        if(selectedDay==0||selectedMonth==0){
            return  "";
        }else{
            String value = selectedYear+"-"+String.format("%02d", selectedMonth)+"-"+String.format("%02d", selectedDay)+"";
            return  value;
        }
    }

    /**
     * Only sets the flag; onDraw overwrites it from each entry's remark.
     */
    public void setRemark(boolean remarkFlag) {
        this.remarkFlag = remarkFlag;
    }

    /**
     * Accepts null, which hides all holiday fills and names; it does not trigger a redraw.
     */
    public void setHoliday(Map<String,String> holidayMap){
        this.holidayMap=holidayMap;
    }

}
