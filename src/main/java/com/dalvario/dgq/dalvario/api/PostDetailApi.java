/*
 * Parses post-detail responses: comment lists keyed on "thid", a single talk and a single post
 * detail, the "towntalkInfo" block, and announcement lists. The single-object parsers start from a
 * new empty instance and return it when parsing throws.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.recommend.model.PostDetailNewest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailApi {

	String highlightColor = "#ff72c1f5";

	/**
	 * 解析评论列表
	 */
	public List<PostDetailNewest> parsePostDetails(List<PostDetailNewest> array, Object result) {
		// No catch here: parse exceptions reach the caller.
		return JsonUtil2.parseListById(result, PostDetailNewest.class, array, "thid");
	}
	
	public JjbTolkInfo parseTolkInfo(Object result){
		 JjbTolkInfo response=new JjbTolkInfo();
		try {
			response = JsonUtil2.parseObject(result, JjbTolkInfo.class);
		} catch (Exception e) {
			return response;
		}
		return response;
	}
	

	public JjbPostDetail parsePostDetail(Object result){
		JjbPostDetail response = new JjbPostDetail();
		try {
			response = JsonUtil2.parseObject(result, JjbPostDetail.class);
		} catch (Exception e) {
			return response;
		}
		return response;
	}
	/**
	 * 解析话题相关信息
	 */
	public JjbTolkInfo parseTowntalkInfo(JSONObject result){
		JjbTolkInfo response = new JjbTolkInfo();
		// A null result returns the empty JjbTolkInfo. Otherwise new JSONObject(result.toString())
		// parses a separate copy before "towntalkInfo" is read from it.
		if(result!=null){
			try {
				response = JsonUtil2.parseObject(new JSONObject(result.toString()), JjbTolkInfo.class,"towntalkInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	/**
	 * @return 返回公告
	 */
	public List<PostNoticeData> parseAnnouncements(List<PostNoticeData> list,JSONObject entity) {
		try {
			// entity must be non-null, because only JSONException is caught.
			list = JsonUtil2.parseList(JsonUtil2.getJsonArray(new JSONObject(entity.toString()),"announcement"), PostNoticeData.class,list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same as parseAnnouncements, except that the array name comes from key.
	 */
	public List<PostNoticeData> parseAnnouncementsByKey(List<PostNoticeData> list,JSONObject entity,String key) {
		try {
			list = JsonUtil2.parseList(JsonUtil2.getJsonArray(new JSONObject(entity.toString()),key), PostNoticeData.class,list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
