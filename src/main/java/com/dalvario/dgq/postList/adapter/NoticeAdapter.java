/*
 * Lists channel notices supplied through setNotices, one row per PostNoticeData showing its
 * message. Tapping a row starts an activity chosen by the source string given at construction.
 * "topicmanager" opens the post editor and any other value opens the notice viewer; both receive
 * the notice's pkid, its tid and the title set by setTitle.
 */
package com.dalvario.dgq.postList.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.postList.view.NoticeActivity;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	
	private Context context;
	private List<PostNoticeData> notices;
	/**
	 * Sent with every click as tv_post_list_title; it stays empty unless setTitle is called.
	 */
	private String title = "";
	private String source = "";
	
	public NoticeAdapter(Context ctx,String chanelName) {
		this.context = ctx;
		this.source = chanelName;
	}

	/**
	 * Must run before the list asks for its count, since notices starts unset; the list is kept by
	 * reference.
	 */
	public void setNotices(List<PostNoticeData> data) {
		notices = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int arg0) {
		return notices.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	
	static class NoticeViewHolder{
		TextView contentView;
		FrameLayout container;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NoticeViewHolder holder;
		if(convertView == null){
			holder = new NoticeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.jjb_post_notice_item, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_notice_content);
			holder.container = (FrameLayout) convertView.findViewById(R.id.rl_post_notice);
			convertView.setTag(holder);
		}else{
			holder = (NoticeViewHolder) convertView.getTag();
		}
		// Text is only written when the message is non-null and non-empty.
		if(notices.get(position).message != null && !notices.get(position).message.equals("")){
			holder.contentView.setText(notices.get(position).message);
		}
		// The listener is rebuilt on each bind so that it captures this row's position.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				SensorsTracker.trackClick("频道-置顶", holder.container);
				Intent intent = new Intent();
				// Only "topicmanager" opens UserPostActivity with is_notice_modify set; any other
				// source opens NoticeActivity. The remaining extras are the same for both.
				if (source.equals("topicmanager")) {
					// 跳转到发帖页
					intent.setClass(context, UserPostActivity.class);
					intent.putExtra("is_notice_modify", true);
				} else {
					intent.setClass(context, NoticeActivity.class);
				}
				intent.putExtra("pkid", notices.get(position).id);
				intent.putExtra("from_activity", "notice");
				intent.putExtra("tid", notices.get(position).tid);
				intent.putExtra("tv_post_list_title", title);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
