/*
 * Shows a bottom sheet that lists strings and highlights the entries that match a given tag.
 * Tapping a row reports its text and a one-based position, then closes the sheet. The cancel
 * button reports onCancel and also closes it. The strings are copied into SelectListBean items
 * when the dialog is built. The inner adapter draws each item and picks the text colour from the
 * item's type.
 */
package com.dalvario.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.model.SelectListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectListDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null. Taps and cancel still close the dialog.
     */
    private OnSelectListener listener;

    /**
     * Built once in the constructor. A null strings list leaves it empty, so the sheet shows no
     * rows.
     */
    private final List<SelectListBean> items;

    private Context context;

    private ListView listView;

    private View contentView;

    private TextView cancelView;


    public interface OnSelectListener {
        void onCancel();

        void onItemSelected(String item, int position);
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public SelectListDialog setListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }


    public SelectListDialog(Activity activity, String title, List<String> strings,
            String checkedTag) {
        super(activity, R.style.bottom_dialog);
        this.context = activity;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.selct_list_popupwindow, null);
        Window window = this.getWindow();
        this.setContentView(contentView);
        // 设置宽度
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics d = activity.getResources().getDisplayMetrics();
        // Full width, height wrapped to content, anchored to the bottom edge.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        items = new ArrayList<>();
        if (null != strings) {
            for (int i = 0; i < strings.size(); i++) {
                SelectListBean bean = new SelectListBean();
                bean.content = strings.get(i);
                // 1 unchecked ,2 checked
                if (!TextUtil.isEmpty(checkedTag) && checkedTag.equals(strings.get(i))) {
                    bean.type = 2;
                } else {
                    bean.type = 1;
                }
                items.add(bean);
            }
        }

        SelectListAdapter adapter = new SelectListAdapter(items);
        listView = (ListView) contentView.findViewById(R.id.pop_list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                if (null != listener) {
                    // The row index is turned into a one-based position, so the first row reports
                    // 1. The text comes from items, the same list the adapter shows.
                    listener.onItemSelected(items.get(position).content, position + 1);
                }
                // The dialog closes after the callback, whether or not a listener was set.
                dismiss();
            }
        });

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        cancelView = (TextView) contentView.findViewById(R.id.tv_pop_cancel);
        if (!TextUtil.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        cancelView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_pop_cancel) {
            // The listener runs before the dialog closes.
            if (null != listener) listener.onCancel();
            this.dismiss();
        }
    }

    class SelectListAdapter extends BaseListAdapter {

        public SelectListAdapter(List<SelectListBean> list2) {
            super(list2, R.layout.select_list_item_layout, true);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object item, int position, View
                convertView) {
            // The generic item is cast to SelectListBean, which works because the adapter is only
            // built from items.
            bindItem(holder, (SelectListBean) item, position, convertView);
        }

        public void bindItem(ViewHolder holder, SelectListBean bean, int position,
                View convertView) {
            holder.setText(R.id.tv_a, bean.content);
            TextView tvA = (TextView) holder.getView(R.id.tv_a);
            tvA.setText(bean.content);
            // checked or not
            if (bean.type == 2)
                tvA.setTextColor(Color.parseColor("#23a7fe"));
            else
                tvA.setTextColor(Color.parseColor("#1a1a1a"));
        }
    }


}
