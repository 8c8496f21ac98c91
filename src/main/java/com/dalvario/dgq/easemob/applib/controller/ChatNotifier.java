package com.dalvario.dgq.easemob.applib.controller;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.dalvario.app.R;
import com.dalvario.dgq.easemob.applib.model.DefaultHXSDKModel;
import com.dalvario.dgq.easemob.applib.model.HXSDKModel;
import com.dalvario.dgq.easemob.hxchat.activity.ChatActivity;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONObject;

/**
 * 新消息提醒：通知栏通知、提示音和振动，按聊天设置开关。
 */
public class ChatNotifier {

	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "chat_message";
	/** 两次提示音/振动的最小间隔 */
	private static final long ALERT_INTERVAL = 1000L;

	private final Context appContext;
	private final HXSDKModel model;
	private final NotificationManager notificationManager;
	private int notificationCount;
	private long lastAlertTime;

	public ChatNotifier(Context context, HXSDKModel model) {
		this.appContext = context.getApplicationContext();
		this.model = model;
		this.notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 不在当前聊天页的新消息：发通知并提醒
	 */
	public synchronized void notifyNewMessage(EMMessage message) {
		if (model.isNotifyDisabled() || isChatDisabled(message)) {
			return;
		}
		if (!(model instanceof DefaultHXSDKModel) || ((DefaultHXSDKModel) model).isNotificationOn()) {
			notificationCount++;
			String chatId = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
			Intent intent = new Intent(appContext, ChatActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("userId", chatId);
			intent.putExtra("chatType", message.getChatType() == EMMessage.ChatType.ChatRoom ? 3 : 1);
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						"聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
			}
			String title = senderName(message);
			String text = notificationCount > 1 ? "发来了" + notificationCount + "条消息" : messageDigest(message);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
					.setSmallIcon(appContext.getApplicationInfo().icon)
					.setContentTitle(title)
					.setContentText(text)
					.setTicker(title + ": " + messageDigest(message))
					.setAutoCancel(true)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent);
			notificationManager.notify(NOTIFY_ID, builder.build());
		}
		playAlert(message);
	}

	/**
	 * 按设置播放提示音、振动；1秒内只提醒一次
	 */
	public synchronized void playAlert(EMMessage message) {
		if (model.isNotifyDisabled() || isChatDisabled(message) || !model.isVibrateAndPlayToneOn()) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastAlertTime < ALERT_INTERVAL) {
			return;
		}
		lastAlertTime = now;
		if (model.isVibrateOn()) {
			Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
			}
		}
		if (model.isPlayToneOn()) {
			Ringtone ringtone = RingtoneManager.getRingtone(appContext,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	/**
	 * 进入聊天页时清掉通知和计数
	 */
	public synchronized void resetNotificationCount() {
		notificationCount = 0;
		notificationManager.cancel(NOTIFY_ID);
	}

	private boolean isChatDisabled(EMMessage message) {
		if (!(model instanceof DefaultHXSDKModel)) {
			return false;
		}
		DefaultHXSDKModel defaultModel = (DefaultHXSDKModel) model;
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			return defaultModel.getDisabledIds().contains(message.getFrom());
		}
		return defaultModel.getDisabledGroups().contains(message.getTo());
	}

	private String senderName(EMMessage message) {
		JSONObject user = message.getJSONObjectAttribute("dgquser");
		if (user != null && user.optString("nickname").length() > 0) {
			return user.optString("nickname");
		}
		return appContext.getString(R.string.app_name);
	}

	private String messageDigest(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		default:
			return "[文件]";
		}
	}
}
