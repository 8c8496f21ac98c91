/*
 * Edits one salary item for a month: a shift item counted in days with a per-day rate (item codes
 * 1, 2, 3 and 2298), or a leave item counted in hours with a per-hour rate (codes 14 and 15).
 * onCreate binds the views, then initEvents reads the intent extras and loads the stored mode,
 * count and rate, and setupDayWheel prepares the day picker for shift items. Each item has an
 * automatic mode, which counts recorded details between the start and end dates, and a manual
 * mode, which uses a value saved for the month; the switch in onClick flips between them and
 * stores the choice. Numbers are typed on two keypads that build strings in amountInput and
 * hoursInput. The leave rate is edited in a separate dialog activity whose result comes back
 * through onActivityResult.
 */
package com.dalvario.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keboard.widget.KeyBoardNum;
import com.dalvario.app.util.AppConstants;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.app.wheel.widget.OnWheelChangedListener;
import com.dalvario.app.wheel.widget.OnWheelClickedListener;
import com.dalvario.app.wheel.widget.WheelView;
import com.dalvario.app.wheel.widget.adapters.ArrayWheelAdapter;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 白晚班天数数据
 *
 * @ClassName: DataSummaryShiftValuesActivity
 */
public class DataSummaryShiftValuesActivity extends BaseActivity implements OnClickListener {

    /**
     * These views are looked up in initViews. Every handler below assumes initViews has already
     * run, and onCreate calls it before initEvents.
     */
    private View backView;
    private ImageView backImage;
    private Button arrangeOkButton;
    private TextView backText;
    private TextView autoText;
    private TextView manualText;
    private TextView tipText;
    private TextView arrangeNumText;
    private TextView daysText;
    private TextView manualNumText;
    private TextView arrangeMinsText;
    private ImageView autoImage;
    private RelativeLayout manualLayout;
    private RelativeLayout arrangeNumLayout;
    private LinearLayout timePickerLayout;
    /**
     * keyBoardNum edits the money rate shown in manualNumText. leaveHoursKeyBoard edits the leave
     * hours shown in daysText.
     */
    private KeyBoardNum keyBoardNum;
    private KeyBoardNum leaveHoursKeyBoard;
    /**
     * The day picker is used only for the four shift items. setupDayWheel fills it, and its change
     * listener writes the chosen entry into daysText.
     */
    private WheelView dayWheel;

    /**
     * The item code comes from the "item" extra and selects every branch below: 1, 2, 3 and 2298
     * are shift items counted in days, 14 and 15 are leave items counted in hours. Any other code
     * leaves the mode and value fields at their defaults and sets no item-specific text.
     */
    private int itemType;// 类型
    private String itemName = "";
    private String month = "";
    /**
     * startDate and endDate are cut out of dateRange in initEvents and passed to the automatic
     * counting queries.
     */
    private String startDate = "";
    private String endDate = "";
    private String dateRange = "";
    private String accountBook = "1";

    /**
     * dayCount is the shift day count shown in daysText. Its source follows dayAuto: recorded
     * shift details when true, the stored custom count when false.
     */
    private int dayCount = 0;// 天数
    private float dayMoney = 0f;// 元/天
    /**
     * minutes holds the leave duration in the unit it is stored in. hours is derived for display
     * as minutes / 60, rounded to two decimals.
     */
    private int minutes = 0;// 分钟数
    private float hours = 0f;// 小时数
    private float yuanPerHour = 0f;// 元/小时
    /**
     * These flags mirror the stored mode of the current item, and the auto switch in onClick flips
     * them.
     */
    private boolean dayAuto = true;// 天数是否智能获取
    private boolean leaveAuto = true; // 事假、病假时否智能获取
    // 0为开启，1为关闭
    private int dayState = 1; // 白班
    private int nightState = 1; // 晚班
    private int middleState = 1; // 中班
    private int leaveState = 0; // 事假
    private int sickState = 1; // 病假
    private int earlyState; // 早班

    // 0为开启，1为关闭
    private int shiftFlag = 1;
    private int leaveFlag = 1;

