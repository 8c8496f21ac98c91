/*
 * Lets the user edit one monthly summary item: either a shift allowance priced per day (item types
 * 1, 2, 3 and 2298) or a leave item counted in minutes and priced per hour (types 14 and 15).
 * initData reads the item type, month and date range from the launching Intent, loads the item's
 * auto/manual flag, price and count from CalendarDao, and wires every listener; setupWheel then
 * fills the day picker for shift items. In auto mode the count is recomputed from the calendar
 * over the date range. In manual mode a stored monthly value is shown, which can be edited with
 * the day wheel or the hours keypad. The flag is written to CalendarDao as soon as the switch is
 * tapped, while a keypad's confirm key writes its value and closes the screen.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.utils.DayNumberList;
import com.dalvario.zhaogongzuowang.utils.NumberFormatUtil;
import com.dalvario.zhaogongzuowang.keboard.widget.KeyBoardNum;
import com.dalvario.zhaogongzuowang.wheel.widget.WheelView;
import com.dalvario.zhaogongzuowang.wheel.widget.OnWheelChangedListener;
import com.dalvario.zhaogongzuowang.wheel.widget.OnWheelScrollListener;
import com.dalvario.zhaogongzuowang.wheel.widget.adapters.ArrayWheelAdapter;

public class DataSummaryShiftValuesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Digit buffer for the price keypad. It is reset to empty each time the price row is tapped,
     * so typing starts a new value rather than extending the one on screen.
     */
    String moneyInput = "";
    /**
     * Digit buffer for the leave-hours keypad. It is reset whenever the count row is tapped.
     */
    String hoursInput = "";
    private View backView;
    private ImageView backImage;
    private TextView titleText;
    private TextView autoText;
    private TextView manualText;
    private TextView tipText;
    private TextView manualNumText;
    private TextView arrangeNumText;
    private TextView arrangeMinsText;
    /**
     * Shows the item's count: days for shift items and hours for leave items. It is also the text
     * that Arrange OK and the hours keypad's confirm key parse.
     */
    private TextView daysText;
    private Button arrangeOkButton;
    private ImageView autoImage;
    private RelativeLayout manualLayout;
    private RelativeLayout arrangeNumLayout;
    private LinearLayout arrangeTimePicker;
    private WheelView dayWheel;
    /**
     * Edits the price shown in manualNumText, while leaveHoursKeyBoard edits the hours shown in
     * daysText.
     */
    private KeyBoardNum keyBoard;
    private KeyBoardNum leaveHoursKeyBoard;

    /**
     * Chooses the branch in every method: 1, 2, 3 and 2298 are shift items and 14 and 15 are leave
     * items. Any other value only gets a title and listeners.
     */
    private int itemType;
    private String itemName = "";
    private String month = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * Raw "m_str" extra; startTime and endTime are cut from fixed character positions in it.
     */
    private String timeRange = "";
    /**
     * Overwritten in initData by the "account_book" extra and forwarded unchanged to the leave
     * price dialog.
     */
    private String accountBook = "1";

    /**
     * Day count shown for shift items. It comes from the calendar count in auto mode and from the
     * stored monthly value in manual mode.
     */
    private int dayCount = 0;
    /**
     * Per-day price of the shift item for the month. It is read once in initData and only
     * displayed; edits go through the keypad straight to CalendarDao.
     */
    private float dayPrice = 0;
    /**
     * 请假分钟数
     */
    private int minutes = 0;

    /**
     * Display form of minutes, e.g. 90 minutes / 60 gives 1.5 after NumberFormatUtil.format.
     */
    private float hours = 0;
    /**
     * 原始时薪
     */
    private float yuanHour = 0;

    /**
     * Mirrors the switch for shift items, where true means auto. Each tap on autoImage flips it;
     * leaveAutoOn plays the same role for leave items.
     */
    private boolean dayAutoOn = true;
    private boolean leaveAutoOn = true;
    // 选项状态 0：自动 1：手动
    private int dayState = 1;
    private int nightState = 1;
    private int middleState = 1;
    private int compassionateState = 0;
    private int sickState = 1;
    /**
     * Has no initializer, so it is 0 until initData reads the flag for item 2298.
     */
    private int zaoState;

    /**
     * 是否自动获取班天数 0：自动 1：手动
     */
    private int shiftFlag = 1;
    /**
     * 是否自动获取事假病假天数 0：自动 1：手动
     */
    private int leaveFlag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_my_ot_sum_two_shift);
        initViews();
        initData();
        // initData has to run first, because the wheel setup reads itemType and month. Leave items
        // get no wheel.
        if (itemType == 1 || itemType == 2
                || itemType == 3 || itemType == 2298) {
            setupWheel();
        }
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.v_back);
        backImage = (ImageView) findViewById(R.id.btn_my_ot_sum_two_shift_back_image);
        arrangeOkButton = (Button) findViewById(R.id.btn_my_ot_sum_two_shift_arrange_ok);
        titleText = (TextView) findViewById(R.id.tv_my_ot_sum_two_shift_back_txt);
        autoText = (TextView) findViewById(R.id.tv_my_ot_sum_two_shift_auto_txt);
        manualText = (TextView) findViewById(R.id.tv_ot_sum_two_shift_manual_txt);
        tipText = (TextView) findViewById(R.id.tv_my_ot_sum_two_shift_tip);
        manualNumText = (TextView) findViewById(R.id.tv_ot_sum_two_shift_manual_num);
        arrangeNumText = (TextView) findViewById(R.id.tv_ot_sum_two_shift_arrange_num);
        arrangeMinsText = (TextView) findViewById(R.id.tv_ot_sum_two_shift_arrange_mins_txt);
        daysText = (TextView) findViewById(R.id.tv_ot_sum_two_shift_days);
        autoImage = (ImageView) findViewById(R.id.tv_my_ot_sum_two_shift_auto_image);
        manualLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_shift_manual);
        arrangeNumLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_shift_arrange_num);
        arrangeTimePicker = (LinearLayout) findViewById(R.id.ll_my_ot_sum_two_shift_arrange_time_picker);
        keyBoard = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_shift);
        leaveHoursKeyBoard = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_shift_leave_hours);
        dayWheel = (WheelView) findViewById(R.id.wv_my_ot_sum_two_shift_arrange_day);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key. If "m_str" is absent, the substring calls
        // below throw.
        itemName = intent.getStringExtra("item_name");
        itemType = intent.getIntExtra("item", 0);
        month = intent.getStringExtra("month");
        timeRange = intent.getStringExtra("m_str");
        accountBook = intent.getStringExtra("account_book");
        // The start date is characters 0–9 and the end date is characters 12–21, with the two
        // characters between them skipped, so the range string must be at least 22 characters
        // long.
        startTime = timeRange.substring(0, 10);
        endTime = timeRange.substring(12, 22);
        titleText.setText(itemName + "编辑");
        // Each branch reads the item's flag for the month. 0 selects auto mode: the manual count
        // row is hidden, the switch shows "on", daysText is made unclickable and days are counted
        // from the calendar. Any other value selects manual mode with the stored monthly count.
        if (itemType == 1) {
            dayState = CalendarDao.getDayShiftFlag(month);
            if (dayState == 0) {
                daysText.setClickable(false);
                tipText.setText(getResources().getString(R.string.day_on_tip));
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                dayAutoOn = true;
                // countShiftDays takes a shift code, not the item type. Items 1, 2 and 3 pass the
                // same number, while item 2298 passes 4.
                dayCount = CalendarDao.countShiftDays(1, startTime, endTime);
            } else {
                tipText.setText(getResources().getString(R.string.day_off_tip));
                arrangeNumText.setText("本月白班天数（天）");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                dayAutoOn = false;
                dayCount = (int) CalendarDao.getDayShiftDays(month);
            }
            // The price is loaded the same way in both modes; only the count depends on the flag.
            dayPrice = CalendarDao.getDayShiftPrice(month);
        } else if (itemType == 3) {
            nightState = CalendarDao.getNightShiftFlag(month);
            if (nightState == 0) {
                daysText.setClickable(false);
                tipText.setText(getResources().getString(R.string.night_on_tip));
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                dayAutoOn = true;
                dayCount = CalendarDao.countShiftDays(3, startTime, endTime);
            } else {
                tipText.setText(getResources().getString(R.string.night_off_tip));
                arrangeNumText.setText("本月晚班天数（天）");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                dayAutoOn = false;
                dayCount = (int) CalendarDao.getNightShiftDays(month);
            }
            dayPrice = CalendarDao.getNightShiftPrice(month);
        } else if (itemType == 2) {
            middleState = CalendarDao.getMiddleShiftFlag(month);
            if (middleState == 0) {
                daysText.setClickable(false);
                tipText.setText(getResources().getString(R.string.middle_on_tip));
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                dayAutoOn = true;
                dayCount = CalendarDao.countShiftDays(2, startTime, endTime);
            } else {
                tipText.setText(getResources().getString(R.string.middle_off_tip));
                arrangeNumText.setText("本月中班天数（天）");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                dayAutoOn = false;
                dayCount = (int) CalendarDao.getMiddleShiftDays(month);
            }
            dayPrice = CalendarDao.getMiddleShiftPrice(month);
        } else if (itemType == 2298) {
            zaoState = CalendarDao.getEarlyShiftFlag(month);
            if (zaoState == 0) {
                daysText.setClickable(false);
                tipText.setText(getResources().getString(R.string.middle_on_tip));
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                dayAutoOn = true;
                dayCount = CalendarDao.countShiftDays(4, startTime, endTime);
            } else {
                tipText.setText(getResources().getString(R.string.middle_off_tip));
                arrangeNumText.setText("本月中班天数（天）");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                dayAutoOn = false;
                dayCount = (int) CalendarDao.getEarlyShiftDays(month);
            }
            dayPrice = CalendarDao.getEarlyShiftPrice(month);
        } else if (itemType == 14) {
            tipText.setVisibility(View.GONE);
            compassionateState = CalendarDao.getCompassionateLeaveFlag(month);
            if (compassionateState == 0) {
                daysText.setClickable(false);
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                leaveAutoOn = true;
                minutes = (int) CalendarDao.countCompassionateLeaveMinutes(startTime, endTime);
            } else {
                arrangeNumText.setText("本月事假小时数");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                leaveAutoOn = false;
                minutes = (int) CalendarDao.getCompassionateLeaveMinutes(month);
            }
            yuanHour = CalendarDao.getCompassionateLeavePrice(month);
        } else if (itemType == 15) {
            tipText.setVisibility(View.GONE);
            sickState = CalendarDao.getSickLeaveFlag(month);
            if (sickState == 0) {
                daysText.setClickable(false);
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                leaveAutoOn = true;
                minutes = (int) CalendarDao.countSickLeaveMinutes(startTime, endTime);
            } else {
                arrangeNumText.setText("本月病假小时数");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                leaveAutoOn = false;
                minutes = (int) CalendarDao.getSickLeaveMinutes(month);
            }
            yuanHour = CalendarDao.getSickLeavePrice(month);
        }

        // The labels and the price display depend only on the item group, using the dayPrice or
        // yuanHour set above.
        if (itemType == 1 || itemType == 2
                || itemType == 3 || itemType == 2298) {
            autoText.setText("自动获取" + itemName + "天数");
            manualText.setText(itemName + "金额(元/天)");
            manualNumText.setText("" + dayPrice);
        } else if (itemType == 14 || itemType == 15) {
            autoText.setText("自动获取" + itemName + "小时数");
            manualText.setText(itemName + "金额(元/时)");
            manualNumText.setText("" + NumberFormatUtil.format(yuanHour));
            // Minutes are shown as hours, e.g. 90 minutes gives 1.5. Shift items get their
            // daysText from setupWheel instead.
            hours = NumberFormatUtil.format((float) minutes / 60);
            daysText.setText("" + hours);
            arrangeMinsText.setText("时");
        }


        // All seven views route to onClick(View) below, which dispatches by view id.
        backView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        arrangeOkButton.setOnClickListener(this);
        autoImage.setOnClickListener(this);
        manualLayout.setOnClickListener(this);
        arrangeNumLayout.setOnClickListener(this);

        // getKeyValue turns the pressed key's id into a string. Strings containing "confirm",
        // "clear" or "del" are commands, one containing "." is the point key, and anything else is
        // appended as a digit.
        keyBoard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String manualNum = keyBoard.getKeyValue(v.getId());
                if (manualNum.contains("confirm")) { // 点击确定
                    // Confirm parses the text on screen rather than moneyInput, so an untouched
                    // field saves the value loaded in initData.
                    moneyInput = manualNumText.getText().toString().trim();
                    // A trailing point is completed with a zero: "12." has length 3 and its point
                    // at index 2, so it becomes "12.0". With no point indexOf is -1, so only an
                    // empty string matches, and it becomes "0", which parses as zero.
                    if (moneyInput.length() == moneyInput.indexOf(".") + 1) {
                        moneyInput = moneyInput +  "0";
                    }
                    if (moneyInput.equalsIgnoreCase("")) {
                        moneyInput = "0.0";
                    }
                    keyBoard.setVisibility(View.GONE);
                    // The price is written for the current month through the item's own setter,
                    // then finish() closes the screen.
                    if (itemType == 1) {
                        CalendarDao.setDayShiftPrice(month, Float.parseFloat(moneyInput));
                    } else if (itemType == 3) {
                        CalendarDao.setNightShiftPrice(month, Float.parseFloat(moneyInput));
                    } else if (itemType == 2) {
                        CalendarDao.setMiddleShiftPrice(month, Float.parseFloat(moneyInput));
                    } else if (itemType == 2298) {
                        CalendarDao.setEarlyShiftPrice(month, Float.parseFloat(moneyInput));
                    } else if (itemType == 14) {
                        CalendarDao.setCompassionateLeavePrice(month, Float.parseFloat(moneyInput));
                    } else if (itemType == 15) {
                        CalendarDao.setSickLeavePrice(month, Float.parseFloat(moneyInput));
                    }
                    finish();

                } else if (manualNum.contains("clear")) { // 清空manualNum
                    manualNumText.setText("");
                    moneyInput = "";

                } else if (manualNum.contains("del")) {  //删除一位
                    // Delete on an empty buffer does nothing, so substring never gets a negative
                    // end.
                    if (!moneyInput.equalsIgnoreCase("")) {
                        moneyInput = moneyInput.substring(0, moneyInput.length() - 1);
                        manualNumText.setText(moneyInput);
                    }
                } else if (manualNum.contains(".")) { // 判断小数点
                    // A point is accepted only after at least one digit and only once, so a value
                    // never starts with ".".
                    if (!moneyInput.equalsIgnoreCase("") && !moneyInput.contains(".")) {
                        moneyInput = moneyInput + ".";
                        manualNumText.setText(moneyInput);
                    }
                } else { // 输入的具体数字
                    // Digits are taken while there is no point or fewer than two digits follow it.
                    // For "12.3", index 2 + 3 = 5 > length 4, so "12.34" is allowed. For "12.34",
                    // 5 is not greater than 5, so the digit is dropped.
                    int index = moneyInput.indexOf(".");
                    if (index < 0 || index + 3 > moneyInput.length()) {
                        // Caps the integer part: without a point, a digit is refused once the
                        // length is already 5, and a point past position 5 also stops input.
                        if ((index < 0 && moneyInput.length() > 4) || index > 5) {
                            return;
                        }
                        moneyInput = moneyInput + manualNum;
                        // The display only follows the buffer while it still has the form digits,
                        // an optional point and up to two decimals.
                        if (moneyInput.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$"))
                            manualNumText.setText(moneyInput);
                    }
                }
                CharSequence text = manualNumText.getText().toString().trim();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }


        });

        // Uses the same editing rules as the price keypad, but the buffer holds hours and the
        // keypad edits daysText. Only the count row of a leave item opens it.
        leaveHoursKeyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String manualNum = leaveHoursKeyBoard.getKeyValue(v.getId());
                if (manualNum.contains("confirm")) { // 点击确定
                    hoursInput = daysText.getText().toString().trim();
                    if (hoursInput.length() == hoursInput.indexOf(".") + 1) {
                        hoursInput = hoursInput +  "0";
                    }
                    if (hoursInput.equalsIgnoreCase("")) {
                        hoursInput = "0.0";
                    }
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                    // Hours become minutes before saving, e.g. "1.5" gives 90. This local float
                    // shadows the minutes field, which keeps its value.
                    float minutes = Float.parseFloat(hoursInput) * 60;
                    // Writes the minutes for the month through the leave item's setter, then
                    // closes the screen.
                    if (itemType == 14) {
                        CalendarDao.setCompassionateLeaveMinutes(month, minutes);
                    } else if (itemType == 15) {
                        CalendarDao.setSickLeaveMinutes(month, minutes);
                    }
                    finish();

                } else if (manualNum.contains("clear")) { // 清空manualNum
                    daysText.setText("");
                    hoursInput = "";

                } else if (manualNum.contains("del")) {  //删除一位
                    if (!hoursInput.equalsIgnoreCase("")) {
                        hoursInput = hoursInput.substring(0, hoursInput.length() - 1);
                        daysText.setText(hoursInput);
                    }
                } else if (manualNum.contains(".")) { // 判断小数点
                    if (!hoursInput.equalsIgnoreCase("") && !hoursInput.contains(".")) {
                        hoursInput = hoursInput + ".";
                        daysText.setText(hoursInput);
                    }
                } else { // 输入的具体数字
                    int index = hoursInput.indexOf(".");
                    if (index < 0 || index + 3 > hoursInput.length()) {
                        if ((index < 0 && hoursInput.length() > 4) || index > 5) {
                            return;
                        }
                        hoursInput = hoursInput + manualNum;
                        if (hoursInput.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$"))
                            daysText.setText(hoursInput);
                    }
                }
                CharSequence text = daysText.getText().toString().trim();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }


        });
    }

    /**
     * Fills the cyclic day wheel for shift items and places it at the month's stored day count,
     * whatever mode the switch is in.
     */
    private void setupWheel() {
        dayWheel.setAdapter(new ArrayWheelAdapter(this, DayNumberList.DAYS), "");
        int start = 0;
        if (itemType == 1) {
            // The stored manual count is read even when auto mode is on, so the wheel starts there
            // rather than at the counted days.
            start = (int) CalendarDao.getDayShiftDays(month);
        } else if (itemType == 3) {
            start = (int) CalendarDao.getNightShiftDays(month);
        } else if (itemType == 2) {
            start = (int) CalendarDao.getMiddleShiftDays(month);
        } else if (itemType == 2298) {
            start = (int) CalendarDao.getEarlyShiftDays(month);
        }

        // map the stored day count to its wheel position
        for (int i = 0; i < DayNumberList.DAYS.length; i++) {
            // Labels are compared as strings with the count. If no label matches, start keeps the
            // count itself and is used directly as a wheel position.
            if (DayNumberList.DAYS[i].equals(start + "")) {
                start = i;
            }
        }
        daysText.setText(start + "");
        dayWheel.setCurrentItem(start);
        // A cyclic wheel wraps from the last label back to the first, and three rows are visible
        // at once.
        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(3);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item rather than newValue and copies that label into
                // daysText, where Arrange OK later parses it.
                String day = DayNumberList.DAYS[dayWheel.getCurrentItem()];
                daysText.setText(day);
            }
        };
        dayWheel.addChangingListener(listener);
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int newValue) {
                // Snaps the wheel to the selected item with animation.
                wheel.setCurrentItem(newValue, true);
            }

        };
        dayWheel.addScrollingListener(scrollListener);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The three back views share one case, and unknown
        // ids fall through to default.
        switch (v.getId()) {
            case R.id.btn_my_ot_sum_two_shift_back_image:
            case R.id.v_back:
            case R.id.tv_my_ot_sum_two_shift_back_txt:
                finish();
                break;
            case R.id.btn_my_ot_sum_two_shift_arrange_ok:
                // Saves the number in daysText without closing the screen. Shift items write it as
                // a day count through setShiftDays, and leave items pass the same integer to their
                // minutes setters. Integer.parseInt accepts only whole numbers, so daysText must
                // hold one here.
                arrangeTimePicker.setVisibility(View.GONE);
                int day = Integer.parseInt(daysText.getText().toString().trim());
                if (itemType == 1 || itemType == 2
                        || itemType == 3 || itemType == 2298) {
                    CalendarDao.setShiftDays(itemType, day, month);
                } else if (itemType == 14) {
                    CalendarDao.setCompassionateLeaveMinutes(month, (float) day);
                } else if (itemType == 15) {
                    CalendarDao.setSickLeaveMinutes(month, day);
                }
                break;
            case R.id.tv_my_ot_sum_two_shift_auto_image:
                // Each tap writes the new flag at once and reloads the count. Leaving auto mode
                // shows the count row and the stored monthly days. Entering auto mode hides the
                // row and recounts between startTime and endTime, with item 2298 again using shift
                // code 4.
                if (itemType == 1 || itemType == 2
                        || itemType == 3 || itemType == 2298) {
                    // 日薪
                    if (dayAutoOn) {
                        arrangeNumLayout.setVisibility(View.VISIBLE);
                        dayAutoOn = false;
                        autoImage.setImageResource(R.drawable.jjb_off);
                        shiftFlag = 1;
                        if (itemType == 1) {
                            tipText.setText(getResources().getString(
                                    R.string.day_off_tip));
                            dayCount = (int) CalendarDao.getDayShiftDays(month);
                        } else if (itemType == 3) {
                            tipText.setText(getResources().getString(
                                    R.string.night_off_tip));
                            dayCount = (int) CalendarDao.getNightShiftDays(month);
                        } else if (itemType == 2) {
                            tipText.setText(getResources().getString(
                                    R.string.middle_off_tip));
                            dayCount = (int) CalendarDao.getMiddleShiftDays(month);
                        } else if(itemType == 2298){
                            tipText.setText(getResources().getString(R.string.zao_off_tip));
                            dayCount = (int)CalendarDao.getEarlyShiftDays(month);
                        }
                        CalendarDao.setShiftFlag(itemType, shiftFlag, month);
                    } else {
                        arrangeNumLayout.setVisibility(View.GONE);
                        dayAutoOn = true;
                        shiftFlag = 0;
                        autoImage.setImageResource(R.drawable.jjb_on);
                        CalendarDao.setShiftFlag(itemType, shiftFlag, month);
                        if (itemType == 1) {
                            tipText.setText(getResources().getString(
                                    R.string.day_on_tip));
                            arrangeNumText.setText("本月白班天数（天）");
                            dayCount = CalendarDao.countShiftDays(1, startTime, endTime);
                        } else if (itemType == 3) {
                            tipText.setText(getResources().getString(
                                    R.string.night_on_tip));
                            arrangeNumText.setText("本月晚班天数（天）");
                            dayCount = CalendarDao.countShiftDays(3, startTime, endTime);
                        } else if (itemType == 2) {
                            tipText.setText(getResources().getString(
                                    R.string.middle_on_tip));
                            arrangeNumText.setText("本月中班天数（天）");
                            dayCount = CalendarDao.countShiftDays(2, startTime, endTime);
                        } else if(itemType == 2298){
                            tipText.setText(getResources().getString(
                                    R.string.zao_on_tip));
                            arrangeNumText.setText("本月早班天数（天）");
                            dayCount = CalendarDao.countShiftDays(4, startTime, endTime);

                        }
                    }
                    // This tail runs for both directions: it sets the count label for the item and
                    // writes shiftFlag again with the value chosen above. It then shows dayCount
                    // and hides both the price keypad and the day wheel.
                    if (itemType == 1) {
                        arrangeNumText.setText("本月白班天数（天）");
                        CalendarDao.setShiftFlag(itemType, shiftFlag, month);
                    } else if (itemType == 3) {
                        arrangeNumText.setText("本月晚班天数（天）");
                        CalendarDao.setShiftFlag(itemType, shiftFlag, month);
                    } else if (itemType == 2) {
                        arrangeNumText.setText("本月中班天数（天）");
                        CalendarDao.setShiftFlag(itemType, shiftFlag, month);
                    } else if (itemType == 2298){
                        arrangeNumText.setText("本月早班天数（天）");
                        CalendarDao.setShiftFlag(itemType, shiftFlag, month);
                    }
                    daysText.setText(""+dayCount);
                    keyBoard.setVisibility(View.GONE);
                    arrangeTimePicker.setVisibility(View.GONE);
                } else if (itemType == 14) {
                    // Same toggle for item 14, with its flag written through its own setter.
                    // Minutes are loaded from the stored value or recounted, then shown as hours,
                    // and both keypads are hidden.
                    if (leaveAutoOn) {
                        arrangeNumLayout.setVisibility(View.VISIBLE);
                        arrangeNumText.setText("本月事假小时数");
                        leaveAutoOn = false;
                        autoImage.setImageResource(R.drawable.jjb_off);
                        leaveFlag = 1;
                        CalendarDao.setCompassionateLeaveFlag(month, leaveFlag);
                        minutes = (int) CalendarDao.getCompassionateLeaveMinutes(month);
                    } else {
                        arrangeNumLayout.setVisibility(View.GONE);
                        leaveAutoOn = true;
                        autoImage.setImageResource(R.drawable.jjb_on);
                        leaveFlag = 0;
                        CalendarDao.setCompassionateLeaveFlag(month, leaveFlag);
                        minutes = (int) CalendarDao.countCompassionateLeaveMinutes(startTime, endTime);
                    }

                    hours = NumberFormatUtil.format((float) minutes / 60);
                    daysText.setText("" + hours);
                    keyBoard.setVisibility(View.GONE);
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                } else if (itemType == 15) {
                    // Item 15 mirrors item 14, using the sick-leave flag and minute methods.
                    if (leaveAutoOn) {
                        arrangeNumLayout.setVisibility(View.VISIBLE);
                        arrangeNumText.setText("本月病假小时数");
                        leaveAutoOn = false;
                        autoImage.setImageResource(R.drawable.jjb_off);
                        leaveFlag = 1;
                        CalendarDao.setSickLeaveFlag(month, leaveFlag);
                        minutes = (int) CalendarDao.getSickLeaveMinutes(month);
                    } else {
                        arrangeNumLayout.setVisibility(View.GONE);
                        leaveAutoOn = true;
                        autoImage.setImageResource(R.drawable.jjb_on);
                        leaveFlag = 0;
                        CalendarDao.setSickLeaveFlag(month, leaveFlag);
                        minutes = (int) CalendarDao.countSickLeaveMinutes(startTime, endTime);
                    }

                    hours = NumberFormatUtil.format((float) minutes / 60);
                    daysText.setText("" + hours);
                    keyBoard.setVisibility(View.GONE);
                    leaveHoursKeyBoard.setVisibility(View.GONE);

                }
                break;

            case R.id.rl_my_ot_sum_two_shift_manual:
                // 日薪

                if (itemType == 1
                        || itemType == 3
                        || itemType == 2
                        || itemType == 2298) {
                    // For shift items the price row toggles the price keypad and closes the day
                    // wheel, so only one editor is open.
                    if (keyBoard.getVisibility() == View.GONE) {
                        keyBoard.setVisibility(View.VISIBLE);
                    } else {
                        keyBoard.setVisibility(View.GONE);
                    }
                    arrangeTimePicker.setVisibility(View.GONE);
                } else if (itemType == 14) {
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("txt", "ded_compassionate_leave");
                    intent.putExtra("month", month);
                    intent.putExtra("account_book", accountBook);
                    intent.putExtra("yuan_hour", yuanHour);
                    intent.setClass(this, DataSummaryDialogDialogActivity.class);
                    startActivityForResult(intent, 200);
                } else if (itemType == 15) {
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("txt", "ded_sick_leave");
                    intent.putExtra("month", month);
                    intent.putExtra("account_book", accountBook);
                    intent.putExtra("yuan_hour", yuanHour);
                    intent.setClass(this, DataSummaryDialogDialogActivity.class);
                    startActivityForResult(intent, 300);
                }
                // With the buffer cleared, the first keypad digit replaces the displayed price
                // instead of appending to it.
                moneyInput = "";
                break;

            case R.id.rl_my_ot_sum_two_shift_arrange_num:
                // The count row opens the day wheel for shift items or the hours keypad for leave
                // items, and hides the price keypad either way.
                if (itemType == 1 || itemType == 2
                        || itemType == 3 || itemType == 2298) {
                    // 日薪
                    if (arrangeTimePicker.getVisibility() == View.GONE) {
                        arrangeTimePicker.setVisibility(View.VISIBLE);
                    } else {
                        arrangeTimePicker.setVisibility(View.GONE);
                    }
                    keyBoard.setVisibility(View.GONE);
                } else if (itemType == 14
                        || itemType == 15) {

                    if (leaveHoursKeyBoard.getVisibility() == View.GONE) {
                        leaveHoursKeyBoard.setVisibility(View.VISIBLE);
                    } else {
                        leaveHoursKeyBoard.setVisibility(View.GONE);
                    }
                    keyBoard.setVisibility(View.GONE);
                }
                hoursInput = "";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode: 201 and 301 both carry "yuan_hour_result",
        // which defaults to 0 when absent. Only the field and the price label change here; nothing
        // is written to CalendarDao in this method.
        switch (resultCode) {
            case 201:
                yuanHour = data.getFloatExtra("yuan_hour_result", 0);
                manualNumText.setText("" + NumberFormatUtil.format(yuanHour));
                break;
            case 301:
                yuanHour = data.getFloatExtra("yuan_hour_result", 0);
                manualNumText.setText("" + NumberFormatUtil.format(yuanHour));
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
