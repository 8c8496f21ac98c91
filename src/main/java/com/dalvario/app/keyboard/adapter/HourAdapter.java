/*
 * Binds SrGridEntity items into the sr_hour_item layout, showing each entry's num text in a
 * selected or unselected style according to its isSelect flag. A tap only reports the tapped
 * entity to the OnSelectListener. The adapter never changes isSelect itself, so whoever handles
 * onSelect must update the flags and refresh the list for the highlight to move.
 */
package com.dalvario.app.keyboard.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.keyboard.model.SrGridEntity;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HourAdapter extends BaseListAdapter{

    private OnSelectListener selectListener;

    public HourAdapter(List<SrGridEntity> entityList, OnSelectListener selectListener){
        super(entityList, R.layout.sr_hour_item);
        this.selectListener = selectListener;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, Object o, int position, View convertView) {
        // The base adapter hands items over as Object, so every entry in the list must be an
        // SrGridEntity or this cast throws.
        bindView(holder, (SrGridEntity)o, position, convertView);
    }

    public void bindView(ViewHolder holder, final SrGridEntity entity, int position, View convertView ){
        TextView tv_hour = (TextView) holder.getView(R.id.tv_hour_item);
        tv_hour.setText(entity.num);
        if (entity.isSelect){
            tv_hour.setBackgroundResource(R.drawable.sr_hour_item_tv_bg_select);
            tv_hour.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            tv_hour.setBackgroundResource(R.drawable.sr_hour_item_tv_bg);
            tv_hour.setTextColor(Color.parseColor("#85888b"));
        }
        // A new listener is set on each bind so that a reused view reports the entity it currently
        // shows, not one from an earlier position.
        tv_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

                if (selectListener != null){
                    selectListener.onSelect(entity);
                }
            }
        });
    }

    public interface OnSelectListener{
        void onSelect(SrGridEntity entity);
    }
}
