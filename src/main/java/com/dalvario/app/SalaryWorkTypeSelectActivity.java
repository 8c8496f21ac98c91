/*
 * Shows a full-width window pinned to the bottom of the screen for picking a shift, then hands the
 * choice back to the activity that started it. initEvents reads the current shift, a date string
 * and a source page from the launching intent and colours the current shift's label. Every tap
 * that reaches onClick updates shiftType, calls saClick for source pages 0 and 1, and ends in
 * returnResult, which sets result code 300 and closes the screen. onCreate must run initViews
 * before initEvents, because initEvents attaches listeners to the views that initViews looks up.
 */
package com.dalvario.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.keyboard.view.KeyBoardActivity;
import com.dalvario.base.BaseActivity;
import com.dalvario.modules.xiaoshigong.calendar.activity.HourSelectActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SalaryWorkTypeSelectActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout dayLayout;
    LinearLayout middleLayout;
    LinearLayout nightLayout;
    ImageView dayIcon;
    ImageView middleIcon;
    ImageView nightIcon;
    RelativeLayout cancelButton;
    private LinearLayout zaoDayLayout;

    private RelativeLayout backgroundLayout;
    private LinearLayout restLayout;


    private TextView dayLabel;
    private TextView zaoDayLabel;
    private TextView middleLabel;
    private TextView nightLabel;
    private TextView restLabel;
    Context context;
    // txt_date
    private String date;
    /**
     * Source page read from the "from" extra, defaulting to 0. onClick treats 0 as the home page
     * and 1 as the calendar, and returnResult picks HourSelectActivity only for 2.
     */
    private int fromPage;

    /**
     * 0:无班次 1：白班 2：中班 3：夜班 4：早班 5:休息
     */
    private int shiftType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_detail_work_type_select_activity);
        setIsShowAnimation(false);
        // 设置进入的动画效果
        this.overridePendingTransition(R.anim.lc_pop_enter, 0);
        initViews();
        initEvents();
    }

    /**
     * returnResult also closes through this override, so a selection leaves with the same pop-exit
     * animation as any other close.
     */
    @Override
    public void finish() {
        super.finish();
        // 设置退出的动画效果
        this.overridePendingTransition(0, R.anim.lc_pop_exit);
    }

    @Override
    protected void initViews() {

        dayLayout = (LinearLayout) findViewById(R.id.ll_day);
        middleLayout = (LinearLayout) findViewById(R.id.ll_middle);
        nightLayout = (LinearLayout) findViewById(R.id.ll_night);
        dayIcon = (ImageView) findViewById(R.id.iv_day);
        middleIcon = (ImageView) findViewById(R.id.iv_middle);
        nightIcon = (ImageView) findViewById(R.id.iv_night);
        cancelButton = (RelativeLayout) findViewById(R.id.btn_cancel);
        zaoDayLayout = (LinearLayout) findViewById(R.id.ll_zao_day);
        restLayout = (LinearLayout) findViewById(R.id.ll_xiuxi);


        dayLabel = findViewById(R.id.tv_day);
        zaoDayLabel = findViewById(R.id.tv_zao_day);
        middleLabel = findViewById(R.id.tv_middle);
        nightLabel = findViewById(R.id.tv_night);
        restLabel = findViewById(R.id.tv_xiuxi);
        backgroundLayout = (RelativeLayout) findViewById(R.id.wts_bg);

        // Stretches the window to the screen width and the full height and anchors it to the
        // bottom edge, overriding the size the window would otherwise get.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        int width = getResources().getDisplayMetrics().widthPixels;
// 设置窗口的大小
        wl.width = width;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
    }

    @Override
    protected void initEvents() {
        context = this;
        Intent intent = getIntent();
        // The default 0 means no shift, so no label is highlighted. Any value outside 1–5 also
        // leaves every label in its default colour, because the switch below has no default
        // branch.
        shiftType = intent.getIntExtra("shiftType", 0);
        // The date is not used here. It is only passed back unchanged as the update_date extra.
        date = intent.getStringExtra("txt_date");
        fromPage = intent.getIntExtra("from", 0);
        dayLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        nightLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);

        zaoDayLayout.setOnClickListener(this);
        restLayout.setOnClickListener(this);


        // Marks the incoming shift by colouring its label blue; the numbering follows the
        // shiftType field comment.
        switch (shiftType) {
            case 1://白班
                dayLabel.setTextColor(Color.parseColor("#046fdb"));
                break;
            case 2://中班
                middleLabel.setTextColor(Color.parseColor("#046fdb"));
                break;
            case 3://夜班
                nightLabel.setTextColor(Color.parseColor("#046fdb"));
                break;
            case 4://早班
                zaoDayLabel.setTextColor(Color.parseColor("#046fdb"));
                break;
            case 5://休息
                restLabel.setTextColor(Color.parseColor("#046fdb"));
                break;

        }


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Every branch falls through to returnResult, so a single tap always closes the screen. An
        // id not listed here sends shiftType back as it came in.
        switch (v.getId()) {
            // 取消
            case R.id.btn_cancel:
                if(fromPage==0){//首页
                    saClick("首页键盘-选择班次-取消按钮", cancelButton);
                }else if(fromPage==1){//日历
                    saClick("日历键盘-选择班次-取消按钮", cancelButton);
                }
                // -1 marks a cancel. It is distinct from 0 (no shift), which a repeat tap on the
                // already-set shift produces.
                shiftType = -1;
                break;
            case R.id.ll_day://白班
                if(fromPage==0){//首页
                    saClick("首页键盘-选择班次-白班", middleLayout);
                }else if(fromPage==1){//日历
                    saClick("日历键盘-选择班次-白班", middleLayout);
                }
                // Tapping the shift that is already set toggles it off. For example, with
                // shiftType 1, tapping the day row sends 0 rather than 1.
                if (shiftType != 1) {
                    shiftType = 1;
                } else {
                    shiftType = 0;
                }
                break;
            case R.id.ll_middle:
                if(fromPage==0){//首页
                    saClick("首页键盘-选择班次-中班", middleLayout);
                }else if(fromPage==1){//日历
                    saClick("日历键盘-选择班次-中班", middleLayout);
                }
                if (shiftType != 2) {
                    shiftType = 2;
                } else {
                    shiftType = 0;
                }
                break;
            case R.id.ll_night:
                if(fromPage==0){//首页
                    saClick("首页键盘-选择班次-晚班", nightLayout);
                }else if(fromPage==1){//日历
                    saClick("日历键盘-选择班次-晚班", nightLayout);
                }
                if (shiftType != 3) {
                    shiftType = 3;
                } else {
                    shiftType = 0;
                }
                break;

            case R.id.ll_xiuxi://休息
                if(fromPage==0){//首页
                    saClick("首页键盘-选择班次-休息", restLayout);
                }else if(fromPage==1){//日历
                    saClick("日历键盘-选择班次-休息", restLayout);
                }
                if (shiftType != 5) {
                    shiftType = 5;
                } else {
                    shiftType = 0;
                }
                break;

            case R.id.ll_zao_day://早班
                if(fromPage==0){//首页
                    saClick("首页键盘-选择班次-早班", zaoDayLayout);
                }else if(fromPage==1){//日历
                    saClick("日历键盘-选择班次-早班", zaoDayLayout);
                }
                if (shiftType != 4) {
                    shiftType = 4;
                } else {
                    shiftType = 0;
                }
                break;

            case R.id.wts_bg:
                // Tapping the background layout counts as a cancel, like btn_cancel, but calls
                // saClick for no page.
                shiftType = -1;
                break;
        }
        returnResult();
    }

    /**
     * The class set on this intent only names a component; setResult still delivers the intent to
     * whichever activity started this one for a result. The result extra carries the chosen shift
     * (-1 for cancel), update_date echoes the incoming date, and fromWhere is fixed at 2.
     */
    void returnResult() {
        Intent intent = new Intent();
        // intent 的setClass和setResult结束当前的Activity
        Intent close = null;
        // Any fromPage other than 2, including 0, 1 and unknown values, targets KeyBoardActivity.
        if (fromPage != 2)
            close = intent.setClass(this, KeyBoardActivity.class);
        else
            close = intent.setClass(this, HourSelectActivity.class);

        close.putExtra("result", shiftType);
        close.putExtra("update_date", date);
        close.putExtra("fromWhere", 2);
        // setResult must come before finish(); otherwise the caller receives RESULT_CANCELED
        // without the extras instead of 300.
        this.setResult(300, close);
        finish();
    }


    @Override
    protected void setStartusBar() {
        // 取消状态栏设置
    }
}
