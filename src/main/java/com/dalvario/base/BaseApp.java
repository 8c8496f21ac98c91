/*
 * Bootstraps the app process. attachBaseContext installs MultiDex and Tinker. onCreate then
 * publishes the static instance and context, builds the user-info objects, registers network
 * domains, and starts hotfix, X5, image loading, database sessions, emoji tables, analytics, a
 * screen-off receiver and a repeating alarm. Much of the state is static and shared with the rest
 * of the app: login objects, account_book, the emoji collections and one pending activity-result
 * callback. A keyed Hashtable carries objects between screens alongside that callback. Static
 * helpers show toasts on the main thread and launch activities that report back through
 * setActicityResult.
 */
package com.dalvario.base;

import com.dalvario.common.utils.ServerSetting;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.dalvario.app.base.AppContextInitializer;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.session.DaoManager;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.userManage.model.AccountBook;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.business_dgq.base.application.DgqApplicationService;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.base.application.CommonApplication;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.common.widget.CenterToast;
import com.dalvario.device.app.AppState;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.base.ErrorReporter;
import com.dalvario.dgq.dbmanager.UserBaseInfos;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.EmojiData;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.AppUserLength;
import com.dalvario.modules.licai.Common.Base.LcUserBaseInfo;
import com.dalvario.retrofit.Domain;
import com.dalvario.retrofit.DomainNameHub;
import com.dalvario.retrofit.urlmanager.RetrofitUrlManager;
import com.dalvario.user.application.UserApplication;
import com.dalvario.user.helper.UserTokenStore;
import com.dalvario.util.DebugUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.rxutil2.task.IoTask;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.widget.channel.ChannelReader;
import com.dalvario.zhaogongzuo_base.ApiConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目应用类 使用MultiDexApplication 支持65535以上的方法
 */
public class BaseApp extends MultiDexApplication {

    /**
     * Selected account book. 0 and 1 select SalaryDataManager sessions through changeSqlTojjbWork
     * and changeSqlToIntegratedwork, and 2 is set by changeToHourlyWork with no session switch.
     * onCreate seeds it from AccountBook.
     */
    public static int account_book;
    public static String channel = "";
    public static LoginFrom loginFrom;
    /**
     * Set to the application in onCreate; getAppContext returns null before that.
     */
    private static Context appContext;
    // 判断当前调试版或正式版本 true=调试版 false=正式版
    public static boolean isBeta = DebugUtil.isPreRelease();
    /* 本地消息广播管理 */
    public LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Filled in onCreate from EmojiData: code point to drawable id. The two lists below hold the
     * same code points in the same order.
     */
    public static Map<String, Integer> mEmoticonsId = new HashMap<String, Integer>();
    public static List<String> mEmoticons = new ArrayList<String>();
    public static List<String> mEmoticons_Zemoji = new ArrayList<String>();
    public static List<Activity> activitylist = new ArrayList<Activity>();

    /**
     * Created late in onCreate and used to pass objects between screens, plus the logout handler
     * under "baseAppHandler". Hashtable rejects null keys and values.
     */
    private Hashtable<String, Object> dataTable;

    public static UserBaseInfos userBaseInfos;
    public static LcUserBaseInfo lcuserBaseInfos;
    public static UserManager jJbUserUtil;
    public NotificationManager notificationManager;
    public Notification notification;

    /**
     * Set in onCreate to this class's simple name, e.g. "BaseApp".
     */
    public String currentActicivity;//当前运行的activity名字

    public static BaseApp getInstance() {

        return instance;
    }

    /**
     * Assigned first thing in onCreate, so getInstance returns null until the application has been
     * created.
     */
    private static BaseApp instance;
    public static String PACKAGE_NAME;



    ScreenOffReceiver screenOffReceiver;
    /**
     * True when the app should show its lock. It starts as the inverse of the
     * "default_close_gesture" preference and is set to true by ScreenOffReceiver whenever the
     * screen turns off.
     */
    public boolean isLocked = false;

    IntentFilter screenOffFilter;
    /**
     * Only one callback is held, and each startActForResult or setPubOnActicityResult call
     * replaces the previous one.
     */
    public static DataReceiver onActicityResult;
    private Handler handler;

