/*
 * Main screen with bottom tabs that swaps fragments in one shared container. A tab click sets
 * currentTab and calls switchTab, which resets every tab style, hides each fragment created so far
 * and then adds or shows the chosen one in a single transaction. Three tabs load web pages in
 * JobFragment at different URL routes, and one holds a MineFragment. initEvents runs the startup
 * steps in order: it wires services and preferences, routes launch intents, picks the initial tab
 * from app data, and falls back to the job tab when nothing else was picked. The back key needs
 * two presses within 2 seconds, and EventBus ResultCode events trigger logout handling.
 */
package com.dalvario.dgq.main.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.user_info.Backup_remind_info;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.HomeWatcherReceiver;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.DrawerModel;
import com.dalvario.dgq.jjbHome.model.NavTips;
import com.dalvario.dgq.main.biz.GuestLoginBiz;
import com.dalvario.dgq.main.fragment.JobFragment;
import com.dalvario.dgq.main.fragment.MineFragment;
import com.dalvario.dgq.music.PlayerService;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.RefreshJob;
import com.dalvario.model.ResultCode;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.ViewHeightAdjuster;
import com.dalvario.widget.LogoutActivity;
import com.dalvario.zhaogongzuo_base.WebConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * APP主页
 */
public class MainFragmentActivity extends CustomBaseActivity<GuestLoginBiz>
        implements View.OnClickListener, MainView {

    /**
     * 上下文
     */
    private Context context;
    private BaseApp app;
    /**
     * Stores the "findfragmnet", "isReportSuccess" and "postnumber_frist" flags that this screen
     * reads and writes.
     */
    private PreferenceStore prefUtil;
    private SalaryBiz messageSender;
    private SoundPool soundPool;
    /**
     * 当前活动的页面的类名
     */
    private String runningActivityName;
    /**
     * fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * Tab fragments are created lazily in switchTab and are then only hidden or shown; null means
     * that tab has not been opened yet.
     */
    private JobFragment homeFragment;
    private MineFragment mineFragment;
    /**
     * Loads the "#/shop" route of the same web page as homeFragment.
     */
    private JobFragment topicFragment;
    /**
     * Loads the "#/live" route, and its visibility listener drives canRefresh.
     */
    private JobFragment liveFragment;
    /**
     * 首页-现场
     */
    private RelativeLayout tabFoundLayout;
    private ImageView foundIcon;
    private TextView foundText;
    /**
     * 首页-求职
     */
    private RelativeLayout jobLayout;
    private ImageView jobIcon;
    private TextView jobText;
    /**
     * 消息
     */
    private RelativeLayout messageLayout;
    private ImageView messageIcon;
    private TextView messageText;
    /**
     * Stays visible until the message tab is opened for the first time, which stores
     * "findfragmnet" as 1.
     */
    private TextView messageDot;
    /**
     * 我的
     */
    private RelativeLayout mineLayout;
    private ImageView mineIcon;
    private TextView mineText;
    /**
     * 导航
     */
    private ImageView navIcon;
    /**
     * 话题
     */
    private ImageView topicIcon;
    private TextView topicText;
    private RelativeLayout topicLayout;
    /**
     * Fragment容器
     */
    private LinearLayout fragmentContainer;
    /**
     * Read in exitBy2Click to decide whether the app is locked on exit.
     */
    private JJBSharePreferenceUtil sharePrefUtil;

    //监听Home键
    private static HomeWatcherReceiver homeWatcher;

    /**
     * 底部按钮图标与颜色
     */
    private int[][] tabIcons = new int[][]{
            new int[]{R.drawable.jjb_home_normal, R.drawable.jjb_home_down},
            new int[]{R.drawable.tab_found, R.drawable.tab_found_down},
            new int[]{R.drawable.tab_topic, R.drawable.tab_topic_down},
            new int[]{R.drawable.main_bottom_job_defult, R.drawable.main_bottom_job_press},  //首页
            new int[]{R.drawable.tab_mine, R.drawable.tab_mine_down}};


    /**
     * 0为未选中颜色 1为选中颜色
     */
    private int[] tabColors = new int[]{R.color.color_7f7f7f, R.color.dgq_top_all};
    /**
     * 0 means no tab picked yet, 1 job, 2 found, 3 topic, 4 mine, 5 message; switchTab branches on
     * this value.
     */
    private int currentTab = 0;
    /**
     * Set by liveFragment's visibility listener; a job-tab re-click posts a refresh event only
     * while this is true.
     */
    private boolean canRefresh = true;
    /**
     * True during the 2 seconds after the first back press; it is reset to false on the Timer's
     * thread.
     */
    private Boolean exitPending = false;

    @Override
    public GuestLoginBiz createBiz() {
        return new GuestLoginBiz(this, this, this);
    }

    /**
     * Binds every view this screen uses, so it must run before initEvents sets their listeners.
     */
    @Override
    protected void initViews() {
        activityName = "MainFragmentActivity";
        CrashReport.setUserSceneTag(context, 1002);
        // When launched with "movetoback", the task goes to the background at once; with false,
        // Android only does this if the activity is the root of its task.
        if (getIntent().getBooleanExtra("movetoback", false))
            MainFragmentActivity.this.moveTaskToBack(false);
        // 首页-现场
        tabFoundLayout = (RelativeLayout) findViewById(R.id.rl_dgq_main_found);
        foundIcon = (ImageView) findViewById(R.id.iv_dgq_main_found);
        foundText = (TextView) findViewById(R.id.tv_dgq_main_found);
        // 首页-求职
        jobLayout = (RelativeLayout) findViewById(R.id.rl_dgq_main_job);
        jobIcon = (ImageView) findViewById(R.id.iv_dgq_main_job);
        jobText = (TextView) findViewById(R.id.tv_dgq_main_job);
        // 首页-消息
        messageLayout = (RelativeLayout) findViewById(R.id.rl_dgq_main_message);
        messageIcon = (ImageView) findViewById(R.id.iv_dgq_main_message);
        messageText = (TextView) findViewById(R.id.tv_dgq_main_message);
        messageDot = (TextView) findViewById(R.id.iv_dgq_main_message_dot);
        // 首页-我的
        mineLayout = (RelativeLayout) findViewById(R.id.rl_dgq_main_mine);
        mineIcon = (ImageView) findViewById(R.id.iv_dgq_main_mine);
        mineText = (TextView) findViewById(R.id.tv_dgq_main_mine);
        // Fragment容器
        fragmentContainer = (LinearLayout) findViewById(R.id.ll_frag);
        //导航
        navIcon = (ImageView) findViewById(R.id.iv_dgq_nav);
        //话题
        topicIcon = (ImageView) findViewById(R.id.iv_dgq_main_topic);
        topicText = (TextView) findViewById(R.id.tv_dgq_main_topic);
        topicLayout = (RelativeLayout) findViewById(R.id.rl_dgq_main_topic);
    }

    @Override
    protected void setStartusBar() {
        // Stops the layout from fitting system windows, so content can draw under the status bar.
        mImmersionBar.fitsSystemWindows(false).init();
    }

    @Override
    protected void initEvents() {
        initPlaceholder();
        context = this;
        sharePrefUtil = new JJBSharePreferenceUtil(context);
        messageSender = SalaryBiz.getInstance(context);
        // Requires BaseApp.jJbUserUtil.user to be non-null before this activity starts.
        Bugly.setUserId(this, BaseApp.jJbUserUtil.user.jjbUid);
        app = BaseApp.getInstance();
        startService(new Intent(this, PlayerService.class)); // publishes the "musicPlayerHandler" the posts play through
        prefUtil = PreferenceStore.getInstance();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        runningActivityName = getRunningActivityName();
        fragmentManager = getSupportFragmentManager();
        MobclickAgent.setDebugMode(false);
        // A missing key reads as 0, so the dot shows on first install.
        if (prefUtil.get("findfragmnet", 0) == 0) {
            messageDot.setVisibility(View.VISIBLE);
        } else {
            messageDot.setVisibility(View.GONE);
        }
        // Reset to 0 so the check at the end of this method can tell whether selectInitialTab
        // picked a tab.
        currentTab = 0;
        app.currentActicivity = getRunningActivityName();
        Intent intent = getIntent();

        // Missing extras default to 0, so a plain launch opens no extra screen. Type 3 opens a
        // post list with value as its tid, type 5 opens the loan entrance with from=1, and any
        // other type is ignored.
        if (intent != null) {
            int value = intent.getIntExtra("value", 0);
            int type = intent.getIntExtra("type", 0);
            if (type == 3) {
                Intent intent1 = new Intent();
                intent1.setClass(context, PostListActivity.class);
                intent1.putExtra("tid", value);
                context.startActivity(intent1);
            } else if (type == 5) {
                //跳转贷工贷首页
                Intent intent1 = new Intent();
                intent1.putExtra("from", 1);
                intent1.setClass(context, DgdEntranceActivity.class);
                context.startActivity(intent1);
            }
        }
        tabFoundLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        navIcon.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        DrawerModel mDrawer = new DrawerModel();
        mDrawer.id = BaseApp.account_book + 1;


        // Any tab picked here gets its fragment created and stays shown after startup.
        selectInitialTab();
        //如果流水上传异常 启动前判断在上次显示提醒
        boolean isReport = prefUtil.get("isReportSuccess", false);
        if (!isReport) {
            sendBackupReminder();
        }

        // Applied only on devices with a navigation bar, to adjust the height of the root content
        // view.
        if (ViewHeightAdjuster.hasNavigationBar(this)) {
            ViewHeightAdjuster.attach(findViewById(android.R.id.content));
        }
        // Runs last, so the job tab is shown after startup when no tab was picked above.
        if (currentTab == 0) {
            jobLayout.performClick();
        }
    }

    /**
     * 上报设置的的备份提醒
     */
    private void sendBackupReminder() {
        Backup_remind_info backup = new Backup_remind_info(this);
        String remindTime = backup.getAlarmTime();
        messageSender.reportUserSwitch(1, remindTime);
    }

    /**
     * Maps the "home_tab" app value to a simulated tab click. A null or empty value, or any string
     * other than the three handled, leaves currentTab at 0, so initEvents falls back to the job
     * tab. "find_job" clicks the job tab here, which sets currentTab to 1, so the fallback does
     * not click it a second time.
     */
    private void selectInitialTab() {
        Object homeTab = BaseApp.getInstance().getDataTable("home_tab", true);
        if (homeTab == null) {
            return;
        }
        String homeTabValue = String.valueOf(homeTab);
        if (TextUtil.isEmpty(homeTabValue)) {
            return;
        }
        switch (homeTabValue) {
            case "factory_comment":
                tabFoundLayout.performClick();
                break;
            case "find_job":
                jobLayout.performClick();
                break;
            case "user_center":
                mineLayout.performClick();
                break;
        }
    }

    @Override
    public void onUserEvent(DrawerModel model) {
        super.onUserEvent(model);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to Sensors Data before the tab logic runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // 首页-现场
            case R.id.rl_dgq_main_found:
                currentTab = 2;
                switchTab(foundIcon, foundText);
                break;
            // 首页-求职
            case R.id.rl_dgq_main_job:
                // 首页-现场,触发获取现场类别列表及数据的事件
                if (liveFragment != null && canRefresh && currentTab == 1) {
                    RefreshJob event = new RefreshJob();
                    event.tabId = 1;
                    EventBus.getDefault().post(event);
                }
                currentTab = 1;
                switchTab(jobIcon, jobText);


                break;
            // 消息
            case R.id.rl_dgq_main_message:
                messageDot.setVisibility(View.GONE);
                prefUtil.put("findfragmnet", 1);
                // No branch in switchTab handles 5, so this tab hides every fragment and adds
                // none.
                currentTab = 5;
                switchTab(messageIcon, messageText);
                break;
            // 我的
            case R.id.rl_dgq_main_mine:
                // Records the click through saClick, Umeng and the op log before and after the
                // switch.
                saClick("tab4-我的", mineLayout);
                currentTab = 4;
                switchTab(mineIcon, mineText);
                MobclickAgent.onEvent(this, "sy-wd");
                dgq_mgr.insertOpLog("504", OpType.onClick);
                break;

            case R.id.rl_dgq_main_topic:
                currentTab = 3;
                switchTab(topicIcon, topicText);
                break;
        }
    }


    /**
     * The icon and text passed in must belong to the tab that currentTab names, because the
     * selected drawable is chosen by currentTab and not by the views. Hiding everything first in
     * the same transaction leaves at most one fragment visible. For example, going from job to
     * mine hides homeFragment, then adds mineFragment on its first visit or shows it on later
     * visits.
     */
    private void switchTab(ImageView icon, TextView text) {
        // 恢复按钮图标和颜色
        resetTabStyles();
        // 设置Fragment容器背景色
        fragmentContainer.setBackgroundColor(Color.parseColor("#FEFEFE"));
        // 设置选中状态
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (currentTab) {


            // 首页-求职
            case 1:
                // tabIcons row 3 holds the job tab's drawables; index 1 is the selected one, and
                // tabColors[1] is the selected colour.
                setTabStyle(icon, text, tabIcons[3][1], tabColors[1]);
                if (homeFragment == null) {
                    // The URL is the web base URL plus "mjb/index.html?channel=" and the app
                    // channel; the live and topic tabs add "#/live" and "#/shop" to this same
                    // page.
                    homeFragment = JobFragment
                            .newInstance(WebConfig.getBaseUrl() + "mjb/index.html?channel="
                                    + BaseApp.channel);
                    transaction.add(R.id.fl_activity_main_content, homeFragment);
                } else {
                    transaction.show(homeFragment);

                }
                break;
            // 首页-现场
            case 2:
                setTabStyle(icon, text, tabIcons[1][1], tabColors[1]);
                if (liveFragment == null) {
                    liveFragment = JobFragment
                            .newInstance(WebConfig.getBaseUrl() + "mjb/index.html?channel="
                                    + BaseApp.channel + "#/live");

                    // Registered before the fragment is added so canRefresh tracks it from its
                    // first visibility change.
                    liveFragment.setVisibilityListener(new JobFragment.JobVisibilityListener() {
                        @Override
                        public void onVisibilityChanged(boolean isUserInteractionEnabled) {
                            canRefresh = isUserInteractionEnabled;
                        }
                    });
                    transaction.add(R.id.fl_activity_main_content, liveFragment);
                } else {
                    transaction.show(liveFragment);
                }
                break;
            case 3:
                setTabStyle(icon, text, tabIcons[2][1], tabColors[1]);
                if (topicFragment == null) {
                    topicFragment = JobFragment.newInstance(WebConfig.getBaseUrl() + "mjb/index.html?channel="
                            + BaseApp.channel + "#/shop");

                    transaction.add(R.id.fl_activity_main_content, topicFragment);
                } else {
                    transaction.show(topicFragment);
                }
                break;
            // 我的
            case 4:
                setTabStyle(icon, text, tabIcons[4][1], tabColors[1]);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_activity_main_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // Commits even after the activity state was saved, without throwing; the change can be
        // lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Resets the found, job, mine and topic tabs to the normal drawable and colour; the message
     * tab views are not changed here.
     */
    private void resetTabStyles() {
        setTabStyle(foundIcon, foundText, tabIcons[1][0], tabColors[0]);
        setTabStyle(jobIcon, jobText, tabIcons[3][0], tabColors[0]);
        setTabStyle(mineIcon, mineText, tabIcons[4][0], tabColors[0]);
        setTabStyle(topicIcon, topicText, tabIcons[2][0], tabColors[0]);
    }

    /**
     * colorRes is a colour resource id, which is resolved to a colour value here, not a colour
     * value itself.
     */
    private void setTabStyle(ImageView icon, TextView text, int iconRes, int colorRes) {
        icon.setImageResource(iconRes);
        text.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Null checks are needed because each fragment exists only after its tab has been opened once.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (topicFragment != null) {
            transaction.hide(topicFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
    }

    @Override
    public String getRunningActivityName() {
        // Relies on the default Object.toString form "package.ClassName@hash". For example,
        // "com.dalvario.dgq.main.view.MainFragmentActivity@1a2b" gives "MainFragmentActivity". An
        // '@' must follow the last '.', or substring throws.
        String contextString = this.toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    //上报成功
    public void reportSuccess() {
        // Read at the next startup, where true skips the backup reminder report.
        prefUtil.put("isReportSuccess", true);
    }

    //上报失败
    public void reportError() {
        prefUtil.put("isReportSuccess", false);
    }

    /**
     * The receiver is kept in a static field so unregisterHomeWatcher can release the same
     * instance. ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, for example
     * when the Home key is pressed. Each call creates a new receiver and replaces the field.
     */
    private static void registerHomeWatcher(Context c) {
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        c.registerReceiver(homeWatcher, filter);
    }

    private static void unregisterHomeWatcher(Context c) {
        if (homeWatcher != null) {
            c.unregisterReceiver(homeWatcher);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first start.
        mvpBiz.ensureGuestLogin();
        // Paired with the unregister call in onPause so the receiver is only registered while the
        // screen is in the foreground.
        registerHomeWatcher(this);
        fragmentContainer.setBackgroundColor(Color.parseColor("#FEFEFE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterHomeWatcher(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果码200退出程序
        if (resultCode == 200) finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For this class the name is "MainFragmentActivity", which starts with "Main", so back
        // presses go to exitBy2Click, while the else branch would finish on the first press.
        runningActivityName = getRunningActivityName();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (runningActivityName.startsWith("Main")) {
                // 2秒内按两次退出
                return exitBy2Click();
            } else {
                prefUtil.put("postnumber_frist", false);
                MainFragmentActivity.this.finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 连续两次按下退出
     */
    public boolean exitBy2Click() {
        if (!exitPending) {
            exitPending = true; // 准备退出
            showShortToast("再按一次退出");
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    exitPending = false; // 取消退出
                }
            };
            timer.schedule(task, 2 * 1000);
        } else {
            prefUtil.put("postnumber_frist", false);
            if (!sharePrefUtil.getBoolean("default_close_gesture", true)) {
                app.isLocked = true;
                sharePrefUtil.saveBoolean("lockApp", true);
            }
            MainFragmentActivity.this.finish();
        }
        return true;
    }

    /**
     * 其他设备登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logOut(ResultCode info) {

        if (info != null) {
            if (info.errorCode == 1401) {
                BaseApp.userBaseInfos.logout2();
            } else if (info.errorCode == 1402) {
                Intent intent = new Intent(context, LogoutActivity.class);
                intent.putExtra("TITLE", info.errorMsg);
                context.startActivity(intent);
            }
        }
    }

    private void initPlaceholder() {
    }

    public void showQipao(NavTips tips) {
    }


    /**
     * The returned layout must contain every id looked up in initViews and the
     * fl_activity_main_content container that switchTab fills.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_dgq_home;
    }
}
