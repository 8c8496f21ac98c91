/*
 * Runs the hourly-wage settings screen in one of two modes, chosen by the isFirstSet intent extra.
 * In first-time mode a single amount is entered on a custom keyboard and saved with an empty name
 * on submit, and the flow continues to ChooseSalaryDayActivity. Otherwise the stored wages are
 * loaded in the background into a list. Tapping a row or an add control opens HourWageDialog,
 * whose callbacks reload the list and record that wages changed. On finish an HourRefresh event is
 * posted if any save or delete happened, flagged with whether an existing wage was edited or
 * deleted.
 */
package com.dalvario.modules.xiaoshigong.SetSalary;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.app.keboard.widget.KeyBoardNews;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.xiaoshigong.SetSalary.adapter.HourWageAdapter;
import com.dalvario.modules.xiaoshigong.SetSalary.model.HourRefresh;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.widget.CustomDialog;
import com.dalvario.widget.common.StateButton;
import com.dalvario.widget.srecyclerview.SRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:设置小时工资，两个入口，设置页面入口和首次进入入口
 */
public class SetHourWageActivity extends CustomBaseActivity implements View.OnClickListener {

    private KeyBoardNews keyboard; // 自定义键盘

    private boolean isFirstSet; // 是不是首次设定
    private EditText hourEdit;// 小时工资输入框
    private SRecyclerView listView;
    private RelativeLayout rootLayout;
    private TextView addView;
    private View backView;
    private ImageView backButton;
    private View addDataView;
    private StateButton submitButton;

