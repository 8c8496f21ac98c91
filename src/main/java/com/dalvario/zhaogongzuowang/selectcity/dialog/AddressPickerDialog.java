package com.dalvario.zhaogongzuowang.selectcity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.selectcity.model.City;
import com.dalvario.zhaogongzuowang.selectcity.model.County;
import com.dalvario.zhaogongzuowang.selectcity.model.Province;
import com.dalvario.zhaogongzuowang.selectcity.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市两级地址选择：先列出省，选省后列出该省的市，选市后回调
 */
public class AddressPickerDialog extends Dialog {
    private OnAddressSelectedListener listener;
    private ArrayAdapter<String> adapter;
    private TextView provinceTab;
    private TextView cityTab;
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private Province selectedProvince;
    private City selectedCity;
    //当前列出的是省(true)还是市(false)
    private boolean showingProvinces;

    /**
     * province and city only preset the selection shown on the tabs; the province list is still
     * loaded first.
     */
    public AddressPickerDialog(Context context, String title, Province province, City city, County county, Street street) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.address_picker_dialog);
        this.selectedProvince = province;
        this.selectedCity = city;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        provinceTab = (TextView) findViewById(R.id.tv_province);
        cityTab = (TextView) findViewById(R.id.tv_city);
        ListView listView = (ListView) findViewById(R.id.lv_address);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // showingProvinces decides which list a tapped position indexes, so it must match
                // what the adapter shows.
                if (showingProvinces) {
                    selectedProvince = provinces.get(position);
                    // Picking a province drops any earlier city.
                    selectedCity = null;
                    loadCities();
                } else {
                    selectedCity = cities.get(position);
                    if (listener != null) {
                        // County and street are always null. The dialog stays open after the
                        // callback.
                        listener.onAddressSelected(selectedProvince, selectedCity, null, null);
                    }
                }
            }
        });
        // Returns to the province list and keeps the chosen province. The city tab has no click
        // handler.
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProvinces();
            }
        });
        loadProvinces();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Every call asks the server again; area id 0 returns the provinces.
     */
    private void loadProvinces() {
        showingProvinces = true;
        provinceTab.setText(selectedProvince != null ? selectedProvince.name : "请选择");
        cityTab.setVisibility(View.GONE);
        new BaseBiz2().Request(UserApi.getAreaList(0), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // Cleared before parsing so list positions match the names shown.
                provinces.clear();
                JsonUtil2.parseList(data, Province.class, provinces);
                List<String> names = new ArrayList<>();
                for (Province province : provinces) {
                    names.add(province.name);
                }
                showNames(names);
            }

            @Override
            public void onError(int code, String msg) {
                BaseApp.showToast(msg);
            }
        });
    }

    private void loadCities() {
        showingProvinces = false;
        // Needs selectedProvince to be set; only called after a province is tapped.
        provinceTab.setText(selectedProvince.name);
        cityTab.setVisibility(View.VISIBLE);
        cityTab.setText("请选择");
        // The province id fetches that province's cities.
        new BaseBiz2().Request(UserApi.getAreaList(selectedProvince.id), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                cities.clear();
                JsonUtil2.parseList(data, City.class, cities);
                List<String> names = new ArrayList<>();
                for (City city : cities) {
                    names.add(city.name);
                }
                showNames(names);
            }

            @Override
            public void onError(int code, String msg) {
                BaseApp.showToast(msg);
            }
        });
    }

    private void showNames(List<String> names) {
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }
}
