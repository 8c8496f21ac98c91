/*
 * Keeps city data parsed from a response and turns it into CityInfo rows. parseCityData must run
 * first: it stores the "results" object in cityJson and, when the special key holds an array,
 * records its first entry's "city" in currentCity. listCities then reads cityJson once for each
 * requested key. Both methods print and swallow exceptions.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityInfoApi {
	JSONObject cityJson;
	String currentCity="";
	Map<String,Object> cityCache= new HashMap<String,Object>();
	
	public void parseCityData(Object result,String caller) {		
		try {
			if(result==null){
				cityJson= null;
			}
			cityJson=new JSONObject(result.toString()).optJSONObject("results");
			JSONArray arrCurrent=cityJson.optJSONArray("¤");
			if(arrCurrent!=null){
				JSONObject current= arrCurrent.getJSONObject(0);
				currentCity=current.getString("city");
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} 
	}
	
	public List<CityInfo> listCities(String[] cities,String type) {
		List<CityInfo> list= new ArrayList<CityInfo>();
		
		try {
			for(int i=0;i<cities.length;i++){
				String key=cities[i].toString();
				// optString gives an empty string for a key that is absent, so such keys add no
				// rows.
				String ls=cityJson.optString(key);
				if(ls.length()>0){
					JSONArray lsArray=new JSONArray(ls.toString());
					for(int j=0;j<lsArray.length();j++){
						JSONObject city=lsArray.getJSONObject(j);
						CityInfo cityInfo= new CityInfo();
						// Entries under the special key take their name from the type argument and
						// their id from "id"; all other entries use "city" and "city_id".
						if(key.equalsIgnoreCase("¤")){
							cityInfo.name=type;
							cityInfo.city_id=city.optInt("id");
						}else{
							cityInfo.name=city.optString("city");
							cityInfo.city_id=city.optInt("city_id");
						}
						cityInfo.sort=key;
						list.add(cityInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return list;
	}
	
}
