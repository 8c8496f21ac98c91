package com.dalvario.modules.licai.Main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.ListenerType;
import com.dalvario.dgq.http.ResponseCallback;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.JsonUtils;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Common.api.LcApi;
import com.dalvario.modules.licai.Common.request.UserInfoCallback;
import com.dalvario.modules.licai.Common.request.UserInfoRequest;
import com.dalvario.modules.licai.Main.Model.SysMessageEntity;
import com.dalvario.modules.licai.Main.adapter.SysMessageAdapter;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists system messages with pull-to-refresh and load-more paging; the list stays hidden when the
 * user has no uid.
 */
public class SysMessageActivity extends CustomBaseActivity implements View.OnClickListener {
	private FrameLayout leftBackLayout;
	private AutoListView listView;
	private TextView titleView;
	private TextView emptyHintView;
	private SysMessageAdapter adapter;
	/**
	 * Reassigned from the parse result on every load, so read it only after onDataLoaded has run;
	 * the adapter is built before any load.
	 */
	private List<SysMessageEntity> entities = new ArrayList<SysMessageEntity>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sysmessage;
	}

	@Override
	protected void initViews() {
		context = this;
		leftBackLayout = (FrameLayout) findViewById(R.id.fl_left_back);
		listView = (AutoListView) findViewById(R.id.lc_sysmessage_list);
		titleView = (TextView) findViewById(R.id.tv_center_txt);
		emptyHintView = (TextView) findViewById(R.id.tv_sysmessage_bottom_txt);

	}

	@Override
	protected void initData() {
		MobclickAgent.onEvent(context, "lc_tongzhi");
		// Clears the unread marker because opening this screen counts as reading the messages.
		BaseApp.preferences.put("lcreddot",0);
		titleView.setText("系统消息");
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		adapter = new SysMessageAdapter(context, entities, listView);
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData(ListenerType.onRefresh);
			}
		});
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				requestData(ListenerType.onload);
			}
		});
		//如果已经登录
		if (BaseApp.isLcLogin() && BaseApp.preferences.lcUserId !=0) {
			listView.refresh();
		} else {
			// Logged into the app but not into this module: fetch the user info first and refresh
			// only once it is saved.
			if (!"".equals(BaseApp.userInfo.uid) && !BaseApp.isLcLogin() && !"0".equals(BaseApp.userInfo.uid)) {
				UserInfoRequest.load(new UserInfoCallback() {
					@Override
					public void onUserInfo(LcUserInfo entity, String retinfo) {
						BaseApp.preferences.put("telephone", entity.telephone);
						BaseApp.preferences.put("telephoneLocal", entity.telephoneLocal);
						BaseApp.preferences.put("username", entity.username);
						BaseApp.preferences.put("memberID9F", entity.memberID9F);
						// Login info is stored before the refresh below, so the list request goes
						// out with the new session.
						BaseApp.preferences.saveLoginInfo(entity.Logintime, entity.Checkcode, entity.Userid);
						BaseApp.preferences.put("isLogin", true);
						BaseApp.preferences.put("isRealnameAuthenticated", entity.isRealnameAuthenticated);
						BaseApp.preferences.put("isBankAuthenticated", entity.isBankAuthenticated);
						if (entity.is9FUser == 1) {
							BaseApp.preferences.put("isRegister9F", true);
						} else {
							BaseApp.preferences.put("isRegister9F", false);
						}
						listView.refresh();
					}

					@Override
					public void onFailure(String retinfo) {

					}
				}, "");
			}else if ("".equals(BaseApp.userInfo.uid) || "0".equals(BaseApp.userInfo.uid)) {
				listView.setVisibility(View.GONE);
			}
		}

		// Set after the branches above; a refresh started there completes asynchronously, after
		// this call.
		listView.setAdapter(adapter);
		setListeners();
	}

	private void setListeners() {
		leftBackLayout.setOnClickListener(this);
	}

	/**
	 * 请求系统信息列表
	 * 
	 * @param type
	 *            刷新方式
	 */
	protected void requestData(final ListenerType type) {
		// The page id depends on the refresh type, so a refresh asks for the first page and a load
		// asks for the next one.
		RequestSender.send(LcApi.sysMessageList(listView.pagination.getPageID(type)), new ResponseCallback() {
			@Override
			public void onSuccess(int retcode, String retinfo, Object data) {
				// The loading state is ended before the data changes, on both success and failure.
				listView.onLoadComplete(true);
				onDataLoaded(type, data);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int retcode, String retinfo, Object data) {
				listView.onLoadComplete(false);
				adapter.notifyDataSetChanged();
				showToast(retinfo);
			}
		});
	}

	/**
	 * 刷新listview
	 * 
	 * @param type
	 *            listView刷新的方式
	 * @param data
	 *            返回的数据
	 */
	protected void onDataLoaded(ListenerType type, Object data) {
		// Only a refresh drops the old rows; a load appends the parsed rows to the existing list.
		if (type == ListenerType.onRefresh) {
			entities.clear();
		}
		entities = JsonUtils.parseList(data, SysMessageEntity.class, entities);
		// An empty result hides the list and shows the hint text instead.
		if(entities.size() == 0){
			listView.setVisibility(View.GONE);
			emptyHintView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyHintView.setVisibility(View.GONE);
		}
		// The end mark from the response tells the list whether more pages can be loaded.
		String endmark = JsonUtils.getString(data, "endMark");
		listView.setEndMark(endmark);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_left_back:
				finish();
				break;

			default:
				break;
		}
	}

}
