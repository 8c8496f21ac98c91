/*
 * Drives a home screen that serves three record books chosen by BaseApp.account_book. Books 0 and
 * 1 share a daily overtime and leave panel built by refreshTodayView or refreshYesterdayView,
 * while book 2 uses an hourly panel that refreshXsgView fills from three background queries.
 * initViews binds the widgets, and initEvents sets up stores, dialogs, receivers, sounds and
 * listeners and asks the presenter for its first loads. onResume picks the panel for the current
 * book, and onActivityResult matches the request codes of the screens launched here and refreshes
 * the same panels. The JjbHomePresenter built in newBiz calls back through the JjbHomeView methods
 * to drive promotional icons, labels, popups and update prompts. One-time tips and once-a-day
 * popups are gated by flags and date strings in sp, jjb_sp and PreferenceStore, and Rx tasks added
 * under countdownKey or gifDownKey are cancelled in onDestroy.
 */
package com.dalvario.dgq.jjbHome.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.DataSummaryShiftValuesActivity;
import com.dalvario.app.R;
import com.dalvario.app.SalaryWorkTypeSelectActivity;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.calender.JjbCalenderActivity;
import com.dalvario.app.dataSummaryActivity;
import com.dalvario.app.dbmanager.GetBackup_Data;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.entity.CheckAppRev;
import com.dalvario.app.entity.DataOfMonWeek;
import com.dalvario.app.entity.TriggerNotice;
import com.dalvario.app.offlinepkg.FileHelper;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.keyboard.view.KeyBoardActivity;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.setting.view.SetupActivity;
import com.dalvario.app.test.HandlerUtil;
import com.dalvario.app.userDataSetActivity;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.AppConstants;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.util.MessageBadgeUtil;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.bean.LoginResult;
import com.dalvario.common.utils.ImageLoadUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.animation.AnimationUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.dbmanager.UserBaseInfos;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.jjbHome.model.ActivityBubble;
import com.dalvario.dgq.jjbHome.model.DgdLabel;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.dalvario.dgq.jjbHome.model.DrawerModel;
import com.dalvario.dgq.jjbHome.presenter.JjbHomePresenter;
import com.dalvario.dgq.jjbHome.view.share.OvertimeShareDialog;
import com.dalvario.dgq.message.view.DgqMessageActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.ImageLoader;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.model.HbLeft;
import com.dalvario.model.HbLeftUserConfig;
import com.dalvario.model.MoneyCenter;
import com.dalvario.model.OtpopupIinfo;
import com.dalvario.model.PopupCommon;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.modules.finance.dagongloan.update.DgdUpdateActivity;
import com.dalvario.modules.licai.Common.Widget.RiseNumberTextView;
import com.dalvario.modules.xiaoshigong.SetSalary.SetHourWageActivity;
import com.dalvario.modules.xiaoshigong.Statistics.StatisticsActivity;
import com.dalvario.modules.xiaoshigong.Statistics.model.XsgTotalData;
import com.dalvario.modules.xiaoshigong.calendar.Calendar_xsg_Activity;
import com.dalvario.modules.xiaoshigong.calendar.activity.HourSelectActivity;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.util.ApkDownloader;
import com.dalvario.util.CacheUtil;
import com.dalvario.util.DebugUtil;
import com.dalvario.util.ImageDisplayUtil;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.rxutil2.task.RxEventBus;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.CountdownCallback;
import com.dalvario.widget.BackupNoticeDialog;
import com.dalvario.widget.BonusNoticeDialog;
import com.dalvario.widget.BottomConfirmDialog;
import com.dalvario.widget.CurrencyDialog;
import com.dalvario.widget.DownloadDialog;
import com.dalvario.widget.EvaluateAppDialog;
import com.dalvario.widget.NotificationDialog;
import com.dalvario.widget.PopupDialog;
import com.dalvario.widget.UpdateDialog;
import com.dalvario.widget.YearBillView;
import com.dalvario.widget.anim.AnimationAdapter;
import com.dalvario.widget.dialog.RedPacketDialog;
import com.nostra13.universalimageloader.utils.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 首页~~记加班
 */
public class JjbFragment extends CustomBaseFragment implements View.OnClickListener, JjbHomeView {
    /** 抽屉红点对应的待同步条数 */
    private int drawerBackupCount;
    /** 小时工备注 */
    private TextView xsgRemarkText;
    /** 设置按钮new */
    private RelativeLayout settingNewLayout;
    /** 设置按钮new */
    private ImageView settingNewIcon;
    /**
     * Handler that the drawer tap sends message 100 to; onClick sends nothing while this is null,
     * so the drawer opens only once a handler has been assigned.
     */
    private Handler drawerHandler;
    /** 班次 */
    private TextView shiftText;
    /** 加班信息布局 */
    private LinearLayout overtimeInfoLayout;
    /** 加班信息时间日期 */
    private TextView overtimeLabelText;
    /** 加班倍数 */
    private TextView overtimeMultipleText;
    /** 加班信息备注 */
    private TextView overtimeRemarkText;
    /** 加班工资 */
    private TextView overtimeSalaryText;
    /** 加班小时 */
    private TextView overtimeHourText;
    /** 加班记录按钮 */
    private Button recordButton;
    /** 请假布局 */
    private LinearLayout holidayInfoLayout;
    /** 请假时间 */
    private TextView leaveLabelText;
    /** 请假类型 */
    private TextView holidayTypeText;
    /** 请假备注 */
    private TextView holidayRemarkText;
    /** 请假工资 */
    private TextView holidaySalaryText;
    /** 请假时长 */
    private TextView holidayHourText;
    /** 布局区域详情 */
    private LinearLayout detailArea;
    /** 详情图片 */
    private ImageView detailIcon;
    /** 详情文本 */
    private TextView detailText;
    /** 布局区域统计 */
    private LinearLayout statisticArea;
    /** 统计图片 */
    private ImageView statisticIcon;
    /** 统计文本 */
    private TextView statisticText;
    /**
     * Set by handleDownloadResult from the DownLoadModel, then read when request 1009 comes back
     * with RESULT_OK, so showUpdateDialog can start the download dialog for that URL.
     */
    private String downloadApkUrl;
    /** 同步按钮 */
    ImageView backupButton;
    /** 找工作header 文本 */
    private TextView foundJobRightText;
    /** 当前班次加班详情 */
    private OtDetial todayDetail;
    /** 昨日加班详情 */
    private OtDetial yesterdayDetail;
    /** 该月数据汇总 */
    private DataOfMonWeek monthData;
    /**
     * Built once in initEvents; its checkOvertimeState runs after each overtime or leave entry
     * returns RESULT_OK in onActivityResult.
     */
    private OvertimeShareDialog shareDialog;
    // 调试信息显示
    private LinearLayout debugLayout;
    /** 版本信息 */
    private TextView versionText;
    /** 打工贷域名 */
    private TextView dgdHostText;
    /** 记加班域名 */
    private TextView jjbHostText;
    /**
     * Created lazily the first time refreshXsgView runs; it is not read again in the code here.
     */
    Calendar calendar;
    private TextView messageDotText;
    private ImageView messageDotIcon;
    /**
     * Time in milliseconds of the last hourly-record tap that was accepted; onClick drops any tap
     * within 1000 ms of it.
     */
    private long lastXsgClickTime;
    /**
     * Debounced listener shared by the tips, the red-pack guide, the left red pack, the record
     * button and both detail rows; it is created in setupClickListeners, so it is null until that
     * method has run.
     */
    private SafeClickListener safeClickListener;
    /**
     * Created on the first refreshMessageDot call and reused for every later unread count, so
     * default friends are seeded only once per fragment instance.
     */
    private FriendDaoI friendDao;
    private FrameLayout xsgSalaryLayout;
    /**
     * Main-thread handler that onUserEvent passes to SalaryBiz.restoreBackup; its messages close
     * the loading dialog and re-render the fragment for the new book.
     */
    private SwitchHandler switchHandler;
    private FrameLayout settingLayout;
    private TextView foundJobText;
    /**
     * Last label delivered to applyDgdLabel; showFoundJobLabel and showXhmIcon reuse its word and
     * colour, and loadDgdLabel passes it back to the presenter.
     */
    private DgdLabel dgdLabel;
    private ImageView leftRedPackIcon;
    /**
     * Shake animator for the left red pack; dealHbLeft cancels and clears it before each new
     * configuration, so two animators never run on the icon together.
     */
    private ObjectAnimator leftRedPackAnimator;
    /**
     * Repeating animator for the money logo; startLogoAnimation creates it only while it is null,
     * and a logo tap pauses and cancels it without clearing the field.
     */
    private ObjectAnimator logoAnimator;
    /**
     * Pending backup count taken once in initEvents; syncData uses it to decide whether to spin
     * the sync button and as the count passed to the upload.
     */
    private int backupCount;
    /** 同步数据类 */
    private GetBackup_Data backupData;
    /**
     * Sound pool for the record ring, sized in initEvents for up to 10 streams on the system audio
     * stream.
     */
    private SoundPool soundPool;
    /**
     * Id returned by SoundPool.load in initEvents; onActivityResult plays it at 0.2 volume on both
     * channels after an overtime entry.
     */
    private int recordSoundId;
    /**
     * Holds the first-record flags (is_first_record and is_first_record_yestoday) that decide
     * whether the record button shows the 点我 prompt.
     */
    private PreferenceStore preferenceStore;
    private IntentFilter redDotFilter;
    /** 同步旋转动画 */
    private Animation syncAnimation;
    /**
     * Latest center from applyMoneyCenter; it stays null until the presenter delivers one, and a
     * logo tap opens no page while it is null.
     */
    private MoneyCenter moneyCenter;
    private ImageView settingIcon;
    private TextView monthRangeText;
    /** 本月总收入 */
    private RiseNumberTextView overWagesText;
    /** 时长 */
    private RiseNumberTextView overTimesText;
    /** 金额 */
    private RiseNumberTextView monthAllWagesText;
    private ImageView setSalaryIcon;
    private LinearLayout allSalaryLayout;
    /** 横线 */
    private View tableLine;
    private LinearLayout foundJobLayout;
    private TextView rightDetailText;
    private TextView rightStatisticText;
    private ImageView foundDgdRedDot;
    private ImageView foundDgdMessageDot;
    private LocalBroadcastManager broadcastManager;
    private ReciveMessage reciveMessage;
    LinearLayout beforeDayLayout;
    private ImageView bubbleImage;
    /**
     * Set when the top tip is dismissed in this session; onDestroy saves is_not_show_jjb_tips only
     * when this and jjbTipsClosed are both true.
     */
    private boolean topTipsClosed;
    /**
     * Set when the jjb tip is dismissed in this session, either from its own tap or from the top
     * tip handler in safeClickListener.
     */
    private boolean jjbTipsClosed;
    private ImageView xhmIcon;
    private ImageView settingDot;
    /** 新安装提示 */
    private ImageView topTips;
    private ImageView topTipsTwo;
    private ImageView calendarTips;
    private ImageView jjbTips;
    private ImageView redPackageGuide;
    private ImageView closeRedPackage;
    /**
     * Read from the is_new_install preference in initNewInstallTips; almost every tip and guide
     * handler checks it together with isJjbBook before touching the tip views.
     */
    private boolean isNewInstall;
    /**
     * True when the book was 0 at the time initNewInstallTips ran; it is not recomputed after a
     * book switch.
     */
    private boolean isJjbBook;
    /**
     * Cached bubble read from CacheUtil in applyMoneyCenter; it supplies the guide picture and,
     * when present, the jump URL for the guide tap.
     */
    private ActivityBubble activityBubble;
    private RelativeLayout topBgLayout;
    /** 年账单红点 */
    private ImageView yearDot;
    ImageView rightArrow;
    /** 今日日期文本 */
    TextView todayDateText;
    ImageView leftArrow;
    /** 用户是否设置底薪 */
    boolean hasSalarySetting;
    /**
     * Dialog reused for the personal-leave setup prompt and the network error in
     * handleDownloadResult.
     */
    CAlterDialog alterDialog;
    /** 加班入口 */
    private LinearLayout overtimeLayout;
    /** 赚钱图标 */
    private ImageView moneyLogo;
    /** 打工圈域名 */
    private TextView dgqHostText;
    /** 抽屉FrameLayout */
    private FrameLayout openDrawerLayout;
    /** 时长布局 */
    private LinearLayout overWagesLayout;
    /** 加班时长 */
    private TextView overTimesLabel;
    /** 本月工资布局 */
    private LinearLayout jjbSalaryList;
    /** 小时工布局 */
    private FrameLayout xsgSalaryList;
    private LinearLayout xsgOvertimeLayout;
    private TextView workTypeText;
    private TextView xsgWageText;
    private TextView xsgHoursText;
    private Button xsgRecordButton;
    /** 小时工是否显示昨天 */
    private boolean xsgYesterday;
    /**
     * Day shown by the hourly panel: today, or now minus one day when xsgYesterday is set. It is
     * used for the record query, the hour-selection date and shift saving.
     */
    private Date xsgDate;
    /** 小时工对象 */
    private OtEntity xsgEntity;
    private ImageView shiftArrow;
    /** 抽屉图标 */
    private ImageView drawerIcon;
    /**
     * Shown while backup records are pending; onResume and onUserEvent re-check the count and set
     * its visibility.
     */
    private View drawerRedDot;
    /** 今天或者昨天 */
    private String recordDate = "";
    /** 是否登录 */
    private boolean isLogin = false;
    /** 是否昨天 */
    private boolean showYesterday = false;
    /**
     * RxEventBus key for the logo countdown, the bubble hide timer and the egg-day countdown;
     * onDestroy cancels this key before the base class tears down.
     */
    private final String countdownKey = "rx_countdown";
    private final String gifDownKey = "rx_gifdown";
    /** 赚钱图标gif播放标志key */
    private final String zqGifKey = "zq_gif_key";
    /**
     * Preference value is the date on which a logo tap cancelled the logo animation;
     * applyMoneyCenter skips restarting it and maybeShowBubble skips the bubble on that day.
     */
    private final String zqTadaKey = "zq_tada_key";

    /**
     * Hands back the JjbHomePresenter built by newBiz, which is the type that every mvpBiz call in
     * this class is cast to.
     */
    @Override
    public CustomBaseBiz createBiz() {
        return newBiz();
    }

    /**
     * Passes this fragment as the JjbHomeView the presenter reports to, together with the
     * fragment's context.
     */
    public JjbHomePresenter newBiz() {
        return new JjbHomePresenter(this, context);
    }

