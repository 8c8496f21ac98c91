/*
 * ListView adapter over MessageEntity rows for the system notice list. getView inflates the row
 * layout only when no view is recycled and caches its children in the inner ViewHolder through
 * setTag. It then fills the date and text and nests a SystemMessageItemAdapter for the actions. It
 * also wires the header layout to route the first action. The from value chosen at construction
 * only decides which head drawable is shown.
 */
package com.dalvario.dgq.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.base.BaseApp;
import com.dalvario.util.SensorsTracker;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.message.MessageEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/** 
 * 系统消息列表适配器
 */
public class SystemMessageAdapater extends BaseAdapter {
	private Context context;

	String deviceID;
	private List<MessageEntity> data;
	/**
	 * 0 selects one head drawable in getView; any other value selects the other.
	 */
	private int from;

	public SystemMessageAdapater(Context context, ArrayList<MessageEntity> data, int from) {
		this.context = context;
		this.data = data;
		deviceID = BaseApp.userBaseInfos.deviceInfo;
		this.from = from;
	}

	@Override
	public int getCount() {
		// getCount and getItem index data directly, so data must be non-null here; item ids are
		// simply the positions.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and findViewById run only for a new row; reused rows take their cached views
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dgq_sys_message_list_item, null);
			holder.recommendText = (TextView) convertView.findViewById(R.id.tv_sys_mess_recomment);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.messageList = (ListView) convertView.findViewById(R.id.dgd_sys_message_item_lv);
			holder.recommendLayout = (RelativeLayout) convertView.findViewById(R.id.ll_sys_mess_recomment);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_sys_mess_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (data != null) {
			holder.dateText.setText(data.get(position).send_time_friendly);
			// Trims the content and then removes every space, e.g. " a b " becomes "ab"; content
			// must not be null.
			holder.recommendText.setText(data.get(position).content.trim().replace(" ", ""));
			final List<MessageEntity.MessageValues> values = data.get(position).message_values;
			if (values != null && values.size() > 0) {
				// A new child adapter per bind keeps a recycled row from listing another message's
				// actions.
				holder.messageList.setAdapter(new SystemMessageItemAdapter(values,context));
				holder.messageList.setVisibility(View.VISIBLE);
				// The header click uses the first action only. When there are no actions the
				// listener is cleared, so a recycled row does not keep the previous one.
				holder.recommendLayout.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);

						// Routes the first action, then reports its templateName to Sensors only
						// when that name is non-empty.
						FrontCoverRouter.dispatchByType(context, values.get(0).action_key, values.get(0).action_value, "");
						if(!TextUtil.isEmpty(values.get(0).templateName)){
							SensorsTracker.trackClick(values.get(0).templateName);
						}
					}
				});
			} else {
				holder.messageList.setVisibility(View.GONE);
				holder.recommendLayout.setOnClickListener(null);
			}
		}
		// Runs outside the data check, so every row, new or recycled, gets the head image for this
		// list's source.
		if (from == 0) {
			holder.headImage.setImageResource(R.drawable.xiaoxixiangqing_xiaozhushouwanzi);
		} else {
			holder.headImage.setImageResource(R.drawable.cdp_xiaoshushou_img);
		}
		return convertView;
	}

	/**
	 * 自定义ViewHolder来持有组件对象
	 */
	class ViewHolder {
		TextView recommendText;// 推荐信息文字内容
		TextView dateText;// 日期文本框
		RelativeLayout recommendLayout;
		ImageView headImage;
		ListView messageList;
	}
}
