/*
 * Base class for fragments that sets up shared helpers in onCreate: the local data and preference
 * stores, the logged-in user store, the screen size and an EventBus registration that onDestroy
 * undoes. Subclasses implement initViews and initEvents. They also get helpers for toasts,
 * starting activities, a single loading dialog and status bar styling through
 * MainFragmentActivity's mImmersionBar, plus analytics hooks that forward lifecycle events to the
 * Sensors tracker.
 */
package com.dalvario.dgq.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.common.widget.CenterToast;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.jjbHome.model.DrawerModel;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.RomUtil;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
	public EventBus eventBus = EventBus.getDefault();
    /** 管理用户本地信息数据表 */
    public UserManager jJbUserUtil;
    /** 管理本地把数据表 */
    public LocalDataManager dgq_mgr;
    /** 字典表（存储于文件中） */
    public JJBSharePreferenceUtil jjb_sp;
    /** 其它未区分用户的字典表（存储于文件中） */
    public PreferenceStore dgq_sp;
	public int mScreenWidth;
	public int mScreenHeight;
	/**
	 * Holds the host activity and is set in onCreate; it is null before that, so the helpers that
	 * use it must not run earlier.
	 */
	public Context context;
	public BaseApp baseApp;
    /**
     * Both sp and dgq_sp are assigned from PreferenceStore.getInstance().
     */
    public PreferenceStore sp;

	protected abstract void initViews(View view);
	
	protected abstract void initEvents();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus.register(this);
    	// getActivity() must be non-null at this point, because it is dereferenced below for the
    	// application and the window manager.
    	context = this.getActivity();
    	dgq_mgr=LocalDataManager.getInstance(context);
    	jjb_sp=new JJBSharePreferenceUtil(context);
    	dgq_sp=PreferenceStore.getInstance();
    	baseApp = (BaseApp) getActivity().getApplication();
    	// The user store is taken from BaseApp's static field and reloaded each time a fragment is
    	// created.
    	jJbUserUtil = BaseApp.jJbUserUtil;//建立个人工具信息存储器
        jJbUserUtil.load();
		// Screen width and height in pixels come from the default display and are captured in
		// onCreate.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		sp = PreferenceStore.getInstance();
	}
  
	protected void UmActionClick(String actionId) {
		MobclickAgent.onEvent(context, actionId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}

	protected void showShortToast(String message) {
		new CenterToast(context, message).setDur(0).show();
	}
	protected void startActivity(Class<?> targetActivity) {
		startActivity(targetActivity, null);
	}
	/**
	 * Any exception while building or starting the intent is caught and dropped, so a failed
	 * launch produces no error here.
	 */
	protected void startActivity(Class<?> targetActivity, Bundle values) {
		try {
			Intent intent = new Intent();
			intent.setClass(getActivity(), targetActivity);
			if (values != null) {
				intent.putExtras(values);
			}
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 常规方法
	 * @param targetActivity
     */
	protected void startActForResult(Class<?> targetActivity,Object values,String typeCode,DataReceiver onActicityResult) {
		// The result receiver is stored on the shared BaseApp, and the values are put into its
		// data table under typeCode. The target is then started with a plain startActivity, so the
		// data travels through these shared fields rather than onActivityResult.
		baseApp.onActicityResult=onActicityResult;
		Intent intent = new Intent();
		intent.setClass(this.getContext(), targetActivity);
		baseApp.getInstance().setDataTable(typeCode, values);
		startActivity(targetActivity);
	}
	
	/**
	 * 常规方法
	 * @param targetActivity
     */
	protected void startActForResult(Class<?> targetActivity,DataReceiver onActicityResult) {
		// Same as the overload above, without storing a payload.
		baseApp.onActicityResult=onActicityResult;
		Intent intent = new Intent();
		intent.setClass(this.getContext(), targetActivity);
		startActivity(targetActivity);
	}

	private LcLoadingDialog Loadingdialog;

	/**
	 * Any dialog already showing is dismissed first, so at most one loading dialog from this
	 * fragment is visible.
	 */
	public void showLoadingDialog(String message, boolean cancel) {
		removeLoadDialog();
		Loadingdialog = new LcLoadingDialog(getActivity());
		Loadingdialog.show(message, cancel);
	}

	/**
	 * Does nothing when no dialog exists or when it is already hidden.
	 */
	public void removeLoadDialog() {
		if(Loadingdialog!=null&&Loadingdialog.isShowing()){
			Loadingdialog.dismiss();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

    /**
     *设置点击事件
     *
     * @param eventId   事件id
     * @param view      参需要统计的View
     */
    public void saClick(String eventId, View... view) {
        SensorsTracker.trackClick(eventId, view);
    }

    protected void setWhiteStatusBar() {
        setWhiteStatusBar(false);
    }

    /**
     * Applies only when the host is MainFragmentActivity, and other hosts are left unchanged;
     * isBarTextBlack selects dark status bar text.
     */
    protected void setWhiteStatusBar(boolean isBarTextBlack) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof MainFragmentActivity) {
            ((MainFragmentActivity) fragmentActivity).mImmersionBar.fitsSystemWindows(false).statusBarDarkFont(isBarTextBlack).init();
        }
    }

    /**
     * 设置状态栏文本以及背景色
     */
    protected void setDarkStausBar(View bar) {
        // Returns early for a null bar or a host that is not MainFragmentActivity. Otherwise it
        // forces dark text and paints the bar white: the literal #FFFFFF when
        // RomUtil.needsRuntimePermission() is true, else the color_white_statusbar resource, using
        // the themed getColor overload on API 23 and above.
        if (bar == null || context == null || !(context instanceof MainFragmentActivity)) {
            return;
        }
        ((MainFragmentActivity) context).mImmersionBar
                .statusBarDarkFont(true)
                .init();
        if (RomUtil.needsRuntimePermission() && bar != null) {
            bar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bar.setBackgroundColor(getResources().getColor(R.color.color_white_statusbar, context.getTheme()));
            } else {
                bar.setBackgroundColor(getResources().getColor(R.color.color_white_statusbar));
            }
        }
    }

    /**
     * This empty handler gives the class a subscriber method so that register in onCreate
     * succeeds; subclasses can override it to react to DrawerModel events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DrawerModel model) {
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