    /**
     * Teardown runs in a fixed order: save tip flags, stop EventBus delivery, save the shown month
     * total, upload a backup, unregister the local receiver, upload local records, and cancel the
     * keyed Rx tasks, all before the base class onDestroy.
     */
    @Override
    public void onDestroy() {
        // Only a new install in book 0 records tip state here. The top tip is marked done on any
        // exit, but the jjb tip only when both tips were closed during this session.
        if (isNewInstall && isJjbBook) {
            if (topTipsClosed && jjbTipsClosed) {
                sp.put("is_not_show_jjb_tips", true);
            }
            sp.put("is_not_show_top_tips", true);
        }
        eventBus.unregister(this);
        // Saves the integer text currently shown in monthAllWagesText as the salary for the
        // current book and year-month, so it holds whatever the last refresh displayed.
        SalaryDataManager.getInstance().updateAllSalary(BaseApp.account_book, monthAllWagesText.getText().toString(), DateUtils.getCurrentYearMonth());
        clearLocalUserData();
        // 退出的时候反注册
        broadcastManager.unregisterReceiver(reciveMessage);
        ((JjbHomePresenter) mvpBiz).uploadLocalRecords();

        // Cancels the tasks added under countdownKey (logo countdown, bubble hide timer, egg-day
        // countdown) and under gifDownKey before the base class destroys the fragment.
        RxEventBus.getInstance().cancel(countdownKey);
        RxEventBus.getInstance().cancel(gifDownKey);
        super.onDestroy();
    }

    @Override
    protected void initViews(View view) {
        // On KitKat and later the top background is padded by the status bar height, so its
        // content begins below the status bar.
        topBgLayout = view.findViewById(R.id.rl_top_bg);
        int statusHight = ScreenUtil.getStatusBarHeight(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBgLayout.setPadding(0, statusHight, 0, 0);
        }
        xhmIcon = view.findViewById(R.id.iv_xhm);

        // 标题
        backupButton = view.findViewById(R.id.ib_backup);
        messageDotText = view.findViewById(R.id.iv_main_fr_message_dot);
        settingIcon = view.findViewById(R.id.iv_setting);
        setSalaryIcon = view.findViewById(R.id.tv_set_salary);
        settingNewIcon = view.findViewById(R.id.iv_setting_new);
        messageDotIcon = view.findViewById(R.id.iv_message_dot);
        jjbTips = view.findViewById(R.id.iv_jjb_tips);
        calendarTips = view.findViewById(R.id.iv_calendar_tips);
        redPackageGuide = view.findViewById(R.id.iv_red_package_guide);
        closeRedPackage = view.findViewById(R.id.iv_close_red_package);
        topTips = view.findViewById(R.id.iv_top_tips);
        topTipsTwo = view.findViewById(R.id.iv_top_tips_two);
        leftRedPackIcon = view.findViewById(R.id.hongbao_logo_left);
        RelativeLayout ll_goCl = view.findViewById(R.id.ll_bg);

        bubbleImage = view.findViewById(R.id.iv_hongbao_logo_top);

        // 只消费点击，不做其他处理
        ll_goCl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置按钮。
        settingIcon.setOnClickListener(this);
        beforeDayLayout = view.findViewById(R.id.jjb_ll_salary_list_new_before_one_salary);
        rightArrow = view.findViewById(R.id.jjb_iv_salary_list_new_before_one_salary01);
        todayDateText = view.findViewById(R.id.main_today_date);
        leftArrow = view.findViewById(R.id.jjb_iv_salary_list_new_before_one_salary02);
        shiftText = view.findViewById(R.id.main_btn_banci_down);
        // 找工作按钮
        foundJobRightText = view.findViewById(R.id.tv_right_found_job);
        // 加班信息
        overtimeInfoLayout = view.findViewById(R.id.table_overtime_info);
        overtimeLabelText = view.findViewById(R.id.main_overtime_data);
        overtimeMultipleText = view.findViewById(R.id.main_overtime_times);
        overtimeRemarkText = view.findViewById(R.id.main_overtime_remark);
        overtimeSalaryText = view.findViewById(R.id.overtime_salary_today);
        overtimeHourText = view.findViewById(R.id.overtime_hour_today);
        recordButton = view.findViewById(R.id.recordButton);

        // 请假相关
        holidayInfoLayout = view.findViewById(R.id.table_holiday_info);
        leaveLabelText = view.findViewById(R.id.main_leave_data);
        holidayTypeText = view.findViewById(R.id.main_holiday_type);
        holidayRemarkText = view.findViewById(R.id.main_holiday_remark);
        holidaySalaryText = view.findViewById(R.id.main_holiday_salary);
        holidayHourText = view.findViewById(R.id.main_holiday_hour);

        foundJobText = view.findViewById(R.id.tv_found_job);
        moneyLogo = view.findViewById(R.id.hongbao_logo);
        detailArea = view.findViewById(R.id.ll_area_detail);
        detailIcon = view.findViewById(R.id.iv_detail);
        detailText = view.findViewById(R.id.tv_detail);
        statisticArea = view.findViewById(R.id.ll_area_statistic);
        statisticIcon = view.findViewById(R.id.iv_statistic);
        statisticText = view.findViewById(R.id.tv_statistic);

        foundJobLayout = view.findViewById(R.id.ll_found_job);
        foundDgdRedDot = view.findViewById(R.id.iv_right_found_dgd_red);
        foundDgdMessageDot = view.findViewById(R.id.iv_right_found_dgd_red_message);
        monthRangeText = view.findViewById(R.id.tv_month_time);
        overWagesText = view.findViewById(R.id.tv_over_wapes);
        overTimesText = view.findViewById(R.id.tv_over_times);
        monthAllWagesText = view.findViewById(R.id.tv_month_all_wapes);
        allSalaryLayout = view.findViewById(R.id.ll_all_salary);
        tableLine = view.findViewById(R.id.v_table_line);

        // 详情
        rightDetailText = view.findViewById(R.id.tv_right_detail);
        // 统计
        rightStatisticText = view.findViewById(R.id.tv_right_statistic);
        // Loads the bundled Oswald font from assets once and applies it to the three rolling
        // number views: month salary, month total and hours.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Oswald-Regular.ttf");
        overWagesText.setTypeface(type);
        monthAllWagesText.setTypeface(type);
        overTimesText.setTypeface(type);
        overtimeLayout = view.findViewById(R.id.ll_overtime);

        /***
         * debug 相关信息。
         */
        debugLayout = view.findViewById(R.id.ll_debug);
        versionText = view.findViewById(R.id.tv_vision);
        dgdHostText = view.findViewById(R.id.tv_dgd_host);
        jjbHostText = view.findViewById(R.id.tv_jjb_host);
        dgqHostText = view.findViewById(R.id.tv_dgq_host);

        settingNewLayout = view.findViewById(R.id.rl_setting_new);
        settingLayout = view.findViewById(R.id.rl_setting);
        settingLayout.setOnClickListener(this);
        openDrawerLayout = view.findViewById(R.id.fl_open_drawer);
        // 时长。
        overWagesLayout = view.findViewById(R.id.ll_over_wapes);
        overTimesLabel = view.findViewById(R.id.tv_over_times_txt);
        // 本月工资
        jjbSalaryList = view.findViewById(R.id.il_jjb_salary_list);
        xsgSalaryList = view.findViewById(R.id.jjb_salary_xsg_list);
        xsgOvertimeLayout = view.findViewById(R.id.ll_xsg_overtime);

        workTypeText = view.findViewById(R.id.tv_workType);
        xsgWageText = view.findViewById(R.id.main_xsg_hourly_wage);
        xsgHoursText = view.findViewById(R.id.main_xsg_work_minutes);
        // 记小时
        xsgRecordButton = view.findViewById(R.id.btn_xsg_recordButton);
        shiftArrow = view.findViewById(R.id.main_btn_banci_down_img);
        // 抽屉按钮
        drawerIcon = view.findViewById(R.id.iv_contain_drawer);
        drawerRedDot = view.findViewById(R.id.v_drawer_red);
        xsgRemarkText = view.findViewById(R.id.tv_remark);
        xsgSalaryLayout = view.findViewById(R.id.ll_salary_xsg);
        settingDot = view.findViewById(R.id.iv_setting_dot);
        yearDot = view.findViewById(R.id.ivYearDot);
    }

    /**
     * 显示debug相关信息
     */
    private void showDebugInfo() {
        // Shows the debug strip with the version name and the three server hosts held in
        // AppConfig; initEvents calls it only for debug builds that are not beta.
        debugLayout.setVisibility(View.VISIBLE);
        versionText.setText("当前版本:" + VersionUtil.getVersionName());
        dgdHostText.setText("当前打工贷服务器:" + AppConfig.dgdHostCurrent);
        jjbHostText.setText("当前记加班服务器:" + AppConfig.jjbHostCurrent);
        dgqHostText.setText("当前打工圈服务器:" + AppConfig.dgqHostCurrent);
    }

    /**
     * Shows the same loading message for every book switch; SwitchHandler removes the dialog once
     * the restore reports back.
     */
    private void showSwitchLoading(int id) {
        showLoadingDialog("正在切换,请稍后~", false);
    }

