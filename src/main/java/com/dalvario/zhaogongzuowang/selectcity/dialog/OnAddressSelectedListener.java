package com.dalvario.zhaogongzuowang.selectcity.dialog;

import com.dalvario.zhaogongzuowang.selectcity.model.City;
import com.dalvario.zhaogongzuowang.selectcity.model.County;
import com.dalvario.zhaogongzuowang.selectcity.model.Province;
import com.dalvario.zhaogongzuowang.selectcity.model.Street;

/**
 * 选好地址后的回调；没选到的级别为 null
 */
public interface OnAddressSelectedListener {
    /**
     * AddressPickerDialog always passes null for county and street.
     */
    void onAddressSelected(Province province, City city, County county, Street street);
}