    /**
     * These are the typing buffers of the two keypads. Digits, dot and delete edit the strings and
     * copy them into the text views, while confirm reads the text view instead. onClick clears
     * each buffer when its panel is toggled, so the first digit typed after opening a panel
     * replaces the shown value rather than appending to it.
     */
    String amountInput = "";// 金额输入结果
    String hoursInput = "";// 事假、病假小时数结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews binds the views that initEvents writes to, and initEvents
        // sets itemType and dayCount, which the check below and setupDayWheel then read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_my_ot_sum_two_shift);
        initViews();
        initEvents();
        // Only shift items get the day wheel. Leave items type hours on leaveHoursKeyBoard
        // instead.
        if (itemType == 1 || itemType == 2 || itemType == 3 || itemType == 2298) {
            setupDayWheel();
        }
    }

    @Override
    protected void initViews() {
        // Every id belongs to the layout set in onCreate, so setContentView must run before these
        // lookups.
        backView = (View) findViewById(R.id.v_back);
        backImage = (ImageView) findViewById(R.id.btn_my_ot_sum_two_shift_back_image);
        arrangeOkButton = (Button) findViewById(R.id.btn_my_ot_sum_two_shift_arrange_ok);
        backText = (TextView) findViewById(R.id.tv_my_ot_sum_two_shift_back_txt);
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
        timePickerLayout = (LinearLayout) findViewById(R.id.ll_my_ot_sum_two_shift_arrange_time_picker);
        keyBoardNum = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_shift);
        leaveHoursKeyBoard = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_shift_leave_hours);
        dayWheel = (WheelView) findViewById(R.id.wv_my_ot_sum_two_shift_arrange_day);
    }

    @Override
    protected void initEvents() {
        // Every stored lookup below is keyed either by month or by the start and end dates taken
        // from m_str.
        Intent intent = this.getIntent();
        itemName = intent.getStringExtra("item_name");
        itemType = intent.getIntExtra("item", 0);
        month = intent.getStringExtra("month");
        dateRange = intent.getStringExtra("m_str");
        accountBook = intent.getStringExtra("account_book");

        // m_str must be at least 22 characters long. The start date is characters 0–9, the end
        // date is characters 12–21, and the two characters between them are skipped. A shorter
        // string throws here before any text is set.
        startDate = dateRange.substring(0, 10);
        endDate = dateRange.substring(12, 22);
        // The header shows the item name followed by "编辑".
        backText.setText(itemName + "编辑");
        if (itemType == 1) {
            // Each shift branch reads the stored mode. With 0 (automatic) the manual day row is
            // hidden and dayCount counts recorded details of shift code 1 between startDate and
            // endDate. Otherwise the row is shown and dayCount is the custom count saved for the
            // month, truncated to an int.
            dayState = SalaryDataManager.getInstance().getAutoGetDaysItem1(month);
            // 白班天数智能或手动
            if (dayState == 0) {
                daysText.setClickable(false);
                tipText.setText(getResources().getString(R.string.day_on_tip));
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                dayAuto= true;
                dayCount = SalaryDataManager.getInstance().countOtDetials(1, startDate, endDate);
            } else {
                tipText.setText(getResources().getString(R.string.day_off_tip));
                arrangeNumText.setText("本月白班天数（天）");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                dayAuto= false;
                dayCount = (int) SalaryDataManager.getInstance().getCustomDaysItem1(month);
            }
            // 白班当月金额
            dayMoney = SalaryDataManager.getInstance().getIncomeValueItem1(month);
        } else if (itemType == 3) {
            // This follows the same pattern as item 1, counting with shift code 3.
            nightState = SalaryDataManager.getInstance().getAutoGetDaysItem3(month);
            // 晚班天数智能或手动
            if (nightState == 0) {
                daysText.setClickable(false);
                tipText.setText(getResources().getString(R.string.night_on_tip));
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                dayAuto= true;
                dayCount = SalaryDataManager.getInstance().countOtDetials(3, startDate, endDate);
            } else {
                tipText.setText(getResources().getString(R.string.night_off_tip));
                arrangeNumText.setText("本月晚班天数（天）");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                dayAuto= false;
                dayCount = (int) SalaryDataManager.getInstance().getCustomDaysItem3(month);
            }
            dayMoney = SalaryDataManager.getInstance().getIncomeValueItem3(month);
        } else if (itemType == 2) {
            // This follows the same pattern, counting with shift code 2.
            middleState = SalaryDataManager.getInstance().getAutoGetDaysItem2(month);
            // 中班天数智能或手动
            if (middleState == 0) {
                daysText.setClickable(false);
                tipText.setText(getResources().getString(R.string.middle_on_tip));
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                dayAuto= true;
                dayCount = SalaryDataManager.getInstance().countOtDetials(2, startDate, endDate);
            } else {
                tipText.setText(getResources().getString(R.string.middle_off_tip));
                arrangeNumText.setText("本月中班天数（天）");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                dayAuto= false;
                dayCount = (int) SalaryDataManager.getInstance().getCustomDaysItem2(month);
            }
            dayMoney = SalaryDataManager.getInstance().getIncomeValueItem2(month);
        } else if (itemType == 2298) {
            // Item 2298 counts details with shift code 4, not with its own item code.
            earlyState = SalaryDataManager.getInstance().getAutoGetDaysItem2298(month);
            // 早班天数智能或手动
            if (earlyState == 0) {
                daysText.setClickable(false);
                tipText.setText(getResources().getString(R.string.zao_on_tip));
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                dayAuto= true;
                dayCount = SalaryDataManager.getInstance().countOtDetials(4, startDate, endDate);
            } else {
                tipText.setText(getResources().getString(R.string.zao_off_tip));
                arrangeNumText.setText("本月早班天数（天）");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                dayAuto= false;
                dayCount = (int) SalaryDataManager.getInstance().getCustomDaysItem2298(month);
            }
            dayMoney = SalaryDataManager.getInstance().getIncomeValueItem2298(month);
        } else if (itemType == 14) {
            // Leave items hide the tip. In automatic mode, minutes is summed from personal leave
            // records over the date range; otherwise it is the manual value saved for the month.
            // yuanPerHour is the stored hourly rate.
            tipText.setVisibility(View.GONE);
            leaveState = SalaryDataManager.getInstance().getPersonalLeaveDays2(month);
            // 事假小时数智能或手动
            if (leaveState == 0) {
                daysText.setClickable(false);
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                leaveAuto=true;
                minutes = (int) SalaryDataManager.getInstance().getPersonalLeaveMinutes(startDate,
                        endDate);
            } else {
                arrangeNumText.setText("本月事假小时数");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                leaveAuto=false;
                minutes = (int) SalaryDataManager.getInstance().getPersonalLeaveDays(month);
            }
            yuanPerHour = SalaryDataManager.getInstance().getPersonalLeaveAmount(month);
        } else if (itemType == 15) {
            tipText.setVisibility(View.GONE);
            // For sick leave, the automatic branch sums sick leave minutes over the date range,
            // and the manual branch reads getCustomTotalDays for the month.
            sickState = SalaryDataManager.getInstance().getSickLeaveAutoState(month);
            // 病假小时数智能或手动
            if (sickState == 0) {
                daysText.setClickable(false);
                arrangeNumLayout.setVisibility(View.GONE);
                autoImage.setImageResource(R.drawable.jjb_on);
                leaveAuto=true;
                minutes = (int) SalaryDataManager.getInstance().getSickLeaveMinutes(startDate,
                        endDate);
            } else {
                arrangeNumText.setText("本月病假小时数");
                arrangeNumLayout.setVisibility(View.VISIBLE);
                autoImage.setImageResource(R.drawable.jjb_off);
                leaveAuto=false;
                minutes = (int) SalaryDataManager.getInstance().getCustomTotalDays(month);
            }
            yuanPerHour = SalaryDataManager.getInstance().getSickLeaveAmount(month);
        }
        // 纯白,纯晚,纯中,纯早UI设置
        if (itemType == 1 || itemType == 2 || itemType == 3
                || itemType == 2298) {
            autoText.setText("自动获取" + itemName + "天数");
            manualText.setText(itemName + "金额(元/天)");
            // The per-day rate is shown as the float's default text, so a rate of 120 shows
            // "120.0".
            manualNumText.setText(dayMoney + "");
        }
        // 事假，病假UI设置
        else if (itemType == 14 || itemType == 15) {
            autoText.setText("自动获取" + itemName + "小时数");
            manualText.setText(itemName + "金额(元/时)");
            // Leave items show the rate and the hours rounded to two decimals. For example, 125
            // minutes gives 125 / 60 = 2.0833, which shows as 2.08 with "时" as the unit.
            manualNumText.setText(NumberFormatUtil.roundToTwoDecimals((yuanPerHour)) + "");
            hours = NumberFormatUtil.roundToTwoDecimals(minutes / 60f);
            daysText.setText(hours + "");
            arrangeMinsText.setText("时");
        }
        // The three back controls share one case in onClick; the other controls open panels or
        // save.
        backView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        backText.setOnClickListener(this);
        arrangeOkButton.setOnClickListener(this);
        autoImage.setOnClickListener(this);
        manualLayout.setOnClickListener(this);
        arrangeNumLayout.setOnClickListener(this);
        // getKeyValue maps the pressed key view to a token. "confirm", "clear", "del" and "." are
        // checked first; any other token is treated as a digit.
        keyBoardNum.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String showString = "";
                showString = keyBoardNum.getKeyValue(v.getId());
                if (showString.contains("confirm")) {
                    // Confirm saves the text shown in manualNumText, not the buffer. Confirming
                    // right after opening the keypad therefore saves the value already displayed.
                    amountInput = manualNumText.getText().toString().trim();
                    // This pads a trailing dot: "5." has length 2 and its dot is at index 1, so it
                    // becomes "5.0". For an empty string indexOf returns -1, so length 0 equals -1
                    // + 1 as well, and the result is "0".
                    if (amountInput.length() == amountInput.indexOf(".") + 1)
                        amountInput += "0";
                    if (amountInput.equalsIgnoreCase("")) {
                        amountInput = "0.0";
                    }
                    // The keypad is hidden, the rate is written through the item's own setter, and
                    // the activity closes. Float.parseFloat throws on text that is not a number.
                    keyBoardNum.setVisibility(View.GONE);
                    if (itemType == 1) {
                        SalaryDataManager.getInstance().updateItem1Value(month,
                                Float.parseFloat(amountInput));
                    } else if (itemType == 3) {
                        SalaryDataManager.getInstance().updateItem3Value(month,
                                Float.parseFloat(amountInput));
                    } else if (itemType == 2) {
                        SalaryDataManager.getInstance().updateItem2Value(month,
                                Float.parseFloat(amountInput));
                    } else if (itemType == 2298) {
                        SalaryDataManager.getInstance().updateItem2298Value(month,
                                Float.parseFloat(amountInput));
                    } else if (itemType == 14) {
                        // Leave items go through the generic setter, keyed by item code 14 or 15.
                        SalaryDataManager.getInstance().setIncomeExpenditureValue(14,
                                Float.parseFloat(amountInput), month);
                    } else if (itemType == 15) {
                        SalaryDataManager.getInstance().setIncomeExpenditureValue(15,
                                Float.parseFloat(amountInput), month);
                    }
                    finish();
                } else if (showString.contains("clear")) {
                    // Clear empties both the display and the buffer.
                    manualNumText.setText("");
                    amountInput = "";
                } else if (showString.contains("del")) {
                    // Delete drops the last character of the buffer and shows the result. An empty
                    // buffer is left unchanged.
                    if (!amountInput.equalsIgnoreCase("")) {
                        amountInput = amountInput.substring(0,
                                amountInput.length() - 1);
                        manualNumText.setText(amountInput);
                    }
                } else if (showString.contains(".")) {
                    // A dot is accepted only after at least one character and only once, so
                    // neither ".5" nor "1..2" can be typed.
                    if (!amountInput.equalsIgnoreCase("")
                            && !amountInput.contains(".")) {
                        amountInput += ".";
                        manualNumText.setText(amountInput);
                    }
                } else {
                    // decimalLength is the position of the dot, or -1 when there is none. Once two
                    // digits follow the dot, further keys are ignored: in "12.34" the dot is at 2,
                    // and 2 + 3 <= 5. Without a dot, digits are accepted only while the buffer has
                    // at most 4 characters, so "1234" takes a fifth digit but "12345" takes no
                    // more. The decimalLength <= 5 test still lets a dot typed after those five
                    // digits receive decimals.
                    int decimalLength = amountInput.indexOf(".");
                    if (decimalLength >= 0
                            && (decimalLength + 3 <= amountInput.length())) {

                    } else {
                        if (decimalLength >= 0
                                || amountInput.length() <= 4) {
                            if (decimalLength <= 5) {
                                amountInput += showString;
                                // The pattern allows digits, an optional dot and up to two
                                // decimals. The display changes only when the buffer matches it.
                                if (amountInput
                                        .matches("^[0-9]+\\.{0,1}[0-9]{0,2}$"))
                                    manualNumText.setText(amountInput);
                            }
                        }
                    }
                }

                // 让光标总是保持在最右端
                CharSequence charSequence = manualNumText.getText().toString().trim();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        // This keypad, used by leave items, handles tokens with the same rules and limits as the
        // money keypad but edits daysText through hoursInput.
        leaveHoursKeyBoard.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String showString = "";
                showString = leaveHoursKeyBoard.getKeyValue(v.getId());
                if (showString.contains("confirm")) {
                    // The padding is the same as above: "1." becomes "1.0", and an empty text
                    // becomes "0".
                    hoursInput = daysText.getText().toString().trim();
                    if (hoursInput.length() == hoursInput.indexOf(".") + 1)
                        hoursInput += "0";
                    if (hoursInput.equalsIgnoreCase("")) {
                        hoursInput = "0.0";
                    }
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                    // The typed value is in hours, and multiplying by 60 gives the minutes passed
                    // to the setters. For example, 1.5 hours gives 90.
                    float days = Float.parseFloat(hoursInput) * 60;

                    // Personal leave and sick leave minutes go to separate setters keyed by month,
                    // and the activity then closes.
                    if (itemType == 14) {
                        SalaryDataManager.getInstance().setPersonalLeaveTotalDays(month, days);
                    } else if (itemType == 15) {
                        SalaryDataManager.getInstance().setSickLeaveTotalDays(month, days);
                    }
                    finish();

                } else if (showString.contains("clear")) {
                    // Clear, delete and dot follow the money keypad rules, applied to hoursInput
                    // and daysText.
                    daysText.setText("");
                    hoursInput = "";
                } else if (showString.contains("del")) {
                    if (!hoursInput.equalsIgnoreCase("")) {
                        hoursInput = hoursInput.substring(0,
                                hoursInput.length() - 1);
                        daysText.setText(hoursInput);
                    }
                } else if (showString.contains(".")) {
                    if (!hoursInput.equalsIgnoreCase("")
                            && !hoursInput.contains(".")) {
                        hoursInput += ".";
                        daysText.setText(hoursInput);
                    }
                } else {
                    // The limits are the same: at most five integer digits and two decimals, so
                    // "7.25" refuses a further digit.
                    int decimalLength = hoursInput.indexOf(".");
                    if (decimalLength >= 0
                            && (decimalLength + 3 <= hoursInput.length())) {

                    } else {
                        if (decimalLength >= 0
                                || hoursInput.length() <= 4) {
                            if (decimalLength <= 5) {
                                hoursInput += showString;
                                if (hoursInput
                                        .matches("^[0-9]+\\.{0,1}[0-9]{0,2}$"))
                                    daysText.setText(hoursInput);
                            }
                        }
                    }
                }

                // 让光标总是保持在最右端
                CharSequence charSequence = daysText.getText().toString().trim();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    private void setupDayWheel() {
        // The wheel lists AppConstants.DAY_ITEMS. The custom count saved for the item is looked up
        // below to choose the starting entry.
        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, AppConstants.DAY_ITEMS), "");
        int dayNum = 0;
        if (itemType == 1) {
            dayNum = (int) SalaryDataManager.getInstance().getCustomDaysItem1(month);
        } else if (itemType == 3) {
            dayNum = (int) SalaryDataManager.getInstance().getCustomDaysItem3(month);
        } else if (itemType == 2) {
            dayNum = (int) SalaryDataManager.getInstance().getCustomDaysItem2(month);
        } else if (itemType == 2298) {
            dayNum = (int) SalaryDataManager.getInstance().getCustomDaysItem2298(month);
        }

        // The stored count is turned into a wheel index by matching its decimal text against each
        // entry; a count of 3 selects the index whose entry is "3". If no entry matches, dayNum
        // keeps the count itself, and that value is used as the index.
        for (int i = 0; i < AppConstants.DAY_ITEMS.length; i++) {
            if (AppConstants.DAY_ITEMS[i].equals(dayNum + "")) {
                dayNum = i;
            }
        }
        // The text shows the count of the mode initEvents read (the saved count when manual, the
        // recorded shifts when automatic), as a toggle of the mode does.
        daysText.setText(dayCount + "");
        // The starting entry follows the saved custom count, even when the text above shows the
        // automatic count. The wheel is cyclic and shows three rows.
        dayWheel.setCurrentItem(dayNum);
        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(3); // 设置显示行数
        OnWheelChangedListener scrollListener = new OnWheelChangedListener() {
            // Each change writes the entry at the wheel's current position into daysText. Nothing
            // is saved until the arrange-ok button is pressed.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String days = AppConstants.DAY_ITEMS[(dayWheel.getCurrentItem())];
                daysText.setText(days);
            }
        };
        dayWheel.addChangingListener(scrollListener);
        OnWheelClickedListener stopListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int oldValue) {
                wheel.setCurrentItem(oldValue, true);
            }
        };
        dayWheel.addClickingListener(stopListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every tap is reported to the analytics helper before the id switch runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.v_back:
            case R.id.btn_my_ot_sum_two_shift_back_image:
            case R.id.tv_my_ot_sum_two_shift_back_txt:
                // The three back controls close the screen without saving anything.
                finish();
                break;
            case R.id.btn_my_ot_sum_two_shift_arrange_ok:
                // This hides the wheel and saves the number currently in daysText without closing
                // the activity. Float.parseFloat requires daysText to hold a number.
                timePickerLayout.setVisibility(View.GONE);
                float inputDays = Float.parseFloat(daysText.getText().toString().trim());
                // 纯白,纯晚,纯中,纯早更改天数
                if (itemType == 1 || itemType == 2 || itemType == 3
                        || itemType == 2298) {
                    // Shift counts are truncated to whole days and saved under the item code; for
                    // example, "12" saves 12.
                    SalaryDataManager.getInstance().setCustomTotalDays(itemType, (int) inputDays, month);
                }
                // 事假,病假更改小时数
                else if (itemType == 14) {

                    // Leave hours are converted to minutes before saving; for example, 2.5 hours
                    // saves 150.
                    SalaryDataManager.getInstance().setPersonalLeaveTotalDays(month, inputDays * 60);
                } else if (itemType == 15) {
                    SalaryDataManager.getInstance().setSickLeaveTotalDays(month, inputDays * 60);
                }

                break;
            case R.id.rl_my_ot_sum_two_shift_manual:
                // 键盘
                if (itemType == 1 || itemType == 3 || itemType == 2
                        || itemType == 2298) {
                    // Shift items toggle the money keypad and hide the wheel, so only one panel is
                    // open at a time.
                    if (keyBoardNum.getVisibility() == View.GONE) {
                        keyBoardNum.setVisibility(View.VISIBLE);
                    } else {
                        keyBoardNum.setVisibility(View.GONE);
                    }
                    timePickerLayout.setVisibility(View.GONE);
                } else if (itemType == 14) {
                    // Personal leave edits its rate in DataSummaryDialogDialogActivity with
                    // request code 200, passing the current rate. onActivityResult expects the new
                    // value back under result code 201.
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("txt", "ded_compassionate_leave");
                    intent.putExtra("month", month);
                    intent.putExtra("account_book", accountBook);
                    intent.putExtra("yuan_hour",yuanPerHour);
                    intent.setClass(this, DataSummaryDialogDialogActivity.class);
                    startActivityForResult(intent, 200);

                } else if (itemType == 15) {
                    // Sick leave uses request code 300, and onActivityResult expects result code
                    // 301.
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("txt", "ded_sick_leave");
                    intent.putExtra("month", month);
                    intent.putExtra("account_book", accountBook);
                    intent.putExtra("yuan_hour", yuanPerHour);
                    intent.setClass(this, DataSummaryDialogDialogActivity.class);
                    startActivityForResult(intent, 300);
                }
                // This resets the money buffer so the next typing session starts empty.
                amountInput = "";
                break;
            case R.id.rl_my_ot_sum_two_shift_arrange_num:
                // 非智能获取：白晚班中天数，事假、病假小时数
                // 千轮
                if (itemType == 1 || itemType == 3 || itemType == 2
                        || itemType == 2298) {
                    // Shift items toggle the day wheel and hide the money keypad.
                    if (timePickerLayout.getVisibility() == View.GONE) {
                        timePickerLayout.setVisibility(View.VISIBLE);
                    } else {
                        timePickerLayout.setVisibility(View.GONE);
                    }
                    keyBoardNum.setVisibility(View.GONE);
                } else if (itemType == 14 || itemType == 15) {
                    // Leave items toggle the hours keypad instead of the wheel.
                    if (leaveHoursKeyBoard.getVisibility() == View.GONE) {
                        leaveHoursKeyBoard.setVisibility(View.VISIBLE);
                    } else {
                        leaveHoursKeyBoard.setVisibility(View.GONE);
                    }
                    keyBoardNum.setVisibility(View.GONE);
                }
                // This clears the hours buffer for the next typing session.
                hoursInput = "";
                break;
            case R.id.tv_my_ot_sum_two_shift_auto_image:
                // 自动获取天数（白晚班中早）：智能自动获取，非智能在arrangednum里
                if (itemType == 1 || itemType == 2 || itemType == 3
                        || itemType == 2298) {
                    // 点击更改之前的天数是智能自动获取
                    if (dayAuto) {
                        // Switching to manual shows the editable row, sets flag 1, saves it, and
                        // loads the custom count saved for the item.
                        arrangeNumLayout.setVisibility(View.VISIBLE);
                        dayAuto = false;
                        autoImage.setImageResource(R.drawable.jjb_off);
                        shiftFlag = 1;// 0 智能 1 非智能
                        if (itemType == 1) {
                            tipText.setText(getResources().getString(R.string.day_off_tip));
                            dayCount = (int) SalaryDataManager.getInstance().getCustomDaysItem1(month);
                        } else if (itemType == 3) {
                            tipText.setText(getResources().getString(R.string.night_off_tip));
                            dayCount = (int) SalaryDataManager.getInstance().getCustomDaysItem3(month);
                        } else if (itemType == 2) {
                            tipText.setText(getResources().getString(R.string.middle_off_tip));
                            dayCount = (int) SalaryDataManager.getInstance().getCustomDaysItem2(month);
                        } else if (itemType == 2298) {
                            tipText.setText(getResources().getString(R.string.zao_off_tip));
                            dayCount = (int) SalaryDataManager.getInstance().getCustomDaysItem2298(month);
                        }
                        SalaryDataManager.getInstance().updateAutoGetDays(itemType, shiftFlag, month);
                    } else {// 点击更改前是非智能获取
                        // Switching to automatic hides the row, saves flag 0, and recounts
                        // recorded shift details over the date range. It uses the same shift codes
                        // as initEvents, including 4 for item 2298.
                        arrangeNumLayout.setVisibility(View.GONE);
                        dayAuto = true;
                        shiftFlag = 0;
                        autoImage.setImageResource(R.drawable.jjb_on);
                        SalaryDataManager.getInstance().updateAutoGetDays(itemType, shiftFlag, month);
                        // 智能获取重新计算天数
                        if (itemType == 1) {
                            tipText.setText(getResources().getString(R.string.day_on_tip));
                            arrangeNumText.setText("本月白班天数（天）");
                            dayCount = SalaryDataManager.getInstance().countOtDetials(1, startDate, endDate);
                        } else if (itemType == 3) {
                            tipText.setText(getResources().getString(R.string.night_on_tip));
                            arrangeNumText.setText("本月晚班天数（天）");
                            dayCount = SalaryDataManager.getInstance().countOtDetials(3, startDate, endDate);
                        } else if (itemType == 2) {
                            tipText.setText(getResources().getString(R.string.middle_on_tip));
                            arrangeNumText.setText("本月中班天数（天）");
                            dayCount = SalaryDataManager.getInstance().countOtDetials(2, startDate, endDate);
                        } else if (itemType == 2298) {
                            tipText.setText(getResources().getString(R.string.zao_on_tip));
                            arrangeNumText.setText("本月早班天数（天）");
                            dayCount = SalaryDataManager.getInstance().countOtDetials(4, startDate, endDate);
                        }
                    }
                    // Both directions end here: the row label is set, the flag is written for the
                    // item, the new dayCount is shown, and both panels are closed.
                    if (itemType == 1) {
                        arrangeNumText.setText("本月白班天数（天）");
                        SalaryDataManager.getInstance().updateAutoGetDays(itemType, shiftFlag, month);
                    } else if (itemType == 3) {
                        arrangeNumText.setText("本月晚班天数（天）");
                        SalaryDataManager.getInstance().updateAutoGetDays(itemType, shiftFlag, month);
                    } else if (itemType == 2) {
                        arrangeNumText.setText("本月中班天数（天）");
                        SalaryDataManager.getInstance().updateAutoGetDays(itemType, shiftFlag, month);
                    } else if (itemType == 2298) {
                        arrangeNumText.setText("本月早班天数（天）");
                        SalaryDataManager.getInstance().updateAutoGetDays(itemType, shiftFlag, month);
                    }
                    daysText.setText(dayCount + "");
                    keyBoardNum.setVisibility(View.GONE);
                    timePickerLayout.setVisibility(View.GONE);
                }
                // 事假、病假（非智能获取）：智能自动获取，非智能在arrangednum里
                else if (itemType == 14) {
                    // Switching personal leave to manual reads the value saved for the month;
                    // switching to automatic sums leave minutes over the date range. The mode is
                    // stored with setPersonalAutoGetDays before the new minutes are read.
                    if (leaveAuto) {
                        arrangeNumLayout.setVisibility(View.VISIBLE);
                        arrangeNumText.setText("本月事假小时数");
                        leaveAuto = false;
                        autoImage.setImageResource(R.drawable.jjb_off);
                        leaveFlag = 1; // 0 智能 1 非智能
                        SalaryDataManager.getInstance().setPersonalAutoGetDays(month, leaveFlag);
                        minutes = (int) SalaryDataManager.getInstance().getPersonalLeaveDays(
                                month);
                    } else {
                        arrangeNumLayout.setVisibility(View.GONE);
                        leaveAuto = true;
                        autoImage.setImageResource(R.drawable.jjb_on);
                        leaveFlag = 0;
                        SalaryDataManager.getInstance().setPersonalAutoGetDays(month, leaveFlag);
                        // 智能获取重新计算时长
                        minutes = (int) SalaryDataManager.getInstance().getPersonalLeaveMinutes(
                                startDate, endDate);
                    }
                    // The result is shown in hours, so 90 minutes shows 1.5.
                    hours = NumberFormatUtil.roundToTwoDecimals(minutes / 60f);
                    daysText.setText(hours + "");
                    keyBoardNum.setVisibility(View.GONE);
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                } // sickState=0 智能 sickState=1 非智能
                else if (itemType == 15) {
                    // The sick leave toggle follows the same steps, using setSickAutoGetDays,
                    // getCustomTotalDays and getSickLeaveMinutes.
                    if (leaveAuto) {
                        arrangeNumLayout.setVisibility(View.VISIBLE);
                        arrangeNumText.setText("本月病假小时数");
                        leaveAuto = false;
                        autoImage.setImageResource(R.drawable.jjb_off);
                        leaveFlag = 1;
                        SalaryDataManager.getInstance().setSickAutoGetDays(month, leaveFlag);
                        minutes = (int) SalaryDataManager.getInstance().getCustomTotalDays(
                                month);
                    } else {
                        arrangeNumLayout.setVisibility(View.GONE);
                        leaveAuto = true;
                        autoImage.setImageResource(R.drawable.jjb_on);
                        leaveFlag = 0;
                        SalaryDataManager.getInstance().setSickAutoGetDays(month, leaveFlag);
                        // 智能获取重新计算时长
                        minutes = (int) SalaryDataManager.getInstance().getSickLeaveMinutes(
                                startDate, endDate);
                    }
                    // The same minutes-to-hours rounding is applied, so 45 minutes shows 0.75.
                    hours = NumberFormatUtil.roundToTwoDecimals(minutes / 60f);
                    daysText.setText(hours + "");
                    keyBoardNum.setVisibility(View.GONE);
                    leaveHoursKeyBoard.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the result code, not the request code: 201 and 301 are the codes the
        // rate dialog is expected to return for personal and sick leave. Any other result code
        // leaves the rate and its text unchanged.
        switch (resultCode) {
            case 201:
                // The new rate is read with 0 as the default when the extra is missing, and shown
                // rounded to two decimals. It is not saved here.
                yuanPerHour = data.getFloatExtra("yuan_hour_result",0);
                manualNumText.setText(NumberFormatUtil.roundToTwoDecimals((yuanPerHour)) + "");
                break;
            case 301:
                yuanPerHour = data.getFloatExtra("yuan_hour_result",0);
                manualNumText.setText(NumberFormatUtil.roundToTwoDecimals((yuanPerHour)) + "");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
