/*
 * Binds each topic into a row of the more-topics list, filling its image, title and participant
 * count.
 */
package com.dalvario.dgq.Topic.adapter;

import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.main.model.HuaTi;

import java.util.List;

public class HuaTiMoreAdapter extends BaseListAdapter<HuaTi> {
    public HuaTiMoreAdapter(List<HuaTi> list) {
        super(list, R.layout.huati_more_item_layout, true);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, HuaTi huaTi, int position, View root) {
        // The count text appends "人参与" to the amount, so an amount of 12 shows as "12人参与".
        holder.setImageUrl(R.id.huati_iv_img, huaTi.topicImg)
                .setText(R.id.huati_iv_title, huaTi.topicTitle)
                .setText(R.id.huati_iv_tdesc, huaTi.amount+"人参与");
    }
}
