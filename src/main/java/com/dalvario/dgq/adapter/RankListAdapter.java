package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.app.R;
import com.dalvario.dgq.entity.RankDatas;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.icon.AvatarDefaults;

import java.util.List;

/**
 * 积分排行榜（日榜、周榜）：名次、头像、昵称、积分。selectTab 传入当前榜单的性别（0女 1男），
 * 积分颜色随之变化；点一行进入该用户主页。
 */
public class RankListAdapter extends BaseListAdapter<RankDatas> {

	private final Context context;
	private int gender;

	public RankListAdapter(Context context, List<RankDatas> rankDatas, int layoutId, AutoListView listView) {
		super(rankDatas, layoutId);
		this.context = context;
	}

	/**
	 * 切换男女榜
	 */
	public void selectTab(int gender) {
		this.gender = gender;
		// Rebinds every row so score colors and default avatars follow the new gender.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final RankDatas item, int position, View convertView) {
		// The rank shown is list order, so the list must already be sorted.
		holder.setText(R.id.tv_ranking_num, String.valueOf(position + 1));
		// 前三名名次变色
		holder.setTextColor(R.id.tv_ranking_num, position < 3 ? Color.parseColor("#ff9c00") : Color.parseColor("#888888"));
		// item.users must be non-null, or binding throws.
		holder.setText(R.id.tv_ranking_nickname, item.users.nickname);
		holder.setText(R.id.tv_ranking_score, item.jf + "积分");
		// gender is 0 until selectTab is called; 0 gives pink, anything else blue.
		holder.setTextColor(R.id.tv_ranking_score, gender == 0 ? Color.parseColor("#fa7daf") : Color.parseColor("#4dc9eb"));
		if (item.users.fullAvatar == null || item.users.fullAvatar.equals("")) {
			// A null or empty avatar shows the default image for the selected gender.
			holder.setImageResource(R.id.iv_ranking_avatar, AvatarDefaults.getDefaultAvatarRes(gender));
		} else {
			holder.setImageUrl(R.id.iv_ranking_avatar, item.users.fullAvatar, gender);
		}
		// Reset on every bind so recycled rows open the right user.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersionalCenterActivity.class);
				intent.putExtra("uid", item.uid);
				context.startActivity(intent);
			}
		});
	}
}
