/*
 * Lists recommended topics page by page and searches topics by a typed keyword. Both feed one
 * topicList shown in a single AutoListView, under a header whose texts switch between the two
 * modes. Pull-to-refresh and load-more read the search box each time they fire: text in the box
 * routes to searchTopics, an empty box routes to loadRecommendTopics. Recommendation answers pass
 * through setPageData, which keeps earlier entries on load-more. Search answers pass through
 * appendPageData, which empties the list first. A tapped row's topic fields are passed to
 * UserPostActivity.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.TopicListAdapter2;
import com.dalvario.dgq.data.parser.TopicParser;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.LoadListener;
import com.dalvario.dgq.view.AutoListView.RefreshListener;
import com.dalvario.dgq.view.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists recommended topics and searches them by keyword. Both modes share topicList
 * and the same AutoListView, and tapping a topic opens UserPostActivity and closes this screen.
 */
public class RecommendTopicActivity extends BaseActivity implements OnClickListener{

	private DataLoader dataLoader;
	private Context context;
	/**
	 * Backs the adapter and is read by the item click using an offset of 2. It is filled by
	 * setPageData for recommendations and by appendPageData for search results.
	 */
	private List<TopicDetail> topicList;
	private TopicListAdapter2 topicAdapter;
	/**
	 * Header row added above the topics; the success callbacks set its headTextOne to tell the
	 * user which mode the list is showing.
	 */
	private View headerView;
	private AutoListView listView;
	private EmoticonsEditText searchEdit;
	private Button cancelSearchButton;
	/**
	 * Size of topicList after the latest parse. loadRecommendTopics reads it after every answer to
	 * show or hide the list.
	 */
	private int resultCount;
	private RelativeLayout noResultLayout;
	private TopicParser topicParser;
	private LinearLayout layoutOne;
	private LinearLayout layoutTwo;
	private TextView headTextOne;
	private TextView headTextTwo;
	private TextView searchButton;
	/**
	 * Captured from the box when the search button is pressed and when a refresh or load-more
	 * searches.
	 */
	private String searchKeyword;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_recommend_topic);
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		this.context = RecommendTopicActivity.this;
		headerView = View.inflate(context, R.layout.dgq_recommend_listitem_head, null);
		headTextOne = (TextView) headerView.findViewById(R.id.tv_recommend_head);
		headTextTwo = (TextView) headerView.findViewById(R.id.tv_recommend_head_two);
		searchEdit = (EmoticonsEditText) findViewById(R.id.et_recommend_search);
		cancelSearchButton = (Button) findViewById(R.id.tv_recommend_cancel_search);
		listView = (AutoListView) findViewById(R.id.alv_recommend_minetopic);
		noResultLayout = (RelativeLayout) findViewById(R.id.rl_recommend_textview);
		layoutOne = (LinearLayout) findViewById(R.id.ll_recommend_textview_one);
		layoutTwo = (LinearLayout) findViewById(R.id.ll_recommend_textview_two);
		searchButton = (TextView) findViewById(R.id.tv_recommend_search);
	}

	@Override
	protected void initEvents() {
		
		dataLoader = new DataLoader(context);
		topicParser = new TopicParser(context);
		
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		listView.addHeaderView(headerView);
		
		topicList = new ArrayList<TopicDetail>();
		// The adapter, the load and refresh listeners and the first recommendation load are set up
		// only when the search box is empty at this point; with text present this branch does
		// nothing.
		if(!(searchEdit.getText().toString().trim() == null) && !searchEdit.getText().toString().trim().equals("")){
			
		}else {
			listView.setVisibility(View.VISIBLE);
			loadRecommendTopics(ListenerType.onRefresh);
			/**设置适配器*/
			topicAdapter = new TopicListAdapter2(context, listView, topicList, "RecommendTopicActivity");
			/**加载事件*/
			listView.setOnLoadListener(new LoadListener() {
				// Load-more picks search or recommendations from the box's current text, and searches
				// with that text.
				@Override
				public void onLoad() {
					/**若搜索框内容不为空，则搜索*/
					if(!(searchEdit.getText().toString().trim() == null) && !searchEdit.getText().toString().trim().equals("")){
						searchKeyword = searchEdit.getText().toString().trim();
						searchTopics(ListenerType.onload);
					}else{
						loadRecommendTopics(ListenerType.onload);
					}
				}
			});
			/**刷新事件*/
			listView.setOnRefreshListener(new RefreshListener() {
				@Override
				public void onRefresh() {
					/**若搜索框内容不为空，则搜索*/
					if(!(searchEdit.getText().toString().trim() == null) && !searchEdit.getText().toString().trim().equals("")){
						// Same routing as load-more. A search refresh reaches appendPageData,
						// which empties topicList before adding the parsed results.
						searchKeyword = searchEdit.getText().toString().trim();
						searchTopics(ListenerType.onRefresh);
					}else{
						loadRecommendTopics(ListenerType.onRefresh);
					}
				}
			});
			listView.triggerRefresh();
			listView.setAdapter(topicAdapter);
		}
		
		/**列表点击事件*/
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The offset of 2 maps list position 2 to topicList index 0; headerView, added in
				// initEvents, takes up one of the rows before the data.
				Intent intent=new Intent();
				intent.setClass(context, UserPostActivity.class);
				intent.putExtra("tid", 2);
				intent.putExtra("tv_post_list_title", "圈友推荐圈子");
				intent.putExtra("icon", topicList.get(position-2).icon);
				intent.putExtra("towntalk", topicList.get(position-2).towntalk);
				intent.putExtra("tid_url", topicList.get(position-2).tid);
				intent.putExtra("posttype", 4);
				intent.putExtra("isTopic", false);
				context.startActivity(intent);
				// The activity is closed right after launching the post screen, so going back from
				// there does not return here.
				finish();
			}
		});
		
		searchEdit.setOnClickListener(this);
		cancelSearchButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}
	
	/**
	 * 获取推荐圈子数据
	 * 
	 * @param type
	 *            加载类型（下拉刷新、点击加载更多）
	 */
	private void loadRecommendTopics(final ListenerType type) {
		// The page id comes from the list's pageID for this load type, and each page asks for 10
		// topics.
		HttpRequest.request(
				ApiRequests.recommendTopicList(listView.pageID.getPageID(type),
						10),
				new ResponseCallback() {
					@Override
					public void onSuccess(int errorCode, String msg, Object data) {
						// Only code 0 changes headers and data. The visibility check and
						// notifyDataSetChanged below run for any code, using whatever resultCount
						// was left from earlier.
						switch (errorCode) {
						case 0:
							headTextOne.setVisibility(View.VISIBLE);
							headTextOne.setText("你可能想推荐的圈子：");
							headTextTwo.setVisibility(View.GONE);
							layoutOne.setVisibility(View.VISIBLE);
							layoutTwo.setVisibility(View.GONE);
							listView.finishLoad(true);
							setPageData(type, data);
							// An empty result shows noResultLayout and hides the list. The
							// resultCount check below then turns INVISIBLE into GONE, because
							// resultCount was just set to this same size.
							if(topicList.size()==0){
								noResultLayout.setVisibility(View.VISIBLE);
								layoutOne.setVisibility(View.VISIBLE);
								layoutTwo.setVisibility(View.GONE);
								listView.setVisibility(View.INVISIBLE);
							}else{
								noResultLayout.setVisibility(View.GONE);
								headTextTwo.setVisibility(View.GONE);
							}
							break;

						default:
							break;
						}
						
						// After a code-0 answer, resultCount equals topicList.size(). For example,
						// 0 entries gives GONE and 10 entries gives VISIBLE.
						if (resultCount==0) {
							listView.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.VISIBLE);
						}
						topicAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int errorCode, String msg, Object data) {
						// A failed request only ends the list's loading state; the current entries
						// and headers stay as they were.
						listView.finishLoad(false);

					}
				});
	}
	/**
	 * 通过关键字搜索圈子
	 * @param type
	 */
	private void searchTopics(final ListenerType type){
		// The search request carries only the keyword and no page. A refresh and a load-more
		// therefore send the same query, and appendPageData replaces the list with its answer.
		ApiConfig apiRequest = ApiRequests.searchTowntalk(searchKeyword);
		// The dialog is removed at the start of both callbacks, so it goes away whatever the
		// answer is.
		showLoadingDialog("正在搜索...");
		HttpRequest.request(apiRequest,new ResponseCallback(){

			@Override
			public void onSuccess(int errorCode, String msg, Object data) {
				removeLoadingDialog();
				switch (errorCode) {
				case 0:
					headTextOne.setVisibility(View.VISIBLE);
					headTextOne.setText("搜索结果:");
					layoutTwo.setVisibility(View.VISIBLE);
					appendPageData(type, data);
					if(topicList.size()==0){
						noResultLayout.setVisibility(View.VISIBLE);
						layoutTwo.setVisibility(View.VISIBLE);
						layoutOne.setVisibility(View.GONE);
						listView.setVisibility(View.INVISIBLE);
					}else{
						noResultLayout.setVisibility(View.GONE);
						headTextTwo.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// The last page size is the whole result count, because the list holds
						// only this answer.
						listView.setLastPageSize(topicList.size());
						// A fresh adapter is bound on every non-empty search, replacing the one
						// from initEvents.
						topicAdapter = new TopicListAdapter2(context, listView, topicList, "RecommendTopicActivity");
						listView.setAdapter(topicAdapter);
						topicAdapter.notifyDataSetChanged();
					}
					// Every code-0 search ends loading with false, whether or not it found topics,
					// while recommendations end with true.
					listView.finishLoad(false);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg, Object data) {
				removeLoadingDialog();
				listView.finishLoad(false);
			}
		});
	}

	// 刷新操作，清空列表里面原有的数据
	protected void setPageData(ListenerType type, Object data) {
		// Only a refresh clears the list. A load-more hands the existing entries to parseTopics,
		// whose return value becomes the new topicList.
		if (type.equals(ListenerType.onRefresh)) {
			topicList.clear();
		}

		topicList = topicParser.parseTopics(topicList, data);
		// Both resultCount and the page size use the full list size after parsing, not the size of
		// the page just received.
		resultCount = topicList.size();
		listView.setPageSize(topicList.size());
	}

	// 刷新和加载更多都会清空原有数据
	protected void appendPageData(ListenerType type, Object data) {
		// Despite the name, both refresh and load-more empty the list, so after a search it holds
		// only the latest parsed results. Any other type would keep old entries and add the new
		// ones after them.
		if (type.equals(ListenerType.onRefresh)) {
			topicList.clear();
		} else if (type.equals(ListenerType.onload)) {
			topicList.clear();
		}
		topicList.addAll(topicParser.parseTopicList(data));
		resultCount = topicList.size();
		listView.setPageSize(topicList.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recommend_cancel_search:
			finish();
			break;
		case R.id.tv_recommend_search:
			// The keyword is trimmed when captured. The search runs as a refresh, which replaces
			// any recommendations in the list.
			searchKeyword = searchEdit.getText().toString().trim();
			searchTopics(ListenerType.onRefresh);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The content view is swapped for dgq_null_act before the base class teardown runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
