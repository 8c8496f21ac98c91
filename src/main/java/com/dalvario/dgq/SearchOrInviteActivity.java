/*
 * Shows a find-and-invite-friends screen built around the phone's contacts. Setup order matters:
 * initViews inflates the list header that holds the search box, and initEvents then calls
 * loadContacts, which attaches a watcher to that box. If no contacts load, a prompt panel is
 * shown, and tapping the search button or the prompt text opens ModifyMailListActivity. Otherwise
 * the contacts list gets its refresh and load listeners through bindListView. Every edit of the
 * search box rebuilds filteredContacts and triggers a list refresh.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.AddFriend.adapter.SearchResultAdapter;
import com.dalvario.dgq.AddFriend.model.SearchOrInviteInfo;
import com.dalvario.dgq.dao.ContactsDao;
import com.dalvario.dgq.dao.impl.ContactsDaoI;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.entity.enums.SearchAndInviteType;
import com.dalvario.dgq.dalvario.api.SearchOrInviteParser;
import com.dalvario.dgq.util.ContactsUtil;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchOrInviteActivity extends BaseActivity implements
		View.OnClickListener {
	/** 返回按钮 */
	private ImageView backButton;
	/**
	 * Set in initEvents to nickname "test", tag 0 and the contacts type; it is put at the head of
	 * filteredContacts on every text change.
	 */
	SearchOrInviteInfo inviteInfo = new SearchOrInviteInfo();
	private TextView backTextView; // 返回按钮
	private EditText searchEdit;
	/** 搜索按钮 */
	private ImageView searchButton;

	private RelativeLayout postLayout;
	private TextView emptyView;
	private Context activityContext;
	private SearchOrInviteParser inviteApi;

	private AutoListView contactsList;
	/**
	 * Filled by loadContacts; its size decides both the empty-state panel and whether clicks open
	 * ModifyMailListActivity.
	 */
	List<Map<String, Object>> contactMaps = new ArrayList<Map<String, Object>>();

	private List<SearchOrInviteInfo> contacts;
	/**
	 * Cleared and rebuilt on each text change.
	 */
	private List<SearchOrInviteInfo> filteredContacts;
	private SearchResultAdapter contactsAdapter;
	ContactsDao contactsDao;
	boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_search_or_invite);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backTextView = (TextView) findViewById(R.id.tv_back);
		backTextView.setText("查找和邀请朋友");
		contactsList = (AutoListView) findViewById(R.id.pull_contacts_list);
		postLayout = (RelativeLayout) findViewById(R.id.rl_post_list);
		emptyView = (TextView) findViewById(R.id.tv_search_no_bnt);
		searchButton = (ImageView) findViewById(R.id.btn_search_data);

		// 列表头部
		initSearchHeader();
	}

	@Override
	protected void initEvents() {
		activityContext = this;
		inviteApi = new SearchOrInviteParser();
		contactsDao = new ContactsDaoI(activityContext);
		inviteInfo.setNickname("test");
		inviteInfo.setTag(0);
		inviteInfo.setSearchAndInviteType(SearchAndInviteType.contacts);
		// 通讯录列表初始化
		contacts = new ArrayList<SearchOrInviteInfo>();
		filteredContacts = new ArrayList<SearchOrInviteInfo>();
		// The adapter wraps `contacts`, the list handed to bindListView, not `filteredContacts`.
		contactsAdapter = new SearchResultAdapter(activityContext, contacts, SearchAndInviteType.contacts);
		loadContacts();
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		emptyView.setOnClickListener(this);

	}

	/**
	 * 初始化搜索的布局
	 */
	private void initSearchHeader() {
		// 列表头部
		View headView = View.inflate(this, R.layout.dgq_include_search_contacts_top,
				null);
		// The header is added before bindListView sets the adapter on this list.
		contactsList.setRefreshMode(ALVRefreshMode.BOTH);
		contactsList.addHeaderView(headView);
		searchEdit = (EditText) headView.findViewById(R.id.et_search);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_search_data:
		// Both controls share this branch, and they act only when no contacts were loaded; with
		// contacts present, a click is only tracked.
		case R.id.tv_search_no_bnt:
			if (contactMaps.size() == 0) {
				this.showShortToast("请开启通讯录!");
				Intent intent = new Intent();
				intent.setClass(activityContext, ModifyMailListActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 通讯录操作
	 */
	private void loadContacts() {
		contactMaps = ContactsUtil.loadPhoneContacts(activityContext);
		// With no contacts, the prompt panel, icon and text are shown and no list listeners are
		// attached.
		if (contactMaps.size() == 0) {
			postLayout.setVisibility(View.VISIBLE);
			searchButton.setBackgroundResource(R.drawable.icn_tongxinlu);
			emptyView.setText("开启通讯录");
		} else {
			postLayout.setVisibility(View.GONE);
			bindListView(contactsAdapter, contactsList, contacts,
					SearchAndInviteType.contacts);
		}
		
		// The watcher is attached in both branches, so typing still refreshes the list when no
		// contacts loaded.
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit starts the filtered list again with inviteInfo as its first entry.
				filteredContacts.clear();
				filteredContacts.add(inviteInfo);
				for(int i = 0;i <contacts.size();i++){
					
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// After each edit the list refresh is triggered and the adapter set again, then focus
			// is requested back on the search box.
			public void afterTextChanged(Editable s) {
				contactsList.triggerRefresh();
				contactsList.setAdapter(contactsAdapter);
				
				searchEdit.setFocusable(true);
				searchEdit.setFocusableInTouchMode(true);
				searchEdit.requestFocus();
			}
		});
	}

	/**
	 * Sends pull-to-refresh to onListRefresh with onRefresh and load-more with onload, passing the
	 * same adapter, list and search type through.
	 */
	private void bindListView(final SearchResultAdapter adapter, final AutoListView listView,
			final List<SearchOrInviteInfo> list, final SearchAndInviteType searchType) {

		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			
			public void onRefresh() {
				onListRefresh(adapter, listView, list, ListenerType.onRefresh, searchType);
			}
		});

		listView.setOnLoadListener(new AutoListView.LoadListener() {
			
			public void onLoad() {
				onListRefresh(adapter, listView, list, ListenerType.onload, searchType);
			}
		});

		// An initial refresh is triggered before the adapter is attached.
		listView.triggerRefresh();
		listView.setAdapter(adapter);
	}

	private void onListRefresh(final SearchResultAdapter adapter, final AutoListView listView,
			final List<SearchOrInviteInfo> list, ListenerType type, final SearchAndInviteType inviteType) {
		ListenerType onRefresh = ListenerType.onRefresh;
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
