/*
 * Edits one month's social insurance or housing fund setting, selected by the "txt" extra
 * ("social" or "housing"). There are two modes: 0 enters a monthly amount in manualNum, and 1
 * enters a percentage in manualNumPer. onCreate binds views in initViews and then runs initEvents,
 * which reads the intent, loads the stored mode and value for the month from SalaryDataManager,
 * and wires a custom numeric keyboard in place of the system one. On each press the category and
 * current mode fields decide which field the keyboard edits. The confirm key writes the number
 * back through SalaryDataManager with that mode and month and closes the screen. onClick swaps the
 * mode picker with the keyboard and switches mode, reloading the stored value for the new mode.
 */
package com.dalvario.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keboard.widget.KeyBoardNum;
import com.dalvario.app.util.EditTextUtils;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DataSummarySocialHundingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView backText;
    private View backView;
    /**
     * Read from the "txt" intent extra; every branch compares it case-insensitively with "social"
     * or "housing".
     */
    private String category = "";//社保，公积金
    /**
     * Passed with every SalaryDataManager read and write, so values are loaded and saved against
     * this month.
     */
    private String month = "";
    private KeyBoardNum keyboard;

    private TextView manualTitle;//社保，公积金的title
    private TextView manualTitleTxt;//直接输入社保前面的title
    private RelativeLayout manualLayout;//手动输入的父layout
    private TextView manualTxt;//手动输入社保前面的文字
    private EditText manualNum;//手动输入金额的文本
    private ImageView manualTitleRedDot;//社保此时标题文字右侧的小红点
    private ImageView rightArrow;//右侧的箭头
    private ImageView rightArrow2;//右侧的箭头并且历史记录
    private TextView typeTitle;//类型title

    private RelativeLayout typeLayout;//类型选择的整个视图
    private TextView typeContent1;//类型status1
    private TextView typeContent2;//类型status2

    /**
     * Starts from the "social_housing_salary_all" extra and is replaced by the stored amount
     * whenever mode 0 is loaded.
     */
    private float salaryAll = 0;//手动输入的文字所填写的内容
    /**
     * Selects both the visible input row and the EditText the keyboard edits: 0 pairs manualLayout
     * with manualNum, 1 pairs manualPerLayout with manualNumPer. initEvents overwrites it with the
     * type stored for the month.
     */
    private int socialMode = 1;//默认1 是自定义百分比，0是直接输入金额
    /**
     * Same pairing as socialMode, for the housing fund category.
     */
    private int housingMode = 1;//默认1 是自定义百分比，0是直接输入金额
    private RelativeLayout manualPerLayout;//手动输入的父layout
    private EditText manualNumPer;//手动输入金额的文本
    private TextView manualTxtPer;//手动输入社保前面的文字
    /**
     * Percentage loaded for mode 1 and shown in manualNumPer; confirm saves the field's text, not
     * this value.
     */
    private float socialPercent = 0;
    private float housingPercent = 0;
    /**
     * Drives the red dot beside the mode title until the user first opens the mode picker.
     */
    boolean isFirstRedDot ;//是否是首次使用显示小红点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_my_ot_sum_two_item_social_hunding);
        // initViews must run first, because initEvents dereferences every view it binds.
        initViews();
        initEvents();
    }


    @Override
    protected void initViews() {
        backView = (View) findViewById(R.id.v_back);
        backImage = (ImageView) findViewById(R.id.btn_my_ot_sum_two_item_social_hunding_back_image);
        backText = (TextView) findViewById(R.id.tv_my_ot_sum_two_item_social_hunding_back_txt);
        manualTitle = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_manual_title);
        manualTitleTxt = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_manual_title_txt);
        rightArrow = (ImageView) findViewById(R.id.gz_right_arrow);

        manualTxt = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_manual_txt);
        manualLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_item_social_hunding_manual);
        rightArrow2 = (ImageView) findViewById(R.id.gz_right_arrow2);
        typeTitle = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_type_title);
        manualNum = (EditText) findViewById(R.id.et_ot_sum_two_item_social_hunding_manual_num);
        manualTitleRedDot = (ImageView) findViewById(R.id.iv_ot_sum_two_item_social_hunding_manual_title_red_dot);

        typeLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_item_social_hunding_type);
        typeContent1 = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_type_content1);
        typeContent2 = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_type_content2);
        keyboard = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_item_social_hunding);


        manualPerLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_item_social_hunding_manual_per);
        manualTxtPer = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_manual_txt_per);
        manualNumPer = (EditText) findViewById(R.id.et_ot_sum_two_item_social_hunding_manual_num_per);

    }

    @Override
    protected void initEvents() {
        // The caller must supply a "txt" extra, since it is dereferenced by equalsIgnoreCase
        // below.
        Intent intent = getIntent();
        category = intent.getStringExtra("txt");
        month = intent.getStringExtra("month");
        salaryAll = intent.getFloatExtra("social_housing_salary_all", 0);

        // A missing key defaults to true, so the dot shows until onClick stores false.
        isFirstRedDot = jjb_sp.getBoolean("is_first_social_hunding_red_dot",true);
        if(isFirstRedDot){
            manualTitleRedDot.setVisibility(View.VISIBLE);
        }else{
            manualTitleRedDot.setVisibility(View.INVISIBLE);
        }




        // Reads the stored mode for the month, shows only the matching input row and fills it with
        // the stored value for that mode.
        if (category.equalsIgnoreCase("social")) {
            backText.setText("社保编辑");
            manualTitle.setText("社保设定方式");
            socialMode = SalaryDataManager.getInstance().getSocialInsuranceType(month);
            if (socialMode == 0) {
                manualLayout.setVisibility(View.VISIBLE);
                typeTitle.setText("设定方式");
                manualPerLayout.setVisibility(View.GONE);

                manualTitleTxt.setText("直接输入金额");
                manualTxt.setText("总金额（元/月）");
                salaryAll = SalaryDataManager.getInstance().getSocialInsuranceValue(month, socialMode);
                // Concatenating a float gives a decimal form, e.g. 0 shows as "0.0" and 300 as
                // "300.0". The digit handler treats any zero-valued text as empty, so typing
                // replaces it.
                manualNum.setText(salaryAll + "");


            } else if (socialMode == 1) {
                manualLayout.setVisibility(View.GONE);
                manualPerLayout.setVisibility(View.VISIBLE);
                manualTitleTxt.setText("自定义百分比");
                manualTxtPer.setText("自定义百分比");
                socialPercent = SalaryDataManager.getInstance().getSocialInsuranceValue(month, socialMode);
                manualNumPer.setText(socialPercent + "");

            }
        } else if (category.equalsIgnoreCase("housing")) {
            backText.setText("公积金编辑");
            manualTitle.setText("公积金设定方式");

            // Mirrors the social branch, using the housing fund getters instead.
            housingMode = SalaryDataManager.getInstance().getHousingFundType(month);
            if (housingMode == 0) {
                manualLayout.setVisibility(View.VISIBLE);
                typeTitle.setText("公积金设定方式");
                manualPerLayout.setVisibility(View.GONE);
                manualTitleTxt.setText("直接输入金额");
                manualTxt.setText("总金额（元/月）");
                salaryAll = SalaryDataManager.getInstance().getHousingFundValue(month, housingMode);
                manualNum.setText(salaryAll + "");


            } else if (housingMode == 1) {
                manualLayout.setVisibility(View.GONE);
                manualPerLayout.setVisibility(View.VISIBLE);
                manualTitleTxt.setText("自定义百分比");
                manualTxtPer.setText("自定义百分比");
                housingPercent = SalaryDataManager.getInstance().getHousingFundValue(month, housingMode);
                manualNumPer.setText(housingPercent + "");
            }
            // Runs in the housing branch whatever the mode, replacing the label set above in mode
            // 0.
            manualTxt.setText("总额(元/月)");


        }


        //禁止系统软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides any system keyboard already open for the field; the custom KeyBoardNum supplies
        // the input.
        imm.hideSoftInputFromWindow(manualNum.getWindowToken(), 0);
        int length = manualNum.getText().toString().trim().length();
        // Puts the cursor after the loaded text, because the digit handler discards the text when
        // the cursor sits at 0.
        EditTextUtils.setCursorPosition(manualNum, length);
        manualNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switching to TYPE_NULL on each touch keeps the system keyboard from opening.
                // Returning false lets the EditText still handle the touch.
                manualNum.setInputType(InputType.TYPE_NULL); // disable soft input
                return false;
            }
        });

        //禁止系统软键盘
        InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Same keyboard suppression and cursor placement for the percentage field.
        imm2.hideSoftInputFromWindow(manualNumPer.getWindowToken(), 0);
        int length2 = manualNumPer.getText().toString().trim().length();
        EditTextUtils.setCursorPosition(manualNumPer, length2);
        manualNumPer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                manualNumPer.setInputType(InputType.TYPE_NULL); // disable soft input
                return false;
            }
        });


        // The key name from getKeyValue is tested in order for "confirm", "clear", "del" and ".";
        // anything else is treated as a digit and appended.
        keyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String key = keyboard.getKeyValue(v.getId());
                // Picks the field for the current category and mode, the same pairing that decides
                // which row is visible.
                EditText editText = null;
                if (category.equalsIgnoreCase("social")) {
                    if (socialMode == 0) {
                        editText = manualNum;
                    } else if (socialMode == 1) {
                        editText = manualNumPer;
                    }

                } else if (category.equalsIgnoreCase("housing")) {
                    if (housingMode == 0) {
                        editText = manualNum;
                    } else if (housingMode == 1) {
                        editText = manualNumPer;
                    }
                }
                String money = editText.getText().toString().trim();

                // An empty field is saved as 0.0, and a trailing dot such as "12." parses as 12.0.
                if (key.contains("confirm")) {// 确定
                    keyboard.setVisibility(View.GONE);
                    editText.setText(money);
                    float nums = Float.parseFloat(money.equalsIgnoreCase("") ? "0.0" : money);
                    // The mode is passed with the number, so the stored value is recorded together
                    // with how it was entered.
                    if (category.equalsIgnoreCase("social")) {
                        if (socialMode == 0) {
                            SalaryDataManager.getInstance().setSocialInsurance(nums, socialMode, month);
                        } else if (socialMode == 1) {
                            float salaryAll2 = salaryAll;//实际的社保
                            SalaryDataManager.getInstance().setSocialInsurance(nums, socialMode, month);

                        }
                    } else if (category.equalsIgnoreCase("housing")) {
                        if (housingMode == 0) {
                            SalaryDataManager.getInstance().setHousingFund(nums, housingMode, month);
                        } else if (housingMode == 1) {

                            float salaryAll2 = salaryAll;//实际的公积金
                            SalaryDataManager.getInstance().setHousingFund(nums, housingMode, month);

                        }
                    }
                    // Saving and closing happen together; the back controls in onClick close
                    // without saving.
                    finish();

                } else if (key.contains("clear")) {// 清0
                    editText.setText("");
                } else if (key.contains("del")) {// 向左退格

                    // Removes the last character of the trimmed text, e.g. "12.5" becomes "12.",
                    // then moves the cursor to the end. Empty text is left alone.
                    if (!money.equalsIgnoreCase("")) {
                        money = money.substring(0, money.length() - 1);
                        editText.setText(money);
                        EditTextUtils.setCursorPosition(editText, money.length());
                    }

                } else if (key.contains(".")) {

                    // A dot is added only after at least one digit and only once, so ".5" or
                    // "1.2.3" cannot be typed.
                    if (!money.equalsIgnoreCase("") && !money.contains(".")) {
                        money = money + ".";
                        editText.setText(money);
                        EditTextUtils.setCursorPosition(editText, money.length());
                    }
                } else {

                    // If the cursor sits at position 0 the current text is dropped, so the digit
                    // replaces it rather than extending it. onClick puts manualNum's cursor at 0
                    // for this.
                    int position = EditTextUtils.getCursorPosition(editText);
                    money = position > 0 ? money : "";
                    // Zero-valued text such as "0" or the loaded "0.0" is cleared too, so typing 5
                    // gives "5" rather than "05" or "0.05".
                    money = (money.length() != 0 && Float.valueOf(money) == 0) ? "" : money;
                    int n = money.indexOf(".");

                    // Caps input. With a dot, once two decimals exist (n + 3 <= length) the key is
                    // ignored, e.g. "12.34" rejects another digit. Without a dot, five integer
                    // digits is the limit, e.g. "12345" ignores the next key.
                    if (n >= 0 && n + 3 <= money.length()) {

                    } else if ((n < 0 && money.length() > 4) || n > 5) {

                    } else {
                        money = money + key;
                        // Final check: digits, at most one dot and at most two decimals. Text
                        // failing it is not shown.
                        if (money.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")) {
                            editText.setText(money);
                            EditTextUtils.setCursorPosition(editText, money.length());
                        }

                    }
                }
                CharSequence charSequence = editText.getText().toString().trim();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

            }
        });

        backText.setOnClickListener(this);
        backView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        manualTitleTxt.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        typeContent1.setOnClickListener(this);
        typeContent2.setOnClickListener(this);
        rightArrow2.setOnClickListener(this);
        manualNum.setOnClickListener(this);
        manualPerLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_my_ot_sum_two_item_social_hunding_back_txt:
            case R.id.v_back:
            case R.id.btn_my_ot_sum_two_item_social_hunding_back_image: {
                finish();
            }
            break;

            case R.id.tv_ot_sum_two_item_social_hunding_manual_title_txt: {//右侧箭头点击的点击标题出现选项
                // Opening the mode picker, by the title or by the arrow, stores the first-use flag
                // as false and hides the red dot.
                jjb_sp.saveBoolean("is_first_social_hunding_red_dot",false);
                manualTitleRedDot.setVisibility(View.INVISIBLE);
                // The picker and the keyboard swap: showing one hides the other.
                if (typeLayout.getVisibility() == View.VISIBLE) {
                    typeLayout.setVisibility(View.GONE);
                    keyboard.setVisibility(View.VISIBLE);

                } else {
                    typeLayout.setVisibility(View.VISIBLE);
                    keyboard.setVisibility(View.GONE);

                }

            }
            break;
            case R.id.gz_right_arrow: {//右侧箭头点击的点击标题出现选项
                jjb_sp.saveBoolean("is_first_social_hunding_red_dot",false);
                manualTitleRedDot.setVisibility(View.INVISIBLE);
                if (typeLayout.getVisibility() == View.VISIBLE) {
                    typeLayout.setVisibility(View.GONE);
                    keyboard.setVisibility(View.VISIBLE);

                } else {
                    typeLayout.setVisibility(View.VISIBLE);
                    keyboard.setVisibility(View.GONE);

                }
            }
            break;

            case R.id.gz_right_arrow2://直接输入部分的箭头history
            case R.id.et_ot_sum_two_item_social_hunding_manual_num://手动输入
            {//手动输入
                // Tapping the amount field or its arrow toggles the keyboard and closes the
                // picker. It then puts the cursor at 0, so the next digit replaces the shown
                // amount.
                if (keyboard.getVisibility() == View.VISIBLE) {
                    keyboard.setVisibility(View.GONE);

                } else {
                    keyboard.setVisibility(View.VISIBLE);

                }
                typeLayout.setVisibility(View.GONE);
                manualNum.setSelection(0);
            }
            break;

            case R.id.rl_my_ot_sum_two_item_social_hunding_manual_per:
                // The percentage row toggles the keyboard but leaves the picker as it is.
                if (keyboard.getVisibility() == View.VISIBLE) {
                    keyboard.setVisibility(View.GONE);

                } else {
                    keyboard.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.tv_ot_sum_two_item_social_hunding_type_content1: {//直接输入金额
                // Sets the mode field first, since the keyboard handler reads it on each press. It
                // then shows the amount row and loads the stored amount for mode 0; nothing is
                // saved until confirm.
                typeLayout.setVisibility(View.GONE);
                if (category.equalsIgnoreCase("social")) {
                    socialMode = 0;
                    manualTitleTxt.setText("直接输入社保金额");
                    manualTxt.setText("社保总金额（元/月）");
                    manualLayout.setVisibility(View.VISIBLE);
                    typeTitle.setText("社保设定方式");
                    manualPerLayout.setVisibility(View.GONE);
                    keyboard.setVisibility(View.VISIBLE);
                    salaryAll = SalaryDataManager.getInstance().getSocialInsuranceValue(month, socialMode);
                    manualNum.setText(salaryAll + "");


                } else if (category.equalsIgnoreCase("housing")) {
                    housingMode = 0;
                    manualTitleTxt.setText("直接输入公积金金额");
                    manualTxt.setText("公积金总金额（元/月）");
                    manualLayout.setVisibility(View.VISIBLE);
                    typeTitle.setText("公积金设定方式");
                    manualPerLayout.setVisibility(View.GONE);
                    keyboard.setVisibility(View.VISIBLE);
                    salaryAll = SalaryDataManager.getInstance().getHousingFundValue(month, housingMode);
                    manualNum.setText(salaryAll + "");

                }
            }
            break;
            case R.id.tv_ot_sum_two_item_social_hunding_type_content2: {//自定义百分比
                // Mirrors the direct-amount case with mode 1, showing manualPerLayout and loading
                // the stored percentage into manualNumPer.
                typeLayout.setVisibility(View.GONE);
                if (category.equalsIgnoreCase("social")) {
                    socialMode = 1;
                    manualTitleTxt.setText("自定义百分比社保");
                    manualTxtPer.setText("自定义百分比");
                    manualLayout.setVisibility(View.GONE);
                    typeTitle.setText("社保设定方式");
                    manualPerLayout.setVisibility(View.VISIBLE);
                    keyboard.setVisibility(View.VISIBLE);
                    socialPercent = SalaryDataManager.getInstance().getSocialInsuranceValue(month, socialMode);
                    manualNumPer.setText(socialPercent + "");


                } else if (category.equalsIgnoreCase("housing")) {
                    housingMode = 1;
                    manualTitleTxt.setText("自定义百分比公积金");
                    manualTxtPer.setText("自定义百分比");
                    manualLayout.setVisibility(View.GONE);
                    manualPerLayout.setVisibility(View.VISIBLE);
                    keyboard.setVisibility(View.VISIBLE);
                    housingPercent = SalaryDataManager.getInstance().getHousingFundValue(month, housingMode);
                    manualNumPer.setText(housingPercent + "");


                }

            }
            break;

            default:
                break;
        }
    }


}
