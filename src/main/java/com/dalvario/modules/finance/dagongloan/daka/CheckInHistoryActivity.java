/*
 * Shows one order's check-in history as a month calendar with a list for the selected day. Each
 * month change the calendar reports loads that month through CheckInHistoryBiz. The result marks
 * days as normal or abnormal and sets the entry date. Tapping a day loads its records only when
 * the day falls between that entry date and today. Answers come back through the
 * CheckInHistoryView methods.
 */
package com.dalvario.modules.finance.dagongloan.daka;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.finance.dagongloan.daka.adapter.CheckInHistoryAdapter;
import com.dalvario.modules.finance.dagongloan.daka.biz.CheckInHistoryBiz;
import com.dalvario.modules.finance.dagongloan.daka.calendarview.DGDCalendarView;
import com.dalvario.modules.finance.dagongloan.daka.model.CheckInHistoryBean;
import com.dalvario.modules.finance.dagongloan.daka.model.OneDayCheckInHistoryBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckInHistoryActivity extends CustomBaseActivity<CheckInHistoryBiz> implements View.OnClickListener, CheckInHistoryView {
    private DGDCalendarView calendarView;
    private TextView currentDateText;
    private ImageView previousButton;
    private ImageView nextButton;
    private RelativeLayout messageLayout;
    private ListView listView;
    private TextView noDataText;

    /**
     * Taken from the "orderId" extra; it is 0 when the extra is missing.
     */
    private int orderId;
    /**
     * Today's year and 1-based month, fixed when the screen opens. They decide which icon the next
     * arrow shows.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Entry date packed as year*10000 + month*100 + day. It stays 0 until a long enough
     * in_factory_time arrives, so until then any day up to today can be opened.
     */
    private int factoryDate;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_check_in_history;
    }

    @Override
    protected void initViews() {
        calendarView = (DGDCalendarView) getViewByID(R.id.calendarView);
        currentDateText = (TextView) getViewByID(R.id.tv_current_date);
        previousButton = (ImageView) getViewByID(R.id.calendar_previous);
        nextButton = (ImageView) getViewByID(R.id.calendar_next);
        messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
        listView = (ListView) getViewByID(R.id.list_view);
        noDataText = (TextView) getViewByID(R.id.tv_no_data);
    }

    @Override
    protected void initEvents() {
        setActTitle("打卡历史");
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month that onMonthChanged's
        // month is compared with.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        messageLayout.setVisibility(View.INVISIBLE);
        orderId = getIntent().getIntExtra("orderId", 0);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        calendarView.setSelectListener(new DGDCalendarView.DateSelectListener() {
            @Override
            public void onMonthChanged(int year, int month) {
                //滑动日历视图
                listView.setVisibility(View.GONE);
                noDataText.setVisibility(View.GONE);
                currentDateText.setText(String.format("%s年%s月", year, month));
                // The list is hidden first, so an earlier day's records do not stay under a new
                // month. The month is sent without zero padding: March becomes "-3-01".
                mvpBiz.loadCheckInHistory(orderId, year + "-" + month + "-01");
                // Only months before the current one get the clickable icon. Just the icon
                // changes, and the arrow still calls nextMonth.
                if (year > currentYear) {
                    judgeNextMonth(false);
                } else if (year == currentYear && month >= currentMonth) {
                    judgeNextMonth(false);
                } else {
                    judgeNextMonth(true);
                }
            }

            @Override
            public void onDaySelected(int year, int month, int day, int position) {
                //点击日历视图
                int dayTime = year * 10000 + month * 100 + day;
                // Days before the entry date or after today hide the list instead of loading.
                // Today comes from DateUtils.formatCompactDate parsed as an int.
                if (dayTime >= factoryDate &&
                        dayTime <= Integer.parseInt(DateUtils.formatCompactDate(new Date()))) {
                    mvpBiz.loadOneDayCheckInHistory(orderId, year + "-" + month + "-" + day);
                } else {
                    listView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public CheckInHistoryBiz createBiz() {
        return new CheckInHistoryBiz(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.calendar_previous:
                //上个月份
                calendarView.previousMonth();
                break;
            case R.id.calendar_next:
                //下个月份
                calendarView.nextMonth();
                break;
            default:
                break;
        }
    }

    /**
     * true shows the clickable icon and false the greyed one; the button itself is never disabled.
     */
    public void judgeNextMonth(boolean isNext) {
        if (isNext) {
            nextButton.setImageResource(R.drawable.ic_click_right);
        } else {
            nextButton.setImageResource(R.drawable.ic_no_click_right);
        }
    }

    @Override
    public void setCheckInHistory(CheckInHistoryBean checkInHistory) {
        if (checkInHistory == null) {
            return;
        }
        String dateString = checkInHistory.in_factory_time;
        // Parsed only when longer than 10 characters, reading year at 0-4, month at 5-7 and day at
        // 8-10. A value shaped yyyy-MM-dd HH:mm:ss qualifies. A bare 10-character yyyy-MM-dd
        // leaves factoryDate as it was.
        if (!TextUtil.isEmpty(dateString) && dateString.length() > 10) {
            factoryDate = Integer.parseInt(dateString.substring(0, 4)) * 10000 +
                    Integer.parseInt(dateString.substring(5, 7)) * 100 +
                    Integer.parseInt(dateString.substring(8, 10));
            calendarView.setDefaultDate(factoryDate);
        }

        Map<String, String> signResult = checkInHistory.sign_result;
        HashMap<String, Boolean> records = new HashMap<>();
        // sign_result may be absent for a month with no results; then no day is marked.
        Set<Map.Entry<String, String>> entrySet = signResult != null
                ? signResult.entrySet() : new HashMap<String, String>().entrySet();
        // Only NORMAL (true) and ABNORMAL (false) days go into records; any other value leaves the
        // day unmarked.
        for (Map.Entry<String, String> entry : entrySet) {
            if ("NORMAL".equals(entry.getValue())) {
                records.put(entry.getKey(), true);
            }
            if ("ABNORMAL".equals(entry.getValue())) {
                records.put(entry.getKey(), false);
            }
        }
        calendarView.setSignRecords(records);
    }

    @Override
    public void monthError(String error) {
        showShortToast(error);
    }

    @Override
    public void setOneDayCheckInHistory(List<OneDayCheckInHistoryBean> list) {
        // A null or empty list shows the no-data text. Otherwise each call replaces the list's
        // adapter with a fresh one.
        if (list == null || list.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        noDataText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        CheckInHistoryAdapter adapter = new CheckInHistoryAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void dayError(String error) {
        showShortToast(error);
    }

}
