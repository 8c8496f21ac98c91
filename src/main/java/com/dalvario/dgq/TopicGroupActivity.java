/*
 * Shows the topic categories in an AutoListView topped by a search box header, loading them once
 * when the screen opens. initData builds the adapter over the groups list and calls loadGroups.
 * The ApiClient callbacks in loadGroups clear that list, refill it through TopicGroupParser and
 * then notify the adapter. Tapping a row opens GroupTopicActivity with that group's name and id,
 * and tapping the search box opens TopicSearchActivity.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.TopicGroupAdapter;
import com.dalvario.dgq.entity.TopicGroup;
import com.dalvario.dgq.json.parser.TopicGroupParser;
import com.dalvario.dgq.net.ApiCallback;
import com.dalvario.dgq.net.ApiClient;
import com.dalvario.dgq.net.ApiRequester;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题分类目录
 *
 **/
public class TopicGroupActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	private List<TopicGroup> groups;
	private TopicGroupParser groupParser;
	private TopicGroupAdapter adapter;
	private AutoListView listView;

	private TextView titleView;
	private EditText searchEdit;
	private View headerView;
	private ImageView backButton;
	private ApiRequester requestHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_topic_group);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_back);
		backButton = (ImageView) findViewById(R.id.btn_back);
		listView = (AutoListView) findViewById(R.id.alv_topic_group);
		// 添加头部
		headerView = View.inflate(this, R.layout.dgq_topic_group_top, null);
		// The search box lives in the inflated header layout, so it is looked up on headerView
		// rather than on the activity.
		searchEdit = (EditText) headerView
				.findViewById(R.id.dgq_topic_grop_et_search);
	}

	@Override
	protected void initData() {
		context = this;
		groupParser = new TopicGroupParser();
		requestHelper = new ApiRequester(context);
		{
			titleView.setText("分类");
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The header is added with false as its last argument, and the item click handler
			// subtracts one from each position to account for it.
			listView.addHeaderView(headerView, context, false);
			groups = new ArrayList<TopicGroup>();
			adapter = new TopicGroupAdapter(context, groups,
					R.layout.dgq_main_topic_list_item);
			listView.setAdapter(adapter);
			// Called after setAdapter, so parsed groups appear as soon as a callback notifies the
			// adapter.
			loadGroups();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position 0 is the header view
					if (groups.size() > position - 1) {
						// Example: with 5 groups, tapping position 3 opens groups.get(2); the size
						// check lets positions up to 5 through.
						Intent intent = new Intent();
						intent.putExtra("group_name", groups.get(position - 1).name);
						intent.putExtra("group_id", groups.get(position - 1).cid);
						intent.setClass(context, GroupTopicActivity.class);
						startActivity(intent);
					}

				}
			});

			searchEdit.setOnClickListener(this);
			titleView.setOnClickListener(this);
			backButton.setOnClickListener(this);
		}
	}

	private void loadGroups() {
		ApiClient.request(ApiUrls.getTopicGroups(),
				new ApiCallback() {

					@Override
					public void onSuccess(int statusCode, String info, Object data) {
						// The list is cleared before the status check, so a nonzero statusCode
						// leaves the screen with no groups.
						groups.clear();
						switch (statusCode) {
						case 0:
							// The parser receives the cleared list, and its return value replaces
							// the groups field.
							groups = groupParser.parse(groups, data);
							break;
						default:
							break;
						}
						adapter.notifyDataSetChanged();
					}

					// Failure keeps whatever groups are already shown.
					@Override
					public void onFailure(int statusCode, String info, Object object) {
					}

					@Override
					public void onCache(int statusCode, String info, Object data) {
						// Cached and offline data are parsed without any statusCode check.
						groups.clear();
						groups = groupParser.parse(groups, data);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onOffline(int statusCode, String info, Object data) {
						groups.clear();
						groups = groupParser.parse(groups, data);
						adapter.notifyDataSetChanged();

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.dgq_topic_grop_et_search:
			openActivity(TopicSearchActivity.class);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
