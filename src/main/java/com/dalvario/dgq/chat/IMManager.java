package com.dalvario.dgq.chat;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.easemob.applib.controller.SdkHelper;
import com.dalvario.dgq.easemob.hxchat.HxChatManager;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 聊天服务里的消息监听：单聊新消息记到本地消息列表（未读数加一）并发提醒。
 * 有聊天页打开着时由聊天页自己提醒。
 */
public class IMManager implements EMEventListener {

	private final FriendDaoI friendDao;

	public IMManager(Context context) {
		this.friendDao = new FriendDaoI(context);
	}

	public void start() {
		// Only new-message events are delivered here.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	public void stop() {
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Nothing is recorded or notified while logged out.
		if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage || !BaseApp.isLogin()) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			try {
				// The sender id must parse as an int. Any other sender skips the list update but
				// still gets a notification below.
				int uid = Integer.parseInt(message.getFrom());
				// Non-text messages are stored as "[消息]".
				String content = message.getType() == EMMessage.Type.TXT
						? ((TextMessageBody) message.getBody()).getMessage() : "[消息]";
				// Milliseconds become whole seconds as a string. For example, 12345678 becomes
				// "12345".
				friendDao.saveLastMessage(uid, content, "" + message.getMsgTime() / 1000L, BaseApp.userBaseInfos.uid);
			} catch (NumberFormatException e) {
				// 不是打工圈用户id的会话（如客服）不记到消息列表
			}
		}
		// SdkHelper's instance must be an HxChatManager, or this cast throws.
		HxChatManager chatManager = (HxChatManager) SdkHelper.getInstance();
		if (!chatManager.hasChatActivity()) {
			chatManager.getNotifier().notifyNewMessage(message);
		}
	}
}
