package com.dalvario.dgq.http;

import android.content.Context;

/**
 * 页面持有的请求助手，绑定所在页面的 Context；请求本身经 {@link com.dalvario.dgq.httpclient.HttpRequest} 发送
 */
public class DataLoader {
	/**
	 * An Activity passed here stays reachable as long as this object is.
	 */
	private final Context context;

	public DataLoader(Context context) {
		this.context = context;
	}
}
