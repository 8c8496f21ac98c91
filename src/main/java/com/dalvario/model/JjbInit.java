/*
 * Reads the JSON string cached under the preference key "init_data" and pulls sections out of its
 * "results" object. One lazily created instance parses "switch_list" into a name-to-integer map
 * when it is built. The static getters instead re-read and re-parse the stored string on every
 * call, so they reflect whatever was stored last. Missing data or a JSONException gives null from
 * the getters, except the drawer menu, which falls back to three built-in entries.
 */
package com.dalvario.model;

import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.jjbHome.model.AlipayBonusBean;
import com.dalvario.dgq.jjbHome.model.DrawerModel;
import com.dalvario.dgq.jjbHome.model.SwitchIndex;
import com.dalvario.dgq.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化json数据
 */
public class JjbInit {

    /**
     * Filled by init from each entry's "status" field; init only puts entries and never clears, so
     * keys from earlier stored data stay unless overwritten.
     */
    public Map<String, Integer> switch_list = new HashMap<String, Integer>();
    private static JjbInit jjbInit;
    private JjbInit() {
        init();
    }

    /**
     * Creates the instance on first call, which runs init through the constructor; later calls
     * return the same object without re-parsing.
     */
    public static JjbInit getJibInit() {
        if (null == jjbInit) {
            jjbInit = new JjbInit();
        }
        return jjbInit;
    }

    public JjbInit init() {
        String init_data = PreferenceStore.getInstance().get("init_data", "");
        if (TextUtil.isEmpty(init_data)) {
            // Returns the current singleton, which is still null while init runs from inside the
            // constructor.
            return jjbInit;
        }
        try {
            JSONObject jsonObject = new JSONObject(init_data);
            JSONObject json = jsonObject.getJSONObject("results");
            JSONObject json_list = json.getJSONObject("switch_list");
            Iterator<?> it = json_list.keys();
            while (it.hasNext()) {
                String key = "" + (String) it.next();
                JSONObject json_item = json_list.getJSONObject(key);
                String status = json_item.getString("status");
                // Digit-only statuses become integers and anything else becomes 0; for example "1"
                // gives 1 and "on" gives 0.
                if (NumberUtils.isDigitsOnly(status)) {
                    switch_list.put(key, Integer.parseInt(status));
                } else {
                    switch_list.put(key, 0);
                }

            }
        } catch (JSONException e) {
            // A missing or malformed section stops the loop, and the entries already put are kept.
            e.printStackTrace();
        }
        return jjbInit;
    }


    public static SwitchIndex getPop() {
        String init_data = PreferenceStore.getInstance().get("init_data", "");
        if (TextUtil.isEmpty(init_data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(init_data);
            JSONObject json = jsonObject.getJSONObject("results");
            // Parses the "popup_index" object into SwitchIndex; a missing key lands in the catch,
            // and the method returns null.
            JSONObject json_pop = json.getJSONObject("popup_index");
            return JsonUtil2.parseObject(json_pop, SwitchIndex.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SwitchIndex getNotice() {
        String init_data = PreferenceStore.getInstance().get("init_data", "");
        if (TextUtil.isEmpty(init_data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(init_data);
            JSONObject json = jsonObject.getJSONObject("results");
            // Same path as getPop, but reading "push_tips".
            JSONObject push_tips = json.getJSONObject("push_tips");
            return JsonUtil2.parseObject(push_tips, SwitchIndex.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param type : 1 是红包 2: 是体温
     */
    public static AlipayBonusBean getAlipayBonus(int type) {
        String init_data = PreferenceStore.getInstance().get("init_data", "");
        List<AlipayBonusBean> itemlist = new ArrayList<>();
        if (TextUtil.isEmpty(init_data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(init_data);
            JSONObject json = jsonObject.getJSONObject("results");
            JSONArray switch_activity = json.optJSONArray("switch_activity");
            itemlist = JsonUtil2.parseList(switch_activity, AlipayBonusBean.class, itemlist);
            if (itemlist != null && itemlist.size() > 0) {
                for (int i = 0; i < itemlist.size(); i++) {
                    // Returns the first entry whose type matches the argument; no match, no stored
                    // data or a JSON error gives null.
                    if (itemlist.get(i).type == type) {
                        return itemlist.get(i);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 初始化抽屉列表
     */
    public static List<DrawerModel> getComm_menu_List() {

        String init_data = PreferenceStore.getInstance().get("init_data", "");
        List<DrawerModel> itemlist = new ArrayList<>();
        if (TextUtil.isEmpty(init_data)) {
            return addData(itemlist);
        }
        try {
            JSONObject jsonObject = new JSONObject(init_data);
            JSONObject json = jsonObject.getJSONObject("results");
            JSONArray comm_menu = json.optJSONArray("comm_menu");
            itemlist = JsonUtil2.parseList(comm_menu, DrawerModel.class, itemlist);
            // An empty parsed menu is replaced by the built-in entries, as is missing stored data
            // or a JSON error.
            if (itemlist == null || itemlist.size() == 0) {
                return addData(itemlist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return addData(itemlist);
        }
        return itemlist;
    }

    //添加本地数据
    private static List<DrawerModel> addData(List<DrawerModel> itemlist) {
        // Clears the passed list in place and refills it with three fixed entries numbered 1 to 3,
        // so the caller gets the same list object back.
        itemlist.clear();
        itemlist.add(new DrawerModel(1, "记加班", "只记录加班小时数(超过正常上班8小时算加班);例如:周一上班11小时=正常上班8小时+加班3小时,则记录加班小时数3小时;", 8));
        itemlist.add(new DrawerModel(2, "记综合工时", "当月实际工作小时数超过168小时,则为加班数(记录每天上班小时数);例如:本月工作日为21天X8小时=168小时;本月实际工作小时数超过168小时算加班;", 8));
        itemlist.add(new DrawerModel(3, "小时工/临时工", "记录工作小时数和每小时工资,算出应得工资。例如临时工:每小时工资15元,工作10小时,则记录15元x10小时", 8));
        return itemlist;
    }


}
