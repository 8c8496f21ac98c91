/*
 * Shows an hourly-work month calendar as a pager of 1000 fragment pages, starting at page 500,
 * above a label for the attendance period and animated totals of earnings and hours. Each page
 * change updates currentCalendar, currentDate and monthOffset and then calls refreshData.
 * refreshData reads the period for monthOffset from XsgDataStore, fills the period label, and sums
 * that period's OtEntity rows off the main thread. A generation counter drops results from
 * refreshes that have since been replaced. Every page fragment gets this activity as its
 * CalendarSaveListener, so a save on a page reloads the totals, and clicks handle month stepping,
 * the detail screen, a year-month picker and a bonus icon.
 */
package com.dalvario.modules.xiaoshigong.calendar;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.calender.CalendarUtils;
import com.dalvario.app.calender.ChooseDateDialog;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.jjbHome.model.AlipayBonusBean;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.widget.pager.transformer.CalendarPageTransformer;
import com.dalvario.model.JjbInit;
import com.dalvario.modules.licai.Common.Widget.RiseNumberTextView;
import com.dalvario.modules.xiaoshigong.calendar.fragment.XsgCalendarFragment;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomViewPager;
import com.dalvario.app.calender.ViewPagerScroller;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小时工日历
 */
public class Calendar_xsg_Activity extends CustomBaseActivity implements View.OnClickListener,CalendarSaveListener {

    private CustomViewPager viewPager;
    private TextView tvCurrentDate;
    /**
     * 考勤周期
     */
    private TextView tv_kaoqin;
    private TextView tv_mingxi;
    private RiseNumberTextView tv_shouru;
    private RiseNumberTextView tv_hour;
    private LinearLayout llToLeft;
    private LinearLayout llToRight;
    private ImageView ivBonus, ivBonusOpen;
    private AlipayBonusBean bonus;
    private String bonus_date;

    /**
     * Month shown on the current page; it is replaced on every page selection, and the date picker
     * measures its page jumps from it.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * Starts at 500 to match setCurrentItem(500) in initEvents, so the page difference can be
     * tracked from the first selection onward.
     */
    private int currentPageIndex = 500;
    private String firstDay;
    private String lastDay;
    private String currentDate;
    private View vBack;
    private CalendarData calendarData;

    /**
     * Net months moved away from the starting page, passed to XsgDataStore.getCalendarData;
     * swiping from page 500 to 498 makes it -2.
     */
    private int monthOffset;