    private List<HourWage> wages;
    private HourWageAdapter adapter;
    /**
     * Set after any successful save, edit or delete; finish posts HourRefresh only when this is
     * true.
     */
    private boolean wageChanged;
    /**
     * Becomes true once an existing wage is edited or deleted; adding a wage alone leaves it
     * unchanged.
     */
    private boolean salaryChanged;//工资是否发生变化
    /**
     * Holds the latest dialog shown; its callbacks read isEditMode through this field.
     */
    private HourWageDialog wageDialog;

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_set_hour_salary);
        hourEdit = (EditText) findViewById(R.id.et_hour_data);
        listView = (SRecyclerView) findViewById(R.id.srl_hour_list);
        keyboard = (KeyBoardNews) findViewById(R.id.kb_set_hour_keyboard);
        submitButton = (StateButton) findViewById(R.id.sbt_salary_star_user);
        addView = (TextView) findViewById(R.id.tv_hour_wage_add);
        backView = findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_user_day_from_to_back);
        addDataView = findViewById(R.id.view_add_data);
    }

    @Override
    protected void initEvents() {
        BaseApp.ActivityStack.getInstance().addActivity(this);

        // Both modes wire the submit button, but its handler acts only in first-time mode.
        isFirstSet = getIntent().getBooleanExtra("isFirstSet", false);
        if (isFirstSet) {
            setupFirstSetInput();
        }else{
            loadWageList();
        }
        submitButton.setOnClickListener(this);
    }

    //输入小时工资：首次
    private void setupFirstSetInput() {
        // In first-time mode the back button is hidden and input goes through the custom keyboard
        // instead of the system one.
        backButton.setVisibility(View.GONE);

        KeyboardUtil.disableSystemKeyboard(this, hourEdit);
        keyboard.setEditText(hourEdit);

        keyboard.setKbOnClickListener(new KeyBoardNews.KeyboardListener() {

            @Override
            public void onTextChanged(String content2) {
            }

            @Override
            public void onConfirm(String content) {
                // The keyboard's confirm checks the text and, if it is non-empty and not exactly
                // "0", swaps the keyboard for the submit button.
                if (TextUtil.isEmpty(content)) {
                    showShortToast("小时工资不能为空");
                    return;
                }
                if (content.equals("0")) {
                    showShortToast("小时工资不能为零");
                    return;
                }
                keyboard.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClear() {
            }
        });
        hourEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                int pointIndex;
                // Applies the same limit as the dialog's amount field: three characters with no
                // point or a leading point, otherwise two decimals, so "12.345" becomes "12.34".
                if ((pointIndex = content.indexOf(".")) <= 0) {
                    if (content.length() > 3) {
                        s.delete(3, 4);
                    }
                } else if (content.length() - pointIndex - 1 > 2) {
                    s.delete(pointIndex + 3, pointIndex + 4);
                }
            }
        });
        hourEdit.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // The back handlers and the first-time submit both end here. After that submit wageChanged
        // is set while salaryChanged is still false, so HourRefresh(false) is posted.
        if (wageChanged) {
            EventBus.getDefault().post(new HourRefresh(salaryChanged));
        }
        super.finish();
    }

    //加载小时工资列表：非首次
    private void loadWageList() {
        backButton.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        keyboard.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        addView.setVisibility(View.VISIBLE);

        // Starts as an empty list so the click handlers below have a list before the background
        // load replaces it.
        wages = new ArrayList<>();
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                return loadWages();
            }

            public List<HourWage> loadWages() {
                return XsgDataStore.getHourWages();
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The loaded list replaces the field and becomes the adapter's data; later reloads
                // refill this same object in place.
                wages = (List<HourWage>) result;
                adapter = new HourWageAdapter(wages);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
        listView.setItemClickListener(new SRecyclerView.ItemClickListener() {
            @Override
            public void click(View v, int pos) {
                // Ignores positions past the end of the current list.
                if (wages.size() > pos) {
                    showWageDialog(wages.get(pos),wages);
                }
            }
        });
        addView.setOnClickListener(this);
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addDataView.setOnClickListener(this);
    }

    /**
     * Both callers pass the activity's wages list, which the dialog uses for duplicate checks and
     * these callbacks refill.
     */
    private void showWageDialog(HourWage wage,final List<HourWage> existingWages) {
        wageDialog = new HourWageDialog(context, wage,existingWages, new CustomDialog.DialogCallback() {
            @Override
            public void Confirm() {
                // After a save the list is reloaded in the background, refilled in place, and the
                // adapter is notified.
                RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
                    @Override
                    public Object execute() {
                        return loadWages();
                    }

                    public List<HourWage> loadWages() {
                        return XsgDataStore.getHourWages();
                    }
                }, new RxTaskUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        wageChanged = true;
                        // OR-ing keeps an earlier edit recorded when a later dialog only adds a
                        // wage.
                        salaryChanged = salaryChanged || wageDialog.isEditMode();
                        existingWages.clear();
                        existingWages.addAll((List<HourWage>) result);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });

            }

            @Override
            public void onCancel() {
                // Reached after a delete in the dialog, which is only possible for an existing
                // record.
                RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
                    @Override
                    public Object execute() {
                        return loadWages();
                    }

                    public List<HourWage> loadWages() {
                        return XsgDataStore.getHourWages();
                    }
                }, new RxTaskUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        wageChanged = true;
                        // Assigned directly rather than OR-ed; because deletes happen only in edit
                        // mode, this evaluates to true.
                        salaryChanged = wageDialog.isEditMode();
                        existingWages.clear();
                        existingWages.addAll((List<HourWage>) result);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
            }
        });
        if (!isFinishing()){
            wageDialog.show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.v_back:
            case R.id.btn_user_day_from_to_back:
                finish();
                break;
            case R.id.tv_hour_wage_add:
            case R.id.view_add_data:
                // The cap of six is checked against the stored count, not the in-memory list, so
                // it applies even before the list has loaded.
                if (XsgDataStore.getHourWageCount() < 6) {
                    showWageDialog(null, wages);
                } else {
                    showShortToast("最多添加6条小时工资");
                }
                break;
            case R.id.et_hour_data:
            case R.id.rl_set_hour_salary:
                // Tapping the amount or its layout brings the custom keyboard back and hides
                // submit until the keyboard confirms again.
                keyboard.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                break;
            case R.id.sbt_salary_star_user:
                // Submit acts only in first-time mode; list mode hides this button.
                if (isFirstSet) {
                    final String hourWages = hourEdit.getText().toString().trim();
                    if (TextUtil.isEmpty(hourWages)) {
                        showShortToast("小时工资不能为空");
                        return;
                    }
                    // Repeats the keyboard confirm's checks because submit reads the field
                    // directly.
                    if (hourWages.equals("0")) {
                        showShortToast("小时工资不能为零");
                        return;
                    }
                    RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
                        @Override
                        public Object execute() {
                            // Saved with an empty name and a fresh 32-character hex id; the amount
                            // is parsed on the background task.
                            XsgDataStore.saveSalary("", Float.parseFloat(hourWages), UUID.randomUUID().toString().replace("-", ""), 0);
                            return "";
                        }
                    }, new RxTaskUtil.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Marks the change so finish posts HourRefresh, backs up, then hands
                            // off to the pay-day screen, whose submit completes the first-time
                            // flow.
                            wageChanged = true;
                            BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                            Intent intent = new Intent(SetHourWageActivity.this, ChooseSalaryDayActivity.class);
                            intent.putExtra("isFirstSet", true);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMsg) {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.set_hour_wage_act;
    }
}
