/*
 * Lets the user edit one monthly amount: a subsidy or deduction item, the social insurance total
 * or the housing fund total. It uses an on-screen numeric keypad from the layout in place of the
 * system keyboard. initEvents reads the "txt" extra to pick the kind, then fills the title, label,
 * tip and starting value from the other extras and wires the listeners. The keypad listener builds
 * the entry key by key under digit and decimal limits. Its confirm key writes the value through
 * SalaryDataManager for the stored month and closes the screen, while the rename screen's result
 * can change itemId before that save.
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
import android.widget.TextView;

import com.dalvario.app.DataSummarySubDedAdd.view.DataSummarySubDedAddOneActivity;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keboard.widget.KeyBoardNum;
import com.dalvario.app.util.EditTextUtils;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DataSummarySetValuesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Selects the branch in initEvents and in the confirm handler; it is compared ignoring case
     * against "subsidies", "deduction", "social" and "housing".
     */
    private String type = "";
    //收入支出单个条目的数值
    private String itemValue = "";
    //收入支出单个条目的名称
    private String itemName = "";
    //收入支出单个条目的ID
    private int itemId = 0;
    //收入支出修改某个条目的所在月份
    private String month = "";
    //收入支出条目所在的账本
    private String accountBook = "";
    /**
     * Starting amounts read from the "socialtxt" and "housingtxt" extras; they are only used to
     * fill the entry field.
     */
    private float socialValue = 0f;
    private float housingValue = 0f;
    private View backView;
    private ImageView backImage;
    private TextView titleText;
    private TextView tipText;
    private TextView manualText;
    private EditText manualNumEdit;
    private KeyBoardNum keyBoard;
    /**
     * Read from the "subOrded" extra for subsidy and deduction items and passed on under the same
     * key to the rename screen.
     */
    private int subOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views, and initViews must run
        // before initEvents, which uses those fields.
        setContentView(R.layout.jjb_my_ot_sum_two_set_values);
        initViews();
        initEvents();
    }

    /*
     * 初始化控件
     * @see com.dalvario.base.BaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        backView = findViewById(R.id.v_back);
        backImage = (ImageView) findViewById(R.id.btn_my_ot_sum_two_set_values_back_image);
        titleText = (TextView) findViewById(R.id.tv_my_ot_sum_two_set_values_back_txt);
        tipText = (TextView) findViewById(R.id.tv_my_ot_sum_two_values_tip);
        manualText = (TextView) findViewById(R.id.tv_ot_sum_two_set_values_manual_txt);
        manualNumEdit = (EditText) findViewById(R.id.et_ot_sum_two_set_values_manual_num);
        keyBoard = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_set_values);
    }

    /*
     * 初始化事件
     * @see com.dalvario.base.BaseActivity#initEvents()
     */
    @Override
    protected void initEvents() {
        Intent in = getIntent();
        type = in.getStringExtra("txt");
        if (type.equalsIgnoreCase("subsidies") ||
                type.equalsIgnoreCase("deduction")) {
            // The float extra is turned into text by concatenation, so 1500 arrives in the field
            // as "1500.0".
            itemValue = in.getFloatExtra("item_value", 0) + "";
            itemName = in.getStringExtra("item_name");
            itemId = in.getIntExtra("item", 0);
            subOrder = in.getIntExtra("subOrded", 0);
            month = in.getStringExtra("month");
            accountBook = in.getStringExtra("account_book");
            titleText.setText(itemName + "编辑");
            manualText.setText(itemName + " (元/月)");
            manualNumEdit.setText(itemValue);
            // Item ids 1 through 19 hide the tip line. Any other id shows the custom tip, and
            // onClick lets the user rename only those other items.
            if (itemId == 1 ||
                    itemId == 2 ||
                    itemId == 3 ||
                    itemId == 4 ||
                    itemId == 5 ||
                    itemId == 6 ||
                    itemId == 7 ||
                    itemId == 8 ||
                    itemId == 9 ||
                    itemId == 10 ||
                    itemId == 11 ||
                    itemId == 12 ||
                    itemId == 13 ||
                    itemId == 14 ||
                    itemId == 15 ||
                    itemId == 16 ||
                    itemId == 17 ||
                    itemId == 3 ||
                    itemId == 18 ||
                    itemId == 19) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setText(getResources().getString(R.string.custom_tip));
            }
        } else if (type.equalsIgnoreCase("social")) {
            month = in.getStringExtra("month");
            accountBook = in.getStringExtra("account_book");
            socialValue = in.getFloatExtra("socialtxt", 0F);
            titleText.setText("社保编辑");
            manualText.setText("社保总额(元/月)");
            manualNumEdit.setText(socialValue + "");
            tipText.setText(getResources().getString(R.string.social_tip));
        } else if (type.equalsIgnoreCase("housing")) {
            month = in.getStringExtra("month");
            accountBook = in.getStringExtra("account_book");
            housingValue = in.getFloatExtra("housingtxt", 0F);
            titleText.setText("公积金编辑");
            manualText.setText("公积金总额(元/月)");
            manualNumEdit.setText(housingValue + "");
            tipText.setText(getResources().getString(R.string.fund_tip));
        }

        // A positive starting amount hides the keypad, so the screen opens showing the value. A
        // zero amount leaves the keypad as the layout has it.
        if (Float.parseFloat(manualNumEdit.getText().toString().trim()) > 0) {
            keyBoard.setVisibility(View.GONE);
        }

        manualText.setOnClickListener(this);
        manualNumEdit.setOnClickListener(this);
        backView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        keyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The tapped key's view id is mapped to a key string. The branches below test it
                // with contains in this order: confirm, clear, del, ".", and any other key is
                // treated as a digit.
                String str = keyBoard.getKeyValue(v.getId());
                String count = manualNumEdit.getText().toString().trim();
                //确定
                if (str.contains("confirm")) {
                    // Writes back the trimmed text before saving, so stray spaces are not left in
                    // the field.
                    manualNumEdit.setText(count);
                    keyBoard.setVisibility(View.INVISIBLE);

                    // An empty entry is saved as zero, so confirming after clear stores 0 instead
                    // of failing to parse.
                    count = (count.equalsIgnoreCase("") ? "0.0" : count);
                    // Subsidy and deduction items are written through SalaryDataManager, keyed
                    // by itemId and month. Social insurance and the housing fund are written as
                    // the month's total amount (type 0, as DataSummarySocialHundingActivity does).
                    if (type.equalsIgnoreCase("subsidies") ||
                            type.equalsIgnoreCase("deduction")) {
                        float value = Float.parseFloat(count);
                        SalaryDataManager.getInstance().setIncomeExpenditureValue(itemId, value, month);
                    } else if (type.equalsIgnoreCase("social")) {
                        SalaryDataManager.getInstance().setSocialInsurance(Float.parseFloat(count), 0, month);
                    } else if (type.equalsIgnoreCase("housing")) {
                        SalaryDataManager.getInstance().setHousingFund(Float.parseFloat(count), 0, month);
                    }
                    finish();
                }
                //清空
                else if (str.contains("clear")) {
                    manualNumEdit.setText("");
                }
                //删除
                else if (str.contains("del")) {
                    if (!count.equalsIgnoreCase("")) {
                        // Drops the last character and keeps the cursor at the end, e.g. "12.5"
                        // becomes "12.".
                        count = count.substring(0, count.length() - 1);
                        manualNumEdit.setText(count);
                        EditTextUtils.setCursorPosition(manualNumEdit, count.length());
                    }
                }
                else
                //小数点
                if (str.contains(".")) {
                    // A dot is only added to a non-empty entry that has none yet, e.g. "12"
                    // becomes "12." while "12." stays unchanged.
                    if (!count.equalsIgnoreCase("")) {
                        if (!count.contains(".")) {
                            count = count + ".";
                            manualNumEdit.setText(count);
                            setEditSelectionLoc(count.length());
                        }
                    }
                }
                else {
                    // With the cursor at the very start, the old text is discarded, so the next
                    // digit replaces the whole value instead of being appended.
                    if (getEditSelection() <= 0) {
                        count = "";
                    }

                    if (count.length() != 0) {
                        // A value that parses to zero, such as "0" or "0.0", is cleared first, so
                        // typing 7 after "0" gives "7" rather than "07".
                        if (Float.valueOf(count) == 0) {
                            count = "";
                        }
                    }

                    // Length limits. With a dot, a digit is refused once two decimals exist:
                    // "12.3" (index 2, 2+3 > 4) accepts one more, while "12.34" (2+3 is not > 5)
                    // refuses. It is also refused when the integer part before the dot exceeds
                    // five digits. Without a dot, at most five digits are allowed: "12345" refuses
                    // a sixth.
                    int index = count.indexOf(".");
                    if (index >= 0) {
                        if (index + 3 > count.length()) {
                            if (index > 5) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        if (count.length() > 4) {
                            return;
                        }
                    }

                    count = count + str;

                    // Final check on the candidate text: digits, at most one dot, at most two
                    // decimals. A key string that is not a digit fails here and leaves the field
                    // unchanged.
                    if (!count.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$"))
                        return;
                    manualNumEdit.setText(count);
                    setEditSelectionLoc(count.length());
                }

                CharSequence etext = manualNumEdit.getText().toString().trim();
                if (etext instanceof Spannable) {
                    Selection.setSelection((Spannable) etext, etext.length());
                }

            }
        });
        // Places the cursor after the initial text, so getEditSelection is not 0 and the first
        // digit typed appends instead of replacing.
        int screen = manualNumEdit.getText().toString().trim().length();
        setEditSelectionLoc(screen);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(manualNumEdit.getWindowToken(), 0); //强制隐藏键盘
        manualNumEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switches the field to TYPE_NULL on every touch so the system keyboard stays
                // closed. Returning false lets the touch go on to the field's own handling and the
                // click listener that toggles the keypad.
                manualNumEdit.setInputType(InputType.TYPE_NULL); // disable
                // soft input
                return false;
            }
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_ot_sum_two_set_values_manual_txt:

                // Built-in ids 1 to 19 do nothing here. Other items open the rename screen with
                // request code 100, and its answer is handled in onActivityResult.
                if (itemId == 1 ||
                        itemId == 2 ||
                        itemId == 3 ||
                        itemId == 4 ||
                        itemId == 5 ||
                        itemId == 6 ||
                        itemId == 7 ||
                        itemId == 8 ||
                        itemId == 9 ||
                        itemId == 10 ||
                        itemId == 11 ||
                        itemId == 12 ||
                        itemId == 13 ||
                        itemId == 14 ||
                        itemId == 15 ||
                        itemId == 16 ||
                        itemId == 17 ||
                        itemId == 3 ||
                        itemId == 18 ||
                        itemId == 19) {

                } else {
                    Intent in = new Intent();
                    in.putExtra("sub_ded_add", "sub_ded_modify_name");
                    in.putExtra("item_name", itemName);
                    in.putExtra("subOrded", subOrder);
                    in.putExtra("month", month);
                    in.setClass(this, DataSummarySubDedAddOneActivity.class);
                    startActivityForResult(in, 100);
                }

                break;

            // Every back control closes the screen without saving; only the keypad's confirm key
            // writes a value.
            case R.id.v_back:
            case R.id.btn_my_ot_sum_two_set_values_back_image:
            case R.id.tv_my_ot_sum_two_set_values_back_txt:
                finish();
                break;
            case R.id.et_ot_sum_two_set_values_manual_num:
                // Tapping the field toggles the keypad between VISIBLE and GONE. Confirm instead
                // sets it to INVISIBLE, which still counts as not visible here, so the next tap
                // shows it again.
                if (keyBoard.getVisibility() == View.VISIBLE) {
                    keyBoard.setVisibility(View.GONE);
                } else {
                    keyBoard.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result is ignored, and the title, label and itemId keep their
        // values.
        if (data == null) {
            return;
        }
        // Only result code 101 is acted on, whatever the request code. The new itemId becomes the
        // key used by the next confirm save, and the label shows the new name without the
        // per-month suffix.
        if (resultCode == 101) {
            String value = data.getStringExtra("item_name2");
            titleText.setText(value + "编辑");
            manualText.setText(value);
            itemId = data.getIntExtra("item", 0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public int getEditSelection() {
        // Returns the cursor start; the digit branch treats 0 as "replace the whole entry".
        return manualNumEdit.getSelectionStart();
    }

    public String getEditTextViewString() {
        return manualNumEdit.getText().toString();
    }

    /**
     * Moves the cursor; callers pass the text length to keep it after the last character.
     */
    public void setEditSelectionLoc(int selection) {
        manualNumEdit.setSelection(selection);
    }
}
