package com.dalvario.widget.share.model;

import java.io.Serializable;

/**
 * Serializable so share lists can be passed in a Bundle or Intent.
 */
public class ShareItem implements Serializable{
	/*
	 *id：唯一ID
type：类型(1QQ好友 2QQ空间 3微信好友 4朋友圈)
name：名称
title：分享标题
icon：图标
desc：分享描述
resIcon：本地分享图标
shareUrl：分享Url地址
sortnum：排序
isShow: 是否显示（1显示）
	 */
	public int id,type,isShow,group,sortnum,resIcon,isdel;
	public String name,title,icon,desc,modifytime,createtime,picture,shareUrl,modelType;
}
