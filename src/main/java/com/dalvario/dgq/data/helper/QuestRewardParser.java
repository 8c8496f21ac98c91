package com.dalvario.dgq.data.helper;

import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.model.Reward;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务奖励：结果是按分类名分组的任务列表 {"分类":[任务...]}。
 * titles 是分类名，rewards 是全部任务（key 为所在分类）。
 */
public class QuestRewardParser {

	public List<String> titles = new ArrayList<String>();
	public List<Reward> rewards = new ArrayList<Reward>();

	public void parse(Object data) {
		// Cleared first, so a missing results object leaves both lists empty rather than stale.
		titles.clear();
		rewards.clear();
		JSONObject results = JsonUtil2.getJsonObject(data, JsonUtil2.RESULTS);
		if (results == null) {
			return;
		}
		Iterator<String> keys = results.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONArray items = results.optJSONArray(key);
			// Keys whose value is not an array are skipped and get no title.
			if (items == null) {
				continue;
			}
			// The title is added even when none of its items parse.
			titles.add(key);
			for (int i = 0; i < items.length(); i++) {
				Reward reward = JsonUtil2.parseObject(items.optJSONObject(i), Reward.class);
				// Items that fail to parse are dropped; the rest keep their category as key.
				if (reward != null) {
					reward.key = key;
					rewards.add(reward);
				}
			}
		}
	}
}
