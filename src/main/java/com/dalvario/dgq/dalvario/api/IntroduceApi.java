/*
 * Parses a user's editorial profile and photo list, and turns the profile into four labelled rows
 * for display. buildIntroduceItems reads only ed.userInfo and appends rows for emotional status,
 * signature, hometown and city of residence, using the "未填写" placeholder for empty values.
 * getRankUrl reads a stored preference.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.base.ErrorReporter;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.entity.IntroduceCenterInfo;
import com.dalvario.dgq.entity.Photo;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;

import java.util.List;

public class IntroduceApi {
	public EditorialEntity parseEditorial(Object result,EditorialEntity ed){
		try {
		ed=JsonUtil2.parseObject(result, EditorialEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ed;
	}
	
	public List<Photo> parsePhotos(Object result,List<Photo> pt){
		try {
			pt=JsonUtil2.parseListById(result, Photo.class,pt,"id");
		} catch (Exception e) {
			// Photo parse failures go to ErrorReporter instead of the console, and pt is returned
			// as it was.
			ErrorReporter.getInstance().reportException(e);
		}
		return pt;
	}
	
	/**
	 * @return 返回跟据返回的数据转换成编辑资料的数据
	 */
	public List<IntroduceCenterInfo> buildIntroduceItems(List<IntroduceCenterInfo> item,EditorialEntity ed){
		// A null ed adds no rows; otherwise ed.userInfo must be non-null.
		if(ed!=null){
			IntroduceCenterInfo info1 = new IntroduceCenterInfo();
			info1.title = "情感状态";
			info1.content = orUnfilled(ed.userInfo.affectivestatus);

			IntroduceCenterInfo info2 = new IntroduceCenterInfo();
			info2.title = "个性签名";
			info2.content = orUnfilled(ed.userInfo.signature);

			IntroduceCenterInfo info3 = new IntroduceCenterInfo();
			info3.title = "家乡";
			info3.content = orUnfilled(ed.userInfo.hometown);

			IntroduceCenterInfo info4 = new IntroduceCenterInfo();
			info4.title = "所在城市";
			
			// The city row depends only on the province. An empty province gives the placeholder
			// even when residecity is set; otherwise province "A" with city "B" gives "A B".
			if(orUnfilled(ed.userInfo.resideprovince).equals("未填写")){
				info4.content = "未填写";
			}else{
				info4.content = orUnfilled(ed.userInfo.resideprovince)+" "+ed.userInfo.residecity;
			}

			item.add(info1);
			item.add(info2);
			item.add(info3);
			item.add(info4);
		}
		
		return item;
	}
	
	
	/**
	 * Maps null or "" to the placeholder; a whitespace-only string is returned as it is.
	 */
	private String orUnfilled(String item){
		return (item==null||item.equals(""))?"未填写":item;
	}
	
	
	public String getRankUrl(){
		// Returns "" when no "rank_url" has been stored.
		return PreferenceStore.getInstance().get("rank_url","");
	}
}
