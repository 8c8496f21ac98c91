package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.business_dgq.bean.UidInfo;

public class NumyphOrMangodFace {
	
	/** 
	 *"thid": 613,
            "uid": 260,
            "adddate": 1444120145,
            "score": 17.7,
            "addtime": 1444120145,
            "referer": 4,
            "refererStr": "巨照",
            "modelType": "gradefids",
            "id": 96,
            "fsid": 12,
            "gradeScore": "0",
            "users": {
              "hometown": "湖北",
              "status": 1,
              "cid": "2",
              "avatar": "/uploads/2015/20150704/f655c15cbfcb45b5bc593f3552b90996.jpg",
              "uid": 260,
              "constellation": "金牛座",
              "usercid": 80,
              "age": 29,
              "company": "昆明",
              "signature": "认真对待每一天",
              "force": 10,
              "sex": 2,
              "modelType": "userdetail",
              "status_time": 1442155808,
              "id": 80,
              "update_time": 1447742631
            },
            "faceScore": {
              "district_name": "子华",
              "province": "辽宁",
              "province_id": 163,
              "refence_salary": 2555,
              "city_id": 13,
              "district_id": 159,
              "city_name": "沈阳"
	 */
    public int thid, uid, referer, id, fsid;
    public double score;
	/**
	 * addtime is a string here even though the sample shows a number.
	 */
	public String addtime;
    public String refererStr, modelType, gradeScore;
    /**
     * Both nested objects start non-null, so missing JSON leaves empty values instead of null.
     */
    public UidInfo users=new UidInfo();
    public NumyphOrMangodInfo faceScore = new NumyphOrMangodInfo();

}
