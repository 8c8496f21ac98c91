/*
 * Fetches the task rewards and flattens them into one list for a RewardView. The response is
 * expected to be a JSON object whose keys each map to an array of reward objects. Each parsed
 * Reward is tagged with its key, and the filled list is handed to the view.
 */
package com.dalvario.dgq.reward;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.model.Reward;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *任务奖励
 */
public class TaskRewardBiz extends CustomBaseBiz<RewardView> {

    public TaskRewardBiz(RewardView view) {
        super(view);
    }

    /**
     * Fills the caller's list in place and then passes that same list to setRewards, so an adapter
     * holding it sees the new rows.
     */
    public void loadRewards(final List<Reward> rewards) {
        httpRequestDetail(dgqApiStores.getTask(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                try {
                    // Turns the response data back into text, so it can be walked with org.json by
                    // key.
                    String json = JsonUtil2.toJson(data);
                    JSONObject jsonObject = new JSONObject(json);
                    // The list is cleared only after the JSON parses, so text that fails to parse
                    // keeps the previous rewards.
                    rewards.clear();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // getJSONArray throws if a key's value is not an array; the catch then
                        // ends parsing, keeping the rewards read so far.
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                Reward reward = JsonUtil2.parseObject(item, Reward.class);
                                // Records which group each reward came from. Example:
                                // {"a":[x,y],"b":[z]} gives three rewards keyed a, a and b, in the
                                // order the keys iterate.
                                reward.key = key;
                                if (reward != null) {
                                    rewards.add(reward);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the view always leaves its loading state on
                // a successful request.
                mvpView.setRewards(rewards);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // On failure the view only shows the message; the list is not touched.
                mvpView.shwToast(msg);
            }
        });
    }
}
