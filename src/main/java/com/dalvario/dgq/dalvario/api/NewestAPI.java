/*
 * Parses talk, topic, company and town-limit responses. Topic parsing also merges per-topic
 * counters from the local database through LocalDataManager, which the constructor obtains once.
 * Most methods fall back to the list or object they started with when parsing throws.
 */
package com.dalvario.dgq.dalvario.api;

import android.content.Context;

import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.Company;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.JjbTownLimitEntity;
import com.dalvario.dgq.entity.TopicLocalDBInfo;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.postList.model.JjbTolkInfo;

import java.util.ArrayList;
import java.util.List;

public class NewestAPI {
	LocalDataManager dbManager;

	public NewestAPI(Context context) {
		super();
		dbManager = LocalDataManager.getInstance(context);
	}

	public List<JjbTolkInfo> parseTolkList(List<JjbTolkInfo> list, Object result) {
		try {
			list = JsonUtil2.parseListById(result, JjbTolkInfo.class, list, "tid");
		} catch (Exception e) {
			return list;
		}
		return list;
	}

	public ArrayList<JjbTopicEntity> parseTopicList(
			ArrayList<JjbTopicEntity> responseList, Object result,boolean isAttention,Context context,ListenerType type) {
		try {
			// Parsed into a separate list first, so each topic can be enriched and filtered before
			// it joins responseList.
			List<JjbTopicEntity> responseResults = JsonUtil2.parseList(result, JjbTopicEntity.class,new ArrayList<JjbTopicEntity>());
			for (int i = 0; i < responseResults.size(); i++) {
				JjbTopicEntity response = responseResults.get(i);
				// For followed topics, newPostCount and showTop come from the local store, looked
				// up by tid and the topic's current thread count.
				if(isAttention){
					TopicLocalDBInfo localDbInfo = dbManager.getTopicNewPostInfo(response.tid, response.towntalkInfo.threads);
					response.newPostCount = localDbInfo.newPostCount;
					response.showTop = localDbInfo.showTop;
				}
				// Topics whose showTop is 1 are left out of the result; for example, a followed
				// topic whose local record has showTop 1 is skipped.
				if(response.showTop!=1){
					responseList.add(response);
				}
				
			}
		} catch (Exception e) {
			// If an exception occurs partway through the loop, the topics already added stay in
			// responseList.
			return responseList;
		}
		return responseList;
	}

	public List<Company> parseCompanyList(Object result) {
		List<Company> list = new ArrayList<Company>();
		try {
			// Reads the array under "results"; a parse error is printed, and the empty list is
			// returned.
			list = JsonUtil2.parseList(result, Company.class, "results", list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<JjbTolkInfo> parseTolkInfoList(Object result) {
		List<JjbTolkInfo> list = new ArrayList<JjbTolkInfo>();
		try {
			list = JsonUtil2.parseList(result, JjbTolkInfo.class, list);
		} catch (Exception e) {
			return list;
		}
		return list;
	}

	/**
	 * Parses the same way as parseTolkInfoList.
	 */
	public List<JjbTolkInfo> parseJjbTolkList(Object result) {
		List<JjbTolkInfo> list = new ArrayList<JjbTolkInfo>();
		try {
			list = JsonUtil2.parseList(result, JjbTolkInfo.class, list);
		} catch (Exception e) {
			return list;
		}
		return list;
	}
	
	public JjbTownLimitEntity parseTownLimit(Object result){
		JjbTownLimitEntity et = new JjbTownLimitEntity();
		try {
			et = JsonUtil2.parseObject(result, JjbTownLimitEntity.class);
		} catch (Exception e) {
			return et;
		}
		return et;
	}
}
