/*
 * Serializable record of a post with an image: status and ranking numbers, full and thumbnail
 * image sizes and paths, an upload flag, and the poster's details in users, which starts non-null
 * so callers can set its fields directly.
 */
package com.dalvario.dgq.entity;

import java.io.Serializable;

public class NumyphOrMangodInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public int status; // 贴子状态，0为正常贴子，1为已删除帖，2为待审贴，3为审核没有通过贴，4被系统自动屏蔽贴（用户可自己看到，其他人不可见）
	public double score;
	public int sort;
	public int beautifulTop;
	public int top;
	public int uid;
	
	public int width;
	public int height;
	
	public int gradeNumber;
	public int isGrade;
	public int minWidth;// 缩列图宽
	public int minHeight;// 缩列图高
	public String minPicFull;// 缩图
	public String picFull;// 原图
	public int member;
	public int firstdata=0;
	/**
	 * 是否上传过 0:未上传 1:已上传
	 */
	public int is_upload=0;
	public long updateTime;
	public String datetime;
	public int diff;
	public double currScore;
	public String city;
	public int isShare;
	public int fsid;
	public int thid;
	public UidInfo users = new UidInfo();
}
