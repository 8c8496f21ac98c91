/*
 * Lists hourly-work entries one range at a time, sorted by date. The start comes from intent
 * extras: "date" is required, and "FirstDayToMonth"/"LastDayToMonth" are used only when both are
 * present; otherwise the calendar-month bounds of that date are used. loadData relabels the header
 * from currentCalendar and builds list rows off the main thread with getDatas, putting a new
 * adapter in place on success. The previous and next buttons move currentCalendar by one month and
 * always load full calendar-month bounds, even when the first load used an attendance period.
 */
package com.dalvario.modules.xiaoshigong.calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.calender.CalendarUtils;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.xiaoshigong.calendar.adapter.MingxiAdapter;
import com.dalvario.modules.xiaoshigong.calendar.model.MingxiEntity;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.util.RxTaskUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 小时工-明细
 */
public class MingxiActivity extends CustomBaseActivity implements View.OnClickListener {

    private View vBack; //返回
    private LinearLayout llToleft; //上个月
    private LinearLayout llToright; //下个月
    private TextView tv_current_date;
    private ListView lvMingxi;
    private TextView tvEmpty;
    private Calendar currentCalendar;
    private String currentMonth;
    private MingxiAdapter adapter;
    private String firstDay; // 第一天
    private String lastDay; // 最后一天
    private String date;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mingxi;
    }

    @Override
    public void initViews() {
        // 返回
        vBack = getViewByID(R.id.v_back);
        llToleft = (LinearLayout) getViewByID(R.id.ll_toleft);
        llToright = (LinearLayout) getViewByID(R.id.ll_toright);
        tv_current_date = (TextView) getViewByID(R.id.tv_current_date);
        tvEmpty = (TextView) getViewByID(R.id.tv_empty);
        lvMingxi = (ListView) getViewByID(R.id.lv_mingxi);
    }

    @Override
    public void initEvents() {

        currentCalendar = Calendar.getInstance(); // 当前日历
        vBack.setOnClickListener(this);
        llToleft.setOnClickListener(this);
        llToright.setOnClickListener(this);
        // The empty view shows while no adapter is set or the list is empty, which covers a
        // missing "date".
        lvMingxi.setEmptyView(tvEmpty);
        Bundle bundle = getIntent().getExtras();
        firstDay = bundle.getString("FirstDayToMonth");
        lastDay = bundle.getString("LastDayToMonth");
        date = bundle.getString("date");

        // Without a date nothing is loaded, and the header keeps its layout text.
        if (!TextUtil.isEmpty(date))
        {
            tv_current_date.setText(date);

            // 当前日期改为传入的月份
            currentCalendar.setTime(DateUtils.parseYearMonth(date));

            // If either bound is missing, both are replaced, so the range is always the whole
            // calendar month of the date.
            if (TextUtil.isEmpty(firstDay) || TextUtil.isEmpty(lastDay)) {
                firstDay = DateUtils.formatMonthBoundary(currentCalendar, false);
                lastDay = DateUtils.formatMonthBoundary(currentCalendar, true);
            }
            loadData(firstDay, lastDay);
        }
    }

    /**
     * 加载数据
     */
    private void loadData(final String firstDay, final String lastDay) {
        // Rebuilt from currentCalendar each time, so it replaces the label passed in the intent.
        currentMonth = currentCalendar.get(Calendar.YEAR) + "年" + CalendarUtils.formatTwoDigits(currentCalendar.get(Calendar.MONTH) + 1) + "月";
        tv_current_date.setText(currentMonth);

        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                // getDatas queries the store, so it runs off the main thread.
                return getDatas(firstDay, lastDay);
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object data) {

                List<MingxiEntity> list = (List<MingxiEntity>) data;
                if (list != null) {
                    // Each load replaces the adapter instead of updating the old one.
                    adapter = new MingxiAdapter(list, R.layout.mingxi_list_item);
                    lvMingxi.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });



    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.v_back: // 返回
                finish();
                break;
            case R.id.ll_toleft: // 上个月
            {
                // Paging uses calendar-month bounds, not the attendance period sent by the
                // calendar screen.
                currentCalendar = CalendarUtils
                        .previousMonth(currentCalendar); // 上一个月
                loadData(DateUtils.formatMonthBoundary(currentCalendar, false), DateUtils.formatMonthBoundary(currentCalendar, true));
                break;
            }
            case R.id.ll_toright: // 下个月
            {
                currentCalendar = CalendarUtils.nextMonth(currentCalendar); // 下一个月
                loadData(DateUtils.formatMonthBoundary(currentCalendar, false), DateUtils.formatMonthBoundary(currentCalendar, true));
                break;
            }
        }
    }

    /**
     * 根据起始日期和结束日期查询数据,得到数据集合
     */
    public List<MingxiEntity> getDatas(String begin, String end) {
        // 准备数据源
        List<MingxiEntity> datas = new ArrayList<>();
        List<OtEntity> otEntities = XsgDataStore.getOtEntities(begin, end);
        for(OtEntity otEntity : otEntities){
            // Rows whose backup value is -1 are skipped, as in the calendar screen's totals.
            if(otEntity.getBackup()!=-1) {
                float hours = WorkRecordManager.getInstance().minutesToHours(otEntity.getWork_minutes());
                String date = otEntity.getDate();
                float hourly_wage = otEntity.getHourly_wage();
                String remark = otEntity.getRemark();
                // Whole hours, then the leftover minutes; 1.5 hours gives 90 % 60 = 30, so the
                // text is "1小时30分钟".
                String mills = String.valueOf((int) hours + "小时" + (int) ((hours * 60) % 60) + "分钟");
                String week = DateUtils.weekdayOf(date);
                String hourlyWage = String.valueOf(hourly_wage);
                // Earnings for the row, rounded to two decimals; 1.5 hours at 20.0 gives "30.0".
                String price = String.valueOf(NumberFormatUtil.roundToTwoDecimals(hours * hourly_wage));
                MingxiEntity mingxiEntity = new MingxiEntity(date, week, hourlyWage, price, remark, mills);
                datas.add(mingxiEntity);
            }
        }

        // 按日期排序
        Collections.sort(datas, new Comparator<MingxiEntity>() {
            @Override
            public int compare(MingxiEntity first, MingxiEntity second) {
                String secondDate = second.getDate();
                String firstDate = first.getDate();

                return DateUtils.compareDates(firstDate, secondDate);
            }
        });
        // 返回数据源
        return datas;
    }
}
