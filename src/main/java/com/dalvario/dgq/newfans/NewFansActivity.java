/*
 * Screen listing new followers, with both pull-to-refresh and load-more. Each gesture asks
 * NewFansBiz for a page keyed by the list's own page ID. The Biz then calls doRefreshUI with the
 * response as JSON. That JSON is parsed into the adapter's list and also supplies the list's end
 * mark. On start, the read status in the friend store is updated for the current user.
 */
package com.dalvario.dgq.newfans;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.adapter.NewFansAdapter;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.entity.NewFans;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.FansLikeApi;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewFansActivity extends CustomBaseActivity<NewFansBiz> implements NewFansView{
	private ImageView backButton;
	private TextView backText;
	private Context activityContext;
	private AutoListView listView;
	private NewFansAdapter adapter;
	private FansLikeApi newFansParser;
	private List<NewFans> newFansList;
	FriendDao friendDao;

	@Override
	public NewFansBiz createBiz() {
		return new NewFansBiz(this);
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    // Relies on friendDao, which is assigned only in initEvents, being set before onStart
	    // runs.
	    friendDao.updateReadStatus(BaseApp.userBaseInfos.userId,-400,0);
	}
	@Override
	protected void initViews() {
		activityContext = this;
		backButton = (ImageView) findViewById(R.id.btn_back);
		backText = (TextView) findViewById(R.id.tv_back);
		backText.setText("新的粉丝");
		listView = (AutoListView) findViewById(R.id.alv_newfans_list);
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		addListHeader();
	}

	@Override
	protected void initEvents() {
		newFansParser = new FansLikeApi();
		friendDao = new FriendDaoI(activityContext);
		newFansList = new ArrayList<NewFans>();
		adapter = new NewFansAdapter(activityContext, newFansList,
				R.layout.dgq_my_friends_item, listView);
		// Each listener passes the list view itself, so the Biz can take the page ID for that
		// gesture and finish the load indicator.
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				mvpBiz.loadNewFans(listView, ListenerType.onRefresh);
			}
		});
		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				mvpBiz.loadNewFans(listView, ListenerType.onload);
			}
		});
		listView.triggerRefresh();
		listView.setAdapter(adapter);

		backButton.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
	}

	private void addListHeader() {
		// The header is added during view setup, before initEvents attaches the adapter.
		View header = View.inflate(this, R.layout.dgq_list_gray_head, null);
		listView.addHeaderView(header);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.dgq_new_fans;
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);		
		super.onDestroy();
	}

	@Override
	public void doRefreshUI(ListenerType type, Object response) {
		// A refresh clears the list first; a load appends the parsed page to what is already
		// there.
		if (type.equals(ListenerType.onRefresh)) {
			newFansList.clear();	
		}
		newFansList = newFansParser.parseFans(newFansList,response);
		// The end mark is read from the response's endMark field.
		listView.setEndMark(JsonUtil2.getInt(response, "endMark"));								
		adapter.notifyDataSetChanged();
	}
}
