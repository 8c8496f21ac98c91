/*
 * Binds each SignTotal of a sign-in ranking list to one row and sends a like request when the like
 * icon is tapped. The mode set through setMode controls three things together: which sign-in count
 * the row shows, the type sent with the like, and which part of zanCache is read and written. Like
 * counts confirmed by the server are cached by mode and row position, so a rebound row shows the
 * updated count instead of the model's totalGood. When the liked user is the logged-in user, the
 * registered OnGoodCountListener receives the new count.
 */
package com.dalvario.dgq.sign.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.like.LikeHelper;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.sign.model.SignTotal;
import com.dalvario.dgq.sign.view.RegistrationActivity;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RegistrationAdapter extends BaseListAdapter {
	/**
	 * Sent as the like type in every mode other than 0.
	 */
	private int signType;
	private RegistrationActivity activity;
	private Context context;
	private OnGoodCountListener listener;
	/**
	 * Like counts keyed first by mode, then by row position, stored as text; entries are never
	 * removed, so they only match the right rows while that mode's list order stays the same.
	 */
	private Map<Integer, Map<Integer, String>> zanCache = new HashMap<Integer, Map<Integer, String>>();
	private int mode = 0; // 0全部，1本月

	public RegistrationAdapter(Context ctx,
			List<SignTotal> objects, Boolean update,
			RegistrationActivity activity, int signType) {
		super(objects, R.layout.dgq_registration_item, update);
		this.activity = activity;
		this.signType = signType;
		this.context = ctx;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, Object item,
			int position, View convertView) {
		bindItem(holder, (SignTotal) item, position, convertView);
	}

	/**
	 * Takes effect on the next bind; cached counts for the previous mode stay and reappear when
	 * that mode is set again.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setListener(OnGoodCountListener listener) {
		this.listener = listener;
	}

	public void bindItem(ViewHolder holder, final SignTotal item,
			final int position, View convertView) {
		LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_item);
		TextView tvContent = (TextView) holder.getView(R.id.tv_content);
		final ImageView ivZan = (ImageView) holder.getView(R.id.iv_zan);
		ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);

		CircleImageView imgHead = (CircleImageView) holder.getView(R.id.img_head);
		TextView tvName = (TextView) holder.getView(R.id.tv_name);
		TextView tvDay = (TextView) holder.getView(R.id.tv_day);
		final TextView tvZan = (TextView) holder.getView(R.id.tv_zan);
		RelativeLayout rlZan = (RelativeLayout) holder.getView(R.id.rl_zan);
		// 排行和名字一定更新
		tvName.setText(item.nickname + "");
		// 累计签到的天数

		if(mode == 1){
			tvDay.setText("本月累计签到" + item.currentMonthSign + "天");
		}else{
			tvDay.setText("累计签到" + item.totalSign + "天");
		}


		// The model count is shown first and replaced further down if zanCache holds a newer value
		// for this mode and position.
		tvZan.setText(item.totalGood + "");
		if (!TextUtil.isEmpty(item.avatar)) {
			ImageLoader.getInstance().displayImage(item.avatar, imgHead,
					ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
		} else {
			imgHead.setImageResource(R.drawable.defult_man);
		}
		tvContent.setText(position + ""); // 可能会变化
		// Positions 1 to 3 get a medal icon and a coloured avatar border; position 0 shows the
		// item's own rank from item.top on a grey background instead of its position.
		if (position == 1) {
			tvContent.setTextSize(19);
			llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ivHead.setVisibility(View.VISIBLE);
			tvContent.setTextColor(Color.parseColor("#4dc9eb"));
			ivHead.setImageResource(R.drawable.sign_jin);
			imgHead.setBorderColor(Color.parseColor("#ffe400"));
			imgHead.setBorderWidth(2);
		} else if (position == 2) {
			tvContent.setTextSize(19);
			tvContent.setTextColor(Color.parseColor("#4dc9eb"));
			llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ivHead.setVisibility(View.VISIBLE);
			ivHead.setImageResource(R.drawable.sign_yin);
			imgHead.setBorderColor(Color.parseColor("#bcbcbc"));
			imgHead.setBorderWidth(2);
		} else if (position == 3) {
			tvContent.setTextSize(19);
			tvContent.setTextColor(Color.parseColor("#4dc9eb"));
			llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ivHead.setVisibility(View.VISIBLE);
			ivHead.setImageResource(R.drawable.sign_tong);
			imgHead.setBorderColor(Color.parseColor("#ffc750"));
			imgHead.setBorderWidth(2);
		} else if (position == 0) {
			tvContent.setTextSize(19);
			tvContent.setTextColor(Color.parseColor("#666666"));
			ivHead.setVisibility(View.GONE);
			if (!TextUtil.isEmpty(item.avatar)) {
				ImageLoader.getInstance().displayImage(item.avatar, imgHead,
						ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
			} else {
				imgHead.setImageResource(R.drawable.defult_man);
			}
			llItem.setBackgroundColor(Color.parseColor("#f2f2f2"));
			// A rank below 1 or from 1000 upward is shown as "999+" in smaller text; for example
			// top 1000 shows "999+" and top 42 shows "42".
			if (item.top < 1 || item.top >= 1000) {
				tvContent.setText("999+");
				tvContent.setTextSize(12);
			} else {
				tvContent.setText(item.top + "");
			}
		} else {
			tvContent.setTextColor(Color.parseColor("#4dc9eb"));
			// Three-digit positions get a smaller font: position 100 uses size 14, position 99
			// keeps size 19.
			if (position > 99) {
				tvContent.setTextSize(14);
			} else {
				tvContent.setTextSize(19);
			}
			imgHead.setBorderColor(Color.parseColor("#FFFFFF"));
			imgHead.setBorderWidth(2);
			llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ivHead.setVisibility(View.GONE);

		}

		if (zanCache.containsKey(mode)) {
			if (zanCache.get(mode).containsKey(position)) {
				tvZan.setText(zanCache.get(mode).get(position));
			}
		}

		rlZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere in the like area forwards to the like icon, so both run the
				// same request.
				ivZan.performClick();
			}
		});
		ivZan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点赞 请求
				int type = signType;
				if (mode == 0) {
					// In mode 0 the like is sent with type 3.
					type = 3;
				}
				//神策统计
				SensorsTracker.trackClick("签到-点赞",ivZan);

				// The request runs on the IO scheduler and its callbacks on the main thread,
				// because they update views.
				ApiClient.retrofit().create(DgqApiStores.class).signZan(item.uid, type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnRequestCallback<Object>() {
					@Override
					public void onSuccess(Object o, Result result) {
						// The helper gets the count currently on screen; newZan is read from tvZan
						// only after it runs, so whatever the helper leaves there is what gets
						// cached and reported, and the two steps must stay in this order.
						LikeHelper.getInstance()
								.bindViews(Integer.parseInt(tvZan.getText().toString().trim()), null,
										tvZan, ivZan)
								.playLikeAnimationRegistration(activity);
						int newZan = Integer.parseInt(tvZan.getText()
								.toString());

						// Creates the inner map the first time a like succeeds in this mode.
						if (null == zanCache.get(mode))
						{
							Map<Integer, String> mapZan = new HashMap<Integer, String>();
							zanCache.put(mode, mapZan);
						}
						zanCache.get(mode).put(position,
								newZan + "");
						zanCache.put(mode, zanCache.get(mode));

						// Only a like on the row whose uid matches the logged-in user reaches the
						// listener, and only when one is set.
						if (item.uid == BaseApp.userBaseInfos.uid)
						{
							if (listener != null)
							{
								listener.onGoodCountChanged(newZan);
							}
						}
					}

					@Override
					public void onFailure(int code, String desc) {
						// On failure the count, the cache and the listener are left untouched and
						// the server's message is shown as a toast.
						BaseApp.showToast(desc);
					}

				});
			}
		});
		imgHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the personal center page for this row's user, passing its uid under the
				// "uid" extra.
				Intent it = new Intent();
				it.setClass(context, PersionalCenterActivity.class);
				// 某人的ID
				it.putExtra("uid", item.uid);
				context.startActivity(it);
			}
		});
	}

	/**
	 * Receives the count read from the row after a successful like on the logged-in user's own
	 * row.
	 */
	public interface OnGoodCountListener {
		void onGoodCountChanged(int newZan);
	}
}
