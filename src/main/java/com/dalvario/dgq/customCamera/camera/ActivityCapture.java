package com.dalvario.dgq.customCamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.customCamera.TagShowHolder;
import com.dalvario.dgq.customCamera.util.BitmapUtils;
import com.dalvario.dgq.customCamera.util.DebugLog;
import com.dalvario.dgq.customCamera.util.StorageUtil;
import com.dalvario.dgq.customCamera.util.ToastUtil2;

import java.io.File;

/**
 * 自定义相机：后置摄像头预览，拍照后按 1024 像素长边缩放并按预览方向旋转，存为 JPEG，
 * 路径记入 TagShowHolder.imagePath 和 BaseApp 数据表 "cropPhotoPath"，并以结果码 9 和 "path" 返回（调用方按结果码 9 读数据表）。
 */
public class ActivityCapture extends Activity implements SurfaceHolder.Callback {

	/**
	 * Longest side, in pixels, of the saved photo.
	 */
	private static final float MAX_LENGTH = 1024f;
	/**
	 * Used both for the preview and for rotating the saved bitmap, so the saved photo is rotated
	 * the same way as the preview.
	 */
	private static final int ROTATION = 90;

	private Camera camera;
	private SurfaceView surfaceView;
	/**
	 * Set before takePicture and cleared in the callback, so a second tap cannot start another
	 * capture while one is pending.
	 */
	private boolean taking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customcamera_capture);
		surfaceView = (SurfaceView) findViewById(R.id.sv_capture_preview);
		surfaceView.getHolder().addCallback(this);
		findViewById(R.id.btn_capture_take).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		findViewById(R.id.btn_capture_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the first back-facing camera. Any failure here, including a null camera, is
			// handled by the catch.
			camera = Camera.open();
			camera.setDisplayOrientation(ROTATION);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			DebugLog.debug(e.toString());
			// Releases a partly opened camera so it is not left held.
			releaseCamera();
			ToastUtil2.showToast("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here and in onPause is fine, because releaseCamera does nothing once camera is
		// null.
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Frees the camera for other apps; surfaceCreated opens it again when the surface returns.
		releaseCamera();
	}

	private void takePicture() {
		if (camera == null || taking) {
			return;
		}
		taking = true;
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				Bitmap bitmap = BitmapUtils.decodeFromBytes(data, null);
				// Scales the longer side to MAX_LENGTH and applies ROTATION. A null result means
				// decoding or scaling failed.
				bitmap = BitmapUtils.scaleAndRotate(bitmap, ROTATION, MAX_LENGTH, true);
				if (bitmap == null) {
					// Cleared so the user can tap again.
					taking = false;
					ToastUtil2.showToast("拍照失败");
					return;
				}
				// The millisecond timestamp keeps file names distinct between captures.
				File outFile = new File(StorageUtil.getStorageDir(),
						"capture_" + System.currentTimeMillis() + ".jpg");
				boolean saved = BitmapUtils.saveBitmap(bitmap, outFile, Bitmap.CompressFormat.JPEG, 90);
				// The bitmap is only used for saving, so it is freed immediately.
				bitmap.recycle();
				taking = false;
				if (!saved) {
					ToastUtil2.showToast("保存照片失败");
					return;
				}
				// Both holders must be set before finishing, because callers read the path when
				// they get result code 9.
				TagShowHolder.imagePath = outFile.getAbsolutePath();
				BaseApp.getInstance().setDataTable("cropPhotoPath", outFile.getAbsolutePath());
				Intent intent = new Intent();
				intent.putExtra("path", outFile.getAbsolutePath());
				setResult(9, intent);
				finish();
			}
		});
	}

	private void releaseCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				DebugLog.debug(e.toString());
			}
			// Release runs even if stopPreview threw.
			camera.release();
			camera = null;
		}
	}
}
