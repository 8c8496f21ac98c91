/*
 * Binds each Reward in a ListView row and makes the rows tappable. Each row gets a group header, a
 * name, a title, an icon and one of three looks picked by status: a "go complete" button, a grey
 * "completed" button, or an expandable detail panel with an arrow. onBindViewHolder casts the item
 * and passes it to bindItemView, which also sets a new click listener on every bind. Open and
 * closed detail panels are stored in reward.isShow, so a recycled view is redrawn the same way.
 * The list must be sorted by key so that each header appears only once per group.
 */
package com.dalvario.dgq.reward;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.bindphone.view.BundPhoneActivity;
import com.dalvario.app.bindphone.view.VerificationPwdActivity;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.NymphAndGodActivity;
import com.dalvario.dgq.bigphoto.PhotoWallActivity;
import com.dalvario.dgq.personalcenter.view.SetIEditorialTwoActivity;
import com.dalvario.model.CdpFrom;
import com.dalvario.model.Reward;
import com.dalvario.modules.factoryguide.searchfactory.SearchFactoryActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 福利社任务奖励
 */
public class TaskRewardAdapter extends BaseListAdapter{
	/**
	 * Used to start every Activity launched from a row click, so it must be able to call
	 * startActivity.
	 */
	private Context context;
	/**
	 * Same list the base adapter gets, kept here so a row can read the key of the row before it.
	 */
	private List<Reward> rewards;
	private ListView listView;
	/**
	 * Scratch value rewritten on every bind to hold the previous row's key, or the reset value for
	 * row 0.
	 */
	private String emptyText = "";
	
	/**
	 * listView is kept only so a tapped expandable row can scroll itself into view.
	 */
	public TaskRewardAdapter(ListView listView,List<Reward> rewards,Context context) {
		super(rewards, R.layout.task_item);
		this.context = context;
		this.rewards = rewards;
		this.listView = listView;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder ,Object dataList, int position, View ConvertView) {
		Reward item=(Reward) dataList;
		bindItemView(viewHolder,item,position,ConvertView);
	}
	
