/*
 * Binds one message row: the list item is cast to MessageModel.ResultsBean, and its title, modify
 * time and message text go into three views of the row layout through chained ViewHolder setters.
 * The constructor passes its arguments straight to BaseListAdapter.
 */
package com.dalvario.modules.dagongloan.message.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.model.MessageModel;

import java.util.List;

public class MessageAdapter2 extends BaseListAdapter {

    public MessageAdapter2(List data, @LayoutRes int resourceId, Boolean isBindDBImage) {
        super(data, resourceId, isBindDBImage);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item, final int position, View convertView) {
        // The cast throws ClassCastException if the list holds anything other than
        // MessageModel.ResultsBean.
        bindMessageItem(viewHolder, (MessageModel.ResultsBean) item, position, convertView);
    }

    public void bindMessageItem(ViewHolder viewHolder, final MessageModel.ResultsBean item, final int position, View convertView) {
        viewHolder.setText(R.id.message_lv_item_title, item.getTitle())
                .setText(R.id.message_lv_item_date, item.getModifyTime())
                .setText(R.id.message_lv_item_content, item.getMessage());

    }
}
