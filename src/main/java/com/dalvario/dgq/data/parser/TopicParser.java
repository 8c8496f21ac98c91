package com.dalvario.dgq.data.parser;

import android.content.Context;

import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析圈子列表（results 数组）为 TopicDetail；解析失败时返回传入的或空的列表。
 */
public class TopicParser {

	public TopicParser(Context context) {
	}

	/**
	 * 按 tid 合并到传入的列表中。
	 */
	public List<TopicDetail> parseTopics(List<TopicDetail> list, Object result) {
		try {
			// Merges by tid. On failure, the list passed in comes back unchanged.
			list = JsonUtil2.parseListById(result, TopicDetail.class, list, "tid");
		} catch (Exception e) {
			return list;
		}
		return list;
	}

	public List<TopicDetail> parseTopicList(Object result) {
		// Starting from an empty list means a failed parse returns an empty list, not null.
		List<TopicDetail> list = new ArrayList<TopicDetail>();
		try {
			list = JsonUtil2.parseList(result, TopicDetail.class, list);
		} catch (Exception e) {
			return list;
		}
		return list;
	}
}
