package com.dalvario.dgq.easemob.hxchat.domain;

/**
 * Kinds of attribute carried on a chat message. The constant names are the values that get
 * compared, so renaming one changes what matches.
 */
public enum HxAttrType {
	text,
	/**
	 * application_json数据格式，表情
	 */
	bgiemo,
	/**
	 * application_json数据格式，帖子 分享
	 */
	post,
	/**
	 * application_json数据格式，话题 分享
	 */
	topic,
	/**
	 * application_json数据格式，@ AI
	 */
	aipaipai,
	/**
	 * application_json数据格式，非好友红点提醒
	 */
	nodredgepost,
	/**
	 * application_json数据格式，聊天室 分享
	 */
	chatroom,
	/**
	 * 动态聊天@ 通知消息 application_json数据格式
	 */
	at,
	/**
	 * 勋章通知
	 */
	medal,
	/**
	 * 兑吧(定制分享)
	 */
	duiba,
	
	/**
	 * 官方客服
	 */
	kefu
}
