/*
 * Lists province names, one text row per ProvinceModel, and colours the row at selectedIndex blue.
 * selectedIndex starts at -1, which matches no row.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.ProvinceModel;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
    List<ProvinceModel> provinces;
    Context context;
    int selectedIndex;
    
    public ProvinceAdapter(List<ProvinceModel> provinces, Context context) {
        this.provinces = provinces;
        this.context = context;
        selectedIndex = -1;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int index) {
        return provinces.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup group) {
        ProvinceViewHolder holder;
        if(null == view) {
            holder = new ProvinceViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dgq_province_city_item, null);
            holder.nameText = (TextView)view.findViewById(R.id.tv_porc_text);
            view.setTag(holder);
        } else {
            holder = (ProvinceViewHolder)view.getTag();
        }
        ProvinceModel province = provinces.get(index);
        holder.nameText.setText(province.getProvince());
        // Only the row whose index equals selectedIndex gets blue text.
        if(selectedIndex == index) {
            holder.nameText.setTextColor(Color.BLUE);
        }
        return view;
    }
    
    private static class ProvinceViewHolder {
        TextView nameText;
    }
}
