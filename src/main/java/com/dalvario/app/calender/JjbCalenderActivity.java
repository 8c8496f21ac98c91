/*
 * Hosts a month-by-month salary calendar on a ViewPager of 1000 fragment pages that opens at the
 * middle item 500. It keeps the title, attendance-period text and hour and salary totals in step
 * with the shown month. A page change updates dayOffset and centerPosition, then setActData loads
 * the period summary and CalendarData off the main thread and fills the header in its callback.
 * Batch mode is toggled by the batch button and coordinated over EventBus: the shared CalMore is
 * posted on entry and exit, and incoming ActMore events enable, disable or reset the confirm
 * button. It also drives first-run guides, a bonus icon, and share entries opened from a button or
 * from ScreenShotHelper's shot callback.
 */
package com.dalvario.app.calender;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.SalaryInDetailActivity;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.calender.model.ActMore;
import com.dalvario.app.calender.model.CalMore;
import com.dalvario.app.calender.model.ToSelectMore;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.entity.DataOfMonWeek;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.app.util.ScreenShotHelper;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.ImageLoadUtils;
import com.dalvario.common.utils.Md5Util;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.AlipayBonusBean;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.model.JjbInit;
import com.dalvario.modules.licai.Common.Widget.RiseNumberTextView;
import com.dalvario.modules.xiaoshigong.calendar.CalendarSaveListener;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.widget.CustomViewPager;
import com.dalvario.widget.DragImageView;
import com.dalvario.widget.highlight.HighLight;
import com.dalvario.widget.highlight.position.OffsetGuide;
import com.dalvario.widget.highlight.shape.DefaultStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the shared click listener for the back, batch, month-arrow, title-date and share
 * views, and dispatches on view id in onClick.
 */
