/*
 * Lets the user type one monthly amount on an in-layout number keyboard: a subsidy or deduction
 * item, the social security total, or the housing fund total. initData reads the kind from the
 * "txt" extra and fills the title, label and field from the other extras. The keyboard's confirm
 * key parses the field, saves it through CalendarDao for the month, and closes the screen. The
 * type, item and month fields set in initData are later read by the keyboard listener, onClick and
 * onActivityResult, so initViews must run before initData. For custom items, tapping the label
 * opens a rename screen whose result updates the labels and item.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.zhaogongzuowang.DataSummarySubDedAdd.view.DataSummarySubDedAddOneActivity;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.util.EditTextHelper;
import com.dalvario.zhaogongzuowang.keboard.widget.KeyBoardNum;

/**
 * @ClassName: DataSummarySetValuesActivity
 * @说明: 手动填写补贴、扣款、社保和公积金金额
 */
public class DataSummarySetValuesActivity extends BaseActivity implements OnClickListener {
    private View v_back;
    private ImageView btn_my_ot_sum_two_set_values_back_image;
    private TextView tv_my_ot_sum_two_set_values_back_txt;
    private TextView tv_my_ot_sum_two_values_tip;
    /**
     * "手动填写输入框"
     */
    private EditText et_ot_sum_two_set_values_manual_num;
    /**
     * "手动填写标记"
     */
    private TextView tv_ot_sum_two_set_values_manual_txt;
    /**
     * Comes from the "txt" extra and picks both the initial display and the save path; initData
     * calls equalsIgnoreCase on it directly, so the extra must be present.
     */
    private String type = "";
    private String item_value = "";
    private String item_name = "";
    /**
     * Item number. Items 1 to 19 are treated as built-in, which hides the tip and blocks renaming.
     * Any other value is a custom item.
     */
    private int item = 0;
    /**
     * Read only from the intent and passed on unchanged to the rename screen.
     */
    private int subOrded;
    private String month = "";
    private String account_book = "";
    /**
     * Initial social and housing amounts, shown in the field as floats, so 0 appears as "0.0".
     */
    private float socialtxt = 0;
    private float housingtxt = 0;
    /*数字键盘*/
    private KeyBoardNum kbn_my_ot_sum_set_values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_my_ot_sum_two_set_values);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        v_back = findViewById(R.id.v_back);
        btn_my_ot_sum_two_set_values_back_image = (ImageView) findViewById(R.id.btn_my_ot_sum_two_set_values_back_image);
        tv_my_ot_sum_two_set_values_back_txt = (TextView) findViewById(R.id.tv_my_ot_sum_two_set_values_back_txt);
        tv_my_ot_sum_two_values_tip = (TextView) findViewById(R.id.tv_my_ot_sum_two_values_tip);
        tv_ot_sum_two_set_values_manual_txt = (TextView) findViewById(R.id.tv_ot_sum_two_set_values_manual_txt);
        et_ot_sum_two_set_values_manual_num = (EditText) findViewById(R.id.et_ot_sum_two_set_values_manual_num);
        kbn_my_ot_sum_set_values = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_set_values);

    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        type = i.getStringExtra("txt");
        if (type.equalsIgnoreCase("subsidies") || type.equalsIgnoreCase("deduction")) {
            // The float extra becomes text by string concatenation: a missing value gives "0.0"
            // and 12.5 gives "12.5".
            item_value = i.getFloatExtra("item_value", 0) + "";
            item_name = i.getStringExtra("item_name");
            item = i.getIntExtra("item", 0);
            subOrded = i.getIntExtra("subOrded", 0);
            month = i.getStringExtra("month");
            account_book = i.getStringExtra("account_book");
            tv_my_ot_sum_two_set_values_back_txt.setText(item_name + "编辑");
            tv_ot_sum_two_set_values_manual_txt.setText(item_name + " (元/月)");
            et_ot_sum_two_set_values_manual_num.setText(item_value);
            // Built-in items 1 to 19 get no tip. Any other item number shows the custom-item tip.
            if (item == 1 || item == 2 || item == 3 || item == 4 || item == 5 || item == 6 || item == 7
                    || item == 8 || item == 9 || item == 10 || item == 11 || item == 12 || item == 13
                    || item == 14 || item == 15 || item == 16 || item == 17 || item == 3 || item == 18
                    || item == 19) {
                tv_my_ot_sum_two_values_tip.setVisibility(View.GONE);
            } else {
                tv_my_ot_sum_two_values_tip.setText(getResources().getString(R.string.custom_tip));
            }
        } else if (type.equalsIgnoreCase("social")) {
            month = i.getStringExtra("month");
            account_book = i.getStringExtra("account_book");
            socialtxt = i.getFloatExtra("socialtxt", 0);
            tv_my_ot_sum_two_set_values_back_txt.setText("社保编辑");
            tv_ot_sum_two_set_values_manual_txt.setText("社保总额(元/月)");
            et_ot_sum_two_set_values_manual_num.setText(socialtxt + "");
            tv_my_ot_sum_two_values_tip.setText(getResources().getString(R.string.social_tip));
        } else if (type.equalsIgnoreCase("housing")) {
            month = i.getStringExtra("month");
            account_book = i.getStringExtra("account_book");
            housingtxt = i.getFloatExtra("housingtxt", 0);
            tv_my_ot_sum_two_set_values_back_txt.setText("公积金编辑");
            tv_ot_sum_two_set_values_manual_txt.setText("公积金总额(元/月)");
            et_ot_sum_two_set_values_manual_num.setText(housingtxt + "");
            tv_my_ot_sum_two_values_tip.setText(getResources().getString(R.string.fund_tip));
        }
        // Hides the keyboard when a positive amount was passed in, so the saved value is shown.
        // With "0.0" the keyboard stays visible for entry.
        if (Float.parseFloat(et_ot_sum_two_set_values_manual_num.getText().toString().trim()) > 0) {
            kbn_my_ot_sum_set_values.setVisibility(View.GONE);
        }
        tv_ot_sum_two_set_values_manual_txt.setOnClickListener(this);
        et_ot_sum_two_set_values_manual_num.setOnClickListener(this);
        v_back.setOnClickListener(this);
        btn_my_ot_sum_two_set_values_back_image.setOnClickListener(this);
        tv_my_ot_sum_two_set_values_back_txt.setOnClickListener(this);
        /*设置键盘按键监听*/
        kbn_my_ot_sum_set_values.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // keyValueFor maps the pressed key's view id to a string, and the branches below
                // test that string with contains.
                String text = kbn_my_ot_sum_set_values.keyValueFor(v.getId());// 键盘的值
                String numText = et_ot_sum_two_set_values_manual_num.getText().toString().trim();// 输入框内容
                // Confirm treats an empty field as 0.0. Subsidies and deduction are written
                // through CalendarDao for this item and month; social and housing as the month's
                // total amount (type 0).
                if (text.contains("confirm")) {// 确定
                    // Writes the trimmed text back and hides the keyboard before the empty case is
                    // defaulted, so the field itself stays empty.
                    et_ot_sum_two_set_values_manual_num.setText(numText);
                    kbn_my_ot_sum_set_values.setVisibility(View.INVISIBLE);
                    if (numText.equalsIgnoreCase("")) {
                        numText = "0.0";
                    }
                    if (type.equalsIgnoreCase("subsidies") || type.equalsIgnoreCase("deduction")) {
                        float value = Float.parseFloat(numText);
                        CalendarDao.updateItemValue(item, value, month);
                    } else if (type.equalsIgnoreCase("social")) {
                        CalendarDao.saveSocialValue(Float.parseFloat(numText), 0, month);
                    } else if (type.equalsIgnoreCase("housing")) {
                        CalendarDao.saveHousingValue(Float.parseFloat(numText), 0, month);
                    }
                    finish();
                } else if (text.contains("clear")) {// 清空
                    et_ot_sum_two_set_values_manual_num.setText("");
                } else if (text.contains("del")) {// 回删
                    if (!numText.equalsIgnoreCase("")) {
                        // Drops the last character, e.g. "12.5" becomes "12." and then "12". The
                        // cursor is moved to the new end.
                        numText = numText.substring(0, numText.length() - 1);
                        et_ot_sum_two_set_values_manual_num.setText(numText);
                        EditTextHelper.setSelection(et_ot_sum_two_set_values_manual_num, numText.length());
                    }
                } else if (text.contains(".")) {
                    // Appends a point only to non-empty text that has none: "12" becomes "12.",
                    // while an empty field or "1.2" is left unchanged.
                    if (!numText.equalsIgnoreCase("")) {
                        if (!numText.contains(".")) {
                            numText = numText + ".";
                            et_ot_sum_two_set_values_manual_num.setText(numText);
                            setCursorPosition(numText.length());
                        }
                    }
                } else {
                    // Digit keys. With the cursor at the start, the existing text is discarded so
                    // the digit replaces it.
                    if (getCursorPosition() <= 0) {
                        numText = "";
                    }
                    // A zero value such as "0" or "0." is cleared, so the next digit replaces the
                    // leading zero: "0" plus "5" gives "5", not "05".
                    if (numText.length() != 0) {
                        float f = Float.valueOf(numText);
                        if (f == 0) {
                            numText = "";
                        }
                    }
                    int index = numText.indexOf(".");
                    int length = numText.length();
                    // With a point, at most two decimals are allowed: "3.25" has index 1 and
                    // length 4, and 1 + 3 <= 4, so the key is ignored.
                    if (index >= 0) {
                        if (index + 3 <= length) {
                            return;
                        }
                    } else {
                        // Without a point, at most five integer digits are allowed: at length 5
                        // (e.g. "12345") further digits are ignored.
                        if (length > 4) {
                            return;
                        }
                    }

                    if (index > 5) {
                        return;
                    }
                    numText = numText + text;
                    // Final guard: only digits, an optional point and up to two decimals are
                    // written. The cursor then moves to the end.
                    if (numText.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")) {
                        et_ot_sum_two_set_values_manual_num.setText(numText);
                        setCursorPosition(numText.length());
                    }

                }
                CharSequence text2 = et_ot_sum_two_set_values_manual_num.getText().toString().trim();
                if (text2 instanceof Spannable) {
                    Spannable spanText = (Spannable) text2;
                    Selection.setSelection(spanText, text2.length());
                }
            }
        });
        // Starts with the cursor after the prefilled amount, so typed digits append to it.
        setCursorPosition(et_ot_sum_two_set_values_manual_num.getText().toString().trim().length());
        // Hides the system soft keyboard so that only the in-layout number keyboard is used.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_ot_sum_two_set_values_manual_num.getWindowToken(), 0);
        et_ot_sum_two_set_values_manual_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting TYPE_NULL on every touch keeps the system keyboard from appearing.
                // Returning false lets the field still handle the touch, so its click listener
                // still toggles the number keyboard.
                et_ot_sum_two_set_values_manual_num.setInputType(InputType.TYPE_NULL);// 调用此语句默认的键盘不会弹出
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
            case R.id.btn_my_ot_sum_two_set_values_back_image:
            case R.id.tv_my_ot_sum_two_set_values_back_txt:// 返回
                finish();
                break;
            case R.id.tv_ot_sum_two_set_values_manual_txt:// 自定义编辑
                // Only custom items (outside 1 to 19) can be renamed. The rename screen is started
                // with request code 100 and its reply is handled in onActivityResult.
                if(!(item == 1 || item == 2 || item == 3 || item == 4 || item == 5 || item == 6 || item == 7 || item == 8 || item == 9 || item == 10 || item == 11 || item == 12 || item == 13 || item == 14 || item == 15 || item == 16 || item == 17 ||  item == 3 || item == 18|| item == 19)){
                    Intent intent = new Intent();// 页面跳转
                    intent.putExtra("sub_ded_add", "sub_ded_modify_name");
                    intent.putExtra("item_name", item_name);
                    intent.putExtra("subOrded", subOrded);
                    intent.putExtra("month", month);
                    intent.setClass(this, DataSummarySubDedAddOneActivity.class);
                    startActivityForResult(intent, 100);
                }
             break;
            case R.id.et_ot_sum_two_set_values_manual_num:
                // Tapping the field toggles the number keyboard between visible and gone.
                if (kbn_my_ot_sum_set_values.getVisibility() == View.VISIBLE) {
                    kbn_my_ot_sum_set_values.setVisibility(View.GONE);
                } else {
                    kbn_my_ot_sum_set_values.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 with data is handled. The new name comes from "item_name2" and the
        // item number from "item", defaulting to 0. The label gets the bare name without the "
        // (元/月)" suffix. super is called only when data is non-null.
        if (data != null) {
            switch (resultCode) {
                case 101:
                    String newItemName = data.getStringExtra("item_name2");
                    tv_my_ot_sum_two_set_values_back_txt.setText(newItemName + "编辑");
                    tv_ot_sum_two_set_values_manual_txt.setText(newItemName);
                    item = data.getIntExtra("item", 0);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 获取光标位置
     */
    public int getCursorPosition() {
        // Uses the selection start, which equals the cursor when no text is selected. The digit
        // branch treats 0 as "replace the whole text".
        return et_ot_sum_two_set_values_manual_num.getSelectionStart();
    }

    /**
     * 设置EditText光标位置
     */
    public void setCursorPosition(int index) {
        // Callers pass the current text length, which keeps the index within the field.
        et_ot_sum_two_set_values_manual_num.setSelection(index);
    }
}
