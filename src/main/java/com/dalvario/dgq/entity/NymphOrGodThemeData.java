package com.dalvario.dgq.entity;

/**
 *
 *@name： 名兽、名花帖__实体_主题部分封装
 *@description：
 *"content": "写所知<br ﻿/>disciplin completed",
        "endDate": "2015-10-12",
        "id": 12,
        "modelType": "gradefs",
        "demo": "toobig,",
        "title": "奥巴马",
        "datetime": 1442333368,
        "fsid": 6,
        "startDate": "2015-09-10",
        "imgFull": "http://12345.png",
        "urlFull": "/uploads/2015/20150710//4857e796dd7f4570b75294e7d2b6cb16.jpg"
 */
public class NymphOrGodThemeData {
    public int fsid;
    public String endDate;
    public String startDate;
    public String content;
    public String imgFull;
    public String urlFull;
    public String title;
    public int id;
    public String datetime;
    public String modelType;
    public String demo;

}
