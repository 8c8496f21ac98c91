package com.dalvario.modules.factoryguide.searchfactory.adapter;

import android.content.Context;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Rows of the factory search result; a click hands the factory to the item listener.
 */
public class FactoryAdapter extends BaseSRVAdapter<FactoryBean> {

    private Context context;
    private ItemClickListener itemClickListener;

    public FactoryAdapter(List<FactoryBean> list, Context context) {
        super(list, R.layout.factory_search_item);
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindView(SRVHolder holder, final FactoryBean item, int position) {
        holder.setTextView(R.id.tv_factory_name, item.name);
        // A new listener is set on every bind because rows are recycled. It captures this row's
        // item, so a click reports the factory currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The listener is read at click time, so it can be set after the list is shown.
                // Without one, clicks are only tracked.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(FactoryBean item);
    }
}
