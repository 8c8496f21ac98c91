/*
 * Lists users from UserLikeData records. Each row shows either the record's uidInfo or its fidInfo
 * profile, depending on the WhoLikeMeType passed to the constructor. getView copies the chosen
 * profile into adapter fields and binds the avatar, sex icon, relative time, rank, top mark,
 * signature and nickname from them. It also attaches a listener that opens the personal center for
 * that uid. Row views are reused through a holder kept as each view's tag.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.UserLikeData;
import com.dalvario.dgq.entity.enums.WhoLikeMeType;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.TopMarkHelper;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WhoLikeMeAdapter extends BaseAdapter {
	private Context context;
	private AutoListView listView;
	private List<UserLikeData> likeList;
	/**
	 * These row fields belong to the adapter, not the row, and are overwritten on each bind. They
	 * are reset to defaults before each bind.
	 */
	String avatar = "";
	int sex = 0;
	int level = 0;
	int topMark = 0;
	String nickname = "";
	String signature = "";
	int uid = 0;
	int rank = 0;
	private WhoLikeMeType likeType;

	/**
	 * likeType must not be null, because getView calls equals on it for every row.
	 */
	public WhoLikeMeAdapter(Context context, List<UserLikeData> list, AutoListView listView, WhoLikeMeType likeType) {
		this.context = context;
		this.likeList = list;
		this.listView = listView;
		this.likeType = likeType;
	}

	@Override
	public int getCount() {
		return this.likeList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.likeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WhoLikeMeViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.dgq_my_friends_item, null);
			holder = new WhoLikeMeViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (WhoLikeMeViewHolder) convertView.getTag();
		}

		// Views are looked up again on every bind, so the holder always refers to the convertView
		// being returned.
		holder.headImage = (ImageView) convertView.findViewById(R.id.iv_myfriends_users_head);
		holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_myfriends_users_sex);
		holder.feelingText = (TextView) convertView.findViewById(R.id.tv_myfriends_head_user_feeling);
		holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_myfriends_users_nickname);
		holder.rankGroup = (RankGroup) convertView.findViewById(R.id.rank_group);
		holder.rankingText = (TextView) convertView.findViewById(R.id.tv_myfriends_ranking);
		holder.hongBackground = (LinearLayout) convertView.findViewById(R.id.ll_hong_background);
		holder.hongImage = (ImageView) convertView.findViewById(R.id.iv_hong_image);
		holder.topFirstLine = convertView.findViewById(R.id.v_top_first_line);
		holder.topLine = convertView.findViewById(R.id.v_top_line);
		holder.bottomLine = convertView.findViewById(R.id.v_bottom_line);
		holder.timeText = (TextView) convertView.findViewById(R.id.tv_dateTime);
		holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_who_like_me);
		final UserLikeData likeData = this.likeList.get(position);

		// LikeMe rows show uidInfo and Ilike rows show fidInfo; any other type shows the default
		// values.
		avatar = "";
		sex = 0;
		nickname = "";
		signature = "";
		uid = 0;
		rank = 0;
		topMark = 0;
		if (this.likeType.equals(WhoLikeMeType.LikeMe)) {
			// A null profile leaves the reset defaults in place. The row then shows an empty
			// nickname, no signature, sex 0 and rank 0, and a tap opens uid 0.
			if (likeData.uidInfo != null) {
				avatar = likeData.uidInfo.fullAvatar;
				sex = likeData.uidInfo.sex;
				nickname = likeData.uidInfo.nickname;
				signature = likeData.uidInfo.signature;
				uid = likeData.uidInfo.uid;

				rank = likeData.uidInfo.rank;
				topMark = likeData.uidInfo.topMark;
			}
		} else if (this.likeType.equals(WhoLikeMeType.Ilike)) {
			if (likeData.fidInfo != null) {
				avatar = likeData.fidInfo.fullAvatar;
				sex = likeData.fidInfo.sex;
				nickname = likeData.fidInfo.nickname;
				signature = likeData.fidInfo.signature;
				uid = likeData.fidInfo.uid;

				rank = likeData.fidInfo.rank;
				topMark = likeData.fidInfo.topMark;
			}
		}
		holder.headImage.setTag(avatar);
		holder.timeText.setVisibility(View.VISIBLE);
		// The time line is shown on every row, formatted from addTime by
		// DateUtils.formatRelativeTimeOfDay.
		String time = DateUtils.formatRelativeTimeOfDay(likeData.addTime);
		holder.timeText.setText(time);
		this.loadAvatarAndSex(holder.headImage, avatar, holder.sexIcon, sex);// 加载头像以及性别
		holder.sexIcon.setImageResource(AvatarDefaults.getHeadIconRes(sex));

		holder.rankGroup.setRank(rank);
		TopMarkHelper.hide(context, holder.hongBackground, holder.hongImage, topMark);
		// A null or empty signature hides the feeling line. Otherwise the line is shown with the
		// text, which also undoes a GONE left from an earlier bind.
		if (signature != null && !signature.equals("")) {
			holder.feelingText.setVisibility(View.VISIBLE);
			holder.feelingText.setText(signature);
		} else {
			holder.feelingText.setVisibility(View.GONE);
		}

		holder.nicknameText.setText(nickname);
		// The uid is passed in now, not read at click time, because the next bind overwrites the
		// adapter field.
		WhoLikeMeClickListener listener = new WhoLikeMeClickListener(this.likeList.get(position), holder, position,
				uid);
		holder.rootLayout.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Answers only taps on the row's root layout. The holder and the record are stored, but
	 * onClick uses only uid.
	 */
	class WhoLikeMeClickListener implements View.OnClickListener {
		UserLikeData userLikeData = new UserLikeData();
		WhoLikeMeViewHolder holder;
		int uid;

		WhoLikeMeClickListener(UserLikeData userLikeData, WhoLikeMeViewHolder holder, int position, int uid) {
			this.userLikeData = userLikeData;
			this.holder = holder;
			this.uid = uid;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_who_like_me:
					Intent intent = new Intent();
					intent.setClass(context, PersionalCenterActivity.class);
					// Only the uid goes to the personal center. The other profile fields are not
					// passed as extras.
					intent.putExtra("uid", uid);
					context.startActivity(intent);
					break;
			}
		}

	}

	/**
	 * 加载头像及性别
	 */
	private void loadAvatarAndSex(ImageView avatarIcon, String avatarUrl, ImageView sexIcon, int sex) {
		// A missing avatar view skips the image load, but the sex icon below is still set. The
		// display options and the listener come from ImageOptions.getResourceLoader(sex).
		if (avatarIcon != null) {
			ImageLoader.getInstance().displayImage(avatarUrl, avatarIcon, ImageOptions.getResourceLoader(sex).getDisplayOptions(),
					ImageOptions.getResourceLoader(sex).getListener());
		}
		sexIcon.setImageDrawable(this.context.getResources().getDrawable(AvatarDefaults.getHeadIconRes(sex)));
	}

	/**
	 * Stored as the row view's tag. getView refills every field on each bind.
	 */
	static class WhoLikeMeViewHolder {
		ImageView headImage;
		ImageView sexIcon;
		TextView feelingText;
		TextView nicknameText;
		public RankGroup rankGroup;
		TextView rankingText;
		LinearLayout hongBackground;
		ImageView hongImage;
		View topFirstLine;
		View topLine;
		View bottomLine;
		TextView timeText;
		RelativeLayout rootLayout;
	}

}
