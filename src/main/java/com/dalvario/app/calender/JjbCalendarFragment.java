/*
 * Shows one page of a month calendar pager. The page index comes from the arguments, with 500 as
 * the current month and pageIndex-500 as the month offset passed to the salary data. initViews
 * sets the first day of the week for the account book and the date range. initEvents loads
 * holidays, rest days and calendar items on an io thread, posts each to calendarView, and stores
 * the final item through handleData. Taps either open KeyBoardActivity with request 9 or toggle
 * dates in batch mode, which CalMore and ToSelectMore events control. Result 9 reloads the items,
 * and result code 100 asks RedPackBiz for a popup, which showPopup displays.
 */
package com.dalvario.app.calender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.calender.model.ActMore;
import com.dalvario.app.calender.model.CalItem;
import com.dalvario.app.calender.model.CalItemData;
import com.dalvario.app.calender.model.CalMore;
import com.dalvario.app.calender.model.ToSelectMore;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keyboard.view.KeyBoardActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.utils.ImageLoadUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.OtpopupIinfo;
import com.dalvario.modules.xiaoshigong.widget.CustomCalendar.JjbCalendar;
import com.dalvario.modules.xiaoshigong.widget.CustomCalendar.MeterialCalendarWeek;
import com.dalvario.widget.dialog.RedPacketDialog;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JjbCalendarFragment extends CustomBaseFragment implements PopupInfoView {

    /**
     * Holds the month this page shows. It is recomputed on the UI thread before being given to
     * calendarView.
     */
    private Calendar calendar;
    private JjbCalendar calendarView;
    private MeterialCalendarWeek weekView;


    /**
     * Holds the page index, where 500 is the current month.
     */
    private int pageIndex;
    /**
     * Copied from BaseApp.account_book. Only 0 and 1 have their own branches; other values keep
     * the defaults.
     */
    private int accountBook;
    /**
     * Holds the tapped date strings in tap order. It is cleared on single taps, when batch mode
     * ends and after every return with request 9.
     */
    private ArrayList<String> selectedDays;
    private CalMore calMore = new CalMore();
    /**
     * The values set here are 1 when the batch selection is empty and 2 when it is not. After a
     * result returns, 0 follows a batch edit and 3 follows a single edit.
     */
    private ActMore actMore;
    /**
     * Stays null until the load pipeline delivers. onActivityResult skips the reload while it is
     * null.
     */
    private CalItemData calItemData;
    /**
     * May be null, in which case no date range is set on the calendar.
     */
    private CalendarData calendarData;

    @Override
    public CustomBaseBiz createBiz() {
        return newBiz();
    }

    /**
     * The fragment must be built here, because onCreate reads the "page" argument.
     */
    public static Fragment newInstance(int position) {
        JjbCalendarFragment fragment = new JjbCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("page", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getArguments().getInt("page");
        calendar = CalendarUtils.getCalendarAtOffset(pageIndex);
    }

    public RedPackBiz newBiz() {
        return new RedPackBiz(this);
    }

    @Override
    protected void initViews(View rootView) {
        calendarView = (JjbCalendar) rootView.findViewById(R.id.calendar_data);
        weekView = (MeterialCalendarWeek) rootView.findViewById(R.id.cm_week);
        // Stays 0 for account books other than 0 and 1.
        int weekFirst = 0;
        accountBook = BaseApp.account_book;
        if (accountBook == 0) {   //加计班
            weekFirst = PreferenceStore.getInstance().get("jjbweekfirst", 0);

        } else if (accountBook == 1) {    //综合工时
            weekFirst = PreferenceStore.getInstance().get("zhgsweekfirst", 0);
        }
        weekView.setWeekFirst(weekFirst);
        // For example, page 499 asks for offset -1, the previous month.
        calendarData = SalaryDataManager.getInstance().buildCalendarData(pageIndex-500);
        if(calendarData != null){
            calendarView.setDateRange(calendarData.dataFrom,calendarData.dataTo,weekFirst);
        }
    }

    @Override
    protected void initEvents() {
        selectedDays = new ArrayList<>();
        actMore = new ActMore();
        actMore.type = 1;
        // subscribeOn runs every step below on an io thread. Each view update therefore goes
        // through calendarView.post. observeOn delivers the final item on the main thread.
        Observable.create(new ObservableOnSubscribe<CalItemData>() {
            @Override
            public void subscribe(ObservableEmitter<CalItemData> emitter) throws Exception {
                CalItemData calItemData = new CalItemData();
                calItemData.m_start_day = calendarData.dataFrom;
                calItemData.date_from = calendarData.dataFrom;
                calItemData.date_to = calendarData.dataTo;
                // The calendar is recomputed and applied on the UI thread, apart from the io work.
                calendarView.post(new Runnable() {
                    @Override
                    public void run() {
                        calendar = CalendarUtils.getCalendarAtOffset(pageIndex);
                        calendarView.setCalendar(calendar);
                    }
                });
                emitter.onNext(calItemData);
            }
        }).flatMap(new Function<CalItemData, ObservableSource<CalItemData>>() {
            @Override
            public ObservableSource<CalItemData> apply(final CalItemData calItemData) throws Exception {

                    // Holiday remarks for the page's range are stored on the item and posted to
                    // the calendar.
                    final Map<String, String> holidays = calItemData.holidayByCalendar = SalaryDataManager.getInstance().getHolidayRemarks(calItemData.date_from, calItemData.date_to);
                    calendarView.post(new Runnable() {
                        @Override
                        public void run() {
                            calendarView.setHoliday(holidays);
                        }
                    });
                    return Observable.fromArray(calItemData);
            }
        }).flatMap(new Function<CalItemData, ObservableSource<CalItemData>>() {
            @Override
            public ObservableSource<CalItemData> apply(final CalItemData calItemData) throws Exception {
                // The rest-day map depends on accountBook, so the same range can differ between
                // account books.
                final Map<String, Boolean> workingDays = calItemData.workingDay = SalaryDataManager.getInstance().getRestDays(calItemData.date_from, calItemData.date_to, accountBook);
                calendarView.post(new Runnable() {
                    @Override
                    public void run() {
                        calendarView.setWeekDateList(workingDays);
                    }
                });
                return Observable.fromArray(calItemData);
            }
        }).flatMap(new Function<CalItemData, ObservableSource<CalItemData>>() {
            @Override
            public ObservableSource<CalItemData> apply(CalItemData calItemData) throws Exception {
                // The items are not posted here. They reach the view through onNext and handleData
                // on the main thread.
                calItemData.calItemMap = SalaryDataManager.getInstance().getCalItemsBetween(calItemData.date_from, calItemData.date_to);
                return Observable.fromArray(calItemData);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalItemData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CalItemData calItemData) {
                        handleData(calItemData);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // In account book 0, each weekday whose flag is 0 in the current WorkingDay gets its label
        // added. Account book 1 always uses the Saturday and Sunday labels.
        ArrayList<String> days = new ArrayList<>();
        if (accountBook == 0) {
            WorkingDay workingDay = SalaryDataManager.getInstance().getCurrentWorkingDay();
                if (workingDay != null) {
                    if (workingDay.mon == 0) {
                        days.add("周一");
                    }
                if (workingDay.tue == 0) {
                    days.add("周二");
                }
                if (workingDay.wed == 0) {
                    days.add("周三");
                }
                if (workingDay.thu == 0) {
                    days.add("周四");
                }
                if (workingDay.fri == 0) {
                    days.add("周五");
                }
                if (workingDay.sat == 0) {
                    days.add("周六");
                }
                if (workingDay.sun == 0) {
                    days.add("周日");
                }
            }
        } else if (accountBook == 1) {
            days.add("周六");
            days.add("周日");
        }
        weekView.setWeekDayes(days);
        calendarView.setDateClick(new JjbCalendar.DateClickListener() {
            // Kept per listener, so the throttle applies only to taps on this page.
            private long lastClickTime = 0;

            @Override
            public void onDateSelected(String date) {
                // In batch mode a tap toggles the date: a second tap on the same date removes it.
                // type becomes 2 while any date is selected and 1 when none is.
                if(calMore.isMore){
                    if(!selectedDays.contains(date)){
                        selectedDays.add(date);
                    }else{
                        selectedDays.remove(date);
                    }
                    if(selectedDays != null && selectedDays.size()>0){
                        actMore.type = 2;
                    }else{
                        actMore.type = 1;
                    }
                    EventBus.getDefault().post(actMore);
                }else{
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Only single taps are throttled. For example, taps 600 ms apart open one
                    // screen, and taps 1200 ms apart open two.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        selectedDays.clear();
                        selectedDays.add(date);
                        // Sends the one tapped date with isMultiSelect false. Request code 9 is
                        // matched in onActivityResult.
                        Intent intent = new Intent();
                        intent.setClass(context, KeyBoardActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("fromWhere", 1);
                        intent.putExtra("isMultiSelect", false);
                        intent.putExtra("txt_date", selectedDays.get(0));
                        intent.putStringArrayListExtra("selectDayStr", selectedDays);
                        intent.putExtra("IsFormDetail", true);
                        JjbCalendarFragment.this.startActivityForResult(intent, 9);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCalMore(CalMore calMore) {
        this.calMore = calMore;
        if(calMore.isMore){
            calendarView.setBatchMode(true);
        }else{
            calendarView.setBatchMode(false);
            selectedDays.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getToSelect(ToSelectMore select) {
        // pos is compared with the month offset, so only the matching page opens the editor. For
        // example, pos 0 matches page 500. The first selected date becomes txt_date.
        if (select.pos == pageIndex-500) {
            Intent intent = new Intent();
            intent.setClass(context, KeyBoardActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("fromWhere", 1);
            intent.putExtra("isMultiSelect", true);
            intent.putExtra("txt_date", selectedDays.get(0));
            intent.putStringArrayListExtra("selectDayStr", selectedDays);
            intent.putExtra("IsFormDetail", true);
            JjbCalendarFragment.this.startActivityForResult(intent, 9);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) {
            selectedDays.clear();
            // The items are reloaded from the data manager over the stored date range rather than
            // taken from the returned intent.
            if (calItemData != null) {
                Map<Integer, CalItem> mCalItems = SalaryDataManager.getInstance().getCalItemsBetween(calItemData.date_from, calItemData.date_to);
                calendarView.setData(mCalItems);
            }

            // After a batch edit, batch mode is switched off and type 0 is posted. After a single
            // edit, type 3 is posted.
            if (calMore.isMore) {
                calMore.isMore = false;
                calendarView.setBatchMode(false);
                selectedDays.clear();
                actMore.type = 0;
                EventBus.getDefault().post(actMore);
            } else {
                actMore.type = 3;
                EventBus.getDefault().post(actMore);
            }

            // The cast holds because createBiz returns a RedPackBiz.
            if(resultCode == 100){
                    ((RedPackBiz) mvpBiz).requestRedPack();

            }
        }
    }

    @Override
    public void showPopup(final OtpopupIinfo info) {
        // The dialog is shown only when the popup_image bitmap loads as non-null. popup_url is
        // passed on to it.
        ImageLoadUtils.init(context)
                .setUrl(info.popup_image)
                .getBitmapForUrl(new ImageLoadUtils.OnGetBitmapListener() {
                    @Override
                    public void onBitmap(Bitmap b) {
                        if(b!= null){
                            new RedPacketDialog(context,b,0,0,info.popup_url).show();
                        }
                    }
                });
    }


    /**
     * Stores the item so onActivityResult can reuse its date range.
     */
    private void handleData(CalItemData calItemData) {
        this.calItemData = calItemData;
        calendarView.setData(calItemData.calItemMap);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.jjb_calendar_view;
    }

}
