/*
 * Shows a small dialog-style screen that creates a custom allowance or deduction item for a month,
 * or renames an existing item. initData reads the mode from the "sub_ded_add" extra and sets the
 * title, and in rename mode the pre-filled text, to match. The OK click then hands the trimmed
 * input to the presenter as addItem or renameItem. The presenter answers through onSubmitSuccess,
 * which reloads local data for the current user and closes the screen. In rename mode it also
 * returns the new name to the caller with result code 101.
 */
package com.dalvario.zhaogongzuowang.DataSummarySubDedAdd.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.zhaogongzuowang.DataSummarySubDedAdd.presenter.DataSummarySubDedAddPresenter;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.dbmanager.core.DbManager;
import com.dalvario.zhaogongzuowang.userManage.core.UserManager;
import com.dalvario.zhaogongzuowang.util.AnimFactory;

/**
 * <p/>功能:添加自定义补贴、扣款项目或修改项目名称
 */

public class DataSummarySubDedAddOneActivity extends BaseActivity implements
        View.OnClickListener, DataSummarySubDedAddView {

    private TextView tv_my_ot_sum_two_sub_ded_add_one_item_txt,//对话框标题
            tv_my_ot_sum_two_sub_ded_add_one_item_cancel,//对话框取消按钮
            tv_my_ot_sum_two_sub_ded_add_one_item_ok;//对话框确定按钮
    private EditText et_my_ot_sum_two_sub_ded_add_one_item_txt;//对话框自定义文本值

    /**
     * subDedAddType holds "sub_add", "ded_add" or "sub_ded_modify_name", compared
     * case-insensitively, and it selects both the title text and which presenter call the OK
     * button makes.
     */
    private String subDedAddType,//判断类型
            inputName,//编辑文本输入值
            month;//时间
    /**
     * Read from the "subOrded" extra with default 0 and passed unchanged to renameItem; only the
     * rename path uses it.
     */
    private int subOrded;//补贴标识
    private DataSummarySubDedAddPresenter dataSummarySubDedAddPresenter;
    /**
     * Name of the item being renamed, set only in rename mode; renameItem receives it as the old
     * name beside the new input.
     */
    private String itemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_my_ot_sum_two_sub_ded_add_one_item);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        tv_my_ot_sum_two_sub_ded_add_one_item_txt= (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_ded_add_one_item_txt);
        et_my_ot_sum_two_sub_ded_add_one_item_txt= (EditText) findViewById(R.id.et_my_ot_sum_two_sub_ded_add_one_item_txt);
        tv_my_ot_sum_two_sub_ded_add_one_item_cancel= (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_ded_add_one_item_cancel);
        tv_my_ot_sum_two_sub_ded_add_one_item_ok= (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_ded_add_one_item_ok);

    }

    @Override
    protected void initData() {
        dataSummarySubDedAddPresenter = new DataSummarySubDedAddPresenter(this,this);
        //获取从Activity传过来的intent
        Intent intent = getIntent();
        subDedAddType=intent.getStringExtra("sub_ded_add");
        month = intent.getStringExtra("month");
        subOrded = intent.getIntExtra("subOrded",0);
        // If the extra matches none of the three strings, the title keeps its layout text and the
        // OK button validates the input but calls neither presenter method.
        if(subDedAddType.equalsIgnoreCase("sub_add")){
            tv_my_ot_sum_two_sub_ded_add_one_item_txt.setText("自定义补贴项目");
        }else if(subDedAddType.equalsIgnoreCase("ded_add")){
            tv_my_ot_sum_two_sub_ded_add_one_item_txt.setText("自定义扣款项目");
        }else if(subDedAddType.equalsIgnoreCase("sub_ded_modify_name")){
            itemName = intent.getStringExtra("item_name");
            tv_my_ot_sum_two_sub_ded_add_one_item_txt.setText("修改自定义补贴项目");
            et_my_ot_sum_two_sub_ded_add_one_item_txt.setText(itemName);
        }
        // Returning false lets the EditText still handle the touch itself, placing the cursor and
        // taking focus, after the keyboard is requested.
        et_my_ot_sum_two_sub_ded_add_one_item_txt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AnimFactory.showKeyboard(DataSummarySubDedAddOneActivity.this,et_my_ot_sum_two_sub_ded_add_one_item_txt);
                return false;
            }
        });
        //绑定事件
        tv_my_ot_sum_two_sub_ded_add_one_item_cancel.setOnClickListener(this);
        tv_my_ot_sum_two_sub_ded_add_one_item_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_ot_sum_two_sub_ded_add_one_item_cancel:
                //隐藏键盘
                AnimFactory.hideKeyboard(DataSummarySubDedAddOneActivity.this,et_my_ot_sum_two_sub_ded_add_one_item_txt);
                finish();
                break ;
            case R.id.tv_my_ot_sum_two_sub_ded_add_one_item_ok:
                if(TextUtils.isEmpty(et_my_ot_sum_two_sub_ded_add_one_item_txt.getText().toString())){
                    showToast("标题不可为空");
                }else{
                    inputName = et_my_ot_sum_two_sub_ded_add_one_item_txt.getText().toString().trim();
                    // Both add calls pass 1 as the first argument and differ only in the third: 0
                    // for an allowance item, 1 for a deduction item.
                    if(subDedAddType.equalsIgnoreCase("sub_add")) {
                        showToast("正在提交");
                        dataSummarySubDedAddPresenter.addItem(1,inputName,0,month);
                    } else if(subDedAddType.equalsIgnoreCase("ded_add")){
                        dataSummarySubDedAddPresenter.addItem(1,inputName,1,month);
                    }
                    // Rename is checked in a separate if rather than an else-if, but the three
                    // type strings are distinct, so at most one presenter call runs per click.
                    if(subDedAddType.equalsIgnoreCase("sub_ded_modify_name")){
                        dataSummarySubDedAddPresenter.renameItem(itemName,inputName, subOrded,month);
                    }
                }
                break ;
        }
    }

    /**
     * 函数: onSubmitSuccess<br>
     * 描述: 提交成功后刷新数据并关闭页面<br>
     */
    @Override
    public void onSubmitSuccess(int subType) {
        AnimFactory.hideKeyboard(DataSummarySubDedAddOneActivity.this, et_my_ot_sum_two_sub_ded_add_one_item_txt);
        // BaseApp.appType picks the reload routine: 0 uses reloadData, 1 uses
        // reloadDataForSecondApp, and any other value skips the reload; both receive 0, null and
        // the logged-in user's jjbUid.
        if (BaseApp.appType== 0) {
            DbManager.getInstance().reloadData(0, null, UserManager.getInstance().user.jjbUid);
        } else if (BaseApp.appType== 1) {
            DbManager.getInstance().reloadDataForSecondApp(0, null, UserManager.getInstance().user.jjbUid);
        }
        if (subDedAddType.equalsIgnoreCase("sub_ded_modify_name")){//修改名称成功
            showToast("更新成功");
            Intent intent = new Intent();
            intent.putExtra("item_name2",inputName);
            intent.putExtra("item",subType);
            // The caller gets the new name under "item_name2" and the presenter-supplied subType
            // under "item" with result code 101; add mode sets no result before finishing.
            setResult(101, intent);
        } else {//添加项目成功
            showToast("创建成功");
        }
        finish();
    }
}
