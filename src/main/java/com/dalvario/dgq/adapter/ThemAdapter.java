/*
 * Fills a ranking list row by row from Them records, reusing row views through a holder kept as
 * each view's tag. getView binds the avatar, a nickname and signature cut to length, the rank
 * number or medal, three counters and the follow icon, then attaches one ThemClickListener per row
 * to four views. A tap on the follow control shows a progress bar and calls follow or unfollow,
 * whose SalaryBiz callbacks set isFollow and the icon; most callback paths call
 * notifyDataSetChanged so rows rebind from the model. A tap on the avatar or the row opens the
 * personal center, or the login screen when no user is logged in.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CircleImageView;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 达人榜adapter
 */
public class ThemAdapter extends BaseAdapter {
	private Context context;
	private List<Them> themList;
	/**
	 * Used only to choose how many nickname characters a row shows.
	 */
	private int screenWidth, densityDpi;

	/**
	 * The list reference is kept as given, so changes the caller makes to it appear once
	 * notifyDataSetChanged runs.
	 */
	public ThemAdapter(Context context, List<Them> themList, int screenWidth, int densityDpi) {
		this.context = context;
		this.themList = themList;
		this.screenWidth = screenWidth;
		this.densityDpi = densityDpi;
	}

	@Override
	public int getCount() {
		return this.themList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.themList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemViewHolder holder = null;
		if (convertView == null) {
			holder = new ThemViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.dgq_list_them_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ThemViewHolder) convertView.getTag();
		}

