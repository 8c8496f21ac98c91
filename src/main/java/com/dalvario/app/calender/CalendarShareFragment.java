/*
 * Builds one month's calendar card for the share pager and turns it into a bitmap on request. The
 * position argument fixes the month: initViews derives the Calendar and the date range from it,
 * passing position minus 500 to SalaryDataManager as the offset. initEvents loads holidays, rest
 * days and per-day items on an IO thread, posting each result to the calendar view, and also fills
 * the weekday header. loadData fills the month title and a pay and overtime summary through two
 * chained background tasks, which onPause disposes. getShareBitmap captures llBg for the activity.
 */
package com.dalvario.app.calender;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.calender.model.ActMore;
import com.dalvario.app.calender.model.CalItemData;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.entity.DataOfMonWeek;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.device.util.DisplayInfo;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.OtpopupIinfo;
import com.dalvario.modules.xiaoshigong.widget.CustomCalendar.JjbShareCalendar;
import com.dalvario.modules.xiaoshigong.widget.CustomCalendar.MeterialCalendarWeek;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class CalendarShareFragment extends CustomBaseFragment implements PopupInfoView {

    private JjbShareCalendar calendarView;
    private MeterialCalendarWeek weekView;
    private TextView tvContent;
    private TextView tvDateMonth;
    private ActMore actMore;
    private ArrayList<String> weekDays;
    private int accountBook;
    private CalendarData calendarData;
    /**
     * Handles for the two loadData tasks; weekDataTask is only created once the first task has
     * reached its UI step.
     */
    private Disposable monthValueTask, weekDataTask;
    private Calendar calendar;
    /**
     * Pager position read from the arguments; 500 maps to offset 0 in the data lookups.
     */
    private int positionArg;
    private LinearLayout llBg;

    @Override
    public CustomBaseBiz createBiz() {
        // The base class receives a RedPackBiz created with this fragment; showPopup below ignores
        // any popup info it is given.
        return createRedPackBiz();
    }

    public RedPackBiz createRedPackBiz() {
        return new RedPackBiz(this);
    }

    /**
     * The position is the only argument and initViews reads it back, so a fragment the system
     * recreates from its arguments shows the same month.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new CalendarShareFragment();
        Bundle args = new Bundle();
        args.putInt("", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.calendar_share_fragment_view;
    }

    @Override
    public void showPopup(OtpopupIinfo otpopup) {

    }

    @Override
    protected void initViews(View view) {
        positionArg = getArguments().getInt("");
        // Built here so loadData can use it for the month title; initEvents rebuilds it on the UI
        // thread before handing it to the calendar view.
        calendar = CalendarUtils.getCalendarAtOffset(positionArg);

        calendarView = (JjbShareCalendar) view.findViewById(R.id.calendar_data);
        weekView = (MeterialCalendarWeek) view.findViewById(R.id.cm_week);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvDateMonth = (TextView) view.findViewById(R.id.tvDateMonth);
        llBg = (LinearLayout) view.findViewById(R.id.llBg);

        accountBook = BaseApp.account_book;
        int weekFirstDay = 0;
        // The week start is read per account book; any other account book value keeps 0.
        if (accountBook == 0) {
            weekFirstDay = PreferenceStore.getInstance().get("", 0);
        } else if (accountBook == 1) {
            weekFirstDay = PreferenceStore.getInstance().get("", 0);
        }
        weekView.setWeekFirst(weekFirstDay);

        // May be null, in which case the date range is not set on the view.
        calendarData = SalaryDataManager.getInstance().buildCalendarData(positionArg - 500);

        if(calendarData != null) {
            calendarView.setDateRange(calendarData.dataFrom, calendarData.dataTo, weekFirstDay);
        }
    }

    @Override
    protected void initEvents() {

        weekDays = new ArrayList<String>();

        actMore = new ActMore();
        actMore.type = 1;

        // subscribeOn makes the whole chain run on an IO thread, so every view change inside it is
        // posted to calendarView to run on the UI thread. Each stage takes the single CalItemData,
        // fills in one more part and re-emits it with fromArray. The chain therefore carries one
        // item: dates first, then holidays, rest days and per-day items.
        Observable.create(new ObservableOnSubscribe<CalItemData>() {
            @Override
            public void subscribe(ObservableEmitter<CalItemData> emitter) throws Exception {
                CalItemData calItemData = new CalItemData();
                calItemData.m_start_day = calendarData.dataFrom;
                calItemData.date_from = calendarData.dataFrom;
                calItemData.date_to = calendarData.dataTo;

                // Posted rather than applied directly because this code runs off the UI thread.
                // The holiday and rest-day posts queue behind it, so the view has its calendar
                // first.
                calendarView.post(new Runnable() {
                    @Override
                    public void run() {
                        calendar = CalendarUtils.getCalendarAtOffset(positionArg);
                        calendarView.setCalendar(calendar);
                        calendarView.setMarginLeft(28);
                    }
                });

                emitter.onNext(calItemData);
            }
        }).flatMap(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return loadHolidays((CalItemData) o);
            }

            public ObservableSource<CalItemData> loadHolidays(CalItemData calItemData) throws Exception {
                // Holidays for the card's date range are stored on the item and also posted to the
                // view.
                Map holidaysByMonth = SalaryDataManager.getInstance().getHolidayRemarks(calItemData.date_from, calItemData.date_to);
                calItemData.holidayByCalendar = holidaysByMonth;
                calendarView.post(new Runnable() {
                    @Override
                    public void run() {
                        calendarView.setHoliday(holidaysByMonth);
                    }
                });
                return Observable.fromArray(calItemData);
            }
        }).flatMap(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return loadWorkingDays((CalItemData) o);
            }

            public ObservableSource<CalItemData> loadWorkingDays(CalItemData calItemData) throws Exception {
                // Rest days depend on the account book as well as on the date range.
                Map workingDay = SalaryDataManager.getInstance().getRestDays(calItemData.date_from, calItemData.date_to, accountBook);
                calItemData.workingDay = workingDay;

                calendarView.post(new Runnable() {
                    @Override
                    public void run() {
                        calendarView.setWeekDateList(workingDay);
                    }
                });

                return Observable.fromArray(calItemData);
            }
        }).flatMap(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return loadCalItems((CalItemData) o);
            }

            public ObservableSource<CalItemData> loadCalItems(CalItemData calItemData) throws Exception {
                // Only this stage's result reaches the main thread through observeOn, where
                // renderCalItems hands it to the calendar view.
                calItemData.calItemMap = SalaryDataManager.getInstance().getCalItemsBetween(calItemData.date_from, calItemData.date_to);

                return Observable.fromArray(calItemData);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        renderCalItems((CalItemData) value);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void renderCalItems(CalItemData calItemData) {
                        calendarView.setData(calItemData.calItemMap);
                    }
                });

        // For account book 0, one entry is added for each day whose flag in the current WorkingDay
        // is 0, in Monday to Sunday order, and the list stays empty when there is no WorkingDay.
        // Account book 1 gets two fixed entries; any other value gets an empty list.
        ArrayList<String> weekDayList = new ArrayList<>();
        if (accountBook == 0) {
            WorkingDay workingDay = SalaryDataManager.getInstance().getCurrentWorkingDay();
            if (workingDay != null) {
                if (workingDay.mon == 0) {
                    weekDayList.add("");
                }
                if (workingDay.tue == 0) {
                    weekDayList.add("");
                }
                if (workingDay.wed == 0) {
                    weekDayList.add("");
                }
                if (workingDay.thu == 0) {
                    weekDayList.add("");
                }
                if (workingDay.fri == 0) {
                    weekDayList.add("");
                }
                if (workingDay.sat == 0) {
                    weekDayList.add("");
                }
                if (workingDay.sun == 0) {
                    weekDayList.add("");
                }
            }
        } else if (accountBook == 1) {
            weekDayList.add("");
            weekDayList.add("");
        }
        weekView.setWeekDayes(weekDayList);

        loadData();

        // On long screens the card is centred in its FrameLayout parent.
        if (DisplayInfo.isLongScreen(context)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llBg.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            llBg.setLayoutParams(layoutParams);
        }
    }

    private void loadData() {

        try {
            // Calendar.MONTH is zero-based, hence the +1. Formatting to two digits and parsing
            // back drops the leading zero, e.g. index 2 gives 3, then "03", then 3. An exception
            // thrown while setting up the tasks is only printed.
            tvDateMonth.setText(calendar.get(Calendar.YEAR) + "年" + Integer.parseInt(CalendarUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1)) + "月");
            monthValueTask = RxTaskRunner.execute(new AsyncTaskCallback(calendarData) {
                @Override
                public Object doInIOThread(Object input) {
                    return loadMonthValue((CalendarData) input);
                }

                @Override
                public void doInUIThread(Object result) {
                    showMonthValue((Float) result);
                }

                public Float loadMonthValue(CalendarData data) {
                    // The pay for the period is looked up with the first seven characters of
                    // dataFrom as the period key, together with the full start and end dates.
                    return SalaryDataManager.getInstance()
                            .calculateTakeHomePay(data.dataFrom.substring(0, 7), data.dataFrom, data.dataTo);
                }

                public void showMonthValue(Float aFloat) {
                    Float value = aFloat;
                    // Started only from the first task's UI step, so the overtime lookup runs
                    // after the pay is known and the text is set once, with both values.
                    weekDataTask = RxTaskRunner.execute(new AsyncTaskCallback(calendarData) {
                        @Override
                        public Object doInIOThread(Object input) {
                            return loadWeekData((CalendarData) input);
                        }

                        @Override
                        public void doInUIThread(Object result) {
                            showWeekText((DataOfMonWeek) result);
                        }

                        public DataOfMonWeek loadWeekData(CalendarData data) {
                            // The summary is looked up with the same position offset as the
                            // calendar data; the input passed to this method is not used.
                            return SalaryDataManager.getInstance().getPeriodSummary(positionArg - 500);
                        }

                        public void showWeekText(DataOfMonWeek dow) {
                            String s = "本月工资：" + NumberFormatUtil.roundToTwoDecimals(value) + "元，加班" + NumberFormatUtil.roundToTwoDecimals(dow.Hour) + "小时";
                            SpannableString ss = new SpannableString(s);
                            // Index 5 is the length of the fixed prefix, so the first bold span
                            // runs from the pay number up to the currency character. The second
                            // span starts two characters after the overtime label and ends at the
                            // hours unit. Example: with a pay text of "12.5", the currency
                            // character sits at index 9, and characters 5 to 8 are bold.
                            ss.setSpan(new StyleSpan(Typeface.BOLD), 5, s.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new StyleSpan(Typeface.BOLD), s.indexOf("加班") + 2, s.indexOf("小时"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvContent.setText(ss);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes whichever loadData task handles exist and are still active as the fragment
        // leaves the screen; there is no second handle if the first task has not reached its UI
        // step.
        if (monthValueTask != null && !monthValueTask.isDisposed()) {
            monthValueTask.dispose();
        }
        if (weekDataTask != null && !weekDataTask.isDisposed()) {
            weekDataTask.dispose();
        }
    }

    //获取分享用的bitmap
    public Bitmap getShareBitmap() {
        // Rendered from llBg, the card container, so the shared image is the card as currently
        // drawn.
        return ImageUtils.viewToBitmap(llBg);
    }
}
