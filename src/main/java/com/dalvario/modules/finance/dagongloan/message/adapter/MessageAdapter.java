/*
 * Fills one message-center row per item: the base list adapter calls onBindViewHolder, which casts
 * the untyped item to a message result bean and passes it to bindItem, which sets the row's title,
 * modified-time and message text through the chained holder setters.
 */
package com.dalvario.modules.finance.dagongloan.message.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.model.MessageModel;

import java.util.List;

/**
 * 消息中心适配器
 *
 */
public class MessageAdapter extends BaseListAdapter {

    public MessageAdapter(List mDatas, @LayoutRes int mLayoutResId, Boolean mEmptyShow) {
        super(mDatas, mLayoutResId, mEmptyShow);
    }
    public void bindItem(ViewHolder holder, MessageModel.ResultsBean item, int position, View convertView) {
        //设置每条item的内容
        holder.setText(R.id.message_lv_item_title,item.getTitle())
                .setText(R.id.message_lv_item_date,item.getModifyTime())
                .setText(R.id.message_lv_item_content,item.getMessage());


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
        // The list is raw-typed, so nothing checks the element type until here; any element that
        // is not a MessageModel.ResultsBean throws ClassCastException during binding.
        bindItem(holder, (MessageModel.ResultsBean) item, position, convertView);
    }

}
