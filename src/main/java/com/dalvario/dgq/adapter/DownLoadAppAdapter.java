package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.DownLoadInfo;
import com.dalvario.dgq.view.AutoListView;

import java.util.List;

/**
 * 应用推荐列表（试用 type 0 / 深度 type 1）：图标、名称、描述、大小、可赚金币；
 * 已安装的应用点击打开，可下载的点击在浏览器中打开下载地址。
 */
public class DownLoadAppAdapter extends BaseListAdapter<DownLoadInfo> {

	private Context context;

	public DownLoadAppAdapter(Context context, List<DownLoadInfo> list, int layoutId,
			AutoListView listView, int type, String sourceKey) {
		super(list, layoutId);
		this.context = context;
		// Registers this adapter as the list's scroll listener.
		listView.set_OnScrollListener(this);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final DownLoadInfo item, int position,
			View convertView) {
		holder.setText(R.id.tv_down_load_app_name, item.name)
				.setText(R.id.tv_down_load_app_desc, item.desc)
				.setText(R.id.tv_down_load_app_size, item.app_size)
				.setText(R.id.tv_down_load_app_coin, item.add_number)
				.setImageUrl(R.id.iv_down_load_app_icon, item.icon);
		// Computed at bind time. An app installed after binding is treated as not installed until
		// the row is bound again.
		final boolean installed = item.identifier != null && DensityUtil.isAppInstalled(item.identifier);
		TextView statusView = (TextView) holder.getView(R.id.tv_down_load_app_status);
		// Priority order: installed, then status 1, then download 0. Any other combination cannot
		// be downloaded.
		if (installed) {
			statusView.setText("打开");
		} else if (item.status == 1) {
			statusView.setText("已下载");
		} else if (item.download == 0) {
			statusView.setText("下载");
		} else {
			statusView.setText("暂不可下载");
		}
		// The listener is replaced on every bind because rows are recycled.
		statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (installed) {
					DensityUtil.launchApp(item.identifier, context);
				} else if (item.download == 0 && item.app_url != null && item.app_url.length() > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.app_url));
					// Needed because context may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
	}
}
