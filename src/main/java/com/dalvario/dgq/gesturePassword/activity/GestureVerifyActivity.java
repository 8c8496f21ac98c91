/*
 * Locks the app behind the stored gesture. On each resume it reloads the saved pattern and display
 * name, builds a GestureContentView in the container and reacts to its match and mismatch
 * callbacks. A match clears the "lockApp" preference, returns result 320 when no request code was
 * given, and closes the screen. After five mismatches the stored gesture is deleted and the user
 * is sent to CheckingMobile to re-enter their login password. The "lockout" extra makes Back go to
 * the home screen instead of closing, and onPause sets the lock flags again when the app leaves
 * the foreground with the gesture lock enabled.
 */
package com.dalvario.dgq.gesturePassword.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.bindphone.view.BundPhoneActivity;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.gesturePassword.widget.GestureContentView;
import com.dalvario.dgq.gesturePassword.widget.GestureDrawline;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GestureVerifyActivity extends Activity implements View.OnClickListener {

	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
	
	private RelativeLayout topLayout;
	private TextView titleView;
	private TextView cancelView;

	private PreferenceStore preferenceStore;
	public JJBSharePreferenceUtil jjb_sp;
	private String gesturePwd = "";
	private TextView tipView;
	private String username;
	private FrameLayout container;
	/** 手势密码视图 */
	private GestureContentView gestureView;
	/** 震动 */
	private Vibrator vibrator;
	/** 是否锁住 */
	private boolean lockout = false;
	/** 最多输入5次手势 */
	private int remainingTries = 5;
	/** 手机号 **/
	private TextView phoneView;
	
	/**
	 * Taken from the "requestCode" extra and 0 when it is absent; only 0 makes a match set result
	 * 320.
	 */
	private int requestCode;
	private CircleImageView logoView;
	private long[] vibratePattern;

	private TextView forgetView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		// 初始化控件
		preferenceStore = PreferenceStore.getInstance();
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		titleView = (TextView) findViewById(R.id.text_title);
		cancelView = (TextView) findViewById(R.id.text_cancel);
		logoView = (CircleImageView) findViewById(R.id.user_logo);
		phoneView = (TextView) findViewById(R.id.text_phone_number);
		tipView = (TextView) findViewById(R.id.text_tip);
		container = (FrameLayout) findViewById(R.id.gesture_container);
		forgetView = (TextView) findViewById(R.id.text_forget_gesture);
		jjb_sp = new JJBSharePreferenceUtil(this);
		lockout = getIntent().getBooleanExtra("lockout", false);
		requestCode = getIntent().getIntExtra("requestCode", 0);
		cancelView.setOnClickListener(this);
		forgetView.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
        // Showing this screen clears the app-wide locked flag, which onPause sets again if the app
        // is sent to the background.
        BaseApp.getInstance().isLocked = false;
        // The try counter starts again at five only once it has run out, that is on return
        // from CheckingMobile.
        if (remainingTries <= 0) {
            remainingTries = 5;
        }
        tipView.setText("");
        // The gesture is read fresh on every resume, so once five misses have removed "gesturePsd"
        // it falls back to the default given here.
        gesturePwd = preferenceStore.get("gesturePsd", "");
        username = preferenceStore.get("username", "username");
	    // setupGesture runs on every resume and builds a new GestureContentView each time,
	    // attaching it to the container.
	    setupGesture();
	}
	
	private void setupGesture() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Durations in milliseconds alternate wait and vibrate: wait 100, vibrate 400, wait 100,
		// vibrate 400; the -1 passed to vibrate makes the pattern play once.
		vibratePattern = new long[] { 100, 400, 100, 400 };
		phoneView.setText(username);
		
		
		ImageLoader.getInstance().displayImage(BaseApp.userBaseInfos.fullAvatar, logoView, ImageOptions.getResourceLoader(BaseApp.userBaseInfos.userId).getDisplayOptions(), ImageOptions.getResourceLoader(BaseApp.userBaseInfos.userId).getListener());
		// The nickname set here replaces the username text set above, so the label ends up showing
		// the nickname.
		phoneView.setText(BaseApp.userBaseInfos.nickname);
		
	    
		gestureView = new GestureContentView(this, true, gesturePwd,
				new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureMatched() {
						// A match clears the drawn lines at once and the "lockApp" preference, so
						// the app is no longer treated as locked.
						gestureView.clearWithDelay(0);
                        jjb_sp.saveBoolean("lockApp", false);
                        Intent intent = new Intent();
                        intent.putExtra("closeok", true);
                        // requestCode is 0 when the extra was not given; only then does the caller
                        // receive result 320 with closeok set to true.
                        if(requestCode==0){
                       	 setResult(320,intent);
                        }
                        finish();
						

					}
					@Override
					public void onGestureMismatch() {
						// Each miss uses one try; on the fifth, remainingTries reaches 0, the
						// stored gesture is deleted and CheckingMobile is opened, and onResume
						// later restores the count to 5.
						remainingTries = remainingTries - 1;
						if (remainingTries <= 0) {
							preferenceStore.remove("gesturePsd");
							Intent i = new Intent(GestureVerifyActivity.this,CheckingMobile.class);
							startActivity(i);
						}
						// The wrong pattern stays visible for 1300 ms before clearing; the tip
						// shows the count left after this miss, e.g. 4 after the first and 0 after
						// the fifth.
						gestureView.clearWithDelay(1300);
						tipView.setVisibility(View.VISIBLE);
						tipView.setText(Html
								.fromHtml("<font color='#c70c1e'>密码错误,还可再试</font><font color='#c70c1e'>"
										+ remainingTries
										+ "</font><font color='#c70c1e'>次</font>"));
						Animation shakeAnimation = AnimationUtils
								.loadAnimation(GestureVerifyActivity.this,
										R.anim.shake);
						tipView.startAnimation(shakeAnimation);
						vibrator.vibrate(vibratePattern, -1);
					}

					@Override
					public void onGestureChanged(String changedPwd) {
					}
				});
		// 将手势视图添加到容器中
		gestureView.setParentView(container);
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.text_cancel:
			finish();
			break;
		case R.id.text_forget_gesture:
			//确认手机号
            Intent intent=new Intent();
            if(BaseApp.userBaseInfos.mobile!=null&&BaseApp.userBaseInfos.mobile.length()>10)
            	intent.setClass(this, CheckingMobile.class);
            else
            	intent.setClass(this,BundPhoneActivity.class);
            intent.putExtra("PostEvtentBus", 4);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// With lockout set, Back goes to the home screen and leaves this activity in place;
			// otherwise it finishes. Returning true consumes every key, so the default Back
			// handling never runs.
			if (lockout) {
				// 回到桌面
				Intent intent_back = new Intent(Intent.ACTION_MAIN);
				intent_back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_back.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent_back);
			} else {
				finish();
			}
		}
		return true;
	}
	
	@Override
	protected void onStop() {
        super.onStop();
        // vibrator is only created in setupGesture, so it is still null if the activity stops
        // before its first resume.
        if (vibrator != null) {
            vibrator.cancel();
        }
	}
	
	@Override
    protected void onPause() {
        super.onPause();
		//保存锁的状态
        if (!jjb_sp.getBoolean("default_close_gesture", true) && isApplicationSentToBackground(this)) {
            BaseApp.getInstance().isLocked = true;
			jjb_sp.saveBoolean("lockApp", true);
        }
    }
	
	 public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is checked; if its top activity belongs to another package the app
        // counts as backgrounded, and an empty list counts as still in the foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
	
}
