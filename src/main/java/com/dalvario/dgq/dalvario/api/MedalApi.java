/*
 * Parses MedalData keyed on "medalId" from the array named by arrayKey inside the response's
 * "results" object, and returns the incoming list if anything throws.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.MedalData;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

public class MedalApi {

	public List<MedalData> parseMedals(List<MedalData> akvpairs,
			Object result,String arrayKey) {
		try {
			akvpairs = JsonUtil2.parseListById(JsonUtil2.getJsonObject(result, "results"), MedalData.class,arrayKey,akvpairs,"medalId");
		} catch (Exception e) {
			return akvpairs;
		}
		return akvpairs;
	}

}
