package com.dalvario.dgq.data.parser;

import com.dalvario.dgq.entity.DownLoadInfo;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

/**
 * 解析应用推荐列表（jll_ad/app_list 的 results），按 app_id 合并到传入的列表。
 */
public class DownLoadService {

	public List<DownLoadInfo> parseApps(List<DownLoadInfo> list, Object result) {
		try {
			// Items are merged by app_id. On failure, the list passed in is returned unchanged.
			list = JsonUtil2.parseListById(result, DownLoadInfo.class, list, "app_id");
		} catch (Exception e) {
			return list;
		}
		return list;
	}
}
