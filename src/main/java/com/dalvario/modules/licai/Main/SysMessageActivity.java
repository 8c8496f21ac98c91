package com.dalvario.modules.licai.Main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.Common.helper.LcUserInfoView;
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
	protected int getLayoutID() {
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
	protected void initEvents() {
		MobclickAgent.onEvent(context, "lc_tongzhi");
		// Clears the unread marker because opening this screen counts as reading the messages.
		BaseApp.lcuserBaseInfos.putInt("lcreddot",0);
		titleView.setText("系统消息");
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		adapter = new SysMessageAdapter(context, entities, listView);
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				requestData(ListenerType.onRefresh);
			}
		});
		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				requestData(ListenerType.onload);
			}
		});
		//如果已经登录
		if (BaseApp.isLcLogin() && BaseApp.lcuserBaseInfos.userId !=0) {
			listView.triggerRefresh();
		} else {
			// Logged into the app but not into this module: fetch the user info first and refresh
			// only once it is saved.
			if (!"".equals(BaseApp.userBaseInfos.uid) && !BaseApp.isLcLogin() && !"0".equals(BaseApp.userBaseInfos.uid)) {
				LcAccountHelper.loadUserInfo(new LcUserInfoView() {
					@Override
					public void setUserInfoValue(LcUserInfo entity, String retinfo) {
						BaseApp.lcuserBaseInfos.putString("telephone", entity.telephone);
						BaseApp.lcuserBaseInfos.putString("telephoneLocal", entity.telephoneLocal);
						BaseApp.lcuserBaseInfos.putString("username", entity.username);
						BaseApp.lcuserBaseInfos.putString("memberID9F", entity.memberID9F);
						// Login info is stored before the refresh below, so the list request goes
						// out with the new session.
						BaseApp.lcuserBaseInfos.saveLoginInfo(entity.Logintime, entity.Checkcode, entity.Userid);
						BaseApp.lcuserBaseInfos.putBoolean("isLogin", true);
						BaseApp.lcuserBaseInfos.putBoolean("isRealnameAuthenticated", entity.isRealnameAuthenticated);
						BaseApp.lcuserBaseInfos.putBoolean("isBankAuthenticated", entity.isBankAuthenticated);
						if (entity.is9FUser == 1) {
							BaseApp.lcuserBaseInfos.putInt("isRegister9F", 1);
						} else {
							BaseApp.lcuserBaseInfos.putInt("isRegister9F", 0);
						}
						listView.triggerRefresh();
					}

					@Override
					public void setErrorInfo(String retinfo) {

					}
				}, "");
			}else if ("".equals(BaseApp.userBaseInfos.uid) || "0".equals(BaseApp.userBaseInfos.uid)) {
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
		HttpRequest.request(LcUrls.sysMessageList(listView.pageID.getPageID(type)), new ResponseCallback() {
			@Override
			public void onSuccess(int retcode, String retinfo, Object data) {
				// The loading state is ended before the data changes, on both success and failure.
				listView.finishLoad(true);
				onDataLoaded(type, data);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int retcode, String retinfo, Object data) {
				listView.finishLoad(false);
				adapter.notifyDataSetChanged();
				showShortToast(retinfo);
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
		entities = JsonUtil2.parseList(data, SysMessageEntity.class, entities);
		// An empty result hides the list and shows the hint text instead.
		if(entities.size() == 0){
			listView.setVisibility(View.GONE);
			emptyHintView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyHintView.setVisibility(View.GONE);
		}
		// The end mark from the response tells the list whether more pages can be loaded.
		int endmark = JsonUtil2.getInt(data, "endMark");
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
