/*
 * Shows the month's addition or deduction items as a checklist, choosing the list, adapter and
 * title from the sub_ded_add extra. Checkbox changes only edit the in-memory rows and set
 * hasChanged. The OK button writes every row to the local salary store; otherwise finish asks
 * whether to save. Some rows, chosen by item number, open the rename screen, and the bottom row
 * opens the add screen; whenever that screen returns, the list is reloaded from the store. A long
 * press on a deduction row past position 19 asks the delete presenter to remove it.
 */
package com.dalvario.app.DataSummarySubDedAdd.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.DataSummarySubDedAdd.presenter.SubDedDeletePresenter;
import com.dalvario.app.entity.DedAdd;
import com.dalvario.app.entity.SubAdd;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.base.BaseActivity;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 或有项目
 */

public class DataSummarySubDedAddActivity extends BaseActivity implements View.OnClickListener,DeleteView{

    /**
     * Month key from the caller, used for every store query and forwarded to the add and rename
     * screens.
     */
    private String month;
    private String curWorkTimeType;
    private TextView okView;
    private View backView;
    private TextView titleView;
    private ImageView cancelView;
    private ListView listView;
    /**
     * Replaced as a whole by store queries in initEvents and onActivityResult; the adapters read
     * this field directly, so they show the new list after notifyDataSetChanged.
     */
    private List<SubAdd> subAddList = new ArrayList<>();
    private List<DedAdd> dedAddList = new ArrayList<>();
    /**
     * Either sub_add or ded_add; it decides which list, adapter, title and save method are used,
     * and any other value leaves the ListView without an adapter.
     */
    private String subDedAdd;
    private RelativeLayout bottomLayout;
    private SubDedDeletePresenter presenter;
    //勾选过才提示保存
    private boolean hasChanged = false;
    /**
     * Set by the OK button so that finish skips the save prompt after an explicit save.
     */
    private boolean saveConfirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initEvents, which attaches listeners to the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_my_ot_sum_two_sub_add);
        initViews();
        initEvents();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        backView = (View) findViewById(R.id.v_back);
        titleView = (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_add_title);
        cancelView = (ImageView) findViewById(R.id.tv_my_ot_sum_two_sub_add_cancel);
        okView = (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_add_ok);
        listView = (ListView) findViewById(R.id.lv_my_ot_sum_two_sub_add_list);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_lv_my_ot_sum_two_sub_add_one);

    }

    @Override
    protected void initEvents() {
        //上个activity 传递过来的数据
        Intent intent = getIntent();
        month = intent.getStringExtra("month");
        curWorkTimeType = intent.getStringExtra("curWorkTimeType");
        subDedAdd = intent.getStringExtra("sub_ded_add");//传入需要操作的类型
        // The activity acts both as the context and as the DeleteView that hears about successful
        // deletes.
        presenter = new SubDedDeletePresenter(this, this);

        okView.setOnClickListener(this);
        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // subDedAdd must be present in the intent, because equalsIgnoreCase is called on it here
        // and in the later branches.
        if (subDedAdd.equalsIgnoreCase("sub_add")) {
            titleView.setText("奖金/补贴项");

            subAddList = SalaryDataManager.getInstance().listAddItems(month);

            listView.setAdapter(subAddAdapter);
        } else if (subDedAdd.equalsIgnoreCase("ded_add")) {
            titleView.setText("扣款项");

            dedAddList =SalaryDataManager.getInstance().getDeductionItems(month);

            listView.setAdapter(dedAddAdapter);
        }
        bottomLayout.setOnClickListener(this);
    }

    /**
     * Hands every row of the active list to the store for this month, not only the toggled ones;
     * each row carries the is_checked value set by its checkbox.
     */
    private void saveChanges(){
        if (subDedAdd.equalsIgnoreCase("sub_add")) {
            //保存数据到本地数据库
            for(int i=0;i<subAddList.size();i++){
                SalaryDataManager.getInstance().saveAddItem(subAddList.get(i),month);
            }
        } else if (subDedAdd.equalsIgnoreCase("ded_add")) {
            for(int i=0;i<dedAddList.size();i++){
                SalaryDataManager.getInstance().saveDedItem(dedAddList.get(i),month);
            }
        }
    }

    @Override
    public void finish() {
        // The back, cancel and OK paths all end here; the prompt appears only when a checkbox was
        // toggled and OK was not pressed.
        if (!saveConfirmed && hasChanged) {
            String title = "是否保存本次选择";
            String msg = "请选择";

            showLeftTitleDialog(title,msg, new LcAlertDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    // Clearing both flags before calling finish again makes the second call skip
                    // the prompt and reach super.finish.
                    hasChanged = false;
                    saveConfirmed = false;
                    saveChanges();
                    finish();
                }

                @Override
                public void onCancel() {
                    // Declining leaves the checkbox edits unsaved in the store.
                    lcAlertDialog.dismiss();
                    hasChanged = false;
                    saveConfirmed = false;
                    DataSummarySubDedAddActivity.this.finish();
                }
            });
            // The button labels are set through LcAlertDialog's static leftButton and rightButton
            // fields after showLeftTitleDialog returns.
            LcAlertDialog.leftButton.setText("不保存");
            LcAlertDialog.rightButton.setText("保存");
        } else {
            super.finish();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_my_ot_sum_two_sub_add_ok:
                // Set before finish is called, so the save prompt is skipped after this explicit
                // save.
                saveConfirmed = true;
                /**
                 *保存本次ok 勾选的数据到本地
                 */
                saveChanges();
                finish();
                break;
            case R.id.tv_my_ot_sum_two_sub_add_cancel:
            case R.id.v_back:
                finish();
                break;
            case R.id.rl_lv_my_ot_sum_two_sub_add_one:
                // The add screen gets the same type and month; request code 100 leads back to
                // onActivityResult, which reloads the list.
                Intent intent = new Intent();
                intent.putExtra("sub_ded_add", subDedAdd);
                intent.putExtra("month", month);//传入需要操作的月份
                intent.setClass(this, DataSummarySubDedAddOneActivity.class);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(subDedAdd.equalsIgnoreCase("sub_add")){
            subAddList = SalaryDataManager.getInstance().listAddItems(month);

            subAddAdapter.notifyDataSetChanged();
        }else if(subDedAdd.equalsIgnoreCase("ded_add")){
            dedAddList = SalaryDataManager.getInstance().getDeductionItems(month);

            dedAddAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates a new row on every call without reusing convertView, so each row's listeners
     * capture their own position; getItem and getItemId return placeholders.
     */
    BaseAdapter subAddAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return subAddList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(DataSummarySubDedAddActivity.this).inflate(R.layout.jjb_my_ot_sum_two_ded_add_item, null);
            final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_my_ot_sum_two_ded_sub_add_item);
            final TextView tv_img = (TextView) view.findViewById(R.id.tv_my_ot_sum_two_sub_add_item_img);
            final TextView tv = (TextView) view.findViewById(R.id.tv_my_ot_sum_two_sub_add_item);
            CheckBox statusBox = (CheckBox) view.findViewById(R.id.cb_my_ot_sum_two_sub_add_item);
            tv.setText(subAddList.get(position).item_name);

            // The row is always newly inflated, so only the checked case is applied; the unchecked
            // default comes from the layout.
            if (subAddList.get(position).is_checked == 1) {
                statusBox.setChecked(true);
                tv.setTextColor(getResources().getColor(R.color.dgq_top_all));
            }
            // The listener is attached after the initial setChecked, so restoring the stored state
            // does not set hasChanged.
            statusBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @SensorsDataInstrumented
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    // Any toggle, even one that is undone later, makes finish show the save
                    // prompt.
                    hasChanged = true;
                    if (isChecked) {
                        subAddList.get(position).is_checked = 1;
                        tv.setTextColor(getResources().getColor(R.color.dgq_top_all));
                    } else {
                        subAddList.get(position).is_checked = 0;
                        tv.setTextColor(getResources().getColor(R.color.dgq_color_1A1A1A));
                    }
                }
            });
            // Rows whose item is above 19, except item 2298, get the editable background and open
            // the rename screen; for example item 25 is editable, while items 5 and 2298 are not.
            if (subAddList.get(position).item > 19&&subAddList.get(position).item!=2298) {
                rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_background_no_stroke));
                tv_img.setVisibility(View.VISIBLE);
                rl.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        Intent intent = new Intent();
                        intent.putExtra("sub_ded_add", "sub_ded_modify_name");
                        intent.putExtra("item_name", subAddList.get(position).item_name);
                        intent.putExtra("item", subAddList.get(position).item);
                        intent.putExtra("month",month);
                        // subOrded 0 is used by the rename as the item type, so the renamed item
                        // stays an addition.
                        intent.putExtra("subOrded", 0);
                        intent.setClass(DataSummarySubDedAddActivity.this, DataSummarySubDedAddOneActivity.class);
                        startActivityForResult(intent, 100);
                    }
                });
            }

            return view;
        }
    };

    /**
     * Uses the same row layout and checkbox handling as subAddAdapter, and adds a long-press
     * delete.
     */
    BaseAdapter dedAddAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return dedAddList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(DataSummarySubDedAddActivity.this).inflate(R.layout.jjb_my_ot_sum_two_ded_add_item, null);
            final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_my_ot_sum_two_ded_sub_add_item);
            final TextView tv_img = (TextView) view.findViewById(R.id.tv_my_ot_sum_two_sub_add_item_img);
            final TextView tv = (TextView) view.findViewById(R.id.tv_my_ot_sum_two_sub_add_item);
            CheckBox statusBox = (CheckBox) view.findViewById(R.id.cb_my_ot_sum_two_sub_add_item);


            // A long press deletes a deduction row after the 20th, except item 2298.
            rl.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The test uses the row position, not the item number: position 20
                            // qualifies and position 19 does not, while the size check guards
                            // against a list that has shrunk since the row was built.
                            if(position>19&&dedAddList.size()>position&&
                                    dedAddList.get(position).item!=2298&&subDedAdd.equalsIgnoreCase("ded_add")){
                                presenter.delete(month, dedAddList.get(position).item);
                            }
                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            return true;
                        }
                    }
            );

            tv.setText(dedAddList.get(position).item_name);

            if (dedAddList.get(position).is_checked == 1) {
                statusBox.setChecked(true);
                tv.setTextColor(getResources().getColor(R.color.dgq_top_all));
            }
            statusBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @SensorsDataInstrumented
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    hasChanged = true;
                    if (isChecked) {
                        dedAddList.get(position).is_checked = 1;
                        tv.setTextColor(getResources().getColor(R.color.dgq_top_all));
                    } else {
                        dedAddList.get(position).is_checked = 0;
                        tv.setTextColor(getResources().getColor(R.color.dgq_color_1A1A1A));
                    }
                }
            });
            //编号大于19的项可点击修改名称
            if (dedAddList.size()>position&&dedAddList.get(position).item > 19) {
                // Unlike the addition list, every deduction item above 19 is editable, item 2298
                // included.
                rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_background_no_stroke));
                tv_img.setVisibility(View.VISIBLE);
                rl.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        Intent intent = new Intent();
                        intent.putExtra("sub_ded_add", "sub_ded_modify_name");
                        intent.putExtra("item_name", dedAddList.get(position).item_name);
                        intent.putExtra("item", dedAddList.get(position).item);
                        intent.putExtra("month",month);
                        // subOrded 1 makes the rename keep the deduction type.
                        intent.putExtra("subOrded", 1);
                        intent.setClass(DataSummarySubDedAddActivity.this, DataSummarySubDedAddOneActivity.class);
                        startActivityForResult(intent, 100);
                    }
                });
            }

            return view;
        }
    };

    /**
     * Called after a delete succeeds, and only shows a toast.
     */
    @Override
    public void setDeleteDyccess() {
        showShortToast("移除成功");
    }
}
