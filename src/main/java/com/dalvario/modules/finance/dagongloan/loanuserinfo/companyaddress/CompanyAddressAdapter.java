package com.dalvario.modules.finance.dagongloan.loanuserinfo.companyaddress;

import android.graphics.Color;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.model.DialogModel;

import java.util.List;

/**
 * 省/市选择列表: 当前级别里已选中的省(或市)名显示为蓝色
 */
public class CompanyAddressAdapter extends BaseListAdapter {
    /**
     * Starts at the province level, so before setAddressValues is called the highlight is checked
     * against provinceName.
     */
    private boolean provinceLevel = true;
    private String provinceName;
    private String cityName;

    public CompanyAddressAdapter(List<DialogModel> items, int layoutId) {
        super(items, layoutId);
    }

    /**
     * 列表刷新前设置当前级别和已选的省、市名
     */
    public void setAddressValues(boolean provinceLevel, String provinceName, String cityName) {
        this.provinceLevel = provinceLevel;
        this.provinceName = provinceName;
        this.cityName = cityName;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
        DialogModel model = (DialogModel) item;
        // Only the name for the current level is compared. A null selection leaves every row grey.
        String selected = provinceLevel ? provinceName : cityName;
        if (selected != null && selected.equals(model.description)) {
            // Both branches set the colour, so a row never keeps the colour from an earlier bind.
            holder.setTextColor(R.id.tv_company_address_item, Color.parseColor("#399cff"));
        } else {
            holder.setTextColor(R.id.tv_company_address_item, Color.parseColor("#575e66"));
        }
        holder.setText(R.id.tv_company_address_item, model.description);
    }
}
