/*
 * Shows city names in a list and paints the row whose position equals selectedPosition blue.
 * selectedPosition starts at -1, so no row is highlighted until that field is changed.
 */
package com.dalvario.dgq.adapter;

import android.graphics.Color;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.entity.CityModel;

import java.util.List;

public class CityAdapter extends BaseListAdapter {
    List<CityModel> cities;
    int selectedPosition;

    @Override
    public void onBindViewHolder(ViewHolder holder,  Object datas, int position, View parent) {
        CityModel item = (CityModel) datas;
        bindCity(holder, (CityModel) item, position, parent);
    }

    public CityAdapter(List cities, int layoutId) {
        super(cities, layoutId);
        this.cities = cities;
        selectedPosition = -1;
    }

    public void bindCity(ViewHolder holder, CityModel city, int pos, View parent) {
        holder.setText(R.id.tv_porc_text, city.getCity());
        // Only the selected row gets a text color here. Other rows are not given one.
        if (selectedPosition == pos) {
            holder.setTextColor(R.id.tv_porc_text, Color.BLUE);
        }
    }


}
