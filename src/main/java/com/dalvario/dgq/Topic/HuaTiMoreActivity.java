/*
 * Shows a paged topic list with pull-to-refresh and loading, empty and content states, and opens
 * TopicActivity for a tapped topic. initViews sets up the views and shows loading. initEvents
 * attaches the adapter, requests page 1 and wires item clicks, refresh and load-more. HuaTiListBiz
 * then calls back setLineCache, setHuatiList and setEndMark. Rows added through setLineCache are
 * removed once real data arrives and they are all still in the list.
 */
package com.dalvario.dgq.Topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.Topic.adapter.HuaTiMoreAdapter;
import com.dalvario.dgq.Topic.biz.HuaTiListBiz;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.widget.common.MultipleStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HuaTiMoreActivity extends CustomBaseActivity<HuaTiListBiz>
		implements HuaTiView{

	private HuaTiMoreAdapter adapter;
	private List<HuaTi> huaTiList=new ArrayList<HuaTi>();
	private AutoListView listView;
	private MultipleStatusView statusView;
	/**
	 * Page numbers start at 1; refresh resets to 1 and each load-more requests the next page,
	 * which becomes current once its data arrives.
	 */
	private int pageNo=1;
	/**
	 * The page most recently requested; it is copied to pageNo only when setHuatiList receives
	 * data.
	 */
	private int loadingPageNo=1;

	/**
	 * Rows shown through setLineCache before real data; setHuatiList removes them from huaTiList.
	 */
	private List<HuaTi> cachedList=new ArrayList<HuaTi>();
	
	@Override
	protected int getLayoutID() {
		return R.layout.huati_more_layout;
	}

	@Override
	protected void initViews() {
		View viewByID = findViewById(R.id.dagongloan_rl_message);
		viewByID.setVisibility(View.GONE);
		TextView tv_title=(TextView) getViewByID(R.id.dagongloan_tv_title);
		tv_title.setText("话题");

		listView = (AutoListView) getViewByID(R.id.huati_list_all);
		statusView=(MultipleStatusView) getViewByID(R.id.ht_mu);

		// BOTH enables pull-to-refresh as well as load-more.
		listView.setRefreshMode(ALVRefreshMode.BOTH);

		statusView.showLoading();
	}

	@Override
	protected void initEvents() {
		adapter=new HuaTiMoreAdapter(huaTiList);
		listView.setAdapter(adapter);

		mvpBiz.loadTopicList(pageNo);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// List positions run one ahead of huaTiList indexes, so position 3 opens
				// huaTiList.get(2); positions past the end are ignored.
				int pos = position -1;
				if (pos < huaTiList.size()){
					HuaTi ht = huaTiList.get(pos);
					Intent intent = new Intent(HuaTiMoreActivity.this, TopicActivity.class);
					intent.putExtra("itemData", ht);
					intent.putExtra("tpid", ht.id);
					startActivity(intent );
				}
			}
		});
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				loadingPageNo = pageNo;
				mvpBiz.loadTopicList(pageNo);
			}
		});
		// 实现加载（上拉加载）事件接口
		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				// pageNo is raised only when the requested page has been delivered.
				loadingPageNo = pageNo + 1;
				mvpBiz.loadTopicList(loadingPageNo);
			}
		});

	}

	@Override
	public HuaTiListBiz createBiz() {
		return new HuaTiListBiz(this);
	}

	@Override
	public void setHuatiList(List<HuaTi> list) {
		if(list!=null){
			statusView.showContent();
			// The requested page becomes current only here. For example, with pageNo 2, load-more
			// asks for 3; if no data arrives, pageNo stays 2 and the next load-more asks for 3
			// again. Page 1 clears the list, so a refresh replaces the rows instead of appending.
			pageNo = loadingPageNo;
			if (pageNo==1) {
				huaTiList.clear();
			}

			if (cachedList!=null&&cachedList.size()>0) {
				// Cached rows are removed only when every one is still in huaTiList; after page 1
				// has cleared the list, containsAll is false and cachedList keeps its items.
				if (huaTiList.containsAll(cachedList)) {
					huaTiList.removeAll(cachedList);
					cachedList.clear();
				}
			}

			huaTiList.addAll(list);
			adapter.notifyDataSetChanged();
			listView.finishLoad(true);
		}else {
			// A null list shows the empty state and leaves pageNo, the rows and the load state
			// untouched.
			statusView.showEmpty();
		}
	}

	@Override
	public void setEndMark(int endMark) {
		listView.setEndMark(endMark);
	}

	@Override
	public void setLineCache(List<HuaTi> list) {
		// The given list is kept by reference and appended to the shown rows, so setHuatiList can
		// remove exactly these items later.
		cachedList=list;

		huaTiList.addAll(this.cachedList);
		adapter.notifyDataSetChanged();
		listView.finishLoad(true);
	}
}
