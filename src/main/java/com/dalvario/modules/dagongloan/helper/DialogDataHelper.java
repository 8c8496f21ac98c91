package com.dalvario.modules.dagongloan.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.DialogDatas;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.modules.dagongloan.model.Province;
import com.dalvario.modules.dagongloan.model.Tickets;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 弹窗文案、持有的优惠券和省市选择列表的数据(新旧两版共用)
 */
public class DialogDataHelper {
    /**
     * Shared by both versions. saveDialog writes the params JSON under this key, and
     * loadDialogDatas reads it back.
     */
    private static final String KEY = "dgd_dialog_datas";

    /**
     * 保存入口下发的弹窗文案(params), null 则清除
     */
    public static void saveDialog(Context context, JSONObject params) {
        // A null params clears the old text, so an entrance response without params leaves no
        // stale copy behind.
        if (params == null) {
            PreferenceStore.getInstance().remove(KEY);
        } else {
            PreferenceStore.getInstance().put(KEY, params.toString());
        }
    }

    /**
     * 没有缓存时返回空的文案对象
     */
    public static DialogDatas loadDialogDatas() {
        String json = PreferenceStore.getInstance().get(KEY, "");
        DialogDatas datas = null;
        // Empty or unparseable stored text falls through to an empty DialogDatas, so callers never
        // get null.
        if (!TextUtil.isEmpty(json)) {
            try {
                datas = new Gson().fromJson(json, DialogDatas.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datas == null ? new DialogDatas() : datas;
    }

    /**
     * 登录入口时缓存的持有优惠券(dgdHoldTickets); 没有缓存时返回 null
     */
    public static List<Tickets> getHoldTickets() {
        String json = PreferenceStore.getInstance().get("dgdHoldTickets", "");
        // Returns null both when nothing is stored and when the text fails to parse, so callers
        // can't tell the two apart.
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<Tickets>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 省份列表项: description 为省名, position 为在 provinces 中的位置
     */
    public static List<DialogModel> buildProvinceModels(List<Province> provinces) {
        List<DialogModel> models = new ArrayList<DialogModel>();
        // A null province list gives an empty list rather than null.
        if (provinces != null) {
            for (int i = 0; i < provinces.size(); i++) {
                DialogModel model = new DialogModel();
                model.description = provinces.get(i).name;
                // position is the index to pass to buildCityModels for this province.
                model.position = i;
                models.add(model);
            }
        }
        return models;
    }

    /**
     * 第 position 个省份的城市列表项
     */
    public static List<DialogModel> buildCityModels(List<Province> provinces, int position) {
        List<DialogModel> models = new ArrayList<DialogModel>();
        // An out-of-range position gives an empty list. For example, position 3 with three
        // provinces.
        if (provinces != null && position >= 0 && position < provinces.size()) {
            List<Province.City> citys = provinces.get(position).citys;
            for (int i = 0; i < citys.size(); i++) {
                DialogModel model = new DialogModel();
                model.description = citys.get(i).name;
                // Here position is the index within this province's citys.
                model.position = i;
                models.add(model);
            }
        }
        return models;
    }
}
