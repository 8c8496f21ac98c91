/*
 * Binds each FlowChannel into the grid item layout handed to the base adapter, loading its icon
 * from a URL and showing its title as text.
 */
package com.dalvario.business_dgq.flow;

import android.view.View;

import com.dalvario.business_dgq.R;
import com.dalvario.business_dgq.bean.FlowChannel;
import com.dalvario.common.base.adapter.CustomBaseAdapter;
import com.dalvario.common.base.adapter.CustomBaseViewHolder;

import java.util.List;

public class FlowChannelAdapter extends CustomBaseAdapter<FlowChannel> {

    public FlowChannelAdapter(List<FlowChannel> dataSet) {
        super(dataSet, R.layout.dgq_flow_head_grid_item_layout);
    }

    @Override
    public void onBindViewHolder(CustomBaseViewHolder holder, FlowChannel item, int position, View convertView) {
        this.bindChannel(holder,item,position,convertView);
    }

    /**
     * A null item is skipped, so the holder's views are not touched at all; position and
     * convertView are not read here.
     */
    public void bindChannel(CustomBaseViewHolder holder, FlowChannel item, final int position, final View convertView){

        if (item!=null){
            holder.setImageUrl(R.id.iv_channel_icon,item.icon)
                    .setText(R.id.iv_channel_name,item.title);
        }
    }

}
