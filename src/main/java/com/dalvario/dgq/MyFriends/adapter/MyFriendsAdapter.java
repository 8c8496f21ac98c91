/*
 * Binds each UidInfo row of a friends list to the dgq_friends_item layout and, for one list type,
 * lets the user follow someone from the row. onBindViewHolder casts the item and passes it to
 * bindUserView, which fills the avatar, gender icon, signature, nickname, rank and role badge.
 * When listType is 2, the action icon gets a debounced click that calls followUser. followUser
 * swaps the icon for a progress bar and sends the follow request on an IO thread. Back on the main
 * thread it updates the row, the shared UidInfo bean and the owning activity.
 */
package com.dalvario.dgq.MyFriends.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.MyFriends.MyFriendsActivity;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.rank.RankGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyFriendsAdapter extends BaseListAdapter {
	/**
	 * Only the value 2 shows the follow icon and wires the follow click; any other value shows a
	 * plain navigation arrow that takes no follow action.
	 */
	private int listType;// 列表类型
	/**
	 * Told about each successful follow when listType is 2; it may be null, which the success
	 * callback checks before use.
	 */
	private MyFriendsActivity activity;

	@Override
	public void onBindViewHolder(ViewHolder holder, Object bean, int position,
			View convertView) {
		// Items in the list must be UidInfo; any other type throws ClassCastException here.
		UidInfo userInfo = (UidInfo) bean;
		bindUserView(holder, userInfo, position, convertView);
	}

	public MyFriendsAdapter(List list, int listType, MyFriendsActivity activity) {
		super(list, R.layout.dgq_friends_item);
		this.listType = listType;
		this.activity = activity;
	}

	public void bindUserView(ViewHolder holder, final UidInfo user,
			int position, View convertView) {
		final ImageView headImg = holder.getView(R.id.iv_myfriends_users_head);
		final ImageView sexImage = holder.getView(R.id.iv_myfriends_users_sex);
		final ImageView actionImage = holder
				.getView(R.id.iv_myfriends_users_commt);
		final ProgressBar progressBar = holder.getView(R.id.pb_attention_my);
		final TextView text = (TextView) holder
				.getView(R.id.tv_myfriends_head_user_feeling);

		AvatarDefaults.setDefaultAvatar(sexImage, user.sex);

		// An empty avatar URL falls back to the bundled default head image instead of calling the
		// image loader.
		if (TextUtil.isEmpty(user.fullAvatar)) {
			headImg.setImageResource(R.drawable.post_head_defult);
		} else {
			ImageLoad(headImg, user.fullAvatar);
		}

		if (listType == 2) {
			// A status of 0 gets the add-follow icon, except on the signed-in user's own row; any
			// other status gets the arrow.
			if (user.status == 0) {
				if (user.uid != BaseApp.userBaseInfos.uid) {
					actionImage.setImageResource(R.drawable.add_attention);
				}
			} else {
				actionImage.setImageResource(R.drawable.right_navigation);
			}
			// The listener is replaced on every bind, so a recycled row always follows the user it
			// currently shows.
			actionImage.setOnClickListener(new SafeClickListener() {
				@Override
				protected void onDebouncedClick(View view) {
					SensorsTracker.trackClick("我的好友-关注按钮",actionImage);// 加上神策统计
					followUser(actionImage, progressBar, user);
				}
			});
		} else {
			actionImage.setImageResource(R.drawable.right_navigation);
		}

		// GONE collapses the row when there is no signature, and VISIBLE is set explicitly because
		// a recycled row may have been hidden earlier.
		if (TextUtil.isEmpty(user.signature)) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			text.setText(user.signature);
		}

		holder.setText(R.id.tv_myfriends_users_nickname, user.nickname);
		RankGroup rg_rank = holder.getView(R.id.rg_myfriends_users_rank);
		rg_rank.setRank(user.rank);

		// role用户标识设置
		ImageView view = holder.getView(R.id.iv_user_id);
		RoleBadgeHelper.setRoleBadge(user.role, view);
	}

	/**
	 * Hides the icon behind the progress bar while the request runs; both callbacks restore the
	 * icon and hide the bar.
	 */
	private void followUser(final ImageView actionImage,
			final ProgressBar progressBar, final UidInfo user) {
		progressBar.setVisibility(View.VISIBLE);
		actionImage.setVisibility(View.GONE);
		ApiClient
				.retrofit()
				.create(DgqApiStores.class)
				.getApiParamAddAttention(user.uid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OnRequestCallback<Object>() {
					@Override
					public void onSuccess(Object object, Result result) {
						progressBar.setVisibility(View.GONE);
						actionImage.setVisibility(View.VISIBLE);
						actionImage.setImageResource(R.drawable.right_navigation);
						// After a success the arrow stops taking clicks, and isFollow 1 and status
						// 2 are written into the shared bean so a later rebind shows the followed
						// state.
						actionImage.setClickable(false);
						user.isFollow = 1;
						user.status=2;
						Toast.makeText(BaseApp.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
						// 将关注成功的人返回mvpView
						if (listType == 2 && activity != null) {
							activity.nofityAdapter(user);
						}
						// Redraws every row from the updated beans.
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						progressBar.setVisibility(View.GONE);
						actionImage.setVisibility(View.VISIBLE);
						actionImage.setImageResource(R.drawable.add_attention);
						// On failure the add-follow icon comes back, isFollow is reset to 0 and
						// the server message is shown; status is left unchanged.
						user.isFollow = 0;
						Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
