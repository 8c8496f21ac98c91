package com.dalvario.model;

public class ShareWeb {
	/**
	 * Title, description, link and image used for sharing.
	 */
	public String share_title;//分享标题
	public String share_desc;//分享描述 	
	public String url;//分享链接
	public String icon;//分享图片
}
