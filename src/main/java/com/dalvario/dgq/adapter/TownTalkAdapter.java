/*
 * Binds topic info items into list rows, each showing a view count and a title of at most 18
 * characters with the current keyword drawn red, and opens the topic's post list when its row is
 * tapped. onBindViewHolder casts each item and hands it to bindItem, which reads keyword on every
 * bind.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TownTalkAdapter extends BaseListAdapter {

	private List<JjbTolkInfo> tolkList;
	AutoListView listView;
	private Context context;
	/**
	 * Substring drawn red in each title; it is read on every bind, so rows bound earlier keep
	 * their old colouring.
	 */
	String keyword = "";

	public TownTalkAdapter(Context context, AutoListViewWithScrollView listView,
			List<JjbTolkInfo> items, int itemViewResourceId) {
		super(items, itemViewResourceId);
		this.context = context;
		this.tolkList = items;
		this.listView = listView;
		this.listView.set_OnScrollListener(this);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
		JjbTolkInfo topic = (JjbTolkInfo) item;
		bindItem(holder, topic, position, convertView);
	}
	/**
	 * These fields are overwritten on each bind and so hold only the last bound row's values.
	 */
	private String title;
	private int topicId;
	public void bindItem(ViewHolder holder, JjbTolkInfo topic,int position,View view){
		LinearLayout area = (LinearLayout) holder.getView(R.id.message_linear);
		holder.setVisibility(R.id.message_number, View.VISIBLE).setText(
				R.id.message_number, (topic.displays
						+ "条浏览"));
		// The first row hides the second divider line.
		if (position==0) {
			holder.setVisibility(R.id.v_topic_line_two, View.GONE);
		}else {
			holder.setVisibility(R.id.v_topic_line_two, View.VISIBLE);
		}
		this.topicId = topic.tid;
		// The listener captures this bind's topic, so a tap opens the tid of the row as it is
		// bound now.
		area.setOnClickListener(new View.OnClickListener() {
			
			@SensorsDataInstrumented
			@Override
			public void onClick(View view) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				Intent intent = new Intent();
				intent.setClass(context, PostListActivity.class);
				intent.putExtra("tid", topic.tid);
				context.startActivity(intent);
			}
		});
		int MAX_LEN = 18;
		// A towntalk over 18 characters keeps its first 17 and gains "...", so 20 characters
		// become 20 (17 + 3); towntalk must be non-null.
		title = topic.towntalk.length()<=MAX_LEN?topic.towntalk:topic.towntalk.substring(0, MAX_LEN-1)+"...";
		// Only the first match is coloured, across indices i to i plus the keyword length; a
		// keyword cut off by truncation does not match.
		int i= title.indexOf(keyword);
		if(i>-1) {
			int j= keyword.length()+i;
			// 关键字标红
			SpannableStringBuilder style= new SpannableStringBuilder(title);  
			style.setSpan(new ForegroundColorSpan(Color.RED),i,j,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			holder.setText(R.id.message_title, style);
		}else {
			holder.setText(R.id.message_title, title);
		}
		
	}

}