    /**
     * Incremented on every refresh so that results of earlier refreshes can be ignored.
     */
    private int refreshGeneration;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_calendar_xsg_;
    }

    @Override
    protected void initViews() {

        tvCurrentDate = (TextView) findViewById(R.id.tv_current_date);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
        tv_shouru = (RiseNumberTextView) findViewById(R.id.tv_shouru);
        tv_hour = (RiseNumberTextView) findViewById(R.id.tv_hour);
        llToLeft = (LinearLayout) findViewById(R.id.ll_toleft);
        llToRight = (LinearLayout) findViewById(R.id.ll_toright);
        ivBonus = (ImageView) findViewById(R.id.iv_alipay_bonus);
        ivBonusOpen = (ImageView) findViewById(R.id.iv_alipay_bonus_open);
        vBack = findViewById(R.id.v_back);
        tv_kaoqin = (TextView) findViewById(R.id.tv_kaoqin);
    }

    @Override
    protected void initEvents() {

        // This local shadows the field of the same name; the field is set only when formatting
        // gives a non-empty label.
        String currentDate = DateUtils.formatYearMonthChinese(new Date());
        if (!TextUtil.isEmpty(currentDate)) {
            tvCurrentDate.setText(currentDate);
            this.currentDate = currentDate;
        }
        // Runs before the pager exists, with monthOffset still 0, so the first totals are for the
        // current period.
        refreshData();

        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager(),this));
        // Page 500 is the middle of the adapter's 1000 pages, leaving room to move about 500
        // months either way.
        viewPager.setCurrentItem(500);
        viewPager.setScanScroll(true);
        new ViewPagerScroller(this).attachToPager(viewPager);
        viewPager.setPageTransformer(true, new CalendarPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // The Handler is created on the main thread, so the update runs there, after the
                // selection callback has returned.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Calendar calendar = CalendarUtils
                                .getCalendarAtOffset(position);
                        // Builds the same year-month label format as initEvents; Calendar.MONTH is
                        // zero-based, so January becomes "01月".
                        String date = calendar.get(Calendar.YEAR) + "年"
                                + CalendarUtils.formatTwoDigits(calendar
                                .get(Calendar.MONTH) + 1)
                                + "月";
                        currentCalendar = calendar;
                        Calendar_xsg_Activity.this.currentDate = date;

                        // Adds the signed page distance, so moving from 500 to 503 adds 3 and then
                        // moving back to 501 subtracts 2. If the position equals the stored index,
                        // the offset is reset to 0.
                        if (currentPageIndex > position) {
                            monthOffset -= currentPageIndex - position;
                        } else if (currentPageIndex < position) {
                            monthOffset += position - currentPageIndex;
                        } else if (position == currentPageIndex) {
                            monthOffset = 0;
                        }
                        currentPageIndex = position;

                        tvCurrentDate.setText(date);
                        // This must come after monthOffset is updated, because refreshData reads
                        // monthOffset to pick the period.
                        refreshData();
                    }
                });

            }
        });
        tv_mingxi.setOnClickListener(this);
        llToLeft.setOnClickListener(this);
        llToRight.setOnClickListener(this);
        vBack.setOnClickListener(this);
        ivBonus.setOnClickListener(this);
        ivBonusOpen.setOnClickListener(this);
        tvCurrentDate.setOnClickListener(this);


        // The stored "bonus_date" is written when the closed icon is clicked, so the opened icon
        // stays shown for the rest of that day.
        bonus_date = DateUtils.formatIsoDate(new Date());
        if (bonus_date.equals(sp.get("bonus_date", ""))) {
            ivBonusOpen.setVisibility(View.VISIBLE);
            ivBonus.setVisibility(View.GONE);
        } else {
            ivBonusOpen.setVisibility(View.GONE);
            ivBonus.setVisibility(View.VISIBLE);
        }

        // When no bonus is returned, both icons are hidden whatever the stored date says.
        // Otherwise both icons show the bonus picture and an impression event is sent.
        bonus = JjbInit.getAlipayBonus(1);
        if (bonus != null) {
            setImageView(ivBonus, bonus.picture);
            setImageView(ivBonusOpen, bonus.picture);
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", bonus.name);
                SensorsTracker.trackEvent("calendarIcon", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ivBonus.setVisibility(View.GONE);
            ivBonusOpen.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {

        // The counter is bumped before the null check, so even a refresh that finds no period
        // makes pending results from earlier refreshes stale, and the totals then keep their
        // previous values.
        final int generation = ++refreshGeneration;
        // This also feeds the detail button, which sends the period bounds only while this is
        // non-null.
        calendarData = XsgDataStore.getCalendarData(monthOffset);
        if (calendarData == null) {
            return;
        }
        // Captured so that a later refresh replacing the field cannot change the range this
        // background query uses.
        final CalendarData requestData = calendarData;

        //考勤周期
        tv_kaoqin.setText("考勤周期（" + calendarData.dataFromMonth + "月" + calendarData.dataFromDay + "日 - "
                + calendarData.dataToMonth + "月" + calendarData.dataToDay + "日）");

        //本月小时数
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                // Runs off the main thread; it reads the period captured when this refresh began.
                return XsgDataStore.getOtEntities(requestData.dataFrom, requestData.dataTo);
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Drops the result if another refresh began after this one, so a quick swipe
                // cannot show an older month's totals.
                if (generation != refreshGeneration) {
                    return;
                }

                // Rows whose backup value is -1 are left out. Both sums are rounded to two
                // decimals after each row; for example, a wage of 20 with 1.5 hours adds 30.0 to
                // money.
                List<OtEntity> otEntities = (List<OtEntity>) data;
                float money = 0.0f;
                float hour = 0.0f;
                for(OtEntity otEntity : otEntities){
                    if(otEntity.getBackup()!=-1){
                        float hourlyWage = otEntity.getHourly_wage();
                        float hours = WorkRecordManager.getInstance().minutesToHours(otEntity.getWork_minutes());
                        money =NumberFormatUtil.roundToTwoDecimals(money+hourlyWage * hours);
                        hour =NumberFormatUtil.roundToTwoDecimals(hour+hours);
                    }
                }

                //本月收入
                tv_shouru.setDuration(800);
                // Both totals are animated with the same duration of 800.
                tv_shouru.setFloatValue(money);
                //本月总时长
                tv_hour.setDuration(800);
                tv_hour.setFloatValue(hour);

            }

            // Failures are ignored, so the totals keep whatever they last showed.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.tv_mingxi: // 明细
                Intent intent = new Intent(this, MingxiActivity.class);
                // When no period is loaded, only "date" is sent, and MingxiActivity then loads
                // the calendar month of that date.
                if (calendarData != null) {
                    // These fields are written only here, from the period loaded by the latest
                    // refresh.
                    firstDay = calendarData.dataFrom;
                    lastDay = calendarData.dataTo;
                    intent.putExtra("FirstDayToMonth", firstDay);
                    intent.putExtra("LastDayToMonth", lastDay);
                }
                // "date" is always sent; it is the year-month label of the page currently shown.
                intent.putExtra("date", currentDate);
                startActivity(intent);
                break;
            case R.id.ll_toleft: // 上一月
                // This only changes the page; the page-change listener then updates the month
                // state and refreshes.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.ll_toright: // 下一月
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;

            case R.id.v_back:
                finish();
                break;

            case R.id.iv_alipay_bonus:
                SensorsTracker.trackClick("支付宝红包入口-日历", ivBonus);
                // Remembers today's date so that reopening the screen today shows the opened icon
                // (see the check in initEvents).
                sp.put("bonus_date", DateUtils.formatIsoDate(new Date()));
                if (bonus != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("type", bonus.name);
                        SensorsTracker.trackEvent("calendarIconClick", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    FrontCoverRouter.dispatchByType(context, bonus.action_key, bonus.action_value, bonus.user_name);
                }
                ivBonus.setVisibility(View.GONE);
                ivBonusOpen.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_alipay_bonus_open:
                // Switches back to the closed icon but leaves the stored date unchanged, so the
                // opened icon shows again on the next visit today.
                SensorsTracker.trackClick("支付宝红包入口-日历", ivBonus);
                ivBonus.setVisibility(View.VISIBLE);
                ivBonusOpen.setVisibility(View.GONE);
                break;
            case R.id.tv_current_date:

                // The dialog starts at the month now shown; both callbacks turn the picked year
                // and month into an absolute page index.
                ChooseDateDialog chooseDateDialog = new ChooseDateDialog(context, currentCalendar, new ChooseDateDialog.DateSelectListener() {

                    @Override
                    public void onYearMonthSelected(String year, String month) {
                        if (TextUtil.isEmpty(year) || TextUtil.isEmpty(month)) {
                            return;
                        }
                        // 得到年份和月份
                        int selectedYear = Integer.parseInt(year);
                        int selectedMonth = Integer.parseInt(month);

                        //得到当前的年份和月份
                        int yearIndex = currentCalendar.get(Calendar.YEAR);
                        int monthIndex = currentCalendar.get(Calendar.MONTH) + 1;

                        // With current month 3 of year Y and a pick of month 11 of Y-1, yearDiff
                        // is 1 and the jump is 3 + (12 - 11) + 0 = 4 pages to the left. With
                        // current month 11 of Y and a pick of month 2 of Y+1, the jump is (12 -
                        // 11) + 2 + 0 = 3 pages to the right.
                        int yearDiff = yearIndex - selectedYear;
                        if (yearDiff > 0) {
                            //在currentIndex的左侧
                            viewPager.setCurrentItem(currentPageIndex - (monthIndex + (12 - selectedMonth) + (yearDiff - 1) * 12), false);

                        } else if (yearDiff == 0) {

                            // In the same year the jump is the plain month difference; when the
                            // months are equal, the index stays where it is.
                            int monthOffset = Math.abs(monthIndex - selectedMonth);
                            if (monthIndex > selectedMonth) {

                                //currentIndex的左侧
                                viewPager.setCurrentItem(currentPageIndex - monthOffset, false);

                            } else {

                                //在currentIndex的右侧
                                viewPager.setCurrentItem(currentPageIndex + monthOffset, false);
                            }
                        } else if (yearDiff < 0) {

                            //在currentIndex的右侧
                            viewPager.setCurrentItem(currentPageIndex + ((12 - monthIndex) + selectedMonth + (Math.abs(yearDiff) - 1) * 12), false);
                        }

                    }

                    @Override
                    public void Confirm(String year, String month) {
                        // Repeats the jump from onYearMonthSelected, but measures it from
                        // currentCalendar as it stands at confirm time.
                        if (TextUtil.isEmpty(year) || TextUtil.isEmpty(month)) {
                            return;
                        }
                        // 得到年份和月份
                        int selectedYear = Integer.parseInt(year);
                        int selectedMonth = Integer.parseInt(month);

                        //得到当前的年份和月份
                        int yearIndex = currentCalendar.get(Calendar.YEAR);
                        int monthIndex = currentCalendar.get(Calendar.MONTH) + 1;

                        int yearDiff = yearIndex - selectedYear;
                        if (yearDiff > 0) {
                            //在currentIndex的左侧
                            viewPager.setCurrentItem(currentPageIndex - (monthIndex + (12 - selectedMonth) + (yearDiff - 1) * 12), false);

                        } else if (yearDiff == 0) {

                            int monthOffset = Math.abs(monthIndex - selectedMonth);
                            if (monthIndex > selectedMonth) {

                                //currentIndex的左侧
                                viewPager.setCurrentItem(currentPageIndex - monthOffset, false);

                            } else {

                                //在currentIndex的右侧
                                viewPager.setCurrentItem(currentPageIndex + monthOffset, false);
                            }
                        } else if (yearDiff < 0) {

                            //在currentIndex的右侧
                            viewPager.setCurrentItem(currentPageIndex + ((12 - monthIndex) + selectedMonth + (Math.abs(yearDiff) - 1) * 12), false);
                        }
                    }


                });
                chooseDateDialog.show();
                break;
        }
    }



    @Override
    public void onSave() {
        // Reloads the period and totals for the month currently shown.
        refreshData();
    }

    /**
     * 日历滑动adapter
     */
    public class CalendarPagerAdapter extends FragmentPagerAdapter {

        /**
         * The listener is handed to every page fragment created by this adapter.
         */
        private CalendarSaveListener saveListener;

        public CalendarPagerAdapter(FragmentManager fm, CalendarSaveListener listener) {
            super(fm);
            this.saveListener = listener;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each position asked for, and it gets the position and the
            // save listener.
            return XsgCalendarFragment.newInstance(position, saveListener);
        }

        @Override
        public int getCount() {
            // A fixed count of 1000 pages bounds how far the calendar can be paged from its
            // starting page 500.
            return 1000;
        }
    }
}
