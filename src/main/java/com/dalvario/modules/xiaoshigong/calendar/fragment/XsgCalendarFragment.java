/*
 * Renders one month page of a calendar, filling its day cells with overtime entries loaded for
 * that page's stored date range. newInstance puts the page in the arguments and the listener in a
 * static field, and onCreate turns the page into a Calendar. initEvents looks up the range, starts
 * the load and wires day clicks, each of which opens HourSelectActivity for that date. Any
 * returning activity result triggers a reload and the shared save callback.
 */
package com.dalvario.modules.xiaoshigong.calendar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.calender.CalendarUtils;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.xiaoshigong.calendar.CalendarSaveListener;
import com.dalvario.modules.xiaoshigong.calendar.activity.HourSelectActivity;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.modules.xiaoshigong.widget.CustomCalendar.MeterialCalendarWeek;
import com.dalvario.modules.xiaoshigong.widget.CustomCalendar.MeterialCalendarXsgData;
import com.dalvario.util.RxTaskUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XsgCalendarFragment extends CustomBaseFragment {
    private long lastClickTime; //记录上次点击日历的时间

    private int page;

    private CalendarData calendarRange;  //对应总日历数据区间

    private MeterialCalendarXsgData calendarData;
    private MeterialCalendarWeek weekView;

    private Calendar calendar;
    /**
     * Static, so every instance shares the listener from the latest newInstance call.
     */
    private static CalendarSaveListener saveListener;

    private String startDate;
    private String endDate;
    /**
     * Maps day of month to its entry; the same map is cleared and refilled on each load rather
     * than replaced.
     */
    private Map<Integer, OtEntity> entries = new HashMap<>();

    public static Fragment newInstance(int page, CalendarSaveListener listener) {
        XsgCalendarFragment fragment = new XsgCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        saveListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("page");
        calendar = CalendarUtils.getCalendarAtOffset(page);

    }

    @Override
    protected void initViews(View view) {
        calendarData = (MeterialCalendarXsgData) view.findViewById(R.id.calendar_data);
        weekView = (MeterialCalendarWeek) view.findViewById(R.id.cxm_week);
        int weekFirst = PreferenceStore.getInstance().get("xsgweekfirst", 0);
        weekView.setWeekFirst(weekFirst);
        ArrayList<String> mList = new ArrayList<>();
        mList.add("周六");
        mList.add("周日");
        weekView.setWeekDayes(mList);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.xsg_calendar_view;
    }

    @Override
    protected void initEvents() {
        calendarData.setCalendar(calendar);
        // The range is looked up at page minus 500, e.g. page 503 asks for 3. When the store has
        // none, no start day is set and nothing is loaded, either here or after later results.
        calendarRange = XsgDataStore.getCalendarData(page - 500);
        if (calendarRange != null) {
            calendarData.setM_start_day(calendarRange.dataFrom);
            loadData();
        }
        calendarData.setDateClick(new MeterialCalendarXsgData.OnDateClickListener() {
            @Override
            public void onDateClick(String content) {
                // 再判断一下dateClick是否执行，如果1000ms内重复触发，则只执行一次。
                long nowSystemTime = System.currentTimeMillis();
                // A click counts only if more than 1000 ms have passed since the last counted one.
                // Ignored clicks don't move lastClickTime, so with clicks at 0, 400 and 1100 ms
                // only the first and third go through.
                if ((nowSystemTime - lastClickTime) > 1000) {
                    // A current day of 0 leads to no navigation but still starts a new 1000 ms
                    // window.
                    if (calendarData.getCurrentDay() != 0) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), HourSelectActivity.class);
                        // The IsFormDetail extra is added only when no hourly wage exists yet.
                        if (XsgDataStore.getHourWageCount() == 0) {
                            intent.putExtra("IsFormDetail", true);
                        }
                        intent.putExtra("date", content);
                        startActivityForResult(intent, 256);
                    }
                    lastClickTime = nowSystemTime;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (calendarRange != null) {
            loadData();
        }
        if (saveListener != null) {
            saveListener.onSave();
        }
    }

    private void loadData() {
        // These are copied into fields before the async task so that the supplier reads this
        // page's range.
        this.startDate = calendarRange.dataFrom;
        this.endDate = calendarRange.dataTo;
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                return loadEntities();
            }

            public List<OtEntity> loadEntities() {
                return XsgDataStore.getOtEntities(startDate, endDate);
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List list = (List) result;
                // Clearing first drops the previous load's entries; a later entity with the same
                // day key replaces an earlier one.
                entries.clear();
                for (OtEntity entity : (List<OtEntity>) list) {
                    entries.put(getDateKey(entity), entity);
                }
                calendarData.setData(entries);
            }

            @Override
            public void onFailure(String msg) {
                showShortToast("操作失败");
            }
        });
    }

    /**
     * Parses the day-of-month string formatted from the entity's date, e.g. "15" gives key 15. If
     * formatting or parsing throws, key 100 is used, which lies past any day of a month, so all
     * such entities share one key and the last one wins.
     */
    private int getDateKey(OtEntity entity) {
        try {
            return Integer.parseInt(DateUtils.formatDayOfMonth(entity.getDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 100;
    }
}
