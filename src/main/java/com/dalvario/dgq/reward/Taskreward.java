/*
 * Shows the task reward list, with a loading, content and retry state provided by
 * MultipleStatusView. The rewards are reloaded through TaskRewardBiz every time the screen
 * resumes, and again when the user taps retry. The biz fills the same list the adapter holds, and
 * setRewards then switches to content and redraws.
 */
package com.dalvario.dgq.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.model.Reward;
import com.dalvario.widget.common.MultipleStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利社任务奖励
 */
public class Taskreward extends CustomBaseActivity<TaskRewardBiz> implements RewardView{
	private ListView taskList;
	private TaskRewardAdapter adapter;
	private List<Reward> rewards;
	private MultipleStatusView statusView;

	@Override
	protected int getLayoutID() {
		return R.layout.taskre_ward_act_layout;
	}

	@Override
	protected void initViews() {
		// Hides the title bar's message area and sets the screen title.
		getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		((TextView)getViewByID(R.id.dagongloan_tv_title)).setText("任务奖励");
		statusView=(MultipleStatusView)findViewById(R.id.taske_mu);
		taskList=(ListView)findViewById(R.id.task_src);
	}
	@Override
	public TaskRewardBiz createBiz() {
		return new TaskRewardBiz(this);
	}
	@Override
	protected void initEvents() {
		// This list is given to the adapter and to every loadRewards call, so the biz fills the
		// rows the adapter displays.
		rewards = new ArrayList<Reward>();
		statusView.showLoading();
		adapter=new TaskRewardAdapter(taskList,rewards,context);
		taskList.setAdapter(adapter);
		
		// Inflated with the list as parent but not attached (false), so the footer keeps its
		// layout parameters before addFooterView adds it.
		View footView = LayoutInflater.from(context).inflate(R.layout.tash_footer, taskList, false);
		taskList.addFooterView(footView);
		statusView.setOnRetryClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// Shows the loading state again before retrying, so the view switches back to
				// content when setRewards arrives.
				statusView.showLoading();
				mvpBiz.loadRewards(rewards);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the list is refreshed each time the user
		// returns to this screen.
		mvpBiz.loadRewards(rewards);
	}

	@Override
	public void setRewards(List<Reward> rewards) {
		// Receives the same list instance that the biz filled, so the adapter already holds these
		// rows when notified.
		this.rewards = rewards;
		statusView.showContent();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void shwToast(String msg) {
		showShortToast(msg);
	}
}
