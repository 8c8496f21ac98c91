/*
 * Runs the create-topic screen, which first shows whether the user may create a topic and then
 * checks a proposed name. On start it shows two guide images, pre-fills the title from the
 * "et_search" extra, sends an eligibility request and starts a location helper. The eligibility
 * callback sets three condition icons and the shared canCreate and networkConnected flags. The
 * start button reads those flags before switching to the name-entry layout. Submit checks the name
 * length, searches for existing topics, and on no exact match among the first ten shows the
 * confirm layout, whose button opens type selection with the title.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.adapter.TownTalkAdapter;
import com.dalvario.dgq.crypto.DataEncoder;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.entity.JjbTownLimitEntity;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.dgq.widget.CProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建话题界面
 */

public class FoundTopicActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate before initViews and initEvents, because initEvents passes it to NewestAPI,
	 * the dialog, the adapter and the image decoder.
	 */
	private Context activityContext;
	private ImageView pageOneImage,pageTwoImage;
	private List<JjbTolkInfo> topicList;
	private TownTalkAdapter adapter;
	private ImageView backImage; // 返回按钮
	private LinearLayout establishLayoutOne; // 展示创建话题条件界面的布局
	private LinearLayout establishLayoutTwo; // 展示创建话题名界面的布局
	private LinearLayout nameLayout; // 展示创建话题名输入框界面的布局
	private LinearLayout nameOkLayout; // 可以创建话题展示界面的布局
	private TextView startEstablishView; // 开始创建按钮
    private EditText titleEditText; // 创建话题名称输入框
	private TextView cancelView; // 重新搜索按钮
	private TextView confirmView; // 创建新话题按钮
    private TextView submitView; // 提交按钮
	private NewestAPI newestApi;
	private ImageView timeJudgeImage; // 展示今日是否可以创建话题
	private ImageView topicNumJudgeImage; // 展示话题数条件是否达到
	private ImageView gradeJudgeImage; // 展示级别条件是否达到
	private CProgressDialog loadingDialog;
	private AutoListViewWithScrollView topicListView; // 搜索后显示的listview
	private ImageView deleteImage; // 清除按钮
	private TextView goRankView;
	/**
	 * Starts as an empty entity and is replaced with the parsed server result by upDateTownLimit
	 * when the eligibility request succeeds.
	 */
	private JjbTownLimitEntity townLimit;
	/**
	 * Gates the start button; it stays true until the eligibility check succeeds with requestId 0,
	 * and that callback then recomputes it from all three conditions.
	 */
	private boolean canCreate= true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since every findViewById there reads from it.
		setContentView(R.layout.dgq_topic_add);
		activityContext = this;
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backImage = (ImageView) findViewById(R.id.iv_create_topic_back);
		timeJudgeImage = (ImageView) findViewById(R.id.tv_time_judge);
		topicNumJudgeImage = (ImageView) findViewById(R.id.tv_topicnum_judge);
		gradeJudgeImage = (ImageView) findViewById(R.id.tv_grade_judge);
		establishLayoutOne = (LinearLayout) findViewById(R.id.ll_start_establish_one);
		establishLayoutTwo = (LinearLayout) findViewById(R.id.ll_start_establish_two);
		startEstablishView = (TextView) findViewById(R.id.tv_start_establish);
	    submitView = (TextView) findViewById(R.id.tv_create_topic_submit);
		titleEditText = (EditText) findViewById(R.id.et_topic_title);
		pageOneImage = (ImageView) findViewById(R.id.iv_foundtopic_one);
		pageTwoImage = (ImageView) findViewById(R.id.iv_foundtopic_two);
		nameLayout = (LinearLayout) findViewById(R.id.ll_create_topic_name);
		nameOkLayout = (LinearLayout) findViewById(R.id.ll_create_topic_name_isok);
		cancelView = (TextView) findViewById(R.id.btn_comm_cancle);
		confirmView = (TextView) findViewById(R.id.btn_comm_confrim);
		topicListView = (AutoListViewWithScrollView) findViewById(R.id.topic_listview);
		deleteImage = (ImageView) findViewById(R.id.iv_name_delete);
	    goRankView = (TextView) findViewById(R.id.tv_go_rank);
	}

	@Override
	protected void initEvents() {
		// Created before checkCreateConditions runs, because that method shows loadingDialog and
		// its callback uses newestApi.
		newestApi = new NewestAPI(activityContext);
		loadingDialog = new CProgressDialog(activityContext);
		townLimit = new JjbTownLimitEntity();
		Bitmap pageOneBitmap = ImageUtils.decodeRawResourceLowRes(activityContext,
				R.drawable.establish_topic_3_001);
		pageOneImage.setImageBitmap(pageOneBitmap);
		Bitmap pageTwoBitmap = ImageUtils.decodeRawResourceLowRes(activityContext,
				R.drawable.establish_topic_3_002);
		pageTwoImage.setImageBitmap(pageTwoBitmap);
		// The text watcher is only added further down, so this setText does not fire it; that is
		// why the submit background is set to blue by hand here.
		String query = getIntent().getStringExtra("et_search");
		if(query!=null&&!query.equals("")){
			titleEditText.setText(query);
			submitView.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
		}
		// The request is asynchronous: the icons and flags change later in the callbacks, not
		// before the next line runs.
		checkCreateConditions();
		if (townLimit == null) {
			showLongToast("网络请求失败");
		}
		
		// This list instance is shared with the adapter; checkTopicName clears and refills the
		// same object so that notifyDataSetChanged shows the new rows.
		topicList = new ArrayList<JjbTolkInfo>();
		adapter = new TownTalkAdapter(activityContext, topicListView,
				topicList, R.layout.dgq_create_topic_list_item);
		topicListView.setAdapter(adapter);

	    titleEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Any edit returns the screen to the name-entry state, so the confirm layout only
				// appears after a search on the current text.
				deleteImage.setVisibility(View.GONE);
				nameLayout.setVisibility(View.VISIBLE);
				nameOkLayout.setVisibility(View.GONE);
			    // Trimmed length decides the button colour; for example "  abc  " gives 3 and
			    // turns it blue, while an empty or whitespace-only entry, or 11 visible
			    // characters, turns it gray.
			    int length = titleEditText.getText().toString().trim().length();
			    if(length==0||length>10){
					submitView.setBackgroundResource(R.drawable.dgq_bg_find_topic_gray2);
			    }else{
					submitView.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
			    }
				// Counts the untrimmed text, unlike the colour check above, so surrounding spaces
				// count toward the warning.
				if (titleEditText.length() > 10) {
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

		backImage.setOnClickListener(FoundTopicActivity.this);
		startEstablishView.setOnClickListener(FoundTopicActivity.this);
		cancelView.setOnClickListener(FoundTopicActivity.this);
		confirmView.setOnClickListener(FoundTopicActivity.this);
		deleteImage.setOnClickListener(FoundTopicActivity.this);
		goRankView.setOnClickListener(FoundTopicActivity.this);
	   submitView.setOnClickListener(FoundTopicActivity.this);
		// The callback only records that a first location result arrived; the code, provider and
		// address values are not kept.
		lbsListener = new LocationHelper.LocationCallback() {
			@Override
			public void OnLBSResult(int code, String provider,
					String addressOnly, String address, String count) {
				if (!lbsResultReceived) {
					lbsResultReceived = true;
				}
			}
		};
		lbsLocator = new LocationHelper(lbsListener);
		// Started here and stopped in onDestroy.
		lbsLocator.start();
	}

	private void upDateTownLimit(Object result) {
		townLimit = newestApi.parseTownLimit(result);
	}

	private void checkCreateConditions(){
		// The blocking dialog is dismissed in both onSuccess and onFailure, so it never outlives
		// the request.
		loadingDialog.showBlockingLoading("正在查询...");
		ApiConfig config = ApiRequests.checkCanCreateTowntalk();
		 HttpRequest.request(config, new	ResponseCallback()  {

			@Override
			public void onSuccess(int requestId, String httpMsg, Object result) {
				loadingDialog.dismiss();
				// Only requestId 0 counts as a real answer; any other id leaves the icons
				// unchanged and marks the network as unavailable.
				if(requestId == 0){
					networkConnected = true;
					upDateTownLimit(result);
					// A flag equal to 1 passes and shows the pass icon; any other value clears
					// canCreate and shows the fail icon, and only a failed rank check also shows
					// the go-rank link.
					if(townLimit.check_rank==1){
						gradeJudgeImage.setImageResource(R.drawable.establish_topic_3_004);
					}else{
						canCreate= false;
						gradeJudgeImage.setImageResource(R.drawable.establish_topic_3_005);
						goRankView.setVisibility(View.VISIBLE);
					}
					if(townLimit.check_day_create==1){
						timeJudgeImage.setImageResource(R.drawable.establish_topic_3_004);
					}else{
						canCreate= false;
						timeJudgeImage.setImageResource(R.drawable.establish_topic_3_005);
					}
					if(townLimit.check_vote_number==1){
						topicNumJudgeImage.setImageResource(R.drawable.establish_topic_3_004);
					}else{
						canCreate= false;
						topicNumJudgeImage.setImageResource(R.drawable.establish_topic_3_005);
					}
					// Turns canCreate back on when all three checks pass, covering a false value
					// left behind by an earlier result.
					if(townLimit.check_day_create==1&&townLimit.check_vote_number==1&&townLimit.check_rank==1){
					    canCreate= true;
					}
				}else{
					// networkConnected is read by the start and confirm buttons, so a failed check
					// blocks both.
					networkConnected = false;
				}
			}

			@Override
			public void onFailure(int requestId, String httpMsg, Object result) {
				loadingDialog.dismiss();
				networkConnected = false;
			}
			 
		 });
	}

	private void checkTopicName(final String topicName) {
		ApiConfig config = ApiRequests.searchTowntalk(topicName);
		config.setEnabled(true);
		config.setExtra("查询中...");
		HttpRequest.request(config, new ResponseCallback() {

			@Override
			public void onSuccess(int requestId, String httpMsg, Object result) {
				if (requestId == 0) {
					// Parsed search results for the entered name.
					List<JjbTolkInfo> list = newestApi.parseTolkInfoList(result);
					Log.d("TopicSearch", list.size() + "： 条目数");
				    boolean isContain= false;
				   // 只比较前10条结果
				   for (int i=0;i<10;i++){
					   if(list.size()>i&&list.get(i).towntalk.equals(topicName)){
						   isContain =true;
						   break;
					   }
				   }
					if (isContain) {
						showShortToast("此圈子名已经存在，请重新输入圈子名");
					} else {
						 topicList.clear();
						  topicList.addAll(list); 
						// The page size given to the list view is the number of results from this
						// search.
						topicListView.setLastPageSize(list.size());
						adapter.notifyDataSetChanged();
						deleteImage.setVisibility(View.VISIBLE);
						nameLayout.setVisibility(View.GONE);
						nameOkLayout.setVisibility(View.VISIBLE);
					}

				}

			}

			@Override
			public void onFailure(int requestId, String httpMsg, Object result) {
				// Shows the message supplied by the HTTP layer.
				showShortToast(httpMsg);
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Records the click for analytics before it is dispatched by view id.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		int id = v.getId();
		if (id == R.id.iv_create_topic_back) {
			finish();
		} else if (id == R.id.tv_start_establish) {
			// Login is checked before network state and eligibility, so a logged-out user only
			// sees this message.
			if(!BaseApp.isLogin()){
				showShortToast("未登录!");
				return;
			}
			if(!networkConnected){
				showShortToast("无网络连接");
			}else{
				if (canCreate) {
					establishLayoutOne.setVisibility(View.GONE);
					establishLayoutTwo.setVisibility(View.VISIBLE);
					showInputKeyboard();
				} else {
					showShortToast("未达到创建圈子条件");
				}
			}
		} else if (id == R.id.tv_search) {
			finish();
		}else if (id == R.id.btn_comm_cancle) {
				deleteImage.setVisibility(View.GONE);
				nameLayout.setVisibility(View.VISIBLE);
				nameOkLayout.setVisibility(View.GONE);
		}else if (id == R.id.btn_comm_confrim) {
			if(!networkConnected){
				showShortToast("无网络连接");
			}else{
				// The untrimmed title text is passed on; the child is started with request code
				// 118.
				Intent intent =new Intent(context,CreateTopicSelectTypeActivity.class);
			    intent.putExtra("title", titleEditText.getText().toString());
				startActivityForResult(intent, 118);
			}
		}else if (id == R.id.iv_name_delete) {
			deleteImage.setVisibility(View.GONE);
			nameLayout.setVisibility(View.VISIBLE);
			nameOkLayout.setVisibility(View.GONE);
			// Clearing the text also fires the watcher, which grays the submit button.
			titleEditText.setText("");
		}else if (id == R.id.tv_create_topic_submit) {
			int length = titleEditText.getText().toString().trim().length();
			// Uses the same 1 to 10 trimmed-length rule as the watcher, but the untrimmed text is
			// what gets searched.
			if(length>10||length<=0){
				showShortToast("请填写圈子名称（不超过10个字）");
				return ;
			}
			checkTopicName(titleEditText.getText().toString());
	    }else if (id == R.id.tv_go_rank) {
			try {
				Intent intent =new Intent();
				// The session id and uid are put into JSON and encrypted, then appended to the URL
				// from ServerSetting, whose second argument is the default base. Any exception is
				// only printed, so the click then does nothing.
				JSONObject json = new JSONObject();
				json.put("session", BaseApp.userBaseInfos.sessionId);
				json.put("uid", BaseApp.userBaseInfos.uid);
				String str = DataEncoder.encrypt(json.toString());
				String url = ServerSetting.url("h5", "https://api.service.example/index.php?m=Dgq&c=Order&json=1&data=") + str;
				intent.setClass(context, WhiteWebviewActivity.class);
				intent.putExtra("loadurl",url);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showInputKeyboard(){
		// The field is made focusable before requestFocus so that the soft keyboard can attach to
		// it.
		titleEditText.setFocusable(true);
		titleEditText.setFocusableInTouchMode(true);
		titleEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) titleEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.showSoftInput(titleEditText, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests the result code, not the request code: the screen closes when the child returns
		// 118.
		if(resultCode==118){
			finish();
		}
	}
	private LocationHelper.LocationCallback lbsListener;
	private boolean lbsResultReceived = false;
	private LocationHelper lbsLocator;
	/**
	 * Stays false until an eligibility check returns requestId 0.
	 */
	private boolean networkConnected = false; // 判断网络状态
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location helper started in initEvents.
		lbsLocator.stop();
		setContentView(R.layout.dgq_null_act);
	}
}