public class JjbCalenderActivity extends CustomBaseActivity implements View.OnClickListener, CalendarSaveListener {
    private TextView batchView;
    private TextView detailView;
    private TextView typeView;
    private CustomViewPager contentPager;
    private RelativeLayout topTitleLayout;
    private Button okButton;
    private ImageView backButton;
    private DragImageView alipayBonusView;
    private ImageView alipayTipsView;
    private LinearLayout monthLayout;
    private LinearLayout toLeftLayout,toRightLayout;
    private ImageView toLeftImage;
    private TextView titleDateView;
    private TextView attendanceView;
    private RiseNumberTextView hoursView;
    private RiseNumberTextView salaryView;
    private LinearLayout shareLayout;
    private ImageView shareImage;
    private RelativeLayout shareRootLayout;
    private ImageView shareDotView;
    private ScreenShotHelper shareHelper;
    private Disposable shareDisposable;
    private AlipayBonusBean alipayBonus;
    private String selectedDate;
    private int centerPosition = 500;//记录当前viewpager的位置
    private int dayOffset = 0;//距离当月的月份偏移，用来查询月的考勤记录
    private Calendar calendar;
    /**
     * Written on the background thread in setActData and read in that call's success callback for
     * the Hour and Salary totals.
     */
    DataOfMonWeek monthWeekData;
    /**
     * Latest period data, replaced by each successful load in setActData or onPageSelected, and
     * read by initShareHint and showLastMonthTips.
     */
    private CalendarData calendarData;
    /**
     * Batch-mode flag object; the same instance is posted on EventBus when batch mode starts and
     * ends, so its isMore value tells receivers which mode is active.
     */
    private CalMore calMore;
    /**
     * Makes initShareHint run only after the first successful setActData, because it needs
     * calendarData.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_calendar_actovity;
    }

    @Override
    protected void initViews() {
        batchView = (TextView) findViewById(R.id.tv_batch);
        typeView = (TextView) findViewById(R.id.tv_type);
        contentPager = (CustomViewPager) findViewById(R.id.ca_jjb_content);
        topTitleLayout = (RelativeLayout) findViewById(R.id.RL_topTitle);
        okButton = (Button) findViewById(R.id.btn_ok);
        backButton = (ImageView) findViewById(R.id.btn_back);
        alipayBonusView = (DragImageView) findViewById(R.id.iv_alipay_bonus);
        alipayTipsView = (ImageView) findViewById(R.id.iv_alipay_tips);
        monthLayout = (LinearLayout) findViewById(R.id.ll_month);
        toLeftLayout = (LinearLayout) findViewById(R.id.ll_toleft);
        toLeftImage=(ImageView) findViewById(R.id.iv_toleft);
        toRightLayout = (LinearLayout) findViewById(R.id.ll_toright);
        titleDateView = (TextView) findViewById(R.id.tv_title_date);
        attendanceView = (TextView) findViewById(R.id.tv_kaoqin);
        salaryView = (RiseNumberTextView) findViewById(R.id.tv_jjb_calendar_salary);
        hoursView = (RiseNumberTextView) findViewById(R.id.tv_jjb_calendar_hours);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);
        shareImage = (ImageView) findViewById(R.id.ivShare);
        shareRootLayout = (RelativeLayout) findViewById(R.id.rlShare);
        detailView = (TextView) findViewById(R.id.rlDetail);
        shareDotView = (ImageView) findViewById(R.id.ivShareDot);

        // The guide needs both a first visit (NAVCALENDER still 0) and a new install; NAVCALENDER
        // is set to 1 before isNewInstall is checked, so an existing install never sees this guide
        // on a later visit either.
        isNewInstall = sp.get("is_new_install",false);
        if(PreferenceStore.getInstance().get("NAVCALENDER",0) == 0){
            PreferenceStore.getInstance().put("NAVCALENDER",1);
            if(isNewInstall) {
                showNavSalary(contentPager);
                // navShown then stops setActData from stacking the previous-month tip on top of
                // this guide in the same session.
                navShown = true;
            }
        }

        // With account_book 1 the type label is replaced with an "already worked" caption.
        if (BaseApp.account_book == 1) {
            typeView.setText("已工作 ");
        }
        refreshShareVisibility();
    }

    /**
     * 显示日历的新手引导
     * @param view 指向的view
     */
    public void showNavSalary(View view) {
        // Dims the screen with a translucent mask and anchors the nav_calender layout to the given
        // view with a 20-unit offset; autoRemove dismisses it on tap and the dismiss listener does
        // nothing.
        new HighLight(this)
                .autoRemove(true)
                .maskColor(Color.parseColor("#A0000000"))
                .addHighLight(view, R.layout.nav_calender, new OffsetGuide(20.0F), new DefaultStyle())
                .setOnDismissListener(new HighLight.HighLightDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .show();
    }

    /**
     * Runs after initViews: it sets the title for page 500, starts the first load with dayOffset
     * 0, creates the adapter and jumps to item 500, then wires listeners, the bonus icon and the
     * screenshot listener.
     */
    @Override
    protected void initEvents() {
        // centerPosition is still 500 here, matching the page the pager is about to show.
        calendar = CalendarUtils.getCalendarAtOffset(centerPosition);
        // formatTwoDigits pads the month and parseInt strips the padding again, so month 3 is
        // shown as 3, not 03.
        titleDateView.setText(calendar.get(Calendar.YEAR) + "年" + Integer.parseInt(CalendarUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1)) + "月");
        setActData();
        calMore = new CalMore();
        // Normal mode at start; the detail button handler and onClick both read this flag.
        calMore.isMore = false;

        contentPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager()));
        // Starting at the middle of 1000 pages leaves about 500 months of paging in each
        // direction.
        contentPager.setCurrentItem(500);
        contentPager.setScanScroll(true);
        contentPager.setOffscreenPageLimit(1);

        batchView.setOnClickListener(this);
        detailView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (calMore.isMore) {//批量模式下进入时长选择
                    ToSelectMore toHourSelect=new ToSelectMore();
                    toHourSelect.toHourSelect=true;
                    // pos carries the month offset, not the pager position.
                    toHourSelect.pos=dayOffset;
                    org.greenrobot.eventbus.EventBus.getDefault().post(toHourSelect);
                } else {//普通点击跳转到明细界面
                    SensorsTracker.trackClick("日历-明细", detailView);
                    dgq_mgr.insertOpLog("551", OpType.onClick);
                    Intent intent = new Intent();
                    intent.setClass(context, SalaryInDetailActivity.class);
                    // The detail screen receives both the month offset and the pager position of
                    // the shown month.
                    intent.putExtra("Date_TODAY", dayOffset);
                    intent.putExtra("POSNUM",centerPosition);
                    startActivity(intent);
                    // Clears the red-dot flag for the detail entry once it has been opened.
                    JjbCalenderActivity.this.jjb_sp.saveBoolean("isCalendarDetailRed", false);
                }
            }
        });
        backButton.setOnClickListener(this);
        //set 左右选择月份时间的点击事件
        toLeftLayout.setOnClickListener(this);
        toRightLayout.setOnClickListener(this);
        titleDateView.setOnClickListener(this);
        shareRootLayout.setOnClickListener(this);
        // Registers the same listener again through the base-class helper for these views.
        setOnClickListener(this, batchView, backButton, toLeftLayout, toRightLayout,titleDateView);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The new page index decides the shown month, and the title is rebuilt the same
                // way as in initEvents.
                calendar = CalendarUtils.getCalendarAtOffset(arg0);
                String month = CalendarUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1);
                selectedDate = calendar.get(Calendar.YEAR) + "-" + month;
                titleDateView.setText(calendar.get(Calendar.YEAR) + "年" + Integer.parseInt(CalendarUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1)) + "月");
                // dayOffset moves by the distance between the old and new positions: going from
                // 500 to 498 subtracts 2, and a later move from 498 to 503 adds 5, giving 3.
                if (centerPosition > arg0) {//若选择为前月份，偏移量减
                    dayOffset = dayOffset - (centerPosition - arg0);
                } else if (centerPosition < arg0) { //若选择为后月份，偏移量加
                    dayOffset = dayOffset + (arg0 - centerPosition);
                } else if (arg0 == centerPosition) { //若选择为当月
                    // Equal positions set the offset to 0 whatever its previous value was.
                    dayOffset = 0;
                }
                // setActData is called with the new dayOffset before centerPosition is updated;
                // its task reads dayOffset only when it runs.
                setActData();
                // Must come after the offset arithmetic above, which needs the previous position.
                centerPosition = arg0;
                // A second CalendarData load for the same offset that only refreshes the
                // attendance-period text, and it skips a null result.
                RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier<CalendarData>() {
                    @Override
                    public CalendarData execute() {
                        return SalaryDataManager.getInstance().buildCalendarData(dayOffset);
                    }
                }, new RxTaskUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object val) {
                        calendarData = (CalendarData) val;
                        if (calendarData != null) {
                            attendanceView.setText("考勤周期（" + calendarData.dataFromMonth + "月" + calendarData.dataFromDay + "日 - " + calendarData.dataToMonth + "月" + calendarData.dataToDay + "日）");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Bonus config comes from JjbInit; when there is none, both the icon and its tip are
        // hidden.
        alipayBonus = JjbInit.getAlipayBonus(1);
        if (alipayBonus != null) {
            try {
                JSONObject params = new JSONObject();
                params.put("type", alipayBonus.name);

                SensorsTracker.trackEvent("calendarIcon", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            alipayBonusView.setVisibility(View.VISIBLE);
            setImageView(alipayBonusView, alipayBonus.picture);
            // The tip animates once per install: after 3000 ms it is hidden and
            // is_show_alipay_tips is stored as false, so later visits skip it.
            if (sp.get("is_show_alipay_tips", true)) {
                alipayTipsView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_sign_scale);
                alipayTipsView.startAnimation(animation);
                alipayTipsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alipayTipsView.clearAnimation();
                        alipayTipsView.invalidate();
                        alipayTipsView.setVisibility(View.GONE);
                        sp.put("is_show_alipay_tips", false);
                    }
                }, 3000);
            }
        } else {
            alipayTipsView.setVisibility(View.GONE);
            alipayBonusView.setVisibility(View.GONE);
        }

        alipayBonusView.setOnClickBonusListener(new DragImageView.BonusClickListener() {
            @Override
            public void onBonusClick() {
                if (alipayBonus != null) {
                    // The bonus's action key and value decide where FrontCoverRouter sends the
                    // user.
                    FrontCoverRouter.dispatchByType(context, alipayBonus.action_key, alipayBonus.action_value, alipayBonus.user_name);

                    try {
                        JSONObject params = new JSONObject();
                        params.put("type", alipayBonus.name);

                        SensorsTracker.trackEvent("calendarIconClick", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The screenshot listener is started here and stopped in onDestroy.
        shareHelper = ScreenShotHelper.newInstance(context);
        shareHelper.setScreenShotListener(new ScreenShotHelper.ScreenShotListener() {
            @Override
            public void onShot(String str) {
                // The image placed in the share entry is a bitmap of the calendar pager, not the
                // screenshot path passed in as str.
                Bitmap bitmap = ImageUtils.viewToBitmap(contentPager);
                shareImage.setImageBitmap(bitmap);
                shareLayout.setVisibility(View.VISIBLE);
                SensorsTracker.trackClick("日历-截屏分享");
                // 5秒后隐藏截屏分享入口
                shareDisposable = RxTaskRunner.timer(5L, new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        shareLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        shareHelper.startListen();
        shareLayout.setOnClickListener(this);
    }

    /**
     * Read in initViews from the is_new_install preference.
     */
    private boolean isNewInstall;
    /**
     * Set when the first-run calendar guide was shown during this visit.
     */
    private boolean navShown;

    /**
     * 打开分享页时是否显示动画
     */
    private boolean shareAnimShow = false;

    /**
     * Decides whether the share entry shows a red dot and whether the share page should animate,
     * keyed per attendance period. shareKey is the MD5 of cal_share_click plus the period end date
     * dataTo, so a click recorded for one period does not hide the dot for the next. It needs
     * calendarData to be set, which is why it runs from the setActData callback.
     */
    private void initShareHint() {
        String shareDate = calendarData.dataTo;
        shareKey = Md5Util.encode("cal_share_click" + shareDate);
        int daysShare = (int) DateUtils.daysBetween(shareDate, DateUtils.todayDate());
        // When daysBetween returns 0 for the period end and today, the stored click flag is reset
        // unless cal_share_click_date matches this period's end.
        if (daysShare == 0) {
            boolean isShareClick = PreferenceStore.getInstance().get(shareKey, false);
            if (!shareDate.equals(PreferenceStore.getInstance().get("cal_share_click_date", ""))) {
                PreferenceStore.getInstance().put(shareKey, false);
                isShareClick = false;
            }
            if (!isShareClick)
                shareDotView.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the count is taken from the period start: up to 4 days and not yet clicked
            // turns on the share animation, and up to 3 also shows the dot, so day 4 animates
            // without a dot.
            String currentDate = calendarData.dataFrom;
            int days = (int) DateUtils.daysBetween(currentDate, DateUtils.todayDate());
            if (!PreferenceStore.getInstance().get(shareKey, false) && days <= 4) {
                shareAnimShow = true;
                if (days <= 3)
                    shareDotView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the screenshot listener and cancels a pending hide timer so neither fires after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.stopListen();
        }
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
    }

    @Override
    public void setImageView(ImageView view, String url) {
        try {
            ImageLoadUtils.init().setImageView(view).setUrl(url).loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points a one-time guide at the previous-month arrow when the loaded period started 0 to 4
     * days before today, as counted by daysBetween.
     */
    private void showLastMonthTips() {
        if (calendarData != null) {
            // Builds a yyyy-MM-dd string from the period start with month and day padded to two
            // digits, so month 3 and day 7 end in -03-07.
            String calendarFrom = calendarData.dataFromYear + "-" + String.format("%02d", calendarData.dataFromMonth) + "-" + String.format("%02d", calendarData.dataFromDay);
            int days = (int) DateUtils.daysBetween(calendarFrom, DateUtils.todayDate());
            boolean isFirstShow = PreferenceStore.getInstance().get("is_show_last_rili_tips", true);
            if (days >= 0 && days < 5 && isFirstShow) {
                // The flag is cleared before the guide is shown, so it appears at most once
                // however it is dismissed.
                PreferenceStore.getInstance().put("is_show_last_rili_tips", false);
                new HighLight(this)
                        .autoRemove(true)
                        .maskColor(Color.parseColor("#A0000000"))
                        .addHighLight(toLeftImage, R.layout.nav_calender_left, new OffsetGuide(20.0F), new DefaultStyle())
                        .setOnDismissListener(new HighLight.HighLightDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        })
                        .show();

            }
        }
    }

    /**
     * Loads the period summary and CalendarData for the current dayOffset on a background task,
     * then updates the attendance text and animated totals on success. It is called at start, on
     * each page change and for ActMore types 0 and 3. Failures are ignored and leave the previous
     * figures on screen.
     */
    public void setActData() {
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier<CalendarData>() {
            @Override
            public CalendarData execute() {
                // Assigned to the field inside the task so the success callback can read it
                // together with the returned CalendarData.
                monthWeekData = SalaryDataManager.getInstance().getPeriodSummary(dayOffset);
                return SalaryDataManager.getInstance().buildCalendarData(dayOffset);
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object val) {
                calendarData = (CalendarData) val;
                attendanceView.setText("考勤周期（" +
                        calendarData.dataFromMonth + "月" +
                        calendarData.dataFromDay + "日 - " +
                        calendarData.dataToMonth + "月" +
                        calendarData.dataToDay + "日）");

                // A zero total is written as plain text rather than animated with setFloatValue.
                if (monthWeekData.Hour == 0) {
                    hoursView.setText("0");
                } else {
                    // Non-zero values count up over 800 ms to the figure rounded to two decimals.
                    hoursView.setDuration(800);
                    hoursView.setFloatValue(NumberUtils.roundToTwoDecimals(NumberFormatUtil.roundToTwoDecimals(monthWeekData.Hour)));
                }

                if (monthWeekData.Salary  == 0) {
                    salaryView.setText("0");
                } else {
                    salaryView.setDuration(800);
                    // The salary is multiplied by 100 before NumberUtils.roundToTwoDecimals and
                    // divided by 100f afterwards.
                    salaryView.setFloatValue(NumberUtils.roundToTwoDecimals(monthWeekData.Salary * 100)/100f);
                }
                // Only new installs that did not get the first-run guide in this session can see
                // the previous-month tip.
                if (isNewInstall && !navShown)
                    showLastMonthTips();

                // The share hint is worked out once per activity, from the first period loaded.
                if (firstLoad) {
                    initShareHint();
                    firstLoad = false;
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }

    /**
     * Supplies 1000 pages, and each fragment is created from its raw pager position, the same
     * index that onPageSelected turns into a month.
     */
    public class CalendarPagerAdapter extends FragmentPagerAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return JjbCalendarFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Together with the start at 500, this count bounds how far the user can page from the
            // initial month.
            return 1000;
        }
    }

    /**
     * Dispatches by view id; SensorsDataAutoTrackHelper records each click before the switch.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                SensorsTracker.trackClick("日历-返回", backButton);
                finish();
                break;
            // Flips calMore.isMore. Entering batch mode changes the header for date selection,
            // stops paging and turns the detail button into a grey, disabled confirm button.
            // Leaving goes through exitBatchMode.
            case R.id.tv_batch: {
                // Creates the flag object if initEvents has not done so yet.
                if(calMore==null)calMore = new CalMore();
                calMore.isMore=!calMore.isMore;
                if(calMore.isMore) {
                    SensorsTracker.trackClick("日历-批量", batchView);
                    topTitleLayout.setLayoutAnimation(AnimationFactory.createSlideDownController());
                    okButton.setText("请选择批量记录的日期");
                    batchView.setText("取消");
                    okButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    monthLayout.setVisibility(View.GONE);
                    CAlterDialog dialog = new CAlterDialog(context);

                    //将点击明细换成点击确定
                    detailView.setEnabled(false);
                    detailView.setBackgroundColor(Color.parseColor("#E6E6E6"));
                    detailView.setTextColor(Color.parseColor("#FFFFFF"));
                    detailView.setText("确定");
                        shareRootLayout.setVisibility(View.GONE);
                    contentPager.setScanScroll(false);
                    // The dialog warns that weekday and weekend overtime have different
                    // multipliers and must be batch-recorded separately. calMore is posted and the
                    // centred toast is shown only when the dialog is dismissed.
                    dialog.createDialog(
                            "温馨提示!",
                            "因为加班倍数不同，请分别批量记录平时加班和周末加班",
                            "确定", "",
                            new CAlterDialog.ResultCallback() {
                                @Override
                                public void onAlterResult(int result) {
                                }
                            }
                    ).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(calMore);
                            Toast t = Toast.makeText(context, "请选择您需要批量操作的日期", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }
                    });
                }
                else {
                    exitBatchMode();
                }
                break;
            }
            // Turns the chosen year and month into a pager move relative to centerPosition, using
            // the shown calendar month as the reference.
            case R.id.tv_title_date: {
                if(BaseApp.account_book == 0)
                    SensorsTracker.trackClick("日历—选择月份",titleDateView);

                // Any earlier year in this callback jumps straight to item 500, while a same-year
                // or later month is reached by a relative offset.
                new ChooseDateDialog(context, calendar, new ChooseDateDialog.DateSelectListener() {
                    @Override
                    public void onYearMonthSelected(String year, String month) {
                        if(BaseApp.account_book == 0)
                            SensorsTracker.trackClick("日历-选择月份-回到今天",titleDateView);

                        if (TextUtil.isEmpty(year) || TextUtil.isEmpty(month)) return;

                        int mYear = Integer.parseInt(year);
                        int mMonth = Integer.parseInt(month);
                        int yearNow = calendar.get(Calendar.YEAR);
                        int monthNow = calendar.get(Calendar.MONTH) + 1;

                        int yearDiffer = yearNow - mYear;
                        if (yearDiffer > 0) {//选择年份小于当前年份
                            contentPager.setCurrentItem(500);
                        } else if (yearDiffer == 0) {
                            int monthDiffer = Math.abs(monthNow - mMonth);
                            if (monthNow > mMonth) {//选择月份小于当前月份
                                contentPager.setCurrentItem(centerPosition - monthDiffer);
                            } else {
                                contentPager.setCurrentItem(centerPosition + monthDiffer);
                            }
                        } else if (yearDiffer < 0) {//选择年份大于当前年份
                            // For a later year, the offset counts the rest of the shown year, the
                            // full years in between, and then the chosen month: shown month 5 and
                            // month 3 of the next year give 0*12 + 7 + 3 = 10 pages forward.
                            int posOffset = (Math.abs(yearDiffer) - 1) * 12 + (12 - monthNow) + mMonth;
                            contentPager.setCurrentItem(centerPosition + posOffset);
                        }

                    }

                    @Override
                    public void Confirm(String year, String month) {

                        if (TextUtil.isEmpty(year) || TextUtil.isEmpty(month)) return;
                        if(BaseApp.account_book == 0)
                            SensorsTracker.trackClick("日历-选择月份-确定",titleDateView);

                        int mYear = Integer.parseInt(year);
                        int mMonth = Integer.parseInt(month);
                        int yearNow = calendar.get(Calendar.YEAR);
                        int monthNow = calendar.get(Calendar.MONTH) + 1;

                        int yearDiffer = yearNow - mYear;
                        if (yearDiffer > 0) {//选择年份小于当前年份
                            // For an earlier year it works the same way backwards: shown month 5
                            // and month 8 of the previous year give (1-1)*12 + (12-8) + 5 = 9
                            // pages back.
                            int monthDiffer = (Math.abs(yearDiffer) - 1) * 12 + (12 - mMonth) + monthNow;
                            contentPager.setCurrentItem(centerPosition - monthDiffer);
                        } else if (yearDiffer == 0) {
                            int monthDiffer = Math.abs(monthNow - mMonth);
                            if (monthNow > mMonth) {//选择月份小于当前月份
                                contentPager.setCurrentItem(centerPosition - monthDiffer);
                            } else {
                                contentPager.setCurrentItem(centerPosition + monthDiffer);
                            }
                        } else if (yearDiffer < 0) {//选择年份大于当前年份
                            int posOffset = (Math.abs(yearDiffer) - 1) * 12 + (12 - monthNow) + mMonth;
                            contentPager.setCurrentItem(centerPosition + posOffset);
                        }
                    }
                }).show();
                break;
            }
            case R.id.ll_toright: {//月份加
                SensorsTracker.trackClick("日历-月份(下月)", toRightLayout);
                // The arrows move one page at a time, and onPageSelected then updates the offset
                // and reloads the data.
                contentPager.setCurrentItem(contentPager.getCurrentItem() + 1);
                break;
            }
            case R.id.ll_toleft: {//月份减
                SensorsTracker.trackClick("日历-月份(上月)", toLeftLayout);
                contentPager.setCurrentItem(contentPager.getCurrentItem() - 1);
                break;
            }
            case R.id.rlShare: {
                // Records this period's share as clicked under shareKey and hides the dot.
                startShare();
                SensorsTracker.trackClick("日历-点击分享日历");
                PreferenceStore.getInstance().put(shareKey, true);
                shareDotView.setVisibility(View.GONE);
                break;
            }
            // The floating screenshot entry opens the same share screen without changing the click
            // flag.
            case R.id.llShare: {
                SensorsTracker.trackClick("日历-点击截屏分享");
                startShare();
                break;
            }
        }
    }

    private String shareKey;

    /**
     * Opens the share screen for the current pager position; shareAnimShow is sent once and then
     * cleared, so later opens during this activity do not animate.
     */
    void startShare() {
        Intent intent = new Intent(context, CalendarShareActivity.class);
        intent.putExtra("cal_share_position", contentPager.getCurrentItem());
        intent.putExtra("cal_share_is_show_anim", shareAnimShow);
        startActivity(intent);
        shareAnimShow = false;
    }

    /**
     * Receives ActMore events on the main thread. Type 2 enables the detail button with a blue
     * background, and type 1 disables it and turns it grey; both keep paging off. Type 0 ends
     * batch mode and reloads the totals, type 3 reloads without leaving batch mode, and other
     * types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCalMore(ActMore myMore) {
        if (myMore.type == 2) {
            detailView.setEnabled(true);
            detailView.setBackgroundResource(R.drawable.color_046fdb_background_no_stroke);
            contentPager.setScanScroll(false);
        } else if (myMore.type == 1) {
            detailView.setEnabled(false);
            detailView.setBackgroundColor(Color.parseColor("#E6E6E6"));
            contentPager.setScanScroll(false);
        } else if (myMore.type == 0) {
            // isMore is cleared before exitBatchMode so the calMore it posts reports normal mode.
            calMore.isMore = false;
            exitBatchMode();
            setActData();
        } else if (myMore.type == 3) {//仅更新数据，不返回初始状态
            setActData();
        }
    }

    /**
     * Restores the normal header, turns paging back on, posts calMore and turns the detail button
     * back into the blue-text detail entry. Callers clear isMore first, so the posted object
     * reports normal mode.
     */
    void exitBatchMode() {
        contentPager.setScanScroll(true);
        topTitleLayout.setLayoutAnimation(AnimationFactory.createSlideDownController());
        batchView.setText("批量" );
        okButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        monthLayout.setVisibility(View.VISIBLE);
        org.greenrobot.eventbus.EventBus.getDefault().post(calMore);
        detailView.setEnabled(true);
        // Shows the share entry again only where refreshShareVisibility allows it.
        refreshShareVisibility();
        detailView.setBackgroundResource(R.drawable.btn_white_background_no_stroke);
        detailView.setTextColor(Color.parseColor("#046fdb"));
        detailView.setText("点我看明细");
    }

    /**
     * Makes the share entry visible only for account_book 0 and never hides it, so other account
     * books keep the visibility set by the layout or by batch mode.
     */
    void refreshShareVisibility() {
        if (BaseApp.account_book == 0) {
            shareRootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSave() {

    }
}
