/*
 * Shows an album / camera / cancel choice used when moving from design to editing. When the caller
 * passes 'SetIEditorialActivity' as the 'activityname' extra, a single design-edit button shows in
 * place of the album and camera buttons. Album picking waits for a storage-permission grant, hands
 * a TakeImageInfo to TakeImageLauncher and closes the screen. Camera picking waits for the camera
 * permission, creates a timestamped file under the external 'dgq' folder and starts the system
 * capture intent. onActivityResult then puts that file's absolute path into sp under
 * 'chatOutputImage' and closes; the cameraFile field is what links the launch to the result.
 */
package com.dalvario.dgq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.common.file.FileUtil;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.customCamera.TakeImageLauncher;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.util.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 拍图或者选图显示dialog，由于设计界面到编辑界面使用
 *
 */
public class ChangeImageActivity extends BaseActivity implements View.OnClickListener
{

	private Button btnPhoto;
	private Button btnCam;
	private Button btnCancel;
	/** 设计编辑跳转到此页面 **/
	private Button btnSetEditorial;

	/**
	 * Sent with the capture intent; onActivityResult acts only on results carrying this value.
	 */
	public static final int REQUEST_CODE_CAMERA = 18;

	/**
	 * Set only by selectPicFromCamera, so it stays null until a shot has been started from this
	 * instance, which onActivityResult checks before reading it.
	 */
	private File cameraFile;

	/** 传入的来源页面名 */
	private String fromActivity = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_change_image);
		initViews();
		initEvents();
	}


	@Override
	protected void initViews()
	{
		btnSetEditorial = (Button)findViewById(R.id.btn_setietiorial_hei);
		btnPhoto = (Button)findViewById(R.id.btn_photo);
		btnPhoto.setText("从手机相册选择");
		btnCam = (Button)findViewById(R.id.btn_cam);
		btnCam.setText("相机");
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnCancel.setText("取消");
	}


	@Override
	protected void initEvents()
	{
		// getStringExtra gives null when no 'activityname' extra was passed, so the null check
		// keeps the album/camera layout in that case; the name comparison is exact and
		// case-sensitive.
		fromActivity = getIntent().getStringExtra("activityname");
		if (fromActivity != null && fromActivity.equals("SetIEditorialActivity"))
		{
			/*************** 如果是从 SetIEditorialActivity过来，只显示设计编辑按钮 ***********/
			btnSetEditorial.setVisibility(View.VISIBLE);
			btnPhoto.setVisibility(View.GONE);
			btnCam.setVisibility(View.GONE);
		}
		else
		{
			btnSetEditorial.setVisibility(View.GONE);
			btnPhoto.setVisibility(View.VISIBLE);
			btnCam.setVisibility(View.VISIBLE);
		}

		btnPhoto.setOnClickListener(this);
		btnCam.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnSetEditorial.setOnClickListener(this);
	}


	@Override
	@SensorsDataInstrumented
	public void onClick(View v)
	{
		// Records the click for analytics before the id is dispatched.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId())
		{
		case R.id.btn_photo:
			// The album picker starts only after requestWriteStorage reports success; refusal also
			// calls PermissionPageUtils.GoToSetting before closing.
			RxPermissionsUtil.get().init(this).requestWriteStorage(new OnPermissionListener() {
				@Override
				public void onSuccess() {
					pickFromAlbum();
					finish();
				}

				@Override
				public void onRefuse() {
					BaseApp.showToast("请先授权读写手机存储权限");
					PermissionPageUtils.GoToSetting(ChangeImageActivity.this);
					finish();
				}

				@Override
				public void onNext() {
					BaseApp.showToast("授权后才能使用此功能");
					finish();
				}
			});
			// The activity finishes inside each listener callback, once the permission answer has arrived.
			break;
		// 从相机拍照
		case R.id.btn_cam:
			// None of these callbacks finishes the activity, because after success the screen must
			// stay alive for onActivityResult to receive the capture result and read cameraFile.
			RxPermissionsUtil.get().init(this).requestEach(new OnPermissionListener() {
				@Override
				public void onSuccess() {
					selectPicFromCamera();
				}

				@Override
				public void onRefuse() {
					BaseApp.showToast("请先授权相机权限");
					PermissionPageUtils.GoToSetting(ChangeImageActivity.this);
				}

				@Override
				public void onNext() {
					BaseApp.showToast("授权后才能使用此功能");
				}
			},Manifest.permission.CAMERA);
			break;
		// 取消，结束当前页面
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}


	/** 拍照返回后保存图片路径并退出当前activity */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled capture leaves the screen open and sp untouched, so the user can choose
		// again.
		if (resultCode == Activity.RESULT_OK)
		{
			// The exists check skips a capture that reported OK but left no file at the expected
			// path.
			if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists())
			{
				String path = cameraFile.getAbsolutePath();
				sp.put("chatOutputImage", path);
				finish();
			}

		}

	}


	/**
	 * 从相册中选择图片
	 */
	private void pickFromAlbum()
	{
		// Uses the same type and 'chatOutputImage' name as the camera path, with cropping off; the
		// caller finishes right after this returns, so no result comes back to this screen.
		TakeImageInfo takeImageInfo=new TakeImageInfo();
		takeImageInfo.takeImageType=TakeImageType.chatOutputImage;
		takeImageInfo.imageOutputPath="chatOutputImage";
		takeImageInfo.isCut=false;
		takeImageInfo.photoOrCamera=PhotoOrCamera.photo;
		TakeImageLauncher.startTakeImage(context,takeImageInfo);
	}


	/**
	 * 调用相机拍照
	 */
	public void selectPicFromCamera()
	{
		// The capture file lives on external storage, so without a mounted card the method stops
		// after a toast.
		if (!ImageUtils.isSdCardMounted())
		{
			String str = getResources().getString(R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
			return;
		}
		TakeImageInfo takeImageInfo=new TakeImageInfo();
		takeImageInfo.takeImageType=TakeImageType.chatOutputImage;
		takeImageInfo.imageOutputPath="chatOutputImage";
		takeImageInfo.isfullScreen=true;
		takeImageInfo.photoOrCamera=PhotoOrCamera.camera;
		// Each shot gets a fresh name of the form <millis>.jpg in the dgq folder, and the field is
		// overwritten, so only the latest shot is checked on return.
		cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/dgq",
				System.currentTimeMillis() + ".jpg");
		// Creates the dgq folder on first use; a false result is also returned when the folder
		// already exists, so it is not checked.
		cameraFile.getParentFile().mkdirs();
		// With EXTRA_OUTPUT the camera app writes the picture into cameraFile rather than
		// returning it in the result Intent, which is why onActivityResult reads the file and
		// ignores data.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
				MediaStore.EXTRA_OUTPUT, FileUtil.fileToUir(context, cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	/**
	 * 销毁前换成空布局
	 */
	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
