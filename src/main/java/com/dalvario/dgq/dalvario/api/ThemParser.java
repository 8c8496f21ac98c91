/*
 * Turns a JSON response holding a "results" array into Them objects, adds them to the caller's
 * list and returns that same list. Each entry's counters and ids are read with optInt, so a
 * missing key becomes 0. A nested "users" object, when present, fills the author fields. Entries
 * whose uid matches the signed-in user's uid in BaseApp.userBaseInfos go to the front; all others
 * are appended.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.postList.model.Them;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemParser {
    public List<Them> parseThemList(List<Them> list, Object json) {
        Them them;
        try {
            // The input's toString() must be a JSON object; any JSONException, here or from
            // getJSONObject below, ends the loop, and entries added before it stay in the list.
            JSONObject jsonObject = new JSONObject(json.toString());
            JSONArray arr = jsonObject.optJSONArray("results");
            if (null != arr) {
                for (int i = 0; i < arr.length(); i++) {
                    jsonObject = arr.getJSONObject(i);
                    them = new Them();
                    them.heatNum = jsonObject.optInt("heatNum");
                    them.threadNum = jsonObject.optInt("threadNum");
                    them.threadAdminDelNum = jsonObject.optInt("threadAdminDelNum");
                    them.isFollow = jsonObject.optInt("isFollow");
                    them.uid = jsonObject.optInt("uid");
                    them.essenceNum = jsonObject.optInt("essenceNum");
                    them.tid = jsonObject.optInt("tid");
                    them.sort = jsonObject.optInt("sort");
                    them.threadDelNum = jsonObject.optInt("threadDelNum");
                    String users=jsonObject.optString("users");
                    // A JSON null "users" value comes back from optString as the text "null",
                    // which this check skips.
                    if (null!=users&&!users.equals("null")){
                        JSONObject json1 = jsonObject.getJSONObject("users");
                        them.users.nickname = json1.optString("nickname");
                        them.users.sex = json1.optInt("sex");
                        them.users.fullAvatar = json1.optString("fullAvatar");
                        them.users.rank = json1.optInt("rank");
                        them.users.signature =json1.optString("signature");
                    }
                    // 发帖人为自己时放在第一位
                    if (them.uid == BaseApp.userBaseInfos.uid) {
                        // Several own entries each go to index 0, so among themselves they end up
                        // in reverse array order; for example, own entries at positions 2 and 5
                        // end up with the one from position 5 first.
                        list.add(0, them);
                    } else {
                        list.add(them);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
