/*
 * Binds TopicGroup items into a list row: the name goes to the title, the description to the
 * number field and fullIcon to the image view. The message frame and the compile area are hidden
 * on every bind, and the bottom line is always shown, so a reused row never keeps a different
 * state.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.entity.TopicGroup;

import java.util.List;

/**
 * 话题组adapter
 */
public class TopicGroupAdapter extends BaseListAdapter {

	/**
	 * Only the list and the layout id reach the base adapter.
	 */
	public TopicGroupAdapter(Context context, List<TopicGroup> list,int selectLayout) {
		super(list, selectLayout);
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, Object item, int position,
			View convertView) {

		bindTopicGroup(vh, (TopicGroup) item, position, convertView);
	}

	public void bindTopicGroup(ViewHolder vh, final TopicGroup topicGroup,
			int pos,final View convertView) {

		vh.setVisibility(R.id.fl_message, View.GONE).setText(R.id.message_title,topicGroup.name).setText(R.id.message_number, topicGroup.description)
				.setImageUrl(R.id.iv_message_icon, topicGroup.fullIcon);
		View topicLine = vh.getView(R.id.v_topic_line_b);
		vh.setVisibility(R.id.ll_topic_compile, View.GONE);
		topicLine.setVisibility(View.VISIBLE);
	}

}
