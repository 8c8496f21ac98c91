package com.dalvario.dgq.easemob.applib.controller;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.easemob.applib.model.DefaultHXSDKModel;
import com.dalvario.dgq.easemob.applib.model.HXSDKModel;
import com.dalvario.dgq.easemob.hxchat.HxChatManager;

/**
 * 聊天模块的入口：设置（model）、新消息提醒（notifier）和登录状态。
 * 应用里的实现是 HxChatManager，第一次取实例时创建。
 */
public abstract class SdkHelper {

	private static SdkHelper instance;

	protected final Context appContext;
	private HXSDKModel model;
	private ChatNotifier notifier;

	protected SdkHelper() {
		appContext = BaseApp.getAppContext();
		// Every subclass construction registers itself here, replacing any earlier instance.
		instance = this;
	}

	public static synchronized SdkHelper getInstance() {
		if (instance == null) {
			// The result is discarded on purpose; the constructor has already stored itself in
			// instance.
			new HxChatManager();
		}
		return instance;
	}

	public synchronized HXSDKModel getModel() {
		if (model == null) {
			model = new DefaultHXSDKModel(appContext);
		}
		return model;
	}

	public synchronized ChatNotifier getNotifier() {
		if (notifier == null) {
			notifier = new ChatNotifier(appContext, getModel());
		}
		return notifier;
	}

	/**
	 * 聊天账号就是打工圈账号（本地聊天服务没有单独的登录），打工圈登录即聊天已登录。
	 */
	public boolean isLoggedIn() {
		return BaseApp.isLogin();
	}

	/**
	 * 退出聊天：清掉保存的聊天账号和新消息通知（换账号登录时调用）
	 */
	public void logout() {
		// Empty strings clear the saved chat account.
		getModel().saveUsername("");
		getModel().savePassword("");
		getNotifier().resetNotificationCount();
	}
}
