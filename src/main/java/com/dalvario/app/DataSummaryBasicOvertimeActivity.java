/*
 * Edits one month's basic salary, overtime pay or days-off setting; the "txt" intent extra picks
 * the mode ("basic", "overtime" or "arrange", case-insensitive). initEvents reads the extras and
 * the month's stored auto/manual flags from SalaryDataManager, sets the shared views to match, and
 * wires two KeyBoardNum pads. Each pad's confirm key writes the typed value to SalaryDataManager
 * and finishes the activity. onClick flips the auto/manual switches, writing each new flag at
 * once, and saves the chosen days-off type. txt, month and the dates cut from m_str are set once
 * and read by every handler, so initViews must bind the views before initEvents uses them.
 */
package com.dalvario.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keboard.widget.KeyBoardNum;
import com.dalvario.app.util.EditTextUtils;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.app.util.NumberFormatUtil;

/**
 * 工资及加班统计 基本工资编辑 加班工资编辑
 */
public class DataSummaryBasicOvertimeActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Compared case-insensitively against "basic", "overtime" and "arrange"; any other value
     * leaves the layout defaults in place, and both pads' confirm keys then save nothing before
     * finishing.
     */
    private String txt = "";// 资源类型
    private float txtNum = 0;// 传递值
    /**
     * Key passed to every SalaryDataManager read and write here, except the auto base-salary
     * lookup and the overtime sum, which use endD and startD/endD.
     */
    private String month = "";// 该月
    /**
     * Must be at least 22 characters long, or the substring calls in initEvents throw.
     */
    private String m_str = "";//出勤起始日期
    private int cur_mon;//第几月
    private String startD = "";//开始日期
    private String endD = "";//结束日期
    /**
     * true means manual entry, with kbn_ot shown and the jjb_off image; onClick tests it to decide
     * which way to flip the switch.
     */
    private boolean auto_on = true;//false表示自动获取
    /**
     * Read from the month salary summary; only 0 and 1 are handled, any other stored value leaves the
     * views in their layout defaults and auto_on at true.
     */
    private int basicAutoFlag = 0;//0自动 1手动
    /**
     * Loaded only in overtime mode; in the other modes its default 1 stays and feeds the field-tap
     * test in onClick.
     */
    private int overtimeAutoFlag = 1;
    private int arrangeAutoFlag = 0;

    /**
     * Armed by a touch on either number field and disarmed by the next key press, which first
     * empties that field so a fresh entry replaces the shown value.
     */
    private boolean kbn_show = false;
    private View v_back;//点击区域
    private ImageView btn_back ;//返回按钮
    private TextView tv_back_txt;//标题
    private TextView tv_auto_txt;//是否自动获取文字
    private ImageView tv_auto_image;//是否自动获取图片
    private TextView tv_manual_txt;//基本工资（元/月）
    private TextView tv_ot_tip;
    private EditText et_manual_num;
    private KeyBoardNum kbn_ot;
    private KeyBoardNum kbn_arrange;
    private RelativeLayout rl_auto;
    private RelativeLayout rl_manual;
    private TextView tv_arrange_tip;
    private TextView tv_arrange_auto_txt;
    private ImageView tv_arrange_auto_image;
    private RelativeLayout rl_arrange_num;
    private RelativeLayout rl_arrange_type;
    private RelativeLayout rl_arrange_type2;
    private TextView arrange0;
    private TextView arrange1;
    private TextView arrange2;
    private TextView arrange3;
    private TextView tv_arrange_content;
    private EditText et_arrange_num;

    private RelativeLayout rl_arrange_auto;
    /**
     * Same inverted sense as auto_on, for the days-off switch: true is manual, with the hours row
     * visible.
     */
    private boolean arrange_auto_on = true;
    private ImageView iv_dot;
    /**
     * Taken from the is_first_basic_overtime_red_dot preference, default true; it decides only the
     * red dot's starting visibility.
     */
    private boolean isFirst;
    /**
     * Days-off deduction code, matching the labels set in initEvents: 0 no deduction, 1 regular
     * shift at 1x, 2 weekday overtime, 3 weekend overtime, 4 not yet chosen.
     */
    private int arrangeType;
    /**
     * The stored days-off value cast to int, which truncates any fraction; the hours field shows
     * it divided by 60, so a stored 90.0 shows as 1.5.
     */
    private int arrangeAutoNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_my_ot_sum_two_basic_overtime);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        v_back = findViewById(R.id.v_back);
        btn_back = (ImageView) findViewById(R.id.btn_my_ot_sum_two_basic_overtime_back_image);
        tv_back_txt = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_overtime_back_txt);
        tv_auto_txt = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_overtime_auto_txt);
        tv_auto_image = (ImageView) findViewById(R.id.tv_my_ot_sum_two_basic_overtime_auto_image);
        tv_manual_txt = (TextView) findViewById(R.id.tv_ot_sum_two_basic_overtime_manual_txt);
        tv_ot_tip =  (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_overtime_tip);
        et_manual_num = (EditText) findViewById(R.id.et_ot_sum_two_basic_overtime_manual_num);
        kbn_ot = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_basic_overtime);
        kbn_arrange = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_arrange);
        rl_auto = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_basic_overtime_auto);
        rl_manual = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_basic_overtime_manual);
        tv_arrange_tip = (TextView) findViewById(R.id.tv_my_ot_sum_two_arrange_tip);
        tv_arrange_auto_txt = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_overtime_arrange_auto_txt);
        tv_arrange_auto_image = (ImageView) findViewById(R.id.tv_my_ot_sum_two_basic_overtime_arrange_auto_image);
        tv_arrange_content = (TextView) findViewById(R.id.tv_ot_sum_two_basic_overtime_arrange_content);
        arrange0 = (TextView) findViewById(R.id.tv_ot_sum_two_basic_overtime_arrange_content0);
        arrange1 = (TextView) findViewById(R.id.tv_ot_sum_two_basic_overtime_arrange_content1);
        arrange2 = (TextView) findViewById(R.id.tv_ot_sum_two_basic_overtime_arrange_content2);
        arrange3 = (TextView) findViewById(R.id.tv_ot_sum_two_basic_overtime_arrange_content3);
        et_arrange_num = (EditText) findViewById(R.id.et_ot_sum_two_basic_overtime_arrange_hours);
        rl_arrange_auto = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_basic_overtime_arrange_auto);
        rl_arrange_num = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_basic_overtime_arrange_num);
        rl_arrange_type = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_basic_overtime_arrange_type);
        rl_arrange_type2 = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_basic_overtime_arrange_type2);
        iv_dot = (ImageView) findViewById(R.id.iv_ot_sum_two_basic_overtime_dot);
    }

    @Override
    protected void initEvents() {
        //记住每个界面特有东西
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and txt and m_str are dereferenced at
        // once, so the caller must supply both.
        txt = intent.getStringExtra("txt");
        month = intent.getStringExtra("month");
        m_str = intent.getStringExtra("m_str");
        // Characters 0–9 become the start date and 12–21 the end date; the two characters between
        // them are skipped.
        startD = m_str.substring(0, 10);//只截取日期利于获取数据库
        endD = m_str.substring(12,22);
        // The dot stays until the days-off type row is tapped, which writes false to this same
        // preference.
        isFirst = new JJBSharePreferenceUtil(this).getBoolean("is_first_basic_overtime_red_dot", true);
        if(isFirst){
            iv_dot.setVisibility(View.VISIBLE);
        }else{
            iv_dot.setVisibility(View.INVISIBLE);
        }

        //各自数据
        if (txt.equalsIgnoreCase("basic")){
            //基本工资
            basicAutoFlag = SalaryDataManager.getInstance().getAutoGetBaseSalary(month);//是否自动获取
            txtNum = intent.getFloatExtra("basictxt", 0);
            tv_back_txt.setText("记月工资编辑");
            tv_manual_txt.setText("基本工资(元/月)");

            // Flag 0 shows the auto state: switch image on, keypad hidden and field disabled. Flag
            // 1 shows the manual state, with the keypad already open.
            if(basicAutoFlag == 0){
                tv_ot_tip.setText(getResources().getString(R.string.basic_on_tip));
                tv_auto_txt.setText("自动获取基本工资");
                auto_on = false;
                tv_auto_image.setImageResource(R.drawable.jjb_on);
                kbn_ot.setVisibility(View.GONE);
                et_manual_num.setClickable(false);
                et_manual_num.setEnabled(false);
            }else if(basicAutoFlag == 1){
                tv_ot_tip.setText(getResources().getString(R.string.basic_off_tip));
                tv_auto_txt.setText("自动获取基本工资");
                auto_on = true;
                tv_auto_image.setImageResource(R.drawable.jjb_off);
                kbn_ot.setVisibility(View.VISIBLE);
                et_manual_num.setClickable(true);
                et_manual_num.setEnabled(true);
            }
            // Uses Java float formatting, so 3000 appears as "3000.0".
            et_manual_num.setText(txtNum+"");

        }else if (txt.equalsIgnoreCase("overtime")){
            //加班工资
            cur_mon = intent.getIntExtra("cur_mon",0);//第几月
            overtimeAutoFlag = SalaryDataManager.getInstance().getAutoGetOtSalary(month);//是否自动获取
            txtNum = intent.getFloatExtra("overtimetxt",0);
            tv_back_txt.setText("加班工资编辑");
            tv_manual_txt.setText("加班工资合计(元)");

            // Same two states as the basic branch, with the overtime tip texts.
            if(overtimeAutoFlag == 0){
                tv_ot_tip.setText(getResources().getString(R.string.overtime_on_tip));
                tv_auto_txt.setText("自动获取加班工资");
                auto_on = false;
                tv_auto_image.setImageResource(R.drawable.jjb_on);
                kbn_ot.setVisibility(View.GONE);
                et_manual_num.setClickable(false);
                et_manual_num.setEnabled(false);
            }else if(overtimeAutoFlag == 1){
                tv_ot_tip.setText(getResources().getString(R.string.overtime_off_tip));
                tv_auto_txt.setText("自动获取加班工资");
                auto_on = true;
                tv_auto_image.setImageResource(R.drawable.jjb_off);
                kbn_ot.setVisibility(View.VISIBLE);
                et_manual_num.setClickable(true);
                et_manual_num.setEnabled(true);
            }
            et_manual_num.setText(txtNum+"");

        }else if (txt.equalsIgnoreCase("arrange")){
            //调休

            arrangeAutoFlag = SalaryDataManager.getInstance().getAutoGetDaysOffHours(month);// 0自动
            arrangeType = SalaryDataManager.getInstance().getDaysOffType(month);
            txtNum = intent.getFloatExtra("arrangetxt",0);
            //固定值
            tv_ot_tip.setVisibility(View.GONE);
            rl_auto.setVisibility(View.GONE);
            rl_manual.setVisibility(View.GONE);

            tv_arrange_tip.setVisibility(View.VISIBLE);
            rl_arrange_auto.setVisibility(View.VISIBLE);
            rl_arrange_type.setVisibility(View.VISIBLE);
            tv_back_txt.setText("调休编辑");
            // A code outside 0–4 leaves the layout's default text.
            if (arrangeType == 3){
                tv_arrange_content.setText("抵扣周末加班");
            }else if(arrangeType == 2){
                tv_arrange_content.setText("抵扣平时加班");
            }else if (arrangeType == 0){
                tv_arrange_content.setText("不抵扣");
            }else if(arrangeType ==4){
                tv_arrange_content.setText("请选择");
            }else if(arrangeType ==1){
                tv_arrange_content.setText("抵扣正班（1倍）");
            }

            // Flag 0 hides the hours row. Flag 1 shows it, filled with the stored value over 60
            // passed through NumberFormatUtil.roundToTwoDecimals; a stored 135.0 becomes 135 and
            // shows 2.25.
            if(arrangeAutoFlag == 0){
                tv_arrange_tip.setText(getResources().getString(R.string.arrange_on_tip));
                tv_arrange_auto_txt.setText( "自动获取调休小时");
                tv_arrange_auto_image.setImageResource(R.drawable.jjb_on);
                arrange_auto_on = false;
                rl_arrange_num.setVisibility(View.GONE);
                et_manual_num.setClickable(false);
                et_manual_num.setEnabled(false);
            }else if(arrangeAutoFlag == 1){
                tv_arrange_tip.setText(getResources().getString(R.string.arrange_off_tip));
                tv_arrange_auto_txt.setText("自动获取调休小时");
                arrange_auto_on = true;
                tv_arrange_auto_image.setImageResource(R.drawable.jjb_off);
                et_manual_num.setClickable(true);
                et_manual_num.setEnabled(true);
                rl_arrange_num.setVisibility(View.VISIBLE);
                arrangeAutoNum = (int) SalaryDataManager.getInstance().getDaysOffHours(month);
                et_arrange_num.setText(NumberFormatUtil.roundToTwoDecimals(arrangeAutoNum / 60.0F) + "");
            }
        }

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_manual_num.getWindowToken(), 0);
        EditTextUtils.setCursorPosition(et_manual_num,
                et_manual_num.getText().toString().trim().length());
        //手动输入
        et_manual_num.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                kbn_show = true;
                et_manual_num.setInputType(android.text.InputType.TYPE_NULL);
                return false;
            }
        });
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_arrange_num.getWindowToken(), 0);
        EditTextUtils.setCursorPosition(et_arrange_num,
                et_arrange_num.getText().toString().trim().length());
        //手动输入
        et_arrange_num.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                kbn_show = true;
                et_arrange_num.setInputType(android.text.InputType.TYPE_NULL);
                return false;
            }
        });

        // All these views go through onClick, which dispatches on view id; the two pads get their
        // own listeners below.
        v_back.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_auto_image.setOnClickListener(this);
        et_manual_num.setOnClickListener(this);
        tv_arrange_auto_image.setOnClickListener(this);
        rl_arrange_type.setOnClickListener(this);
        arrange1.setOnClickListener(this);
        arrange2.setOnClickListener(this);
        arrange3.setOnClickListener(this);
        arrange0.setOnClickListener(this);
        et_arrange_num.setOnClickListener(this);

        // getKeyValue maps the clicked view's id to a key string, and the branches below test that
        // string with contains.
        kbn_ot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a touch on the field, the first key press starts from an empty field
                // instead of extending the value shown.
                if(kbn_show){
                    //为true
                    kbn_show = false;
                    et_manual_num.setText("");
                }
                //点击键盘
                String key = kbn_ot.getKeyValue(v.getId());
                String inputNum = "";
                // The field is read only in basic or overtime mode; in any other mode inputNum
                // stays empty and confirm stores nothing.
                if(txt.equalsIgnoreCase("basic") || txt.equalsIgnoreCase("overtime")){
                    inputNum = et_manual_num.getText().toString().trim();
                }
                // An empty entry is saved as 0, and a value such as "12." parses as 12.0 because
                // Float.parseFloat accepts a trailing dot.
                if (key.contains("confirm")) { // 确定
                    et_manual_num.setText(inputNum);// 确定输入后的结果
                    kbn_ot.setVisibility(View.GONE);
                    if(inputNum.equalsIgnoreCase("")){
                        inputNum = "0.0";
                    }
                    //确认后存入数据库
                    if (txt.equalsIgnoreCase("basic")) {
                        SalaryDataManager.getInstance().setBaseSalary(month, Float.parseFloat(inputNum));
                    }
                    else if (txt.equalsIgnoreCase("overtime")) {
                        SalaryDataManager.getInstance().updateOtSalary(month, Float.parseFloat(inputNum));
                    }
                    finish();
                } else if (key.contains("clear")) { // 清除
                    et_manual_num.setText("");
                } else if (key.contains("del")) {// 退格
                    // Backspace removes the last character and does nothing on an empty field.
                    if(!inputNum.equalsIgnoreCase("")){
                        inputNum = inputNum.substring(0, inputNum.length() - 1);
                        et_manual_num.setText(inputNum);
                        EditTextUtils.setCursorPosition(et_manual_num,
                                inputNum.length());
                    }
                } else if (key.contains(".")) {
                    // A dot is added only after at least one digit and only once, so ".5" or
                    // "1.2.3" can't be built.
                    if (!inputNum.equalsIgnoreCase("") && !inputNum.contains(".")) {
                        inputNum += ".";
                        et_manual_num.setText(inputNum);
                        EditTextUtils.setCursorPosition(et_manual_num,
                                inputNum.length());
                    }
                } else {
                    // The entry restarts when the helper reports the cursor at or before the
                    // start, or when the current text reads as zero. So "0" then 7 gives "7", and
                    // "0." then 5 gives "5".
                    if (EditTextUtils.getCursorPosition(et_manual_num) <= 0) {
                        inputNum = "";
                    }
                    if(inputNum.length()!=0){
                        if(Float.valueOf(inputNum) ==0.00){
                            inputNum = "";
                        }
                    }
                    // With a dot and two decimals already typed, the key is ignored, as for
                    // "12.34". With no dot, five integer digits is the limit: "12345" has length
                    // above 4, so a sixth digit returns early.
                    int index = inputNum.indexOf(".");
                    if (index >= 0 && index + 3 <= inputNum.length()) {
                        // 若已存在小数点和小数位数（超两位）
                    } else {
                        if (index < 0 && inputNum.length() > 4||index>5) {
                            return;
                        }

                        // 若已存在小数点和小数位数（小于等于两位）或不存在小数点
                        inputNum += key; // 叠加组成结果
                        // Digits, an optional dot and up to two decimals; a result that breaks
                        // this pattern leaves the field unchanged.
                        if (inputNum.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")) {
                            et_manual_num.setText(inputNum);
                            EditTextUtils.setCursorPosition(et_manual_num,
                                    inputNum.length());
                        }
                    }
                }
                CharSequence spanText = et_manual_num.getText()
                        .toString().trim();
                if (spanText instanceof Spannable) {
                    Selection.setSelection((Spannable) spanText, spanText.length());
                }
            }
        });
        // Same key logic as kbn_ot, applied to the hours field; it reads the field only in arrange
        // mode and stores the value scaled on confirm.
        kbn_arrange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(kbn_show){
                    //为true
                    kbn_show = false;
                    et_arrange_num.setText("");
                }
                //点击键盘
                String key = kbn_arrange.getKeyValue(v.getId());
                String inputNum = "";
                if(txt.equalsIgnoreCase("arrange")){
                    inputNum = et_arrange_num.getText().toString().trim();
                }
                if (key.contains("confirm")) { // 确定
                    et_arrange_num.setText(inputNum);// 确定输入后的结果
                    kbn_arrange.setVisibility(View.GONE);
                    if(inputNum.equalsIgnoreCase("")){
                        inputNum = "0.0";
                    }
                    //确认后存入数据库
                    if (txt.equalsIgnoreCase("arrange")) {
                        // The typed number is stored times 60, so 1.5 is saved as 90.0; the read
                        // paths divide by 60 again.
                        float time = Float.parseFloat(inputNum)*60;
                        SalaryDataManager.getInstance().updateDaysOffHours(month, time);
                    }
                    finish();
                } else if (key.contains("clear")) { // 清除
                    et_arrange_num.setText("");
                } else if (key.contains("del")) {// 退格
                    if(!inputNum.equalsIgnoreCase("")){
                        inputNum = inputNum.substring(0, inputNum.length() - 1);
                        et_arrange_num.setText(inputNum);
                        EditTextUtils.setCursorPosition(et_arrange_num,
                                inputNum.length());
                    }
                } else if (key.contains(".")) {
                    if (!inputNum.equalsIgnoreCase("") && !inputNum.contains(".")) {
                        inputNum += ".";
                        et_arrange_num.setText(inputNum);
                        EditTextUtils.setCursorPosition(et_arrange_num,
                                inputNum.length());
                    }
                } else {
                    if (EditTextUtils.getCursorPosition(et_arrange_num) <= 0) {
                        inputNum = "";
                    }
                    if(inputNum.length()!=0){
                        if(Float.valueOf(inputNum) ==0.00){
                            inputNum = "";
                        }
                    }
                    int index = inputNum.indexOf(".");
                    if (index >= 0 && index + 3 <= inputNum.length()) {
                        // 若已存在小数点和小数位数（超两位）
                    } else {
                        if (index < 0 && inputNum.length() > 4||index>5) {
                            return;
                        }

                        // 若已存在小数点和小数位数（小于等于两位）或不存在小数点
                        inputNum += key; // 叠加组成结果
                        if (inputNum.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")) {
                            et_arrange_num.setText(inputNum);
                            EditTextUtils.setCursorPosition(et_arrange_num,
                                    inputNum.length());
                        }
                    }
                }
                CharSequence spanText = et_arrange_num.getText()
                        .toString().trim();
                if (spanText instanceof Spannable) {
                    Selection.setSelection((Spannable) spanText, spanText.length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both branches of the salary switch case end in return, because that case has no break
        // and would otherwise fall through into the days-off switch case.
        switch (v.getId()) {
            case R.id.v_back://返回分类账单的统一区域
            case R.id.btn_my_ot_sum_two_basic_overtime_back_image:
                finish();
                break;

            case R.id.tv_my_ot_sum_two_basic_overtime_auto_image:
                // auto_on true means manual before the tap, so this branch switches to auto: it
                // recomputes the shown value from the database, writes flag 0 for month and
                // disables the field.
                if (auto_on){
                    //点击之前是手动，切换为自动获取
                    auto_on = false;
                    tv_auto_image.setImageResource(R.drawable.jjb_on);
                    kbn_ot.setVisibility(View.GONE);
                    if(txt.equalsIgnoreCase("basic")){//基本工资

                        tv_ot_tip.setText(getResources().getString(R.string.basic_on_tip));
                        tv_auto_txt.setText("自动获取基本工资");
                        // The auto base salary is looked up by endD, the period's end date, rather
                        // than by month.
                        float basictxtNum = SalaryDataManager.getInstance().getBaseSalary(endD);//从数据库获取数据
                        et_manual_num.setText(basictxtNum+"");
                        basicAutoFlag = 0;
                        // Basic and overtime store their flag through different calls:
                        // updateAutoGetSalary here, setAutoGetFlag for overtime.
                        SalaryDataManager.getInstance().updateAutoGetSalary(month, basicAutoFlag, true);
                        et_manual_num.setClickable(false);
                        et_manual_num.setEnabled(false);
                    }else if(txt.equalsIgnoreCase("overtime")){//加班工资
                        tv_ot_tip.setText(getResources().getString(R.string.overtime_on_tip));
                        tv_auto_txt.setText("自动获取加班工资");
                        float overtimetxtNum = SalaryDataManager.getInstance().sumRecordMoney(startD, endD);//从数据库获取数据加班明细表加班费用总和
                        et_manual_num.setText(overtimetxtNum+"");
                        overtimeAutoFlag = 0;
                        SalaryDataManager.getInstance().setAutoGetFlag(month, overtimeAutoFlag);
                        et_manual_num.setClickable(false);
                        et_manual_num.setEnabled(false);
                    }
                    return;
                }else{
                    //点击之前是自动获取，切换为手动
                    et_manual_num.setClickable(true);
                    et_manual_num.setEnabled(true);
                    auto_on = true;
                    tv_auto_image.setImageResource(R.drawable.jjb_off);
                    kbn_ot.setVisibility(View.VISIBLE);

                    if (txt.equalsIgnoreCase("basic")){//基本工资
                        tv_ot_tip.setText(getResources().getString(R.string.basic_off_tip));
                        tv_auto_txt.setText("自动获取基本工资");
                        float basictxtNum = SalaryDataManager.getInstance().getBaseSalary2(month);//从数据库获取数据
                        et_manual_num.setText(basictxtNum+"");
                        basicAutoFlag = 1;
                        SalaryDataManager.getInstance().updateAutoGetSalary(month, basicAutoFlag, true);
                    }else if(txt.equalsIgnoreCase("overtime")){//加班工资
                        tv_ot_tip.setText(getResources().getString(R.string.overtime_off_tip));
                        tv_auto_txt.setText("自动获取加班工资");
                        float overtimetxtNum = SalaryDataManager.getInstance().getOtSalary(month);//从数据库获取数据
                        et_manual_num.setText(overtimetxtNum+"");
                        overtimeAutoFlag = 1;
                        SalaryDataManager.getInstance().setAutoGetFlag(month, overtimeAutoFlag);
                    }
                    return;
                }
            case R.id.tv_my_ot_sum_two_basic_overtime_arrange_auto_image:
                // Same inverted test as the salary switch: arrange_auto_on true means manual
                // before the tap. Switching to auto hides the hours row and writes flag 0.
                if (arrange_auto_on){
                    //点击之前是手动，切换为自动获取
                    arrange_auto_on = false;
                    tv_arrange_tip.setText(getResources().getString(R.string.arrange_on_tip));
                    tv_arrange_auto_txt.setText("自动获取调休小时");
                    tv_arrange_auto_image.setImageResource(R.drawable.jjb_on);
                    rl_arrange_num.setVisibility(View.GONE);
                    et_arrange_num.setText(arrangeAutoNum+"");
                        arrangeAutoFlag = 0;
                    SalaryDataManager.getInstance().updateAutoGetDaysOffHours(month, arrangeAutoFlag);

                    et_manual_num.setClickable(false);
                    et_manual_num.setEnabled(false);
                }else{
                    //点击之前是自动获取，切换为手动
                    arrangeAutoNum = (int) SalaryDataManager.getInstance().getDaysOffHours(month);
                    arrange_auto_on = true;
                    tv_arrange_tip.setText(getResources().getString(R.string.arrange_off_tip));
                    tv_arrange_auto_txt.setText("自动获取调休小时");
                    tv_arrange_auto_image.setImageResource(R.drawable.jjb_off);
                    rl_arrange_num.setVisibility(View.VISIBLE);
                    float arrangeNum = arrangeAutoNum / 60.0F;
                    et_arrange_num.setText(arrangeNum+"");

                    arrangeAutoFlag = 1;
                    SalaryDataManager.getInstance().updateAutoGetDaysOffHours(month, arrangeAutoFlag);
                    et_manual_num.setClickable(true);
                    et_manual_num.setEnabled(true);
                }
                // Either way, the type list and the hours pad are closed after the switch flips.
                rl_arrange_type2.setVisibility(View.GONE);
                kbn_arrange.setVisibility(View.GONE);
                break;
            case R.id.rl_my_ot_sum_two_basic_overtime_arrange_type:

                // Tapping the type row hides the red dot and writes false to the preference read
                // at start. It then toggles the option list and closes the hours pad.
                iv_dot.setVisibility(View.INVISIBLE);
                new JJBSharePreferenceUtil(this).saveBoolean("is_first_basic_overtime_red_dot", false);
                if (rl_arrange_type2.getVisibility() == View.VISIBLE){
                    rl_arrange_type2.setVisibility(View.GONE);
                }
                else{
                    rl_arrange_type2.setVisibility(View.VISIBLE);
                }
                kbn_arrange.setVisibility(View.GONE);
                break;
            // View order and type codes differ: content1 stores 3 and content3 stores 1. Each
            // choice is saved for month at once and closes the list.
            case R.id.tv_ot_sum_two_basic_overtime_arrange_content0:
                rl_arrange_type2.setVisibility(View.GONE);
                tv_arrange_content.setText("不抵扣");
                arrangeType = 0;
                SalaryDataManager.getInstance().setDaysOffType(month, arrangeType);
                break;
            case R.id.tv_ot_sum_two_basic_overtime_arrange_content1:
                rl_arrange_type2.setVisibility(View.GONE);
                tv_arrange_content.setText("抵扣周末加班");
                arrangeType = 3;
                SalaryDataManager.getInstance().setDaysOffType(month, arrangeType);
                break;
            case R.id.tv_ot_sum_two_basic_overtime_arrange_content2:
                rl_arrange_type2.setVisibility(View.GONE);
                tv_arrange_content.setText("抵扣平时加班");
                arrangeType = 2;
                SalaryDataManager.getInstance().setDaysOffType(month,  arrangeType);
                break;
            case R.id.tv_ot_sum_two_basic_overtime_arrange_content3:
                rl_arrange_type2.setVisibility(View.GONE);
                tv_arrange_content.setText("抵扣正班（1倍）");
                arrangeType = 1;
                SalaryDataManager.getInstance().setDaysOffType(month, arrangeType);
                break;
            // Tapping the hours field toggles its pad and closes the type list.
            case R.id.et_ot_sum_two_basic_overtime_arrange_hours:
                if (kbn_arrange.getVisibility() == View.VISIBLE){
                    kbn_arrange.setVisibility(View.GONE);
                }else{
                    kbn_arrange.setVisibility(View.VISIBLE);
                }
                rl_arrange_type2.setVisibility(View.GONE);
                break;
            case R.id.et_ot_sum_two_basic_overtime_manual_num:
                // Returns without toggling when both flags are non-zero. In basic mode
                // overtimeAutoFlag keeps its default 1, so the pad toggles only when basicAutoFlag
                // is 0. In overtime mode basicAutoFlag keeps its default 0, so every tap toggles
                // it.
                if (basicAutoFlag != 0 && overtimeAutoFlag != 0){
                    return;
                }else{
                    if (kbn_ot.getVisibility() == View.VISIBLE){
                        kbn_ot.setVisibility(View.GONE);
                    }else{
                        kbn_ot.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
