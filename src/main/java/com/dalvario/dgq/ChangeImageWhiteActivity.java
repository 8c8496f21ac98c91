/*
 * Lets the user pick a topic image from a horizontal list of server-recommended images, from the
 * album or from the camera. The recommendations are requested once in initEvents and poured into
 * topicImages, which the adapter shows. Tapping an item returns its position, full image URL,
 * image and img_id to the caller with result code 116. Album and camera both pass a TakeImageInfo
 * of type istopicimage and output name 'topicimage' to TakeImageLauncher and close this screen at
 * once. selectPicFromCamera and onActivityResult also hold a direct system-camera flow that puts a
 * file path into sp under 'chatOutputImage'.
 */
package com.dalvario.dgq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.common.file.FileUtil;
import com.dalvario.dgq.adapter.TopicGroupImageAdapter;
import com.dalvario.dgq.customCamera.TakeImageLauncher;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.TopicGroupImage;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.dalvario.api.TopicGroupApi;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.view.HorizontalListView;
import com.dalvario.dgq.widget.CAlterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择话题图片：推荐图片、相册或相机
 */
public class ChangeImageWhiteActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnPhoto;
	private Button btnCam;
	private Button btnCancel;
	/**
	 * Read from the 'uid' extra; 0 when the caller passed none.
	 */
	private int uid;
	/**
	 * Must equal the code checked in onActivityResult for the direct capture flow.
	 */
	public static final int REQUEST_CODE_CAMERA = 18;

	private File cameraFile;

	/** 推荐话题图片 **/
	private TopicGroupApi topicParser;
	/**
	 * Backing list for the recommendation adapter; refreshTopicImages clears and refills it on
	 * server callbacks.
	 */
	private List<TopicGroupImage> topicImages;
	private HorizontalListView topicListView;
	private TopicGroupImageAdapter topicAdapter;
	private Activity activity;

	private CAlterDialog alterDialog;

	private String fromActivity = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_change_white_image);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		btnPhoto = (Button) findViewById(R.id.btn_photo);
		btnPhoto.setText("从手机相册选择");
		btnCam = (Button) findViewById(R.id.btn_cam);
		btnCam.setText("相机");
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setText("取消");
		topicListView = (HorizontalListView) findViewById(R.id.hlv_topic_image_recommend);
	}

	@Override
	protected void initEvents() {
		activity = this;
		alterDialog = new CAlterDialog(context);
		topicParser = new TopicGroupApi();
		topicImages = new ArrayList<TopicGroupImage>();
		// The adapter is attached before the request is made, so the list shows empty until a
		// callback calls refreshTopicImages.
		topicAdapter= new TopicGroupImageAdapter(context, topicImages, R.layout.dgq_topic_icon_item_create);
		topicListView.setAdapter(topicAdapter);
		loadRecommendTopicImages();
		uid = getIntent().getIntExtra("uid", 0);
		topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// Removes the 'topicimage' key from sp, the same name the album and camera paths
				// pass as imageOutputPath, before returning the recommended choice.
				sp.remove("topicimage");
				// The launching Intent is reused as the result data, so it still carries its
				// original extras, such as uid, next to the ones added here.
				Intent intent = getIntent();
				intent.putExtra("position", position);
				intent.putExtra("url", topicImages.get(position).fullImage);
				intent.putExtra("image", topicImages.get(position).image);
				intent.putExtra("img_id", topicImages.get(position).imgid);
				// The caller must check for 116; this is not RESULT_OK.
				setResult(116, intent);
				finish();
			}
		});
		btnPhoto.setOnClickListener(this);
		btnCam.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * 获取推荐话题图片
	 */
	private void loadRecommendTopicImages() {
		HttpRequest.request(ApiRequests.getImageList(),
				new ExtendedResponseCallback() {

					@Override
					public void onSuccess(int code, String message, Object obj) {
						// Only code 0 refreshes here; other codes skip this refresh.
						if (code == 0) {
							refreshTopicImages(obj);
						}
					}

					@Override
					public void onFailure(int code, String error, Object obj) {
						// Shows the error text from the failure callback as a short toast.
						showShortToast(error);
					}

					@Override
					public void onProgress(int code, String message, Object obj) {
						// onProgress and onFinish refresh from whatever obj they receive without
						// checking the code.
						refreshTopicImages(obj);
					}

					@Override
					public void onFinish(int code, String message, Object obj) {
						refreshTopicImages(obj);
					}
				});
	}

	/**
	 * 用返回的数据刷新推荐图片列表
	 * 
	 * @param obj
	 */
	private void refreshTopicImages(Object obj) {
		// Clearing first makes each call replace the recommendations rather than append; the
		// parser gets the empty list and its return value becomes the field.
		topicImages.clear();
		topicImages = topicParser.parseTopicGroupImages(topicImages, obj);
		topicAdapter.notifyDataSetChanged();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		// Album and camera both leave the picking to TakeImageLauncher and finish straight away,
		// so neither result comes back through onActivityResult here.
		case R.id.btn_photo:
			pickFromAlbum();
			finish();
			break;
		case R.id.btn_cam:
			openCamera();
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// cameraFile is set only by selectPicFromCamera, so this branch acts only after that
		// method launched the camera and the file was written.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null
					&& cameraFile.exists()) {
				String path = cameraFile.getAbsolutePath();
				sp.put("chatOutputImage", path);
				finish();
			}

		}
	}

	/**
	 * 从相册中选择图片
	 */
	private void pickFromAlbum() {
		// Same type and output name as openCamera; this one differs by photoOrCamera and by
		// setting isNarrow to false.
		TakeImageInfo takeImageInfo=new TakeImageInfo();
		takeImageInfo.takeImageType=TakeImageType.istopicimage;
		takeImageInfo.imageOutputPath="topicimage";
		takeImageInfo.photoOrCamera=PhotoOrCamera.photo;
		takeImageInfo.isNarrow=false;
		TakeImageLauncher.startTakeImage(context,takeImageInfo);
	}

	/**
	 * 打开相机
	 */
	protected void openCamera() {
		TakeImageInfo takeImageInfo=new TakeImageInfo();
		takeImageInfo.takeImageType=TakeImageType.istopicimage;
		takeImageInfo.imageOutputPath="topicimage";
		takeImageInfo.photoOrCamera=PhotoOrCamera.camera;
		TakeImageLauncher.startTakeImage(context,takeImageInfo);
	}

	/**
	 * 调用相机拍照
	 */
	public void selectPicFromCamera() {
		// The capture file is written to external storage, so without a mounted card the method
		// stops after a toast.
		if (!ImageUtils.isSdCardMounted()) {
			String str = getResources().getString(
					R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		TakeImageInfo takeImageInfo=new TakeImageInfo();
		takeImageInfo.takeImageType=TakeImageType.chatOutputImage;
		takeImageInfo.imageOutputPath="chatOutputImage";
		takeImageInfo.isfullScreen=true;
		takeImageInfo.photoOrCamera=PhotoOrCamera.camera;
		// A new millisecond-stamped file in the dgq folder per shot; overwriting the field means
		// only the latest shot is checked on return.
		cameraFile = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/dgq", System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		// EXTRA_OUTPUT makes the camera app write into cameraFile, so the result Intent carries no
		// image and onActivityResult reads the file instead.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.fileToUir(context, cameraFile)),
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
