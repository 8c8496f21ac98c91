/*
 * Turns a response into AboutMine items by passing it to JsonUtil2.parseListById with "id" as the
 * key field; if anything throws, the list passed in is returned as it was.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

public class AboutMineApi {

	public List<AboutMine> parseAboutMine(List<AboutMine> aboutminelist, Object result) {
		try {
			aboutminelist = JsonUtil2.parseListById(result, AboutMine.class, aboutminelist, "id");
		} catch (Exception e) {
			return aboutminelist;
		}
		return aboutminelist;
	}

}