	/**
	 * All captured views and values are final because the click listener built below keeps them
	 * after this method returns.
	 */
	public void bindItemView (ViewHolder viewholder,final Reward reward ,final int position,View ConvertView){
		final LinearLayout doing_task=(LinearLayout) viewholder.getView(R.id.ll_detail);
		final RelativeLayout rl_task=(RelativeLayout) viewholder.getView(R.id.rl_task_item);
		final TextView tv_bottom_detail=(TextView) viewholder.getView(R.id.tv_bottom_detail);
		final TextView tv_right=(TextView) viewholder.getView(R.id.tv_right);
		final ImageView task_press_iv=(ImageView) viewholder.getView(R.id.iv_up);
		TextView key=(TextView) viewholder.getView(R.id.tv_quest_reward_item_key);
		// Hidden first, but the isShow check at the end of this method always sets the final
		// visibility.
		tv_bottom_detail.setVisibility(View.GONE);
		String type = reward.key;
		// Compares with the previous row's key, so for keys A, A, B the header shows on rows 0 and
		// 2 only.
		if(position>0 && rewards.size()>= position){
			emptyText = rewards.get(position - 1).key;
		}else{
			emptyText = "";
		}
		if(!emptyText.equals(type)){
			key.setVisibility(View.VISIBLE);
			key.setText(type);
		}else{
			key.setVisibility(View.GONE);
		}
		viewholder.setText(R.id.tv_name, reward.name);
		viewholder.setText(R.id.tv_title, reward.title);
		// Status 0 and 1 hide the detail panel and show tv_right with a different label and style;
		// any other status shows the panel instead.
		if(reward.status ==0 ){
			doing_task.setVisibility(View.GONE);
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText("去完成");
			tv_right.setBackgroundResource(R.drawable.task_item_btn_bg);
			tv_right.setTextColor(Color.parseColor("#FFFFFF"));
		}else if(reward.status ==1 ){
			doing_task.setVisibility(View.GONE);
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setBackgroundResource(R.drawable.tv_finish_bg);
			tv_right.setTextColor(Color.parseColor("#bbbbbb"));
			tv_right.setText("已完成");
		}else{
			doing_task.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.GONE);
			// Only the text is set here; whether the detail shows depends on reward.isShow below.
			tv_bottom_detail.setText(reward.desc);
		}
		viewholder.setImageUrl(R.id.c_head_img, reward.icon);
		rl_task.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				// Reports the click to the analytics SDK before any branch runs, so taps on
				// completed rows are tracked too.
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                // Status 2 rows toggle in place; status 1 rows do nothing else when tapped.
                if (reward.status == 2) {
					//滑动到点击的那行
					listView.smoothScrollToPosition(position);
					// The current visibility decides the direction, and isShow is updated to match
					// so that a later rebind keeps it.
					if(tv_bottom_detail.getVisibility()==View.VISIBLE){
						tv_bottom_detail.setVisibility(View.GONE);
						reward.isShow=false;
						//箭头转
						RotateAnimation ra=new RotateAnimation(180,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
						ra.setFillAfter(true);
						ra.setDuration(300);
						task_press_iv.startAnimation(ra);
					}else{
						tv_bottom_detail.setVisibility(View.VISIBLE);
						reward.isShow=true;
						//箭头转
						RotateAnimation ra=new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
						ra.setFillAfter(true);
						ra.setDuration(300);
						task_press_iv.startAnimation(ra);
					}
                } else if (reward.status == 0) {
                    // Ids not listed here do nothing when tapped.
                    switch (reward.id) {
                        case 1:
						case 3:
                        case 4:
                        case 5:
                        case 6://完善资料
                            Intent intent1=new Intent();
                            intent1.setClass(TaskRewardAdapter.this.context, SetIEditorialTwoActivity.class);
                            TaskRewardAdapter.this.context.startActivity(intent1);
                            break;
                        case 2://手机绑定
                            // Loads the user before reading mobile, so the check uses the stored
                            // user data.
                            UserManager.getInstance().load();
                            String mobile = UserManager.getInstance().user.mobile;
                            Intent intent2=new Intent();
                            // A non-empty 11-character number opens VerificationPwdActivity;
                            // anything else opens BundPhoneActivity with extra PostEvtentBus set
                            // to 6.
                            if (!TextUtil.isEmpty(mobile) && mobile.length() == 11) {
                                intent2.setClass(TaskRewardAdapter.this.context, VerificationPwdActivity.class);
                                TaskRewardAdapter.this.context.startActivity(intent2);
                            }else {
                                intent2.setClass(TaskRewardAdapter.this.context, BundPhoneActivity.class);
                                intent2.putExtra("PostEvtentBus", 6);
                                TaskRewardAdapter.this.context.startActivity(intent2);
                            }
                            break;
                        case 7://上传照片
                            Intent intent3 = new Intent();
                            intent3.setClass(TaskRewardAdapter.this.context, PhotoWallActivity.class);
                            intent3.putExtra("uid", BaseApp.userBaseInfos.uid);
                            TaskRewardAdapter.this.context.startActivity(intent3);
                            break;
                        case 10:
                            Intent intent8 = new Intent();
                            intent8.setClass(TaskRewardAdapter.this.context , NymphAndGodActivity.class);
                            intent8.putExtra("sex", 0);
                            TaskRewardAdapter.this.context.startActivity(intent8);
                            break;
                        case 32: {
							// Stores a CdpFrom under "cdp_from" before opening
							// SearchFactoryActivity; cases 32 and 33 differ only in the from
							// value, 2 versus 3.
							CdpFrom cdpFrom = new CdpFrom();
							cdpFrom.from = 2;
							cdpFrom.source = 7;
							BaseApp.getInstance().setDataTable("cdp_from", cdpFrom);
                            Intent intent5 = new Intent();
                            intent5.setClass(TaskRewardAdapter.this.context, SearchFactoryActivity.class);
                            TaskRewardAdapter.this.context.startActivity(intent5);
                            break;
                        }
                        case 33: {
							CdpFrom cdpFrom = new CdpFrom();
							cdpFrom.from = 3;
							cdpFrom.source = 7;
							BaseApp.getInstance().setDataTable("cdp_from", cdpFrom);
                            Intent intent5 = new Intent();
                            intent5.setClass(TaskRewardAdapter.this.context, SearchFactoryActivity.class);
                            TaskRewardAdapter.this.context.startActivity(intent5);
                            break;
                        }
                    }
                }
			}
		});
		//箭头
		if(reward.isShow){
			tv_bottom_detail.setVisibility(View.VISIBLE);
			
			//箭头转
			RotateAnimation ra=new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			ra.setFillAfter(true);
			// A 1 ms run with fillAfter sets the angle almost at once during binding, with no
			// visible turn.
			ra.setDuration(1);
			task_press_iv.startAnimation(ra);
		}else{
			tv_bottom_detail.setVisibility(View.GONE);
			
			//箭头转
			RotateAnimation ra=new RotateAnimation(180,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			ra.setFillAfter(true);
			ra.setDuration(1);
			task_press_iv.startAnimation(ra);
		}
	}
}
