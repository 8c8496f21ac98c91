/*
 * Shows one help category's questions as a list that supports both refresh and load-more, fed page
 * by page from the server. The category arrives as a serialized HelpGridModel under the model
 * extra, and without it nothing is set up, not even the back buttons. Refresh resets pageIndex to
 * 1 before loadData fetches a page. Each success clears the rows on refresh, parses the entries
 * into the list, advances pageIndex and passes the server's endMark to the list view. Tapping a
 * row opens its url in a web view.
 */
package com.dalvario.zhaogongzuowang.Help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.http.JsonUtils;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseCallback;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.zhaogongzuowang.Help.adapter.HelpItemAdapter;
import com.dalvario.zhaogongzuowang.Help.model.HelpGridModel;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.api.HelpRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助列表
 */
public class HelpListActivity extends CustomBaseActivity implements View.OnClickListener {

	private ImageView topBackButton;
	private TextView titleView;
	private View backView;
	private AutoListView listView;
	private HelpGridModel helpModel;
	
	private HelpItemAdapter adapter;
	private List<HelpGridModel> items=new ArrayList<HelpGridModel>();
	
	/**
	 * The next page to request, counted from 1; it advances after each successful load and is
	 * reset to 1 on refresh.
	 */
	private int pageIndex=1;
	
	@Override
	protected void initViews() {
		backView = findViewById(R.id.v_back);
		topBackButton = (ImageView) findViewById(R.id.btn_top_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		listView = (AutoListView) findViewById(R.id.alv_list);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.help_list;
	}

	@Override
	protected void initData() {
		helpModel=(HelpGridModel) getIntent().getSerializableExtra("model");
		if(helpModel!=null){
			titleView.setText(helpModel.title);
			listView.setRefreshMode(ALVRefreshMode.BOTH);
			adapter=new HelpItemAdapter(items, R.layout.help_list_item);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					pageIndex=1;
					loadData(ALVActionType.onRefresh, helpModel.id);
				}
			});
			listView.setOnLoadListener(new AutoListView.OnLoadListener() {
				@Override
				public void onLoad() {
					loadData(ALVActionType.onload, helpModel.id);
				}
			});
			listView.refresh();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position 0 is the list header, so items start at 1
					if(position>0 && items.size()>=position){
						// With items [a, b], position 1 maps to a and position 2 to b, while
						// position 3 fails the size check above.
						HelpGridModel model=items.get(position-1);
						Intent intent=new Intent(HelpListActivity.this,WebviewActivity.class);
						intent.putExtra("loadurl", model.url);
						intent.putExtra("webView_title", model.title);
						startActivity(intent);
					}
				}
			});
			backView.setOnClickListener(this);
			topBackButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_back:
		case R.id.btn_top_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void loadData(final ALVActionType actionType,int typeId){
		RequestSender.send(HelpRequests.getHelpList(typeId, pageIndex), new ResponseCallback() {
			
			@Override
			public void onSuccess(int rspCode, String rspDesc, Object rspData) {
				// On refresh the old rows are cleared before parsing, so page 1 replaces them
				// rather than adding to them.
				if(actionType==ALVActionType.onRefresh)
					items.clear();
				// parseList is handed the current list, and its return value becomes items.
				items=JsonUtils.parseList(rspData, HelpGridModel.class, items);
				// Only a success advances the page, so after a failed load the same page is
				// requested again.
				pageIndex++;
				adapter.notifyDataSetChanged();
				int endMark=JsonUtils.getInt(rspData, "endMark");
				listView.finishLoading(true);
				listView.setEndMark(endMark);
			}
			
			@Override
			public void onFailure(int eventType, String errorContent, Object tag) {
				// A failure leaves items and pageIndex unchanged and only shows the error text.
				showMessage(errorContent);
			}
		});
	}
}
