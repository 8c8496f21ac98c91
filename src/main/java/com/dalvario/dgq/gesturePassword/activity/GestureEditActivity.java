package com.dalvario.dgq.gesturePassword.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.gesturePassword.widget.GestureContentView;
import com.dalvario.dgq.gesturePassword.widget.GestureDrawline;
import com.dalvario.dgq.util.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 设置手势密码：画两次相同的手势（至少连4个点）后保存为 "gesturePsd"，
 * 以结果码 310（pwdok=true）返回设置页。
 */
public class GestureEditActivity extends Activity implements View.OnClickListener {

	/** 最少连接的点数 */
	private static final int MIN_POINTS = 4;

	private TextView tipView;
	private TextView resetView;
	private TextView cancelView;
	private FrameLayout container;
	private GestureContentView gestureView;
	/** 第一次画的手势，未画时为空 */
	private String firstPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		tipView = (TextView) findViewById(R.id.text_tip);
		resetView = (TextView) findViewById(R.id.text_reset);
		cancelView = (TextView) findViewById(R.id.text_cancel);
		container = (FrameLayout) findViewById(R.id.gesture_container);
		resetView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		resetView.setVisibility(View.GONE);
		tipView.setText("绘制解锁图案");

		// false selects set mode, so the empty password is never compared.
		gestureView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
			@Override
			public void onGestureChanged(String changedPwd) {
				// Each point adds one digit, so length equals points joined: three points give
				// length 3.
				if (changedPwd.length() < MIN_POINTS) {
					showTip("最少连接" + MIN_POINTS + "个点，请重新绘制");
				} else if (TextUtils.isEmpty(firstPassword)) {
					// The first valid drawing is held only in memory until the second one matches
					// it.
					firstPassword = changedPwd;
					tipView.setText("再次绘制解锁图案");
					resetView.setVisibility(View.VISIBLE);
				} else if (firstPassword.equals(changedPwd)) {
					PreferenceStore.getInstance().put("gesturePsd", changedPwd);
					Intent intent = new Intent();
					intent.putExtra("pwdok", true);
					setResult(310, intent);
					finish();
					// Returning skips the clear below, since the page is closing.
					return;
				} else {
					showTip("与上次绘制不一致，请重新绘制");
				}
				// Every path that does not save ends here; clearing re-enables touch, which the
				// line layer turned off on finger-up.
				gestureView.clearWithDelay(300);
			}

			@Override
			public void onGestureMatched() {
			}

			@Override
			public void onGestureMismatch() {
			}
		});
		gestureView.setParentView(container);
	}

	private void showTip(String tip) {
		tipView.setText(tip);
		tipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.text_reset:// 重新设置
			// Dropping the first drawing makes the next valid drawing count as the first again.
			firstPassword = null;
			tipView.setText("绘制解锁图案");
			resetView.setVisibility(View.GONE);
			// A delay of 0 still re-enables touch, posted to the next UI loop.
			gestureView.clearWithDelay(0);
			break;
		case R.id.text_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
