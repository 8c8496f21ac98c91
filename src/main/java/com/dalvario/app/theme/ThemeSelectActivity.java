/*
 * Lets the user pick a home background from up to three entries kept in one list: the built-in
 * default at index 0, a server picture already downloaded to the image directory, and a custom
 * image from the album or camera. initEvents relies on views found in initViews; it builds the
 * list from preferences and binds it to the grid, and grid taps move the single isSelect flag. A
 * newly taken image arrives on restart through the bgOutImage preference and replaces any earlier
 * custom entry. Saving maps the selected index back to the jjb_image_type, isSelfSelect and
 * selfImageUrl preferences and closes the screen.
 */
package com.dalvario.app.theme;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.base.BaseActivity;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.TakeImageActivity;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.util.ImageConstants;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.ThemeData;
import com.dalvario.widget.BottomActionDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThemeSelectActivity extends BaseActivity implements View.OnClickListener {
	private TextView topicView;
	private TextView backLabel; // 标题
	private GridView gridView;
	private ImageView backButton;  //返回按钮
	private TextView changeBackView;
	private List<ThemeData> themes = new ArrayList<>();
	private ThemeAdapter adapter;
	private PreferenceStore prefs;
	private String imagePath;//服务端支持的图片地址
	/**
	 * True once the downloaded server picture was added at index 1; later code uses it to tell
	 * whether index 1 is the server picture or the custom image.
	 */
	private boolean hasServerTheme;
	
	@Override
	protected void initEvents() {
		prefs= PreferenceStore.getInstance();
		String selfImageUrl = prefs.get("selfImageUrl", "");
		// Both 0 and -1 select the default entry; 1 selects the server picture and 2 the custom
		// image.
		int selectPosition = prefs.get("jjb_image_type", 0);
		Bitmap defaultBitmap = ImageUtils.decodeRawResourceLowRes(this, R.drawable.jjb_main_defult_bg);
		ThemeData defaultData=new ThemeData(defaultBitmap,selectPosition==0||selectPosition==-1,"");
		themes.add(defaultData);
		
		//判断服务端第一接口是否有：“首页中心背景”
		try {
			String init_data = PreferenceStore.getInstance().get("init_data", "");
			 // optJSONObject gives null when results is absent, but getJSONObject below throws
			 // when home_background is missing; the catch then skips the server entry and leaves
			 // hasServerTheme false.
			 JSONObject jsonObject = new JSONObject(init_data).optJSONObject("results");
			if(jsonObject!=null){
				JSONObject jb = jsonObject.getJSONObject("home_background");
				if(jb!=null){
					imagePath  = jb.optString("picture");
					// The local copy is found by the last path segment of the URL, so a picture
					// ending in /bg/a.jpg maps to imageDir/a.jpg; only a file already on disk is
					// shown.
					String fileName = imagePath.substring(imagePath.lastIndexOf("/")+1);
					String targetPath = ImageConstants.ImageDirs.imageDir+File.separator+fileName ;
					File file = new File(targetPath);
					if(!TextUtil.isEmpty(imagePath)&&file.exists()){
						ThemeData nodefaultData=new ThemeData(ImageUtils.decodeHalfSize(targetPath),selectPosition==1,targetPath);
						themes.add(nodefaultData);
						hasServerTheme = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a server entry the custom image lands at index 1 although its stored type is 2;
		// the save handler resolves this through hasServerTheme.
		if(!TextUtil.isEmpty(selfImageUrl)) {
			ThemeData selfData=new ThemeData(ImageUtils.decodeHalfSize(selfImageUrl),selectPosition==2,selfImageUrl);
			themes.add(selfData);
		}
		adapter=new ThemeAdapter(themes);
		gridView.setAdapter(adapter);
		//点击事件
		changeBackView.setOnClickListener(this);
		topicView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// Clearing every flag before setting the tapped one keeps a single entry selected.
				for (ThemeData themeData : themes) {
					themeData.isSelect=false;
				}
				themes.get(position).isSelect=true;
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.theme_select_layout;
	}
	
	@Override
	protected boolean initiateEventbus() {
		return false;
	}
	
	@Override
	protected void initViews() {
		gridView=(GridView) findViewById(R.id.gridImage);
		topicView=findViewById(R.id.tv_topic);
		backLabel=findViewById(R.id.tv_back);
		changeBackView=findViewById(R.id.tv_change_back_up);
		backButton=findViewById(R.id.btn_back);
		topicView.setVisibility(View.VISIBLE);
		backLabel.setText("主题商店");
		topicView.setText("保存");
	}
	
@Override
protected void onRestart() {
	super.onRestart();
	// A non-empty value is the path of a freshly picked image; it is appended as the selected
	// entry after any older custom entry is dropped, so the list never grows past three.
	String bg = prefs.get("bgOutImage", "");
	if(!TextUtil.isEmpty(bg)){
		if(themes.size()==1) {
			themes.get(0).isSelect=false;
			ThemeData selfData = new ThemeData(ImageUtils.decodeHalfSize(bg), true, bg);
			themes.add(selfData);
		}else{
			if(!hasServerTheme){
				// With no server entry, a size above one means index 1 is the previous custom
				// image.
				themes.remove(1);
				themes.get(0).isSelect=false;
			}else{
				// With a server entry a third item is the previous custom image; with only two
				// there is nothing to drop.
				if(themes.size()>2) {
					themes.remove(2);
				}
				for (ThemeData themeData : themes) {
					themeData.isSelect=false;
				}
			}
			ThemeData selfData = new ThemeData(ImageUtils.decodeHalfSize(bg), true, bg);
			themes.add(selfData);
		}
		adapter.notifyDataSetChanged();
		// Removing the key stops the same image from being appended again on the next restart.
		prefs.remove("bgOutImage");
	}
}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_change_back_up:
			// Storage write permission gates the image picker; a refusal also opens the settings
			// page, while onNext only shows the toast.
			RxPermissionsUtil.get().init(this).requestWriteStorage(new OnPermissionListener() {
				@Override
				public void onSuccess() {
					showImageSourceDialog();
				}

				@Override
				public void onRefuse() {
					BaseApp.showToast("授权后才能更换主题");
					PermissionPageUtils.GoToSetting(ThemeSelectActivity.this);
				}

				@Override
				public void onNext() {
					BaseApp.showToast("授权后才能更换主题");
				}
			});
			break;
		case R.id.tv_topic:
			int selectIndex = 0;
			//处理选中相册还是拍照返回的路径，并记录
			for (int i=0;i<themes.size();i++){
				ThemeData themeData = themes.get(i);
				if(themeData.isSelect){
					selectIndex = i;
				}
			}

			// Choosing the default leaves selfImageUrl stored, so the custom image is offered
			// again next time.
			if(selectIndex==0){
				prefs.put("isSelfSelect", false);
				prefs.put("jjb_image_type", 0);
			}else{
				// With three entries the index equals the stored type: 1 for the server picture, 2
				// for the custom image.
				if(themes.size()==3){
					prefs.put("isSelfSelect", true);
					prefs.put("jjb_image_type", selectIndex);
					if(selectIndex==2) {
						prefs.put("selfImageUrl", themes.get(selectIndex).path);
					}
				}else if(themes.size()==2){
					prefs.put("isSelfSelect", true);
					prefs.put("jjb_image_type", selectIndex);
					if(!hasServerTheme) {
						prefs.put("selfImageUrl", themes.get(1).path);
						prefs.put("jjb_image_type", 2);
					}else{
						prefs.put("jjb_image_type", 1);
					}
				}
			}
				
			finish();
			break;
		default:
			break;
		}
		
	}

	private void showImageSourceDialog() {
		final BottomActionDialog dialog = new BottomActionDialog(this, "请选择图片", "从手机相册选择", "拍一张");
		dialog.setListener(new BottomActionDialog.OnActionListener() {
			@Override
			public void onFirstClick() {
				// Album source uses photo mode and imageFrom 20; the output name bgOutImage is the
				// same key onRestart reads.
				TakeImageActivity.imageFrom = 20;
				Intent intent = new Intent();
				TakeImageInfo takeimageinfo = new TakeImageInfo();
				takeimageinfo.takeImageType = TakeImageType.bgOutImage;
				takeimageinfo.imageOutputPath = "bgOutImage";
				takeimageinfo.photoOrCamera = PhotoOrCamera.photo;
				takeimageinfo.isNarrow = false;
				TakeImageActivity.imageFrom = 20;
				intent.setClass(ThemeSelectActivity.this, TakeImageActivity.class);
				intent.putExtra("takeimageinfo", takeimageinfo);
				startActivity(intent);
				dialog.dismiss();
			}

			@Override
			public void onSecondClick() {
				// Camera source first asks for the CAMERA permission and sets imageFrom 10; the
				// dialog is dismissed after the request call rather than inside its callbacks.
				RxPermissionsUtil.get().init(ThemeSelectActivity.this).requestEach(new OnPermissionListener() {
					@Override
					public void onSuccess() {
						Intent intent = new Intent();
						TakeImageInfo takeimageinfo = new TakeImageInfo();
						takeimageinfo.takeImageType = TakeImageType.bgOutImage;
						takeimageinfo.imageOutputPath = "bgOutImage";
						takeimageinfo.photoOrCamera = PhotoOrCamera.camera;
						takeimageinfo.isNarrow = false;
						TakeImageActivity.imageFrom = 10;
						intent.setClass(ThemeSelectActivity.this, TakeImageActivity.class);
						intent.putExtra("takeimageinfo", takeimageinfo);
						startActivity(intent);
					}

					@Override
					public void onRefuse() {
						BaseApp.showToast("授权后才能更换主题");
					}

					@Override
					public void onNext() {
						BaseApp.showToast("授权后才能更换主题");
					}
				}, Manifest.permission.CAMERA);
				dialog.dismiss();

			}

			@Override
			public void onCancelClick() {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
}
