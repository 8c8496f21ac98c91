/*
 * Binds a ranking of NumyphOrMangodInfo entries through BaseListAdapter's ViewHolder helpers. Each
 * row shows a medal or a rank number, an avatar, a shortened nickname and a scoring count. When
 * this list's gender matches the current user's sex, the first row also shows a header block for
 * that user, built from the values passed to setRank and setScoreCount. bindItem reads both values
 * without null checks, so they must be set before that row is bound. Each row gets a
 * HeadClickListener that opens the ranking screen or a personal page, depending on which view was
 * tapped.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.NymphAndGodActivity;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.RoundImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 排行列表的适配器 <br>
 * ClassName: RankingListAdapter <br>
 */
public class RankingListAdapter extends BaseListAdapter {
	private Context context;
	private List<NumyphOrMangodInfo> items;
	private AutoListView listView;
	/**
	 * Read only by the row-0 header. "0" or an empty string means the user has not scored yet.
	 */
	String scoreCount;
	/**
	 * A rank of "0" shows "暂无排名", and any other value is shown after "排名：".
	 */
	String rank;
	/**
	 * Compared with BaseApp.userBaseInfos.sex to decide whether the header is shown. It is also
	 * passed to setImageUrl and sent as "sex" to the ranking screen.
	 */
	int gender;

	public RankingListAdapter(Context context, AutoListView autoListView,
			List<NumyphOrMangodInfo> numyphOrMangodInfos, int layoutId,int gender) {
		super(numyphOrMangodInfos, layoutId);
		this.context = context;
		this.items = numyphOrMangodInfos;
		this.listView = autoListView;
		this.gender = gender;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setScoreCount(String scoreCount) {
		this.scoreCount = scoreCount;
	}

	/**
	 * Nothing is cancelled or preloaded here, because avatars are set through setImageUrl during
	 * binding.
	 */
	@Override
	public void cancelTasks() {
	}

	@Override
	public void loadImage() {
	}

	/**
	 * Casts every item to NumyphOrMangodInfo, so the list must hold only that type.
	 */
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, Object item, int position,
			View itemView) {
		bindItem(viewHolder, (NumyphOrMangodInfo) item, position, itemView);
	}

