/*
 * Turns a list of topic entities into rows of a scrolling list, using one of three layouts picked
 * by the tab type ("attention", "newpost", "newtopic"). Each row gets click and long-press
 * handlers. A tap on the row opens that topic's post list after a network check, and a long press
 * opens a dialog activity with the topic's fields as extras. The follow icon calls the add-topic
 * API and records success in followStates. For one topic id, a bubble image plays for eight
 * seconds at most once per day, but only when the located city contains "深圳" and a remote switch
 * is on; the day it was last dismissed is kept in preferences under "shenzhenqipao".
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.attention.AttentionDiaLogAcivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.topicgroup.TopicGroupActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.model.JjbInit;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.util.SensorsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TopicRecommendAdapter extends ScrollLoadAdapter {

	/**
	 * Backing rows for getCount, getItem and getView; the caller's list object is kept, not a copy
	 * made here.
	 */
	private List<JjbTopicEntity> topicList;
	AutoListView listView;
	private Context context;
	/**
	 * Read only by the long-press guard: a long press does nothing when this list is empty or the
	 * row position is not below its size.
	 */
	private List<JjbTopicEntity> recommendList;
	/**
	 * Must be non-null because getView calls equals on it; a value other than the three known tabs
	 * skips all per-tab binding, so recycled rows keep their old text and visibility.
	 */
	String tabType;
	private CProgressDialog progressDialog;
	private Handler handler;
	private LocalDataManager dbManager;
	int selectedPos = -1;
	/**
	 * Keyed by row position, not topic id, so an entry can point at a different topic after the
	 * list changes.
	 */
	private Map<Integer, Boolean> followStates = new HashMap();
	/**
	 * Stays null until the location callback fires, and until then getView shows no bubble.
	 */
	private String city;
	/**
	 * Loaded once and shared by every row that starts the bubble.
	 */
	private final Animation qipaoAnim;
	/**
	 * Holds only the most recently created timer; each bubble start replaces it, and hideQipao or
	 * a tap on the topic cancels it.
	 */
	private Timer qipaoTimer;
	private PreferenceStore sharedPrefs;
	private Animation dismissAnim;

	public TopicRecommendAdapter(Context context, AutoListView listView,
			List<JjbTopicEntity> topicList, String tabType,
			List<JjbTopicEntity> recommendList) {
		this.context = context;
		this.topicList = topicList;
		this.listView = listView;
		this.recommendList = recommendList;
		this.tabType = tabType;
		this.handler = handler;
		// Registers this adapter as the list's scroll listener.
		this.listView.set_OnScrollListener(this);
		this.progressDialog = new CProgressDialog(context);
		this.dbManager = LocalDataManager.getInstance(context);
		qipaoAnim = AnimationUtils.loadAnimation(context,
				R.anim.shenzhen_qipao_anim);
		// The callback only stores the city name; the other location results are ignored. Rows
		// bound before it arrives are not rebound by this code.
		LocationHelper locationHelper = new LocationHelper(
				new LocationHelper.LocationCallback() {
					@Override
					public void OnLBSResult(int type, String location,
							String latitude, String cityName, String longitude) {
						city = cityName;
					}
				});
		locationHelper.start();
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay tied to a topic when rows are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Children are looked up once on inflation and kept in the holder stored as the tag;
		// recycled views reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dgq_main_topic_recommend_list_item, parent, false);
			holder.topicNumText = (TextView) convertView
					.findViewById(R.id.tv_topic_recommend_iv_num);
			holder.shenzhenLogo = (ImageView) convertView
					.findViewById(R.id.iv_shenzhen_logo);
			holder.emptyLine = convertView
					.findViewById(R.id.dgq_view_line_empty);
			holder.messageLayout = (LinearLayout) convertView
					.findViewById(R.id.message_linear_recommend);// 消息的线性布局
			holder.createText = (TextView) convertView
					.findViewById(R.id.tv_topic_my_create);
			holder.topicLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_recommend_topic);// 推荐频道
			holder.rankAddIcon = (ImageView) convertView
					.findViewById(R.id.iv_rank_add);
			holder.messageIcon = (ImageView) convertView
					.findViewById(R.id.iv_message_icon_recommend);// 消息的图标
			holder.titleText = (TextView) convertView
					.findViewById(R.id.message_title_recommend);// 消息的标题
			holder.messageCount = (TextView) convertView
					.findViewById(R.id.message_number_recommend);// 消息条数
			holder.enterIcon = (ImageView) convertView
					.findViewById(R.id.main_topic_recommend_iv_enter);
			holder.musicIcon = (ImageView) convertView
					.findViewById(R.id.iv_music_recommend);
			holder.groupLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_main_topi_ll_group);
			holder.newTopicLine = convertView
					.findViewById(R.id.dgq_view_line_newtopic); // 最新话题
			holder.recommendLine = convertView
					.findViewById(R.id.dgq_view_line_recommend);
			holder.aipaipaiLine = convertView
					.findViewById(R.id.dgq_view_line_aipaipai);
			holder.guessIcon = (ImageView) convertView.findViewById(R.id.iv_guess_compile);
			holder.todayPostText = (TextView) convertView
					.findViewById(R.id.tv_taday_allpost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JjbTopicEntity topic = topicList.get(position);
		// sharedPrefs is assigned only here, and hideQipao and the click listener use it, so they
		// depend on at least one bind having run.
		sharedPrefs = PreferenceStore.getInstance();
		// The follow icon is hidden on every tab, although its click listener is still attached
		// below.
		holder.guessIcon.setVisibility(View.GONE);
		if (tabType.equals("attention")) {
			holder.todayPostText.setVisibility(View.VISIBLE);
			holder.newTopicLine.setVisibility(View.VISIBLE);
			holder.recommendLine.setVisibility(View.GONE);
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.messageIcon.setVisibility(View.VISIBLE);
			holder.topicNumText.setVisibility(View.VISIBLE);
			holder.aipaipaiLine.setVisibility(View.GONE);
			holder.emptyLine.setVisibility(View.GONE);
			holder.topicNumText.setVisibility(View.GONE);
			// The title is set only for a non-empty towntalk; otherwise a recycled row keeps the
			// previous row's title.
			if (topic.towntalkInfo.towntalk != null
					&& !topic.towntalkInfo.towntalk.equals("")) {
				holder.titleText.setText(topic.towntalkInfo.towntalk);
			}
			// 0 and 8 are View.VISIBLE and View.GONE, so the music icon shows only when Ttype is
			// 1.
			holder.musicIcon.setVisibility(
					topic.towntalkInfo.Ttype == 1 ? 0 : 8
							);
			String imageURL1 = topic.towntalkInfo.fullIcon;
			// The tag joins the URL and position, for example "icon.png" with position 3 gives
			// "icon.png3".
			holder.messageIcon.setTag(imageURL1 + position);
			loadIcon(holder.messageIcon, topic.towntalkInfo.fullIcon);
			holder.messageCount.setText(topic.title);
			holder.todayPostText.setText("今日 " + topic.count);
		} else if (tabType.equals("newpost")) {
			holder.topicNumText.setVisibility(View.GONE);
			holder.emptyLine.setVisibility(View.GONE);
			holder.newTopicLine.setVisibility(View.GONE);
			holder.recommendLine.setVisibility(View.GONE);
			holder.aipaipaiLine.setVisibility(View.GONE);
			holder.recommendLine.setVisibility(View.VISIBLE);
			holder.musicIcon.setVisibility(View.GONE);
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.messageIcon.setVisibility(View.VISIBLE);
			String imageURL1 = topic.towntalkInfo.fullIcon;
			holder.messageIcon.setTag(imageURL1 + position);
			loadIcon(holder.messageIcon, topic.towntalkInfo.fullIcon);
			if (topic.towntalkInfo.towntalk != null
					&& !topic.towntalkInfo.towntalk.equals("")) {
				holder.titleText.setText(topic.towntalkInfo.towntalk);
			}
		} else if (tabType.equals("newtopic")) {
			holder.topicNumText.setVisibility(View.GONE);
			holder.emptyLine.setVisibility(View.GONE);
			holder.newTopicLine.setVisibility(View.VISIBLE);
			holder.recommendLine.setVisibility(View.GONE);
			holder.musicIcon.setVisibility(View.GONE);
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.messageIcon.setVisibility(View.VISIBLE);
			String imageURL1 = topic.towntalkInfo.fullIcon;
			holder.messageIcon.setTag(imageURL1 + position);
			loadIcon(holder.messageIcon, topic.towntalkInfo.fullIcon);
			if (topic.towntalkInfo.towntalk != null
					&& !topic.towntalkInfo.towntalk.equals("")) {
				holder.titleText.setText(topic.towntalkInfo.towntalk);
			}
			holder.messageCount.setText(topic.title);
		}
		// Fresh listeners are built on every bind and capture this bind's holder, entity and
		// position, so a recycled view always acts on the topic it now shows.
		final TopicLongClickListener longClickListener = new TopicLongClickListener(
				holder, topic, position);
		final TopicClickListener clickListener = new TopicClickListener(holder,
				topic, position);
		holder.guessIcon.setOnClickListener(clickListener);
		// Applied after the per-tab settings, so the last row never shows this divider whatever
		// the tab set.
		if (position == topicList.size() - 1) {
			holder.newTopicLine.setVisibility(View.GONE);
		} else {
			holder.newTopicLine.setVisibility(View.VISIBLE);
		}

		holder.topicLayout.setOnClickListener(clickListener);
		holder.topicLayout.setOnLongClickListener(longClickListener);
		final ViewHolder finalHolder = holder;
		// An empty value means the bubble has never been dismissed or tapped; otherwise it holds
		// the day of the last dismissal.
		final String date = sharedPrefs.get("shenzhenqipao", "");
		holder.shenzhenLogo.setVisibility(View.GONE);
		// The bubble shows only when every check passes: this tid, a known city containing "深圳",
		// switch_list key "4" mapped to 1, and a stored date that is empty or not today. Every
		// other branch clears the animation and hides the logo, because a recycled view may still
		// carry a running bubble.
		if (topicList.get(position).tid == 300795) {
			if (!TextUtil.isEmpty(city)) {
				if (city.contains("深圳")) {
					Map<String, Integer> switch_list = JjbInit.getJibInit()
							.init().switch_list;
					if (switch_list.containsKey("4")) {
						if (switch_list.get("4")== 1) {
							// The first-ever show and the first show of a new day take the same
							// steps: show, animate, then hide after 8000 ms.
							if (TextUtil.isEmpty(date)) {
								finalHolder.shenzhenLogo
										.setVisibility(View.VISIBLE);
								qipaoTimer = new Timer();
								finalHolder.shenzhenLogo
										.setVisibility(View.VISIBLE);
								finalHolder.shenzhenLogo
										.startAnimation(qipaoAnim);
								// TimerTask runs on the timer's own thread, so the view work is
								// posted back to the view's UI thread.
								qipaoTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										finalHolder.shenzhenLogo
												.post(new Runnable() {
													@Override
													public void run() {
														if (qipaoAnim != null)
															qipaoAnim.cancel();
														finalHolder.shenzhenLogo
																.clearAnimation();
														hideQipao(finalHolder);
													}
												});
									}
								}, 8000L);
							} else if (!date.equals(DateUtils.todayDate())) {
								// The same steps run when the last dismissal was on an earlier
								// day.
								qipaoTimer = new Timer();
								finalHolder.shenzhenLogo
										.setVisibility(View.VISIBLE);
								finalHolder.shenzhenLogo
										.startAnimation(qipaoAnim);
								qipaoTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										finalHolder.shenzhenLogo
												.post(new Runnable() {
													@Override
													public void run() {
														if (qipaoAnim != null)
															qipaoAnim.cancel();
														finalHolder.shenzhenLogo
																.clearAnimation();
														hideQipao(finalHolder);
													}
												});
									}
								}, 8000L);
							} else {
								finalHolder.shenzhenLogo
										.setVisibility(View.GONE);
							}
						} else {
							finalHolder.shenzhenLogo.clearAnimation();
							finalHolder.shenzhenLogo.setVisibility(View.GONE);
						}
					} else {
						finalHolder.shenzhenLogo.clearAnimation();
						finalHolder.shenzhenLogo.setVisibility(View.GONE);
					}
				} else {
					finalHolder.shenzhenLogo.clearAnimation();
					finalHolder.shenzhenLogo.setVisibility(View.GONE);
				}
			} else {
				finalHolder.shenzhenLogo.clearAnimation();
				finalHolder.shenzhenLogo.setVisibility(View.GONE);
			}
		} else {
			finalHolder.shenzhenLogo.clearAnimation();
			finalHolder.shenzhenLogo.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Plays the scale-dismiss animation and only when it ends hides the logo, stores today's date
	 * so later binds skip the bubble for the rest of the day, and cancels the timer.
	 */
	private void hideQipao(final ViewHolder finalHolder) { // 气泡图标的消失动画
		dismissAnim = AnimationUtils.loadAnimation(context,
				R.anim.scale_dismiss);
		finalHolder.shenzhenLogo.startAnimation(dismissAnim);
		dismissAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finalHolder.shenzhenLogo.clearAnimation();
				dismissAnim.cancel();
				finalHolder.shenzhenLogo.setVisibility(View.GONE);
				sharedPrefs.put("shenzhenqipao", DateUtils.todayDate());
				if (qipaoTimer != null)
					qipaoTimer.cancel();
			}
		});
	}

	/**
	 * Uses the post-photo loader's display options and listener for every row icon.
	 */
	private void loadIcon(ImageView v, String url) {
		ImageLoader.getInstance().displayImage(url, v,
				ImageOptions.getPostPhotoLoader().getDisplayOptions(),
				ImageOptions.getPostPhotoLoader().getListener());
	}

	/**
	 * Opens AttentionDiaLogAcivity on a long press of the topic row; a long press on any other
	 * view id does nothing but is still consumed.
	 */
	class TopicLongClickListener implements View.OnLongClickListener {
		private JjbTopicEntity entity;
		private ViewHolder holder;
		private int position = 0;

		public TopicLongClickListener(ViewHolder holder, JjbTopicEntity entity,
				int position) {
			super();
			this.holder = holder;
			this.entity = entity;
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.relativeLayout_recommend_topic:
				// Guards against a position past the recommend list, even though the extras come
				// from the clicked entity.
				if ((recommendList.size() <= 0)
						|| (this.position >= recommendList.size())) {
					break;
				}
				Gson gson = new Gson();
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setClass(context, AttentionDiaLogAcivity.class);
				intent.putExtra("tid", entity.tid);
				intent.putExtra("towntalk", entity.towntalkInfo.towntalk);
				intent.putExtra("mark", entity.mark);
				intent.putExtra("posttype", entity.towntalkInfo.Ttype);
				intent.putExtra("binding", entity.towntalkInfo.binding);
				intent.putExtra("postCount", entity.newPostCount);
				intent.putExtra("showTop", entity.showTop);
				intent.putExtra("uid", entity.towntalkInfo.users.uid);
				// The whole towntalkInfo is sent as Gson JSON next to the single fields above.
				intent.putExtra("rowData", gson.toJson(entity.towntalkInfo));
				context.startActivity(intent);
				break;
			default:
				break;
			}

			// Returning true consumes the long press so the click listener on the same view does
			// not also fire.
			return true;
		}
	}

	/**
	 * Switches on the clicked view id; getView attaches this listener only to the topic row and
	 * the follow icon.
	 */
	class TopicClickListener implements View.OnClickListener {
		private JjbTopicEntity entity;
		private ViewHolder holder;
		private int position = 0;

		public TopicClickListener(ViewHolder holder, JjbTopicEntity entity,
				int position) {
			super();
			this.entity = entity;
			this.holder = holder;
			this.position = position;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.tv_main_topi_ll_group:
				Intent intent1 = new Intent();
				intent1.setClass(context, TopicGroupActivity.class);
				context.startActivity(intent1);
				break;
			case R.id.relativeLayout_recommend_topic:
				// When offline, the toast shows and the method returns before any tracking,
				// counter clearing or navigation.
				if ((!DensityUtil.isNetworkConnected())) {
					Toast.makeText(context, "网络加载失败,请检查您的网络", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				SensorsTracker.trackClick("打工圈-频道", holder.topicLayout);
				BaseApp.getInstance().setDataTable("saEntrance","打工圈-频道");
				// The new-post count is cleared both in the local database and in the in-memory
				// entity before the post list opens.
				dbManager.clearTopicNewPost(entity.tid);
				entity.newPostCount = 0;
				intent.setClass(context, PostListActivity.class);
				intent.putExtra("tid", entity.tid);
				context.startActivity(intent);
				// Tapping the bubble topic dismisses the bubble for today like hideQipao does, but
				// with no animation.
				if (entity.tid == 300795) {
					holder.shenzhenLogo.setVisibility(View.GONE);
					sharedPrefs.put("shenzhenqipao", DateUtils.todayDate());
					if (qipaoTimer != null)
						qipaoTimer.cancel();
				}
				break;
			case R.id.tv_main_topi_change:
				handler.sendEmptyMessage(263);
				break;
			case R.id.iv_guess_compile: // 关注频道
				// A logged-out user is sent to LoginActivity, and the follow is not retried
				// afterwards by this code.
				if (BaseApp.userBaseInfos.loggedIn) {
					SensorsTracker.trackClick("打工圈-关注",holder.guessIcon);
					followTopic(holder, entity.tid, position, entity);
				} else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			}
		}
	}

	/**
	 * Shows a blocking dialog, sends the request on the io scheduler and handles the result on the
	 * main thread. The dialog is dismissed on both success and failure. The request uses
	 * entity.tid.
	 */
	private void followTopic(final ViewHolder holder, int tid,
			final int position, JjbTopicEntity entity) { // 关注频道
		progressDialog.showBlockingLoading("请稍后");
		ApiClient
				.retrofit()
				.create(DgqApiStores.class)
				.getApiParamTownAddAt(entity.tid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OnRequestCallback<Object>() {
					@Override
					public void onSuccess(Object data, Result baseResult) {
						progressDialog.dismiss();
						// On success the icon changes and the position is marked followed; failure
						// leaves both unchanged and shows the server message.
						holder.guessIcon
								.setImageResource(R.drawable.not_attention_other);
						followStates.put(position, true);
						Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(int code, String msg) {
						progressDialog.dismiss();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Holds the row's child views so getView does not search the layout again on recycled rows.
	 */
	static class ViewHolder {
		TextView titleText;
		TextView messageCount;
		TextView createText;
		ImageView rankAddIcon;
		TextView topicNumText;
		LinearLayout messageLayout;
		ImageView messageIcon;
		RelativeLayout topicLayout;
		RelativeLayout groupLayout;
		ImageView enterIcon;
		ImageView musicIcon;
		ImageView guessIcon;
		View emptyLine;
		View newTopicLine;
		View recommendLine;
		View aipaipaiLine;
		TextView todayPostText;
		ImageView shenzhenLogo;

	}
	
	@Override
	public void refreshImages() {
		
	}
}