    /**
     * 共用UserId;
     * @return
     */
    public String getJjbUserId(){
        String data = "";
        try {
            String userId = PreferenceStore.getInstance().get("jjbuserid","");
            String loginTime = PreferenceStore.getInstance().get("jjblogintime","");
            String checkCode = PreferenceStore.getInstance().get("jjbcheckcode","");
            // The three values go in a fixed order (user id, login time, check code) and are
            // serialized to a JSON array, then DES-encrypted to hex. Any exception is printed and
            // the method returns "" instead.
            ArrayList<String> list = new ArrayList<String>();
            list.add(userId);
            list.add(loginTime);
            list.add(checkCode);
            data = DesHexUtil.encryptToHexWithKey(JsonUtil2.toJson(list),"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }



    public static boolean isLogin() {

        // Reads userBaseInfos directly, so this method and getSession need onCreate to have built
        // it first.
        return userBaseInfos.loggedIn;
    }

    public static String getSession() {

        return userBaseInfos.sessionId;
    }

    /**
     * 获取今天使用APP时长：没有当天的记录时返回当前累计的使用时长
     *
     * @return
     */
    public int getTodayAppUseLength() {
        // The stored JSON is an AppUserLength record holding a date and a minute count.
        String data = PreferenceStore.getInstance().get("appuserlength","");
        int minute_appuserlength = 0;
        if (!TextUtil.isEmpty(data)) {
            AppUserLength response = JsonUtil2.parseObject(data, AppUserLength.class);
            // Example: a stored record {date: today, userLength: 42} gives 42. A record from
            // another day, or one with 0 minutes, falls back to the in-memory userLength.
            if (response != null && DateUtil2.getCurrentDate().equals(response.date) && response.userLength > 0) {
                minute_appuserlength = response.userLength;
            } else {
                minute_appuserlength = userLength;
            }
        } else {
            minute_appuserlength = userLength;
        }
        return minute_appuserlength;
    }

    /**
     * In-memory total of use minutes, set by setAppUseLength; it is the fallback for
     * getTodayAppUseLength.
     */
    private int userLength = 0;

    public int getAppUseLength() {
        return userLength;
    }

    public void setAppUseLength(int appuserlength) {
        this.userLength = appuserlength;
    }

    public MusicPlayerStatus getMusicPlayerStatus() {
        return musicPlayerStatus;
    }

    public void setMusicPlayerStatus(MusicPlayerStatus musicPlayerStatus) {
        this.musicPlayerStatus = musicPlayerStatus;
    }

    private MusicPlayerStatus musicPlayerStatus = MusicPlayerStatus.stop;
    public static boolean isLcLogin() {

        // Same precondition as isLogin: lcuserBaseInfos exists only after onCreate.
        return lcuserBaseInfos.isLogin;
    }

    public static void setActicityResult(Object object) {
        // Does nothing when no callback is registered or the result is null. The callback stays
        // registered afterward, so it can fire again.
        if (onActicityResult != null && object != null)
            onActicityResult.onReceived(object);
    }

    public void setDataTable(String key, Object Obj) {
        // Any exception is dropped and nothing is stored. This includes the NullPointerException
        // Hashtable throws for a null key or value, or for a call before dataTable exists.
        try {
            dataTable.put(key, Obj);
        } catch (Exception e) {
        }
    }

    public void remvoeDataTable(String key) {
        dataTable.remove(key);
    }

    public Object getDataTable(String key, boolean remove) {
        Object object = dataTable.get(key);
        // Returns null for a missing key. With remove true, a found entry is taken out, so a
        // second read returns null.
        if (object != null && remove) {
            dataTable.remove(key);
        }
        return object;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load. Tinker hotfix setup follows on the same base context.
        MultiDex.install(base);
        //升级平台
        Beta.installTinker();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //程序入口
        instance = this;
        // instance and appContext are set before any other step because later initializers and the
        // background tasks call getInstance and getAppContext.
        BaseApp.appContext = instance;

        initCommonApplication();
        // Both user-info objects must exist before initModules, which calls isLogin.
        userBaseInfos = new UserBaseInfos(BaseApp.this);
        lcuserBaseInfos = new LcUserBaseInfo(BaseApp.this);
        initModules();
        JJBSharePreferenceUtil jjbSharePreferenceUtil = new JJBSharePreferenceUtil(BaseApp.appContext);
        // The gesture lock starts enabled unless the "default_close_gesture" preference is set.
        isLocked = !jjbSharePreferenceUtil.getBoolean("default_close_gesture", false);
        initBaseModule();
        // Pre-release hosts are swapped in only on debug builds flagged as beta, and the flag is
        // also persisted as "isBeta".
        if(DebugUtil.isDebug()){
            if (isBeta) {
                PreferenceStore.getInstance().put("isBeta", true);
                AppConfig config = new AppConfig();
                AppConfig.setJjbHost(AppConfig.jjbPreHost);
                AppConfig.setDgqHost(AppConfig.dgqPreHost);
                AppConfig.setDgdHost(AppConfig.dgdPreHost);
                AppConfig.setRoHost(AppConfig.roPreHost);
                config.setH5Host(AppConfig.h5PreHost);
            }
        }

        //jjb
        RetrofitUrlManager.getInstance().putDomain("jijiaban", new DomainNameHub(Domain.URL_JJB,
                "dalvario_jjb", Domain.SECRET_JJB, "jjbuserid", "jjblogintime", "jjbcheckcode"));
        //dgq
        RetrofitUrlManager.getInstance().putDomain("dagongquan", new DomainNameHub(Domain.URL_DGQ,
                "dalvario_dgq", Domain.SECRET_DGQ, "dgquserid", "dgqlogintime", "dgqcheckcode"));
        //dgd
        RetrofitUrlManager.getInstance().putDomain("dagongdai", new DomainNameHub(Domain.URL_DGD,
                "dalvario_dgd", Domain.SECRET_DGD, "dgduserid", "dgdlogintime", "dgdcheckcode"));
        //retrofit
        RetrofitUrlManager.getInstance().putDomain(Domain.NAME_RO, new DomainNameHub(Domain.URL_RO,
                "dalvario_ro", Domain.SECRET_DGD, "dgduserid", "dgdlogintime", "dgdcheckcode"));

        //retrofit
        com.dalvario.common.base.http.urlmanager.RetrofitUrlManager
                .getInstance()
                .putDomain("", new com.dalvario.common.base.http.bean.DomainNameHub(ApiConfig.BASE_URL)
                        .AddListener(new com.dalvario.common.base.http.bean.DomainNameHub.AddRetrofitListener() {
                            @Override
                            public Map<String, Object> addHead() {
                                // Built fresh on every call, so each request carries the token
                                // UserTokenStore returns at that moment.
                                Map<String, Object> addHead = new HashMap<>();
                                addHead.put("Authorization", "Bearer " + UserTokenStore.getToken());//添加请求头
                                return addHead;
                            }

                            @Override
                            public Map<String, Object> addparams() {
                                // No extra request parameters are added.
                                return new HashMap<>();
                            }
                        }));

        AppContextInitializer.init(appContext);
        //x5
        RxTaskRunner.execute(new IoTask<Object>("") {
            @Override
            public void doInIOThread(Object o) {
                try {
                    // Errors from X5 init, including non-Exception Throwables, are caught so the
                    // ZXing display setup after it still runs. Both run off the main thread.
                    QbSdk.initX5Environment(getAppContext(), null);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                com.uuzuche.lib_zxing.activity.ZXingLibrary.initDisplayOpinion(appContext);
            }
        });

        // With these flags, hotfix patches download and apply automatically and the user is not
        // prompted to restart.
        Beta.enableHotfix = true;
        //设置是否自动下载补丁
        Beta.canAutoDownloadPatch = true;
        //设置是否提示用户重启
        Beta.canNotifyUserRestart = false;
        //设置是否自动合成补丁
        Beta.canAutoPatch = true;
        //bugly是否是开发模式
        if (PreferenceStore.getInstance().get("bugly_hotfix", false)){
            // Marks this device as a Bugly development device only when the "bugly_hotfix"
            // preference is set.
            Bugly.setIsDevelopmentDevice(this, true);
        }

        PACKAGE_NAME = this.getPackageName();
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }


        });




        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The data-table methods need this line to have run. Before it, getDataTable and
        // remvoeDataTable throw, and setDataTable silently stores nothing.
        dataTable = new Hashtable<String, Object>();
        // Must be set before loadImageThread starts, since that thread selects this session.
        account_book = AccountBook.getAccountBookInstence().init().account_Book;
        // 加载图片缓存
        Thread loadImageThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Load Images into disk
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // Runs at background priority, so image loader and database setup finish on their
                // own thread while onCreate continues.
                initImageLoader(getApplicationContext());
                try {
                    //初始化ORM
                    DaoManager.getInstance();
                    //初始化薪资数据表
                    SalaryDataManager.getInstance().selectSession(0).initDefaultData(0);
                    SalaryDataManager.getInstance().selectSession(1).initDefaultData(1);
                    //根据类型初始化所需数据表
                    SalaryDataManager.getInstance().selectSession(account_book);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        loadImageThread.start();

        // Parallel arrays: code point i maps to resource id i, so emojiResIds must be at least as
        // long as emojiCodePoints. A repeated code point appears twice in the lists but keeps only
        // its last id in the map.
        int codePointsLen = EmojiData.emojiCodePoints.length;
        for (int intCodePoints = 0; intCodePoints < codePointsLen; intCodePoints++) {
            String codeP = EmojiData.emojiCodePoints[intCodePoints];
            int emojiResId = EmojiData.emojiResIds[intCodePoints];
            mEmoticons.add(codeP);
            mEmoticons_Zemoji.add(codeP);
            mEmoticonsId.put(codeP, emojiResId);
        }
        jJbUserUtil = UserManager.getInstance();
        channel = DensityUtil.getChannel(getAppContext());
        //UM数据统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //_360 渠道和 jjb_release 包不启用
        if (!DensityUtil.getChannel(this).equals("_360")
                && !ChannelReader.getChannel(this).equals("jjb_release")){
            // Umeng is initialized only when the DensityUtil channel is not "_360" and the
            // ChannelReader channel is not "jjb_release"; the two channel sources are checked
            // separately.
            com.umeng.commonsdk.UMConfigure.init(this, "",
                    ChannelReader.getChannel(this), com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        // Relies on UserManager having a non-null user object right after getInstance.
        MobclickAgent.onProfileSignIn(jJbUserUtil.user.jjbUid);

        //广播注册
        registerScreenOffReceiver();
        //神策统计初始化
        try {
            // An exception during analytics setup is printed and does not stop the rest of
            // onCreate.
            initSensorsAnalytics();
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance.currentActicivity = getClassSimpleName();
        // Exposes logoutHandler through the data table so other code can post a logout message to
        // it.
        instance.setDataTable("baseAppHandler", logoutHandler);
        startClockAlarm();
    }

    /**
     * 通过反射关闭 Xposed 的 hook
     */
    public void DisableXposed() {
        try {
            // Loads XposedBridge through the system class loader and sets its static disableHooks
            // field to true. If the class is absent or the field can't be set, the Throwable is
            // ignored and nothing changes.
            Field disableHooksField = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge")
                    .getDeclaredField("disableHooks");
            disableHooksField.setAccessible(true);
            disableHooksField.set(null, true);
        } catch (Throwable e) {
        }
    }

    public void changeSqlToIntegratedwork() {
        account_book = 1;
        SalaryDataManager.getInstance().selectSession(1);
    }

    public void changeSqlTojjbWork() {
        SalaryDataManager.getInstance().selectSession(0);
        account_book = 0;
    }

    /**
     * Only the flag changes here; no SalaryDataManager session is selected for value 2.
     */
    public void changeToHourlyWork() {
        account_book = 2;
    }

    private void initBaseModule() {
        ErrorReporter.getInstance().init(getApplicationContext());
    }

    /**
     * 注册息屏广播
     */
    private void registerScreenOffReceiver() {
        screenOffReceiver = new ScreenOffReceiver();
        screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffFilter.setPriority(1000);
        // Registered at runtime for ACTION_SCREEN_OFF; onTerminate unregisters it.
        registerReceiver(screenOffReceiver, screenOffFilter);
    }


    /**
     * 处理其他地方传来的退出登录消息
     */
    Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == -4 is handled. The user is logged out and the reason is appended
            // asynchronously to jjb_logout.log with a timestamp; other messages are ignored.
            if (msg.what == -4) {
                userBaseInfos.logout2();
                FileUtils.writeLogAsync("下线原因：BaseApp_handler_退出" + "\n" + DateUtils.compactTimestamp(), null, "jjb_logout.log", true, true);
            }
        }
    };

    /**
     * 启动闹钟：每 20 秒重复发出 ELITOR_CLOCK 广播
     */
    private void startClockAlarm() {
        Intent intent = new Intent("ELITOR_CLOCK");
        // Request code 0 with the same intent yields the same pending broadcast, so calling this
        // again replaces the alarm rather than adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager fficeRemindAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Fires first immediately, then every 20 * 1000 = 20000 ms. RTC_WAKEUP wakes the device to
        // deliver it.
        fficeRemindAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 20 * 1000, sender);
    }

    /**
     * 共用token
     * @return
     */
    public String getToken(){
        return PreferenceStore.getInstance().get("jjb_token","");
    }

    private String oldToken = null;

    public void setToken(String token){
        // A null or empty token is ignored, keeping the stored one.
        if (!TextUtil.isEmpty(token)){
            PreferenceStore.getInstance().put("jjb_token",token);
        }
    }

    public void setoldToken(){
        // Snapshot of the stored token so resetToken can restore it later.
        oldToken = PreferenceStore.getInstance().get("jjb_token","");
    }

    public void resetToken(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", UserManager.getInstance().user.jjbUid);
            jsonObject.put("oldToken",oldToken);
            jsonObject.put("currentToken",PreferenceStore.getInstance().get("jjb_token",""));
            // Records the old and current tokens in a "tokenReset" event before restoring. If
            // oldToken was never captured or is empty, setToken keeps the current token.
            SensorsTracker.trackEvent("tokenReset",jsonObject);
            setToken(oldToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取类的简化名(类名)
     *
     * @return
     */
    private String getClassSimpleName() {
        String className = this.toString();
        // Example: "com.dalvario.base.BaseApp@1a2b3c" gives "BaseApp". The result depends on
        // toString containing a dot before an '@'.
        return className.substring(className.lastIndexOf(".") + 1, className.indexOf("@"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(screenOffReceiver);
    }

    /**
     * 息屏广播
     */
    class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Marks the app locked and persists "lockApp" as true so the state outlives this
                // process.
                isLocked = true;
                JJBSharePreferenceUtil jjbSharePreferenceUtil = new JJBSharePreferenceUtil(context);
                jjbSharePreferenceUtil.saveBoolean("lockApp", true);
            }
        }

    }

    public static class ActivityStackHolder {

        /**
         * Lazily creates its own ActivityStack, separate from ActivityStack.getInstance and from
         * TaskActivityStackHolder.
         */
        private static ActivityStack stack;

        public static ActivityStack getStack() {
            if (stack == null)
                stack = new ActivityStack();
            return stack;
        }
    }

    public static class TaskActivityStackHolder {

        /**
         * A second independent stack, created lazily on first getStack call.
         */
        private static ActivityStack stack;

        public static ActivityStack getStack() {
            if (stack == null)
                stack = new ActivityStack();
            return stack;
        }
    }


    /**
     * 构建堆栈实例
     *
     */
    public static class ActivityStack {

        private static ActivityStack instance;

        private List<Activity> activities;

        private ActivityStack() {
            // LinkedList keeps insertion order and allows the same activity to be added twice.
            activities = new LinkedList<Activity>();
        }

        public static ActivityStack getInstance() {
            if (instance == null)
                instance = new ActivityStack();
            return instance;
        }

        public void addActivity(Activity activity) {
            activities.add(activity);
        }

        public void finishAll() {
            // Calls finish on every tracked activity but leaves them in the list; entries leave
            // only through removeActivity.
            for (Activity activity : activities)
                activity.finish();
        }

        public void removeActivity(Activity activity) {
            activities.remove(activity);
        }
    }




    private static Toast toast;

    public static Context getAppContext() {

        return appContext;
    }

    public static void showToast(final CharSequence msg) {
        // Posting to the main looper lets this be called from any thread. Cancelling the previous
        // toast means only the latest message shows.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = new CenterToast(appContext, msg.toString());
                toast.show();
            }
        });
    }

