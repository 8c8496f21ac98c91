/*
 * Lets the user pick a monthly pay day from a wheel of day labels and store it. The stored day is
 * read at start, clamped to at least 1 and shown as the wheel's default. Wheel selections update
 * currentday, cancel restores the stored value, and confirm only closes the wheel panel.
 * Submitting saves currentday, closes every activity registered on the activity stack, and in the
 * first-time flow posts an HourRefresh event.
 */
package com.dalvario.modules.xiaoshigong.SetSalary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.util.AppConstants;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.xiaoshigong.SetSalary.model.HourRefresh;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.widget.common.StateButton;
import com.dalvario.widget.wheel.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 选择发薪日页面
 */
public class ChooseSalaryDayActivity extends CustomBaseActivity implements View.OnClickListener {
    private View backView;
    private ImageView backButton;
    private RelativeLayout inputTextLayout;
    LinearLayout inputBoard;
    private TextView cancelText, confirmButton;
    private TextView cycleDateText;
    private WheelView dayWheel;

    private StateButton submitButton;
    private boolean isFirstSet;
    /**
     * One-based, so it maps to wheel index and label index currentday - 1.
     */
    private int currentday = 1;// 选转的日期
    private boolean isshowed = false;

    @Override
    protected void initViews() {
        inputTextLayout = (RelativeLayout) findViewById(R.id.input_text);
        inputBoard = (LinearLayout) findViewById(R.id.startInputBoard);
        backView = findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_user_day_from_to_back);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.button_cycle_confirm);
        cycleDateText = (TextView) findViewById(R.id.tv_cycle_date);

        dayWheel = (WheelView) findViewById(R.id.day_wheel);
        submitButton = (StateButton) findViewById(R.id.sbt_salary_star_user);
    }

    @Override
    protected void initEvents() {
        // Registering here lets the submit handler's finishAll close this screen together with the
        // others on the stack.
        BaseApp.ActivityStack.getInstance().addActivity(this);

        String day = XsgDataStore.getStartDay();
        if (day.charAt(0) == '0') {
            day.replace("0", "");
        }
        // Integer.valueOf accepts a leading zero, so a stored "05" yields 5.
        this.currentday = Integer.valueOf(day);

        isFirstSet = getIntent().getBooleanExtra("isFirstSet", false);
        cycleDateText.setText(AppConstants.dayStrings[0]);

        if (isFirstSet) {
            submitButton.setText("");
        } else {
            submitButton.setText("");
        }

        // A zero or negative stored day falls back to day 1 so the wheel and label indexes below
        // are not negative.
        if (currentday <= 0) {
            currentday = 1;
        }
        String[] data = AppConstants.dayStrings;
        ArrayList<String> dataList = new ArrayList<>();
        for (String aData : data) {
            dataList.add(aData);
        }
        // 设置值
        dayWheel.setData(dataList);
        // The wheel is zero-based: a stored day of 15 selects index 14.
        dayWheel.setDefault(currentday - 1);

        dayWheel.setOnSelectListener(new WheelView.WheelSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The selection is read back from the wheel in a later pass on the UI thread
                // rather than taken from the callback's arguments.
                dayWheel.post(new Runnable() {

                    @Override
                    public void run() {
                        int m = dayWheel.getSelected();
                        if (m < 0) {
                            m = 0;
                        }
                        // Only indexes 0 to 29 (days 1 to 30) are accepted; index 29 sets
                        // currentday to 30, and any higher index leaves currentday and the label
                        // unchanged.
                        if (m <= 29) {
                            cycleDateText.setText(AppConstants.dayStrings[m]);
                            currentday = m + 1;
                        }
                    }
                });
            }
        });
        // Overwrites the first label set above with the label for the stored day.
        cycleDateText.setText(AppConstants.dayStrings[currentday - 1]);
        cancelText.setOnClickListener(this);
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        inputTextLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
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
            // Tapping the date field swaps the submit button for the wheel panel.
            case R.id.input_text:
                submitButton.setVisibility(View.GONE);
                inputBoard.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                // Cancel discards any wheel choice by re-reading the stored day with the same
                // parsing and clamping as initEvents.
                String day = XsgDataStore.getStartDay();
                if (day.charAt(0) == '0') {
                    day.replace("0", "");
                }
                this.currentday = Integer.valueOf(day);
                if (this.currentday <= 0) {
                    this.currentday = 1;
                }
                cycleDateText.setText(AppConstants.dayStrings[currentday - 1]);
                inputBoard.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                break;
            case R.id.button_cycle_confirm:
                // Confirm keeps the currentday chosen on the wheel and only closes the panel;
                // nothing is saved until submit.
                inputBoard.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                break;
            case R.id.sbt_salary_star_user:
                // Both branches produce the plain decimal form, so day 5 is saved as "5" without a
                // leading zero.
                XsgDataStore.saveStartDay(currentday <= 9 ? "" + currentday : String.valueOf(currentday), false);
                finish();
                // finishAll closes the activities added to the stack, ending the whole setup flow.
                BaseApp.ActivityStack.getInstance().finishAll();
                // Only the first-time flow notifies listeners, and always with a true flag.
                if (isFirstSet) {
                    EventBus.getDefault().post(new HourRefresh(true));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.choose_salary_act;
    }

}
