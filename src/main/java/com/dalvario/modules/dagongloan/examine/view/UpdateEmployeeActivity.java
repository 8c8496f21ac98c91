/*
 * Screen for uploading a work-proof photo. If an earlier photo arrives as the "imageBitmap"
 * object, it is shown and the button works at once; otherwise a timer on a one-second period
 * counts down on the button before enabling it. The button opens ActivityCapture, and when that
 * returns result code 9, the cropped photo path is read from the app's data table and decoded. If
 * decoding yields a bitmap, the path goes back to the caller as "filePath". The no-work-proof text
 * swaps in an alternate layout that shows the photo table.
 */
package com.dalvario.modules.dagongloan.examine.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.customCamera.util.BitmapUtils;
import com.dalvario.dgq.customCamera.camera.ActivityCapture;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更新工作证明的Activity
 */
public class UpdateEmployeeActivity extends CustomBaseActivity implements View.OnClickListener{
	private Button updateButton;
	private TableLayout photoTable;
	private ImageView photoView;
	private TextView hintText;
	private LinearLayout firstLayout;
	private TextView noWorkText; // 无工作证明的提示
	private TextView secondText;
	private int countdown = 2; // 更新的倒计时
	private String photoPath = ""; // 拍照的路径
	private Bitmap cropBitmap = null;

	@Override
	protected void initViews() {
		updateButton = (Button) getViewByID(R.id.update_employee_activity_btn_update);// 更新按钮
		photoView = (ImageView) getViewByID(R.id.update_employee_activity_iv_photo);// 上传过的照片
		hintText = (TextView) getViewByID(R.id.update_employee_activity_tv_mag);
		updateButton.setEnabled(false);// 设置默认不能点击,倒计时结束后才可以点击
		noWorkText = (TextView) getViewByID(R.id.update_employee_activity_tv_nowork);
		firstLayout = (LinearLayout) getViewByID(R.id.update_employee_activity_ll_first);
		secondText = (TextView) getViewByID(R.id.update_employee_activity_tv_secend);
		photoTable = (TableLayout) getViewByID(R.id.update_employee_activity_tab_photo);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_update_employee_activity;
	}

	@Override
	protected void initEvents() {
		context = this;
		Bitmap bitmap = (Bitmap) getIntentObject("imageBitmap", true);
		// The timer is created in both branches but only scheduled when no earlier photo exists.
		final Timer timer = new Timer();
		if (bitmap != null) {// 有已上传的照片时直接显示
			noWorkText.setVisibility(View.GONE);
			photoTable.setVisibility(View.GONE);
			photoView.setVisibility(View.VISIBLE);
			photoView.setImageBitmap(bitmap);
			hintText.setVisibility(View.GONE);
			updateButton.setEnabled(true);// 设置按钮可以点击
			updateButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
			updateButton.setText("重新上传工作证照片");
		} else {
			hintText.setVisibility(View.VISIBLE);
			// Runs with no delay and every 1000 ms on the timer's thread, so each update is posted
			// to the button to run on the UI thread.
			timer.schedule(new TimerTask() {
				public void run() {
					updateButton.post(new Runnable() {// 在界面线程进行操作
						public void run() {
							updateButton.setText("知道了,立即上传工作证明(" + countdown + "秒)");
							countdown--;
							// Starting from 2, ticks show 2 and then 1. The third tick, about two
							// seconds in, drops the count to -1, so it replaces the text, enables
							// the button and stops the timer.
							if (countdown == -1) { 
								updateButton.setEnabled(true);
								updateButton.setText("立即上传工作证明");
								updateButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
								timer.cancel();
							}
						}
					});
				}
			}, 0, 1000);
		}
		// Both the button and the no-work-proof text are routed to onClick.
		setOnClickListener(this, new View[] { updateButton, noWorkText });
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.update_employee_activity_btn_update:// 立即上传
			intent = new Intent(UpdateEmployeeActivity.this,ActivityCapture.class);
			// Request code 9 is used here; the result branch below checks the result code rather
			// than this value.
			startActivityForResult(intent, 9);
			break;
		case R.id.update_employee_activity_tv_nowork:// 没有工作证明
			firstLayout.setVisibility(View.GONE);
			secondText.setVisibility(View.VISIBLE);
			photoTable.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 9) {// 更新的返回
			try {
				photoPath = (String) BaseApp.getInstance().getDataTable("cropPhotoPath", true);
				cropBitmap = BitmapUtils.decodeFromPath(photoPath);
				// Only a decodable image closes the screen; a null bitmap or any exception leaves
				// it open with no message.
				if (cropBitmap != null) {
					// Only the path is returned, not the decoded bitmap.
					setResult(RESULT_OK, new Intent().putExtra("filePath", photoPath));
					finish();
				}
			} catch (Exception e) {
			}
		}
	}
}
