/*
 * Shows the user's past feedback entries in a list, each with its reply status. On creation the
 * views are bound. A FeedbackPresenter2 is then given this activity as its view and asked to load
 * history into a fresh list. The rows appear once showHistory is called back, which builds a new
 * FeedbackHistoryAdapter each time. Opening the screen also stores false under the FeedbackReply
 * and histroy preference keys.
 */
package com.dalvario.zhaogongzuowang.Feedback.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.ItemViewHolder;
import com.dalvario.base.ListItemAdapter;
import com.dalvario.zhaogongzuowang.Feedback.presenter.FeedbackPresenter2;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.entity.FeedbackHistoryData;

import java.util.ArrayList;
import java.util.List;

public class User_Feedback_HistoryActivity extends BaseActivity implements View.OnClickListener,FeedbackView {

	private FeedbackPresenter2 presenter;
	ListView listView ;
	List<FeedbackHistoryData> feedbackList ;
	FeedbackHistoryAdapter adapter ;
	Context context ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews looks views up by id, so the layout has to be set before it runs.
		setContentView(R.layout.jjb_user_feedback_history_activity);
		context =this ;
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_history);
		findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		((TextView)findViewById(R.id.dagongloan_tv_title)).setText("反馈历史");
	}

	@Override
	protected void initData() {
		presenter = new FeedbackPresenter2(this, this); //初始化 presenter
		feedbackList=new ArrayList<FeedbackHistoryData>();
		presenter.loadHistory(feedbackList);
		
		// Both flags are reset each time history is opened, right after the load is requested.
		AppPreferences.putBoolean("FeedbackReply", false); //存布尔变量FeedbackReply，false
		AppPreferences.putBoolean("histroy", false); //存布尔变量histroy，false
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void showError(String errorMsg) {
	}
	
	
	@Override
	public void showHistory(List<FeedbackHistoryData> list) {
		// A new adapter replaces any earlier one, so each call shows exactly the list passed in.
		adapter=new FeedbackHistoryAdapter(list);
		listView.setAdapter(adapter);
	}
	static class FeedbackHistoryAdapter extends ListItemAdapter<FeedbackHistoryData>{
		/**
		 * The status label's text colours and background as first seen, captured once and reused
		 * to undo the waiting style on recycled rows.
		 */
		private ColorStateList statueColors;
		private Drawable.ConstantState statueBackground;
		private boolean statueDefaultsSaved;

		public FeedbackHistoryAdapter(List<FeedbackHistoryData> dataList) {
			super(dataList, R.layout.jjb_user_feedback_history_list_item, false);
		}

		@Override
		public void convert(ItemViewHolder holder, FeedbackHistoryData item,
				int position, View convertView) {
			holder.setText(R.id.feedback_tv_my_qu, item.description)
			.setText(R.id.feedback_tv_my_qu_date, item.create_time);
			TextView t=(TextView) holder.getView(R.id.feedback_tv_my_statue);
			// Captured on the first bind only, so the values come from the first status label this
			// adapter sees.
			if(!statueDefaultsSaved){
				statueColors=t.getTextColors();
				Drawable bg=t.getBackground();
				// Keeping the constant state lets each replied row get its own drawable via
				// newDrawable instead of sharing one instance across rows.
				statueBackground=bg==null?null:bg.getConstantState();
				statueDefaultsSaved=true;
			}
			// Only a status of 1 counts as replied; any other value, such as 0, falls to the
			// waiting branch.
			if(item.rep_status==1){ //已回复
				t.setText("已回复");
				// Restores the layout's colour, background and date visibility that the waiting
				// branch may have changed on a recycled row.
				t.setTextColor(statueColors);
				t.setBackgroundDrawable(statueBackground==null?null:statueBackground.newDrawable());
				holder.getView(R.id.kefu_repay_message_date).setVisibility(View.VISIBLE);
				holder.setText(R.id.kefu_repay_message_date, item.rep_time);
				holder.setText(R.id.kefu_repay_message, item.rep_description);
			}else{ //待回复
				t.setText("等待回复");
				t.setTextColor(Color.parseColor("#666666"));
				t.setBackgroundResource(R.drawable.jjb_histroy_gray_shape);
				holder.setText(R.id.kefu_repay_message, "等待客服回复");
				// The reply date is hidden for waiting rows, and the replied branch makes it
				// visible again.
				holder.getView(R.id.kefu_repay_message_date).setVisibility(View.GONE);
			}

		}

	}
	/**
	 * 返回键
	 */
	public void back(View v){
		// Closes this screen and returns to the previous one.
		finish();	
	}
}
