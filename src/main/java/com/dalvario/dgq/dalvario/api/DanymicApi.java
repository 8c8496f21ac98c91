/*
 * Parses PostDanymic data through JsonUtil2: a list keyed on "uid", a single object read under
 * "extraInfo" and then "myInstUser", and a list taken from "friendHotThread" inside "extraInfo".
 * Each method prints and swallows any exception and then returns the argument it was given, so a
 * failed parse leaves the caller's value as it was.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.PostDanymic;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

import org.json.JSONObject;

public class DanymicApi {

	public List<PostDanymic> parseDanymicList(List<PostDanymic> temp,
			Object result) {
		try {
			temp = JsonUtil2.parseListById(result, PostDanymic.class, temp,"uid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	public PostDanymic parseDanymic(PostDanymic temp,Object result) {
		try {
			temp = JsonUtil2.parseObject(JsonUtil2.getJsonObject(new JSONObject(result.toString()),"extraInfo"), PostDanymic.class,"myInstUser");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	public List<PostDanymic> parseFriendHotThreads(List<PostDanymic> temp,
			Object result) {
		try {
			temp = JsonUtil2.parseList(JsonUtil2.getJsonObject(result,"extraInfo"), PostDanymic.class,"friendHotThread",temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

}
