/*
 * Binds each action of a system message into a row of the nested list, with the action title as
 * the row text. Tapping the row's FrameLayout records the click with Sensors and routes action_key
 * and action_value through FrontCoverRouter. When templateName is non-empty, it also reports that
 * name with SensorsTracker.
 */
package com.dalvario.dgq.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvario.app.R;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.util.SensorsTracker;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.message.MessageEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SystemMessageItemAdapter extends BaseListAdapter<MessageEntity.MessageValues> {

    private Context context;

    public SystemMessageItemAdapter(List<MessageEntity.MessageValues> objects, Context context) {
        super(objects, R.layout.sys_messahe_item_lv_item_layout, false);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final MessageEntity.MessageValues item, final int position, View convertView) {
        // Unlike ItemSrcViewAdapter, item is not null-checked here, so each action in the list
        // must be non-null.
        holder.setText(R.id.tv_item_content, item.action_title);
        FrameLayout fl_item = (FrameLayout) holder.getView(R.id.fl_item);
        // A new listener is set on every bind, replacing the one left by the row's previous item.
        fl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                FrontCoverRouter.dispatchByType(context,  item.action_key, item.action_value, "");
                if(!TextUtil.isEmpty(item.templateName)){
                    SensorsTracker.trackClick(item.templateName);
                }
            }
        });
    }
}
