/*
 * Builds the help screen: a grid of help categories, a list of hot questions, an entry for live
 * customer service and one for written feedback. A HelpPresenter, created with this activity as
 * its view, is asked to load both collections. It delivers them through setGridItems and
 * setProblemItems, which swap in the new list and notify the matching adapter. Tapping a category
 * opens HelpListActivity with that model, and tapping a question opens a web page with its url and
 * title. The service entry opens a chat only when the chat login reports the user as logged in.
 */
package com.dalvario.zhaogongzuowang.Help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.easemob.hxchat.activity.ChatActivity;
import com.dalvario.dgq.easemob.hxchat.activity.ChatLoginHelper;
import com.dalvario.dgq.easemob.hxchat.domain.HxAttrType;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.dgq.view.GrivdViewWithScrollView;
import com.dalvario.util.EventReporter;
import com.dalvario.zhaogongzuowang.Feedback.view.User_Feedback_Activity;
import com.dalvario.zhaogongzuowang.Help.adapter.HelpGridAdapter;
import com.dalvario.zhaogongzuowang.Help.adapter.HelpItemAdapter;
import com.dalvario.zhaogongzuowang.Help.presenter.HelpPresenter;
import com.dalvario.zhaogongzuowang.Help.model.HelpGridModel;
import com.dalvario.zhaogongzuowang.R;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends CustomBaseActivity implements View.OnClickListener,HelpView{

	private View backView;
	private ImageView topBackButton;
	private TextView titleView;
	private GrivdViewWithScrollView gridView;
	private AutoListViewWithScrollView problemList;
	private TextView kefuView;
	private TextView feedbackView;
	
	private HelpPresenter presenter;
	private HelpGridAdapter gridAdapter;
	private HelpItemAdapter problemAdapter;
	
	/**
	 * Both lists start empty so the adapters have a list to bind before the presenter delivers
	 * data.
	 */
	private List<HelpGridModel> gridItems=new ArrayList<HelpGridModel>();
	private List<HelpGridModel> problemItems=new ArrayList<HelpGridModel>();

	@Override
	protected int getLayoutId() {
		return R.layout.jjb_helpv2_layout;
	}

	@Override
	protected void initViews() {
		backView=findViewById(R.id.v_back);
		topBackButton=(ImageView)findViewById(R.id.btn_top_back);
		titleView=(TextView)findViewById(R.id.tv_top_title);
		titleView.setText("使用帮助");
		gridView=(GrivdViewWithScrollView)findViewById(R.id.mgridview);
		problemList=(AutoListViewWithScrollView)findViewById(R.id.alv_problem);
		kefuView=(TextView)findViewById(R.id.tv_kefu);
		feedbackView=(TextView)findViewById(R.id.tv_fankui);
	}

	@Override
	protected void initData() {
		
		presenter=new HelpPresenter(this);
		presenter.loadGridItems();
		
		// Passes a quarter of the screen width to the grid adapter, for example 270 on a
		// 1080-pixel-wide screen.
		gridAdapter=new HelpGridAdapter(gridItems, R.layout.help_grid_item,screenWidth/4);
		gridView.setAdapter(gridAdapter);
		
		presenter.loadProblemItems();
		
		problemAdapter=new HelpItemAdapter(problemItems, R.layout.help_list_item);
		problemList.setAdapter(problemAdapter);
		
		backView.setOnClickListener(this);
		topBackButton.setOnClickListener(this);
		kefuView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long id) {
				// Ignores positions beyond the current list size.
				if(gridItems.size()>position){
					EventReporter.trackClick("设置—使用帮助-功能分类",gridView);
					HelpGridModel m=gridItems.get(position);
					// Padding cells added by setGridItems have isSpace set, so tapping them opens
					// nothing.
					if(!(m.isSpace)){
						Intent intent=new Intent(HelpActivity.this,HelpListActivity.class);
						intent.putExtra("model", m);
						startActivity(intent);
					}
				}
			}
		});
		
		problemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long id) {
				if(problemItems.size()>position){
					EventReporter.trackClick("设置—使用帮助-热点问题",problemList);
					HelpGridModel m=problemItems.get(position);
					Intent intent=new Intent(HelpActivity.this,WebviewActivity.class);
					intent.putExtra("loadurl", m.url);
					intent.putExtra("webView_title", m.title);
					startActivity(intent);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// One intent is created up front, but only the chat case fills it in and starts it.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.v_back:
		case R.id.btn_top_back:
			finish();
			break;
			
		case R.id.tv_kefu:
			EventReporter.trackClick("使用帮助—联系客服",kefuView);
			// Chat needs a logged-in chat session; otherwise the user is told why and sent to
			// login instead.
			if (ChatLoginHelper.isLoggedIn()) {
				intent.setClass(HelpActivity.this, ChatActivity.class);
				intent.putExtra("author", "客服中心");// 作者
				intent.putExtra("userId", "30000");
				intent.putExtra("rank", 20);
				intent.putExtra("is_waiter", 1);
                intent.putExtra("attrType", HxAttrType.kefu);
				intent.putExtra("chatType", 1);// 会话类型
				intent.putExtra("sex", 1);// 性别
				intent.putExtra("is_fans", 1);
				startActivity(intent);
			} else {
				showMessage("你只有登录后才能在线反馈");
				 startLogin();
			}
			break;

		case R.id.tv_fankui:
			EventReporter.trackClick("使用帮助—意见反馈",feedbackView);
			openActivity(User_Feedback_Activity.class);
			break;
			
		default:
			break;
		}
	}
	@Override
	public void setGridItems(List<HelpGridModel> item) {
		// The given list is taken over and padded in place, so the caller's list object grows as
		// well.
		gridItems=item;
		int size=gridItems.size();
		// Pads to at least eight cells with blank isSpace entries; for example, 5 items get 3
		// blanks, while 8 or more are left as they are.
		if(size<8){
			int space=8-size;
			for (int i = 0; i < space; i++) {
				HelpGridModel model=new HelpGridModel();
				model.isSpace=true;
				model.image="";
				model.title="";
				gridItems.add(model);
			}
		}
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void showToast(String msg) {
		showMessage(msg);
	}

	@Override
	public List<HelpGridModel> getGridItems() {
		return gridItems;
	}

	@Override
	public void setProblemItems(List<HelpGridModel> item) {
		// Unlike the grid, the question list is used as given, with no padding.
		problemItems=item;
		problemAdapter.notifyDataSetChanged();
	}

	@Override
	public List<HelpGridModel> getProblemItems() {
		return problemItems;
	}
}
