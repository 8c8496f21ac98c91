/*
 * Help screen. One unpaged request fetches the help menu, and its answer is parsed twice: with
 * flag 0 into messageList, whose first four titles label the four header entries, and with flag 1
 * into adapterMessages for the list below. Refresh and load-more both send the same request and
 * replace both lists. Each header click logs its own op code through dgq_mgr and then opens a
 * WebviewActivity. Every entry except the fourth opens its message's url; the fourth opens a url
 * carrying the encrypted session and uid.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseActivity;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.adapter.SystemMessageAdapter;
import com.dalvario.dgq.data.parser.MessageParser;
import com.dalvario.dgq.entity.SystemMessage;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.crypto.DataEncoder;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.LoadListener;
import com.dalvario.dgq.view.AutoListView.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignPicsActivity extends BaseActivity implements OnClickListener {

	Context context;
	private TextView itemTextOne;
	private TextView itemTextTwo;
	private TextView itemTextThree;
	private TextView itemTextFour;
	private LinearLayout itemLayoutOne;
	private LinearLayout itemLayoutTwo;
	private LinearLayout itemLayoutThree;
	private LinearLayout itemLayoutFour;
	private ImageView backButton;
	private TextView titleView;
	private View headerView;
	private AutoListView listView;
	/**
	 * Menu entries in the order used by the header and by openTab's index.
	 */
	private List<SystemMessage> messageList; // 菜单数据
	private SystemMessageAdapter messageAdapter;
	/**
	 * Rows shown by messageAdapter below the header.
	 */
	private List<SystemMessage> adapterMessages; // 适配器数据
	private DataLoader dataLoader;
	private MessageParser messageParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_sign_pics);
		context = this;
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_back);
		listView = (AutoListView) findViewById(R.id.lv_signpics_list);
		headerView = View.inflate(context, R.layout.dgq_sign_pics_head, null);
		itemTextOne = (TextView) headerView.findViewById(R.id.tv_sign_pics_item1);
		itemTextTwo = (TextView) headerView.findViewById(R.id.tv_sign_pics_item2);
		itemTextThree = (TextView) headerView.findViewById(R.id.tv_sign_pics_item3);
		itemTextFour = (TextView) headerView.findViewById(R.id.tv_sign_pics_item4);
		
		itemLayoutOne = (LinearLayout) headerView.findViewById(R.id.ll_sign_pics_item1);
		itemLayoutTwo = (LinearLayout) headerView.findViewById(R.id.ll_sign_pics_item2);
		itemLayoutThree = (LinearLayout) headerView.findViewById(R.id.ll_sign_pics_item3);
		itemLayoutFour = (LinearLayout) headerView.findViewById(R.id.ll_sign_pics_item4);
		
		titleView.setText("社区帮助");
		
	}
	@Override
	protected void initEvents() {
		dataLoader = new DataLoader(context);
		messageParser = new MessageParser();
		adapterMessages = new ArrayList<SystemMessage>();
		messageList = new ArrayList<SystemMessage>();
		messageAdapter = new SystemMessageAdapter(context, adapterMessages, listView);

		listView.setOnRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				loadMessages(ListenerType.onRefresh);
			}
		});

		listView.setOnLoadListener(new LoadListener() {
			@Override
			public void onLoad() {
				loadMessages(ListenerType.onload);
			}
		});

		listView.triggerRefresh();
		listView.addHeaderView(headerView);
		listView.setAdapter(messageAdapter);

		itemTextOne.setOnClickListener(this);
		itemTextTwo.setOnClickListener(this);
		itemTextThree.setOnClickListener(this);
		itemTextFour.setOnClickListener(this);
		itemLayoutOne.setOnClickListener(this);
		itemLayoutTwo.setOnClickListener(this);
		itemLayoutThree.setOnClickListener(this);
		itemLayoutFour.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	protected void loadMessages(final ListenerType type) {
		HttpRequest.request(ApiRequests.helpMenuList(),
				new ResponseCallback() {
					@Override
					public void onSuccess(int errorCode, String msg, Object data) {
						// Loading is ended before parsing, so an exception in applyMessages still
						// leaves the list out of its loading state.
						listView.finishLoad(true);
						applyMessages(type, data);
						messageAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int errorCode, String msg, Object data) {
						listView.finishLoad(false);
					}
				});
	}

	protected void applyMessages(ListenerType type, Object data) {
		// The help menu request is unpaged, so every answer, refresh or load-more, replaces both
		// lists.
		messageList.clear();
		adapterMessages.clear();
		// parseMessages gets the emptied list and a flag, and its return value is kept. Flag 1
		// builds the adapter rows and flag 0 the menu entries.
		adapterMessages = messageParser.parseMessages(adapterMessages, data,1);
		messageList = messageParser.parseMessages(messageList, data, 0);
		// 设置菜单名称
		itemTextOne.setText(messageList.get(0).title);
		itemTextTwo.setText(messageList.get(1).title);
		itemTextThree.setText(messageList.get(2).title);
		itemTextFour.setText(messageList.get(3).title);
		// 设置适配器数量
		listView.setPageSize(adapterMessages.size());
	}

	protected void onTabSelected(int snid) {
		
	}
	
	@Override
	public void onClick(View arg0) {
		// The text and the layout of each header entry go to the same index, so a tap anywhere on
		// an entry behaves the same.
		switch (arg0.getId()) {
		case R.id.btn_back:
			dgq_mgr.insertOpLog("534", OpType.onClick);
			
			finish();
			break;
		case R.id.tv_sign_pics_item1:
		case R.id.ll_sign_pics_item1:
			dgq_mgr.insertOpLog("535", OpType.onClick);
			
			openTab(0);
			break;
		case R.id.tv_sign_pics_item2:
		case R.id.ll_sign_pics_item2:
			dgq_mgr.insertOpLog("536", OpType.onClick);
			
			openTab(1);
			break;
		case R.id.tv_sign_pics_item3:
		case R.id.ll_sign_pics_item3:
			dgq_mgr.insertOpLog("537", OpType.onClick);
			
			openTab(2);
			break;
		case R.id.tv_sign_pics_item4:
		case R.id.ll_sign_pics_item4:
			dgq_mgr.insertOpLog("538", OpType.onClick);
			
			openTab(3);
			break;
		}
	}
	/**
	 * 打开菜单
	 * 
	 * @param index
	 *            数据list索引
	 */
	public void openTab(int index) {
		try {
			// The size check makes a click do nothing until a menu answer has filled messageList.
			if (index < messageList.size()) {
				onTabSelected(messageList.get(index).snid);
				String url = "";
				// The fourth entry ignores its server url. Its address comes from
				// ServerSetting.url for "h5", with the encrypted JSON of session and uid appended.
				if(index == 3) {
					JSONObject message = new JSONObject();
					message.put("session", BaseApp.userBaseInfos.sessionId);
					message.put("uid", BaseApp.userBaseInfos.uid);
					url = ServerSetting.url("h5", "https://api.community.example/index.php?m=Dgq&c=Order&data=")
							+ DataEncoder.encrypt(message.toString());
				} else {
					url = messageList.get(index).url;
				}
				Intent intent = new Intent();
				intent.setClass(context, WebviewActivity.class);
				intent.putExtra("loadurl", url);
				intent.putExtra("webView_title", "小助手帮助");
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// The content view is replaced with dgq_null_act before the base class teardown runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
