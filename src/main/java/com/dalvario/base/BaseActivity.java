/*
 * Base for the app's activities, gathering per-screen setup, lifecycle logging, a gesture-lock
 * check, back-key handling, status-bar styling, and helpers for dialogs, toasts and navigation.
 * onCreate fills the shared fields (EventBus, preferences, user data, screen metrics, progress
 * dialog) that later callbacks and subclasses read, so subclasses must call super.onCreate before
 * using them. With default_close_gesture stored as false, leaving for the background or exiting
 * from a "Main" screen sets baseApp.isLocked, and the next onResume opens GestureVerifyActivity.
 * The startActForResult helpers pass data and results through static slots on BaseApp instead of
 * intent extras.
 */
package com.dalvario.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.dalvario.app.R;
import com.dalvario.app.base.PageNameUtil;
import com.dalvario.app.base.SysApplication;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.entity.enums.TopDialogColor;
import com.dalvario.dgq.gesturePassword.activity.GestureVerifyActivity;
import com.dalvario.dgq.jjbHome.model.DrawerModel;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.DebugUtil;
import com.dalvario.util.RomUtil;
import com.dalvario.util.SensorsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Activity的基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple class name from getRunningActivityName, recomputed in onResume, onPause and
     * onKeyDown. onKeyDown's exit rule depends on whether it starts with "Main".
     */
    public String className;
    /**
     * Static, so one slot is shared by all instances. Each onResume stores a new receiver in it,
     * and each onPause unregisters whichever one is current.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver;


    public Context context;
    public LcAlertDialog lcAlertDialog;
    /**
     * Replaced on every showLoadingDialog(String, boolean) call, so removeLoadDialog dismisses
     * only the latest one, and only if it is showing.
     */
    private LcLoadingDialog Loadingdialog;
    /**
     * Created in onCreate, then replaced with a new instance by showProgressDialog,
     * showProgressDialogOutSide and showProgressYzDialog. removeProDialog and removeLoadingDialog
     * therefore dismiss only the most recent instance.
     */
    public CProgressDialog mdDialog;
    protected BaseApp baseApp;
    public Date createTime;
    public PreferenceStore sp;
    public UserManager jJbUserUtil;
    public JJBSharePreferenceUtil jjb_sp;
    public LocalDataManager dgq_mgr;
    public PreferenceStore dgq_sp;
    /**
     * Down time of the back press that last showed the exit prompt, in milliseconds as given by
     * KeyEvent.getDownTime.
     */
    private long downTime;
    /**
     * Set on the first back press on a "Main" screen. This class never sets it back to false, so
     * later presses always compare against downTime.
     */
    private boolean isBack = false;

    /**
     * Request code for the gesture check started in onResume; subclasses may change it. It is also
     * sent to that activity as an extra.
     */
    protected int requestCode = 3;

    private static void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Unregistering must use the same context, which onResume and onPause both satisfy by
        // passing this.
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private static void unregisterHomeKeyReceiver(Context context) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch prints and absorbs it.
        try {
            if (mHomeKeyReceiver != null) {
                context.unregisterReceiver(mHomeKeyReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned first because the progress dialog, broadcast manager, local data
        // manager and preference helper below are all built from it.
        context = this;
        mImmersionBar = ImmersionBar.with(this);
        createTime = DateUtils.currentDate();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        localBroadcastManager = LocalBroadcastManager
                .getInstance(context);
        sp = PreferenceStore.getInstance();
        mdDialog = new CProgressDialog(context);
        baseApp = BaseApp.getInstance();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mDensity = dm.density;
        mdensityDpi = dm.densityDpi;
        // Also written to baseApp.currentActicivity, so that field names the most recently created
        // activity, not necessarily the one in front.
        className = getRunningActivityName();
        LogUtils.eTag("当前avtivityName-->", className);
        baseApp.currentActicivity = className;

        dgq_mgr = LocalDataManager.getInstance(context);
        jjb_sp = new JJBSharePreferenceUtil(context);
        dgq_sp = PreferenceStore.getInstance();
        jJbUserUtil = BaseApp.jJbUserUtil;
        // jJbUserUtil refers to the static BaseApp.jJbUserUtil, so every activity shares one
        // instance, and load is called on it each time an activity is created.
        jJbUserUtil.load();

        SysApplication.getInstance().addActivity(this);


        if (mImmersionBar != null) {
            // Subclasses override setStartusBar or setNavigationBar to restyle the bars; both are
            // called once per creation, after the fields above are set.
            setStartusBar();
            setNavigationBar();
        }
    }

    /**
     * Sends a Umeng event named keyName carrying one attribute, key mapped to level.
     */
    protected void UmActionLog(String keyName, String key, String level) {
        Map<String, String> valmap = new HashMap<String, String>();
        valmap.put(key, level);
        MobclickAgent.onEvent(this, keyName, valmap);
    }

    protected void UmActionClick(String keyName) {
        MobclickAgent.onEvent(this, keyName);
    }

    protected void setNavigationBar() {
    }

    /**
     * 全局沉浸式状态栏设置
     */
    public ImmersionBar mImmersionBar;

    protected void setStartusBar() {
        // Default styling: the layout fits system windows and the status bar uses the dgq_top_all
        // color.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.dgq_top_all).init();
    }

    /**
     * 状态栏白色
     */
    protected void setWhiteStatusBar() {
        try {
            mImmersionBar.fitsSystemWindows(true);
            // The ROM check chooses between plain white and color_white_statusbar. Exceptions from
            // the bar library are printed and ignored.
            if (RomUtil.needsRuntimePermission()) {
                mImmersionBar.statusBarColor(R.color.white);
            } else {
                mImmersionBar.statusBarColor(R.color.color_white_statusbar);
            }
            mImmersionBar.statusBarDarkFont(true).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setStatusBarColor(int colorId1, int colorId2) {
        setStatusBarColor(true, colorId1, colorId2);
    }

    /**
     * colorId1 is used when RomUtil.needsRuntimePermission() is true and colorId2 otherwise.
     * statusBar chooses dark (true) or light status-bar text, and the two-argument form passes
     * true.
     */
    protected void setStatusBarColor(boolean statusBar, int colorId1, int colorId2) {
        try {
            mImmersionBar.fitsSystemWindows(true);
            if (RomUtil.needsRuntimePermission()) {
                mImmersionBar.statusBarColor(colorId1);
            } else {
                mImmersionBar.statusBarColor(colorId2);
            }
            mImmersionBar.statusBarDarkFont(statusBar).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the light-text setting in mImmersionBar and returns the builder without calling init,
     * so the caller must finish the setup. When the ROM check is false, status-bar alpha is also
     * set to 0.5.
     */
    protected ImmersionBar getTranstionStatusBarWhiteFont() {
        mImmersionBar = mImmersionBar.statusBarDarkFont(false);
        if (RomUtil.needsRuntimePermission()) {
            return mImmersionBar;
        } else {
            return mImmersionBar.statusBarAlpha(0.5f);
        }
    }

    /**
     * Dark-text counterpart of getTranstionStatusBarWhiteFont; here too the caller must call init.
     */
    protected ImmersionBar getTranstionStatusBackFont() {
        mImmersionBar = mImmersionBar.statusBarDarkFont(true);
        if (RomUtil.needsRuntimePermission()) {
            return mImmersionBar;
        } else {
            return mImmersionBar.statusBarAlpha(0.5f);
        }
    }

    /**
     * 隐藏软键盘实现方法
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when no view has focus. The resulting exception is
            // caught, so nothing is hidden in that case.
            imm.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtils.d(activityName + "--" + jjb_sp.getBoolean("default_close_gesture", true));
        // Opens the gesture check only when default_close_gesture is false and isLocked was set
        // earlier, for example by onPause going to the background or by a double-back or Home
        // exit. isLocked is cleared before the start, so the next onResume does not open the check
        // again.
        if (!jjb_sp.getBoolean("default_close_gesture", true) && baseApp.isLocked) {
            LogUtils.d(activityName + "--" + baseApp.isLocked);
            startDaojishi = 1;
            baseApp.isLocked = false;
            Intent intent = new Intent( context, GestureVerifyActivity.class );
            intent.putExtra("lockout", true);
            intent.putExtra("requestCode", requestCode);
            startActivityForResult( intent, requestCode );
        }

        className = getRunningActivityName();
        String className2 = PageNameUtil.getActivityCode(className);
        // Logs a resume entry under the page code that PageNameUtil gives for the class name;
        // onPause logs the matching pause entry.
        dgq_mgr.insertOpLog(className2, OpType.onResume);
        // Registered on every resume and unregistered on every pause, so the receiver is only
        // registered between those two callbacks.
        registerHomeKeyReceiver(this);

    }

    @Override
    protected  void onPause(){
        className = getRunningActivityName();
        String className2 = PageNameUtil.getActivityCode(className);
        MobclickAgent.onPause(this);
        if (!jjb_sp.getBoolean("default_close_gesture", true)) {
            // Locks only when DensityUtil.isAppInForeground reports false at this point.
            if (isApplicationSentToBackground(this)) {// 当前程序在后台
                baseApp.isLocked = true;
            }
        }

        unregisterHomeKeyReceiver(this);
        dgq_mgr.insertOpLog(className2, OpType.onPause);
        super.onPause();
        // Runs after super.onPause and reads getCurrentFocus, which may be null.
        hideKeyboard();
    }

    protected void showShortToast(String string) {
        // String messages go through CenterToast, with setDur(0) here and setDur(1) in
        // showLongToast; the resource-id overloads use the platform Toast instead.
        new com.dalvario.common.widget.CenterToast(context, string).setDur(0)
                .show();
    }

    protected void showLongToast(String string) {
        new com.dalvario.common.widget.CenterToast(context, string).setDur(1)
                .show();
    }

    protected void showShortToast(int resource) {
        Toast.makeText(this, resource, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(int resource) {
        Toast.makeText(this, resource, Toast.LENGTH_LONG).show();
    }

    public void showTopDialog(String string) {
        mdDialog.showLoading(string);
    }

    public void showLoadingDialog(String string) {
        mdDialog.showLoadingBar(string, true);
    }

    public void removeLoadingDialog() {
        mdDialog.dismiss();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);

    }

    protected void startActivity(Class<?> cls, String KeyId, int number) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtra(KeyId, number);
        startActivity(intent);
        // These two overloads also play the slide-in-from-right transition, which the class-only
        // overloads do not.
        overridePendingTransition(R.anim.slide_in_from_right, 0);

    }


    protected void startActivity(Class<?> cls, String KeyId, String number) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null value is not put at all, so the target sees the key as absent.
        if (number != null) {
            intent.putExtra(KeyId, number);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, 0);
    }

    protected void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 一整套打开activity并且等待关闭时候返回动作的方法
     */

    protected void startActForResult(Class<?> cls, Object o, String key,
                                     DataReceiver receiver) {
        // The receiver goes into the static BaseApp.onActicityResult and o into BaseApp's table
        // under key; the started activity reads o back with getIntentObject(key, ...). Because the
        // slot is static, a second call before the first screen returns overwrites the earlier
        // receiver.
        BaseApp.onActicityResult = receiver;
        Intent intent = new Intent();
        intent.setClass(this, cls);
        BaseApp.getInstance().setDataTable(key, o);
        startActivity(cls);
    }

    protected void startActForResult(Class<?> cls, DataReceiver receiver) {
        BaseApp.onActicityResult = receiver;
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(cls);
    }

    /**
     * 获取当前用户输入的保留的对象
     */
    protected Object getIntentObject(String key, boolean clear) {
        // Reads the value stored under key by startActForResult; clear is passed through unchanged
        // to BaseApp.getDataTable.
        return BaseApp.getInstance().getDataTable(key, clear);
    }

    /**
     * 将值返回到上一个activity
     */
    protected void setActicityResult(Object o) {
        BaseApp.setActicityResult(o);
    }

    @Override
    public void finish() {
        // When this is the last activity in its task, MainFragmentActivity is started before
        // closing, unless activityName is one of the two listed names. A subclass that leaves
        // activityName at its default "" never matches, so it always takes this path as task root.
        if (isTaskRoot() && !activityName.equals("frontCoverActivity")
                && !activityName.equals("MainFragmentActivity")) {
            startActivity(MainFragmentActivity.class);
        }
        super.finish();
    }

    /**
     * When false, the back press closes with fade-in and fade-out; when true, the default
     * transition is kept.
     */
    public boolean isShowAnimation = true;
    /**
     * Set by subclasses and compared in finish; it is separate from className and stays "" unless
     * assigned.
     */
    protected String activityName = "";
    protected float mDensity;
    protected int mdensityDpi;
    protected int mScreenHeight;
    protected int mScreenWidth;


    protected void finishActivity() {
        if (!isShowAnimation) {
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition must be overridden right after finish for it to apply to this closing.
        finishActivity();

    }

    public void setIsShowAnimation(boolean isShowAnimation) {
        this.isShowAnimation = isShowAnimation;
    }


    /**
     * This class never calls initEvents or initViews, so each subclass calls them itself.
     */
    protected abstract void initEvents();

    protected abstract void initViews();

    public int startDaojishi = 0;

    public void showTopDialog(String string, int flag) {
        mdDialog.showLoadingWithDelay(string, flag);
    }

    public void showTopDialog(String string, int flag, TopDialogColor type) {
        mdDialog.showColoredLoading(string, flag, type);
    }

    public void showTopDialog(String string, boolean b) {
        mdDialog.showLoadingCancelable(string, b);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        className = getRunningActivityName();
        // On activities whose names start with "Main", two presses
        // within 2000 ms exit; otherwise a toast is shown and the timer restarts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 重写返回键事件
            if (className.startsWith("Main")) {
                if (!isBack) {
                    showShortToast("再按一次退出");
                    downTime = event.getDownTime();
                    isBack = true;
                    return true;
                } else {
                    // Example: the first press at 10,000 ms shows the prompt. A press at 11,500 ms
                    // is 1,500 apart and exits. A press at 12,500 ms would instead be 2,500 apart,
                    // show the prompt again, and restart the window from 12,500.
                    if (event.getDownTime() - downTime > 2 * 1000) {
                        showShortToast("再按一次退出");
                        downTime = event.getDownTime();
                        return true;
                    } else {
                        // Before a double-back exit, isLocked and the saved lockApp flag are set
                        // so that the gesture check applies. No return follows finish, so
                        // super.onKeyDown also handles this key.
                        if(!jjb_sp.getBoolean("default_close_gesture", true)){
                            baseApp.isLocked = true;
                            jjb_sp.saveBoolean("lockApp", true);
                        }
                        finish();
                    }
                }
            } else {
                // On any other screen the back key just finishes the activity and is consumed.
                finish();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {// 屏蔽home键
            // With default_close_gesture false, a delivered Home key is consumed and the lock
            // flags are set; otherwise it falls through to super.onKeyDown.
            if(!jjb_sp.getBoolean("default_close_gesture", true)) {
                baseApp.isLocked = true;
                jjb_sp.saveBoolean("lockApp", true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public EventBus eventBus;

    /**
     * Unlike the three-argument form, key serves as both the event name and the attribute key:
     * UmActionLog("share", "qq") sends event "share" with {share=qq}.
     */
    protected void UmActionLog(String key, String value) {
        Map<String, String> valmap = new HashMap<String, String>();
        valmap.put(key, value);
        MobclickAgent.onEvent(this, key, valmap);
    }


    public void saClick(String eventName, View... view) {
        SensorsTracker.trackClick(eventName, view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DrawerModel drawerModel) {

    }

    protected void starLoginActivity() {
        startActivity(LoginActivity.class);
    }

    public String getRunningActivityName() {
        // Cuts the simple name out of the default toString, so
        // "com.example.MainFragmentActivity@1a2b3c" gives "MainFragmentActivity". toString must
        // keep the name@hash form, or the substring indexes fail.
        String activityName = this.toString();
        return activityName.substring(activityName.lastIndexOf(".") + 1,
                activityName.indexOf("@"));
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up (ImmersionBar, the EventBus registration, the SysApplication
        // entry) and also removes this activity from BaseApp's task stack.
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        eventBus.unregister(this);
        SysApplication.getInstance().removeActivity(this);
        BaseApp.TaskActivityStackHolder.getStack().removeActivity(this);
    }


    public static boolean isApplicationSentToBackground(final Context context) {
        return !DensityUtil.isAppInForeground();

    }

    /**
     * 分享第三方的回调监听
     */
    protected IUiListener iUiListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tencent results are handled here only if a subclass set iUiListener before starting the
        // share.
        if (iUiListener != null) {
            // Tencent request codes; the result is passed on only when resultCode is RESULT_OK.
            if (requestCode == 10103 || requestCode == 10104) {
                if (resultCode == RESULT_OK) {
                    Tencent.handleResultData(data, iUiListener);
                }
            }
        }
    }

    /**
     * @param content 弹框显示文字
     */
    public void showAlertDialog(String content) {
        // context is this activity, so the cast holds. No dialog is shown while finishing, and
        // each show builds a new LcAlertDialog that replaces lcAlertDialog.
        if (!((Activity) context).isFinishing()) {
            lcAlertDialog = new LcAlertDialog(context);
            lcAlertDialog.show(content, true);
        }
    }

    /**
     * @param content  弹框显示文字
     * @param listener 点击监听
     */
    public void showAlertDialog(String content,
                                LcAlertDialog.OnDialogClickListener listener) {
        if (!((Activity) context).isFinishing()) {
            lcAlertDialog = new LcAlertDialog(context, listener);
            lcAlertDialog.show(content, false);
        }
    }

    /**
     * @param content  弹框显示文字
     * @param listener 点击监听
     */
    public void showLeftTitleDialog(String content, String leftTitle,
                                    LcAlertDialog.OnDialogClickListener listener) {
        if (!((Activity) context).isFinishing()) {
            lcAlertDialog = new LcAlertDialog(context, listener);
            lcAlertDialog.showWithLeftText(content, false, leftTitle);
        }
    }

    /**
     * @param content     弹框显示文字
     * @param listener    点击监听
     */
    public void showCenterTitleDialog(String content, String centerTitle,
                                      LcAlertDialog.OnDialogClickListener listener) {
        if (!((Activity) context).isFinishing()) {
            lcAlertDialog = new LcAlertDialog(context, listener);
            lcAlertDialog.showWithCenterTitle(content, false, centerTitle);
        }
    }

    /**
     * 全屏加载弹框
     */
    public void showLoadingDialog(String infomation, boolean isCanCanceled) {
        Loadingdialog = new LcLoadingDialog(this);
        Loadingdialog.show(infomation, isCanCanceled);
    }

    public void removeLoadDialog() {
        if (Loadingdialog != null && Loadingdialog.isShowing()) {
            Loadingdialog.dismiss();
        }
    }

    public void setImageView(ImageView iv, String imgPath) {
        ImageLoader.getInstance().displayImage(imgPath, iv,
                ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                ImageOptions.getPostPhotoLoader().getListener());
    }

    public void showAnimforStart() {
        overridePendingTransition(R.anim.slide_in_from_right, 0);
    }

    /**
     * 标准进度条弹框
     */
    public void showProgressDialog(boolean isCancel) {
        mdDialog = new CProgressDialog(context);
        // Same text as showProgressDialogOutSide; the two differ in which CProgressDialog method
        // shows it.
        mdDialog.showLoadingBar("正在加载中,请稍后", isCancel);
    }

    /**
     * 标准进度条弹框
     */
    public void showProgressDialogOutSide(boolean isCancel) {
        mdDialog = new CProgressDialog(context);
        mdDialog.showLoadingTouchable("正在加载中,请稍后", isCancel);
    }

    /**
     * 标准进度条弹框
     */
    public void showProgressYzDialog(boolean isCancel) {
        mdDialog = new CProgressDialog(context);
        mdDialog.showLoadingBar("信息验证中,请稍后...", isCancel);
    }

    public void removeProDialog() {
        if (mdDialog != null) {
            mdDialog.dismiss();
        }
    }

    public static boolean isDebug() {
        if (DebugUtil.isDebug()) {
            return true;
        }
        return false;
    }


    public static String NumberFormat(Object o) {

        // Keeps at most two decimals, drops trailing zeros and rounds half-even: 8.0 gives "8" and
        // 1.125 gives "1.12". o must be a Number, or format throws IllegalArgumentException.
        return new DecimalFormat("#.##").format(o);
    }


}
