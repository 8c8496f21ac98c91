/*
 * Collects a category, an icon and a 10 to 70 character description for a new topic group, then
 * submits them to the server. Setup binds the views, loads the category list through a cached
 * request, starts a location lookup and wires the click handlers. Picking a category happens in a
 * dialog activity that returns result code 929 and sets selectedTypePosition, typeId and a default
 * icon URL; the icon chooser returns 116 and can replace that icon. On create, a locally prepared
 * image from onResume is uploaded first if one exists; otherwise the default icon URL is used.
 * Then addTowntalk is sent with the title, description, category id, icon URL and located
 * district.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.TopicGroup;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.TopicGroupApi;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CreateTopicSelectTypeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView backTitleView;
	private TextView createButton;

	private RelativeLayout typeLayout;
	private FrameLayout iconContainer;
	private ImageView iconView;
	private ImageView iconBackground;
	private TextView typeView;
	private ScrollView descScroll;
	private EditText descEdit;
	private TextView descCountView;
	private TextView typeWarnView;

	/**
	 * -1 means no category chosen yet; the icon and create click handlers refuse to go on while it
	 * holds -1.
	 */
	private int selectedTypePosition = -1;
	private int imagePosition;
	/**
	 * Set from the chooser's "img_id" extra or from the chosen group's imageSize, whichever result
	 * arrived last.
	 */
	private int imageId;

	/**
	 * Parallel to topicGroups: index i of typeNames is the name of topicGroups.get(i), so a
	 * position returned by the category dialog indexes both lists.
	 */
	private List<String> typeNames;
	private List<TopicGroup> topicGroups;
	private TopicGroupApi topicParser;

	private String title;
	/**
	 * Start as empty strings, so a topic created before the first location callback sends an empty
	 * district.
	 */
	private String lbsCity = "";
	private String lbsProvince = "";
	private String lbsStreet = "";
	private String lbsDistrict = "";
	/**
	 * URL of the category's or chooser's icon, sent when no local image is uploaded.
	 */
	private String defaultIconUrl;
	/**
	 * The icon URL actually submitted: either defaultIconUrl or the URL returned by the upload.
	 */
	private String uploadedIconUrl;

	private boolean lbsReady = false;
	/**
	 * Becomes true only inside the upload callback and decides whether submitTopic calls
	 * setEnabled(true) on the request.
	 */
	boolean iconUploaded = false;
	/**
	 * An empty string means no local image; uploadIconAndCreate reads its length, so it must be
	 * set, which onResume does before any click can happen.
	 */
	private String iconPath;
	private int typeId;

	private LocationHelper lbsLocator;
	private LocationHelper.LocationCallback lbsListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_create_topic_select_type);
		initViews();
		initEvents();
	}

	@Override
	protected void onResume() {
		// A non-empty path under "topicimage" is decoded at half size, scaled to 200x200, saved
		// again at quality 100, and the saved copy becomes iconPath. This runs on every resume, so
		// the image is reprocessed each time the screen comes back.
		String imgPath = sp.get("topicimage", "");
		if (!imgPath.equals("")) {
			Bitmap oldBitmap = ImageUtils.decodeHalfSize(imgPath);
			Bitmap newBitmap = ImageUtils.scaleBitmap(oldBitmap, 200, 200);
			iconPath = ImageUtils.saveBitmapWithQuality(newBitmap, 100);
			iconView.setImageBitmap(newBitmap);
		}else{
			// Clearing the path makes uploadIconAndCreate skip the upload and use defaultIconUrl.
			iconPath = "";
		}
		super.onResume();
	}
	
	@Override
	protected void initViews() {
		backTitleView = (TextView) findViewById(R.id.tv_back);
		backTitleView.setText("创建圈子");

		backButton = (ImageView) findViewById(R.id.btn_back);

		descScroll = (ScrollView) findViewById(R.id.ll_topic_desc);

		typeLayout = (RelativeLayout) findViewById(R.id.rl_topic_type);
		typeView = (TextView) findViewById(R.id.tv_topic_type);
		iconContainer = (FrameLayout) findViewById(R.id.fl_cretate_topic_icon);
		iconView = (ImageView) findViewById(R.id.iv_cretate_topic_icon);
		createButton = (TextView) findViewById(R.id.btn_topic_create_start);
		descEdit = (EditText) findViewById(R.id.et_topic_desc);
		descCountView = (TextView) findViewById(R.id.tv_desc_now_count);
		iconBackground = (ImageView) findViewById(R.id.iv_bg_topic_icon);
		typeWarnView = (TextView) findViewById(R.id.tv_topic_type_warn);
	}

	@Override
	protected void initEvents() {

		topicParser = new TopicGroupApi();
		topicGroups = new ArrayList<TopicGroup>();
		typeNames = new ArrayList<String>();

		// Sent unchanged as the topic title in submitTopic.
		title = getIntent().getStringExtra("title");

		// The request is asynchronous, so typeNames may still be empty when the user first opens
		// the category dialog.
		loadTopicTypes();

		// The listener fills the lbs fields whenever a location arrives; the locator is stopped in
		// onDestroy.
		lbsListener = new LBSListener();
		lbsLocator = new LocationHelper(lbsListener);
		lbsLocator.start();

		backButton.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		iconView.setOnClickListener(this);
		iconContainer.setOnClickListener(this);
		createButton.setOnClickListener(this);
		descEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only shows the count and warns once it passes 70. Input is not blocked; the
				// create button enforces the 10 to 70 range.
				int now = descEdit.length();
				descCountView.setText(now + "");
				if (now > 70) {
					showShortToast("字数超过限制了哦");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void openImageChooser() {
		// The chooser gets the selected category position as an extra and the full group list
		// through the app-wide data table "topic_group"; its answer comes back in onActivityResult
		// as result code 116.
		Intent intent = new Intent(context, ChangeImageWhiteActivity.class);
		intent.putExtra("position", selectedTypePosition);
		baseApp.setDataTable("topic_group", topicGroups);
		startActivityForResult(intent, 116);
	}

	private void loadTopicTypes() {
		// Cached and final data can both arrive. onProgress and onFinish rebuild the lists
		// unconditionally, while onSuccess does so only for request code 0. Each rebuild replaces
		// the previous one.
		HttpRequest.requestWithCache(ApiRequests.getRootCategories(),
				new ExtendedResponseCallback() {

					@Override
					public void onSuccess(int requestCode, String msg,
							Object response) {
						if (requestCode == 0) {
							updateTypeNames(response);
						}
					}

					@Override
					public void onFailure(int requestCode, String msg,
							Object response) {
						showShortToast(msg);
					}

					@Override
					public void onProgress(int progressCode, String msg,
							Object response) {
						updateTypeNames(response);
					}

					@Override
					public void onFinish(int finishCode, String msg,
							Object response) {
						updateTypeNames(response);
					}
				});
	}

	private void updateTypeNames(Object response) {
		// The list is cleared and then replaced by the parser's return value; typeNames is rebuilt
		// from that result so the two lists keep matching indices.
		topicGroups.clear();
		topicGroups = topicParser.parseTopicGroups(topicGroups, response);
		typeNames.clear();
		for (int i = 0; i < topicGroups.size(); i++) {
			typeNames.add(topicGroups.get(i).name);
		}
	}

	private void uploadIconAndCreate() {
		// No local image: the category or chooser icon URL is sent as is and no upload happens.
		if (iconPath.length() == 0) {
			iconUploaded = false;
			uploadedIconUrl = defaultIconUrl;
			submitTopic();
		} else {

			// The uploader is a shared singleton, so its cancel flag is reset before each new
			// upload.
			ImageUploader.getInstance().setCancelled(false);
			ImageUploader.getInstance().uploadFile(iconPath, handler,
					new ImageUploader.UploadResultListener() {
						@Override
						public void onUploadResult(String result, String mingpianimagepath) {
							// The returned URL replaces the default icon for this submission; the
							// second callback argument is ignored.
							uploadedIconUrl = result;
							iconUploaded = true;
							submitTopic();
						}
					});
		}
	}

	private void submitTopic() {
		String desc = descEdit.getText().toString();

		// typeId comes from the category dialog result; lbsDistrict is whatever the last location
		// callback delivered, or empty.
		ApiConfig api = ApiRequests.addTowntalk(title, desc, typeId,
				uploadedIconUrl, lbsDistrict);
		if (iconUploaded) {
			api.setEnabled(true);
		}
		api.setExtra("正在提交...");
		HttpRequest.request(api, new ResponseCallback() {
			@Override
			public void onSuccess(int requestCode, String msg, Object response) {
				// On code 0 the stored image path is removed so the next create screen starts
				// without it, result 118 is returned to the caller and the screen closes.
				if (requestCode == 0) {
					sp.remove("topicimage");
					JsonUtil2.getJsonObject(response, "results");
					showTopDialog("你创建的圈子已提交审核，审核结果会由“消息-打工圈小助手”提示；敬请留意。");
					setResult(118);
					finish();
				}
			}

			@Override
			public void onFailure(int requestCode, String msg, Object response) {
				showLongToast(msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by the child's result code: 116 comes from the icon chooser, 929
		// from the category dialog.
		switch (resultCode) {
		case 116:
			imagePosition = data.getIntExtra("position", 0);

			// For example, with 5 groups and position 2, 5 > 2 holds and the chooser's URL, image
			// and id are applied.
			if (topicGroups.size() > selectedTypePosition) {
				String url = data.getStringExtra("url");
				defaultIconUrl = data.getStringExtra("image");
				imageId = data.getIntExtra("img_id", 0);
				showIcon(iconView, url);
			}

			break;
		case 929:

			// A missing extra selects position 0.
			selectedTypePosition = data.getIntExtra("position", 0);

			descScroll.setVisibility(View.VISIBLE);
			// typeId and the label are updated only when the position is inside typeNames.
			if (typeNames.size() > selectedTypePosition) {
				typeView.setTextColor(getResources().getColor(
						R.color.dgq_color_444444));
				typeView.setText("圈子分类——" + typeNames.get(selectedTypePosition).toString());
				typeId = topicGroups.get(selectedTypePosition).cid;
			}

			typeWarnView.setVisibility(View.GONE);
			iconBackground.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.VISIBLE);

			// The group's fullIcon is what is displayed, while its image field becomes the default
			// sent on create. A local image from onResume still takes precedence at submit time.
			String url = topicGroups.get(selectedTypePosition).fullIcon;
			imageId = topicGroups.get(selectedTypePosition).imageSize;

			defaultIconUrl = topicGroups.get(selectedTypePosition).image;
			showIcon(iconView, url);

			break;

		default:
			break;
		}
	}

	private void showIcon(ImageView target, String url) {
		// Skips display when no target view is given.
		if (target == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, target,
				ImageOptions.getResourceLoader(0).getDisplayOptions(), ImageOptions.getResourceLoader(0).getListener());
	}

	private class LBSListener implements LocationHelper.LocationCallback {
		@Override
		public void OnLBSResult(int error, String city, String province,
				String dist, String road) {

			// Each callback overwrites all four fields, and the error code is not checked;
			// lbsReady flips to true on the first result only.
			lbsCity = city;
			lbsProvince = province;
			lbsStreet = road; // 街道
			lbsDistrict = dist; // 区域
			if (!lbsReady) {
				lbsReady = true;
			}
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_topic_type:
			Intent intentlistype = new Intent(context,
					TopicTypeDailogActivity.class);
			// The dialog reads the names through the app data table "topictypename" and returns
			// the chosen index with result code 929.
			baseApp.setDataTable("topictypename", typeNames);
			startActivityForResult(intentlistype, 929);
			break;
		case R.id.iv_cretate_topic_icon:
		case R.id.fl_cretate_topic_icon:
			// The chooser is keyed by category position, so it is refused until one is chosen.
			if (selectedTypePosition == -1) {
				showShortToast("请先选择圈子分类");
				return;
			}
			openImageChooser();
			break;
		case R.id.btn_topic_create_start:
			if (selectedTypePosition == -1) {
				showShortToast("请先选择圈子分类");
				return;

			} else if (descEdit.length() <= 9 || descEdit.length() > 70) {
				showShortToast("请输入10~70字圈子描述");
			} else {
				uploadIconAndCreate();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates so the listener no longer writes to this activity.
		lbsLocator.stop();
		// Swaps in a blank layout as the activity is torn down.
		setContentView(R.layout.dgq_null_act);
	}
	
	/**
	 * Passed to the uploader; it only applies the default Handler message handling.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
