package com.dalvario.dgq.easemob.hxchat.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.easemob.hxchat.activity.ChatActivity;
import com.dalvario.dgq.easemob.hxchat.domain.DgqUserInfo;
import com.dalvario.dgq.easemob.hxchat.utils.ChatUserUtils;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天页的消息列表：从本地会话读消息，自己发出的新消息（CREATE）在显示时发送。
 * 单聊（chatType 1）点对方头像进入个人主页；聊天室（chatType 3）点头像把发送人交给聊天页的
 * messageHandler（1005）弹出用户菜单，并在 messageDataText 上显示消息条数。
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * View types must lie in 0..getViewTypeCount()-1. Received messages are 0, sent messages 1.
	 */
	private static final int TYPE_RECEIVED = 0;
	private static final int TYPE_SENT = 1;
	/** 两条消息间隔超过5分钟时显示时间 */
	private static final long TIME_GAP = 5 * 60 * 1000L;

	private final ChatActivity activity;
	private final int chatType;
	private final ListView listView;
	private final LayoutInflater inflater;
	private final EMConversation conversation;
	private TextView messageDataText;
	private Handler messageHandler;
	/**
	 * Empty until the first refresh, so getCount is 0 before then.
	 */
	private EMMessage[] messages = new EMMessage[0];

	/**
	 * 聊天室
	 */
	public MessageAdapter(ChatActivity activity, String conversationId, int chatType, String roomName,
			TextView messageDataText, ListView listView, Handler messageHandler) {
		// Only chat rooms set messageDataText and messageHandler; in single chat both stay null.
		this(activity, conversationId, chatType, listView, "");
		this.messageDataText = messageDataText;
		this.messageHandler = messageHandler;
	}

	/**
	 * 单聊
	 */
	public MessageAdapter(ChatActivity activity, String conversationId, int chatType, ListView listView, String messageText) {
		this.activity = activity;
		this.chatType = chatType;
		this.listView = listView;
		this.inflater = LayoutInflater.from(activity);
		// Only chatType 3 opens a chat-room conversation; any other value opens a single chat.
		this.conversation = EMChatManager.getInstance().getConversationByType(conversationId,
				chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat);
	}

	/**
	 * 重新读取会话里的消息并刷新
	 */
	public void refresh() {
		// Copies the messages under the list's lock. The adapter reads only this snapshot, so
		// messages that arrive later appear after the next refresh.
		synchronized (conversation.getAllMessages()) {
			messages = conversation.getAllMessages().toArray(new EMMessage[0]);
		}
		// Every refresh marks the whole conversation as read.
		conversation.markAllMessagesAsRead();
		if (messageDataText != null) {
			messageDataText.setText(messages.length + "条消息");
		}
		notifyDataSetChanged();
	}

	/**
	 * 刷新并滚到最后一条
	 */
	public void refreshSelectLast() {
		refresh();
		// An empty list skips setSelection, which would otherwise be given -1.
		if (messages.length > 0) {
			listView.setSelection(messages.length - 1);
		}
	}

	/**
	 * 刷新并定位到 position
	 */
	public void refreshSeekTo(int position) {
		refresh();
		listView.setSelection(position);
	}

	public EMMessage getMessage(int position) {
		return messages[position];
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public Object getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages[position].direct == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage message = messages[position];
		ViewHolder holder;
		if (convertView == null) {
			// The layout follows the view type, so a recycled view always has the matching sent or
			// received layout.
			convertView = inflater.inflate(getItemViewType(position) == TYPE_SENT
					? R.layout.hx_row_sent_message : R.layout.hx_row_received_message, parent, false);
			holder = new ViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.timestamp);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			holder.voice = (ImageView) convertView.findViewById(R.id.iv_voice);
			holder.voiceLength = (TextView) convertView.findViewById(R.id.tv_length);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.failed = (ImageView) convertView.findViewById(R.id.msg_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindTime(holder, position);
		bindSender(holder, message);
		bindBody(holder, message);
		bindStatus(holder, message);
		// A CREATE message is sent the first time its row is drawn. bindStatus has already shown
		// the spinner for CREATE.
		if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.CREATE) {
			sendMessage(message);
		}
		return convertView;
	}

	private void bindTime(ViewHolder holder, int position) {
		long time = messages[position].getMsgTime();
		// 5 * 60 * 1000 = 300000 ms. A gap of exactly 300000 ms hides the time; 300001 ms shows
		// it. The first row always shows it.
		if (position == 0 || time - messages[position - 1].getMsgTime() > TIME_GAP) {
			holder.timeText.setVisibility(View.VISIBLE);
			// The year is omitted; only month, day, hour and minute are shown.
			holder.timeText.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
		} else {
			holder.timeText.setVisibility(View.GONE);
		}
	}

	private void bindSender(ViewHolder holder, EMMessage message) {
		final DgqUserInfo user = ChatUserUtils.fromAttribute(message.getJSONObjectAttribute("dgquser"));
		if (user == null) {
			// With no sender attribute, the row shows the default avatar for sex 1 and an empty
			// name. The listener is cleared so a recycled row cannot open the previous sender.
			holder.avatar.setImageResource(AvatarDefaults.getDefaultAvatarRes(1));
			holder.nickname.setText("");
			holder.avatar.setOnClickListener(null);
			return;
		}
		if (user.avatar != null && !user.avatar.equals("")) {
			ImageLoader.getInstance().displayImage(user.avatar, holder.avatar,
					ImageOptions.getResourceLoader(user.sex).getDisplayOptions(),
					ImageOptions.getResourceLoader(user.sex).getListener());
		} else {
			holder.avatar.setImageResource(AvatarDefaults.getDefaultAvatarRes(user.sex));
		}
		// 聊天室显示发言人昵称，单聊不显示
		holder.nickname.setVisibility(chatType == 3 ? View.VISIBLE : View.GONE);
		holder.nickname.setText(user.nickname);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A chat room without a handler falls back to opening the profile.
				if (chatType == 3 && messageHandler != null) {
					Message msg = messageHandler.obtainMessage(1005, user);
					messageHandler.sendMessage(msg);
				} else {
					Intent intent = new Intent(activity, PersionalCenterActivity.class);
					intent.putExtra("uid", user.uid);
					activity.startActivity(intent);
				}
			}
		});
	}

	private void bindBody(ViewHolder holder, final EMMessage message) {
		// Everything is hidden first so a recycled row does not show widgets from the previous
		// message type.
		holder.content.setVisibility(View.GONE);
		holder.picture.setVisibility(View.GONE);
		holder.voice.setVisibility(View.GONE);
		holder.voiceLength.setVisibility(View.GONE);
		switch (message.getType()) {
		case TXT:
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(((TextMessageBody) message.getBody()).getMessage());
			break;
		case IMAGE:
			showPicture(holder, ((ImageMessageBody) message.getBody()).getLocalUrl());
			break;
		case VIDEO:
			showPicture(holder, ((VideoMessageBody) message.getBody()).getLocalThumb());
			break;
		case VOICE:
			holder.voice.setVisibility(View.VISIBLE);
			holder.voiceLength.setVisibility(View.VISIBLE);
			// For example, a length of 12 displays as 12".
			holder.voiceLength.setText(((VoiceMessageBody) message.getBody()).getLength() + "\"");
			// A new listener is created on every bind. VoicePlayListener therefore compares
			// message ids, not listeners.
			holder.voice.setOnClickListener(new VoicePlayListener(message, holder.voice, activity));
			break;
		case LOCATION:
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(((LocationMessageBody) message.getBody()).getAddress());
			break;
		// Every other type is treated as a FileMessageBody.
		default:
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(((FileMessageBody) message.getBody()).getFileName());
			break;
		}
	}

	private void showPicture(ViewHolder holder, String path) {
		holder.picture.setVisibility(View.VISIBLE);
		// A null path or a failed decode shows the post_photogra placeholder.
		Bitmap bitmap = path == null ? null : ImageUtils.decodeBitmap(path, 240, 240);
		if (bitmap != null) {
			holder.picture.setImageBitmap(bitmap);
		} else {
			holder.picture.setImageResource(R.drawable.post_photogra);
		}
	}

	private void bindStatus(ViewHolder holder, EMMessage message) {
		// Only sent rows show progress and failure state.
		if (message.direct != EMMessage.Direct.SEND) {
			return;
		}
		holder.progress.setVisibility(message.status == EMMessage.Status.INPROGRESS
				|| message.status == EMMessage.Status.CREATE ? View.VISIBLE : View.GONE);
		holder.failed.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
	}

	/**
	 * 发送消息，结果回来后刷新列表。发送放到本次布局之后，避免在 getView 里刷新列表。
	 */
	private void sendMessage(final EMMessage message) {
		// Set before posting, so another getView that runs before the post cannot send the same
		// message twice.
		message.status = EMMessage.Status.INPROGRESS;
		// Posted so the send and its list refresh start after the current layout pass.
		listView.post(new Runnable() {
			@Override
			public void run() {
				EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
					@Override
					public void onSuccess() {
						updateAfterSend();
					}

					@Override
					public void onError(int code, String error) {
						// FAIL shows the failure icon. Only CREATE messages are sent from getView,
						// so a failed message is not retried here.
						message.status = EMMessage.Status.FAIL;
						updateAfterSend();
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}
		});
	}

	private void updateAfterSend() {
		// Posting runs notifyDataSetChanged on the UI thread, whatever thread the SDK calls back
		// on.
		listView.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	static class ViewHolder {
		TextView timeText;
		RoundImageView avatar;
		TextView nickname;
		TextView content;
		ImageView picture;
		ImageView voice;
		TextView voiceLength;
		ProgressBar progress;
		ImageView failed;
	}
}
