/*
 * Lets a topic owner manage a circle. It shows the thread and member counts passed in the
 * launching intent, loads the announcement list, and opens screens to add a notice, edit the
 * description, change the icon or read help pages. A new icon arrives as a file path in the
 * "topicimage" preference, which onResume scales and uploads through ImageUploader;
 * submitTopicIcon then posts the uploaded image and redraws the icon from the server reply.
 * initViews must run before initEvents, which reads the intent and fills the views. Going back
 * returns the current description and icon with result code 520.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseActivity;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.PostNoticeApi;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.postList.adapter.NoticeAdapter;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子管理
 */
public class TopicManagerActivity extends BaseActivity implements View.OnClickListener {
	private TextView attentionCountView,topicCountView;
	private String topicIcon,iconPath;
	private List<PostNoticeData> noticeList;
	private RelativeLayout topicIconLayout,editDescLayout,addNoticeLayout,managerLayout,extendLayout;
	private ImageView topicIconView;
	private TextView titleView,managerRedDot,extendRedDot;
	private ImageView backButton;
	private AutoListViewWithScrollView noticeListView;
	private String threadCount,towntalk,topicDesc;
	private NoticeAdapter noticeAdapter;
	private Intent resultIntent;
	private int topicId,memberCount,imageId;
	private PostNoticeApi noticeParser;
	/**
	 * uploadedImage is what submitTopicIcon sends: either the body returned by ImageUploader or
	 * the raw imagePath from the icon picker.
	 */
	private String uploadedImage,imagePath,helpUrl;
	/**
	 * True only while a freshly scaled and uploaded icon is being submitted; it decides whether
	 * submitTopicIcon enables its request.
	 */
	private boolean hasNewIcon=false;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_topic_manager);
		initViews();
		initEvents();
	}
	@Override
	protected void onResume() {
		// A true "add_notice" preference makes the list reload on every resume, so a notice added
		// in UserPostActivity shows on return; the flag is read here but not cleared.
		if(sp.get("add_notice", false)){
			loadNotices();
		}
		
		String imageUrl = sp.get("topicimage","");
		// A non-empty "topicimage" path means a new icon picture is waiting. It is decoded at half
		// size, scaled to 200x200 and re-saved at quality 100 before upload.
		if(!imageUrl.equals("")){
			Bitmap bitmap = ImageUtils.decodeHalfSize(imageUrl);
			Bitmap iconBitmap = ImageUtils.scaleBitmap(bitmap, 200, 200);
			iconPath = ImageUtils.saveBitmapWithQuality(iconBitmap, 100);
			
			uploadTopicIcon();
		}else{
			// An empty iconPath tells uploadTopicIcon to send imagePath as it is, without
			// uploading a file.
			iconPath = "";
		}
		
		super.onResume();
	}
	
	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_back);
		titleView.setText("圈子管理");
		topicCountView = (TextView)findViewById(R.id.manager_topic_count);
		attentionCountView = (TextView) findViewById(R.id.topic_manager_attention_count);
		editDescLayout =(RelativeLayout) findViewById(R.id.rl_edit_topic_desc);
		topicIconLayout =(RelativeLayout) findViewById(R.id.rl_topic_icon);
		managerLayout = (RelativeLayout)findViewById(R.id.rl_hao_manager_topic);
		managerRedDot = (TextView)findViewById(R.id.tv_topic_manager_red);
		extendLayout = (RelativeLayout)findViewById(R.id.rl_hao_extend_topic);
		extendRedDot = (TextView)findViewById(R.id.tv_topic_tuiguang_red);
		topicIconView =(ImageView) findViewById(R.id.iv_topic_icon);
		noticeListView =(AutoListViewWithScrollView) findViewById(R.id.alv_post_notice_list);
		addNoticeLayout =(RelativeLayout) findViewById(R.id.rl_add_notice);
	}
	@Override
	protected void initEvents() {
		backButton.setOnClickListener(this);
		editDescLayout.setOnClickListener(this);
		topicIconLayout.setOnClickListener(this);
		managerLayout.setOnClickListener(this);
		extendLayout.setOnClickListener(this);
		addNoticeLayout.setOnClickListener(this);
		
		noticeList = new ArrayList<PostNoticeData>();
		noticeParser = new PostNoticeApi();
		noticeAdapter = new NoticeAdapter(context,"topicmanager");
		noticeAdapter.setNotices(noticeList);
		noticeListView.setAdapter(noticeAdapter);
		
		Intent intent = getIntent();
		// Missing extras default to tid 0 and zero counts; threadCount is kept as text for the
		// count view.
		topicId = intent.getIntExtra("tid", 0);
		topicDesc = intent.getStringExtra("desc");
		memberCount = intent.getIntExtra("members", 0);
		threadCount = intent.getIntExtra("threads", 0)+"";
		towntalk = intent.getStringExtra("towntalk");
		topicIcon = intent.getStringExtra("topicIcon");
		loadTopicIcon(topicIcon);
		noticeAdapter.setTitle(towntalk);
		topicCountView.setText(threadCount+"");
		attentionCountView.setText(memberCount+"");
		
		// Both help rows show a red dot until they are first tapped; onClick writes false to these
		// keys.
		if(sp.get("isfristmanager",true)){
			managerRedDot.setVisibility(View.VISIBLE);
		}else{
			managerRedDot.setVisibility(View.GONE);
		}
		if(sp.get("isfristtuiguang", true)){
			extendRedDot.setVisibility(View.VISIBLE);
		}else{
			extendRedDot.setVisibility(View.GONE);
		}
		
		loadNotices();
	}
	
	private void loadNotices(){
		ApiConfig runRequest = ApiRequests.getAnnouncementList(topicId);
		// Cached and fresh data both reach showNotices. onProgress passes its extra and onFinish
		// passes the result whatever its code, while onSuccess renders only when msgCode is 0, so
		// one load may redraw the list several times. A failure leaves the list as it was.
		HttpRequest.requestWithCache(runRequest, new ExtendedResponseCallback() {
			
			@Override
			public void onSuccess(int msgCode, String msg, Object result) {
				if(msgCode==0){
					showNotices(result);
				}
			}
			
			@Override
			public void onProgress(int current,String msg,Object extra) {
				showNotices(extra);
			}
			
			@Override
			public void onFailure(int errorCode, String msg, Object extra) {
			}

			@Override
			public void onFinish(int msgCode, String msg, Object result) {
				showNotices(result);
			}
		});
	}
	
	private void showNotices(Object obj){
		noticeList.clear();
		// parseNotices fills the cleared list from the raw result, and its return value becomes
		// noticeList.
		noticeList = noticeParser.parseNotices(noticeList, obj);
		// The add row shows only while fewer than two notices exist: one notice shows it, two hide
		// it.
		if(this.noticeList.size() < 2){
			addNoticeLayout.setVisibility(View.VISIBLE);
		}else{
			addNoticeLayout.setVisibility(View.GONE);
		}
		this.noticeAdapter.notifyDataSetChanged();
	}
	
	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Reuses the launching intent, so its original extras go back along with the possibly
			// edited desc and topicIcon.
			resultIntent = getIntent();
			resultIntent.putExtra("desc", topicDesc);
			resultIntent.putExtra("topicIcon", topicIcon);
			this.setResult(520, resultIntent);
			this.finish();
			break;
		case R.id.rl_add_notice:
			Intent adNoticeIntent = new Intent(context,UserPostActivity.class);
			adNoticeIntent.putExtra("from_activity", "notice");
			adNoticeIntent.putExtra("tv_post_list_title", towntalk);
			adNoticeIntent.putExtra("tid", topicId);
			startActivity(adNoticeIntent);
			break;
		case R.id.rl_edit_topic_desc:
			resultIntent = new Intent(this,EditTopicActivity.class);
			resultIntent.putExtra("tid", topicId);
			resultIntent.putExtra("desc", topicDesc);
			resultIntent.putExtra("towntalk", towntalk);
			// onActivityResult branches on result code 526, not on this request code, so the edit
			// screen's reply is only read when it answers with 526.
			startActivityForResult(resultIntent, 526);
			break;
		case R.id.rl_topic_icon:
			Intent topicIconIntent = new Intent(context,ChangeImageWhiteActivity.class);
			topicIconIntent.putExtra("tid", topicId);
			// The picker's reply is handled only when its result code is 116.
			startActivityForResult(topicIconIntent, 117);
			break;
		case R.id.rl_hao_manager_topic:
			managerRedDot.setVisibility(View.GONE);
			// Clearing the flag keeps the red dot hidden on later visits, because initEvents reads
			// it.
			sp.put("isfristmanager", false);
			helpUrl = ServerSetting.url("h5", "http://api.app.example//index.php?m=article&c=index&a=index&id=29");
			Intent intent = new Intent(this,WhiteWebviewActivity.class);
			intent.putExtra("loadurl", helpUrl);
			intent.putExtra("webView_title", "帮助");
			startActivity(intent);
			break;
		case R.id.rl_hao_extend_topic:
			extendRedDot.setVisibility(View.GONE);
			sp.put("isfristtuiguang", false);
			helpUrl = ServerSetting.url("h5", "http://api.app.example/index.php?m=article&c=index&a=index&id=30");
			Intent intent1 = new Intent(this,WhiteWebviewActivity.class);
			intent1.putExtra("loadurl", helpUrl);
			intent1.putExtra("webView_title", "帮助");
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	private void uploadTopicIcon(){
		// With no scaled file, the image path chosen in the picker is submitted directly and
		// hasNewIcon stays false. Otherwise the file is uploaded and the callback submits the
		// returned body.
		if(iconPath.length()==0){
			hasNewIcon = false;
			uploadedImage = imagePath;
			submitTopicIcon();
		}else{
			// Clears any earlier cancellation on the shared uploader instance before starting a
			// new upload.
			ImageUploader.getInstance().setCancelled(false);
			ImageUploader.getInstance().uploadFile(iconPath, handler, new ImageUploader.UploadResultListener(){

				@Override
				public void onUploadResult(String img_body, String img_name) {
					uploadedImage = img_body;
					submitTopicIcon();
				}
			});
			// hasNewIcon is set after uploadFile is called, so it relies on the callback not
			// running synchronously before this line.
			hasNewIcon = true;
			imageId = 0;
		}
	}
	
	private void submitTopicIcon(){
		ApiConfig runRequest = ApiRequests.updateTowntalk(topicId, null, uploadedImage);
		// Only a freshly uploaded icon enables the request; a direct path submit keeps the config
		// as ApiRequests built it.
		if(hasNewIcon){
			runRequest.setEnabled(true);
		}
		runRequest.setExtra("正在提交...");
		// Removing the key before sending stops onResume from uploading the same picture again,
		// even if this request fails.
		sp.remove("topicimage");
		HttpRequest.request(runRequest, new ResponseCallback() {
			@Override
			public void onSuccess(int msgCode, String msg, Object result) {
				if(msgCode==0){
					// Shows the server's icon URL from results.iconFull rather than the local
					// file.
					String path = JsonUtil2.getString(JsonUtil2.getJsonObject(result,"results"), "iconFull");
					loadTopicIcon(path);
				}
			}
			
			@Override
			public void onFailure(int errorCode, String msg, Object extra) {
				showLongToast(msg);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code the child screen sets. 116 carries the chosen icon's path,
		// URL and id; 526 carries the edited description.
		switch (resultCode) {
		case 116://修改图标
			imagePath = data.getStringExtra("image");
			topicIcon = data.getStringExtra("url");
			imageId = data.getIntExtra("img_id", 0);
			uploadTopicIcon();			
			break;
		case 526:
			topicDesc = data.getStringExtra("desc");
			break;

		default:
			break;
		}
	}
	
	private void loadTopicIcon(String path) {
		// A null or empty path, or a missing view, falls back to the default topic icon
		// background.
		if (path != null && !path.equals("") && topicIconView != null) {
			ImageLoader.getInstance().displayImage(path, topicIconView,
					ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
		}else{
			topicIconView
			.setBackgroundResource(R.drawable.default_topic_icon);
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
