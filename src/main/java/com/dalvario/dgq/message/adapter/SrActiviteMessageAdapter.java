/*
 * Binds each MessageEntity into a card of a SRecyclerView, setting its time, text and image on the
 * holder. The entity's action list is shown in a nested RewriteListView through the inner
 * ItemSrcViewAdapter. The whole card and each action row both get an onItemClick. It records the
 * click with the Sensors helper and hands action_key and action_value to
 * FrontCoverRouter.dispatchByType, using the Context given at construction.
 */
package com.dalvario.dgq.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.message.MessageEntity;
import com.dalvario.app.entity.RewriteListView;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SrActiviteMessageAdapter extends BaseSRVAdapter<MessageEntity> {

    /**
     * Kept for onItemClick, since dispatchByType needs a Context.
     */
    private Context context;

    public SrActiviteMessageAdapter(Context context, List<MessageEntity> objects) {
        super(objects, R.layout.activite_message_item);
        this.context = context;
    }

    @Override
    public void onBindView(SRVHolder holder, final MessageEntity bean, final int position) {
        holder.setTextView(R.id.timestamp, bean.send_time_friendly)
                .setTextView(R.id.activite_item_tv_content, bean.content)
                .setImageUrl(R.id.activite_item_iv_content, bean.image);

        final List<MessageEntity.MessageValues> values = bean.message_values;
        RewriteListView rewriteListView = (RewriteListView) holder.getView(R.id.dgd_sys_message_item_lv);
        LinearLayout ll_sys_msees_item_click = (LinearLayout) holder.getView(R.id.ll_sys_msees_item_click);
        // A null list counts as size 0, so null and empty action lists both take the else branch.
        int size = values == null ? 0 : values.size();
        if (values != null && size > 0) {
            rewriteListView.setVisibility(View.VISIBLE);
            // A fresh nested adapter is built on every bind, so a recycled card never shows the
            // previous entity's actions.
            ItemSrcViewAdapter itemSrcViewAdapter = new ItemSrcViewAdapter(values);
            rewriteListView.setAdapter(itemSrcViewAdapter);
            // Only set when actions exist; a recycled card without actions has it cleared below.
            ll_sys_msees_item_click.setOnClickListener(new onItemClick(values.get(0)));
        } else {
            rewriteListView.setVisibility(View.GONE);
            ll_sys_msees_item_click.setOnClickListener(null);
        }
    }

    /**
     * Lists one row per action. A null item skips binding, so only non-null actions get a title
     * and a click listener.
     */
    public class ItemSrcViewAdapter extends BaseListAdapter<MessageEntity.MessageValues> {

        public ItemSrcViewAdapter(List<MessageEntity.MessageValues> objects) {
            super(objects, R.layout.item_src_view_layout);
        }

        @Override
        public void onBindViewHolder(ViewHolder helper, MessageEntity.MessageValues item, final int position, View convertView) {
            if (item != null) {
                helper.setText(R.id.tv_caozuo, item.action_title);
                FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.fl_sys_message_item_item);
                frameLayout.setOnClickListener(new onItemClick(item));
            }
        }
    }

    /**
     * Holds one action and routes it on click; the same class serves the card, with the first
     * action, and each nested row.
     */
    public class onItemClick implements View.OnClickListener {
        private MessageEntity.MessageValues messageValues;

        public onItemClick(MessageEntity.MessageValues messageValues) {
            this.messageValues = messageValues;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The click is reported to Sensors before routing, and an empty string is passed as
            // the last dispatchByType argument.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            FrontCoverRouter.dispatchByType(context, messageValues.action_key, messageValues.action_value, "");
        }
    }
}