    /**
     * Runs on the main thread for drawer events. Ids 1 to 3 switch the active database, show the
     * loading dialog and restore book 0, 1 or 2 on a worker thread, with switchHandler passed so
     * the dialog can be closed; id 4 hides the drawer dot.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DrawerModel event) {
        if (event != null) {
            switch (event.id) {
                case 1:
                    // 切换数据库
                    baseApp.changeSqlTojjbWork();
                    showSwitchLoading(event.id);
                    // The worker waits 100 ms, then initializes SalaryBiz with the context and
                    // restores; the main thread is not blocked while the restore runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            SalaryBiz.getInstance(context);
                            SalaryBiz.restoreBackup(0, null, switchHandler);
                        }
                    }).start();
                    break;
                case 2:
                    // 切换数据库
                    baseApp.changeSqlToIntegratedwork();
                    showSwitchLoading(event.id);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            SalaryBiz.getInstance(context);
                            SalaryBiz.restoreBackup(1, null, switchHandler);
                        }
                    }).start();
                    break;
                case 3:
                    // 切换数据库
                    baseApp.changeToHourlyWork();
                    showSwitchLoading(event.id);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            SalaryBiz.getInstance(context);
                            SalaryBiz.restoreBackup(2, null, switchHandler);
                        }
                    }).start();
                    break;
                case 4:
                    drawerRedDot.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Runs after every event including id 4, so a dot hidden by id 4 shows again whenever
            // backup records are still pending.
            drawerBackupCount = backupData.getBackupCount();
            if (drawerBackupCount > 0) {
                drawerRedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chains the first-run tips for a new install in book 0. The top tip shows first, the jjb tip
     * once the top tip is closed, and the calendar tip once both are closed. Each stage reads its
     * own sp flag, so the chain resumes where the user left off.
     */
    private void initNewInstallTips() {
        // 刚安装显示
        isNewInstall = sp.get("is_new_install", false);
        // 记加班
        isJjbBook = BaseApp.account_book == 0;
        if (isNewInstall) {
            // 如果是记加班，而且是新安装
            if (isJjbBook) {
                topTips.setVisibility(View.VISIBLE);
                topTips.bringToFront();
                topTipsClosed = sp.get("is_not_show_top_tips", false);
                if (topTipsClosed) {
                    topTips.setVisibility(View.GONE);
                    boolean jjb_tips = sp.get("is_not_show_jjb_tips", false);
                    if (jjb_tips) {
                        jjbTips.setVisibility(View.GONE);
                        // 日历
                        boolean cl_tip = sp.get("is_not_show_calendar_tips", false);
                        if (cl_tip) {
                            calendarTips.setVisibility(View.GONE);
                        } else {
                            calendarTips.setVisibility(View.VISIBLE);
                        }
                    } else {
                        jjbTips.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Outside a new install the calendar tip is marked done, which lets showCalendarTips
            // go on to the home popup and the overtime entry check.
            topTips.setVisibility(View.GONE);
            sp.put("is_not_show_calendar_tips", true);
        }
    }

    /**
     * Runs after initViews. backupData, preferenceStore and the dialogs must exist before any
     * refresh reads them, and the click listeners are wired before the presenter's results can
     * arrive.
     */
    @Override
    protected void initEvents() {
        // 首页新版提示框
        initNewInstallTips();
        // 改变状态栏颜色
        setWhiteStatusBar();

        // Created on the thread that runs initEvents, so the restore started in onUserEvent
        // reports back to that thread's looper.
        switchHandler = new SwitchHandler();
        // Requires arguments to have been set on the fragment; the unread count is then fetched in
        // the background.
        onMessageDot(getArguments().getBoolean("showMessageDot"));
        // 赚钱
        moneyLogo.setOnClickListener(this);
        FashionStatue.Builder().isDgd = true;

        preferenceStore = PreferenceStore.getInstance();
        // 初始化备份数据库操作类
        backupData = new GetBackup_Data(context);
        // 初始化自定义对话框
        alterDialog = new CAlterDialog(context);
        shareDialog = new OvertimeShareDialog(getContext(), getActivity());
        // Debug information shows only when DebugUtil reports a debug build and BaseApp.isBeta is
        // false.
        if (DebugUtil.isDebug() && !BaseApp.isBeta) {
            placeholderInit();
            // 显示debug相关信息
            showDebugInfo();
        }
        ((JjbHomePresenter) mvpBiz).checkJrTips();
        ((JjbHomePresenter) mvpBiz).loadMoneyCenter();
        ((JjbHomePresenter) mvpBiz).loadTriggerNotice();
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        // 消息接受者
        reciveMessage = new ReciveMessage();
        // The receiver is registered for both reddot and switchindexshow; ReciveMessage shows the
        // dgd message dot for reddot.
        IntentFilter intentFilter = new IntentFilter("reddot");
        intentFilter.addAction("switchindexshow");
        // 注册
        broadcastManager.registerReceiver(reciveMessage, intentFilter);
        redDotFilter = new IntentFilter();
        redDotFilter.addAction("reddot");
        // The record ring is loaded once here and played from onActivityResult only when an
        // overtime entry is saved.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // 记加班音乐
        recordSoundId = soundPool.load(getActivity(), R.raw.record_ring, 1);
        jJbUserUtil.load();
        // Counted once here; syncData and the backup upload use this value rather than a fresh
        // count.
        backupCount = backupData.getBackupCount();
        // With pending backups and no first_backup flag, the counter that showAppPromptDialogs
        // reads from old_new_dialog is preset to 4.
        if (backupCount > 0) {
            if (!sp.get("first_backup", false)) {
                jjb_sp.saveInt("old_new_dialog", 4);
            }
        }

        // A stored value of 2 shows the dgd entrance red dot and widens the text's drawable
        // padding to 20 dp to make room for it.
        if (sp.get("dgdJjbentrance_new", 1) == 2) {
            foundDgdRedDot.setVisibility(View.VISIBLE);
            sp.put("dgdJjbentrance_new", 2);
            foundJobRightText.setCompoundDrawablePadding(DensityUtil.dpToPx(20.0F));
        }
        // 声明监听器
        setupClickListeners();
        // 处理左上红包
        dealHbLeft(((JjbHomePresenter) mvpBiz).getRedPackEntrance());
        // The settings dot shows when the presenter reports that the notification tips should
        // appear; tapping settings hides it and marks the tips shown.
        if (((JjbHomePresenter) mvpBiz).shouldShowNotificationTips()) {
            settingDot.setVisibility(View.VISIBLE);
        }
        // 打开抽屉
        openDrawerLayout.setOnClickListener(this);
        settingNewLayout.setOnClickListener(this);
        // 小时工
        xsgSalaryLayout.setOnClickListener(this);
        // safeClickListener is created inside setupClickListeners, so this line must stay after
        // that call or the icon would get a null listener.
        leftRedPackIcon.setOnClickListener(safeClickListener);
        // Records the install date on first use and hides the right-side hints after six days.
        refreshDrawerState();
    }

    /**
     * Opens the keyboard entry for recordDate with request code 0 only when the string form of the
     * 'overtime' data-table value equals the literal compared here and the book is 0; otherwise it
     * does nothing.
     */
    private void launchOvertimeInput() {
        Object isOverTime = BaseApp.getInstance().getDataTable("overtime", true);
        if (isOverTime != null && "ture".equals(String.valueOf(isOverTime)) && BaseApp.account_book == 0) {
            Intent intent = new Intent();
            intent.setClass(context, KeyBoardActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("txt_date", recordDate);
            intent.putExtra("IsFormDetail", false);
            intent.putExtra("fromWhere", 0);
            intent.putExtra("saEntrance", "今日");
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Builds a new dialog on every call and shows it only while the host activity exists and is
     * not finishing.
     */
    private void showBackupNotice() {
        BackupNoticeDialog backupDialog = new BackupNoticeDialog(context);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!backupDialog.isShowing()) {
                backupDialog.show();
            }
        }
    }

    /**
     * Handles the views wired with this fragment as listener; debounced views use
     * safeClickListener instead. Most cases log analytics, then update tips or flags, then launch
     * a screen, and the request codes used here are matched in onActivityResult.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // 记小时
            case R.id.btn_xsg_recordButton:
            case R.id.ll_xsg_overtime: {
                // Example: taps at 10000 ms and 10600 ms. The second is only 600 ms after
                // lastXsgClickTime and is dropped; a tap at 11100 ms passes.
                long currentTimeMillis = System.currentTimeMillis();
                // 一秒内的重复点击不响应
                if (currentTimeMillis - lastXsgClickTime > 1000L) {
                    // Disabling the layout blocks further taps until refreshXsgView sets its click
                    // listener again, which makes the view clickable once more.
                    xsgOvertimeLayout.setClickable(false);
                    // Clears the first-time flag for whichever day is shown, so
                    // updateXsgRecordButton drops the 点我 prompt for that day.
                    if (xsgYesterday) {
                        sp.put("is_first_xsg_record_yestoday", false);
                    } else {
                        sp.put("is_first_xsg_record", false);
                    }
                    Intent intent = new Intent(getActivity(), HourSelectActivity.class);
                    intent.putExtra("date", DateUtils.formatDate(xsgDate));
                    // IsFormDetail is added only while the set-wage entry is visible, which
                    // refreshXsgView does when the stored hourly wage count is zero or less.
                    if (xsgSalaryLayout.getVisibility() == View.VISIBLE) {
                        intent.putExtra("IsFormDetail", true);
                    }
                    // Request code 1 has no branch of its own and ends in the final else of
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                    lastXsgClickTime = currentTimeMillis;
                }
                break;
            }
            // 抽屉
            case R.id.fl_open_drawer:
                // 神策采点
                saClick("首页-抽屉", openDrawerLayout);
                // Sends message 100 only when a drawer handler is set; otherwise the tap records
                // the analytics click and nothing else.
                if (drawerHandler != null) {
                    drawerHandler.sendEmptyMessage(100);
                }
                break;
            // 赚钱
            case R.id.hongbao_logo: {
                // A logo tap during a new install in book 0 also dismisses the red-pack guide and
                // its close button.
                if (isNewInstall && isJjbBook) {
                    redPackageGuide.setVisibility(View.GONE);
                    closeRedPackage.setVisibility(View.GONE);
                }
                // 如果存在今天点击的动画，把它消除。
                if (logoAnimator != null) {
                    // Animator.pause exists only from KitKat on; cancel below works on every
                    // level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        logoAnimator.pause();
                    }
                    logoAnimator.cancel();
                    moneyLogo.clearAnimation();
                    sp.put(zqTadaKey, DateUtils.todayDate());
                }
                // Without a loaded money center no page opens, but the analytics event is still
                // sent.
                if (moneyCenter != null) {
                    Intent intent = new Intent(getActivity(), WhiteWebviewActivity.class);
                    intent.putExtra("loadurl", moneyCenter.make_money_url);
                    startActivity(intent);
                }
                // 神策 赚钱中心入口点击
                SensorsTracker.trackClick("赚钱中心-入口点击");
                // 两秒后停止逐帧动画，换成赚钱图标
                RxEventBus.getInstance().add(countdownKey, RxTaskRunner.countDown(2, new CountdownCallback() {

                    @Override
                    public void complete() {
                        if (moneyLogo.getDrawable() instanceof AnimationDrawable) {
                            // 逐帧动画
                            AnimationDrawable anim = (AnimationDrawable) moneyLogo.getDrawable();
                            if (anim != null && anim.isRunning()) {
                                anim.stop();
                                // 加载图片
                                ImageDisplayUtil.displayImage5(moneyCenter.icon, (ImageView) v);
                                sp.put(zqGifKey, DateUtils.todayDate());
                            }
                        }
                    }

                    @Override
                    public void next(Long time) {}
                }));
                break;
            }
            // 同步
            case R.id.ib_backup:
            case R.id.rl_backup:
                // A manual sync passes true, so a logged-out user sees the backup notice instead
                // of being sent to the login screen.
                SensorsTracker.trackClick("记加班首页-同步", backupButton);
                dgq_mgr.insertOpLog("506", OpType.onClick);
                syncData(true);
                break;
            // 消息
            case R.id.iv_setting:
            case R.id.rl_setting:
                SensorsTracker.trackClick("首页-消息", settingIcon);
                // Both the message icon and its surrounding layout open the message screen.
                startActivity(DgqMessageActivity.class);
                break;
            // 统计模式
            case R.id.iv_statistic:
            case R.id.ll_area_statistic:
            case R.id.tv_right_statistic:
            case R.id.tv_statistic: {
                // 年账单红点处理。
                yearDot.setVisibility(View.GONE);
                ((JjbHomePresenter) mvpBiz).clearYearBillDotTag();
                saClick("首页-统计", statisticArea);
                Intent intent_sc = new Intent();
                // Books 0 and 1 open the same summary screen with from_statistic; only book 0 also
                // sets the tv_statistic flag and logs op 513. Book 2 opens its own statistics
                // screen.
                if (BaseApp.account_book == 0) {
                    sp.put("tv_statistic", true);
                    dgq_mgr.insertOpLog("513", OpType.onClick);
                    intent_sc.setClass(context, dataSummaryActivity.class);
                    intent_sc.putExtra("from_circleView_statistic", "from_statistic");
                    startActivity(intent_sc);
                } else if (BaseApp.account_book == 1) {
                    intent_sc.setClass(context, dataSummaryActivity.class);
                    intent_sc.putExtra("from_circleView_statistic", "from_statistic");
                    startActivity(intent_sc);
                } else if (BaseApp.account_book == 2) {
                    startActivity(StatisticsActivity.class);
                }
                break;
            }
            // 今天昨天切换。
            case R.id.jjb_iv_salary_list_new_before_one_salary01:
            case R.id.jjb_iv_salary_list_new_before_one_salary02:
            case R.id.jjb_ll_salary_list_new_before_one_salary:
                // Books 0 and 1 toggle showYesterday and rebuild the daily panel; book 2 toggles
                // xsgYesterday and rebuilds the hourly panel. A grey right arrow with an active
                // left arrow means yesterday is shown.
                if (BaseApp.account_book != 2) {
                    saClick("首页-同步切换昨天", beforeDayLayout);
                    dgq_mgr.insertOpLog("509", OpType.onClick);
                    if (showYesterday) {
                        // 显示今日
                        showYesterday = false;
                        rightArrow.setImageResource(R.drawable.triangle_right);
                        leftArrow.setImageResource(R.drawable.triangle_left_gray);
                        refreshTodayView();
                    } else {
                        // 显示昨日
                        showYesterday = true;
                        rightArrow.setImageResource(R.drawable.triangle_right_gray);
                        leftArrow.setImageResource(R.drawable.triangle_left);
                        refreshYesterdayView();
                    }
                } else {
                    // 小时工
                    if (xsgYesterday) {
                        xsgYesterday = false;
                        rightArrow.setImageResource(R.drawable.triangle_right);
                        leftArrow.setImageResource(R.drawable.triangle_left_gray);
                    } else {
                        xsgYesterday = true;
                        rightArrow.setImageResource(R.drawable.triangle_right_gray);
                        leftArrow.setImageResource(R.drawable.triangle_left);
                    }
                    refreshXsgView();
                }
                break;
            // 本月收入
            case R.id.ll_all_salary:
                saClick("首页-本月收入", allSalaryLayout);
                // Book 2 ignores this tap. With a base salary, the summary opens on page 1;
                // without one, salary setup opens with request 1200, whose result advances the
                // tips in onActivityResult.
                if (BaseApp.account_book != 2) {
                    if (hasSalarySetting) {
                        // 进入统计详情。
                        Intent intent_s = new Intent();
                        intent_s.setClass(context, dataSummaryActivity.class);
                        intent_s.putExtra("from_circleView_statistic", "from_circleView");
                        intent_s.putExtra("ViewPagerPosition", 1);
                        context.startActivity(intent_s);
                    } else {
                        dgq_mgr.insertOpLog("625", OpType.onClick);
                        // 进入设置底薪。
                        Intent intent_ss = new Intent();
                        intent_ss.setClass(context, userDataSetActivity.class);
                        intent_ss.putExtra("from", 1);
                        intent_ss.putExtra("saEntrance", "本月收入");
                        startActivityForResult(intent_ss, 1200);
                    }
                }
                break;
            // 日历
            case R.id.ll_area_detail: {
                saClick("首页-日历", detailArea);
                // Opening the calendar ends the whole first-run tip chain at once, saving all
                // three flags and marking both session flags closed.
                if (isNewInstall && isJjbBook) {
                    calendarTips.setVisibility(View.GONE);
                    jjbTips.setVisibility(View.GONE);
                    topTips.setVisibility(View.GONE);
                    sp.put("is_not_show_calendar_tips", true);
                    sp.put("is_not_show_top_tips", true);
                    sp.put("is_not_show_jjb_tips", true);
                    topTipsClosed = true;
                    jjbTipsClosed = true;
                }
                Intent intent = new Intent();
                // Book 0 uses request 1800, which ends in the final else of onActivityResult; book
                // 1 uses 890, which shares the refresh branch with request 0; book 2 opens its
                // calendar without expecting a result.
                if (BaseApp.account_book == 0) {
                    intent.setClass(getActivity(), JjbCalenderActivity.class);
                    startActivityForResult(intent, 1800);
                } else if (BaseApp.account_book == 1) {
                    intent.setClass(getActivity(), JjbCalenderActivity.class);
                    startActivityForResult(intent, 890);
                } else if (BaseApp.account_book == 2) {
                    intent.setClass(getActivity(), Calendar_xsg_Activity.class);
                    startActivity(intent);
                }
                break;
            }
            // 小时工设置时薪
            case R.id.ll_salary_xsg: {
                // This entry always passes isFirstSet as true.
                Intent intent = new Intent(getActivity(), SetHourWageActivity.class);
                intent.putExtra("isFirstSet", true);
                startActivity(intent);
                break;
            }
            // 工作类型切换
            case R.id.main_btn_banci_down: {
                Intent intent;
                // Books 0 and 1 pass todayDetail's shift and date with request 300; when the
                // choice returns, onActivityResult writes it to yesterdayDetail instead if
                // showYesterday is set. todayDetail must already be loaded by a refresh.
                if (BaseApp.account_book != 2) {
                    saClick("首页-班次", shiftText);
                    dgq_mgr.insertOpLog("510", OpType.onClick);
                    intent = new Intent();
                    intent.setClass(context, SalaryWorkTypeSelectActivity.class);
                    // 打开班次选择
                    intent.putExtra("shiftType", todayDetail.getShift());
                    // 传入日期
                    intent.putExtra("txt_date", todayDetail.getOt_date());
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, 300);
                } else {
                    // 小时工班次
                    intent = new Intent();
                    intent.setClass(context, SalaryWorkTypeSelectActivity.class);
                    // Book 2 passes the current shift and date only when a record was loaded; the
                    // chosen position is stored for xsgDate through XsgDataStore.setCount.
                    if (xsgEntity != null) {
                        intent.putExtra("shiftType", xsgEntity.getShift());
                        intent.putExtra("txt_date", xsgEntity.getDate());
                    }
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, 300);
                }
                break;
            }
            // 设置
            case R.id.rl_setting_new: {
                // The first tap after the dot appears hides it and tells the presenter the
                // notification tips were shown.
                if (settingDot.getVisibility() == View.VISIBLE) {
                    settingDot.setVisibility(View.INVISIBLE);
                    ((JjbHomePresenter) mvpBiz).markNotificationTipsShown();
                }
                // 神策埋点。
                SensorsTracker.trackClick("首页—设置", settingNewLayout);
                // Without a base salary, setup returns to request 2200, where the tips and the dgd
                // dot advance once a salary exists; otherwise setup opens without a result.
                if (!SalaryDataManager.getInstance().hasSalarySetting()) {
                    Intent intent = new Intent();
                    intent.setClass(context, SetupActivity.class);
                    startActivityForResult(intent, 2200);
                } else {
                    startActivity(SetupActivity.class);
                }
                break;
            }
            // 设置底薪
            case R.id.tv_set_salary:
                saClick("首页-设置底薪", setSalaryIcon);
                // A new install in book 0 closes the top tip, and the second top tip too if it is
                // showing, saving a flag for the second one.
                if (isNewInstall && isJjbBook) {
                    topTips.setVisibility(View.GONE);
                    topTipsClosed = true;
                    if (topTipsTwo.getVisibility() == View.VISIBLE) {
                        topTipsTwo.setVisibility(View.GONE);
                        sp.put("is_not_show_top_two_tips", true);
                    }
                }

                // With a salary already set, the tap only updates the tips; the setup screen opens
                // only when none exists.
                if (!hasSalarySetting) {
                    dgq_mgr.insertOpLog("507", OpType.onClick);
                    Intent intent_st = new Intent();
                    intent_st.setClass(context, userDataSetActivity.class);
                    intent_st.putExtra("from", 1);
                    intent_st.putExtra("saEntrance", "首页");
                    startActivityForResult(intent_st, 1200);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 备份本地数据
     */
    private void clearLocalUserData() {
        // Reloads the user and, for a non-empty jjbUid other than Guest_User, uploads a backup
        // with a count of 0; guests and empty ids upload nothing.
        jJbUserUtil.load();
        UserManager userManager = UserManager.getInstance();
        if (!TextUtil.isEmpty(userManager.user.jjbUid) && !"Guest_User".equals(userManager.user.jjbUid)) {
            BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
        }
    }

    /**
     * 刷新今日数据。
     */
    private void refreshTodayView() {
        // Rebuilds the daily panel for today. It loads the period summary and today's detail, then
        // sets the shift, record button, date header, period range and rolling totals, and finally
        // picks between the record button, the overtime row and the leave row. Any exception is
        // caught and logged, and the views keep whatever was set before it.
        monthData = SalaryDataManager.getInstance().getPeriodSummary(0);
        // recordDate is the txt_date that the record button and the detail rows pass to
        // KeyBoardActivity.
        recordDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {
            String filterOt_date = "";
            todayDetail = SalaryDataManager.getInstance().getTodayOtDetail();
            hasSalarySetting = SalaryDataManager.getInstance().hasSalarySetting();
            setShiftText(todayDetail.getShift());

            // 判断是否首次点击记录按钮
            if (preferenceStore.get("is_first_record", true)) {
                if (BaseApp.account_book == 0) {
                    recordButton.setText("点我记加班");
                } else if (BaseApp.account_book == 1) {
                    recordButton.setText("点我记综合工时");
                }
            } else {
                if (BaseApp.account_book == 0) {
                    recordButton.setText("记加班");
                } else if (BaseApp.account_book == 1) {
                    recordButton.setText("记综合工时");
                }
            }
            String repStr = "";
            String overTimeSalary = "";
            // 日期显示成 月、日、周几
            String ot_date = todayDetail.getOt_date();
            // ot_date is split as yyyy-MM-dd and the header shows month, day and weekday, e.g.
            // parts [yyyy, MM, DD] give MM月DD·weekday.
            if (!TextUtil.isEmpty(ot_date)) {
                String[] data = ot_date.split("-");
                String weekOfData = DateUtil2.getWeekdayName(DateUtil2.getWeekdayIndex(DateUtil2.parseDate(ot_date)));
                todayDateText.setText(data[1] + "月" + data[2] + "·" + weekOfData);
            }
            // When the period start has three parts, the range shows MM.DD-MM.DD of both ends and
            // filterOt_date keeps the start's yyyy-MM for calculateTakeHomePay; otherwise both
            // stay empty.
            String[] from = monthData.M_day_from.split("-");
            String[] to = monthData.M_day_to.split("-");
            if (from.length == 3) {
                repStr = from[1] + "." + from[2] + "-" + to[1] + "." + to[2];
                filterOt_date = from[0] + "-" + from[1];
            }
            // Book 1 pays only the hours above basic_Hour, and only on the day the month crosses
            // it. Example: Hour 180, basic 174, today 8: 180 - 8 = 172 < 174 and 180 > 174, so
            // (180 - 174) × hour salary 25 × multiple 1 = 150.0. On other days the string stays
            // empty.
            if (BaseApp.account_book == 1) {
                if ((monthData.Hour - todayDetail.getOtHour()) < monthData.basic_Hour && monthData.Hour > monthData.basic_Hour) {
                    // 加班工资
                    overTimeSalary = ((monthData.Hour - monthData.basic_Hour) * todayDetail.getHour_salary()) * todayDetail.getOt_multiple() + "";
                }
            } else if (BaseApp.account_book == 0) {
                // 加班工资
                overTimeSalary = todayDetail.getHour_salary() * todayDetail.getOt_multiple() * todayDetail.getOtHour() + "";
            }
            if (overTimeSalary.equals("0")) {
                overtimeSalaryText.setVisibility(View.GONE);
            } else {
                overtimeSalaryText.setVisibility(View.VISIBLE);
            }
            // Take-home pay for the period, rounded; only the part before the dot is shown, e.g.
            // 3456.78 splits into 3456 and 78 and shows 3456.
            String salary = NumberFormatUtil.roundToTwoDecimals(SalaryDataManager.getInstance().calculateTakeHomePay(filterOt_date, monthData.M_day_from, monthData.M_day_to)) + "";
            String last_month_str = NumberFormatUtil.roundToTwoDecimals(monthData.Salary) + "";
            String[] salaryParts = salary.split("\\.");
            String[] lastMonthParts = last_month_str.split("\\.");
            monthRangeText.setText("" + repStr);
            if (lastMonthParts.length > 1) {
                // stratAnim is cleared in onPause, so the 800 ms roll-up runs only while something
                // has set it true again; the plain text is set in every case.
                if (sp.get("stratAnim", false)) {
                    overWagesText.setDuration(800);
                    // Both branches show the month salary cut toward zero by the int cast, e.g.
                    // 1234.9 shows 1234.
                    overWagesText.setIntValue((int) monthData.Salary);
                }
                overWagesText.setText((int) monthData.Salary + "");
            } else {
                if (sp.get("stratAnim", false)) {
                    overWagesText.setDuration(800);
                    overWagesText.setIntValue((int) monthData.Salary);
                }
                overWagesText.setText((int) monthData.Salary + "");
            }
            if (salaryParts.length > 1) {
                if (sp.get("stratAnim", false)) {
                    monthAllWagesText.setDuration(800);
                    monthAllWagesText.setIntValue(Integer.valueOf(salaryParts[0]));
                }
                monthAllWagesText.setText(salaryParts[0]);
            } else {
                if (sp.get("stratAnim", false)) {
                    monthAllWagesText.setDuration(800);
                    monthAllWagesText.setIntValue(Integer.valueOf(salaryParts[0]));
                }
                monthAllWagesText.setText(salaryParts[0]);
            }

            if (String.valueOf(monthData.Hour).split("\\.").length > 1) {
                if (sp.get("stratAnim", false)) {
                    overTimesText.setDuration(800);
                    // This branch rolls up to the hours rounded to two decimals, while the text
                    // shows the raw float, e.g. 12.5.
                    overTimesText.setFloatValue(NumberUtils.roundToTwoDecimals(monthData.Hour));
                }
                overTimesText.setText(monthData.Hour + "");
            } else {
                if (sp.get("stratAnim", false)) {
                    overTimesText.setDuration(800);
                    overTimesText.setFloatValue(monthData.Hour);
                }
                overTimesText.setText(monthData.Hour + "");
            }
            // The set-salary icon stays visible until a base salary exists, and INVISIBLE keeps
            // its space in the layout.
            if (!hasSalarySetting) {
                setSalaryIcon.setVisibility(View.VISIBLE);
            } else {
                setSalaryIcon.setVisibility(View.INVISIBLE);
            }
            // 备注
            String filter = todayDetail.getOt_remark();
            // An empty remark hides the remark view; getOt_remark must return a non-null string
            // here.
            int otLength = filter.length();
            if (otLength == 0) {
                overtimeRemarkText.setVisibility(View.GONE);
            } else {
                overtimeRemarkText.setVisibility(View.VISIBLE);
            }
            // 备注超过八个字显示省略号。
            if (otLength > 8) {
                filter = filter.substring(0, 8) + "...";
            }
            // 是否显示记录按钮
            if (todayDetail.getOtHour() == 0) {
                // 加班
                overtimeInfoLayout.setVisibility(View.GONE);
                if (todayDetail.getLeaveHour() == 0) {
                    recordButton.setVisibility(View.VISIBLE);
                    // 加班
                    overtimeLayout.setVisibility(View.GONE);
                    // 请假
                    holidayInfoLayout.setVisibility(View.GONE);
                    // 线条
                    tableLine.setVisibility(View.GONE);
                } else {
                    recordButton.setVisibility(View.GONE);
                    overtimeLayout.setVisibility(View.VISIBLE);
                    // 请假
                    holidayInfoLayout.setVisibility(View.VISIBLE);
                    tableLine.setVisibility(View.VISIBLE);
                }
            } else {
                recordButton.setVisibility(View.GONE);
                overtimeLayout.setVisibility(View.VISIBLE);
                overtimeInfoLayout.setVisibility(View.VISIBLE);
                if (todayDetail.getLeaveHour() == 0) {
                    holidayInfoLayout.setVisibility(View.GONE);
                    tableLine.setVisibility(View.GONE);
                } else {
                    holidayInfoLayout.setVisibility(View.VISIBLE);
                    tableLine.setVisibility(View.VISIBLE);
                }
            }
            // 加班部分
            if (todayDetail.getOtHour() != 0) {
                if (BaseApp.account_book == 0) {
                    overtimeLabelText.setText("加班 | ");
                } else if (BaseApp.account_book == 1) {
                    overtimeLabelText.setText("工时 | ");
                }
                overtimeMultipleText.setText(NumberUtils.roundToTwoDecimals(todayDetail.getOt_multiple()) + "倍");
                if (!TextUtil.isEmpty(filter)) {
                    overtimeRemarkText.setText(filter);
                }
                // 加班时长
                overtimeHourText.setText(NumberUtils.roundToTwoDecimals(todayDetail.getOtHour()) + "小时");
                // 加班工资
                if (!TextUtil.isEmpty(overTimeSalary)) {
                    overtimeSalaryText.setText(NumberUtils.roundToTwoDecimals(Float.parseFloat(overTimeSalary)) + "元");
                } else {
                    overtimeSalaryText.setText("0元");
                    overtimeSalaryText.setVisibility(View.GONE);
                }
            }

            // 请假模块
            if (todayDetail.getLeave_mins() != 0) {
                // 请假备注
                String leaveFilter = todayDetail.getLeave_remark();
                // The leave row uses the same empty-remark and eight-character rules as the
                // overtime remark.
                int leaveLength = leaveFilter.length();
                if (leaveLength == 0) {
                    holidayRemarkText.setVisibility(View.GONE);
                } else {
                    holidayRemarkText.setVisibility(View.VISIBLE);
                }
                if (leaveLength > 8) {
                    leaveFilter = leaveFilter.substring(0, 8) + "...";
                }
                leaveLabelText.setText("请假 | ");
                // SalaryDataManager turns the leave type id into its description.
                holidayTypeText.setText(SalaryDataManager.getInstance().getAttTypeDesc(todayDetail.getLeave_type_id()));
                holidayRemarkText.setText(leaveFilter);
                // Hours are shown to two decimals. The deduction below puts a minus before the
                // rounded hourly deduction and multiplies by the hours, e.g. 12.5 and 4 hours give
                // -50.0元.
                holidayHourText.setText(NumberUtils.roundToTwoDecimals(todayDetail.getLeaveHour()) + "小时");
                // 扣除工资
                holidaySalaryText.setText(Float.valueOf("-" + NumberUtils.roundToTwoDecimals(todayDetail.getLeaveHourSalary())) * Float.valueOf(todayDetail.getLeaveHour()) + "元");
            }
        } catch (Exception e) {
            L.e("SUN", e.toString());
        }
    }

    /**
     * 刷新昨日数据。
     */
    private void refreshYesterdayView() {
        Date currentDate = new Date();
        // Subtracts one day of milliseconds (24 × 60 × 60 × 1000) from now before formatting the
        // date as yyyy-MM-dd.
        long yesRange = currentDate.getTime() - 86400000L;
        currentDate.setTime(yesRange);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        recordDate = formatter1.format(currentDate);

        String filterOt_date = "";
        // Builds the same panel as refreshTodayView for yesterday's detail, with 昨天 labels; it has
        // no try/catch, so exceptions reach the caller.
        leftArrow.setVisibility(View.VISIBLE);
        yesterdayDetail = SalaryDataManager.getInstance().getYesterdayOtDetail();
        monthData = SalaryDataManager.getInstance().getPeriodSummary(0);
        // 判断是否设置底薪
        hasSalarySetting = SalaryDataManager.getInstance().hasSalarySetting();

        setShiftText(yesterdayDetail.getShift());

        // 判断是否首次点击记录按钮
        if (preferenceStore.get("is_first_record_yestoday", true)) {
            recordButton.setText("点我记昨天");
        } else {
            recordButton.setText("记昨天");
        }
        String repStr = "";
        // 日期显示成 月、日、周几
        String ot_date = yesterdayDetail.getOt_date();
        if (!TextUtil.isEmpty(ot_date)) {
            String[] data = ot_date.split("-");
            String weekOfData = DateUtil2.getWeekdayName(DateUtil2.getWeekdayIndex(DateUtil2.parseDate(ot_date)));
            todayDateText.setText(data[1] + "月" + data[2] + "·" + weekOfData);
        }
        // A null summary is replaced by a new DataOfMonWeek so the range and totals code below
        // reads a default instance.
        if (monthData == null) {
            monthData = new DataOfMonWeek();
        }
        String[] from = monthData.M_day_from.split("-");
        String[] to = monthData.M_day_to.split("-");
        if (from.length == 3) {
            repStr = from[1] + "." + from[2] + "-" + to[1] + "." + to[2];
            filterOt_date = from[0] + "-" + from[1];
        }
        // 加班工资
        String overTimeSalary = String.valueOf(yesterdayDetail.getHour_salary() * yesterdayDetail.getOt_multiple() * yesterdayDetail.getOtHour());
        if (BaseApp.account_book == 1) {
            overtimeSalaryText.setVisibility(View.GONE);
        } else if (BaseApp.account_book == 0) {
            overtimeSalaryText.setVisibility(View.VISIBLE);
        }
        String salary = NumberFormatUtil.roundToTwoDecimals(SalaryDataManager.getInstance().calculateTakeHomePay(filterOt_date, monthData.M_day_from, monthData.M_day_to)) + "";
        String last_month_str = NumberFormatUtil.roundToTwoDecimals(monthData.Salary) + "";
        String[] salaryParts = salary.split("\\.");
        String[] lastMonthParts = last_month_str.split("\\.");
        monthRangeText.setText("" + repStr);
        if (lastMonthParts.length > 1) {
            if (sp.get("stratAnim", false)) {
                overWagesText.setDuration(800);
                overWagesText.setIntValue((int) monthData.Salary);
            }
            overWagesText.setText((int) monthData.Salary + "");
        } else {
            if (sp.get("stratAnim", false)) {
                overWagesText.setDuration(800);
                overWagesText.setIntValue((int) monthData.Salary);
            }
            overWagesText.setText((int) monthData.Salary + "");
        }
        if (salaryParts.length > 1) {
            if (sp.get("stratAnim", false)) {
                monthAllWagesText.setDuration(800);
                monthAllWagesText.setIntValue(Integer.valueOf(salaryParts[0]));
            }
            monthAllWagesText.setText(salaryParts[0]);
        } else {
            if (sp.get("stratAnim", false)) {
                monthAllWagesText.setDuration(800);
                monthAllWagesText.setIntValue(Integer.valueOf(salaryParts[0]));
            }
            monthAllWagesText.setText(salaryParts[0] + "");
        }

        if (String.valueOf(monthData.Hour).split("\\.").length > 1) {
            if (sp.get("stratAnim", false)) {
                overTimesText.setDuration(800);
                overTimesText.setFloatValue(monthData.Hour);
            }
            overTimesText.setText(monthData.Hour + "");
        } else {
            if (sp.get("stratAnim", false)) {
                overTimesText.setDuration(800);
                overTimesText.setFloatValue(monthData.Hour);
            }
            overTimesText.setText(monthData.Hour + "");
        }
        if (!hasSalarySetting) {
            setSalaryIcon.setVisibility(View.VISIBLE);
        } else {
            setSalaryIcon.setVisibility(View.INVISIBLE);
        }
        // 备注
        String filter = yesterdayDetail.getOt_remark();
        int length = filter.length();
        if (length == 0) {
            overtimeRemarkText.setVisibility(View.GONE);
        } else {
            overtimeRemarkText.setVisibility(View.VISIBLE);
        }
        // 超过8个字符显示省略号
        if (length > 8) {
            filter = filter.substring(0, 8) + "...";
        }
        // 显示 加班 模块还是请假 模块
        if (yesterdayDetail.getOtHour() == 0) {
            overtimeInfoLayout.setVisibility(View.GONE);
            if (yesterdayDetail.getLeave_mins() == 0) {
                recordButton.setVisibility(View.VISIBLE);
                overtimeLayout.setVisibility(View.GONE);
                holidayInfoLayout.setVisibility(View.GONE);
                tableLine.setVisibility(View.GONE);
            } else {
                recordButton.setVisibility(View.GONE);
                overtimeLayout.setVisibility(View.VISIBLE);
                holidayInfoLayout.setVisibility(View.VISIBLE);
                tableLine.setVisibility(View.VISIBLE);
            }
        } else {
            recordButton.setVisibility(View.GONE);
            overtimeLayout.setVisibility(View.VISIBLE);
            overtimeInfoLayout.setVisibility(View.VISIBLE);
            if (yesterdayDetail.getLeave_mins() == 0) {
                holidayInfoLayout.setVisibility(View.GONE);
                tableLine.setVisibility(View.GONE);
            } else {
                holidayInfoLayout.setVisibility(View.VISIBLE);
                tableLine.setVisibility(View.VISIBLE);
            }

        }
        // 昨天加班显示。
        if (yesterdayDetail.getOtHour() != 0) {
            // Labels differ by book: 昨天加班 for book 0 and 昨天工时 for book 1.
            if (BaseApp.account_book == 0) {
                overtimeLabelText.setText("昨天加班 | ");
            } else if (BaseApp.account_book == 1) {
                overtimeLabelText.setText("昨天工时 | ");
            }
            overtimeMultipleText.setText(NumberUtils.roundToTwoDecimals(yesterdayDetail.getOt_multiple()) + "倍");
            // The remark text is set even when it is empty; the view was already hidden above in
            // that case.
            overtimeRemarkText.setText(filter);
            // 加班时长
            overtimeHourText.setText(NumberUtils.roundToTwoDecimals(yesterdayDetail.getOtHour()) + "小时");
            // 加班工资
            if (!TextUtil.isEmpty(overTimeSalary)) {
                overtimeSalaryText.setText(NumberUtils.roundToTwoDecimals(Float.parseFloat(overTimeSalary)) + "元");
            } else {
                overtimeSalaryText.setText("0元");
            }
        }

        // 昨天请假显示。
        if (yesterdayDetail.getLeave_mins() != 0) {
            // 请假备注
            String leaveFilter = yesterdayDetail.getLeave_remark();
            // Yesterday's leave row uses the same remark rules as today's and the label 昨天休假.
            int leaveLength = leaveFilter.length();
            if (leaveLength == 0) {
                holidayRemarkText.setVisibility(View.GONE);
            } else {
                holidayRemarkText.setVisibility(View.VISIBLE);
            }
            if (leaveLength > 8) {
                leaveFilter = leaveFilter.substring(0, 8) + "...";
            }
            leaveLabelText.setText("昨天休假 | ");
            holidayTypeText.setText(SalaryDataManager.getInstance().getAttTypeDesc(yesterdayDetail.getLeave_type_id()));
            holidayRemarkText.setText(leaveFilter);
            // The deduction is the negated rounded hourly deduction times the hours, as for today,
            // e.g. 10 and 2 hours give -20.0元.
            holidayHourText.setText(NumberUtils.roundToTwoDecimals(yesterdayDetail.getLeaveHour()) + "小时");
            // 扣除工资
            holidaySalaryText.setText(Float.valueOf("-" + NumberUtils.roundToTwoDecimals(yesterdayDetail.getLeaveHourSalary())) * Float.valueOf(yesterdayDetail.getLeaveHour()) + "元");
        }
    }

    /**
     * Hands the message badge text view to refreshMessageDot, which recounts unread messages.
     */
    public void onMessageDot(boolean boolMessage) {
        refreshMessageDot(messageDotText);
    }

    /**
     * 刷新未读消息数
     */
    public void refreshMessageDot(final TextView tv_main_fr_message_dot) {
        // The DAO is created once; when user info is available it is seeded with default friends
        // for that uid, and later calls reuse it without seeding again.
        if (friendDao == null) {
            friendDao = new FriendDaoI(context);
            UserBaseInfos info = null;
            try {
                info = BaseApp.userBaseInfos;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info != null) {
                friendDao.initDefaultFriends(info.uid);
            }
        }
        // Counts unread messages off the main thread; when BaseApp.userBaseInfos is null, a new
        // UserBaseInfos is built from the context to supply the uid.
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                UserBaseInfos info = null;
                try {
                    info = BaseApp.userBaseInfos;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    info = new UserBaseInfos(context);
                }
                return friendDao.getUnreadCount(info.uid, 0);
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // A positive count shows the badge with the number and shakes the message icon;
                // zero hides the badge. A failure leaves the badge as it was.
                Integer count = (Integer) result;
                if (count > 0) {
                    tv_main_fr_message_dot.setVisibility(View.VISIBLE);
                    tv_main_fr_message_dot.setText(count + "");
                    MessageBadgeUtil.shake(messageDotIcon);
                } else {
                    tv_main_fr_message_dot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /***
     * 该方法只是当fragment隐藏或者显示时才调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment becomes visible: it recounts messages and reapplies the
        // white status bar. Hiding does nothing beyond the base class.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshMessageDot(messageDotText);
            setWhiteStatusBar();
        }
    }

    /**
     * 安装超过6天后隐藏右侧的详情和统计提示
     */
    public void refreshDrawerState() {
        // Once tv_right_detail is true the hints stay hidden and no date maths runs. Otherwise the
        // first call stores today as install_date, and a later call where more than 6 days lie
        // between, e.g. 7, hides both hints and sets the flag.
        if (sp.get("tv_right_detail", false)) {
            rightDetailText.setVisibility(View.GONE);
            rightStatisticText.setVisibility(View.GONE);
        } else {
            // 首次安装日期
            String install_date = sp.get("install_date", "");
            if (TextUtil.isEmpty(install_date)) {
                sp.put("install_date", DateUtils.todayDate());
            } else {
                // 获取两个时间的距离。
                long day = DateUtils.dayCountBetween(install_date, DateUtils.todayDate());
                if (day > 6) {
                    sp.put("tv_right_detail", true);
                    rightDetailText.setVisibility(View.GONE);
                    rightStatisticText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Picks the panel for the current book on every resume; SwitchHandler also calls this
        // directly to re-render after a book switch.
        super.onResume();
        // 显示首页消息
        boolean homeMessage_dot = sp.get("homeMessage", false);
        if (BaseApp.account_book == 0) {// 记加班
            refreshSalaryView();
        } else if (BaseApp.account_book == 1) {// 记综合工时
            boolean is_self_select_zhgs = sp.get("is_self_select_zhgs", false);
            String self_image_url_zhgs = sp.get("self_image_url_zhgs", "");
            if (is_self_select_zhgs && self_image_url_zhgs != null && !self_image_url_zhgs.equals("")) {
                BitmapFactory.decodeFile(self_image_url_zhgs);
            }
            refreshSalaryView();
        } else if (BaseApp.account_book == 2) {// 小时工单独的逻辑
            boolean is_self_select_xsg = sp.get("is_self_select_xsg", false);
            String self_image_url_xsg = sp.get("self_image_url_xsg", "");
            if (is_self_select_xsg && self_image_url_xsg != null && !self_image_url_xsg.equals("")) {
                BitmapFactory.decodeFile(self_image_url_xsg);
            }
            refreshXsgView();
        }
        // The dgd message dot follows the homeMessage flag read at the top; ReciveMessage can also
        // turn it on while the fragment is alive.
        if (foundDgdMessageDot != null) {
            if (homeMessage_dot) {
                foundDgdMessageDot.setVisibility(View.VISIBLE);
            } else {
                foundDgdMessageDot.setVisibility(View.GONE);
            }
        }
        // The drawer dot is re-checked against the pending backup count on every resume.
        if (backupData.getBackupCount() > 0) {
            drawerRedDot.setVisibility(View.VISIBLE);
        } else {
            drawerRedDot.setVisibility(View.GONE);
        }
        refreshMessageDot(messageDotText);
    }

    /**
     * 刷新小时工界面。
     */
    private void refreshXsgView() {
        // Builds the hourly panel. It hides the base-salary and overtime parts, sets the arrows
        // for xsgYesterday, then starts three separate background queries whose callbacks fill the
        // set-wage entry, the period totals and the day's record in whatever order they finish.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        setSalaryIcon.setVisibility(View.GONE);
        overWagesLayout.setVisibility(View.GONE);
        overTimesLabel.setText("已工作小时");
        jjbSalaryList.setVisibility(View.GONE);
        xsgSalaryList.setVisibility(View.VISIBLE);
        if (xsgYesterday) {
            rightArrow.setImageResource(R.drawable.triangle_right_gray);
            leftArrow.setImageResource(R.drawable.triangle_left);
        } else {
            rightArrow.setImageResource(R.drawable.triangle_right);
            leftArrow.setImageResource(R.drawable.triangle_left_gray);
        }

        // Listeners are attached again on every refresh, which also makes the record layout
        // clickable again after the debounced tap in onClick disabled it.
        xsgRecordButton.setOnClickListener(this);
        xsgOvertimeLayout.setOnClickListener(this);
        // Calendar data for period 0 gives the range text; when it is null the range text keeps
        // its previous value.
        final CalendarData data = XsgDataStore.getCalendarData(0);
        if (data != null) {
            String[] from = data.dataFrom.split("-");
            String[] to = data.dataTo.split("-");
            String repStr = "";
            if (from.length == 3) {
                repStr = from[1] + "." + from[2] + "-" + to[1] + "." + to[2];
            }
            monthRangeText.setText(repStr);
        }
        // 没有设置时薪时显示设置入口
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                return queryHourWageCount();
            }

            public Integer queryHourWageCount() {
                return XsgDataStore.getHourWageCount();
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object count) {
                // A count of zero or less means no hourly wage is stored, so the set-wage entry
                // shows.
                if (((Integer) count) <= 0) {
                    xsgSalaryLayout.setVisibility(View.VISIBLE);
                } else {
                    xsgSalaryLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });

        // 加载本期汇总数据
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                return loadTotal();
            }

            public XsgTotalData loadTotal() {
                return XsgDataStore.getTotalData(data.dataFrom, data.dataTo);
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                XsgTotalData result = (XsgTotalData) obj;
                // Totals always animate over 800 ms here, whatever stratAnim holds; a null result
                // leaves the previous numbers in place.
                if (result != null) {
                    monthAllWagesText.setDuration(800);
                    overTimesText.setDuration(800);
                    // 本月收入
                    monthAllWagesText.setFloatValue(result.Salary);
                    // 本月工时
                    overTimesText.setFloatValue(result.Hour);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
        // xsgDate is set before the record query starts, because loadOtEntity reads it on the
        // worker thread; yesterday is now minus one day of milliseconds.
        if (xsgYesterday) {
            xsgDate = new Date(new Date().getTime() - 86400000L);
            workTypeText.setText("昨天收入");
        } else {
            xsgDate = new Date();
            workTypeText.setText("今天收入");
        }
        todayDateText.setText(DateUtils.formatMonthDayWithLunar(xsgDate));
        // 加载当天的小时工记录
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                return loadOtEntity();
            }

            public OtEntity loadOtEntity() {
                return XsgDataStore.getOtEntity(DateUtils.formatIsoDate(xsgDate));
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                xsgEntity = (OtEntity) result;
                if (xsgEntity != null) {
                    // Work minutes are turned into hours, e.g. 450 minutes give 7.5; zero hours
                    // shows the record button in place of the record row.
                    float hour = WorkRecordManager.getInstance().minutesToHours(xsgEntity.getWork_minutes());
                    setShiftText(xsgEntity.getShift());
                    if (hour == 0) {
                        xsgOvertimeLayout.setVisibility(View.GONE);
                        xsgRecordButton.setVisibility(View.VISIBLE);
                        updateXsgRecordButton();
                    } else {
                        xsgOvertimeLayout.setVisibility(View.VISIBLE);
                        xsgRecordButton.setVisibility(View.GONE);
                        // 收入
                        String salary = String.valueOf(xsgEntity.getHourly_wage() * hour);
                        xsgWageText.setText(DoubleFormat(Double.valueOf(Double.parseDouble(salary))) + "元");
                        // 工时
                        xsgHoursText.setText(DoubleFormat(Double.valueOf(Double.parseDouble(String.valueOf(hour)))) + "小时");
                        if (!TextUtil.isEmpty(xsgEntity.getRemark())) {
                            xsgRemarkText.setVisibility(View.VISIBLE);
                            xsgRemarkText.setText(xsgEntity.getRemark());
                        } else {
                            xsgRemarkText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // No record for the day resets the panel to zero income and hours, shows the
                    // record button and sets the shift label to 班次; a failed query does the same.
                    updateXsgRecordButton();

                    xsgWageText.setText("0元");
                    xsgHoursText.setText("0小时");
                    xsgOvertimeLayout.setVisibility(View.GONE);
                    xsgRecordButton.setVisibility(View.VISIBLE);
                    xsgRemarkText.setVisibility(View.GONE);
                    setShiftText(0);
                }
            }

            @Override
            public void onFailure(String message) {
                updateXsgRecordButton();
                setShiftText(0);

                xsgWageText.setText("0元");
                xsgHoursText.setText("0小时");
                xsgOvertimeLayout.setVisibility(View.GONE);
                xsgRecordButton.setVisibility(View.VISIBLE);
                xsgRemarkText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Decimal 格式化
     */
    @Override
    public String DoubleFormat(Double d) {
        // The #.## pattern keeps at most two decimals and drops trailing zeros: 8.0 gives 8,
        // 187.50 gives 187.5, and 3.14159 gives 3.14 under DecimalFormat's default half-even
        // rounding.
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(d);
    }

    private void updateXsgRecordButton() {
        // Each day has its own first-time flag, cleared in onClick before hour selection opens;
        // while the flag is set, the label carries the 点我 prompt.
        if (xsgYesterday) {
            boolean needShowHint = sp.get("is_first_xsg_record_yestoday", true);
            if (needShowHint) {
                xsgRecordButton.setText("点我记昨天");
            } else {
                xsgRecordButton.setText("记昨天");
            }
        } else {
            boolean needShowHint = sp.get("is_first_xsg_record", true);
            if (needShowHint) {
                xsgRecordButton.setText("点我记小时");
            } else {
                xsgRecordButton.setText("记小时");
            }
        }
    }

    /**
     * 刷新职工版首页
     */
    private void refreshSalaryView() {

        // Switches the layout from hourly mode back to the daily panel, sets the hours label and
        // record button text for book 1 or the other books, then builds today or yesterday
        // according to showYesterday.
        jjbSalaryList.setVisibility(View.VISIBLE);
        xsgSalaryList.setVisibility(View.GONE);
        overWagesLayout.setVisibility(View.VISIBLE);
        setSalaryIcon.setVisibility(View.VISIBLE);
        xsgSalaryLayout.setVisibility(View.GONE);
        shiftText.setVisibility(View.VISIBLE);
        shiftArrow.setVisibility(View.VISIBLE);
        // hasSalarySetting still holds the value from the previous refresh here; the day builder
        // called below recomputes it and sets the icon again.
        if (hasSalarySetting) {
            setSalaryIcon.setVisibility(View.GONE);
        } else {
            setSalaryIcon.setVisibility(View.VISIBLE);
        }
        if (BaseApp.account_book == 1) {
            // 综合工时
            overTimesLabel.setText("已工作小时");
            if (preferenceStore.get("is_first_record", true)) {
                recordButton.setText("点我记综合工时");
            } else {
                recordButton.setText("记综合工时");
            }
        } else {
            overTimesLabel.setText("加班时长");
            if (preferenceStore.get("is_first_record", true)) {
                recordButton.setText("点我记加班");
            } else {
                recordButton.setText("记加班");
            }
        }
        if (showYesterday) {
            refreshYesterdayView();
        } else {
            refreshTodayView();
        }
    }

    // 将本地备份数据上传至服务器。
    protected void syncData(boolean fastBackupSync) {
        // Logged out, a manual sync (fastBackupSync true) shows the backup notice, while false
        // shows a toast and opens login. Logged in, the button spins only when backupCount from
        // initEvents is nonzero, and the upload below runs for any non-guest user either way.
        jJbUserUtil.load();
        isLogin = BaseApp.isLogin();
        if (!isLogin) {
            if (fastBackupSync) {
                showBackupNotice();
            } else {
                Toast.makeText(context, "您还没有登录。登录后，可享受数据永久免费保存！", Toast.LENGTH_LONG).show();
                // 开始登录过程。
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
            }
        } else {
            if (backupCount == 0) {
                Toast.makeText(context, "没有需要同步的数据", Toast.LENGTH_SHORT).show();
            } else {
                if (backupButton != null) {
                    // 备份动画
                    syncAnimation = AnimationUtils.loadAnimation(context, R.anim.jjb_synchronous);
                    if (syncAnimation != null) {
                        // The button stays disabled while the animation runs and is enabled
                        // again when it ends.
                        backupButton.setEnabled(false);
                        syncAnimation.setAnimationListener(new AnimationAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                backupButton.setEnabled(true);
                            }
                        });
                        backupButton.startAnimation(syncAnimation);
                    }
                }
            }
            UserManager userManager = UserManager.getInstance();
            if (!TextUtil.isEmpty(userManager.user.jjbUid) && !"Guest_User".equals(userManager.user.jjbUid)) {
                // Uploads with the pending count for a non-empty jjbUid other than Guest_User.
                BackupDataUploader.backup(backupCount, null, UserManager.getInstance().user.jjbUid);
            }
        }
    }

    /**
     * 加班/请假数据录入后，返回要处理的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code in one if/else chain, so the order matters. 1009 returns
        // early on OK, request 500 reloads the label, and a 501 result code from any other request
        // shows its message and skips every later branch.
        super.onActivityResult(requestCode, resultCode, data);
        // 更新apk
        if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK) {
                showUpdateDialog(downloadApkUrl);
                return;
            }
        }

        // 贷款
        if (requestCode == 500) {
            if (resultCode == 500) {
                // Result 500 carries a DownLoadModel; handleDownloadResult stores its URL and
                // opens the update screen with request 1009, whose OK result comes back to the top
                // of this method.
                DownLoadModel dModel = (DownLoadModel) data.getSerializableExtra("downLoadModel");
                handleDownloadResult(1, dModel);
            }
            ((JjbHomePresenter) mvpBiz).loadDgdLabel(true);
        } else if (resultCode == 501) {
            String dialogMsg = data.getStringExtra("dialogMsg");
            if (!TextUtil.isEmpty(dialogMsg)) {
                CAlterDialog dialog = new CAlterDialog(context);
                dialog.showDialogWithButtons("温馨提示!", dialogMsg, "确定", "", new CAlterDialog.ResultCallback() {

                    @Override
                    public void onAlterResult(int result) {

                    }
                });
            }
        }
        // 班次选择结果
        else if (requestCode == 300 && resultCode == 300) {
            // Position defaults to 0 when missing, and negative positions are ignored. Books 0 and
            // 1 save the shift on the detail of the day shown; book 2 stores it for xsgDate.
            int position = data.getIntExtra("result", 0);
            if (BaseApp.account_book != 2) {
                if (position >= 0) {
                    if (showYesterday) {
                        yesterdayDetail.setShift(position);
                        SalaryDataManager.getInstance().saveOtDetail(yesterdayDetail);
                    } else {
                        todayDetail.setShift(position);
                        SalaryDataManager.getInstance().saveOtDetail(todayDetail);
                    }

                    setShiftText(position);
                }
            } else {
                if (position >= 0) {
                    XsgDataStore.setCount(DateUtils.formatIsoDate(xsgDate), position);
                    setShiftText(position);
                }
            }

        } else if (requestCode == 0 || requestCode == 890) {
            // After an entry from request 0 or 890 on a new install in book 0, the calendar tip
            // shows until it is dismissed; after that, the second top tip shows if no salary is
            // set and it was not closed before.
            if (isNewInstall && BaseApp.account_book == 0) {
                if (BaseApp.account_book == 0 && !sp.get("is_not_show_calendar_tips", false)) {
                    calendarTips.setVisibility(View.VISIBLE);
                } else {
                    calendarTips.setVisibility(View.GONE);
                    if (!SalaryDataManager.getInstance().hasSalarySetting() && !sp.get("is_not_show_top_two_tips", false)) {
                        topTipsTwo.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                // The first personal-leave (事假) entry opens the leave setup dialog, which keeps
                // returning until accepting it clears is_first_com.
                String overType = data.getStringExtra("leave_type");
                if (!TextUtil.isEmpty(overType) && overType.equalsIgnoreCase("事假")
                        && jjb_sp.getBoolean("is_first_com", true)) {
                    showLeaveSettingDialog();
                }
                // 加班还是请假展示
                int museType = data.getIntExtra("display_type_temp", 1);
                shareDialog.checkOvertimeState();
                if (museType == 0) {
                    soundPool.play(recordSoundId, 0.2f, 0.2f, 0, 0, 1);
                }
            }
            // 更新显示内容
            if (showYesterday) {
                refreshYesterdayView();
            } else {
                refreshTodayView();
            }

            // The save animation runs only for an OK result, after the panel has been refreshed.
            if (resultCode == Activity.RESULT_OK) {
                playSaveAnimation();
            }
        } else if (requestCode == 2200) {
            // Request 2200 returns from setup opened without a salary. If one now exists, a new
            // install in book 0 moves from the top tip to the jjb tip, and the dgd entrance dot is
            // flagged as new.
            if (SalaryDataManager.getInstance().hasSalarySetting()) {
                if (isNewInstall && BaseApp.account_book == 0) {
                    sp.put("is_not_show_top_tips", true);
                    topTips.setVisibility(View.GONE);
                    jjbTips.setVisibility(View.VISIBLE);
                }
                foundDgdRedDot.setVisibility(View.VISIBLE);
                sp.put("dgdJjbentrance_new", 2);
                sp.put("setup_company_banding_new", 2);
            }
        } else if (requestCode == 1200) {
            // Request 1200 returns from base salary setup; the jjb tip shows for a new install in
            // book 0 unless it or the second top tip was already closed.
            if (isNewInstall && BaseApp.account_book == 0 && !sp.get("is_not_show_jjb_tips", false) && !sp.get("is_not_show_top_two_tips", false)) {
                jjbTips.setVisibility(View.VISIBLE);
            }
            if (SalaryDataManager.getInstance().hasSalarySetting()) {
                foundDgdRedDot.setVisibility(View.VISIBLE);
                sp.put("dgdJjbentrance_new", 2);
                sp.put("setup_company_banding_new", 2);
            }
        } else if (requestCode == 159) {
            // 其他界面记小时
            refreshXsgView();
            // 保存动画
            playSaveAnimation();
        } else {
            // Every other request code, including 1 and 1800, lands here. On OK, display_type_temp
            // is read as a string and 'overtime' plays the sound; this path neither refreshes the
            // panel nor runs the save animation.
            if (resultCode == Activity.RESULT_OK) {
                String overType2 = data.getStringExtra("leave_type");
                if (!TextUtil.isEmpty(overType2) && overType2.equalsIgnoreCase("事假")
                        && jjb_sp.getBoolean("is_first_com", true)) {
                    showLeaveSettingDialog();
                }
                String displayType = data.getStringExtra("display_type_temp");
                shareDialog.checkOvertimeState();
                if (displayType.equalsIgnoreCase("overtime")) {
                    soundPool.play(recordSoundId, 0.2f, 0.2f, 0, 0, 1);
                }
            }
        }
    }

    /**
     * 有加班红包权限时请求红包
     */
    public void requestRedPackage() {
        // Asks the presenter for the overtime red pack only when the ot_red_pack_permission flag
        // is set; playSaveAnimation calls this when its animation ends.
        if (sp.get("ot_red_pack_permission", false)) {
            ((JjbHomePresenter) mvpBiz).loadRedPack();
        }
    }

    /**
     * 保存动画
     */
    private void playSaveAnimation() {
        // Swaps the drawer icon for the backup image and spins it for 800 ms with deceleration.
        // Drawer taps are blocked until the end, when the icon comes back, a success toast shows
        // and the red pack may be requested.
        drawerIcon.setImageResource(R.drawable.jjb_backup_main);
        Animation backAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.jjb_synchronous);
        backAnimation.setDuration(800);
        backAnimation.setInterpolator(new DecelerateInterpolator());
        openDrawerLayout.setClickable(false);
        drawerIcon.setEnabled(false);
        drawerIcon.startAnimation(backAnimation);
        backAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openDrawerLayout.setClickable(true);
                drawerIcon.setImageResource(R.drawable.drawer_icon);
                drawerIcon.setEnabled(true);
                showShortToast("数据保存成功");
                requestRedPackage();
            }
        });
    }

    /**
     * 设置班次文本
     */
    private void setShiftText(int shiftId) {
        // Maps shift ids 0 to 5 to their labels; any other id leaves the current text unchanged.
        switch (shiftId) {
            case 0:
                shiftText.setText("班次");
                break;
            case 1:
                shiftText.setText("白班");
                break;
            case 2:
                shiftText.setText("中班");
                break;
            case 3:
                shiftText.setText("晚班");
                break;
            case 4:
                shiftText.setText("早班");
                break;
            case 5:
                shiftText.setText("休息");
                break;
            default:
                break;
        }
    }

    private void showLeaveSettingDialog() {
        // Result 0 clears is_first_com so the prompt stops, makes sure a personal-leave deduction
        // exists for the month, and opens the deduction editor set to item 14 for the current
        // book. Any other result keeps the flag, so the prompt returns on the next personal-leave
        // entry.
        alterDialog.showDialogWithButtons("事假设置", "记录事假后需要设置方能生效，设置路径为：统计——>记月工资——>底部“+扣款”勾选事假，并设置扣款即可。",
                "立即设置", "下次设置", new CAlterDialog.ResultCallback() {
                    @Override
                    public void onAlterResult(int result) {
                        if (result == 0) {
                            jjb_sp.saveBoolean("is_first_com", false);
                            String account_book2 = "" + BaseApp.account_book;
                            String m_str = SalaryDataManager.getInstance().getDateRangeString(0);
                            String month = "";
                            if (m_str != null) {
                                // Keeps the first seven characters of the range string, which is
                                // the yyyy-MM part when the range begins with a full date.
                                month = m_str.substring(0, 7);
                            }
                            SalaryDataManager.getInstance().ensurePersonalLeave(month);
                            Intent intent = new Intent();
                            intent.putExtra("txt", "deduction");
                            intent.putExtra("position", 0);
                            intent.putExtra("item_name", "事假");
                            intent.putExtra("item", 14);
                            intent.putExtra("month", month);
                            intent.putExtra("m_str", m_str);
                            intent.putExtra("account_book", account_book2);
                            intent.setClass(context, DataSummaryShiftValuesActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 按打开次数依次弹出同步提示、评价弹框或刷新标签
     */
    public void showAppPromptDialogs() {
        try {
            // Unregistered users: the counter from old_new_dialog is incremented, and equal to
            // PROMPT_COUNT it shows the backup notice, capped at 3 times by show_backup_count. Any
            // other value except 5 increments SHARE_CNT, which shows the evaluation dialog on
            // reaching PROMPT_COUNT and otherwise refreshes the dgd label. Registered users skip
            // the increment and the backup branch. Exceptions are printed and swallowed.
            int curNumber = jjb_sp.getInt("old_new_dialog", 0);
            if (!jJbUserUtil.registered) {
                curNumber++;
                if (curNumber == AppConstants.PROMPT_COUNT) {
                    int first_backup = sp.get("show_backup_count", 0);
                    if (first_backup < 3) {
                        showBackupDialogIfActive();
                        first_backup++;
                        sp.put("show_backup_count", first_backup);
                    }
                } else if (curNumber != 5) {
                    int share_num = jjb_sp.getInt("SHARE_CNT", 0);
                    share_num++;
                    if (share_num == AppConstants.PROMPT_COUNT) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (isAdded()) {
                                EvaluateAppDialog dialog = new EvaluateAppDialog(getContext());
                                if (dialog != null) {
                                    dialog.setOwnerActivity(getActivity());
                                    dialog.show();
                                }
                            }
                        }
                    } else {
                        // 加载标签
                        loadDgdLabel();
                    }
                    // SHARE_CNT is saved after every pass through this branch, so the evaluation
                    // dialog shows only on the pass where the count equals PROMPT_COUNT.
                    jjb_sp.saveInt("SHARE_CNT", share_num);
                }
            } else {
                if (curNumber != 5) {
                    int share_num = jjb_sp.getInt("SHARE_CNT", 0);
                    share_num++;
                    if (share_num == AppConstants.PROMPT_COUNT) {
                        EvaluateAppDialog dialog = new EvaluateAppDialog(getContext());
                        if (dialog != null) {
                            dialog.setOwnerActivity(getActivity());
                            dialog.show();
                        }
                    } else {
                        // 加载标签
                        loadDgdLabel();
                    }
                    jjb_sp.saveInt("SHARE_CNT", share_num);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载标签及相关操作
     */
    public void loadDgdLabel() {
        ((JjbHomePresenter) mvpBiz).refreshLabel(dgdLabel);
    }

    private void showBackupDialogIfActive() {
        // Guards showBackupNotice for the prompt path with an extra activity check and catches any
        // exception it throws.
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                showBackupNotice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkAppUpdate(final CheckAppRev rev) {
        if (rev != null) {
            // The ignore count is keyed by the version string, so each new version starts at 0.
            // onIgnore below adds 1 per dismissal: after two ignores 2 < 3 still prompts, and
            // after the third it stops for optional updates.
            int ignoreTimes = PreferenceStore.getInstance().get(rev.version, 0);

            boolean needUpdate = false;
            // A mandatory update always proceeds. An optional one proceeds only on Wi-Fi (network
            // type 1) and when the user has ignored this version fewer than three times.
            if (rev.is_mandatory == 1) {
                needUpdate = true;
            } else {
                if (HandlerUtil.getNetworkType(context) == 1) {
                    boolean underIgnoreLimit = ignoreTimes < 3;
                    if (underIgnoreLimit && rev.is_mandatory == 0) {
                        needUpdate = true;
                    }
                }
            }

            // Reuses an APK already saved under the file name taken from the download URL. If it
            // exists, the install dialog shows; otherwise rev is kept in the checkAppRev data
            // table and a download starts. An IOException while building the path is printed and
            // ends the check.
            if (needUpdate) {
                try {
                    String downPath = ApkDownloader.getInstance().getSavePath("download");
                    final File file = new File(downPath, ApkDownloader.getInstance().getFileName(rev.download_url));
                    if (file.exists()) {
                        // 弹窗，引导用户安装
                        new UpdateDialog(context, rev, true).setListener(new UpdateDialog.UpdateDialogListener() {
                            @Override
                            public void onIgnore() {
                                // Reads and increments the count under the same version key
                                // checked above.
                                int count = PreferenceStore.getInstance().get(rev.version, 0) + 1;
                                PreferenceStore.getInstance().put(rev.version, count);
                            }

                            @Override
                            public void onUpdate() {
                                BaseApp.showToast("正在安装新版本，请稍后");
                                ApkDownloader.getInstance().installApk(file);
                            }
                        }).show();
                    } else {
                        baseApp.setDataTable("checkAppRev", rev);
                        // 下载
                        ApkDownloader.getInstance().download(getContext(), rev.download_url, false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void showPromptDialogs() {
        // Delegates to showAppPromptDialogs when the presenter asks for the prompt dialogs.
        showAppPromptDialogs();
    }

    @Override
    public void showPopup(final PopupCommon obj) {
        // Loads the popup picture first, then waits 500 ms and shows the dialog only if the
        // activity is still present and not finishing.
        ImageLoader.getInstance().loadImage4(obj.picture, new ImageLoader.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()
                                && getActivity() != null && !getActivity().isFinishing()) {
                            new PopupDialog(context, obj, bitmap).show();
                        }
                    }
                }, 500);
            }
        });
    }

    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public void applyMoneyCenter(MoneyCenter center) {
        // A null center hides the logo. Otherwise type 2 shows the static icon and starts the
        // repeating logo animation unless the logo was tapped today, type 3 plays the frame
        // animation from files unless tapped today, and other types show the static icon; each
        // path may schedule the bubble. Without an icon URL the guide logic below still runs.
        if (center != null) {
            this.moneyCenter = center;
            moneyLogo.setVisibility(View.VISIBLE);

            String today = DateUtils.todayDate();
            String tadaDate = sp.get(zqTadaKey, "");
            String gifDate = sp.get(zqGifKey, "");
            if (!TextUtil.isEmpty(center.icon)) {
                if (center.type == 2) {
                    ImageDisplayUtil.displayImage5(center.icon, moneyLogo);
                    // 今天还没播放过赚钱动画
                    if (!TextUtil.equals(today, tadaDate)) {
                        startLogoAnimation();
                    }
                    // 显示气泡
                    maybeShowBubble(today, tadaDate, gifDate);
                } else if (center.type == 3) {
                    if (!TextUtil.equals(today, tadaDate)) {
                        // For type 3 the bubble check runs both here and again in loadMoneyIcon
                        // once the frames have loaded.
                        loadMoneyIcon();
                    } else {
                        ImageDisplayUtil.displayImage5(center.icon, moneyLogo);
                    }
                    // 显示气泡
                    maybeShowBubble(today, tadaDate, gifDate);
                } else {
                    ImageDisplayUtil.displayImage5(center.icon, moneyLogo);
                    // 显示气泡
                    maybeShowBubble(today, tadaDate, gifDate);
                }
            }
            // 从本地获取气泡
            activityBubble = CacheUtil.getActivityBubble();

            // The guide date is written below on every non-null call, so only the first call of a
            // day can show the guide.
            String lastShowGuideDate = sp.get("red_package_guide_show_once_every_day", "");
            // 红包引导最多展示三次，每天一次
            if (isNewInstall && isJjbBook && activityBubble != null && !TextUtil.isEmpty(activityBubble.picture)) {
                // The count defaults to 1 and is incremented before the check: stored 1 becomes 2
                // and shows, 2 becomes 3 and shows, and 3 becomes 4 and stops, so the guide
                // appears on two different days at most.
                int count = sp.get("show_red_package_count", 1);
                count++;
                if (count < 4 && moneyLogo.getVisibility() == View.VISIBLE && !lastShowGuideDate.equals(DateUtils.todayDate())) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(activityBubble.picture, redPackageGuide,
                            ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
                    redPackageGuide.setVisibility(View.VISIBLE);
                    closeRedPackage.setVisibility(View.VISIBLE);
                    sp.put("show_red_package_count", count);
                }
            }
            sp.put("red_package_guide_show_once_every_day", DateUtils.todayDate());
        } else {
            moneyLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Loads frames from the icon/red_package/ folder into the logo; on success it re-reads the
     * stored dates and may schedule the bubble. A failure or exception leaves the current
     * drawable.
     */
    public void loadMoneyIcon() {
        try {
            FileHelper.loadFrameAnimation(context, moneyLogo, "icon/red_package/", 250, new FileHelper.CheckCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        String today = DateUtils.todayDate();
                        String tadaDate = sp.get(zqTadaKey, "");
                        String gifDate = sp.get(zqGifKey, "");
                        // 显示气泡
                        maybeShowBubble(today, tadaDate, gifDate);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 今天还没展示过动画时，两秒后显示气泡
     */
    private void maybeShowBubble(String today, String tadaDate, String gifDate) {
        // Schedules the bubble 2 seconds later only when the center enables bubbles and neither
        // the logo tap (tadaDate) nor the frame-animation stop (gifDate) happened today;
        // moneyCenter must already be set.
        if (moneyCenter.is_bubble && !TextUtil.equals(today, tadaDate) && !TextUtil.equals(today, gifDate)) {
            RxTaskRunner.timer(2L, new Consumer<Long>() {
                @Override
                public void accept(Long result) throws Exception {
                    showBubble(moneyCenter);
                }
            });
        }
    }

    /**
     * Loads the bubble picture, slides it up 100 px into place over 1 s, then shakes it forever; a
     * 4-second timer added under countdownKey cancels the shake and calls hideBubble.
     */
    private void showBubble(MoneyCenter center) {
        ImageLoader.getInstance().loadImage4(center.bubble, new ImageLoader.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                bubbleImage.setImageBitmap(bitmap);
                bubbleImage.setVisibility(View.VISIBLE);
                TranslateAnimation trans = new TranslateAnimation(0f, 0f, 100f, 0f);
                trans.setDuration(1000);
                trans.setFillAfter(true);
                bubbleImage.startAnimation(trans);
                trans.setAnimationListener(new AnimationAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_upanddowm);
                        shake.setRepeatCount(Animation.INFINITE);
                        shake.setFillAfter(true);
                        bubbleImage.startAnimation(shake);
                        // 4秒之后消失
                        RxEventBus.getInstance().add(countdownKey, RxTaskRunner.timer(4L, new Consumer<Long>() {

                            @Override
                            public void accept(Long result) throws Exception {
                                shake.cancel();
                                hideBubble();
                            }
                        }));
                    }
                });
            }
        });
    }

    private void hideBubble() {
        // Clears the running shake first so the scale-out starts from the bubble's resting place;
        // the view becomes GONE only when the scale animation ends.
        bubbleImage.clearAnimation();
        Animation scale = AnimationUtils.loadAnimation(context, R.anim.scale_dismiss);
        scale.setFillAfter(true);
        bubbleImage.startAnimation(scale);
        scale.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bubbleImage.setVisibility(View.GONE);
            }
        });
    }

    public void startLogoAnimation() {
        // Creates and starts the animator only once. Later calls while logoAnimator exists do
        // nothing, and a logo tap cancels it without clearing the field.
        if (logoAnimator == null) {
            logoAnimator = AnimationUtil.createRepeatingAnimator(moneyLogo);
            logoAnimator.start();
        }
    }

    @Override
    public void applyDgdLabel(DgdLabel dgdLabel) {
        // Keeps the label for showFoundJobLabel, showXhmIcon and loadDgdLabel. With an order, it
        // shows the label word in its parsed colour and 借钱 or 领钱 by haveOldOpenOrder; with no
        // order or no label, the presenter checks the label date. A bad colour string or other
        // exception falls back to fixed text in a grey resource colour.
        this.dgdLabel = dgdLabel;
        try {
            foundJobRightText.setVisibility(View.VISIBLE);
            if (dgdLabel != null) {
                xhmIcon.setVisibility(View.GONE);
                if (dgdLabel.isHaveOrder) {
                    foundJobRightText.setText("" + dgdLabel.word);
                    foundJobRightText.setTextColor(Color.parseColor(dgdLabel.color));
                    if (dgdLabel.haveOldOpenOrder) {
                        foundJobText.setText("借钱");
                    } else {
                        foundJobText.setText("领钱");
                    }
                } else {
                    ((JjbHomePresenter) mvpBiz).checkLabelDate();
                }
            } else {
                ((JjbHomePresenter) mvpBiz).checkLabelDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            foundJobRightText.setText("急速放款");
            foundJobRightText.setTextColor(getResources().getColor(R.color.a1a1a1));
        }
    }

    @Override
    public void showDgdEntranceDialog() {
        // Confirming opens the dgd entrance with request 500 and hides the red dot; errors while
        // building or showing the dialog are printed.
        try {
            new BottomConfirmDialog(context, new BottomConfirmDialog.ConfirmListener() {

                @Override
                public void ok() {
                    Intent intent = new Intent();
                    intent.setClass(context, DgdEntranceActivity.class);
                    startActivityForResult(intent, 500);
                    foundDgdRedDot.setVisibility(View.GONE);
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFoundJobLabel() {
        // Shows the stored label word and colour in place of the animated icon; with no stored
        // label the text view keeps its previous content.
        xhmIcon.setVisibility(View.GONE);
        foundJobRightText.setVisibility(View.VISIBLE);
        if (dgdLabel != null) {
            foundJobRightText.setText("" + dgdLabel.word);
            foundJobRightText.setTextColor(Color.parseColor(dgdLabel.color));
        }
    }

    @Override
    public void showXhmIcon() {
        // Shows the frame animation from icon/xhm/ in place of the label text; if loading fails,
        // the text returns with the stored word and colour.
        try {
            xhmIcon.setVisibility(View.VISIBLE);
            foundJobRightText.setVisibility(View.GONE);
            FileHelper.loadFrameAnimation(context, xhmIcon, "icon/xhm/", 80, new FileHelper.CheckCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        foundJobRightText.setVisibility(View.VISIBLE);
                        if (dgdLabel != null) {
                            foundJobRightText.setText("" + dgdLabel.word);
                            foundJobRightText.setTextColor(Color.parseColor(dgdLabel.color));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOtPopup(final OtpopupIinfo otInfo) {
        // 先获取图片
        ImageLoadUtils.init(context).setUrl(otInfo.popup_image)
                .getBitmapForUrl(new ImageLoadUtils.OnGetBitmapListener() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The dialog is anchored at the logo's centre on screen: a logo at
                            // (600, 120) of 96 × 96 px gives (648, 168). A null bitmap shows
                            // nothing.
                            int[] location = new int[2];
                            // 获取控件的位置
                            moneyLogo.getLocationOnScreen(location);
                            RedPacketDialog redPacketDialog = new RedPacketDialog(
                                    context, bitmap, location[0] + moneyLogo.getWidth() / 2, location[1]
                                    + moneyLogo.getHeight() / 2, otInfo.popup_url);
                            redPacketDialog.show();
                        }
                    }
                });
    }

    @Override
    public void showHomeDialogs() {
        // Each call produces at most one of three results. A logged-in user gets the daily bonus
        // notice if a grab URL exists, never_notice is off and it was not shown today; otherwise
        // the egg-day dialog after a short countdown when smash_eggs_type is 2 and it was not
        // shown today; every other case runs the presenter's update check.
        if (BaseApp.isLogin()) {
            String url = CacheUtil.getGrabUrl();
            // 不再提示
            boolean is_not_noti = sp.get("never_notice", false);
            // 今天是否已经弹过。
            String last = sp.get("nine_bonus_show_once_every_day", "");
            if (!TextUtil.isEmpty(url) && !is_not_noti && !last.equals(DateUtils.todayDate())) {
                SensorsTracker.trackClick("show_nine_red_package");
                BonusNoticeDialog red = new BonusNoticeDialog(context, url);
                red.show();
                sp.put("nine_bonus_show_once_every_day", DateUtils.todayDate());
            } else {
                // 砸蛋日且今天没弹过
                if (moneyCenter != null && moneyCenter.smash_eggs_type == 2) {
                    String lastTime = sp.get("HOME_DAN_DOT", "");
                    if (!lastTime.equals(DateUtils.todayDate())) {
                        // The shown date is stored inside the callback, so a countdown cancelled
                        // by onDestroy leaves the dialog eligible to show again later that day.
                        RxEventBus.getInstance().add(countdownKey,
                                RxTaskRunner.countDown(1, 1, new CountdownCallback() {
                                    @Override
                                    public void complete() {
                                        final CurrencyDialog cur = new CurrencyDialog(context, "");
                                        cur.show();
                                        SensorsTracker.trackClick(" JJB-周六砸蛋日", moneyLogo);
                                        cur.setListener(new CurrencyDialog.CurrencyDialogListener() {
                                            @Override
                                            public void onBackgroundClick() {
                                                Intent intent = new Intent();
                                                intent.setClass(context, WhiteWebviewActivity.class);
                                                SensorsTracker.trackClick("JJB-周六砸蛋日-去砸我的蛋", moneyLogo);
                                                intent.putExtra("loadurl", moneyCenter.smash_eggs_url);
                                                startActivity(intent);
                                                cur.dismiss();
                                            }
                                        });
                                        sp.put("HOME_DAN_DOT", DateUtils.todayDate());
                                    }

                                    @Override
                                    public void next(Long time) {
                                    }
                                }));
                    } else {
                        // 检测更新
                        ((JjbHomePresenter) mvpBiz).checkUpdate();
                    }
                } else {
                    // 检测更新
                    ((JjbHomePresenter) mvpBiz).checkUpdate();
                }
            }
        } else {
            // 检测更新
            ((JjbHomePresenter) mvpBiz).checkUpdate();
        }
    }

    @Override
    public void showCalendarTips() {
        // Goes on only after the calendar tip is marked done: it requests the home popup, then
        // opens the overtime entry when launchOvertimeInput's condition holds.
        if (sp.get("is_not_show_calendar_tips", false)) {
            ((JjbHomePresenter) mvpBiz).showHomePopup();
            launchOvertimeInput();
        }
    }

    @Override
    public void showNotificationDialog() {
        NotificationDialog dialog = new NotificationDialog(context);
        dialog.show();
    }

    @Override
    public void showYearBill(final TriggerNotice.YearBillData data) {
        // Waits 1 second, then adds the year-bill view to topBgLayout. Any click clears the
        // presenter's year-bill tag, but only the yearBillflBg area opens the jump URL and records
        // whether the user had a bill.
        RxTaskRunner.timer(1L, new Consumer<Long>() {
            @Override
            public void accept(Long result) throws Exception {
                YearBillView billView = new YearBillView(context, topBgLayout, 50);
                billView.setMessage(data.desc).showWithAnimation();
                billView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // 去除账单显示。
                        ((JjbHomePresenter) mvpBiz).clearYearBillTag();
                        if (v.getId() == R.id.yearBillflBg) {
                            Intent intent = new Intent(context, WhiteWebviewActivity.class);
                            intent.putExtra("loadurl", data.jump_url);
                            startActivity(intent);
                            if (data.is_own_bill) {
                                SensorsTracker.trackClick("首页-年度账单-有账单-点击");
                            } else {
                                SensorsTracker.trackClick("首页-年度账单-无账单-点击");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showYearDot() {
        yearDot.setVisibility(View.VISIBLE);
    }

    private void handleDownloadResult(int loginState, DownLoadModel dModel) {
        // Stores the APK URL for the OK result of request 1009; state 1 opens the update screen,
        // -1 shows a network error, and any other state does nothing more.
        downloadApkUrl = dModel.downloadApkUrl;
        if (loginState == 1) {
            Intent intent = new Intent(getContext(), DgdUpdateActivity.class);
            intent.putExtra("downLoadModel", dModel);
            startActivityForResult(intent, 1009);
        } else if (loginState == -1) {
            alterDialog.showTypedMessage(0, "网络请求失败，请重试", "确定", new CAlterDialog.ResultCallback() {
                @Override
                public void onAlterResult(int result) {
                }
            });
        }
    }

    private void setupClickListeners() {
        // Creates safeClickListener, whose onDebouncedClick handles the tip chain, the red-pack
        // guide, the left red pack, the record button and the detail rows; all other home views go
        // to onClick. It must run after initViews, because every field used here is bound there.
        safeClickListener = new SafeClickListener() {

            @Override
            protected void onDebouncedClick(View v) {
                int id = v.getId();
                switch (id) {
                    // Closing the top tip moves the chain to the jjb tip and marks that tip done,
                    // both in this session and in sp.
                    case R.id.iv_top_tips:
                        if (isNewInstall && isJjbBook) {
                            topTips.setVisibility(View.GONE);
                            topTipsClosed = true;
                            jjbTips.setVisibility(View.VISIBLE);
                            jjbTipsClosed = true;
                            sp.put("is_not_show_jjb_tips", true);
                        }
                        break;
                    // Closing the jjb tip shows the calendar tip but saves its flag at once, so
                    // after a restart the calendar tip is not shown again.
                    case R.id.iv_jjb_tips:
                        if (isNewInstall && isJjbBook) {
                            jjbTips.setVisibility(View.GONE);
                            calendarTips.setVisibility(View.VISIBLE);
                            sp.put("is_not_show_jjb_tips", true);
                            jjbTipsClosed = true;
                            sp.put("is_not_show_calendar_tips", true);
                        }
                        break;
                    case R.id.iv_top_tips_two:
                        if (isNewInstall && isJjbBook) {
                            topTipsTwo.setVisibility(View.GONE);
                            sp.put("is_not_show_top_two_tips", true);
                        }
                        break;
                    // 日历tips
                    case R.id.iv_calendar_tips:
                        // Closing the calendar tip shows the red-pack guide when the money logo is
                        // visible.
                        if (isNewInstall && isJjbBook) {
                            calendarTips.setVisibility(View.GONE);
                            sp.put("is_not_show_calendar_tips", true);
                            if (moneyLogo.getVisibility() == View.VISIBLE) {
                                redPackageGuide.setVisibility(View.VISIBLE);
                                closeRedPackage.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // 红包提示点击
                    case R.id.iv_red_package_guide:
                        // Opens the bubble's jump URL when it has one, else the money center URL;
                        // moneyCenter must be loaded when the bubble has no URL.
                        if (isNewInstall && isJjbBook) {
                            redPackageGuide.setVisibility(View.GONE);
                            closeRedPackage.setVisibility(View.GONE);
                            // 跳转红包连接
                            Intent intent = new Intent(getActivity(), WhiteWebviewActivity.class);
                            if (activityBubble != null && !TextUtil.isEmpty(activityBubble.jump_url)) {
                                intent.putExtra("loadurl", activityBubble.jump_url);
                            } else {
                                intent.putExtra("loadurl", moneyCenter.make_money_url);
                            }
                            startActivity(intent);
                        }
                        break;
                    // 红包提示 × 关闭
                    case R.id.iv_close_red_package:
                        if (isNewInstall && isJjbBook) {
                            redPackageGuide.setVisibility(View.GONE);
                            closeRedPackage.setVisibility(View.GONE);
                        }
                        break;
                    // 左上红包
                    case R.id.hongbao_logo_left:
                        ((JjbHomePresenter) mvpBiz).showRedPackStat();
                        // After asking the presenter for the red-pack stats, the icon stops taking
                        // clicks.
                        leftRedPackIcon.setClickable(false);
                        break;
                    // 记录按钮
                    case R.id.recordButton:
                        dgq_mgr.insertOpLog("511", OpType.onClick);
                        if (isNewInstall && isJjbBook) {
                            jjbTips.setVisibility(View.GONE);
                            topTips.setVisibility(View.GONE);
                            sp.put("is_not_show_jjb_tips", true);
                        }
                        // The day to record is read from the button text set by refreshTodayView
                        // (today wording) or refreshYesterdayView (昨天 wording); showYesterday is
                        // then set so onActivityResult refreshes that same day.
                        String txt = recordButton.getText().toString().trim();
                        // Book 0: today's wording opens the editor for recordDate, while any other
                        // text opens it for yesterday's ot_date.
                        if (BaseApp.account_book == 0) {
                            if (txt.equalsIgnoreCase("点我记加班") || txt.equalsIgnoreCase("记加班")) {
                                // 神策采点事件
                                saClick("首页-点我记加班按钮", recordButton);
                                preferenceStore.put("is_first_record", false);
                                Intent intent = new Intent();
                                intent.setClass(context, KeyBoardActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("txt_date", recordDate);// 传入日期
                                intent.putExtra("IsFormDetail", false);// 不是详情
                                intent.putExtra("fromWhere", 0);
                                intent.putExtra("saEntrance", "今日");
                                startActivityForResult(intent, 0);
                                showYesterday = false;
                            } else {
                                // 神策采点事件
                                saClick("首页-点我记昨天", recordButton);
                                preferenceStore.put("is_first_record_yestoday", false);
                                String ot_date = yesterdayDetail.getOt_date();
                                Intent intent = new Intent();
                                intent.setClass(context, KeyBoardActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("txt_date", ot_date);// 传入日期
                                intent.putExtra("saEntrance", "昨日");
                                intent.putExtra("IsFormDetail", false);// 不是详情修改
                                intent.putExtra("fromWhere", 0);
                                startActivityForResult(intent, 0);
                                showYesterday = true;
                            }
                        } else if (BaseApp.account_book == 1) {
                            // Book 1 uses the same split on its own wording and also passes
                            // position 0 for yesterday.
                            if (txt.equalsIgnoreCase("点我记综合工时") || txt.equalsIgnoreCase("记综合工时")) {// 当前点击记录
                                preferenceStore.put("is_first_record", false);
                                Intent intent = new Intent();
                                intent.setClass(context, KeyBoardActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("txt_date", recordDate);// 传入日期
                                intent.putExtra("IsFormDetail", false);// 不是详情
                                intent.putExtra("fromWhere", 0);
                                startActivityForResult(intent, 0);
                                showYesterday = false;
                            } else {// 记昨天
                                preferenceStore.put("is_first_record_yestoday", false);
                                String ot_date = yesterdayDetail.getOt_date();
                                Intent intent = new Intent();
                                intent.setClass(context, KeyBoardActivity.class);
                                intent.putExtra("type", 0);// 当前是加班记录
                                intent.putExtra("position", 0);
                                intent.putExtra("txt_date", ot_date);// 传入日期
                                intent.putExtra("IsFormDetail", false);// 不是详情
                                intent.putExtra("fromWhere", 0);
                                startActivityForResult(intent, 0);
                                showYesterday = true;
                            }
                        }
                        break;
                    // 修改加班或请假
                    case R.id.table_holiday_info:
                    case R.id.table_overtime_info:
                        // type 0 edits overtime and 1 edits leave for recordDate; the handler on
                        // BaseApp is cleared before the editor opens with request 0.
                        int type;
                        if (v.getId() == R.id.table_overtime_info) {
                            // 加班记录
                            type = 0;
                        } else if (v.getId() == R.id.table_holiday_info) {// 请假记录
                            type = 1;
                        } else {// 加班
                            type = 0;
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, KeyBoardActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("txt_date", recordDate);// 传入日期
                        intent.putExtra("IsFormDetail", false);// 不是详情修改
                        intent.putExtra("fromWhere", 0);
                        intent.putExtra("saEntrance", "修改");
                        BaseApp.getInstance().setHandler(null);
                        startActivityForResult(intent, 0);
                        break;
                    default:
                        break;
                }
            }

        };

        // 昨天切换
        beforeDayLayout.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        // 班次切换
        shiftText.setOnClickListener(this);
        backupButton.setOnClickListener(this);
        detailArea.setOnClickListener(this);
        statisticArea.setOnClickListener(this);
        statisticIcon.setOnClickListener(this);
        statisticText.setOnClickListener(this);
        // 借贷入口
        foundJobLayout.setOnClickListener(new SafeClickListener() {
            // Debounced loan entry: it saves the label date, stops a running frame animation on
            // the icon, marks the entrance as visited, logs ops 514 and 344, opens the entrance
            // with request 500 and hides the red dot.
            @Override
            protected void onDebouncedClick(View v) {
                ((JjbHomePresenter) mvpBiz).saveLabelDate();
                SensorsTracker.trackClick("借贷入口", foundJobLayout);

                if (xhmIcon.getDrawable() instanceof AnimationDrawable) {
                    // 逐帧动画
                    AnimationDrawable anim = (AnimationDrawable) xhmIcon.getDrawable();
                    if (anim != null && anim.isRunning()) {
                        anim.stop();
                    }
                }
                FashionStatue.Builder().isDgd = true;
                sp.put("tv_right_found_job", true);
                UmActionClick("dgd-rukou");
                dgq_mgr.insertOpLog("514", OpType.onClick);

                dgq_mgr.insertOpLog("344", OpType.onClick);
                Intent intent1 = new Intent();
                intent1.setClass(context, DgdEntranceActivity.class);
                startActivityForResult(intent1, 500);
                // 隐藏红点
                foundDgdRedDot.setVisibility(View.GONE);
            }
        });
        // 消息
        settingIcon.setOnClickListener(this);
        // 记加班
        overtimeInfoLayout.setOnClickListener(safeClickListener);
        holidayInfoLayout.setOnClickListener(safeClickListener);
        recordButton.setOnClickListener(safeClickListener);
        // 提示图片统一监听
        topTips.setOnClickListener(safeClickListener);
        topTipsTwo.setOnClickListener(safeClickListener);
        calendarTips.setOnClickListener(safeClickListener);
        jjbTips.setOnClickListener(safeClickListener);

        redPackageGuide.setOnClickListener(safeClickListener);
        closeRedPackage.setOnClickListener(safeClickListener);

        setSalaryIcon.setOnClickListener(this);
        allSalaryLayout.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        // Clears stratAnim on every pause, so roll-up animations in the refresh methods run only
        // if it is set true again before the next refresh.
        super.onPause();
        sp.put("stratAnim", false);
    }

    /**
     * 更新
     */
    public void showUpdateDialog(String path) {
        // Needs a non-empty path and mounted external storage; without storage it shows an SD-card
        // toast. The dialog shows only while the fragment is added and the activity is not
        // finishing, and exceptions are swallowed.
        if (!TextUtil.isEmpty(path)) {
            UmActionClick("gengxinbanben-gengxin");
            String dirType = Environment.getExternalStorageState();
            if (dirType.equals(Environment.MEDIA_MOUNTED)) {
                try {
                    DownloadDialog ddlg = new DownloadDialog(context, R.style.dgq_dialogP, path);
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    if (isAdded()) {
                        ddlg.show();
                    }
                } catch (Exception e) {

                }
            } else {
                this.showToast("sd卡不可用");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationHbLeft(HbLeftUserConfig config) {
        // A change to the user config re-applies the left red pack from the presenter and reloads
        // the money center.
        if (config != null) {
            dealHbLeft(((JjbHomePresenter) mvpBiz).getRedPackEntrance());
            ((JjbHomePresenter) mvpBiz).loadMoneyCenter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAfter(LoginResult event) {
        // After any login result the dgd label is reloaded with the same argument used after
        // request 500.
        if (event != null) { // 登录结果。
            ((JjbHomePresenter) mvpBiz).loadDgdLabel(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealHbLeft(HbLeft left) {
        // Also receives HbLeft events from EventBus. The old animator is cancelled and dropped
        // first, so each call builds a fresh one; a shake repeats forever (-1 is infinite). A
        // hidden or null config hides the icon.
        if (leftRedPackAnimator != null) {
            leftRedPackAnimator.cancel();
            leftRedPackAnimator = null;
        }
        if (left != null) {
            if (left.isSHow) {
                leftRedPackIcon.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(left.hbImg)) {
                    ImageDisplayUtil.displayImage5(left.hbImg, leftRedPackIcon);
                }
                if (left.shake) {
                    if (leftRedPackAnimator == null) {
                        leftRedPackAnimator = AnimationUtil.createDefaultAnimator(leftRedPackIcon);
                    }
                    leftRedPackAnimator.setRepeatCount(-1);
                    leftRedPackAnimator.start();
                }
            } else {
                leftRedPackIcon.setVisibility(View.GONE);
                if (leftRedPackAnimator != null) {
                    leftRedPackAnimator.cancel();
                }
            }
        } else {
            leftRedPackIcon.setVisibility(View.GONE);
            if (leftRedPackAnimator != null) {
                leftRedPackAnimator.cancel();
            }
        }
    }

    private void placeholderInit() {}

    @Override
    protected int getLayoutID() {
        // Layout inflated for this fragment; every view id looked up in initViews must exist in
        // it.
        return R.layout.jjb_salary_list_new_activity;
    }

    /**
     * 切换账本后关闭加载框并刷新
     */
    class SwitchHandler extends Handler {
        /**
         * Waits 1 second after the restore message, then closes the loading dialog and shows a
         * toast for msg.what 1, 2 or 3 (other values show none). It then calls onResume directly
         * to rebuild the panel for the new book and hides the top tip.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeLoadDialog();
                    if (what == 1) {
                        showShortToast("切换到记加班成功");
                    } else if (what == 2) {
                        showShortToast("切换到综合工时成功");
                    } else if (what == 3) {
                        showShortToast("切换到小时工成功");
                    }
                    onResume();
                    if (topTips.getVisibility() == View.VISIBLE) {
                        topTips.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    /** 本地消息 */
    public class ReciveMessage extends BroadcastReceiver {

        /**
         * Shows the dgd message dot for the reddot action; intents with other actions change
         * nothing here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("reddot".equals(intent.getAction()) && foundDgdMessageDot != null) {
                foundDgdMessageDot.setVisibility(View.VISIBLE);
            }
        }
    }
}
