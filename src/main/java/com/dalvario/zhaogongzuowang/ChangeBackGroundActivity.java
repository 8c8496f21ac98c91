/*
 * Screen for choosing the home background between a built-in default image and a user picture.
 * BaseApp.appType (0, 1 or 2) picks the default drawable and the set of preference keys that holds
 * the selection flag and the saved image path. onResume shows a freshly taken picture found under
 * the bgOutImage preference as selected. Tapping either image writes the selection flag at once,
 * while Save stores the new picture's path only when one was taken. Each click goes through an
 * AspectJ join point, so the analytics aspect sees it even when the handler throws.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.TakeImageActivity;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.util.BitmapUtil;
import com.dalvario.dgq.util.PreferenceUtil;
import com.dalvario.util.EventReporter;
import com.dalvario.widget.ActionSheetDialog;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class ChangeBackGroundActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this in initData and used for the bitmap reads there.
	 */
	private Context context;

	private ImageView backButton;// 返回按钮
	private TextView backText;// 返回控件
	private TextView topicText;// 保存按钮
	private TextView uploadText;// 上传按钮
	private ImageView defaultImage;// 默认主题图标
	private ImageView selfImageView;// 用户自己选择的项目图标
	private ImageView defaultSelectIcon;// 背景壁纸缺省选中标志
	private ImageView selfSelectIcon;// 用户自选壁纸选中标志

	/**
	 * The custom picture on show, from the saved path or a newly taken one; Save writes it to
	 * disk.
	 */
	private Bitmap selfBitmap;
	private String outImagePath;
	/**
	 * Set only in onResume and never cleared; it lets Save store the new picture.
	 */
	private boolean hasOutImage = false;
	private boolean isSelfSelect;//是否是自己选择的主题

	private PreferenceUtil preferences;

	private String selfImageUrl;
	/**
	 * A value outside 0 to 2 still shows the xsg default drawable, but reads none of the
	 * preference keys, so the selection flag and saved path stay unread.
	 */
	private int backgroundType;//背景类型，0、1、2分别对应不同的默认背景
	
	private View addBgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jjb_change_back_ground);

		initView();
		// Must follow initView, since it puts bitmaps and listeners on the views found there.
		initData();
	}
	
	@Override
	protected void initView() {		
		backButton = (ImageView) findViewById(R.id.btn_back);
		backText = (TextView) findViewById(R.id.tv_back);
		topicText = (TextView) findViewById(R.id.tv_topic);
		defaultImage = (ImageView) findViewById(R.id.iv_change_back_defult);
		defaultSelectIcon = (ImageView) findViewById(R.id.iv_change_back_defult_select);
		selfImageView = (ImageView) findViewById(R.id.iv_change_back_self);
		selfSelectIcon = (ImageView) findViewById(R.id.iv_change_back_self_select);
		uploadText = (TextView) findViewById(R.id.tv_change_back_up);
		addBgView=findViewById(R.id.fac_add_bg);
		
		topicText.setVisibility(View.VISIBLE);
		backText.setText("主题商店");
		topicText.setText("保存");
	}

	@Override
	protected void initData() {
		context = this;
		backgroundType = BaseApp.appType;// 0、1、2分别对应不同的默认背景
		
		Bitmap bitmap = null;
		if (backgroundType == 0) {
			bitmap = BitmapUtil.readBitmap(context, R.drawable.jjb_main_defult_bg);
		} else if (backgroundType == 1) {
			bitmap = BitmapUtil.readBitmap(context, R.drawable.zhgs_main_defult_bg);
		} else {
			bitmap = BitmapUtil.readBitmap(context, R.drawable.xsg_main_bg);
		}
		defaultImage.setImageBitmap(bitmap);

		preferences = PreferenceUtil.getInstance();
		if (backgroundType == 0) {
			selfImageUrl = preferences.getString("selfImageUrl", "");
		} else if (backgroundType == 1) {
			selfImageUrl = preferences.getString("self_image_url_zhgs", "");
		} else if (backgroundType == 2) {
			selfImageUrl = preferences.getString("self_image_url_xsg", "");
		}
		// The null test covers an appType outside 0 to 2, where no key was read.
		if (null != selfImageUrl && !selfImageUrl.equals("")) {	
			selfImageView.setVisibility(View.VISIBLE);
			selfBitmap = BitmapUtil.loadBitmap(selfImageUrl);
			selfImageView.setImageBitmap(selfBitmap);
		}

		backButton.setOnClickListener(this);
		topicText.setOnClickListener(this);
		uploadText.setOnClickListener(this);
		defaultImage.setOnClickListener(this);
		selfImageView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including the return from TakeImageActivity, so the
		// flag is re-read each time.
		if (backgroundType == 0) {
			isSelfSelect = preferences.getBoolean("isSelfSelect", false);
		} else if (backgroundType == 1) {
			isSelfSelect = preferences.getBoolean("is_self_select_zhgs", false);
		} else if (backgroundType == 2) {
			isSelfSelect = preferences.getBoolean("is_self_select_xsg", false);
		}
		
		if (isSelfSelect) {
			defaultSelectIcon.setVisibility(View.GONE);
			selfSelectIcon.setVisibility(View.VISIBLE);
		} else {
			defaultSelectIcon.setVisibility(View.VISIBLE);
			selfSelectIcon.setVisibility(View.GONE);
		}
		
		outImagePath = preferences.getString("bgOutImage", "");
		// A new picture overrides the stored flag and shows as selected, though nothing is saved
		// until Save.
		if (!outImagePath.equals("")) 
		{
			selfImageView.setVisibility(View.VISIBLE);
			defaultSelectIcon.setVisibility(View.GONE);
			selfSelectIcon.setVisibility(View.VISIBLE);
			hasOutImage = true;
			isSelfSelect = true;
			selfBitmap = BitmapUtil.loadBitmap(outImagePath);
			selfImageView.setImageBitmap(selfBitmap);
		}
	}
	
	@Override
	public void onClick(View arg0) {
		try {
			// 点击埋点的 AspectJ 连接点
			JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, arg0);
			try {
				Intent intent = new Intent();
				switch (arg0.getId()) {
				case R.id.btn_back:
					trackClick("设置-首页背景-返回", new View[]{backButton});
					finish();
					break;
				case R.id.tv_topic:
					// Without a new picture, Save only reports the event and finishes; the
					// selection flags were already written by the image taps.
					if (hasOutImage==true) 
					{				
						if (backgroundType == 0) {
							trackClick("设置-首页背景-保存", new View[]{topicText});
							preferences.putBoolean("isSelfSelect", isSelfSelect);
							selfImageUrl = BitmapUtil.saveBitmap(selfBitmap, "/sdcard/data/jjb");
							// The stored path is outImagePath itself; the saveBitmap result only
							// lands in selfImageUrl.
							preferences.putString("selfImageUrl", outImagePath);
						} else if (backgroundType == 1) {
							preferences.putBoolean("is_self_select_zhgs", isSelfSelect);
							selfImageUrl = BitmapUtil.saveBitmapWithQuality(selfBitmap, 99, "/sdcard/data/jjb");
							preferences.putString("self_image_url_zhgs", outImagePath);
						} else if (backgroundType == 2) {
							preferences.putBoolean("is_self_select_xsg", isSelfSelect);
							selfImageUrl = BitmapUtil.saveBitmap(selfBitmap, "/sdcard/data/jjb");
							preferences.putString("self_image_url_xsg", outImagePath);
						}
					}
					// A failure building or sending the analytics event is only printed, and
					// finish still runs.
					try {
						JSONObject object = new JSONObject();
						object.put("isChangeBg", isSelfSelect);
						EventReporter.track("BgEvent", object);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
					
					finish();
					break;

				case R.id.iv_change_back_defult:
					defaultSelectIcon.setVisibility(View.VISIBLE);
					selfSelectIcon.setVisibility(View.GONE);
					isSelfSelect = false;
					// The flag is written at once, so leaving through the back button keeps this
					// choice too.
					if (backgroundType == 0) {
						preferences.putBoolean("isSelfSelect", isSelfSelect);
					} else if (backgroundType == 1) {
						preferences.putBoolean("is_self_select_zhgs", isSelfSelect);
					} else if (backgroundType == 2) {
						preferences.putBoolean("is_self_select_xsg", isSelfSelect);
					}
					
					break;

				case R.id.iv_change_back_self:
					defaultSelectIcon.setVisibility(View.GONE);
					selfSelectIcon.setVisibility(View.VISIBLE);
					isSelfSelect = true;
					if (backgroundType == 0) {
						preferences.putBoolean("isSelfSelect", isSelfSelect);
					} else if (backgroundType == 1) {
						preferences.putBoolean("is_self_select_zhgs", isSelfSelect);
					} else if (backgroundType == 2) {
						preferences.putBoolean("is_self_select_xsg", isSelfSelect);
					}
					break;

				case R.id.tv_change_back_up:
					trackClick("设置-首页背景-上传按钮", new View[]{uploadText});
					showImageChooser();
					break;
				default:
					break;
				}
			} finally {
				// Placed in finally so the analytics aspect runs after the handler even when the
				// handler throws.
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickJoinPoint);
			}
		} catch (Throwable thrown) {
			// rethrow$ lets any Throwable, checked ones included, leave onClick without a throws
			// clause.
			throw rethrow$(thrown);
		}
	}

	/**
	 * Both choices launch TakeImageActivity with the same TakeImageInfo apart from photoOrCamera.
	 * Each sets its static requestCode, 10 for camera and 20 for album, instead of passing a code
	 * in the intent.
	 */
	private void showImageChooser() {
		// 图片选择器
		ActionSheetDialog dialog = new ActionSheetDialog(this,
				"请选择图片", "相册选择", "拍照上传");
		dialog.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {

			@Override
			public void onCamera() {
				// 打开摄像头
				Intent intent = new Intent();
				TakeImageInfo info = new TakeImageInfo();
				info.takeImageType = TakeImageType.bgOutImage;
				info.imageOutputPath = "bgOutImage";
				info.photoOrCamera = PhotoOrCamera.camera;
				info.isNarrow = false;
				TakeImageActivity.requestCode = 10;
				intent.setClass(ChangeBackGroundActivity.this, TakeImageActivity.class);//跳转到取图页面
				intent.putExtra("takeimageinfo", info);//传递图片信息
				// Started with startActivity, not for a result; onResume then looks for the
				// picture under the bgOutImage preference.
				startActivity(intent);
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}

			@Override
			public void onAlbum() {
				// 打开相册
				TakeImageActivity.requestCode = 20;
				Intent intent = new Intent();
				TakeImageInfo info = new TakeImageInfo();
				info.takeImageType = TakeImageType.bgOutImage;
				info.imageOutputPath = "bgOutImage";
				info.photoOrCamera = PhotoOrCamera.photo;
				info.isNarrow = false;
				TakeImageActivity.requestCode = 20;
				intent.setClass(ChangeBackGroundActivity.this, TakeImageActivity.class);
				intent.putExtra("takeimageinfo", info);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing bgOutImage means a later visit's onResume finds no new picture unless one is
		// taken again.
		preferences.remove("bgOutImage");
	}
	/**
	 * Filled by the static block before any onClick can run.
	 */
	private static JoinPoint.StaticPart joinPoint = null;
	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("ChangeBackGroundActivity.java", ChangeBackGroundActivity.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.ChangeBackGroundActivity", "android.view.View", "arg0", "", "void"), 145);
	}

	/**
	 * The unchecked cast to T checks nothing at run time, so the same Throwable is thrown
	 * unchanged.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
