/*
 * Binds each followed-topic row: a new-post badge, a music marker, a title cut by ownership, an
 * icon, and divider lines chosen by where the row sits relative to the pinned topics at the head
 * of the list. A long press opens a topic dialog for a result. A tap clears the topic's new-post
 * count and opens the topic page. The owner must supply a context and the local data manager
 * before rows are tapped, and set the pinned count before binding.
 */
package com.dalvario.dgq.myAttentionChannel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.TopicStatusAcivity;
import com.dalvario.dgq.attention.AttentionDiaLogAcivity;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TopicRecommendAdapter extends BaseListAdapter {
	/**
	 * Same list object as the adapter's data set, cast so the last row can be found by size.
	 */
	private List<JjbTopicEntity> topics;
	private Context context;
	private LocalDataManager dbManager;
	/**
	 * Number of pinned topics at the start of the list; rows 0 to topicCount-1 are pinned.
	 */
	private int topicCount;
	/**
	 * Recomputed on every bind, so it holds the limit for the row bound last.
	 */
	private int titleLength;
	
	public TopicRecommendAdapter(List<?> dataSet, @LayoutRes int layoutId, Boolean enableRiseInAnimation) {
		super(dataSet, layoutId, enableRiseInAnimation);
		topics = (List<JjbTopicEntity>) dataSet;
	}
	
	public void setContextAndDbManager(Context context,LocalDataManager dbManager){
		this.context = context;
		this.dbManager = dbManager;
	}
	
	public void setTopicCount(int topicCount){
		this.topicCount = topicCount;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, Object item, int position, View itemView) {
		bindTopicView(holder, (JjbTopicEntity) item, position, itemView);
	}

	public void bindTopicView(ViewHolder holder, final JjbTopicEntity topic, final int position, View itemView) {
		TextView tvNum = (TextView) holder.getView(R.id.tv_topic_recommend_iv_num);
		tvNum.setTextColor(Color.parseColor("#f15b40"));
		// The last pinned row swaps the normal divider for the empty separator; with topicCount 2,
		// row 1 shows it and the other rows get the normal line.
		if(position == topicCount-1){
			holder.getView(R.id.dgq_view_line_newtopic).setVisibility(View.GONE);
			holder.getView(R.id.dgq_view_line_empty).setVisibility(View.VISIBLE);
		}else{
			holder.getView(R.id.dgq_view_line_empty).setVisibility(View.GONE);
			holder.getView(R.id.dgq_view_line_newtopic).setVisibility(View.VISIBLE);
		}
		// With no pinned topics no separator is shown.
		if(topicCount == 0){
			holder.getView(R.id.dgq_view_line_empty).setVisibility(View.GONE);
		}
		// The final row gets no divider below it.
		if(position == topics.size()-1){
			holder.getView(R.id.dgq_view_line_newtopic).setVisibility(View.GONE);
		}
		// owners get a shorter title
		if(topic.towntalkInfo.isOwner == 1)
			titleLength = 9;
		else
			titleLength = 12;
		
		if(topic.towntalkInfo.Ttype == 1){
			holder.getView(R.id.iv_music_recommend).setVisibility(View.VISIBLE);
		}else{
			holder.getView(R.id.iv_music_recommend).setVisibility(View.GONE);
		}
		if (topic.newPostCount == 0) {
			tvNum.setText("");
		}else {
			tvNum.setText("+"+topic.newPostCount);
		}
		// Long titles are cut and marked: a 15-character title for a non-owner shows its first 12
		// characters plus "...", while one of exactly 12 is kept whole.
		holder.setText(R.id.message_title_recommend,topic.towntalkInfo.towntalk.length() <= titleLength? topic.towntalkInfo.towntalk:topic.towntalkInfo.towntalk.substring(0, titleLength)+"...")
		.setText(R.id.message_number_recommend,topic.towntalkInfo.desc);
		loadIcon((ImageView) holder.getView(R.id.iv_message_icon_recommend),topic.towntalkInfo.fullIcon);
		
		RelativeLayout rl_recommend_topic = (RelativeLayout) holder.getView(R.id.relativeLayout_recommend_topic);
		rl_recommend_topic
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View view) {
						// Opens the dialog for a result with request code 89, which the list
						// activity checks so it can refresh on RESULT_OK; context must be an
						// Activity for that cast.
						Gson gson = new Gson();
						Intent intent = new Intent();
						intent.setClass(context,
								AttentionDiaLogAcivity.class);
						intent.putExtra("tid", topic.tid);
						intent.putExtra("towntalk", topic.towntalkInfo.towntalk);
						intent.putExtra("mark", topic.mark);
						intent.putExtra("posttype", topic.towntalkInfo.Ttype);
						intent.putExtra("binding", topic.towntalkInfo.binding);
						intent.putExtra("postCount", topic.newPostCount);
						intent.putExtra("showTop", topic.showTop);
						intent.putExtra("uid", topic.towntalkInfo.users.uid);
						intent.putExtra("rowData",
								gson.toJson(topic.towntalkInfo));
						((Activity) context).startActivityForResult(intent, 89);
						return true;
					}
				});
		rl_recommend_topic.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				Intent intent = new Intent();
				// The count is cleared both in the local store and on the entity, so the "+N"
				// badge is empty the next time this row binds.
				dbManager.clearTopicNewPost(topic.tid);
				topic.newPostCount = 0;
				intent.setClass(context, TopicStatusAcivity.class);
				intent.putExtra("tid", topic.tid);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Every topic icon uses the shared post-photo loader's display options and listener.
	 */
	private void loadIcon(ImageView icon, String url) {
		ImageLoader.getInstance().displayImage(url, icon,
				ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
	}
}
