/*
 * Binds each Response to a row that shows its name, a reward line built from cycle and value, and
 * a selected or unselected check icon chosen by isSelct.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.model.Response;

import java.util.List;

public class HomeSlistAdapter extends BaseListAdapter {

    public HomeSlistAdapter(List<Response> data) {
        super(data, R.layout.home_slist_item, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
        bindItem(holder, (Response) item, position, convertView);
    }

    public void bindItem(ViewHolder holder, Response item, int position, View convertView) {
        // Concatenating with "" turns a null name into the text "null" instead of passing null on.
        holder.setText(R.id.tv_name, "" + item.name);
        // The amount shown is value minus 1000, so cycle 30 and value 1500 display 30 days and
        // 500.
        holder.setText(R.id.tv_desc, "工作满" + item.cycle + "天 再奖" + (item.value-1000) + "元");
        ImageView imageView = (ImageView) holder.getView(R.id.iv_isselect);
        if(item.isSelct==true)
        {
            imageView.setImageResource(R.drawable.jjb_select_item_true);
        }else
        {
            imageView.setImageResource(R.drawable.jjb_select_item_false);
        }
    }
}
