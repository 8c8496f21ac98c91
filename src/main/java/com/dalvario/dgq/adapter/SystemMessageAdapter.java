package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.entity.SystemMessage;
import com.dalvario.dgq.view.AutoListView;

import java.util.List;

/**
 * 系统消息、社区帮助列表：标题、内容、时间和配图；有链接的项点开网页。
 */
public class SystemMessageAdapter extends BaseListAdapter<SystemMessage> {

	private final Context context;

	public SystemMessageAdapter(Context context, List<SystemMessage> messages, AutoListView listView) {
		super(messages, R.layout.dgq_system_message_item);
		this.context = context;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final SystemMessage item, int position, View convertView) {
		// An empty title falls back to type_title; an empty content falls back to message.
		holder.setText(R.id.tv_sys_title, TextUtils.isEmpty(item.title) ? item.type_title : item.title);
		holder.setText(R.id.tv_sys_content, TextUtils.isEmpty(item.content) ? item.message : item.content);
		holder.setText(R.id.tv_sys_time, item.datetime);
		// Both branches set visibility, because a recycled row may still show an older image.
		if (TextUtils.isEmpty(item.fullImage)) {
			holder.setVisibility(R.id.iv_sys_image, View.GONE);
		} else {
			holder.setVisibility(R.id.iv_sys_image, View.VISIBLE).setImageUrl(R.id.iv_sys_image, item.fullImage);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items without a url ignore the click.
				if (!TextUtils.isEmpty(item.url)) {
					Intent intent = new Intent(context, WebviewActivity.class);
					intent.putExtra("loadurl", item.url);
					// Passes item.title, which may be empty even when the row shows type_title.
					intent.putExtra("webView_title", item.title);
					context.startActivity(intent);
				}
			}
		});
	}
}