		// Every view is looked up again on each call, recycled row or not, so the holder always
		// points into the convertView being returned.
		holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_dgq_them_item_avatar);
		holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_dgq_them_item_nickname);
		holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_them_sex);
		holder.rankGroup = (RankGroup) convertView.findViewById(R.id.rank_group);
		holder.myInfoText = (TextView) convertView.findViewById(R.id.tv_My_info);
		holder.typeName = (TextView) convertView.findViewById(R.id.tv_dgq_them_item_type_name);
		holder.attentionLayout = (FrameLayout) convertView.findViewById(R.id.fl_dgq_dgq_item_attention);
		holder.attentionIcon = (ImageView) convertView.findViewById(R.id.iv_dgq_dgq_item_attention);
		holder.followProgress = (ProgressBar) convertView.findViewById(R.id.progress_follow);
		holder.rankNumText = (TextView) convertView.findViewById(R.id.iv_dgq_them_item_rank_num);
		holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_dgq_them_item_rank_icon);
		holder.registText = (TextView) convertView.findViewById(R.id.tv_rank_them_regist);
		holder.postText = (TextView) convertView.findViewById(R.id.tv_rank_them_post);
		holder.essenceText = (TextView) convertView.findViewById(R.id.tv_rank_them_select);
		holder.userIdIcon = (ImageView) convertView.findViewById(R.id.iv_user_id);
		holder.talentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_talent);
		final Them them = this.themList.get(position);

		holder.avatar.setTag(them.users.fullAvatar);
		this.loadAvatar(holder.avatar, them.users.fullAvatar, position);

		// Screens wider than 480 px whose density is not 240 show up to 6 nickname characters;
		// others show up to 4, and longer names are cut and get "...". For "abcdefgh", a wide
		// screen shows "abcdef..." and others show "abcd...". Because the test is "< 6", a name of
		// exactly 6 characters also gets "..." on a wide screen.
		if (screenWidth > 480 && densityDpi != 240) {
			if (them.users != null && !TextUtil.isEmpty(them.users.nickname)) {
				if (them.users.nickname.length() < 6) {
					holder.nicknameText.setText(them.users.nickname);
				} else {
					holder.nicknameText.setText(them.users.nickname.substring(0, 6) + "...");
				}
			}
		} else if (them.users != null && !TextUtil.isEmpty(them.users.nickname)) {
			if (them.users.nickname.length() < 4) {
				holder.nicknameText.setText(them.users.nickname);
			} else {
				holder.nicknameText.setText(them.users.nickname.substring(0, 4) + "...");
			}
		}

		if (them.users != null) {
			// A null or empty signature hides the line. From 14 characters up, the first 13 are
			// kept plus "...", so a 20-character signature shows 13 characters and "..."; a
			// 13-character one shows whole.
			if (them.users.signature == null || them.users.signature.equals("")) {
				holder.typeName.setVisibility(View.GONE);
			} else {
				if (them.users.signature.length() < 14) {
					holder.typeName.setText(them.users.signature);
				} else {
					holder.typeName.setText(them.users.signature.substring(0, 13) + "...");
				}
				holder.typeName.setVisibility(View.VISIBLE);
			}
		}

		// Runs before the visibility rules below, which can hide the whole follow control that
		// this call has just filled.
		this.bindFollowState(them, holder);
		// The row at position 0 hides its follow control; the sort == 1 branch further down can
		// show it again.
		if (position == 0) {
			holder.attentionLayout.setVisibility(View.GONE);
		} else {
			holder.attentionLayout.setVisibility(View.VISIBLE);
		}
		holder.myInfoText.setVisibility(View.GONE);
		holder.rankNumText.setVisibility(View.VISIBLE);
		// Appending "" turns the number into text, so setText does not treat it as a string
		// resource id.
		holder.rankNumText.setText(them.sort + "");
		// The "my info" text replaces the rank number only on the logged-in user's own row, and
		// only when its sort is 0 or past the list's last index. With 21 rows, sort 25 gives the
		// swap and sort 20 does not.
		if ((them.uid == BaseApp.userBaseInfos.uid) && ((them.sort > themList.size() - 1) || (them.sort == 0))) {
			holder.myInfoText.setVisibility(View.VISIBLE);
			holder.rankNumText.setVisibility(View.INVISIBLE);
		}
		// Rows with uid 20001 show no rank group, role badge or sex icon. All other rows get their
		// rank, a badge from role_id and a sex icon from AvatarDefaults.
		if (them.uid == 20001) {
			holder.rankGroup.setVisibility(View.GONE);
			holder.userIdIcon.setVisibility(View.GONE);
			holder.sexIcon.setVisibility(View.GONE);
		} else {
			holder.rankGroup.setVisibility(View.VISIBLE);
			holder.userIdIcon.setVisibility(View.VISIBLE);
			holder.sexIcon.setVisibility(View.VISIBLE);
			holder.rankGroup.setRank(them.users.rank);
			RoleBadgeHelper.setRoleBadge(them.role_id, holder.userIdIcon);
			AvatarDefaults.setDefaultAvatar(holder.sexIcon, them.users.sex);
		}

		// Ranks 1 to 3 get a medal image and a 2 px border in its colour. Other ranks get border
		// width 0 and no medal.
		holder.avatar.setBorderWidth(2);
		// This block runs after the sex icon was made visible above, so ranks 1 to 3 end with it
		// hidden. Rank 1 shows the follow control again, even at position 0, unless the row is the
		// logged-in user's.
		if (them.sort == 1) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setImageResource(R.drawable.dgq_them_bottom1);
			holder.sexIcon.setVisibility(View.GONE);
			holder.avatar.setBorderColor(Color.parseColor("#ffae00"));
			if (them.uid != BaseApp.userBaseInfos.uid) {
				holder.attentionLayout.setVisibility(View.VISIBLE);
			}
		} else if (them.sort == 2) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.sexIcon.setVisibility(View.GONE);
			holder.rankIcon.setImageResource(R.drawable.dgq_them_bottom2);
			holder.avatar.setBorderColor(Color.parseColor("#c7c7c7"));
		} else if (them.sort == 3) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.sexIcon.setVisibility(View.GONE);
			holder.rankIcon.setImageResource(R.drawable.dgq_them_bottom3);
			holder.avatar.setBorderColor(Color.parseColor("#e6e6e6"));
		} else {
			holder.sexIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setVisibility(View.GONE);
			holder.avatar.setBorderWidth(0);
		}

		// The three counters are written on every bind, so a reused row never keeps another user's
		// numbers.
		holder.registText.setText("热度 " + them.heatNum);
		holder.postText.setText("帖子 " + them.threadNum);
		holder.essenceText.setText("精选 " + them.essenceNum);

		// A new listener is made on each bind and captures this row's Them, holder and position.
		// onClick tells the four views apart by id.
		ThemClickListener listener = new ThemClickListener(them, holder, position);
		holder.attentionLayout.setOnClickListener(listener);
		holder.attentionIcon.setOnClickListener(listener);
		holder.avatar.setOnClickListener(listener);
		holder.talentLayout.setOnClickListener(listener);

		return convertView;
	}

	/**
	 * Carries the row's data into click handling, so a tap acts on the record bound at the time
	 * the listener was created.
	 */
	class ThemClickListener implements View.OnClickListener {
		Them them = new Them();
		ThemViewHolder holder;
		int position;

		ThemClickListener(Them them, ThemViewHolder holder, int position) {
			this.them = them;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击关注布局
				case R.id.fl_dgq_dgq_item_attention:
				// Both ids reach the same code. The progress bar replaces the icon until a
				// SalaryBiz callback restores it.
				case R.id.iv_dgq_dgq_item_attention:
					if (BaseApp.isLogin()) {
						holder.followProgress.setVisibility(View.VISIBLE);
						holder.attentionIcon.setVisibility(View.GONE);
						// When isFollow is 0, the code logs a tracking event and calls unfollow,
						// which sends addAttention. It then sets isFollow to 1 at once if the call
						// has not already changed it. The callbacks later set the value from the
						// server result.
						if (this.them.isFollow == 0) {
							SensorsTracker.trackClick("达人榜-关注", this.holder.attentionLayout);
							ThemAdapter.this.unfollow(them, holder);
							if (this.them.isFollow == 0) {
								this.them.isFollow = 1;
							}
						} else if (this.them.isFollow == 1) {
							ThemAdapter.this.follow(them, holder);
							if (this.them.isFollow == 1) {
								this.them.isFollow = 0;
							}
						}
					} else {
						// Without a login, both tap groups open LoginActivity with extra "type"
						// set to 0 and do nothing else.
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("type", 0);
						context.startActivity(intent);
					}
					break;
				// The avatar and the row layout share this case. Rows with uid 20001 only show a
				// toast.
				case R.id.iv_dgq_them_item_avatar:
				case R.id.rl_talent:
					if (BaseApp.isLogin()) {
						if (them.uid == 20001) {
							Toast.makeText(context, "不能查看匿名者个人中心~", Toast.LENGTH_SHORT).show();
						} else {
							// The personal center gets the nickname, uid, avatar URL, sex and rank
							// from the row's users record.
							Intent intent = new Intent();
							intent.setClass(context, PersionalCenterActivity.class);
							intent.putExtra("author", them.users.nickname);
							intent.putExtra("uid", them.uid);
							intent.putExtra("avatar", them.users.fullAvatar);
							intent.putExtra("sex", them.users.sex);
							intent.putExtra("rank", them.users.rank);
							context.startActivity(intent);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("type", 0);
						context.startActivity(intent);
					}
					break;
			}
		}
	}

	/**
	 * Sends removeAttention for the row's uid. On success it shows the add_attention icon and
	 * leaves isFollow as the click handler set it, 0. On failure it sets isFollow back to 1 and
	 * shows the followed icon. Both paths hide the progress bar and call notifyDataSetChanged, so
	 * getView redraws every row from isFollow.
	 */
	private void follow(Them theme, final ThemViewHolder holder) {
		final Them them = theme;
		SalaryBiz.getInstance(this.context).removeAttention(theme.uid, new SalaryBiz.ApiCallback() {

			@Override
			public void onSuccess(Result data) {
				holder.followProgress.setVisibility(View.GONE);
				holder.attentionIcon.setVisibility(View.VISIBLE);
				holder.attentionIcon.setImageResource(R.drawable.add_attention);
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(int errorNo, String msg) {
				them.isFollow = 1;
				holder.followProgress.setVisibility(View.GONE);
				holder.attentionIcon.setVisibility(View.VISIBLE);
				holder.attentionIcon.setImageResource(R.drawable.not_attention_other);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sends addAttention for the row's uid. Success sets isFollow to 1, shows the followed icon
	 * and refreshes the list. Failure sets isFollow to 0 and updates only this holder's views,
	 * with no notifyDataSetChanged.
	 */
	private void unfollow(Them theme, final ThemViewHolder holder) {
		final Them them = theme;
		SalaryBiz.getInstance(this.context).addAttention(theme.uid, new SalaryBiz.ApiCallback() {

			@Override
			public void onSuccess(Result data) {
				them.isFollow = 1;
				holder.followProgress.setVisibility(View.GONE);
				holder.attentionIcon.setVisibility(View.VISIBLE);
				holder.attentionIcon.setImageResource(R.drawable.not_attention_other);
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(int errorNo, String msg) {
				them.isFollow = 0;
				holder.followProgress.setVisibility(View.GONE);
				holder.attentionIcon.setVisibility(View.VISIBLE);
				holder.attentionIcon.setImageResource(R.drawable.add_attention);
				// A toast appears only when the server message exactly matches this blacklist
				// text. Other failure messages are not shown.
				if (msg.equals("你已经被加入黑名单!")) {
					BaseApp.showToast("你已被TA加入黑名单!");
				}
			}
		});
	}

	/**
	 * 加载头像
	 */
	private void loadAvatar(ImageView avatarIcon, String avatarUrl, int position) {
		// Nothing loads when the view or the URL is null. The display options and the listener
		// both come from ImageOptions.getResourceLoader, keyed by the sex of the user at this
		// position.
		if (avatarIcon != null && avatarUrl != null) {
			ImageLoader.getInstance().displayImage(avatarUrl, avatarIcon,
					ImageOptions.getResourceLoader(themList.get(position).users.sex).getDisplayOptions(),
					ImageOptions.getResourceLoader(themList.get(position).users.sex).getListener());
		}
	}

	/**
	 * 绑定关注状态（根据返回数据）
	 */
	private void bindFollowState(final Them theme, final ThemViewHolder holder) {
		// Rows with uid 20001 hide both the icon and the progress bar. Other rows show the icon
		// and hide the progress bar, which also clears a progress bar still showing on a reused
		// view. An isFollow other than 0 or 1 keeps whatever image the view already had.
		final Them them = theme;
		if (them.uid != 20001) {
			holder.attentionIcon.setVisibility(View.VISIBLE);
			holder.followProgress.setVisibility(View.GONE);
			if (them.isFollow == 1) {// 关注
				holder.attentionIcon.setImageResource(R.drawable.not_attention_other);
			} else if (them.isFollow == 0) {// 未关注
				holder.attentionIcon.setImageResource(R.drawable.add_attention);
			}
		} else {
			holder.attentionIcon.setVisibility(View.GONE);
			holder.followProgress.setVisibility(View.GONE);
		}

	}

	/**
	 * Stored as the row view's tag. getView reassigns every field on each bind, and the click
	 * listener reuses the same instance.
	 */
	static class ThemViewHolder {
		CircleImageView avatar;
		TextView nicknameText;
		TextView typeName;
		FrameLayout attentionLayout;
		ImageView sexIcon;
		ImageView attentionIcon;
		ProgressBar followProgress;
		TextView registText, postText, essenceText, rankNumText;
		ImageView rankIcon;
		TextView myInfoText;
		RankGroup rankGroup;
		ImageView userIdIcon;
		RelativeLayout talentLayout;
	}

}
