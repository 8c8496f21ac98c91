/*
 * Lets the user enter a monthly base salary and an hourly wage with the in-page numeric keypad,
 * shows the overtime pay derived from them, and stores the result as a salary setting row. The
 * keypad listener set up in initEvents sends each key to either the base-salary editor or
 * inputHourKey, depending on hourMode. Both paths call updateOvertimeSalaries, which multiplies
 * the hourly figure by the row's three multipliers and writes it back into the shared salaryRow.
 * Multipliers can be replaced on the screen opened by openOvertimeSetup, whose reply arrives in
 * onActivityResult. The bottom button, chosen by its label, either saves into the loaded row
 * (saveSalary) or builds a new row and moves on (nextStep), and back() asks before dropping
 * changes when a setting already exists.
 */
package com.dalvario.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.keboard.widget.KeyBoardNum;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.wheel.date.DatePickDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick dispatches by view id for the rows, fields and
 * buttons registered in initEvents, while the keypad has a separate listener.
 */
public class userDataSetActivity extends CustomBaseActivity implements
        View.OnClickListener {
    private Context context;
    // 返回
    private View backView;
    private TextView tip1Text;
    private boolean modified = false;// 记录是否做了修改操作
    private TextView hourSalaryText = null;
    // 加班
    private LinearLayout normalOvertimeLayout = null, weekendOvertimeLayout = null,
            holidayOvertimeLayout = null;
    private TextView normalOvertimeText = null, weekendOvertimeText = null,
            holidayOvertimeText = null;
    private TextView normalTimesText = null, weekendTimesText = null, holidayTimesText = null;
    private RelativeLayout basicLayout, hourLayout;
    private LinearLayout startDisplayLayout = null;
    private ImageView startDisplayBg = null;
    private TextView textHint;

    /**
     * baseSalary is the parsed monthly amount. hourSalary is the computed hourly value that is
     * written to the stored row and passed to updateOvertimeSalaries. hourWage is parsed from the
     * hourly text field and is used only for display and the save toast.
     */
    private float hourWage = 0, baseSalary = 0, hourSalary = 0;
    private ImageView titleBackButton = null;
    private Button nextButton = null;
    private RelativeLayout changeFromWhenLayout;
    private int fromSource;// 1:首页进入，其他：设置进入
    private EditText basicSalaryEdit, hourSalaryEdit;
    private TextView fromWhenBg, fromWhenText;
    private Calendar calendar;
    /**
     * Base-salary text being built. After the first key press it is re-read from basicSalaryEdit
     * on every press, so the field's text is what really carries the value between presses.
     */
    String salaryInput = "";
    /**
     * Hourly text being built by inputHourKey; like salaryInput, it is re-read from the hourly
     * field after the first key press.
     */
    String hourInput = "";
    private KeyBoardNum keyBoard;
    /**
     * When true, keypad presses go to inputHourKey. showHourSalaryInput sets it;
     * showBasicSalaryInput and the hourly confirm key clear it.
     */
    private boolean hourMode = false;
    private boolean hasSalary;
    /**
     * Default setting row for the current account book, loaded once in initEvents.
     * updateOvertimeSalaries and onActivityResult change it only in memory; saveSalary is the path
     * that writes it to storage.
     */
    private SalarySettingRow salaryRow;
    /**
     * Set once new multipliers come back from the overtime screen. saveSalary then keeps the row's
     * multipliers instead of parsing them again from the text views.
     */
    private boolean revisedTimes = false;
    /**
     * Each flag makes the first key press on its field start from an empty string, so typing
     * replaces a prefilled value instead of appending to it. Neither flag is set back to true
     * after that first press.
     */
    private boolean firstInput, firstHourInput;
    private String saEntrance = "";
    /**
     * Effective date in yyyy-MM-dd form. It starts as the current date and is replaced by a date
     * accepted in showDatePicker.
     */
    String activeDate;
    private LinearLayout visibilityOneLayout;
    private LinearLayout visibilityTwoLayout;

    /**
     * Lets the base field's focus listener skip its first focus change and open the keypad only on
     * later ones.
     */
    private boolean firstFocus = true;

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_user_data_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initEvents reads every view bound in initViews, so the two calls must stay in this
        // order.
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        context = this;
        backView = findViewById(R.id.v_back);
        titleBackButton = (ImageView) findViewById(R.id.data_set_title_btn_back);
        basicLayout = (RelativeLayout) findViewById(R.id.rl_basic);
        hourLayout = (RelativeLayout) findViewById(R.id.rl_in_hour);
        textHint = (TextView) findViewById(R.id.tv_text_hint);
        changeFromWhenLayout = (RelativeLayout) findViewById(R.id.RL_change_from_when);
        fromWhenBg = (TextView) findViewById(R.id.TV_from_when_bg);
        fromWhenText = (TextView) findViewById(R.id.TV_from_when);
        basicSalaryEdit = (EditText) findViewById(R.id.tv_basic_salary);
        hourSalaryEdit = (EditText) findViewById(R.id.tv_per_inhour);
        keyBoard = (KeyBoardNum) findViewById(R.id.user_data_set_num_board);
        tip1Text = (TextView) findViewById(R.id.tv_tip1);
        hourSalaryText = (TextView) findViewById(R.id.txt_salary_in_hour);
        startDisplayLayout = (LinearLayout) findViewById(R.id.salary_4_start_display);
        startDisplayBg = (ImageView) findViewById(R.id.salary_4_start_display_bg);
        nextButton = (Button) findViewById(R.id.button_next);
        normalOvertimeLayout = (LinearLayout) findViewById(R.id.FL_overtime_normal_times);
        weekendOvertimeLayout = (LinearLayout) findViewById(R.id.FL_overtime_weekend_times);
        holidayOvertimeLayout = (LinearLayout) findViewById(R.id.FL_overtime_holiday_times);
        normalOvertimeText = (TextView) findViewById(R.id.tv_normal_overtimes);
        weekendOvertimeText = (TextView) findViewById(R.id.tv_weekend_overtimes);
        holidayOvertimeText = (TextView) findViewById(R.id.tv_holiday_overtimes);
        normalTimesText = (TextView) findViewById(R.id.txt_overtimes_noral_times);
        weekendTimesText = (TextView) findViewById(R.id.txt_overtimes_weekend_times);
        holidayTimesText = (TextView) findViewById(R.id.txt_overtimes_holiday_times);
        visibilityOneLayout = (LinearLayout) findViewById(R.id.ll_visibility_one);
        visibilityTwoLayout = (LinearLayout) findViewById(R.id.ll_visibility_two);

    }

    @Override
    protected void initEvents() {

        // A "from" value of 1 means entry from the home page. fromSource only chooses which
        // analytics label onClick reports. saEntrance may be absent; it is added to tracking
        // events only when non-empty.
        fromSource = getIntent().getIntExtra("from", 0);
        saEntrance = getIntent().getStringExtra("saEntrance");
        firstInput = true;
        firstHourInput = true;
        // The loaded row supplies the multipliers and overtime amounts shown below, and it is the
        // row saveSalary later overwrites.
        salaryRow = SalaryDataManager.getInstance().getDefaultSettingRow(BaseApp.account_book);

        activeDate = DateUtil2.getCurrentDate();
        fromWhenText.setText(activeDate);

        normalOvertimeText.setText("" + NumberUtils.roundToTwoDecimals(salaryRow.getWeekdaySalary1()));
        weekendOvertimeText.setText("" + NumberUtils.roundToTwoDecimals(salaryRow.getWeekendSalary1()));
        holidayOvertimeText.setText(salaryRow.getHolidaySalary1() + "");

        // Multipliers are shown as a number followed by the 倍 suffix. saveSalary and nextStep
        // parse them back by removing that suffix, so this format has to stay parseable as a
        // float.
        normalTimesText.setText(NumberUtils.roundToTwoDecimals(salaryRow.getWeekday()) + "倍");
        weekendTimesText.setText(NumberUtils.roundToTwoDecimals(salaryRow.getWeekend()) + "倍");
        holidayTimesText.setText(NumberUtils.roundToTwoDecimals(salaryRow.getHoliday()) + "倍");

        // hasSalary picks between two layouts: first-time setup (no back button, keypad open at
        // once) and editing an existing setting (fields prefilled, save label).
        hasSalary = SalaryDataManager.getInstance().hasSalarySetting();

        visibilityOneLayout.setVisibility(View.VISIBLE);
        visibilityTwoLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        textHint.setVisibility(View.GONE);
        changeFromWhenLayout.setVisibility(View.GONE);

        // With the system keyboard disabled, text reaches both fields only through KeyBoardNum.
        KeyboardUtil.disableSystemKeyboard(this, basicSalaryEdit);
        KeyboardUtil.disableSystemKeyboard(this, hourSalaryEdit);

        // First-time setup hides the hourly row, the back controls and the button, and opens the
        // keypad straight away in base-salary mode (hourMode starts false).
        if (!hasSalary) {
            titleBackButton.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            startDisplayLayout.setVisibility(View.GONE);
            startDisplayBg.setVisibility(View.GONE);
            hourLayout.setVisibility(View.GONE);
            tip1Text.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            // The label set here is what onClick compares to decide between nextStep and
            // saveSalary.
            nextButton.setText("下一步");
            keyBoard.setVisibility(View.VISIBLE);
        } else {
            hourLayout.setVisibility(View.VISIBLE);
            startDisplayLayout.setVisibility(View.VISIBLE);
            startDisplayBg.setVisibility(View.VISIBLE);
            titleBackButton.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            textHint.setVisibility(View.VISIBLE);
            // Prefill from the stored row. hourSalary keeps the unrounded stored value, while
            // hourWage and the hourly field show the rounded one.
            salaryInput = salaryRow.getBase_salary() + "";
            baseSalary = salaryRow.getBase_salary();
            float weekday = salaryRow.getHour_salary();
            hourWage = NumberUtils.roundToTwoDecimals(weekday);
            hourSalary = salaryRow.getHour_salary();
            nextButton.setText("保存");
            // A whole base salary is shown as an int, otherwise with its decimals. The next key
            // press re-reads the field and so continues from the shown value.
            basicSalaryEdit.setText(baseSalary == (int) baseSalary
                    ? String.valueOf((int) baseSalary) : String.valueOf(baseSalary));
            hourSalaryEdit.setText(String.valueOf(hourWage));
            keyBoard.setVisibility(View.GONE);
            tip1Text.setVisibility(View.VISIBLE);
        }

        // The first focus change is ignored, for example when the field takes initial focus. Any
        // later focus gain simulates a click, which goes through onClick and opens the base-salary
        // keypad.
        basicSalaryEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasfoucs) {
                if (hasfoucs) {
                    if (!firstFocus)
                        basicSalaryEdit.performClick();
                }
                firstFocus = false;
            }
        });
        hourSalaryEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasfoucs) {
                if (hasfoucs) {
                    // Every focus gain on the hourly field simulates a click, which opens the
                    // keypad in hourly mode through onClick.
                    hourSalaryEdit.performClick();
                }
            }
        });

        // All rows, fields and buttons share this activity's onClick; the keypad gets its own
        // listener below.
        normalOvertimeLayout.setOnClickListener(this);
        weekendOvertimeLayout.setOnClickListener(this);
        holidayOvertimeLayout.setOnClickListener(this);
        basicSalaryEdit.setOnClickListener(this);
        hourSalaryEdit.setOnClickListener(this);

        basicLayout.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        hourLayout.setOnClickListener(this);

        changeFromWhenLayout.setOnClickListener(this);

        // Keypad handler. Hourly mode is handed to inputHourKey. Otherwise the base-salary text is
        // edited, and unless a branch returns early, the hourly wage and overtime amounts are
        // recomputed from the new integer part.
        keyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String keyValue = keyBoard.getKeyValue(v.getId());
                if (hourMode) {
                    inputHourKey(keyValue, hourSalaryEdit);
                } else {

                    // The first press starts from empty, ignoring the prefilled text; every later
                    // press continues from what the field shows.
                    if (firstInput) {
                        salaryInput = "";
                        firstInput = false;
                    } else {
                        salaryInput = basicSalaryEdit.getText().toString().trim();
                    }
                    // 如果键盘按下'完成'按钮
                    if (keyValue.contains("confirm")) {
                        // The test is also true for an empty string, since indexOf gives -1 and -1
                        // + 1 equals its length 0. So an empty entry becomes "0", which the next
                        // check rejects. An entry of "12." becomes "12.0".
                        if (salaryInput.length() == salaryInput.indexOf(".") + 1) {
                            salaryInput += "0";
                        }
                        if (TextUtil.isEmpty(salaryInput) || "0".equals(salaryInput)) {
                            showShortToast("请设置底薪");
                            return;
                        }
                        // Only a value that passed the empty-or-zero check is parsed into
                        // baseSalary.
                        if (!TextUtil.isEmpty(salaryInput) && !salaryInput.equals("0"))
                            baseSalary = Float.parseFloat(salaryInput);

                        tip1Text.setVisibility(View.VISIBLE);
                        keyBoard.setVisibility(View.GONE);
                        visibilityOneLayout.setVisibility(View.VISIBLE);
                        visibilityTwoLayout.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        textHint.setVisibility(View.VISIBLE);
                        startDisplayLayout.setVisibility(View.VISIBLE);
                        startDisplayBg.setVisibility(View.VISIBLE);

                        hourLayout.setVisibility(View.VISIBLE);
                        // Confirming counts as a change, so back() will ask before closing when a
                        // setting exists.
                        modified = true;
                        // 尚未设置过底薪
                        if (!hasSalary) {
                            nextButton.setVisibility(View.VISIBLE);
                        } else {
                            // The effective-date row is shown, and the date picker opened right
                            // away, only when BaseApp.account_book is 0. For other account books
                            // saving uses the fixed date "1970-01-01".
                            if (0 == BaseApp.account_book) {
                                changeFromWhenLayout.setVisibility(View.VISIBLE);
                            } else {
                                changeFromWhenLayout.setVisibility(View.GONE);
                            }

                            if (0 == BaseApp.account_book) {
                                showDatePicker();
                            }
                        }
                    } else {
                        // 清空输入数字
                        if (keyValue.contains("clear")) {
                            // Clearing also resets baseSalary; the recompute below then reads the
                            // hourly field, because the integer part is empty.
                            basicSalaryEdit.setText("");
                            baseSalary = 0;
                            salaryInput = "";
                        }
                        // 删除
                        else if (keyValue.contains("del")) {
                            // Deleting from an empty entry does nothing; otherwise the last
                            // character, digit or dot, is dropped.
                            if (!salaryInput.equalsIgnoreCase("")) {
                                salaryInput = salaryInput.substring(0,
                                        salaryInput.length() - 1);
                                basicSalaryEdit.setText(salaryInput);
                            }
                        }
                        // 输入点，首位不能输入点
                        else if (keyValue.contains(".")) {
                            if (!salaryInput.equalsIgnoreCase("") && !salaryInput.contains(".")) {
                                salaryInput += ".";
                                basicSalaryEdit.setText(salaryInput);
                            }
                        }
                        // 输入 0~9数字
                        else {
                            // 首位不能输入0
                            if (keyValue.equalsIgnoreCase("0") && salaryInput.length() == 0) {
                                return;
                            }
                            // v1 is the dot's position, or -1 when there is no dot yet.
                            int v1 = salaryInput.indexOf(".");
                            // 小数最多两位，已满时不再追加
                            if (v1 < 0 || v1 + 3 > salaryInput.length()) {
                                if (v1 < 0) { // 小数前
                                    // Without a dot, lengths 0 to 4 may still grow, so the integer
                                    // part tops out at five digits.
                                    if (salaryInput.length() > 4) {
                                        return;
                                    }
                                } else {
                                    // With a dot, a dot past position 5 stops further digits.
                                    // Combined with the two-decimal test, "123.4" (dot at 3,
                                    // length 5) accepts one more digit and becomes "123.45"; then
                                    // 3 + 3 > 6 is false and later digits are ignored.
                                    if (v1 > 5) {
                                        return;
                                    }
                                }

                                // 判断是否输入了多余的零和0开头的正数
                                salaryInput = salaryInput + keyValue;
                                // Text with a dot never matches this pattern and goes through the
                                // leading-zero strip, which leaves "12.5" unchanged.
                                if (salaryInput.matches("^[1-9]\\d*$")) {
                                    basicSalaryEdit.setText(salaryInput);
                                } else {// 去除以0开头的
                                    salaryInput = salaryInput.replaceAll("^(0+)", "");
                                    basicSalaryEdit.setText(salaryInput);
                                }
                            }
                        }
                    }
                    // 取底薪的整数部分
                    String tempTextWage;
                    // Only the integer part feeds the hourly wage: "4350.5" gives "4350". A value
                    // without a dot, or starting with a dot, is used whole.
                    if (salaryInput.indexOf(".") > 0) {
                        tempTextWage = salaryInput.substring(0, salaryInput.indexOf("."));
                    } else {
                        tempTextWage = salaryInput;
                    }
                    String hourInput;
                    // With no usable integer part, the hourly field's current text is shown again
                    // and hourSalary keeps its earlier value.
                    if (tempTextWage.equalsIgnoreCase("") || tempTextWage.equals("0")) {
                        hourInput = hourSalaryEdit.getText().toString().trim();
                    } else {
                        hourInput = tempTextWage.trim();
                        // 计算小时工资
                        hourSalary = Float.valueOf(hourInput) / 21.75f / 8;
                        hourInput = Float.toString(Float.valueOf(hourInput) / 21.75f / 8);
                    }
                    modified = true;
                    if (hourInput.equalsIgnoreCase("")) {
                        hourInput = "0";
                    }
                    // Overtime amounts follow hourSalary, and salaryRow's hourly value is
                    // overwritten too. Key presses that returned early above skip this whole
                    // recompute.
                    updateOvertimeSalaries(Float.valueOf(hourSalary));
                    hourSalaryEdit.setText(NumberFormatUtil.formatToTwoDecimals(hourInput));
                    // Keeps the cursor at the end of the base field after each setText.
                    CharSequence text = basicSalaryEdit.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }

            }
        });
    }

    /**
     * 输入底薪
     */
    private void showBasicSalaryInput() {
        // Switches the keypad to base-salary mode and hides the button, date row and summary so
        // only the keypad and fields stay visible. firstInput is not reset, so later presses
        // continue from the field text.
        salaryInput = "";
        nextButton.setVisibility(View.GONE);
        hourMode = false;
        changeFromWhenLayout.setVisibility(View.GONE);
        keyBoard.setVisibility(View.VISIBLE);
        startDisplayLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        startDisplayBg.setVisibility(View.GONE);
        textHint.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Every case reports an analytics click first; the labels differ only by fromSource.
        switch (v.getId()) {
            case R.id.FL_overtime_normal_times:
                if (fromSource == 1) {
                    saClick("首页-设置底薪-1.5倍", normalOvertimeLayout);
                } else {
                    saClick("设置-工资设定-1.5倍", normalOvertimeLayout);
                }
                // All three overtime rows open the same multiplier screen; they differ only in the
                // analytics label.
                openOvertimeSetup();
                break;
            case R.id.FL_overtime_weekend_times:
                if (fromSource == 1) {
                    saClick("首页-设置底薪-2.0倍", weekendOvertimeLayout);
                } else {
                    saClick("设置-工资设定-2.0倍", weekendOvertimeLayout);
                }
                openOvertimeSetup();

                break;
            case R.id.FL_overtime_holiday_times:
                if (fromSource == 1) {
                    saClick("首页-设置底薪-3.0倍", holidayOvertimeLayout);
                } else {
                    saClick("设置-工资设定-3.0倍", holidayOvertimeLayout);
                }

                openOvertimeSetup();
                break;
            case R.id.rl_basic:
            case R.id.tv_basic_salary:
                // Making the field focusable and focused before showing the keypad keeps the
                // cursor on the field being edited.
                basicSalaryEdit.setFocusable(true);
                basicSalaryEdit.setFocusableInTouchMode(true);
                basicSalaryEdit.requestFocus();
                if (fromSource == 1) {
                    saClick("首页-设置底薪-月基本工资", basicLayout);
                } else {
                    saClick("设置-工资设定-月基本工资", basicLayout);
                }
                showBasicSalaryInput();

                break;

            case R.id.rl_in_hour:
            case R.id.tv_per_inhour:
                hourSalaryEdit.setFocusable(true);
                hourSalaryEdit.setFocusableInTouchMode(true);
                hourSalaryEdit.requestFocus();
                if (fromSource == 1) {
                    saClick("首页-设置底薪-小时工资", hourLayout);
                } else {
                    saClick("设置-工资设定-小时工资", hourLayout);
                }
                showHourSalaryInput();

                break;
            // Reached only when the date row is visible, that is, an existing setting and account
            // book 0.
            case R.id.RL_change_from_when:
                saClick("设置-工资设定-生效日期", changeFromWhenLayout);
                showDatePicker();
                break;
            case R.id.button_next:
                // The label set in initEvents decides the action: the save label when a setting
                // already exists, the next-step label on first-time setup.
                if ("保存".equals(nextButton.getText().toString())) {
                    saClick("设置-工资设定-保存", nextButton);
                    saveSalary();
                } else {
                    saClick("首页-设置底薪-下一步按钮", nextButton);
                    nextStep();
                }
                break;
            case R.id.data_set_title_btn_back:
            case R.id.v_back:
                // Both back controls share back(), and so does the hardware back key in onKeyDown.
                saClick("返回", backView, titleBackButton);
                back();
                break;
        }
    }

    /**
     * 点击返回
     */
    private void back() {
        // With no stored setting yet there is nothing to protect, so the screen closes at once.
        // Otherwise any change, including merely opening the hourly editor, leads to a
        // save-or-discard dialog.
        if (!hasSalary) {
            finish();
        } else {
            if (modified) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("数据已经修改，需要保存吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        // Saving from the dialog runs the same checks as the save button; if one
                        // fails, a toast is shown and the screen stays open.
                        saveSalary();
                    }
                });

                builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        finish();
                    }
                });
                builder.create().show();
            } else {
                finish();
            }
        }
    }

    /**
     * 首页进入，第一步按钮--下一步
     */
    private void nextStep() {
        // 获取页面数据
        String basicInputStr = basicSalaryEdit.getText().toString().trim();
        // Both values are taken from the visible fields, not from salaryInput or hourInput, so
        // only what is displayed counts.
        String hourInputStr = hourSalaryEdit.getText().toString().trim();
        // 判断底薪是否为空
        if (basicInputStr.isEmpty()) {
            Toast.makeText(this, "亲,底薪不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike saveSalary, the date check here runs for every account book. activeDate defaults
        // to the current date, so it normally passes.
        if (!isDateNotAfterToday(activeDate)) {
            Toast.makeText(this, "亲,调整日期必须小于当前日期!", Toast.LENGTH_SHORT).show();
            return;
        }

        // 处理空值
        basicInputStr = basicInputStr.isEmpty() ? "0" : basicInputStr;
        // An empty hourly field becomes "0"; the base field can no longer be empty at this point.
        hourInputStr = hourInputStr.isEmpty() ? "0" : hourInputStr;

        // 存放变量
        baseSalary = Float.parseFloat(basicInputStr);
        hourWage = Float.parseFloat(hourInputStr);
        // The hourly field is rewritten with the float's own formatting, for example "25.0".
        hourSalaryEdit.setText(hourWage + "");
        // 存放数据库
        if (modified) {
            // A new row is built rather than reusing salaryRow. Its hourly value comes from
            // hourSalary, the computed or typed figure, not from the parsed field text.
            SalarySettingRow newSetting = new SalarySettingRow();
            newSetting.setHour_salary(hourSalary);
            newSetting.setBase_salary(baseSalary);
            // The typed date is used only when a setting already exists and BaseApp.account_book
            // is 0; every other case gets "1970-01-01".
            if (SalaryDataManager.getInstance().hasSalarySetting()) {
                if (0 == BaseApp.account_book) {
                    newSetting.setActive_date(activeDate);
                } else {
                    newSetting.setActive_date("1970-01-01");
                }

            } else {
                newSetting.setActive_date("1970-01-01");
            }
            newSetting.setCreate_date(new java.sql.Date(System.currentTimeMillis()).toString());
            // Multipliers are parsed from the 倍-suffixed text views, so they must hold plain
            // numbers once the suffix is removed, or parseFloat throws.
            newSetting.setHoliday(Float.parseFloat(holidayTimesText.getText().toString().replace("倍", "").trim()));
            newSetting.setWeekend(Float.parseFloat(weekendTimesText.getText().toString().replace("倍", "").trim()));
            newSetting.setWeekday(Float.parseFloat(normalTimesText.getText().toString().replace("倍", "").trim()));
            newSetting.setBackup(0);
            newSetting.setGuid("121");
            SalaryDataManager.getInstance().saveSalarySetting(newSetting);
        }
        // The operation log entry is written whether or not anything was saved.
        dgq_mgr.insertOpLog("526", OpType.onClick);
        // 下一个流程
        Intent intent = new Intent();
        // The extra tells SalaryDayFromToActivity which screen opened it.
        intent.putExtra("from_activity", "from_user_data_set_activity");
        intent.setClass(context, SalaryDayFromToActivity.class);
        startActivity(intent);

        try {
            JSONObject json = new JSONObject();
            json.put("isLogin", BaseApp.isLogin());
            if (!TextUtil.isEmpty(saEntrance)) {
                json.put("saEntrance", saEntrance);
            }
            json.put("jbgz", baseSalary + "");
            SensorsTracker.trackEvent("salaryEvent", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This screen is not finished here; it is pushed onto the app's activity stack instead.
        BaseApp.ActivityStack.getInstance().addActivity(this);
    }

    /**
     * 输入按小时计算的金额
     */
    private void showHourSalaryInput() {
        // Just opening the hourly editor sets modified, so back() asks to save even if no key is
        // pressed. The hourly row stays visible while the lower section is hidden.
        hourInput = "";
        hourMode = true;
        modified = true;
        changeFromWhenLayout.setVisibility(View.GONE);
        keyBoard.setVisibility(View.VISIBLE);
        visibilityTwoLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        textHint.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * 选择日期
     */
    private void showDatePicker() {
        // The picker defaults to today unless the calendar data's start date splits into exactly
        // three parts. Calendar months start at 0, which is why one is added.
        calendar = Calendar.getInstance();
        int en_y = calendar.get(Calendar.YEAR);
        int en_M = calendar.get(Calendar.MONTH) + 1; // 默认月份从0开始
        int en_d = calendar.get(Calendar.DATE);

        CalendarData lastMonth = SalaryDataManager.getInstance().buildCalendarData(0);
        if (lastMonth != null) {
            String dataFrom = lastMonth.dataFrom;
            if (!TextUtil.isEmpty(dataFrom)) {
                String[] dates = dataFrom.split("-");
                if (null != dates && dates.length == 3) {
                    en_y = Integer.valueOf(dates[0]);
                    en_M = Integer.valueOf(dates[1]);
                    en_d = Integer.valueOf(dates[2]);
                }
            }
        }

        // 默认选中已有的起始日期，没有则为当前日期
        final DatePickDialog picker = new DatePickDialog(this);
        // Year range and starting selection only; later dates are rejected in the listener below,
        // not by the picker.
        picker.setYearRange(1970, 2200);
        picker.setSelectedDate(en_y, en_M, en_d);
        picker.setTitle("请选择生效日期");
        picker.setOnDateSelectedListener(new DatePickDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                calendar = Calendar.getInstance();
                int y = calendar.get(Calendar.YEAR);
                int M = calendar.get(Calendar.MONTH) + 1;
                int d = calendar.get(Calendar.DATE);

                // A selected date after today is refused with a toast and the dialog stays open;
                // today and earlier dates pass.
                if ((y < year)
                        || ((y == year) && M < month)
                        || ((y == year) && (M == month) && (d < day))) {
                    Toast.makeText(context, R.string.txt_date_invalid,
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Month and day are padded to two digits, so month 3 day 7 gives "-03-07". This
                // keeps the yyyy-MM-dd form that isDateNotAfterToday parses.
                if (month < 10) {
                    if (day < 10) {
                        fromWhenText.setText(year + "-0" + month + "-0" + day);
                    } else {
                        fromWhenText.setText(year + "-0" + month + "-" + day);
                    }
                } else {
                    if (day < 10) {
                        fromWhenText.setText(year + "-" + month + "-0" + day);
                    } else {
                        fromWhenText.setText(year + "-" + month + "-" + day);
                    }
                }
                modified = true;
                // activeDate is taken back from the displayed text, so the stored date is exactly
                // what the user sees.
                activeDate = fromWhenText.getText().toString();
                fromWhenBg.setBackgroundColor(getResources().getColor(R.color.white));
                picker.dismiss();
            }
        });

        picker.show();
    }

    /**
     * Empty or null text gives 0; any other text must be a valid float, or parseFloat throws.
     */
    private float convertHwTextToFloat(String cs) {
        if (!TextUtil.isEmpty(cs)) {
            return Float.parseFloat(cs);
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply with no data returns before the call to super.
        if (data == null) {
            return;
        }

        // 修改过加班标准
        if (resultCode == 40) {
            // Only result code 40 with salary_times_revised equal to "1" changes anything;
            // requestCode is not checked.
            String revised = data.getStringExtra("salary_times_revised");
            if (revised.equals("1")) {
                // The three multipliers come back as text, and an empty one becomes 0.
                String tmp = data.getStringExtra("times_normal");
                salaryRow.setWeekday(convertHwTextToFloat(tmp));
                tmp = data.getStringExtra("times_weekend");
                salaryRow.setWeekend(convertHwTextToFloat(tmp));
                tmp = data.getStringExtra("times_holiday");
                salaryRow.setHoliday(convertHwTextToFloat(tmp));

                // The three overtime amounts come back separately, and an empty value also becomes
                // 0.
                tmp = data.getStringExtra("ot_type_gz1");
                if (!TextUtil.isEmpty(tmp)) {
                    salaryRow.setWeekdaySalary(Float.parseFloat(tmp));
                } else {
                    salaryRow.setWeekdaySalary(0);
                }
                tmp = data.getStringExtra("ot_type_gz2");
                if (!TextUtil.isEmpty(tmp)) {
                    salaryRow.setWeekendSalary(Float.parseFloat(tmp));
                } else {
                    salaryRow.setWeekendSalary(0);
                }
                tmp = data.getStringExtra("ot_type_gz3");
                if (!TextUtil.isEmpty(tmp)) {
                    salaryRow.setHolidaySalary(Float.parseFloat(tmp));
                } else {
                    salaryRow.setHolidaySalary(0);
                }

                // 更新加班标准显示
                try {
                    // Display errors are caught so that revisedTimes and modified below are still
                    // set.
                    normalOvertimeText.setText(salaryRow.getWeekdaySalary1() + "");
                    weekendOvertimeText.setText(salaryRow.getWeekendSalary1() + "");
                    holidayOvertimeText.setText(salaryRow.getHolidaySalary1() + "");

                    normalTimesText.setText(NumberUtils.roundToTwoDecimals(salaryRow.getWeekday()) + "倍");
                    weekendTimesText.setText(NumberUtils.roundToTwoDecimals(salaryRow.getWeekend()) + "倍");
                    holidayTimesText.setText(NumberUtils.roundToTwoDecimals(salaryRow.getHoliday()) + "倍");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // From here saveSalary keeps these multipliers, and back() will ask about saving.
                revisedTimes = true;
                modified = true;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存工资设置
     */
    private void saveSalary() {
        // 获取页面数据
        String basicInputStr = basicSalaryEdit.getText().toString().trim();
        // Checks run in this order: base salary present, hourly text present, hourly value not
        // zero, then the date.
        String hourInputStr = hourSalaryEdit.getText().toString().trim();
        // 判断底薪等是否为空
        if (basicInputStr.isEmpty()) {
            Toast.makeText(this, "亲,底薪不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtil.isEmpty(hourInputStr)) {
            Toast.makeText(this, "亲,小时工资不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A zero hourly value is rejected only when the text is numeric; a non-numeric value gets
        // past this check and fails in parseFloat below.
        if (NumberFormatUtil.isNumeric(hourInputStr) && 0 == Float.parseFloat(hourInputStr)) {
            Toast.makeText(this, "亲,小时工资不能为0!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The date matters only for account book 0, the only case where the typed date is stored.
        if (0 == BaseApp.account_book && !isDateNotAfterToday(activeDate)) {
            Toast.makeText(this, "亲,调整日期必须小于当前日期!", Toast.LENGTH_SHORT).show();
            return;
        }

        // 处理空值
        basicInputStr = basicInputStr.isEmpty() ? "0" : basicInputStr;
        // The base text can no longer be empty here, and the hourly text was already checked as
        // well.
        hourInputStr = hourInputStr.isEmpty() ? "0" : hourInputStr;

        // 存放变量
        baseSalary = Float.parseFloat(basicInputStr);
        hourWage = Float.parseFloat(hourInputStr);
        hourSalaryEdit.setText(hourWage + "");
        // 存放数据库
        if (modified) {
            // Falls back to the base-derived wage when no hourly value was set: base 4350 gives
            // 4350 / 21.75 / 8 = 25.0.
            if (hourSalary <= 0) {
                hourSalary = Float.valueOf(baseSalary) / 21.75f / 8;
            }
            salaryRow.setHour_salary(hourSalary);
            salaryRow.setBase_salary(baseSalary);
            salaryRow.setCreate_date(new java.sql.Date(System.currentTimeMillis()).toString());
            // Without a reply from the overtime screen, the multipliers are parsed from the
            // 倍-suffixed text views, as nextStep does.
            if (!revisedTimes) {
                salaryRow.setHoliday(Float.parseFloat(holidayTimesText.getText().toString().replace("倍", "").trim()));
                salaryRow.setWeekend(Float.parseFloat(weekendTimesText.getText().toString().replace("倍", "").trim()));
                salaryRow.setWeekday(Float.parseFloat(normalTimesText.getText().toString().replace("倍", "").trim()));
            }
            salaryRow.setBackup(0);
            salaryRow.setGuid("212");
            // Same date rule as nextStep: the typed date only for an existing setting with account
            // book 0, otherwise "1970-01-01".
            if (hasSalary) {
                if (0 == BaseApp.account_book) {
                    salaryRow.setActive_date(activeDate);
                } else {
                    salaryRow.setActive_date("1970-01-01");
                }

            } else {
                salaryRow.setActive_date("1970-01-01");
            }
            // 存入数据库
            SalaryDataManager.getInstance().saveSalarySetting(salaryRow);
            // The confirmation toast includes the effective date only for account book 0, the only
            // case where that date is stored.
            if (0 == BaseApp.account_book) {
                Toast.makeText(
                        this,
                        "设置底薪【" + baseSalary + "】月起始【" + activeDate
                                + "】小时工资【" + hourWage + "】", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(
                        this,
                        "设置底薪【" + baseSalary + "】小时工资【" + hourWage + "】",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // On first-time setup, saving continues to SalaryDayFromToActivity before this screen
        // finishes.
        if (!hasSalary) {
            Intent intent = new Intent();
            intent.setClass(context, SalaryDayFromToActivity.class);
            startActivity(intent);
        }
        // 统计

        try {
            JSONObject json = new JSONObject();
            json.put("isLogin", BaseApp.isLogin());
            if (!TextUtil.isEmpty(saEntrance)) {
                json.put("saEntrance", saEntrance);
            }
            json.put("salary", baseSalary);
            SensorsTracker.trackEvent("salaryEvent", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every path through saveSalary that gets past the input checks ends by closing the
        // screen.
        finish();
    }

    /**
     * 判断生效日期是否小于当前日期
     */
    private boolean isDateNotAfterToday(String currentStr) {
        try {
            // A date-only pattern parses to local midnight, so today's date gives a negative
            // difference from the current time.
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");

            java.util.Date today = new java.util.Date();
            long l = simple.parse(currentStr).getTime() - today.getTime();
            // Integer division truncates toward zero, so any difference smaller in size than the
            // divisor, past or future, gives 0 and returns true.
            long day = l / 170208000L;
            if (0 >= day) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that cannot be parsed returns false, so callers treat it as an invalid date.
        return false;
    }

    /**
     * 打开加班标准设置页面
     */
    private void openOvertimeSetup() {
        // The multiplier screen needs a base salary in the field; otherwise a toast is shown and
        // nothing opens.
        if (basicSalaryEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "亲,底薪不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Opening this screen also reveals the effective-date row for an existing setting under
        // account book 0.
        if (hasSalary) {
            if (0 == BaseApp.account_book) {
                changeFromWhenLayout.setVisibility(View.VISIBLE);
            } else {
                changeFromWhenLayout.setVisibility(View.GONE);
            }
        }
        Intent intent = new Intent(context, Salary_times_setup_Activity.class);
        intent.putExtra("day_from", salaryRow.getActive_date());
        // Multipliers are sent rounded from salaryRow, while the amounts are sent as the text
        // currently shown, which already reflects recent keypad input.
        intent.putExtra("times_normal", NumberUtils.roundToTwoDecimals(salaryRow.getWeekday()) + "");
        intent.putExtra("times_weekend", NumberUtils.roundToTwoDecimals(salaryRow.getWeekend()) + "");
        intent.putExtra("times_holiday", NumberUtils.roundToTwoDecimals(salaryRow.getHoliday()) + "");
        intent.putExtra("ot_type_gz1", normalOvertimeText.getText().toString().trim());
        intent.putExtra("ot_type_gz2", weekendOvertimeText.getText().toString().trim());
        intent.putExtra("ot_type_gz3", holidayOvertimeText.getText().toString().trim());
        intent.putExtra("salary_per_hour", String.valueOf(salaryRow.getHour_salary()));
        // Request code 200 is not checked on return; onActivityResult acts on result code 40 only.
        startActivityForResult(intent, 200);
        overridePendingTransition(R.anim.jjb_zoomin, R.anim.jjb_zoomout);
    }

    private void inputHourKey(String keyValue, EditText v) {
        // Same first-press rule as the base field: the first key starts from empty, later keys
        // continue from the field text.
        if (firstHourInput) {
            hourInput = "";
            firstHourInput = false;
        } else {
            hourInput = v.getText().toString().trim();
        }
        // 如果键盘按下'完成'按钮
        if (keyValue.contains("confirm")) {
            textHint.setVisibility(View.VISIBLE);
            keyBoard.setVisibility(View.GONE);
            visibilityOneLayout.setVisibility(View.VISIBLE);
            visibilityTwoLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            hourLayout.setVisibility(View.VISIBLE);
            startDisplayLayout.setVisibility(View.VISIBLE);
            startDisplayBg.setVisibility(View.VISIBLE);
            hourMode = false;
            // A trailing dot is removed on confirm, so "25." becomes "25". A lone dot cannot
            // occur, because a dot is refused on empty input.
            if ((hourInput.indexOf(".") > 0)
                    && (hourInput.length() == hourInput.indexOf(".") + 1)) {
                hourInput = hourInput.substring(0, hourInput.indexOf("."));
            }
            // With an existing setting and account book 0, confirming the hourly value also
            // reveals the effective-date row.
            if (!hasSalary) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                if (0 == BaseApp.account_book) {
                    changeFromWhenLayout.setVisibility(View.VISIBLE);
                } else {
                    changeFromWhenLayout.setVisibility(View.GONE);
                }

            }

            hourSalaryEdit.setText(hourInput);
            // Confirming recomputes the overtime amounts from the confirmed text. hourSalary
            // itself is not updated here; it keeps whatever the last digit or delete key set.
            if (hourInput.equalsIgnoreCase("")) {
                updateOvertimeSalaries(Float.valueOf("0"));
            } else {
                updateOvertimeSalaries(Float.valueOf(hourInput));
            }
        } else {
            // 清空输入数字
            if (keyValue.contains("clear")) {
                // The field is set to a single space. The next key press trims it back to "", so
                // input restarts cleanly.
                hourInput = "";
                v.setText(" ");
            }
            // 删除
            else if (keyValue.contains("del")) {
                // Deleting also updates hourSalary and the overtime amounts; an emptied entry
                // counts as 0.
                if (!hourInput.equalsIgnoreCase("")) {
                    hourInput = hourInput.substring(0, hourInput.length() - 1);
                    v.setText(hourInput);
                    hourSalary = hourInput.equalsIgnoreCase("") ? 0 : Float.valueOf(hourInput);
                    updateOvertimeSalaries(hourSalary);
                }
            }
            // 输入点，首位不能输入点
            else if (keyValue.contains(".")) {
                // A dot is accepted once and never first. It leaves hourSalary unchanged until a
                // digit follows.
                if (!hourInput.equalsIgnoreCase("") && !hourInput.contains(".")) {
                    hourInput += ".";
                    v.setText(hourInput);
                }
            }
            // 输入 0~9数字
            else {
                // 首位不能输入0
                if (keyValue.equalsIgnoreCase("0") && hourInput.length() == 0) {
                    return;
                }
                // The hourly entry allows at most three integer digits (lengths 0 to 2 may grow)
                // and two decimals. For example, "999.99" accepts no more digits.
                int v1 = hourInput.indexOf(".");
                // 小数最多两位，已满时不再追加
                if (v1 < 0 || v1 + 3 > hourInput.length()) {
                    if (v1 < 0) { // 小数前
                        if (hourInput.length() > 2)
                            return;
                    } else {
                        if (v1 > 3)
                            return;
                    }

                    // 判断是否输入了多余的零和0开头的正数
                    hourInput = hourInput + keyValue;
                    // Whichever branch runs, hourSalary ends up as the cleaned entry's value, or 0
                    // when it is empty.
                    if (hourInput.matches("^[1-9]\\d*$")) {
                        v.setText(hourInput);
                        if (hourInput.equalsIgnoreCase("")) {
                            hourSalary = Float.valueOf("0");
                        } else {
                            hourSalary = Float.valueOf(hourInput);
                        }
                    } else {// 去除以0开头的
                        hourInput = hourInput.replaceAll("^(0+)", "");
                        v.setText(hourInput);
                        if (hourInput.equalsIgnoreCase("")) {
                            hourSalary = Float.valueOf("0");
                        } else {
                            hourSalary = Float.valueOf(hourInput);
                        }
                    }
                    if (hourInput.equalsIgnoreCase("")) {
                        updateOvertimeSalaries(Float.valueOf("0"));
                    } else {
                        updateOvertimeSalaries(Float.valueOf(hourInput));
                    }
                }

                // modified is set for any digit that does not return early, including one ignored
                // because two decimals are already present.
                modified = true;
            }
        }
        // The cursor moves to the end after every key, including the space left by clear.
        v.setSelection(v.getText().length());
    }

    /**
     * Each amount is the hourly value times that category's multiplier, rounded to two decimals:
     * 25 at a multiplier of 1.5 gives 37.5. The hourly value is also stored into salaryRow in
     * memory.
     */
    private void updateOvertimeSalaries(float hourInput) {
        float salary = 0.0f;
        if (String.valueOf(salaryRow.getWeekday()).equalsIgnoreCase("")) {
            salary = hourInput * Float.valueOf("0");
        } else {
            salary = hourInput * salaryRow.getWeekday();
        }
        // This write makes salaryRow's hourly value follow every keypad change, and
        // openOvertimeSetup forwards that value.
        salaryRow.setHour_salary(hourInput);
        normalOvertimeText.setText(NumberFormatUtil.roundToTwoDecimals(salary) + "");
        if (String.valueOf(salaryRow.getWeekend()).equalsIgnoreCase("")) {
            salary = hourInput * Float.valueOf("0");
        } else {
            salary = hourInput * salaryRow.getWeekend();
        }

        weekendOvertimeText.setText(NumberFormatUtil.roundToTwoDecimals(salary) + "");
        if (String.valueOf(salaryRow.getHoliday()).equalsIgnoreCase("")) {
            salary = hourInput * Float.valueOf("0");
        } else {
            salary = hourInput * salaryRow.getHoliday();
        }
        holidayOvertimeText.setText(NumberFormatUtil.roundToTwoDecimals(salary) + "");
    }

    /**
     * The hardware back key goes to back(), and super.onKeyDown is skipped for it, so closing and
     * the save prompt are decided there only.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
