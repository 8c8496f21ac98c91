/*
 * Full-screen photo capture screen with a cancel option. It reads the camera id stored under
 * "camera" in the app data table and accepts at most one shutter press per second. When a picture
 * is taken, it passes the file to setActicityResult, stores it under "file" and finishes with
 * RESULT_OK. The cancel text closes the screen without setting a result.
 */
package com.dalvario.modules.dagongloan.weight.camera;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

@SuppressWarnings("deprecation")
public class CameraIDCardActivity extends CustomBaseActivity {
	private CustomCameraView cameraView = null;
	private Button showCameraButton = null;
	private long lastClickTime;//记录下上次点击的时间
	private TextView cancelView ;
	@Override
	protected int getLayoutID() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.camera_layout;
	}

	@Override
	protected void initViews() {
		cameraView = (CustomCameraView) findViewById(R.id.cc_camera);
		showCameraButton = (Button) findViewById(R.id.btn_showcamera);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
	}
	
	@Override
	protected void initEvents() {
		// The stored value is unboxed directly, so a "camera" entry holding an Integer must exist
		// before this screen starts.
		int cameraId = (Integer) BaseApp.getInstance().getDataTable("camera", false); 
		cameraView.setCamera(cameraId);
		showCameraButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				long clickTime = System.currentTimeMillis();
				// A press less than 1000 ms after the last accepted one, e.g. 2500 after 2000, is
				// ignored. lastClickTime is updated even when takePicture throws.
				if(clickTime -lastClickTime>1000){
					try {
						cameraView.takePicture();//拍照
					} catch (Exception e) {
						showShortToast("拍照失败,请检查您是否给予了拍照权限");
					}
					lastClickTime = clickTime;
				}
			}
		});
		cameraView.setOnTakePictureInfo(new CustomCameraView.OnTakePictureListener() {

			@Override
			public void onTakePicture(boolean isTake,File file) {
				// When isTake is false nothing happens here and the screen stays open.
				if (isTake) {
					setActicityResult(file);
					BaseApp.getInstance().setDataTable("file", file);
					setResult(RESULT_OK);
					finish();
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
	}
}
