/*
 * Parses two lists through JsonUtil2.parseListById: NewFans keyed on "id" and UserLikeData keyed
 * on "uid". On an exception each returns the list it received; parseFans drops the error silently,
 * while parseUserLikes prints it.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.NewFans;
import com.dalvario.dgq.entity.UserLikeData;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

public class FansLikeApi {
	public List<NewFans> parseFans(List<NewFans> resultsList, Object result) {
		try {
			resultsList = JsonUtil2.parseListById(result, NewFans.class, resultsList, "id");
		}catch (Exception e) {
		}
		return resultsList;
	}
	
	public List<UserLikeData> parseUserLikes(List<UserLikeData> akvpairs ,Object result){
		try {
			akvpairs = JsonUtil2.parseListById(result, UserLikeData.class, akvpairs,"uid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return akvpairs;
	}
}
