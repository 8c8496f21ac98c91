package com.dalvario.modules.licai.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Main.Model.SysMessageEntity;

import java.util.List;

/**
 * 系统消息列表; the list is the activity's own, which it refills in place before notifying. The
 * list view pages and refreshes itself, so it is not kept here.
 */
public class SysMessageAdapter extends BaseAdapter {
    Context context;
    List<SysMessageEntity> items;

    /**
     * items is held by reference, not copied. Change it only on the main thread, then call
     * notifyDataSetChanged. listView is not stored.
     */
    public SysMessageAdapter(Context context, List<SysMessageEntity> items, AutoListView listView) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not survive a refill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        // Views are inflated and looked up only for a new row. A reused row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new MessageHolder();
            // attachToRoot is false because the list attaches the row itself. Passing parent still
            // applies its layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.lc_sysmessage_item, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_sysmessage_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_sysmessage_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_sysmessage_time);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        SysMessageEntity entity = items.get(position);
        // All three texts are set every time, so a reused row never shows the previous message.
        holder.titleText.setText(entity.title);
        holder.contentText.setText(entity.content);
        holder.timeText.setText(entity.createTime);
        return convertView;
    }

    private static class MessageHolder {
        private TextView titleText;//标题
        private TextView contentText;//内容
        private TextView timeText;//时间
    }
}
