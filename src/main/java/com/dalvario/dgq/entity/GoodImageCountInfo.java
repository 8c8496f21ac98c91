package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @name： 聚合帖子界面_帖子点赞
 * @description：
 * 例如　goodInfo: [{"avatar":"..."},{"avatar":"..."},{"avatar":"..."},{"avatar":"..."},{"avatar":"..."},{"avatar":"..."}]
 * "good": 6,
 */
public class GoodImageCountInfo {
	/**
	 * 赞总数
	 */
	public int good;
	/**
	 * 自己的点赞状态
	 */
	public int goodstatus;

	/**
	 * 例如　goodInfo: [{"avatar":"..."},{"avatar":"..."},{"avatar":"..."},{"avatar":"..."},{"avatar":"..."},{"avatar":"..."}]
	 */
	public List<UidInfo> goodInfoList =new ArrayList<UidInfo>();

}
