package com.dalvario.dgq.data.parser;

import com.dalvario.dgq.entity.SystemMessage;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

/**
 * 社区帮助（jll_help/menu_list）：一个结果列表里既有顶部的菜单项（type 0），也有下面的帮助文章（type 1）。
 */
public class MessageParser {

	/**
	 * 把结果里 type 等于给定值的项追加到 list，返回 list
	 */
	public List<SystemMessage> parseMessages(List<SystemMessage> list, Object data, int type) {
		// list must be non-null; items of any other type are discarded.
		List<SystemMessage> all = JsonUtil2.parseList(data, SystemMessage.class);
		for (SystemMessage message : all) {
			if (message.type == type) {
				list.add(message);
			}
		}
		return list;
	}
}
