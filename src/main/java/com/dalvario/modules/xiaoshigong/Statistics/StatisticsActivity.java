/*
 * Shows statistics for one date cycle at a time: a date range, the total salary, days and hours, a
 * list of OtEntity rows, and an arc that fills in proportion to salary against 5000. The arrow
 * buttons move monthOffset by one cycle, reload data through XsgDataStore and restart the
 * animation. Regaining window focus also restarts the animation after a short delay. The animation
 * runs on a java.util.Timer whose ProgressTask posts each step to the UI thread and shares the
 * stopped flag and moneyText with the activity.
 */
package com.dalvario.modules.xiaoshigong.Statistics;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.calender.CalendarUtils;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.entity.RewriteListView;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.licai.Common.Widget.RiseNumberTextView;
import com.dalvario.modules.xiaoshigong.Statistics.model.XsgTotalData;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.widget.dataSummaryArcProgress.ArcProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StatisticsActivity extends CustomBaseActivity {
    private LinearLayout toLeftButton;
    private LinearLayout toRightButton;
    private ArcProgress progressView;
    private TextView dateText;
    private List<OtEntity> otEntities = new ArrayList<OtEntity>();
    private RewriteListView otListView;
    private OtEntityAdapter adapter;
    /**
     * Only one timer is kept, and restartProgress cancels and drops the previous one before it
     * schedules a new one in its nonzero branch.
     */
    private Timer timer;
    /**
     * Set by restartProgress and read by ProgressTask on the UI thread; when true, each pending
     * tick zeroes the arc and the money text.
     */
    private boolean stopped;
    private TextView emptyView;
    /**
     * Salary from the most recently loaded summary; it keeps its old value when a summary comes
     * back null.
     */
    private float salary;
    /**
     * Arc target in whole percent, from 0 to 100, set by computeProgress.
     */
    private int progressValue;
    /**
     * Animation length in milliseconds; computeInterval overwrites it with 600 or 800 before it is
     * handed to moneyText.
     */
    private int duration = 1000;
    private ImageView backButton;
    private RiseNumberTextView moneyText;
    private TextView daysText, hoursText;
    private Calendar calendar;
    /**
     * Cycle offset from the current one, passed to XsgDataStore.getCalendarData; each arrow press
     * moves it by one.
     */
    private int monthOffset = 0;
    private CalendarData calendarData;

    @Override
    protected int getLayoutID() {
        return R.layout.xsg_my_ot_sum;
    }

    @Override
    protected void initViews() {
        otListView = (RewriteListView) getViewByID(R.id.lv_ot_sum);
        progressView = (ArcProgress) findViewById(R.id.mProgress);
        moneyText = (RiseNumberTextView) findViewById(R.id.tv_tt_money);
        daysText = (TextView) findViewById(R.id.tv_tt_days);
        hoursText = (TextView) findViewById(R.id.tv_tt_hours);
        toLeftButton = (LinearLayout) getViewByID(R.id.ll_toleft);
        toRightButton = (LinearLayout) getViewByID(R.id.ll_toright);
        dateText = (TextView) getViewByID(R.id.tv_current_date);
        backButton = (ImageView) getViewByID(R.id.btn_ot_sum_back);
        emptyView = (TextView) getViewByID(R.id.tv_empty);
    }

    @Override
    protected void initEvents() {
        // Loads cycle offset 0 at startup, which fills salary for the first focus-driven
        // animation.
        calendar = Calendar.getInstance();
        refreshDate();
        toLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                calendar = CalendarUtils.previousMonth(calendar);
                // The order matters: the offset changes first, refreshDate then loads that cycle's
                // salary, and restartProgress animates the new value.
                monthOffset--;
                refreshDate();
                restartProgress();
            }
        });
        toRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                calendar = CalendarUtils.nextMonth(calendar);
                monthOffset++;
                refreshDate();
                restartProgress();
            }
        });
        otListView.setEmptyView(emptyView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
    }

    /**
     * Created on the activity's thread, so handleMessage runs there; the message code is ignored,
     * and every message restarts the animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            restartProgress();
        }
    };

    private void computeProgress() {
        // Percent of 5000: a salary of 1234 gives about 24.68, which the int cast truncates to 24.
        float percent = NumberUtils.roundToTwoDecimals(salary / 5000 * 100);
        progressValue = (int) percent;
        // A zero percent keeps the arc empty and values above 100 are capped; a nonzero percent
        // that truncates to 0 is raised to 1, so a salary of 20 (0.4 percent) still shows a
        // one-step arc.
        if (percent == 0) {
            progressValue = 0;
        } else if (progressValue > 100) {
            progressValue = 100;
        } else if (progressValue == 0) {
            progressValue = 1;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animation replays each time the window gains focus, posted 300 ms later through
        // handler.
        if (hasFocus) {
            Message msg = handler.obtainMessage(2);
            handler.sendMessageDelayed(msg, 300);
        }
    }

    private void refreshDate() {
        calendarData = XsgDataStore.getCalendarData(monthOffset);
        // With no cycle data, the date text, totals and list keep their previous content.
        if (calendarData == null) return;

        // Fields are zero-padded, so a range from month 3 day 5 to month 4 day 4 reads
        // 03.05-04.04.
        String fromMonth = String.format("%02d", calendarData.dataFromMonth);
        String fromDay = String.format("%02d", calendarData.dataFromDay);
        String toMonth = String.format("%02d", calendarData.dataToMonth);
        String toDay = String.format("%02d", calendarData.dataToDay);
        dateText.setText(fromMonth + "." + fromDay + "-" + toMonth
                + "." + toDay);
        loadTotals();
    }

    private void loadTotals() {
        XsgTotalData data = XsgDataStore.getTotalData(calendarData.dataFrom, calendarData.dataTo);
        // A null summary leaves the money, days and hours texts unchanged, but the list below is
        // still reloaded.
        if (data != null) {
            this.salary = data.Salary;
            moneyText.setText(this.salary + "");
            daysText.setText(Html.fromHtml("已工作 <font><strong>" + data.Days + "</strong></font> 天"));
            hoursText.setText(Html.fromHtml("已工作 <font><strong>" + data.Hour + "</strong></font> 小时"));
        }
        otEntities = XsgDataStore.getOtEntities(calendarData.dataFrom, calendarData.dataTo);

        // A new adapter is built on every reload instead of updating the old one's list.
        adapter = new OtEntityAdapter(otEntities,R.layout.static_item);
        otListView.setAdapter(adapter);
    }

    private long computeInterval(int step) {
        NumberFormat nFormat = new DecimalFormat("00");
        // Steps below 50 spread over 600 ms and larger ones over 800 ms, so integer division gives
        // 600/30 = 20 ms per step for a 30 percent arc and 800/80 = 10 ms for 80 percent; callers
        // must pass a nonzero step.
        if (step < 50) {
            duration = 600;
        } else {
            duration = 800;
        }

        long inter = duration / step;

        // Formatting with the 00 pattern and parsing back gives the same number, e.g. 8 becomes 08
        // and then 8 again.
        inter = Long.parseLong(nFormat.format(inter));
        return inter;
    }

    private void restartProgress() {
        computeProgress();
        // computeInterval divides by progressValue, so it is only called in this nonzero branch.
        if (progressValue != 0) {
            long interval = computeInterval(progressValue);
            // An earlier run is stopped, and the arc and money animation are reset, before a new
            // timer starts.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
                progressView.setProgress(0);
                moneyText.getFloatAnim().cancel();
            }
            moneyText.setEndFlag(false);
            stopped = false;
            timer = new Timer();
            ProgressTask pt = new ProgressTask(progressView, progressValue,
                    timer);
            // The first step fires at once, and then one fires every interval milliseconds.
            timer.schedule(pt, 0, interval);
            moneyText.setDuration(duration);
            // moneyText receives the same duration that computeInterval worked out for the arc.
            moneyText.setFloatValue(salary);
        } else {
            // No timer is cancelled here; instead, stopped tells any task still ticking to keep
            // the display at zero.
            stopped = true;
            moneyText.setEndFlag(true);
            moneyText.setText("0");
            progressView.setProgress(0);
        }
    }

    /**
     * Advances the arc by one percent per tick toward target, running each step on the UI thread
     * through runOnUiThread and reading the activity's stopped flag and moneyText.
     */
    class ProgressTask extends TimerTask {
        private int target;
        private int progress = 0;
        private ArcProgress progressView;
        private Timer timer;

        ProgressTask(ArcProgress progress, int target, Timer timer) {
            this.progress = 0;
            this.progressView = progress;
            this.target = target;
            this.timer = timer;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Reaching target cancels the timer passed in, so no further ticks are
                    // scheduled.
                    if (progress == target) {
                        timer.cancel();
                    }
                    progress++;
                    progressView.setProgress(progress);
                    if (stopped) {
                        moneyText.setEndFlag(true);
                        progressView.setProgress(0);
                        moneyText.setText("0");
                    }
                }
            });
        }
    }

}
