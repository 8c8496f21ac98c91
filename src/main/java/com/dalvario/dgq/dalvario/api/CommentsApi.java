/*
 * Parses comment responses: a CommentsData list through JsonUtil2.parseListById keyed on "pid",
 * and a comment count.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.CommentsData;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论接口
 */
public class CommentsApi {

	public List<CommentsData> parseComments(List<CommentsData> resultList,
			Object result) {
		try {
			resultList = JsonUtil2.parseListById(result, CommentsData.class, resultList,"pid");
		} catch (Exception e) {
			return resultList;
		}
		return resultList;
	}
	
	/**
	 * Returns {count, flag}: index 0 is "resultCount" (0 if absent), and index 1 is set to 1 only
	 * once the JSON has parsed, so callers can tell a real zero from a failed parse.
	 */
	public int[] parseCommentCount(Object result){
		int[] dataResult=new int[2];
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			dataResult[0]=jsonObject.optInt("resultCount");
			dataResult[1]=1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataResult;
	}
}
