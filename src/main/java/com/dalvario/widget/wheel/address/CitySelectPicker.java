package com.dalvario.widget.wheel.address;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.CityModel;
import com.dalvario.dgq.entity.ProvinceModel;
import com.dalvario.dgq.util.AreaXmlParser;
import com.dalvario.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的省、市两级滚轮选择框，数据取自 res/raw/citys。
 * 打开时定位到传入的默认省市（按名称匹配），点“确定”回调选中的省市并关闭。
 */
public class CitySelectPicker extends Dialog {

    public interface OnCitySelectListener {
        void onCitySelected(ProvinceItem province, CityItem city);
    }

    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
    private OnCitySelectListener listener;

    public CitySelectPicker(Context context, String title, ProvinceItem defaultProvince, CityItem defaultCity) {
        super(context);
        // Loaded before the wheels are built. If parsing fails, provinces stays an empty list and
        // both wheels are empty.
        loadAreas(context);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int barPadding = (int) (15 * density);
        bar.setPadding(barPadding, 0, barPadding, 0);
        TextView cancelView = createBarText(context, "取消", Color.parseColor("#999999"));
        TextView titleView = createBarText(context, title, Color.parseColor("#1a1a1a"));
        titleView.setGravity(Gravity.CENTER);
        TextView confirmView = createBarText(context, "确定", Color.parseColor("#046fdb"));
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = new WheelView(context);
        cityWheel = new WheelView(context);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        // Must run before setContentView, because a window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        // A transparent background, bottom gravity and full width make the box sit flush at the
        // screen bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        List<String> provinceNames = new ArrayList<String>();
        // With no name match the first province is chosen. If a name repeats, the later one wins
        // because the loop keeps going.
        int provinceIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            String name = provinces.get(i).getProvince();
            provinceNames.add(name);
            if (defaultProvince != null && name != null && name.equals(defaultProvince.name)) {
                provinceIndex = i;
            }
        }
        provinceWheel.setData(provinceNames);
        provinceWheel.setDefault(provinceIndex);
        // The default city is looked up only within the default province.
        fillCities(provinceIndex, defaultCity == null ? null : defaultCity.name);

        provinceWheel.setOnSelectListener(new WheelView.WheelSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Changing the province resets the city wheel to its first city.
                fillCities(id, null);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported when no provinces were loaded, but the dialog still closes.
                // The city name is empty when the province has no cities.
                if (listener != null && provinceWheel.getSelected() >= 0) {
                    ProvinceItem province = new ProvinceItem();
                    province.name = provinceWheel.getSelectedText();
                    CityItem city = new CityItem();
                    city.name = cityWheel.getSelectedText();
                    listener.onCitySelected(province, city);
                }
                dismiss();
            }
        });
    }

    private TextView createBarText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private void loadAreas(Context context) {
        AreaXmlParser parser = new AreaXmlParser();
        StringBuffer sb = parser.readStream(context.getResources().openRawResource(R.raw.citys));
        try {
            provinces = parser.parseAreas(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillCities(int provinceIndex, String defaultCity) {
        List<String> cityNames = new ArrayList<String>();
        int cityIndex = 0;
        // An out-of-range index or a null city list gives an empty city wheel.
        if (provinceIndex >= 0 && provinceIndex < provinces.size()) {
            List<CityModel> cities = provinces.get(provinceIndex).getCity_list();
            if (cities != null) {
                for (int i = 0; i < cities.size(); i++) {
                    String name = cities.get(i).getCity();
                    cityNames.add(name);
                    if (defaultCity != null && defaultCity.equals(name)) {
                        cityIndex = i;
                    }
                }
            }
        }
        cityWheel.setData(cityNames);
        cityWheel.setDefault(cityIndex);
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }
}
