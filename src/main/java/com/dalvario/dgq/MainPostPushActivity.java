/*
 * Lists topic groups for the user to choose from, loaded page by page into an AutoListView.
 * loadTolks asks for the user's own list while firstLoad is true and for the full list once the
 * icon button clears it. Each reply goes to showTolks, which fills tolkInfos, drops entries with
 * Ttype 1 and switches between the list and the empty-state layout. A tap either returns result
 * 701 to the caller (when started with is_from_post) or opens PostListActivity. Click handlers
 * report a join point to the analytics aspect in a finally block.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.TopicListAdapter;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.aop.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class MainPostPushActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Built once in the static initializer; onClick wraps it in a new JoinPoint on every click.
	 */
	private static JoinPoint.StaticPart onClickStaticPart = null;
	private AutoListView postPushList;
	private LinearLayout noDataLayout;
	private TextView noDataText;
	private Button iconButton;
	private ImageView backButton;
	private TextView tvBack;
	private List<JjbTolkInfo> tolkInfos;
	private NewestAPI dataParser;
	private Context activityContext;
	private TopicListAdapter listAdapter;
	private DataLoader listLoader;
	/**
	 * From the "is_from_post" extra, false when absent; picks between returning a result and
	 * opening the post list on item tap.
	 */
	private boolean isFromPost;
	int pageIndex;
	int tolkType;
	/**
	 * True selects myTopicList and false selects allTopicList. showTolks also reads this field,
	 * not its parameter, when choosing the layout for short lists.
	 */
	boolean firstLoad;

	static {
		initStaticParts();
	}

	// Join point of onClick, reported to the analytics click tracking
	private static void initStaticParts() {
		Factory factory = new Factory("MainPostPushActivity.java", MainPostPushActivity.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.dgq.MainPostPushActivity", "android.view.View", "v", "", "void"),
				224);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_main_post_push);
		activityContext = MainPostPushActivity.this;
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		postPushList = (AutoListView) findViewById(R.id.lv_post_push_list);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_post_push_no_data);
		noDataText = (TextView) findViewById(R.id.tv_post_push_txt);
		iconButton = (Button) findViewById(R.id.btn_post_push_icon);
		backButton = (ImageView) findViewById(R.id.btn_back);
		tvBack = (TextView)findViewById(R.id.tv_back); 
		tvBack.setText("选择要发布的圈子");
		isFromPost = getIntent().getBooleanExtra("is_from_post", false);
		tolkType = getIntent().getIntExtra("the_type", 0);
		firstLoad = true;
	}

	@Override
	protected void initEvents() {
		listLoader = new DataLoader(activityContext);
		dataParser = new NewestAPI(activityContext);
		postPushList.setRefreshMode(ALVRefreshMode.BOTH);
		tolkInfos = new ArrayList<>();
		// The adapter gets the same list instance that showTolks clears and fills.
		listAdapter = new TopicListAdapter(activityContext, postPushList, tolkInfos, isFromPost);
		postPushList.setOnLoadListener(new AutoListView.LoadListener() {
			
			@Override
			public void onLoad() {
				// Load-more keeps the current source; pull-to-refresh goes back to the user's own
				// topic list. Only the icon button switches to the full list.
				loadTolks(ListenerType.onload,firstLoad);
			}
		});
		postPushList.setOnRefreshListener(new AutoListView.RefreshListener() {
			
			@Override
			public void onRefresh() {
				firstLoad = true;
				loadTolks(ListenerType.onRefresh,firstLoad);
			}
		});
		
		// Called once both listeners are attached; the adapter is bound right after.
		postPushList.triggerRefresh();
		postPushList.setAdapter(listAdapter);
		postPushList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private final JoinPoint.StaticPart itemClickStaticPart;

			// Join point of onItemClick, reported to the analytics click tracking
			{
				Factory factory = new Factory("MainPostPushActivity.java", getClass());
				itemClickStaticPart = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onItemClick", "com.dalvario.dgq.MainPostPushActivity$3",
								"android.widget.AdapterView:android.view.View:int:long", "arg0:view:position:arg3", "", "void"),
						110);
			}

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				try {
					JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this,
							new Object[]{arg0, view, Conversions.intObject(position), Conversions.longObject(arg3)});
					try {
						// List positions are one ahead of tolkInfos indices, so position 1 maps to
						// index 0.
						JjbTolkInfo tolk_Info = tolkInfos.get(position - 1);
						listAdapter.setSelectedIndex(position - 1);
						// The topic's new-post mark is cleared and status reset before the redraw,
						// so the item is drawn with its new selection and status.
						dgq_mgr.clearTopicNewPost(tolk_Info.tid);
						tolk_Info.status = 0;
						listAdapter.notifyDataSetChanged();
						// When binding is 1 and companyStatus is -1, the tap only updates
						// selection and status; no navigation or toast follows.
						if(tolkInfos.get(position - 1).binding == 1 && tolkInfos.get(position - 1).companyStatus == -1){
							
						}else{
							// Only postStatus 0 opens the topic; any other value shows a toast
							// instead.
							if(tolk_Info.postStatus == 0){
								Intent intent = new Intent();
								if(isFromPost){
									intent.setClass(activityContext, UserPostActivity.class);
									intent.putExtra("tid", tolk_Info.tid);
									intent.putExtra("tv_post_list_title", tolk_Info.towntalk);
									intent.putExtra("posttype", tolkInfos.get(position - 1).Ttype);
									// Result code 701 carries tid, title and posttype back to the
									// activity that started this one for a result. UserPostActivity is
									// set only as the intent's class.
									setResult(701, intent);
									finish();
								}else{
									intent.setClass(activityContext, PostListActivity.class);
									intent.putExtra("tid", tolk_Info.tid);
									intent.putExtra("towntalk", tolk_Info.towntalk);
									intent.putExtra("postStatus", tolk_Info.postStatus);
									intent.putExtra("posttype", tolkInfos.get(position - 1).Ttype);
									activityContext.startActivity(intent);
								}
							}else{
								showShortToast("该圈子还未开通哦！");
							} 
						}
					} finally {
						// Runs in finally, so the analytics report is sent even when the handler
						// throws.
						AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					// Rethrows the original throwable unwrapped; the catch only exists to pass it
					// through.
					throw rethrow(throwable);
				}
			}

			// T is inferred as an unchecked type, so any Throwable escapes without a throws
			// clause. The RuntimeException return type lets callers write throw rethrow(...),
			// which ends the method for the compiler.
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});
		backButton.setOnClickListener(this);
		iconButton.setOnClickListener(this);
	}
	
	
	/**
	 * 加载圈子
	 */
	protected void loadTolks(final ListenerType type, final boolean isFirst) {
		if (ListenerType.onRefresh == type) {
			pageIndex = 0;
		}
		// The page number comes from the list's pageID helper for this listener type, not from
		// pageIndex.
		int pageID = postPushList.pageID.getPageID(type);
		final int pageSize = 10;
		ApiConfig apiRequest = null;
		// Example: after the icon button, isFirst is false, so this requests allTopicList(pageID,
		// 10).
		if(isFirst){
			apiRequest = ApiRequests.myTopicList(pageID, pageSize);
		}else{
			apiRequest = ApiRequests.allTopicList(pageID, pageSize);
		}
		HttpRequest.request(apiRequest,
				new ResponseCallback() {
					@Override
					public void onSuccess(int statusCode, String res,
							Object obj) {
						// Status 0 ends loading as successful and shows the data. Any other code
						// ends it as failed and leaves the list as is. notifyDataSetChanged runs
						// in both cases.
						switch (statusCode) {
						case 0:
							postPushList.finishLoad(true);
							showTolks(type, obj,isFirst);
							break;
						default:
							postPushList.finishLoad(false);
							break;
						}
						listAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, String res,
							Object obj) {
						// A failed request only ends the loading state; the data and adapter stay
						// unchanged.
						postPushList.finishLoad(false);
					}

				}
		);
	}
	protected void showTolks(ListenerType type, Object obj, boolean isFirst) {
		// A refresh replaces the items, while load-more appends to what is already there.
		if (type == ListenerType.onRefresh) {
			tolkInfos.clear();
		}
		// The parser receives the current list, and its return value replaces the field.
		tolkInfos = dataParser.parseTolkList(tolkInfos, obj);
		
		if(tolkInfos != null && tolkInfos.size() > 0){
			// Walks backwards so each removal cannot shift an index not yet visited. Example: with
			// size 3, removing index 2 leaves indices 0 and 1 in place.
			for (int i =  tolkInfos.size() - 1;i >= 0 ; i--) {
				if(tolkInfos.get(i).Ttype == 1){
					tolkInfos.remove(i);
				}
			}
		}
		
		// No items left after filtering: the list is hidden and only the no-data layout shows.
		if (0 == tolkInfos.size()) {
			postPushList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			
				
		} else if (tolkInfos.size() > 0 && tolkInfos.size() < 5) {
			// For 1 to 4 items on the own-topic list, the no-data layout stays visible with its
			// text hidden below the list. Example: 3 items with firstLoad true leaves both views
			// visible. Five or more items, or the full list, hide the layout.
			if(firstLoad){
				postPushList.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.GONE);
			}else{
				postPushList.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}
				
		} else {
			postPushList.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			
		}
		// endMark is read from the raw response object and handed to the list.
		postPushList.setEndMark(JsonUtil2.getInt(obj, "endMark"));
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Created before the switch so the finally block can report it.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			try {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.btn_post_push_icon:
					// Switches to the full list and loads it as a refresh, so it replaces the
					// current items.
					firstLoad = false;
					loadTolks(ListenerType.onRefresh,firstLoad);
					break;
				default:
					break;
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. True is returned for every key without calling super, so all
		// key events stop here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		// Swaps in the dgq_null_act layout before the base class teardown runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

	/**
	 * Same unchecked rethrow as the item listener: the throwable passes unwrapped, and the return
	 * type serves only the throw at the call site.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