    public static void showToast(int stringId) {
        String msg = appContext.getResources().getString(stringId);
        if (msg != null) {
            showToast(msg);
        }
    }

    public static void initImageLoader(Context context) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        DisplayImageOptions options = builder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 = 3, so loader threads run below normal priority.
        configBuilder.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size per image URI in memory.
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with files named by MD5.
        configBuilder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO loads the most recently requested images first.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.defaultDisplayImageOptions(options);
        ImageLoader.getInstance().init(configBuilder.build());
    }


    /**
     *  神策数据统计初始化
     */
    private void initSensorsAnalytics() {
        // 初始化 SDK
        SensorsDataAPI.sharedInstance(
                this,                               // 传入 Context
                ServerSetting.url("sensors", "http://203.0.113.10:8106/sa?project=production"),  // 数据接收的 URL
                SensorsDataAPI.DebugMode.DEBUG_OFF);                // 设置模式
        
        //开启SensorsData自动埋点功能
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);  //$AppStart
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);    //$AppEnd
        SensorsDataAPI.sharedInstance(this).enableAutoTrack(eventTypeList);
        // Identifies events by device info, then links them to the user id only when logged in.
        SensorsDataAPI.sharedInstance(this).identify(userBaseInfos.deviceInfo);
        if (userBaseInfos.loggedIn){
            SensorsDataAPI.sharedInstance(this).login(UserManager.getInstance().user.jjbUid);
        }

        // Queued events are sent once 5 accumulate or every 3000 ms.
        SensorsDataAPI.sharedInstance().setFlushBulkSize(5);
        SensorsDataAPI.sharedInstance().setFlushInterval(3000);
    }


    /**
     * 启动 Activity 并等待 Activity 返回
     *
     * @param clazz            请求跳转的 Class
     * @param context          Context
     * @param obj              数据
     * @param key              要发送数据的 key
     * @param onActicityResult 返回接口
     */
    public static void startActForResult(Class<?> clazz, Context context, Object obj, String key, DataReceiver onActicityResult) {
        // The data goes into the data table under key, so the target screen reads it with
        // getDataTable. The callback replaces any earlier one.
        BaseApp.onActicityResult = onActicityResult;
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        BaseApp.getInstance().setDataTable(key, obj);
        context.startActivity(intent);
    }

    public static void startActForResult(Class<?> clazz, Context context, DataReceiver onActicityResult) {
        BaseApp.onActicityResult = onActicityResult;
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    public static void startActForResult(Class<?> clazz, Context context, int obj, String key, DataReceiver onActicityResult) {
        BaseApp.onActicityResult = onActicityResult;
        Intent intent = new Intent();
        // Here the int travels as an intent extra instead of through the data table.
        intent.putExtra(key, obj);
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    public static void setPubOnActicityResult(DataReceiver onActicityResult) {
        BaseApp.onActicityResult = onActicityResult;
    }



    /**
     * 初始化  CommonApplication
     */
    private void initCommonApplication() {
        CommonApplication.getInstance().initApplication(this);
    }


    private void initModules() {
        // The build type is always set to "release" here.
        CommonApplication.getInstance().setBuildType("release");//设置这是什么类型的包（release.dev,beta）
        AppState.getInstance().setCustomValue(DensityUtil.getChannel(this));//此处用来设置渠道
        UserApplication.getInstance().loadModuleApplicationService();
        DgqApplicationService.getInstance().loadModuleApplicationService();
        CommonApplication.getInstance().loadModuleApplicationService();
        // Needs userBaseInfos (through isLogin) and UserManager's user, so onCreate must have
        // created them first.
        CommonApplication.getInstance().initSensors(this, DensityUtil.getChannel(this), isLogin(), UserManager.getInstance().user.jjbUid);
    }

}
