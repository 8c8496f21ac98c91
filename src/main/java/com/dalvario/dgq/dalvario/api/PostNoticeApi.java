/*
 * Parses notice lists and a comment head from responses. parseNotices merges incoming notices into
 * the caller's list: it indexes the existing entries by id, replaces an entry whose id is already
 * present, and appends a new notice only when its uid matches the signed-in user in
 * BaseApp.userBaseInfos. parseHead copies fields from the "results" object into a CommentsHead.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.Comments.model.CommentsHead;
import com.dalvario.dgq.entity.PostNoticeData;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostNoticeApi {

	private Hashtable<Integer, Integer> idIndex;// key为id,值为id所对应的下标

	public List<PostNoticeData> parseNotices(List<PostNoticeData> responseList,Object result) {
		// The index is rebuilt on each call, so indexOfId reflects only the list from the most
		// recent parseNotices.
		this.idIndex = new Hashtable<Integer, Integer>();
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			JSONArray results = jsonObject.optJSONArray("results");
			// Built only after the response has parsed, from the list as it was passed in.
			this.buildIdIndex(responseList);
			if (results != null) {
				for (int i = 0; i < results.length(); i++) {
					JSONObject response = results.optJSONObject(i);
					PostNoticeData data = new PostNoticeData();
					data.tid = response.optInt("tid");
					data.id = response.optInt("id");
					data.uid=response.optInt("uid");
					data.message = response.optString("message");
					int id = data.id;
					int idx = this.indexOfId(id);
					// For example, if the list holds ids [7, 9], an incoming id 9 replaces
					// position 1, and an incoming id 12 is appended only if its uid is the current
					// user's.
					if (idx != -1) {
						responseList.set(idx, data);
					} else {
						if(data.uid==BaseApp.userBaseInfos.uid){
							this.idIndex.put(id, i);
							responseList.add(data);
						}
					}
				}
			}
			return responseList;
		} catch (JSONException e) {
			e.printStackTrace();
			return responseList;
		}
	}
	/**
	 * A missing "results" throws JSONException, which the catch handles by returning the empty
	 * head.
	 */
	public CommentsHead parseHead(Object result) {
		CommentsHead ch=new CommentsHead();
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			JSONObject data=jsonObject.getJSONObject("results");
			ch.longMessage = data.optString("message");
			ch.tid=data.optInt("tid");
			ch.pkid=data.optInt("id");
			ch.updateTime=data.optInt("addtime");
			ch.uid=data.optInt("uid");
			ch.author=data.optString("nickname");
			ch.rank=data.optInt("rank");
			// ch.users must be non-null at this point.
			ch.users.sex=data.optInt("sex");
			ch.users.fullAvatar=data.optString("avatar");
			return ch;
		} catch (JSONException e) {
			e.printStackTrace();
			return ch;
		}
	}

	/**
	 * Returns -1 for an id not in the index. parseNotices must run first, since it creates
	 * idIndex.
	 */
	public int indexOfId(Integer id) {
		if (idIndex.get(id) == null) {
			return -1;
		} else {
			return idIndex.get(id);
		}
	}

	/**
	 * A null list or entry throws, and the catch keeps whatever was indexed so far; a duplicate id
	 * maps to its last position.
	 */
	private void buildIdIndex(List<PostNoticeData> datas) {
		try {
			for (int i = 0; i < datas.size(); i++) {
				int idx = datas.get(i).id;
				idIndex.put(idx, i);
			}
		} catch (Exception e) {
		}
	}
}
