/*
 * Full-screen camera screen that captures one photo and returns it to the caller. The camera id
 * comes from the app data table under "camera" (0 if no entry), the shutter button accepts at most
 * one press per second, and a successful capture passes the file to setActicityResult and stores
 * it under "file" before returning RESULT_OK and finishing.
 */
package com.dalvario.modules.dagongloan.weight.camera;

import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

@SuppressWarnings("deprecation")
public class CameraActivity extends CustomBaseActivity {
	private CustomCameraView cameraView = null;
	private Button showCameraButton = null;
	int cameraId = 0;
	/**
	 * Time in ms of the last accepted shutter press; it starts at 0, so the first press always
	 * passes the one-second check.
	 */
	public long downTime;
	@Override
	protected int getLayoutID() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.camera_face;
	}

	@Override
	protected void initViews() {
		cameraView = (CustomCameraView) findViewById(R.id.cc_camera);
		showCameraButton = (Button) findViewById(R.id.btn_showcamera);
	}
	
	@Override
	protected void initEvents() {
		Object obj = BaseApp.getInstance().getDataTable("camera", false);
		if(obj !=null){
			cameraId = (Integer) obj; 
		}
		cameraView.setCamera(cameraId);
		showCameraButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				long clickTime = System.currentTimeMillis();
				// A press less than 1000 ms after the last accepted one is dropped, e.g. 5400
				// after 5000. downTime is updated even when takePicture throws, so a failed
				// attempt also starts a new window.
				if(clickTime -downTime>1000){
					try {
						cameraView.takePicture();//拍照
					} catch (Exception e) {
						showShortToast("拍照失败,请检查您是否给予了拍照权限");
					}
					downTime = clickTime;
				}
			}
		});
		cameraView.setOnTakePictureInfo(new CustomCameraView.OnTakePictureListener() {

			@Override
			public void onTakePicture(boolean isTake,File file) {
				if (isTake) {
					setActicityResult(file);
					BaseApp.getInstance().setDataTable("file", file);
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
