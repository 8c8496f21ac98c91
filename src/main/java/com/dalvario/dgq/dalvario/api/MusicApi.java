/*
 * Static helpers that parse a MusicInfo list keyed on "songId" and a single MusicInfo. Each starts
 * from a new empty value and returns that value when parsing throws, so callers get an empty list
 * or a blank MusicInfo instead of an exception.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.ArrayList;
import java.util.List;

public class MusicApi {
	public static List<MusicInfo> parseMusicList(Object result){
		List<MusicInfo> list=new ArrayList<MusicInfo>();
		try {
			list=JsonUtil2.parseListById(result, MusicInfo.class,list,"songId");
		} catch (Exception e) {
			return list;
		}
		
		return list;
	}
	
	public static MusicInfo parseMusic(Object result){
		MusicInfo list=new MusicInfo();
		try {
			list=JsonUtil2.parseObject(result, MusicInfo.class);
		} catch (Exception e) {
			return list;
		}
		return list;
	}
}
