/*
 * Parses topic-group images, topic groups and talk lists through JsonUtil2. parseTopicGroupImages
 * and parseTolkListByCid return the incoming list when parsing throws, while parseTopicGroups lets
 * exceptions reach the caller.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.TopicGroup;
import com.dalvario.dgq.entity.TopicGroupImage;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.postList.model.JjbTolkInfo;

import java.util.List;

/**
 * <p>帖子相关的数据解析</p>
 */
public class TopicGroupApi {
	/**
	 * 解析热门话题分组
	 */
	public List<TopicGroupImage> parseTopicGroupImages(List<TopicGroupImage> list,
			Object result) {
		try {
			list = JsonUtil2.parseList(result, TopicGroupImage.class, list);
		} catch (Exception e) {
			return list;
		}
		return list;
	}
	/**
	 * 解析热门话题详情
	 */
	public List<TopicGroup> parseTopicGroups(List<TopicGroup> list,
			Object result) {
		return JsonUtil2.parseList(result, TopicGroup.class, list);
	}
	
	/**
	 * 解析按分组获取的话题列表
	 */
	public List<JjbTolkInfo> parseTolkListByCid(List<JjbTolkInfo> list,Object result){
		try {
			// Keyed on "cid" rather than on "tid", the key NewestAPI uses for talk lists.
			list = JsonUtil2.parseListById(result, JjbTolkInfo.class, list,"cid");
		} catch (Exception e) {
			return list;
		}
		return list;
	}
}
