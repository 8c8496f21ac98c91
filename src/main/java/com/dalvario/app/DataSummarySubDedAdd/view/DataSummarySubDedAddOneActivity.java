/*
 * Lets the user type a name and either create a custom addition or deduction item or rename an
 * existing one, depending on the sub_ded_add extra. OK trims the text and calls
 * SubDedAddPresenter.addItem with flag 1 and type 0 or 1, or calls updateItem with the old name
 * and the subOrded type. The presenter answers through setAddSucess, which hides the keyboard,
 * sets a result for renames and closes the screen. Empty input, duplicate names and failed
 * requests leave the screen open.
 */
package com.dalvario.app.DataSummarySubDedAdd.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.DataSummarySubDedAdd.presenter.SubDedAddPresenter;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.BaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DataSummarySubDedAddOneActivity extends BaseActivity implements View.OnClickListener,AddView {
    private EditText editText;
    private TextView cancelView, okView;
    private TextView titleView;
    private String month;
    private String dataType;
    private String oldName;
    private String newName;
    /**
     * Read from subOrded, defaulting to 0, and passed to updateItem as the item type.
     */
    private int itemOrder;//修改类型，区分你是modify 奖金项还是扣款系

    private SubDedAddPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_my_ot_sum_two_sub_ded_add_one_item);
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_ded_add_one_item_txt);
        editText = (EditText) findViewById(R.id.et_my_ot_sum_two_sub_ded_add_one_item_txt);
        cancelView = (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_ded_add_one_item_cancel);
        okView = (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_ded_add_one_item_ok);


    }

    @Override
    protected void initEvents() {
        presenter = new SubDedAddPresenter(this, this);
        Intent intent = getIntent();
        dataType = intent.getStringExtra("sub_ded_add");
        month = intent.getStringExtra("month");
        itemOrder = intent.getIntExtra("subOrded", 0);
        if (dataType.equalsIgnoreCase("sub_add")) {
            titleView.setText("自定义补贴项目");

        } else if (dataType.equalsIgnoreCase("ded_add")) {
            titleView.setText("自定义扣款项目");
        } else if (dataType.equalsIgnoreCase("sub_ded_modify_name")) {
            // Only the rename mode reads item_name and fills the field with it, so oldName stays
            // null in the add modes.
            oldName = intent.getStringExtra("item_name");
            titleView.setText("修改自定义补贴项目");
            editText.setText(oldName);
        }

        //触摸输入框时弹出软键盘
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.showKeyboard(DataSummarySubDedAddOneActivity.this, editText);
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor, after the keyboard is requested.
                return false;
            }
        });


        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_my_ot_sum_two_sub_ded_add_one_item_ok:
                if (TextUtil.isEmpty(editText.getText().toString())) {
                    showShortToast("标题不可为空");
                } else {
                    newName = editText.getText().toString().trim();

                    // Type 0 marks additions and 1 deductions; flag 1 also makes the presenter add
                    // a chosen summary row for the month.
                    if (dataType.equalsIgnoreCase("sub_add")) {
                        showShortToast("正在提交");
                        presenter.addItem(1,newName, 0, month);

                    } else if (dataType.equalsIgnoreCase("ded_add"))  {
                        presenter.addItem(1,newName, 1, month);
                    }

                    if (dataType.equalsIgnoreCase("sub_ded_modify_name")) {
                        presenter.updateItem(oldName,newName, itemOrder, month);
                    }
                }
                break;
            case R.id.tv_my_ot_sum_two_sub_ded_add_one_item_cancel:
                KeyboardUtil.hideKeyboard(DataSummarySubDedAddOneActivity.this, editText);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setAddSucess(int itemId) {
        KeyboardUtil.hideKeyboard(DataSummarySubDedAddOneActivity.this, editText);

        if (dataType.equalsIgnoreCase("sub_ded_modify_name")) {
            showShortToast("更新成功");
            Intent data = new Intent();

            data.putExtra("item_name2",this.newName);
            data.putExtra("item",itemId);
            // Result code 101 with item_name2 and the new item id is sent only for renames; the
            // list screen reloads from the store whatever the result.
            setResult(101, data);
        }else{
            showShortToast("创建成功");
        }

        finish();
    }
}
