/*
 * Shows a dialog for adding a new hourly wage, or for editing or deleting an existing one,
 * depending on whether a HourWage is passed in. It validates the amount and name against the
 * caller's list of existing wages and saves through XsgDataStore on a background task. After a
 * successful save it triggers a backup. It reports back through the callback: Confirm after a save
 * and onCancel after a delete. Input handling caps the amount's length and decimals, switches
 * field backgrounds on focus, and shows and hides the soft keyboard.
 */
package com.dalvario.modules.xiaoshigong.SetSalary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.widget.CustomDialog;
import com.dalvario.widget.SwitchDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HourWageDialog extends CustomDialog implements View.OnClickListener{

    private EditText wagesEdit;
    private EditText nameEdit;
    private TextView cancelView;
    private TextView confirmView;
    private TextView deleteView;
    /**
     * Null means add mode; otherwise it is the record being edited, and a save mutates this object
     * in place.
     */
    private HourWage wage;
    private boolean isEditMode;
    private CustomDialog.DialogCallback confirmCallback;
    /**
     * The constructor assigns the caller's list, so duplicate checks see the caller's current
     * entries rather than a copy.
     */
    private List<HourWage> existingWages = new ArrayList<>();

    public HourWageDialog(Context context, HourWage wage,List<HourWage> existingWages, CustomDialog.DialogCallback confirmCallback) {
        super(context);
        this.wage = wage;
        this.confirmCallback = confirmCallback;
        this.existingWages = existingWages;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hour_wage_dialog;
    }

    @Override
    protected void initView() {
        deleteView = (TextView) findViewById(R.id.tv_delete_hourwage);
        wagesEdit = (EditText) findViewById(R.id.et_hour_wages);
        nameEdit = (EditText) findViewById(R.id.et_hour_name);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

    }

    @Override
    protected void initListener() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        isEditMode = false;
        // A non-null wage switches to edit mode, shows the delete action and prefills both fields
        // with the cursor at the end.
        if (wage != null) {
            isEditMode = true;
            deleteView.setVisibility(View.VISIBLE);
            wagesEdit.setText("" + wage.getHour_salary());
            nameEdit.setText(wage.getRemark());
            wagesEdit.setSelection(wagesEdit.getText().length());
            nameEdit.setSelection(nameEdit.getText().length());
        }
        // With only one wage in the list the delete action is hidden, so the last record cannot be
        // removed here.
        if(existingWages.size() == 1){
            deleteView.setVisibility(View.GONE);
        }
        wagesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    wagesEdit.setBackgroundResource(R.drawable.editext_back_select);
                    nameEdit.setBackgroundResource(R.drawable.editext_back);
                }
            }
        });
        wagesEdit.addTextChangedListener(new TextWatcher() {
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
                // With no point, or with the point first, the text is capped at three characters;
                // otherwise it is capped at two digits after the point. For example "1234" loses
                // its fourth character to become "123", and "12.345" becomes "12.34". Deleting
                // re-runs this watcher, so a longer paste is trimmed one character per pass.
                if ((pointIndex = content.indexOf(".")) <= 0) {
                    if (content.length() > 3) {
                        s.delete(3, 4);
                    }
                } else if (content.length() - pointIndex - 1 > 2) {
                    s.delete(pointIndex + 3, pointIndex + 4);
                }
            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameEdit.setBackgroundResource(R.drawable.editext_back_select);
                    wagesEdit.setBackgroundResource(R.drawable.editext_back);
                }
            }
        });
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Delete acts only for an existing record and asks for confirmation in a second dialog
        // first.
        deleteView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                if (wage != null) {
                    final SwitchDialog switchDialog = new SwitchDialog(context, "", "确定要删除小时工资记录？", "", "");
                    switchDialog.show();
                    KeyboardUtil.hideKeyboard((Activity) context);
                    switchDialog.setListener(new SwitchDialog.SwitchDialogListener() {
                        @Override
                        public void onConfirm() {
                            // After the record is removed by guid, the caller is told through
                            // onCancel, which it uses to reload its list.
                            XsgDataStore.deleteRecord(wage.getGuid());
                            switchDialog.dismiss();
                            if (confirmCallback != null) {
                                confirmCallback.onCancel();
                            }
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            switchDialog.dismiss();
                        }
                    });
                }
            }
        });
        // Hides the soft keyboard whenever the dialog closes; context must be an Activity for this
        // cast and the one below.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        // Posted so the keyboard toggle runs after the dialog's views are attached.
        wagesEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) ((Activity)context).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            this.dismiss();
        } else if (i == R.id.tv_confirm) {
            String wagesText = wagesEdit.getText().toString().trim();
            String name = nameEdit.getText().toString().trim();
            // An empty amount becomes "0", and a value that fails to parse leaves salary at 0, so
            // both cases end at the zero check below.
            wagesText = TextUtil.isEmpty(wagesText) ? "0" : wagesText;
            float salary = 0;
            try {
                salary = Float.valueOf(wagesText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (salary == 0) {
                showToast("小时工资不能为0");
                return;
            }
            if (TextUtil.isEmpty(name)) {
                showToast("名称不能为空");
                return;
            }
            // In add mode any existing remark equal to the name is a duplicate. In edit mode the
            // record's own entry, matched by guid, is skipped, so keeping its current name is
            // allowed.
            if (!isEditMode){
                for (HourWage hourWage : existingWages) {
                    if (name.equals(hourWage.getRemark())){
                        showToast("名称不能重复");
                        return;
                    }
                }
            } else {
                if (wage != null) {
                    for (HourWage hourWage : existingWages) {
                        if (!hourWage.getGuid().equals(wage.getGuid())&&name.equals(hourWage.getRemark())){
                            showToast("名称不能重复");
                            return;
                        }
                    }
                }
            }
            // An edit that changes neither name nor amount closes without saving, backing up or
            // calling the callback.
            if (wage != null && wage.getRemark().equals(name) && wage.getHour_salary() == salary) {
                this.dismiss();
                return;
            }
            // Copied so the anonymous task can capture it, since salary is reassigned above.
            float finalSalary = salary;
            RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
                @Override
                public Object execute() {
                    // Edit mode updates the passed object and saves it. Add mode stores a new
                    // record under a random 32-character hex id made from a UUID with its dashes
                    // removed.
                    if (isEditMode) {
                        wage.setHour_salary(finalSalary);
                        wage.setRemark(name);
                        XsgDataStore.saveHourWage(wage);
                    } else {
                        XsgDataStore.saveSalary(name, finalSalary, UUID.randomUUID().toString().replace("-", ""), 0);
                    }
                    return "保存小时工资";
                }
            }, new RxTaskUtil.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Backup and the callback run only after the save task succeeds; the callback
                    // lets the caller reload its list before the dialog closes.
                    BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
                    if (confirmCallback != null) {
                        confirmCallback.Confirm();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }
}
