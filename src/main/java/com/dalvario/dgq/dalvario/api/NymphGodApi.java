/*
 * Parses nymph/god entries, theme data and cover faces from responses, mostly through
 * JsonUtil2.parseListById keyed on "uid". parseNymphArrayList, parseNymphs and
 * parseNymphsWithDetail each rebuild indexByUid from the incoming list before parsing.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.entity.NumyphOrMangodFace;
import com.dalvario.dgq.entity.NymphOrGodThemeData;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NymphGodApi {
	/**
	 * Maps each entry's uid, as a string, to its position in the list; a new table replaces it on
	 * every call that rebuilds it.
	 */
	private Hashtable<String, Integer> indexByUid;

	public ArrayList<NumyphOrMangodInfo> parseNymphArrayList(ArrayList<NumyphOrMangodInfo> akvpairs ,Object result){
		this.indexByUid=new Hashtable<String, Integer>();
		this.buildUidIndex(akvpairs);
		// The cast succeeds only if parseListById hands back an ArrayList.
		return (ArrayList<NumyphOrMangodInfo>) JsonUtil2.parseListById(result, NumyphOrMangodInfo.class, akvpairs,"uid");
	}
	
	public List<NumyphOrMangodInfo> parseNymphs(List<NumyphOrMangodInfo> akvpairs ,Object result){
		this.indexByUid=new Hashtable<String, Integer>();
		this.buildUidIndex(akvpairs);
		return JsonUtil2.parseListById(result, NumyphOrMangodInfo.class, akvpairs,"uid");
	}
	
	public List<NumyphOrMangodInfo> parseNymphsWithDetail(List<NumyphOrMangodInfo> akvpairs ,Object result){
		this.indexByUid=new Hashtable<String, Integer>();
		this.buildUidIndex(akvpairs);
		// The whole response is parsed as one entry and appended only when it has a "results"
		// object; without one the list is returned unchanged.
		if(JsonUtil2.getJsonObject(result, "results")!=null){
			NumyphOrMangodInfo numyphOrMangodInfo=JsonUtil2.parseObject(result,NumyphOrMangodInfo.class);
			akvpairs.add(numyphOrMangodInfo);
		}
		return akvpairs;
	}
	
	public NumyphOrMangodInfo parseNymphByKey(NumyphOrMangodInfo numyphOrMangodInfo,Object result,String key){
		// The result is parsed from the value stored under key in the response.
		return JsonUtil2.parseObject(result, NumyphOrMangodInfo.class,key);
	}
	
	/**
	 * key为uid,值为uid所对应的下标
	 */
	private void buildUidIndex(ArrayList<NumyphOrMangodInfo> datas){
		try {
			for(int i=0;i<datas.size();i++){
				// uid + "" turns the uid into the string key, so 42 becomes "42"; when a uid
				// appears twice, its last position wins.
				String idx=datas.get(i).uid+"";
				indexByUid.put(idx, i);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same as the ArrayList overload; Java picks that one when the argument's static type is
	 * ArrayList. A null list or entry throws, and the catch keeps whatever was indexed so far.
	 */
	private void buildUidIndex(List<NumyphOrMangodInfo> datas){
		try {
			for(int i=0;i<datas.size();i++){
				String idx=datas.get(i).uid+"";
				indexByUid.put(idx, i);
			}
		} catch (Exception e) {
		}
	}
	
	public List<NymphOrGodThemeData> parseThemeData(List<NymphOrGodThemeData> akvpairs,Object result){
		return JsonUtil2.parseListById(result, NymphOrGodThemeData.class, akvpairs,"uid");
	}
	
	/**
	 * @return 封面
	 */
	public List<NumyphOrMangodFace> parseFaces(List<NumyphOrMangodFace> akvpairs,Object result){
		return JsonUtil2.parseListById(result, NumyphOrMangodFace.class, akvpairs,"uid");
	}
	
	public ArrayList<NumyphOrMangodInfo> parseNymphArray(ArrayList<NumyphOrMangodInfo> akvpairs,Object result){
		return (ArrayList<NumyphOrMangodInfo>) JsonUtil2.parseListById(result, NumyphOrMangodInfo.class, akvpairs,"uid");
	}
	
	public NumyphOrMangodInfo parseNymph(NumyphOrMangodInfo nym,Object result){
		return JsonUtil2.parseObject(result, NumyphOrMangodInfo.class);
	}
}
