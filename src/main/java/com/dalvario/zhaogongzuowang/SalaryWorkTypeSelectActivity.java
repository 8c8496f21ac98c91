/*
 * Shows a full-width shift picker pinned to the bottom of the screen and returns the chosen shift
 * to the caller as an activity result. onCreate builds the views, then reads the current shift,
 * date and source from the launching intent and shows the current shift's label in blue. Each tap
 * on a shift toggles it: tapping the shift already chosen clears it to 0, and any other shift sets
 * its code. Cancel and background taps set -1. Every tap ends in returnShiftResult, which packs
 * the values into an intent with result code 300 and finishes with a slide-out animation.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.modules.xiaoshigong.calendar.activity.HourSelectActivity;
import com.dalvario.zhaogongzuowang.keyboard.view.KeyBoardActivity;

public class SalaryWorkTypeSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as the caller's current shift and is overwritten by onClick just before it is
     * returned.
     */
    private int shiftType = 0;  //选择的班次 0：未选择 1 白班  2中班  3晚班  4 早班 5 休息  -1取消
    /**
     * Values 0 and 1 pick the tracking label prefix. In returnShiftResult, 2 routes the result
     * intent to HourSelectActivity, and any other value routes it to KeyBoardActivity.
     */
    private int fromSource = 0; //0 首页  1 日历
    /**
     * Passed back unchanged as "update_date". It stays null if the caller sent no "txt_date".
     */
    private String date;

    LinearLayout dayLayout;
    LinearLayout middleLayout;
    LinearLayout nightLayout;

    ImageView dayImage;
    ImageView middleImage;
    ImageView nightImage;

    RelativeLayout cancelLayout;
    Context context;
    private LinearLayout zaoDayLayout;      //早班
    private LinearLayout restLayout;         //休息

    private TextView dayText;          //白班
    private TextView zaoDayText;      //早班
    private TextView middleText;       //中班
    private TextView nightText;         //晚班
    private TextView restText;          //休息

    private LinearLayout backgroundLayout;        //点击空白取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_detail_work_type_select_activity);
        this.setImmersive(false);
        // The pop-up enter animation here pairs with the exit animation set in finish().
        overridePendingTransition(R.anim.lc_pop_enter, 0); // 底部弹出动画
        // initViews must run before initData, because initData attaches listeners to and recolors
        // the views that initViews looks up.
        initViews();
        initData();
    }


    @Override
    protected void initEvents() {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that each finish() call, including the one in
        // returnShiftResult, closes with the pop-out exit animation.
        overridePendingTransition(0, R.anim.lc_pop_exit);
    }

    @Override
    protected void initViews() {
        dayLayout = (LinearLayout) findViewById(R.id.ll_day);
        middleLayout = (LinearLayout) findViewById(R.id.ll_middle);
        nightLayout = (LinearLayout) findViewById(R.id.ll_night);
        dayImage = (ImageView) findViewById(R.id.iv_day);
        middleImage = (ImageView) findViewById(R.id.iv_middle);
        nightImage = (ImageView) findViewById(R.id.iv_night);
        cancelLayout = (RelativeLayout) findViewById(R.id.btn_cancel);     //取消

        zaoDayLayout = (LinearLayout) findViewById(R.id.ll_zao_day);              //早班
        restLayout = (LinearLayout) findViewById(R.id.ll_xiuxi);                      //休息

        dayText = (TextView) findViewById(R.id.tv_day);                                             //白班
        zaoDayText = (TextView) findViewById(R.id.tv_zao_day);                                  //早班
        middleText = (TextView) findViewById(R.id.tv_middle);                                       //中班
        nightText = (TextView) findViewById(R.id.tv_night);                                            //晚班
        restText = (TextView) findViewById(R.id.tv_xiuxi);

        backgroundLayout = (LinearLayout) findViewById(R.id.wts_bg);


        //让Dialog充满横向
        Window dialogWindow = this.getWindow();
        // The window is stretched to the full screen width in pixels and anchored to the bottom,
        // so it opens as a sheet along the lower edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) d.widthPixels;//宽度为屏幕的宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void initData() {
        context = this;
        Intent intent = getIntent();
        // A missing extra gives 0, meaning no shift is selected and no label is highlighted.
        shiftType = intent.getIntExtra("shiftType", 0);
        date = intent.getStringExtra("txt_date");
        // A missing "from" extra gives 0, so taps are tracked with the home-page labels.
        fromSource = intent.getIntExtra("from", 0);

        dayLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        nightLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        zaoDayLayout.setOnClickListener(this);
        restLayout.setOnClickListener(this);

        // Only codes 1 to 5 highlight a label. Codes 0, -1 and any other value fall through with
        // every label left in its default color.
        switch (shiftType) {
            case 1:
                dayText.setTextColor(Color.parseColor("#046fdb"));
                break;
            case 2:
                middleText.setTextColor(Color.parseColor("#046fdb"));
                break;
            case 3:
                nightText.setTextColor(Color.parseColor("#046fdb"));
                break;
            case 4:
                zaoDayText.setTextColor(Color.parseColor("#046fdb"));
                break;
            case 5:
                restText.setTextColor(Color.parseColor("#046fdb"));
                break;
            default:
                break;
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_day:                                                                    //白班
                if (fromSource == 0) {
                    trackClick("首页键盘-选择班次-白班", middleLayout);

                } else if (fromSource == 1) {
                    trackClick("日历键盘-选择班次-白班" , middleLayout);
                }
                // Toggle example: caller passes 1, user taps day, and 0 is returned to clear the
                // shift. Caller passes 3, user taps day, and 1 is returned.
                if (shiftType == 1) {
                    shiftType = 0;
                } else {
                    shiftType = 1;
                }
                returnShiftResult();
                break;
            case R.id.ll_zao_day:
                if (fromSource == 0) {
                    trackClick("首页键盘-选择班次-早班", zaoDayLayout);

                } else if (fromSource == 1) {
                    trackClick("日历键盘-选择班次-早班", zaoDayLayout);
                }
                // Same toggle rule for the early shift, whose code is 4.
                if (shiftType == 4) {
                    shiftType = 0;
                } else {
                    shiftType = 4;
                }
                returnShiftResult();
                break;
            case R.id.ll_middle:
                if (fromSource == 0) {
                    trackClick("首页键盘-选择班次-中班", middleLayout);
                } else if (fromSource == 1) {
                    trackClick("日历键盘-选择班次-中班", middleLayout);
                }
                // Same toggle rule for the middle shift, whose code is 2.
                if (shiftType == 2) {
                    shiftType = 0;
                } else {
                    shiftType = 2;
                }
                returnShiftResult();
                break;
            case R.id.ll_night:       //晚班
                if (fromSource == 0) {
                    trackClick("首页键盘-选择班次-晚班", nightLayout);
                } else if (fromSource == 1) {
                    trackClick("日历键盘-选择班次-晚班",nightLayout);
                }
                // Same toggle rule for the night shift, whose code is 3.
                if (shiftType == 3) {
                    shiftType = 0;
                } else {
                    shiftType = 3;
                }
                returnShiftResult();
                break;

            case R.id.ll_xiuxi:       //休息
                if (fromSource == 0) {
                    trackClick("首页键盘-选择班次-休息", restLayout);
                } else if (fromSource == 1) {
                    trackClick("日历键盘-选择班次-休息", restLayout);
                }
                // Same toggle rule for rest, whose code is 5.
                if (shiftType == 5) {
                    shiftType = 0;
                } else {

                    shiftType = 5;
                }
                returnShiftResult();
                break;
            case R.id.btn_cancel:          //取消
                if (fromSource == 0) {
                    trackClick("首页键盘-选择班次-取消按钮", cancelLayout);

                } else if (fromSource == 1) {
                    trackClick("日历键盘-选择班次-取消按钮", cancelLayout);
                }
                // -1 marks a dismissal, which the receiver can tell apart from 0, a deliberately
                // cleared shift.
                shiftType = -1;
                returnShiftResult();
                break;
            // Background taps close the picker as a cancel without any tracking call.
            case R.id.wts_bg:           //点击空白取消
                shiftType = -1;
                returnShiftResult();
                break;
            // Any other clicked id returns the shift code unchanged.
            default:
                returnShiftResult();
                break;
        }
    }

    /**
     * Builds the reply for setResult and closes the picker. This is the only exit path out of
     * onClick, so every tap closes the picker.
     */
    void returnShiftResult() {
        Intent intent = new Intent();
        // The component set here only labels the result intent. setResult delivers it to whichever
        // activity started this one for a result.
        if (fromSource != 2) {
            intent.setClass(SalaryWorkTypeSelectActivity.this, KeyBoardActivity.class);
        } else {
            intent.setClass(SalaryWorkTypeSelectActivity.this
                    , HourSelectActivity.class);
        }
        // "result" carries the shift code, 0 to 5 or -1. "fromWhere" is always 2, no matter which
        // source opened the picker.
        intent.putExtra("result", shiftType);
        intent.putExtra("update_date", date);
        intent.putExtra("fromWhere", 2);
        // The result code is fixed at 300 for picks, clears and cancels alike, so the receiver
        // must read the "result" extra to tell them apart.
        setResult(300, intent);
        finish();
    }
}
