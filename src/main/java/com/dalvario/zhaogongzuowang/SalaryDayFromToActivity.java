/*
 * Lets the user pick a salary day of the month from a wheel, starting from the day stored through
 * CalendarDao, and saves it back as a two-digit string when confirmed. onCreate builds the whole
 * screen, and its listeners share the startDay field: the wheel callback updates it and the
 * confirm button reads it. The from_activity intent extra picks the confirm button's label,
 * whether the back controls show, and what happens after saving.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseActivity;
import com.dalvario.util.EventReporter;
import com.dalvario.widget.wheel.WheelView;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.constant.DayNumberList;
import com.dalvario.zhaogongzuowang.zhgs.WorkingHour.view.WorkingHourSetActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 发薪日
 */
public class SalaryDayFromToActivity extends BaseActivity {

    @Override
    protected void initEvents() {

    }

    private TextView cycleDateText;
    private RelativeLayout inputTextLayout;
    LinearLayout startInputLayout;
    private View backArea;
    private ImageView backButton;
    private Button confirmButton;

    /**
     * One-based day of the month; wheel index i maps to day i + 1.
     */
    private int startDay = 1;
    private boolean dayChanged = false;

    /**
     * 判断是从哪个activity开启的
     */
    String fromActivity;

    /**
     * All view wiring and listener setup happen here; initViews and initEvents are empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_user_day_from_to);
        // 取出数据库中存入的发薪日
        String d = CalendarDao.getStartDay();
        if (d.charAt(0) == '0') {
            d.replace("0", "");
        }
        // Integer.valueOf accepts leading zeros, so a stored "05" gives 5.
        startDay = Integer.valueOf(d);

        Log.i("SalaryDayFromTOActivity", "startDate:" + startDay);
        inputTextLayout = (RelativeLayout) findViewById(R.id.input_text);
        startInputLayout=(LinearLayout) findViewById(R.id.startInputBoard);
        startInputLayout.setVisibility(View.VISIBLE);
        backArea = findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_user_day_from_to_back);
        confirmButton = (Button) findViewById(R.id.button_cycle_confirm);
        cycleDateText = (TextView) findViewById(R.id.tv_cycle_date);
        cycleDateText.setText(DayNumberList.DAYS[0]);

        // 判断时从什么activity开启的
        fromActivity = getIntent().getStringExtra("from_activity");

        // Opened from the user data setup flow: there is no way back, and the label depends on
        // BaseApp.setupMode (zero gives the start-using label, any other value the next-step
        // label).
        if (fromActivity.equalsIgnoreCase("from_user_data_set_activity"))
        {//从UserDataSetActivity开启的，隐藏返回按钮
            if (BaseApp.setupMode == 0) {
                confirmButton.setText("开始使用");
            } else {
                confirmButton.setText("下一步");
            }
            backButton.setVisibility(View.GONE);
            backArea.setVisibility(View.GONE);
        } else if (fromActivity.equalsIgnoreCase("from_setup_activity")) {//从setup开启的，显示“确定”
            confirmButton.setText("确定");
        }

        final WheelView wheelView = (WheelView) findViewById(R.id.day_wheel);

        // Keeps startDay at least 1 so the wheel index startDay - 1 and the DAYS lookup below are
        // not negative.
        if (startDay <= 0) {
            startDay = 1;
        }
        // 初始化wheel中的数据源
        String[] factoriesArray = DayNumberList.DAYS;
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < factoriesArray.length; i++) {
            arrayList.add(factoriesArray[i]);
        }
        wheelView.setData(arrayList);
        // Preselects the stored day; for example, a stored day of 15 selects index 14.
        wheelView.setDefault(startDay - 1);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int id, String text) {
                // Reads the selection later through the view's message queue and ignores the
                // callback's id and text, taking the index from getSelected instead.
                wheelView.post(new Runnable() {
                    @Override
                    public void run() {
                        int selectIndex = wheelView.getSelected();
                        // A negative index is treated as the first entry.
                        if (selectIndex < 0) {
                            selectIndex = 0;
                        }
                        // Only indices 0 to 29 change the label and startDay, so day 30 is the
                        // highest value this wheel can set; index 9 shows DAYS[9] and sets
                        // startDay to 10.
                        if (selectIndex <= 29) {
                            cycleDateText.setText(DayNumberList.DAYS[selectIndex]);
                            startDay = selectIndex + 1;
                        }

                    }
                });
            }
        });
        //第一次进入时，设置默认值
        cycleDateText.setText(DayNumberList.DAYS[startDay - 1]);
        // Tapping the date area reopens the input board and the confirm button.
        inputTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                String m_strat_day = "";
                // Pads the day to two digits, so 7 becomes "07" and 12 stays "12", the same format
                // onCreate reads back.
                if (startDay <= 9) {
                    m_strat_day = "0" + startDay;
                } else {
                    m_strat_day = String.valueOf(startDay);
                }
                // A reporting failure is only printed, so saving below still runs.
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("m_strat_day", m_strat_day);
                    EventReporter.report("StartDayEvent", jobj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The same from_activity value as in onCreate decides the flow; other values save
                // nothing and leave the screen open.
                if (fromActivity.equalsIgnoreCase("from_user_data_set_activity"))
                {
                    if (BaseApp.setupMode == 0) {
                        reportClickEvent("首页-设置底薪-考勤周期-开始使用按钮", new View[]{confirmButton});
                        CalendarDao.saveStartDay(m_strat_day);
                        finish();
                    } else {
                        CalendarDao.saveStartDay(m_strat_day);
                        // In non-zero setup mode, saving moves on to working-hour setup with the
                        // extra "from" set to 1.
                        Intent intentToWH = new Intent(SalaryDayFromToActivity.this, WorkingHourSetActivity.class);
                        intentToWH.putExtra("from", 1);
                        startActivity(intentToWH);
                        finish();
                    }
                } else if (fromActivity.equalsIgnoreCase("from_setup_activity")) {
                    CalendarDao.saveStartDay(m_strat_day);
                    finish();
                }
            }
        });

        // Both back controls simply close the screen without saving.
        backArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {

    }
}
