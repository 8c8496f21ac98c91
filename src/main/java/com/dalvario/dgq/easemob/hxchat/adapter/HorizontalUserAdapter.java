package com.dalvario.dgq.easemob.hxchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.dgq.easemob.hxchat.domain.DgqUserInfo;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 聊天室顶部的成员头像条，管理员头像带标记
 */
public class HorizontalUserAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference, not copied. Sorting it in place with ChatUserUtils needs
	 * notifyDataSetChanged afterwards.
	 */
	private final List<DgqUserInfo> users;

	public HorizontalUserAdapter(Context context, List<DgqUserInfo> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hx_horizontal_user_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_horizontal_user_avatar);
			holder.adminIcon = (ImageView) convertView.findViewById(R.id.iv_horizontal_user_admin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DgqUserInfo user = users.get(position);
		// A null or empty URL uses the sex-based default avatar. Otherwise the loader uses
		// placeholders for the user's sex.
		if (user.avatar != null && !user.avatar.equals("")) {
			ImageLoader.getInstance().displayImage(user.avatar, holder.avatar,
					ImageOptions.getResourceLoader(user.sex).getDisplayOptions(),
					ImageOptions.getResourceLoader(user.sex).getListener());
		} else {
			holder.avatar.setImageResource(AvatarDefaults.getDefaultAvatarRes(user.sex));
		}
		// Both branches set visibility so a recycled row never keeps the previous user's admin
		// badge.
		holder.adminIcon.setVisibility(user.isAdmin == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		RoundImageView avatar;
		ImageView adminIcon;
	}
}