	public void bindItem(ViewHolder viewHolder, NumyphOrMangodInfo info, int position,
			View itemView) {
		// The header appears only on row 0, and only when this list's gender equals the current
		// user's sex.
		if (position == 0 && gender == BaseApp.userBaseInfos.sex) {
			viewHolder
					.setVisibility(R.id.rl_include_dear_info, View.VISIBLE)
					.setTextColor(R.id.tv_include_god_head_user_nickname,
							Color.parseColor("#fa7daf"));
			// A count such as "12" shows "12次打分" in the nickname field. Otherwise the age views
			// are hidden and the prompt "我还没参与打分" is shown there.
			if (!scoreCount.equals("0")&&!scoreCount.equals("")) {
				viewHolder.setText(R.id.tv_include_god_head_user_nickname,
						scoreCount + "次打分");
			} else {
				viewHolder
						.setVisibility(R.id.ll_god_head_user_age, View.GONE)
						.setText(R.id.tv_include_god_head_user_nickname, "我还没参与打分")
						.setVisibility(R.id.tv_god_head_user_age, View.GONE);
			}
			viewHolder.setVisibility(R.id.btn_include_god_head_bottom_location,
					View.GONE);// 排名位置
			if (rank.equals("0")) {
				viewHolder
						.setText(R.id.tv_include_god_head_bottom_location, "暂无排名");
			} else {
				viewHolder.setText(R.id.tv_include_god_head_bottom_location, "排名："
						+ rank + "");
			}
			// Shows the sign button and puts the current user's fullAvatar in the header, not this
			// row's avatar.
			viewHolder.setVisibility(R.id.btn_include_god_head_bottom_sign, View.VISIBLE);
			viewHolder.setImageUrl(R.id.iv_include_god_user_head_image,
					BaseApp.userBaseInfos.fullAvatar, gender);
		} else {
			// Every other row hides the header, which also hides it on a recycled view that showed
			// it before.
			viewHolder.setVisibility(R.id.rl_include_dear_info, View.GONE);
		}
		viewHolder.setImageUrl(R.id.iv_include_regiestrationitem_user_head_image,
				info.users.fullAvatar, gender);
		// 前三名显示排名图标
		if (position == 0) {
			viewHolder
					.setVisibility(R.id.tv_regiestration_user_alexa_text, View.GONE)
					.setVisibility(R.id.iv_include_regiestration_item_user_alexa,
							View.VISIBLE)
					.setImageResource(R.id.iv_include_regiestration_item_user_alexa,
							R.drawable.ranking_top1);
		} else if (position == 1) {
			viewHolder
					.setVisibility(R.id.tv_regiestration_user_alexa_text, View.GONE)
					.setVisibility(R.id.iv_include_regiestration_item_user_alexa,
							View.VISIBLE)
					.setImageResource(R.id.iv_include_regiestration_item_user_alexa,
							R.drawable.ranking_top2);
		} else if (position == 2) {
			viewHolder
					.setVisibility(R.id.tv_regiestration_user_alexa_text, View.GONE)
					.setVisibility(R.id.iv_include_regiestration_item_user_alexa,
							View.VISIBLE)
					.setImageResource(R.id.iv_include_regiestration_item_user_alexa,
							R.drawable.ranking_top3);
		} else {
			viewHolder
					.setVisibility(R.id.tv_regiestration_user_alexa_text, View.VISIBLE)
					.setVisibility(R.id.iv_include_regiestration_item_user_alexa,
							View.GONE)
					.setTextSize(R.id.tv_regiestration_user_alexa_text, 20)
					.setText(R.id.tv_regiestration_user_alexa_text,
							(position + 1) + "");
		}
		// Nicknames longer than 8 characters are cut to 8 plus "...", so a 10-character name shows
		// as 11 characters.
		viewHolder.setVisibility(R.id.ll_comments_regiestration_user_compile, View.VISIBLE)
				.setVisibility(R.id.iv_comments_regiestration_user_compile, View.GONE)
				.setText(R.id.tv_comments_regiestration_user_compile,
						info.gradeNumber + "次打分")
				.setText(R.id.tv_include_regiestration_item_head_user_nickname,
						info.users.nickname.length() <= 8 ? info.users.nickname
								: info.users.nickname.substring(0, 8) + "...")
				.setVisibility(R.id.ll_include_regiestration_item_bottom_location,
						View.GONE);
		// All three clickable views share one listener bound to this row's info.
		Button signImage = (Button) viewHolder
				.getView(R.id.btn_include_god_head_bottom_sign);
		RoundImageView headImage = (RoundImageView) viewHolder
				.getView(R.id.iv_include_regiestrationitem_user_head_image);
		RoundImageView godeHead = (RoundImageView) viewHolder
				.getView(R.id.iv_include_god_user_head_image);
		// -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
		viewHolder.setBackgroundColor(R.id.ll_god_head_user_age, -1);
		HeadClickListener clickListener = new HeadClickListener(info);
		signImage.setOnClickListener(clickListener);
		headImage.setOnClickListener(clickListener);
		godeHead.setOnClickListener(clickListener);
	}

	/**
	 * Keeps the row's entry so that a tap on that row's avatar can open that user's page.
	 */
	class HeadClickListener implements View.OnClickListener {
		/**
		 * 被点击的排行项
		 */
		private NumyphOrMangodInfo info;
		public HeadClickListener(NumyphOrMangodInfo info) {
			this.info = info;
		}
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			Intent intent = new Intent();
			int id = v.getId();
			// The sign button opens NymphAndGodActivity with this list's gender as "sex". The
			// header avatar opens PersionalCenterActivity for the current user's uid, and the row
			// avatar opens it for info.uid. Other ids do nothing.
			switch (id) {
			case R.id.btn_include_god_head_bottom_sign:
				intent.setClass(context, NymphAndGodActivity.class);
				intent.putExtra("sex", gender);
				context.startActivity(intent);
				break;
			case R.id.iv_include_god_user_head_image:
				intent.setClass(context, PersionalCenterActivity.class);
				intent.putExtra("uid", BaseApp.userBaseInfos.uid);
				context.startActivity(intent);
				break;
			case R.id.iv_include_regiestrationitem_user_head_image:
				intent.setClass(context, PersionalCenterActivity.class);
				intent.putExtra("uid", info.uid);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
