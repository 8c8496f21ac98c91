/*
 * Runs one conversation screen, either a one-to-one chat or a chat room, chosen by the chatType
 * extra (1 or 3). onCreate reads the intent extras and binds the views. initListeners then either
 * loads the SDK conversation and MessageAdapter at once or, for rooms, joins first and builds both
 * only in the join callback. Each send method builds an EMMessage carrying the own dgquser
 * attribute, addresses it to conversationId, adds it to the conversation and redraws the adapter
 * at its end. The room member list chatUsers is mirrored in BaseApp's data table under the room id
 * and updated through messageHandler. Closing a room reports result 526, 527 or 528 to the caller
 * with room details.
 */
package com.dalvario.dgq.easemob.hxchat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.chat.ChatEditoralActivity;
import com.dalvario.dgq.MyFriends.MyFriendsActivity;
import com.dalvario.dgq.SignPicsActivity;
import com.dalvario.dgq.adapter.EmoticonAdapter;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.easemob.applib.controller.SdkHelper;
import com.dalvario.dgq.easemob.applib.model.GroupRemoveListener;
import com.dalvario.dgq.easemob.hxchat.HxChatManager;
import com.dalvario.dgq.easemob.hxchat.adapter.BigEmoticonAdapter;
import com.dalvario.dgq.easemob.hxchat.adapter.HorizontalUserAdapter;
import com.dalvario.dgq.easemob.hxchat.adapter.MessageAdapter;
import com.dalvario.dgq.easemob.hxchat.adapter.VoicePlayListener;
import com.dalvario.dgq.easemob.hxchat.domain.DgqShareInfo;
import com.dalvario.dgq.easemob.hxchat.domain.DgqUserInfo;
import com.dalvario.dgq.easemob.hxchat.domain.HxAttrType;
import com.dalvario.dgq.easemob.hxchat.domain.RobotUser;
import com.dalvario.dgq.easemob.hxchat.utils.ChatUserUtils;
import com.dalvario.dgq.easemob.hxchat.utils.CommonUtils;
import com.dalvario.dgq.easemob.hxchat.utils.ImageUtils;
import com.dalvario.dgq.entity.ChatChanceCount;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.EmojiData;
import com.dalvario.dgq.util.StringArrayUtils;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.EmoticonsEditText;
import com.dalvario.dgq.view.HorizontalListView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RankBadgeHelper;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.util.SensorsTracker;
import com.dalvario.app.Help.HelpActivity;
import com.dalvario.app.test.HandlerUtil;
import com.dalvario.dgq.entity.message.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends BaseActivity implements OnClickListener, EMEventListener {
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy; it is null
	 * before the first creation and after the last destruction.
	 */
	public static ChatActivity activityInstance = null;
	/** 重发消息的位置 */
	static int resendPos;

	final String cmdToastAction = "easemob.demo.cmd.toast";
	/**
	 * Page size for history: the first fill in loadConversation and each pull-to-refresh page both
	 * ask for this many, and a page that comes back shorter marks the end of history.
	 */
	private final int pagesize = 20;

	/** 显示消息条数控件 */
	private TextView messageDataText;
	/** 禁言倒计时提示控件 */
	private TextView notChatTimeText;
	/**
	 * Read from the isEntryAgain extra in initListeners; only the value 0 (also the default)
	 * starts the speaking countdown.
	 */
	private int entryAgain = 0;
	int counter = 0;

	private View recordingContainer;
	private LinearLayout barBottom;
	private ImageView micImage;
	private TextView recordingHint;
	private AutoListView listView;
	private EmoticonsEditText editText;
	private View keyboardModeButton;
	private View voiceModeButton;
	private View sendButton;
	private View pressToSpeakButton;
	private LinearLayout faceContainer;
	private LinearLayout buttonContainer;
	private ImageView locationButton;
	private View moreContainer;
	private TextView moreText;
	private ImageView moreImage;
	private ImageView emoticonsNormalImage;
	private ImageView emoticonsCheckedImage;
	private RelativeLayout editTextLayout;
	private ProgressBar loadMoreProgress;
	private ImageView moreButton;
	/**
	 * The older android.text ClipboardManager; it is used to copy a text message (menu result 1)
	 * and to read text back for the EASEMOBIMG paste check.
	 */
	private ClipboardManager clipboard;
	private LinearLayout emoticonsLayout;
	private GridView emoticonGrid;
	private BigEmoticonAdapter bigEmoticonAdapter;
	private boolean isBigEmoticon;
	private LinearLayout bigEmoticonTab;
	private TextView bigEmoticonTabText;
	private LinearLayout smallEmoticonTab;
	private TextView smallEmoticonTabText;
	private ImageView emoticonDeleteButton;
	private EmoticonAdapter smallEmoticonAdapter;

	Context context;
	Activity activity;

	/** 麦克风音量动画 */
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what indexes micImages directly, which holds 14 drawables, so the recorder's
			// levels must stay within 0 to 13.
			micImage.setImageDrawable(micImages[msg.what]);
		}
	};

	/** 是否处于禁止发言的倒计时中 */
	boolean isCountingDown = true;
	boolean isExiting = false;

	/** 进入聊天室后的禁言倒计时 */
	private CountDownTimer notChatTimer = new CountDownTimer(10000L, 1000L) {
		// The countdown runs ten seconds in one-second ticks, and each tick shows the remaining
		// whole seconds: 7400 ms left shows 7. Only for chatType 3 does a tick hide the input bar
		// behind the countdown text.
		@Override
		public void onTick(long millisUntilFinished) {
			isCountingDown = true;
			notChatTimeText.setText(millisUntilFinished / 1000L + "秒后可以发言");
			if (chatType == 3) {
				notChatTimeText.setVisibility(View.VISIBLE);
				barBottom.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFinish() {
			// isCountingDown starts true and only this callback clears it. Until then, member
			// additions in messageHandler do not redraw the strip. This callback shows the input
			// bar again whatever the chat type.
			isCountingDown = false;
			barBottom.setVisibility(View.VISIBLE);
			notChatTimeText.setVisibility(View.GONE);
			// horizontalAdapter exists only after loadChatUsers has run for a room, so other chat
			// types reach here with it null.
			if (horizontalAdapter != null) {
				horizontalAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 在主线程中根据不同的消息更新聊天室界面
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles messages posted by any code holding this handler; it is published in
			// BaseApp's table under chatActivityHandle after a join and handed to the room
			// MessageAdapter.
			switch (msg.what) {
			case 125:
				isExiting = true;
				// Quits the group with the current conversation id through the HTTP API. The
				// screen closes only on success; a failure shows the server's message and stays
				// open.
				HttpRequest.request(ApiRequests.quitGroup(conversationId), new ResponseCallback() {
					@Override
					public void onSuccess(int statusCode, String message, Object obj) {
						showShortToast("成功退出群组");
						finish();
					}

					@Override
					public void onFailure(int statusCode, String message, Object obj) {
						showShortToast(message);
					}
				});
				break;

			case 1000: {
				// Adds a joining member (a null payload is skipped but the list is still
				// re-sorted), then writes the sorted list back under the room id so later reads
				// from the table see it.
				DgqUserInfo userInfo = (DgqUserInfo) msg.obj;
				if (userInfo != null) {
					chatUsers.add(userInfo);
				}
				chatUsers = ChatUserUtils.sortUsers(chatUsers);
				if (!isCountingDown) {
					horizontalAdapter.notifyDataSetChanged();
				}
				BaseApp.getInstance().setDataTable(conversationId, chatUsers);
				break;
			}

			case 1001: {
				// The payload is the removed member's uid as a string. If it matches the own uid,
				// the screen leaves the room, drops the stored list and closes without redrawing.
				String removedUid = (String) msg.obj;
				if (removedUid != null && removedUid.equals("" + BaseApp.userBaseInfos.uid)) {
					// 当前用户已被踢出聊天室
					EMChatManager.getInstance().leaveChatRoom(conversationId);
					BaseApp.getInstance().remvoeDataTable(conversationId);
					finish();
					break;
				}
				int removedIndex = -1;
				if (removedUid != null && !removedUid.equals("")) {
					// Uids are compared as strings, since the payload is a string. A null or empty
					// payload leaves removedIndex at -1 and only redraws.
					for (int i = 0; i < chatUsers.size(); i++) {
						if (removedUid.equals("" + chatUsers.get(i).uid)) {
							removedIndex = i;
							break;
						}
					}
				}
				boolean isOwner = false;
				// A member with isAdmin 1 leaving triggers ChatUserUtils.reorderUsers on the rest;
				// a plain member is just removed. Either way the shorter list is stored again. A
				// uid not found leaves the list as is but still redraws below.
				if (removedIndex > -1) {
					if (chatUsers.get(removedIndex).isAdmin == 1) {
						isOwner = true;
					}
					if (isOwner) {
						chatUsers.remove(removedIndex);
						chatUsers = ChatUserUtils.reorderUsers(chatUsers);
					} else {
						chatUsers.remove(removedIndex);
					}
					BaseApp.getInstance().setDataTable(conversationId, chatUsers);
				}
				// Promotion happens only when an admin left, the countdown is over and more than
				// one member remains: [A admin, B, C] minus A leaves two, so the new head gets
				// isAdmin 1; [A admin, B] minus A leaves one and nobody is promoted.
				if (!isCountingDown && chatUsers.size() > 1 && isOwner) {
					chatUsers.get(0).isAdmin = 1;
				}
				// Unlike case 1000, this redraw does not wait for the countdown.
				horizontalAdapter.notifyDataSetChanged();
				break;
			}

			case 1004:
				for (int i = 0; i < chatUsers.size(); i++) {
					if (chatUsers.get(i).isAdmin == 1) {
						break;
					}
				}
				break;

			case 1005: {
				Object obj = msg.obj;
				// Opens the member card anchored on the message list; a null payload does nothing.
				if (obj != null) {
					DgqUserInfo info = (DgqUserInfo) obj;
					showUserPopup(listView, info);
				}
				break;
			}

			default:
				break;
			}
		}
	};

	private boolean isLoadingMore;
	private ImageView backButton;
	private LinearLayout zhushouLayout;
	private LinearLayout chatBottomLayout;
	private TextView kefuText;
	private TextView helpText;
	private boolean isPaused;

	/**
	 * Set in initListeners when the one-to-one conversation id is a key of the robot map; every
	 * send then adds em_robot_message true.
	 */
	public boolean isRobotChat;

	/**
	 * Screen-dim wake lock held while the talk button is pressed, released on finger up, on a
	 * failed start, and in onPause.
	 */
	private PowerManager.WakeLock wakeLock;

	public String toChatUsername;

	/** 语音聊天和视频聊天按钮 */
	private ImageView voiceCallButton;
	private ImageView videoCallButton;

	/**
	 * Share payload JSON built by readIntentExtras; initListeners sends it once as a text message
	 * when it is non-empty and not the literal text null. A 520 result can also overwrite it.
	 */
	private String shareText = "";

	/**
	 * 分享帖子信息
	 */
	private int tid;
	private String url;
	private String shareMessage;
	private String shareType;
	private int thid;
	private String shareTitle;
	private int shareUid;
	private int biposition;
	private int fsid;

	/** 分享聊天室信息 */
	private String roomId;
	private String roomName;
	private String roomImage;
	/**
	 * -1 marks the room's sex as unknown; the join callback then falls back to the saved roomSex
	 * preference and saves whatever value it ends with.
	 */
	private int roomSex = -1;

	/** 分享打赏信息 */
	private int recommendTid;
	private String recommendIcon;
	private String duibaUrl;

	/**
	 * From the isshare extra. When true, leaving the screen through back leaves the chat room
	 * instead of unregistering events and reporting result 527.
	 */
	private boolean isShare = false;
	private int qi;
	public EMChatRoom chatRoom;
	/**
	 * Daemon timer (the true argument), so its thread does not keep the process alive; each
	 * refresh task is scheduled on it.
	 */
	private Timer timer = new Timer(true);
	private TimerTask timerTask;

	/**
	 * Set from the from extra only when userId is present. The values job_appl and job_recom
	 * change the title and the chatjob attribute of sent messages.
	 */
	private String fromSource = "";
	private String address;

	private LinearLayout topUsersLayout;
	private HorizontalListView horizontalListView;

	private HorizontalUserAdapter horizontalAdapter;
	/**
	 * Room members, reused from BaseApp's table under the room id when present. It is assigned
	 * only for chatType 3, so code that loops over it runs on the room path.
	 */
	private List<DgqUserInfo> chatUsers;
	private int jobPos;
	private DataLoader dialogHelper;
	private FriendDaoI friendDao;
	private CProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hx_activity_chat);
		// activity and context are both this screen; they are kept in fields for the listeners
		// below.
		activityInstance = this;
		activity = this;
		context = this;
		// Created before setUpView and initListeners because joinChatRoom, reached from
		// initListeners, shows loadingDialog.
		loadingDialog = new CProgressDialog(context);
		dialogHelper = new DataLoader(context);
		// setUpView reads the extras first, because chatType decides which views it shows;
		// initListeners then relies on those views and on conversationId.
		setUpView();
		initListeners();
		// Resets the notifier's unread counter when the screen is created.
		SdkHelper.getInstance().getNotifier().resetNotificationCount();
	}

	/**
	 * Binds the views, prepares emoticon data and installs the listeners for emoticon picking, @
	 * mode editing, member taps and history paging. It calls readIntentExtras first, since
	 * chatType, conversationId and the share fields are needed by everything after it.
	 */
	protected void setUpView() {
		readIntentExtras();
		recordingContainer = findViewById(R.id.recording_container);
		zhushouLayout = (LinearLayout) findViewById(R.id.ll_bottom_zhushou);
		kefuText = (TextView) findViewById(R.id.chat_kefu);
		helpText = (TextView) findViewById(R.id.chat_help);
		zhushouLayout = (LinearLayout) findViewById(R.id.ll_bottom_zhushou);
		chatBottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_chat);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		listView = (AutoListView) findViewById(R.id.list);
		editText = (EmoticonsEditText) findViewById(R.id.et_sendmessage);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		sendButton = findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
		locationButton = (ImageView) findViewById(R.id.btn_location);
		emoticonsNormalImage = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedImage = (ImageView) findViewById(R.id.iv_emoticons_checked);
		loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		moreButton = (ImageView) findViewById(R.id.btn_more);
		emoticonsNormalImage.setVisibility(View.VISIBLE);
		emoticonsCheckedImage.setVisibility(View.GONE);
		moreContainer = findViewById(R.id.more);
		moreImage = (ImageView) findViewById(R.id.iv_more);
		moreText = (TextView) findViewById(R.id.tv_more);
		barBottom = (LinearLayout) findViewById(R.id.bar_bottom);
		emoticonsLayout = (LinearLayout) findViewById(R.id.eiv_chat_emoticons);
		backButton = (ImageView) findViewById(R.id.btn_back);
		emoticonGrid = (GridView) findViewById(R.id.emotionbar_gv_display);
		bigEmoticonTab = (LinearLayout) findViewById(R.id.emotionbar_rb_big);
		bigEmoticonTabText = (TextView) findViewById(R.id.tv_emotionbar_rb_big);
		smallEmoticonTab = (LinearLayout) findViewById(R.id.emotionbar_rb_small);
		smallEmoticonTabText = (TextView) findViewById(R.id.tv_emotionbar_rb_small);
		emoticonDeleteButton = (ImageView) findViewById(R.id.emotionbar_iv_delete);
		voiceCallButton = (ImageView) findViewById(R.id.btn_voice_call);
		videoCallButton = (ImageView) findViewById(R.id.btn_video_call);
		videoCallButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_video_selector));
		// Big emoticons are not offered in chat rooms, so their tab is hidden for chatType 3.
		if (chatType == 3) {
			bigEmoticonTab.setVisibility(View.GONE);
		} else {
			bigEmoticonTab.setVisibility(View.VISIBLE);
		}
		bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
		selectLayout = (LinearLayout) findViewById(R.id.chat_layout_select);
		privateChatLayout = (RelativeLayout) findViewById(R.id.rl_chat_private);
		agreeLayout = (RelativeLayout) findViewById(R.id.rl_chat_agree);
		helpLayout = (RelativeLayout) findViewById(R.id.rl_chat_help);
		messageDataText = (TextView) findViewById(R.id.tv_message_data);
		notChatTimeText = (TextView) findViewById(R.id.tv_not_chat_time);
		topUsersLayout = (LinearLayout) findViewById(R.id.ll_top_hlist);
		horizontalListView = (HorizontalListView) findViewById(R.id.horizontal_list_view);
		// Decodes the big emoticon bitmaps into BaseApp's table before BigEmoticonAdapter is made;
		// once the EmsgOK flag is set, later calls skip the work.
		loadEmojiResources();
		bigEmoticonAdapter = new BigEmoticonAdapter(context);
		friendDao = new FriendDaoI(context);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		kefuText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SensorsTracker.trackClick("消息-打工圈小助手-在线客服", kefuText);
				if (BaseApp.isLogin()) {
					Intent intent = new Intent();
					// Opens another instance of this screen as a one-to-one chat with id 30000;
					// initListeners gives that id its own title fallback and hides voice mode and
					// the more button.
					intent.setClass(ChatActivity.this, ChatActivity.class);
					intent.putExtra("author", "客服中心");
					intent.putExtra("userId", "30000");
					intent.putExtra("rank", 20);
					intent.putExtra("is_waiter", 1);
					intent.putExtra("attrType", HxAttrType.kefu);
					intent.putExtra("chatType", 1);
					intent.putExtra("sex", 1);
					intent.putExtra("is_fans", 1);
					startActivity(intent);
				} else {
					showShortToast("你只有登录后才能在线反馈");
					starLoginActivity();
				}
			}
		});
		helpText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SensorsTracker.trackClick("消息-打工圈小助手-打工圈帮助", helpText);
				startActivity(HelpActivity.class);
			}
		});
		// Fourteen frames picked by the recorder's level through micImageHandler; the last
		// drawable is listed twice, so levels 12 and 13 show the same frame.
		micImages = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_13) };
		// Names ee_1 to ee_35, built by getExpressionRes.
		emojiNames = getExpressionRes(35);
		smallEmoticonAdapter = new EmoticonAdapter(context, BaseApp.mEmoticons);
		emoticonGrid.setAdapter(smallEmoticonAdapter);
		isBigEmoticon = false;
		emoticonGrid.setNumColumns(6);
		emoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In big emoticon mode a tap sends the tag at that grid position straight away as
				// a bgiemo message, and only when the own uid is not 0. In small mode the emoticon
				// text is inserted at the cursor instead.
				if (isBigEmoticon) {
					String bigName = EmojiData.emojiTags[position];
					if (BaseApp.userBaseInfos.uid != 0) {
						sendTextMessage(bigName, HxAttrType.bgiemo, null);
					}
				} else {
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
					editText.requestFocus();
					// In @ mode the cursor is first moved past the @name: prefix, whose length is
					// atLength + 1: with @Bob: atLength is 4 and the emoticon goes in at 5.
					if (isAtMode) {
						editText.setSelection(atLength + 1);
					}
					String emoticon = BaseApp.mEmoticons.get(position);
					if (editText != null && !TextUtils.isEmpty(emoticon)) {
						int selectionStart = editText.getSelectionStart();
						// insert changes the Editable in place; setText then resets the cursor, so
						// it is placed right after the inserted emoticon: cursor 3 and a
						// two-character emoticon give cursor 5.
						Editable editable = editText.getText().insert(selectionStart, emoticon);
						editText.setText(editable);
						Editable text = editText.getText();
						if (text instanceof Spannable) {
							Selection.setSelection((Spannable) text, emoticon.length() + selectionStart);
						}
					}
				}
			}
		});
		editTextLayout.requestFocus();
		// The recorder reports its level through micImageHandler, which swaps the microphone
		// frame.
		voiceRecorder = new VoiceRecorder(micImageHandler);
		pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
		listView.setRefreshMode(ALVRefreshMode.HEAD);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreContainer.setVisibility(View.GONE);
				emoticonsNormalImage.setVisibility(View.VISIBLE);
				emoticonsCheckedImage.setVisibility(View.GONE);
				faceContainer.setVisibility(View.GONE);
				buttonContainer.setVisibility(View.GONE);
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send and more buttons swap on each edit: any text shows send, empty text
				// shows more.
				if (!TextUtils.isEmpty(s)) {
					moreButton.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				} else {
					moreButton.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				}
				if (isAtMode) {
					String text = s.toString();
					// The prefix is the span from the first @ to the first colon inclusive. If it
					// grows past atLength + 1 characters, as when @Bob: becomes @Bobx: (6 against
					// 5), @ mode ends and the box is cleared. Otherwise clearAtInput ends @ mode
					// once the text has shrunk to atLength characters or fewer.
					int atStart = text.indexOf("@");
					int atEnd = text.indexOf(":") + 1;
					// @前缀被修改后退出@模式
					if (atStart >= 0 && atEnd > atStart && text.substring(atStart, atEnd).length() > atLength + 1) {
						isAtMode = false;
						atLength = 0;
						editText.setText("");
					} else {
						clearAtInput();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftInput();
				// The position indexes chatUsers directly; a tap on the own entry does nothing,
				// any other opens the member card.
				DgqUserInfo info = chatUsers.get(position);
				if (info.uid != BaseApp.userBaseInfos.uid) {
					showUserPopup(view, info);
				}
			}
		});
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				// Pages only when the list is at its top, no load is running and history is not
				// exhausted; otherwise it shows the no-more-messages toast. The oldest loaded
				// message id anchors the page, and any chat type other than 1 uses the group
				// variant.
				if (listView.getFirstVisiblePosition() == 0 && !isLoadingMore && hasMoreMessages) {
					List<EMMessage> messages;
					try {
						if (chatType == 1) {
							messages = conversation.loadMoreMsgFromDB(messageAdapter.getMessage(0).getMsgId(), pagesize);
						} else {
							messages = conversation.loadMoreGroupMsgFromDB(messageAdapter.getMessage(0).getMsgId(), pagesize);
						}
					} catch (Exception e) {
						// Any exception while loading only ends the refresh, leaving
						// hasMoreMessages unchanged.
						listView.finishLoad(false);
						return;
					}
					// After a page arrives the adapter redraws and seeks to index size - 1, the
					// newest of the older messages just loaded. A short page, such as 12 of 20, or
					// an empty one ends paging for this screen.
					if (messages.size() > 0) {
						messageAdapter.notifyDataSetChanged();
						messageAdapter.refreshSeekTo(messages.size() - 1);
						if (messages.size() != pagesize) {
							hasMoreMessages = false;
						}
					} else {
						hasMoreMessages = false;
					}
					isLoadingMore = false;
				} else {
					Toast.makeText(ChatActivity.this, getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
				}
				// Every path closes the refresh header, including the catch above.
				listView.finishLoad(false);
			}
		});
	}

	/**
	 * 聊天室成员列表中没有自己时通知停止接收消息
	 */
	private void notifyIfNotMember() {
		// Linear search for the own uid in chatUsers, which must not be null here.
		int index = -1;
		for (int i = 0; i < chatUsers.size(); i++) {
			if (chatUsers.get(i).uid == BaseApp.userBaseInfos.uid) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			// When the own user is absent, HandlerUtil receives the handler field, the name
			// chatRoomActivityHandle, what 1010 and the room id.
			HandlerUtil.sendMessageToHandler(handler, "chatRoomActivityHandle", 1010, conversationId);
		}
	}

	/**
	 * 初次进入获取聊天室成员
	 */
	private void loadChatUsers() {
		// For rooms this runs twice: once in initListeners before the join, so cached members show
		// at once, and again after a successful join. Each run builds a new adapter, and
		// addSelfToUsers then puts the own user into the list.
		if (chatType == 3) {
			topUsersLayout.setVisibility(View.VISIBLE);
			Object obj = BaseApp.getInstance().getDataTable(conversationId, false);
			if (obj != null) {
				chatUsers = (List<DgqUserInfo>) obj;
			} else {
				chatUsers = new ArrayList<DgqUserInfo>();
			}
			horizontalAdapter = new HorizontalUserAdapter(ChatActivity.this, chatUsers);
			horizontalListView.setAdapter(horizontalAdapter);
			addSelfToUsers();
		} else {
			topUsersLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加入聊天室后将自己添加进用户列表
	 */
	private void addSelfToUsers() {
		// Adds ChatUserUtils' own-user record only when no entry has the own uid, so repeated
		// calls do not add it twice, then re-sorts.
		boolean hasSelf = false;
		for (DgqUserInfo u : chatUsers) {
			if (u.uid == BaseApp.userBaseInfos.uid) {
				hasSelf = true;
				break;
			}
		}
		if (!hasSelf) {
			DgqUserInfo user = ChatUserUtils.getSelfUserInfo();
			chatUsers.add(user);
		}
		chatUsers = ChatUserUtils.sortUsers(chatUsers);
	}

	/**
	 * 开始定时刷新聊天室信息
	 */
	private void startRefreshTimer() {
		// The task runs on the timer's thread, so it only posts what 1003 to messageHandler and
		// leaves UI work to the main thread.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				messageHandler.sendEmptyMessage(1003);
			}
		};
		// The first run comes after 60 seconds and then repeats every 60 seconds.
		timer.schedule(timerTask, 60000L, 60000L);
	}

	/**
	 * 结束定时刷新聊天室信息
	 */
	private void stopRefreshTimer() {
		// Cancels both the task and the whole timer; nothing happens if no task was ever
		// scheduled.
		if (timer != null && timerTask != null) {
			timer.cancel();
			timerTask.cancel();
		}
	}

	/**
	 * Splits on chatType. One-to-one chats set the title from robot data or the from source. Rooms
	 * read the room extras, start the countdown, load cached members and join. Outside rooms the
	 * conversation and adapter are set up here. The share send and the title and more-button rules
	 * for ids 10000 and 30000 come after.
	 */
	private void initListeners() {
		moreImage.setOnClickListener(this);
		moreText.setOnClickListener(this);
		emoticonsNormalImage.setOnClickListener(this);
		emoticonsCheckedImage.setOnClickListener(this);
		privateChatLayout.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		emoticonDeleteButton.setOnClickListener(this);
		smallEmoticonTab.setOnClickListener(this);
		bigEmoticonTab.setOnClickListener(this);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The screen starts with the keyboard hidden.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on, dimmed, while a voice message is recorded; VoiceTouchListener
		// acquires it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		if (chatType == 1) {
			moreImage.setBackgroundResource(R.drawable.dgq_btn_head_change_selector);
			Map<String, RobotUser> robotMap = ((HxChatManager) SdkHelper.getInstance()).getRobotList();
			// Both inner branches set the title to authorName, so robot chats keep the name passed
			// in the intent.
			if (robotMap != null && robotMap.containsKey(conversationId)) {
				isRobotChat = true;
				if (!TextUtils.isEmpty(robotMap.get(conversationId).getNick())) {
					((TextView) findViewById(R.id.name)).setText(authorName);
				} else {
					((TextView) findViewById(R.id.name)).setText(authorName);
				}
			} else {
				if (fromSource != null) {
					if (fromSource.equals("job_appl") || fromSource.equals("job_recom")) {
						((TextView) findViewById(R.id.name)).setText("报名咨询");
					} else {
						((TextView) findViewById(R.id.name)).setText(authorName);
					}
				} else {
					((TextView) findViewById(R.id.name)).setText(authorName);
				}
			}
		} else {
			findViewById(R.id.container_to_group).setVisibility(View.VISIBLE);
			moreImage.setBackgroundResource(R.drawable.arrow3);
			findViewById(R.id.container_voice_call).setVisibility(View.GONE);
			findViewById(R.id.container_video_call).setVisibility(View.GONE);

			// Room screens take their id from the groupId extra, replacing any userId read
			// earlier, so groupId must be present whenever chatType is not 1.
			conversationId = getIntent().getStringExtra("groupId");
			groupName = getIntent().getStringExtra("groupName");
			groupImage = getIntent().getStringExtra("roomimage");
			entryAgain = getIntent().getIntExtra("isEntryAgain", 0);
			// Only a first entry, isEntryAgain 0 or absent, starts the countdown.
			if (entryAgain == 0) {
				notChatTimer.start();
			}
			loadChatUsers();
			joinChatRoom();
		}
		// Rooms skip this because the join success path runs loadConversation and initChatAdapter
		// itself; initChatAdapter needs chatRoom, which is still null at this point.
		if (chatType != 3) {
			loadConversation();
			initChatAdapter();
			// 转发消息
			String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
			// A forward_msg_id extra re-sends that stored message into this chat once the adapter
			// exists.
			if (forward_msg_id != null) {
				// 发送要转发的消息
				forwardMessage(forward_msg_id);
			}
		}
		// 开启分享
		if (getIntent().getStringExtra("shareToFriendType") != null && !getIntent().getStringExtra("shareToFriendType").equals("")) {

			// Maps the shareToFriendType extra onto a message attribute type, ignoring case.
			HxAttrType hxtype = null;
			if (shareType.equalsIgnoreCase("post")) {
				hxtype = HxAttrType.post;
			} else if (shareType.equalsIgnoreCase("topic")) {
				hxtype = HxAttrType.topic;
			} else if (shareType.equalsIgnoreCase("nodredgepost")) {
				hxtype = HxAttrType.nodredgepost;
			} else if (shareType.equalsIgnoreCase("aipaipai")) {
				hxtype = HxAttrType.aipaipai;
			} else if (shareType.equalsIgnoreCase("chatroom")) {
				String id = getIntent().getStringExtra("roomid");
				String author = getIntent().getStringExtra("author");
				hxtype = HxAttrType.chatroom;
				// For a chatroom share, stores an invite notice under room id plus own uid.
				// onResume in a screen whose conversation id is that room id reads the same key
				// and sends it as the chattag of a 提示 message.
				BaseApp.getInstance().setDataTable(id + BaseApp.userBaseInfos.uid, BaseApp.userBaseInfos.nickname + "邀请" + author + "加入聊天室");
			} else if (shareType.equalsIgnoreCase("medal")) {
				hxtype = HxAttrType.medal;
			} else if (shareType.equalsIgnoreCase("duiba")) {
				hxtype = HxAttrType.duiba;
			}

			// The share is sent only when the text is non-empty and is not the literal text null.
			if (shareText != null && !shareText.equals("") && !shareText.equals("null")) {
				sendTextMessage(shareText, hxtype, null);
				if (shareType.equalsIgnoreCase("job")) {
					sp.put("job" + conversationId, true);
				}
			}
		}
		// Shows the input bar and hides the selection panel for every chat type.
		bottomLayout.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		if (chatType == 1) {
			if (conversationId.equals("10000")) { // 系统消息
				moreImage.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				moreText.setText("怎么玩");
			} else {
				if (conversationId.equals("30000")) { // 客服消息
					if (authorName == null || authorName.length() == 0) {
						((TextView) findViewById(R.id.name)).setText("客服中心");
					}
					// Conversation 30000 gets no voice mode and no more button.
					voiceModeButton.setVisibility(View.GONE);
					moreImage.setVisibility(View.GONE);
				} else {
					moreImage.setVisibility(View.VISIBLE);
				}
				moreText.setVisibility(View.GONE);
			}
		} else {
			if (conversationId.equals("30000")) {
				moreImage.setVisibility(View.GONE);
			} else {
				moreImage.setVisibility(View.VISIBLE);
			}
			moreText.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载会话对象
	 */
	protected void loadConversation() {
		// 获取当前conversation对象
		if (chatType == 1) {
			// chatType 1 fetches a Chat conversation and 3 a ChatRoom one; any other value leaves
			// conversation unassigned, and the read marking below needs it.
			conversation = EMChatManager.getInstance().getConversationByType(conversationId, EMConversation.EMConversationType.Chat);
		} else if (chatType == 3) {
			conversation = EMChatManager.getInstance().getConversationByType(conversationId, EMConversation.EMConversationType.ChatRoom);
		}

		// 把此会话的未读数置为0
		conversation.markAllMessagesAsRead();
		// 已加载的消息数比期望的少时，从数据库多加载一些
		final List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;
		// Loads only when memory holds fewer messages than are stored and fewer than a page. With
		// 5 in memory and 40 stored, up to 20 more are loaded, anchored on the oldest message in
		// memory; with none in memory the anchor is null.
		if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			if (chatType == 1) {
				conversation.loadMoreMsgFromDB(msgId, pagesize);
			} else {
				conversation.loadMoreGroupMsgFromDB(msgId, pagesize);
			}
		}
		// Each call replaces the previously registered listener. If the own user is kicked, result
		// 528 carries the room's id, name and image; if this room is destroyed, the screen just closes.
		if (chatRoomChangeListener != null) {
			EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomChangeListener);
		}
		chatRoomChangeListener = new EMChatRoomChangeListener() {

			@Override
			public void onChatRoomDestroyed(String roomId, String roomName) {
				if (roomId.equals(conversationId)) {
					finish();
				}
			}

			@Override
			public void onMemberJoined(String roomId, String participant) {
			}

			@Override
			public void onMemberExited(String roomId, String roomName, String participant) {
			}

			@Override
			public void onMemberKicked(String roomId, String roomName, String participant) {
				// Only a kick of the current SDK user from this room closes the screen.
				if (roomId.equals(conversationId) && EMChatManager.getInstance().getCurrentUser().equals(participant)) {
					Intent intent = new Intent(context, PublicChatRoomsActivity.class);
					intent.putExtra("roomid", conversationId);
					intent.putExtra("roomname", groupName);
					intent.putExtra("roomimage", groupImage);
					setResult(528, intent);
					finish();
				}
			}
		};
		EMChatManager.getInstance().addChatRoomChangeListener(chatRoomChangeListener);
	}

	protected void initChatAdapter() {
		if (chatType == 3) {
			// Room adapters also get the room name, the message count view and messageHandler, so
			// the adapter can post to it; other chats get messageText instead. chatRoom must be
			// set for the room case.
			messageAdapter = new MessageAdapter(ChatActivity.this, conversationId, chatType, chatRoom.getName(), messageDataText, listView, messageHandler);
		} else {
			messageAdapter = new MessageAdapter(ChatActivity.this, conversationId, chatType, listView, messageText);
		}
		listView.setAdapter(messageAdapter);

		messageAdapter.refreshSelectLast();
		// Any touch on the list hides the keyboard and each bottom panel; returning false lets the
		// list still scroll and take clicks.
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				moreContainer.setVisibility(View.GONE);
				emoticonsNormalImage.setVisibility(View.VISIBLE);
				emoticonsCheckedImage.setVisibility(View.GONE);
				faceContainer.setVisibility(View.GONE);
				buttonContainer.setVisibility(View.GONE);
				return false;
			}
		});
	}

	protected void joinChatRoom() {
		findViewById(R.id.container_to_group).setVisibility(View.GONE);
		String joiningText = "正在加入聊天室...";
		loadingDialog.showLoadingOptions(joiningText, false, false);
		// Both callbacks switch to the UI thread with runOnUiThread before touching views or the
		// dialog.
		EMChatManager.getInstance().joinChatRoom(conversationId, new EMValueCallBack() {

			@Override
			public void onSuccess(Object value) {
				onRoomJoined((EMChatRoom) value);
			}

			public void onRoomJoined(EMChatRoom room) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// The room is read back from the SDK by id, not taken from the callback
						// value. When that gives null, the title shows the room id and no
						// conversation or adapter is built.
						chatRoom = EMChatManager.getInstance().getChatRoom(conversationId);
						if (chatRoom != null) {
							loadChatUsers();
							// 开始定时刷新聊天室信息
							startRefreshTimer();
							((TextView) findViewById(R.id.name)).setText(chatRoom.getName());
							EMLog.d("ChatActivity", "join room success : " + chatRoom.getName());

							if (roomSex == -1) {
								roomSex = sp.get("roomSex", -1);
							}

							// Publishes messageHandler and the room id in BaseApp's table so other
							// code can reach this screen, and saves the room name and sex in
							// preferences.
							BaseApp.getInstance().setDataTable("chatActivityHandle", messageHandler);
							BaseApp.getInstance().setDataTable("room", conversationId);
							sp.put("roomName", chatRoom.getName());
							sp.put("roomSex", roomSex);
							// With chatRoom now set, the room conversation and its adapter can be
							// built.
							loadConversation();
							initChatAdapter();
						} else {
							((TextView) findViewById(R.id.name)).setText(conversationId);
						}
					}
				});
			}

			@Override
			public void onError(final int error, final String errorMsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String failureText = errorMsg;
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Codes -1019, -1018 and -1 all map to 成员已满; -1004 and -1001 get their own
						// texts; any other code keeps the SDK's message. In every case the text
						// goes back under log with result 526 and the screen closes.
						switch (error) {
						case -1019:
						case -1018:
						case -1:
							failureText = "成员已满";
							break;
						case -1004:
							failureText = "连接服务器超时";
							break;
						case -1001:
							failureText = "网络连接失败";
							break;
						default:
							break;
						}
						Intent intent = new Intent(context, PublicChatRoomsActivity.class);
						intent.putExtra("log", failureText);
						setResult(526, intent);
						finish();
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 7 from any child closes this screen with RESULT_OK. Otherwise request 3
		// carries message menu actions keyed by result code, result 520 builds job share text, and
		// RESULT_OK dispatches on the request code.
		if (resultCode == 7) {
			setResult(RESULT_OK);
			finish();
		} else {
			if (requestCode == 3) {
				switch (resultCode) {
				case 1: { // 复制消息
					// The position extra indexes the adapter; -1 is used when it is absent.
					EMMessage copyMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
					clipboard.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
					break;
				}
				case 2: { // 删除消息
					EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
					conversation.removeMessage(deleteMsg.getMsgId());
					// After removal the list seeks to the entry above the deleted one: deleting
					// position 7 seeks to 6.
					messageAdapter.refreshSeekTo(data.getIntExtra("position", messageAdapter.getCount()) - 1);
					break;
				}
				default:
					break;
				}
			} else if (resultCode == 520) {
				Object poi = BaseApp.getInstance().getDataTable("jobGroup", true);
				if (poi != null) {
					// The jobGroup object from BaseApp's table is appended as JSON after a fixed
					// prefix ending in @.
					shareText = "有谁想进，私聊我...@" + JsonUtil2.toJson(poi);
				}
			}
			if (resultCode == RESULT_OK) {
				if (requestCode == 2) { // 清空会话
					EMChatManager.getInstance().clearConversation(conversationId);
					messageAdapter.refresh();

				} else if (requestCode == 18) { // 发送照片
					// takePicture sets cameraImageFile before the camera starts; the file is
					// checked because the camera may not have written it.
					if (cameraImageFile != null && cameraImageFile.exists()) {
						sendImageMessage(cameraImageFile.getAbsolutePath());
					}

				} else if (requestCode == 23) { // 发送视频消息
					int duration = data.getIntExtra("dur", 0);
					String videoPath = data.getStringExtra("path");
					// The thumbnail goes into the SDK's image directory under a name stamped with
					// the current milliseconds.
					File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
					Bitmap bitmap = null;
					FileOutputStream fos = null;
					try {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
						// A null thumbnail falls back to a bundled icon, so a thumbnail file is
						// written unless an exception interrupts.
						if (bitmap == null) {
							EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
						}

						fos = new FileOutputStream(file);

						// JPEG at quality 100. The finally block closes the stream and recycles
						// the bitmap even when compression fails, and the video is sent either
						// way.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}

					// The dur extra is divided by 1000 before sending: 15300 becomes 15.
					sendVideoMessage(videoPath, file.getAbsolutePath(), duration / 1000);
				} else if (requestCode == 19) { // 发送本地图片
					if (data != null) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							sendImageFromUri(selectedImage);
						}
					}

				} else if (requestCode == 24) { // 发送选择的文件
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							sendFileFromUri(uri);
						}
					}

				} else if (requestCode == 4) { // 地图
					// Coordinates default to 0.0 when absent; a location without an address is not
					// sent and a toast is shown.
					double latitude = data.getDoubleExtra("latitude", 0.0);
					double longitude = data.getDoubleExtra("longitude", 0.0);
					String locationAddress = data.getStringExtra("address");
					if (locationAddress != null && !locationAddress.equals("")) {
						toggleMore(moreContainer);
						sendLocationMessage(latitude, longitude, "", locationAddress);
					} else {
						Toast.makeText(this, getResources().getString(R.string.unable_to_get_loaction), Toast.LENGTH_SHORT).show();
					}
				} else if (requestCode != 5 && requestCode != 6 && requestCode != 7 && requestCode != 8
						&& requestCode != 14 && requestCode != 10) {
					if (requestCode == 11) {
						// 粘贴
						if (!TextUtils.isEmpty(clipboard.getText())) {
							String pasteText = clipboard.getText().toString();
							// Only clipboard text starting with EASEMOBIMG is taken as an image
							// path; the prefix is removed and the rest sent as an image.
							if (pasteText.startsWith("EASEMOBIMG")) {
								sendImageMessage(pasteText.replace("EASEMOBIMG", ""));
							}
						}
					} else if (requestCode == 25) { // 移入黑名单
						addToBlacklist(messageAdapter.getMessage(data.getIntExtra("position", -1)).getFrom());
					} else if (conversation.getMsgCount() > 0) {
						messageAdapter.refresh();
						setResult(RESULT_OK);
					} else if (requestCode == 21) {
						messageAdapter.refresh();
					}
				} else {
					// 重发消息
					resendMessage();
				}
			}
		}
	}

	/**
	 * Shared click handler for this screen's views and for the room menu items registered in
	 * showMoreMenu; each case returns on its own.
	 */
	@Override
	public void onClick(View view) {
		getResources().getString(R.string.not_connect_to_server);
		int id = view.getId();
		Intent in = new Intent();
		switch (id) {
		case R.id.tv_chat_room_clean:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Clears the whole conversation in the SDK and redraws; the menu is closed first.
			EMChatManager.getInstance().clearConversation(conversationId);
			messageAdapter.refresh();
			return;
		case R.id.tv_chat_room_inivate:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			in.setClass(context, MyFriendsActivity.class);
			in.putExtra("roomid", conversationId);
			in.putExtra("roomname", groupName);
			in.putExtra("post_image", "");
			in.putExtra("roomimage", groupImage);
			in.putExtra("post_content", "");
			in.putExtra("towntalk", "");
			in.putExtra("roomsex", roomSex);
			in.putExtra("from_where", "ChatActivity");
			startActivityForResult(in, 202);
			return;
		case R.id.tv_chat_room_andmin:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			return;
		case R.id.tv_chat_room_exit:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Leaving also drops the cached member list and the saved room name before the screen
			// closes.
			EMChatManager.getInstance().leaveChatRoom(conversationId);
			BaseApp.getInstance().remvoeDataTable(conversationId);
			sp.remove("roomName");
			finish();
			return;
		case R.id.rl_chat_private:
			bottomLayout.setVisibility(View.VISIBLE);
			selectLayout.setVisibility(View.GONE);
			return;
		case R.id.rl_chat_agree:
			in.setClass(context, PostListActivity.class);
			in.putExtra("tid", 98);
			in.putExtra("towntalk", "使用中遇到问题，在此发帖提问");
			in.putExtra("postStatus", 0);
			in.putExtra("posttype", 0);
			this.startActivity(in);
			return;
		case R.id.rl_chat_help:
			startActivity(SignPicsActivity.class);
			return;
		case R.id.btn_send: {
			String s = editText.getText().toString();
			// In @ mode the text goes out with the at type, and @ mode is cleared first;
			// sendTextMessage drops empty text.
			if (this.isAtMode) {
				this.isAtMode = false;
				this.atLength = 0;
				sendTextMessage(s, HxAttrType.at, null);
				return;
			}
			sendTextMessage(s, HxAttrType.text, null);
			return;
		}

		case R.id.emotionbar_rb_small:
			emoticonGrid.setAdapter(smallEmoticonAdapter);
			this.isBigEmoticon = false;
			emoticonGrid.setNumColumns(6);
			smallEmoticonTab.setBackgroundColor(this.getResources().getColor(R.color.dgq_color_ececec));
			smallEmoticonTabText.setTextColor(this.getResources().getColor(R.color.dgq_color_888888));

			bigEmoticonTab.setBackgroundColor(this.getResources().getColor(R.color.dgq_color_c4c5c5));
			bigEmoticonTabText.setTextColor(this.getResources().getColor(R.color.dgq_color_ffffffff));
			return;

		case R.id.emotionbar_rb_big:
			// Big emoticon bitmaps are loaded on demand before the switch; the grid uses 4 columns
			// for big emoticons and 6 for small ones.
			this.loadEmojiResources();
			emoticonGrid.setAdapter(bigEmoticonAdapter);
			this.isBigEmoticon = true;
			emoticonGrid.setNumColumns(4);

			smallEmoticonTab.setBackgroundColor(this.getResources().getColor(R.color.dgq_color_c4c5c5));
			smallEmoticonTabText.setTextColor(this.getResources().getColor(R.color.dgq_color_ffffffff));

			bigEmoticonTab.setBackgroundColor(this.getResources().getColor(R.color.dgq_color_ececec));
			bigEmoticonTabText.setTextColor(this.getResources().getColor(R.color.dgq_color_888888));
			return;

		case R.id.emotionbar_iv_delete:
			if (this.editText != null) {
				int selectionStart = this.editText.getSelectionStart();
				String etc = editText.getText().toString();

				if (!TextUtils.isEmpty(etc)) {
					int length = etc.length();
					// 截取光标左边的字符串
					String beforeCursor = etc.substring(0, selectionStart);
					// 截取光标右边的字符串
					String afterCursor = etc.substring(selectionStart, etc.length());
					// 判断是否是表情符号
					String lastTwo = length > 2 ? etc.substring(length - 2) : null;
					int index = 0;
					int n = 1;
					// lastTwo holds the last two characters of the text. When they are an
					// emoticon code, n becomes 2 and index is the last place that code appears
					// left of the cursor. If the code reaches the end of the text (index + 2 >=
					// length), it is removed whole: a code at 8..9 in a 10-character text gives
					// index 8 and keeps characters 0..7. Otherwise n characters left of the cursor
					// are cut. When lastTwo is not a code, index stays 0, so on text of two characters
					// or fewer the first branch runs and everything left of the cursor goes.
					if (StringArrayUtils.indexOfString(EmojiData.emojiCodePoints, lastTwo) >= 0) {
						index = beforeCursor.lastIndexOf(lastTwo);
						n = 2;
					}
					if ((index + 2) >= etc.length() && index != -1) { // 表情删除
						editText.setText(beforeCursor.substring(0, index) + afterCursor);
						Editable editable = editText.getText();
						if (editable instanceof Spannable) {
							Selection.setSelection((Spannable) editable, index);
						}
					} else {
						// Math.max keeps the cut at 0 or above: with the cursor at 0 and n 1 the
						// cut is 0, so nothing left of the cursor goes.
						int cut = Math.max(0, selectionStart - n);
						editText.setText(etc.substring(0, cut) + afterCursor);
						Editable editable = editText.getText();
						if (editable instanceof Spannable) {
							Selection.setSelection((Spannable) editable, cut);
						}
					}
				}
			}
			return;

		case R.id.tv_more:
		case R.id.iv_more:
			// One-to-one chats open the pictures screen for id 10000 or the profile editor, whose
			// uid extra parses conversationId as an integer; rooms show the room menu.
			if (chatType == 1) {
				if (conversationId.equals("10000")) {
					in.setClass(context, SignPicsActivity.class);
				} else {
					in.setClass(context, ChatEditoralActivity.class);
					in.putExtra("author", authorName);
					in.putExtra("uid", Integer.parseInt(conversationId));
					in.putExtra("avatar", avatarUrl);
					in.putExtra("sex", sex);
					in.putExtra("feeling", feeling);
					in.putExtra("from", "single");
				}

				context.startActivity(in);
			} else if (chatType == 3) {
				showMoreMenu(view);
			}
			return;

		case R.id.iv_emoticons_normal:
			// Opening the emoticon panel hides the keyboard and the button grid; the checked icon
			// marks the panel as open.
			editText.requestFocus();
			moreContainer.setVisibility(View.VISIBLE);
			emoticonsNormalImage.setVisibility(View.GONE);
			emoticonsCheckedImage.setVisibility(View.VISIBLE);
			this.buttonContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.VISIBLE);
			hideSoftInput();
			return;
		case R.id.iv_emoticons_checked:
			emoticonsNormalImage.setVisibility(View.VISIBLE);
			emoticonsCheckedImage.setVisibility(View.GONE);
			this.buttonContainer.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.GONE);
			this.moreContainer.setVisibility(View.GONE);
			return;
		case R.id.btn_take_picture:
			takePicture();
			return;
		case R.id.btn_picture:
			selectPicFromLocal();
			return;
		case R.id.btn_file:
			selectFileFromLocal();
			return;
		default:
			return;
		}
	}

	/**
	 * Called for the four events registered in onResume. Delivery and read acks and offline
	 * batches only redraw; their message is read but not used.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {
			EMMessage message = (EMMessage) event.getData();
			String username;
			// Group and room messages are matched on their recipient, one-to-one messages on their
			// sender; a match redraws and plays the alert, anything else becomes a notification.
			if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
				username = message.getTo();
			} else {
				username = message.getFrom();
			}
			// 当前会话的消息直接刷新界面，否则发通知
			if (username.equals(getConversationId())) {
				refreshUIWithNewMessage();
				SdkHelper.getInstance().getNotifier().playAlert(message);
			} else {
				SdkHelper.getInstance().getNotifier().notifyNewMessage(message);
			}
			break;
		}
		case EventDeliveryAck: {
			EMMessage message = (EMMessage) event.getData();
			refreshUI();
			break;
		}
		case EventReadAck: {
			EMMessage message = (EMMessage) event.getData();
			refreshUI();
			break;
		}
		case EventOfflineMessage:
			refreshUI();
			break;
		default:
			break;
		}
	}

	/**
	 * Both refresh helpers return before the adapter exists, as in a room before the join
	 * finishes. They post the adapter call through runOnUiThread, so it runs on the UI thread
	 * whatever thread onEvent came on.
	 */
	private void refreshUIWithNewMessage() {
		if (messageAdapter == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messageAdapter.refreshSelectLast();
			}
		});
	}

	private void refreshUI() {
		if (messageAdapter == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messageAdapter.refresh();
			}
		});
	}

	/**
	 * 拍照获取图片
	 */
	public void takePicture() {
		// Needs external storage. The file is named after the own uid plus the current
		// milliseconds; its directory is created and the camera writes there, and request 18 reads
		// it back.
		if (!CommonUtils.isExistSdcard()) {
			String st = getResources().getString(R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();
			return;
		}
		cameraImageFile = new File(PathUtil.getInstance().getImagePath(), BaseApp.userBaseInfos.uid + "" + System.currentTimeMillis() + ".jpg");
		cameraImageFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile)), 18);
	}

	/**
	 * 选择文件
	 */
	private void selectFileFromLocal() {
		Intent intent;
		// Before KitKat any openable file can be picked; from KitKat on the image gallery picker
		// is used, so only images can be chosen there. The result comes back as request 24.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 24);
	}

	/**
	 * 从图库获取图片
	 */
	public void selectPicFromLocal() {
		// The result comes back as request 19, and sendImageFromUri resolves the chosen URI.
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 19);
	}

	/**
	 * 发送文本消息
	 */
	public void sendTextMessage(String content, HxAttrType type, String chatTag) {
		// Empty content is dropped. Room messages carry a chattag, empty when none is given.
		// Outside rooms the chat is also written to the local recent-chat store, which parses
		// conversationId as an integer.
		if (content.length() > 0) {
			// Each text, voice, image and video send in a one-to-one chat with 30000 first calls
			// addChatChance, which acts at most once per screen.
			if (chatType == 1 && "30000".equals(conversationId)) {
				addChatChance();
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setAttribute("dgquser", ChatUserUtils.getSelfUserAttribute());
			message.setAttribute("hx_message_attr_type", type.toString());
			if (chatType == 3) {
				message.setChatType(EMMessage.ChatType.ChatRoom);
				if (chatTag != null) {
					message.setAttribute("chattag", chatTag);
				} else {
					message.setAttribute("chattag", "");
				}
			}
			// Text messages swap the job source in chatjob: a job_appl screen sends job_recom and
			// the reverse, while voice and image messages send it unchanged.
			if (fromSource != null && fromSource.equals("job_appl")) {
				message.setAttribute("chatjob", "job_recom");
			} else if (fromSource != null && fromSource.equals("job_recom")) {
				message.setAttribute("chatjob", "job_appl");
			} else {
				message.setAttribute("chatjob", "");
			}
			message.setAttribute("job_pos", jobPos);
			if (isRobotChat) {
				message.setAttribute("em_robot_message", true);
			}
			message.addBody(new TextMessageBody(content));
			Log.i("chatlog", conversationId + "                   " + authorName);
			// setReceipt addresses the message to this conversation id before it is stored.
			message.setReceipt(conversationId);
			conversation.addMessage(message);
			messageAdapter.refreshSelectLast();
			editText.setText("");
			setResult(RESULT_OK);
			// The list preview is the text itself for plain text, [表情] for big emoticons and [分享]
			// for any other type, at messages included. The time is saved as whole seconds in text
			// form, and read status 0 is stored since the own message is not unread.
			String lastMessage = type == HxAttrType.text ? content : type == HxAttrType.bgiemo ? "[表情]" : "[分享]";
			if (chatType != 3) {
				saveRecentChat(Integer.parseInt(conversationId), avatarUrl, lastMessage, "" + System.currentTimeMillis() / 1000L, 0, "",
						authorName, BaseApp.userBaseInfos.uid, rank, isWaiter, sex, jobPos);
			}
		}
	}

	/**
	 * 发送语音消息
	 */
	private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		// A voice file that does not exist is dropped without notice.
		if (!new File(filePath).exists()) {
			return;
		}
		try {
			if (chatType == 1 && "30000".equals(conversationId)) {
				addChatChance();
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			message.setAttribute("dgquser", ChatUserUtils.getSelfUserAttribute());
			if (chatType == 3) {
				message.setChatType(EMMessage.ChatType.ChatRoom);
			}
			if (fromSource != null && fromSource.equals("job_appl")) {
				message.setAttribute("chatjob", "job_appl");
			} else if (fromSource != null && fromSource.equals("job_recom")) {
				message.setAttribute("chatjob", "job_recom");
			} else {
				message.setAttribute("chatjob", "");
			}
			message.setAttribute("job_pos", jobPos);
			message.setReceipt(conversationId);
			// length is the recorder's duration as text, parsed back to an int; a non-numeric
			// value ends in the catch, which only logs.
			int len = Integer.parseInt(length);
			message.addBody(new VoiceMessageBody(new File(filePath), len));
			if (isRobotChat) {
				message.setAttribute("em_robot_message", true);
			}
			conversation.addMessage(message);
			messageAdapter.refreshSelectLast();
			setResult(RESULT_OK);
			if (chatType != 3) {
				saveRecentChat(Integer.parseInt(conversationId), avatarUrl, "语音", "" + System.currentTimeMillis() / 1000L, 0, "",
						authorName, BaseApp.userBaseInfos.uid, rank, isWaiter, sex, jobPos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送图片消息
	 */
	private void sendImageMessage(String filePath) {
		// Unlike text, image, video, location and file sends attach the adapter to the list again
		// before scrolling to the end.
		if (chatType == 1 && "30000".equals(conversationId)) {
			addChatChance();
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.setAttribute("dgquser", ChatUserUtils.getSelfUserAttribute());
		if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		if (fromSource != null && fromSource.equals("job_appl")) {
			message.setAttribute("chatjob", "job_appl");
		} else if (fromSource != null && fromSource.equals("job_recom")) {
			message.setAttribute("chatjob", "job_recom");
		} else {
			message.setAttribute("chatjob", "");
		}
		message.setAttribute("job_pos", jobPos);
		message.setReceipt(conversationId);
		Log.i("imagePath", filePath);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		Log.i("imagePath", body.getLocalUrl());
		message.addBody(body);
		if (isRobotChat) {
			message.setAttribute("em_robot_message", true);
		}
		conversation.addMessage(message);
		listView.setAdapter(messageAdapter);
		messageAdapter.refreshSelectLast();
		setResult(RESULT_OK);
		if (chatType != 3) {
			saveRecentChat(Integer.parseInt(conversationId), avatarUrl, "图片", "" + System.currentTimeMillis() / 1000L, 0, "",
					authorName, BaseApp.userBaseInfos.uid, rank, isWaiter, sex, jobPos);
		}
	}

	/**
	 * 发送视频消息
	 */
	private void sendVideoMessage(String filePath, String thumbPath, int length) {
		// length is in seconds and the size comes from the video file. Video messages carry no
		// chatjob or job_pos and are not written to the recent-chat store.
		File videoFile = new File(filePath);
		if (!videoFile.exists()) {
			return;
		}
		try {
			if (chatType == 1 && "30000".equals(conversationId)) {
				addChatChance();
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
			message.setAttribute("dgquser", ChatUserUtils.getSelfUserAttribute());
			if (chatType == 3) {
				message.setChatType(EMMessage.ChatType.ChatRoom);
			}
			message.setReceipt(conversationId);
			message.addBody(new VideoMessageBody(videoFile, thumbPath, length, videoFile.length()));
			if (isRobotChat) {
				message.setAttribute("em_robot_message", true);
			}
			conversation.addMessage(message);
			listView.setAdapter(messageAdapter);
			messageAdapter.refreshSelectLast();
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据图库图片uri发送图片
	 */
	private void sendImageFromUri(Uri selectedImage) {
		if (chatType == 1 && "30000".equals(conversationId)) {
			addChatChance();
		}
		// Content URIs are resolved through their _data column; when the resolver gives no cursor,
		// the URI path is tried as a plain file. A null path, or the literal text null, shows a
		// centred toast.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		String cantFindPictures = getResources().getString(R.string.cant_find_pictures);
		if (cursor != null) {
			cursor.moveToFirst();
			String picturePath = cursor.getString(cursor.getColumnIndex("_data"));
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, cantFindPictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageMessage(picturePath);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, cantFindPictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageMessage(file.getAbsolutePath());
		}
	}

	/**
	 * 发送位置信息
	 */
	private void sendLocationMessage(double latitude, double longitude, String imagePath, String locationAddress) {
		// The location body holds the address and coordinates; these messages carry no chatjob and
		// are not written to the recent-chat store.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		message.setAttribute("dgquser", ChatUserUtils.getSelfUserAttribute());
		if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		message.addBody(new LocationMessageBody(locationAddress, latitude, longitude));
		message.setReceipt(conversationId);
		if (isRobotChat) {
			message.setAttribute("em_robot_message", true);
		}
		conversation.addMessage(message);
		listView.setAdapter(messageAdapter);
		messageAdapter.refreshSelectLast();
		setResult(RESULT_OK);
	}

	/**
	 * 发送文件
	 */
	private void sendFileFromUri(Uri uri) {
		String filePath = null;
		// content URIs are resolved through _data and file URIs by their path; any other scheme
		// gives no path and the not-found toast.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			try {
				Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(columnIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		}
		File file = filePath != null ? new File(filePath) : null;
		if (file == null || !file.exists()) {
			String fileMissingText = getResources().getString(R.string.File_does_not_exist);
			Toast.makeText(getApplicationContext(), fileMissingText, Toast.LENGTH_SHORT).show();
			return;
		}
		// Files above 10485760 bytes (10 × 1024 × 1024) are refused: a 12 MB file shows the
		// too-large toast.
		if (file.length() > 10485760L) {
			String fileTooLargeText = getResources().getString(R.string.The_file_is_not_greater_than_10_m);
			Toast.makeText(getApplicationContext(), fileTooLargeText, Toast.LENGTH_SHORT).show();
			return;
		}

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		message.setAttribute("dgquser", ChatUserUtils.getSelfUserAttribute());
		if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		message.setReceipt(conversationId);
		message.addBody(new NormalFileMessageBody(new File(filePath)));
		if (isRobotChat) {
			message.setAttribute("em_robot_message", true);
		}
		conversation.addMessage(message);
		listView.setAdapter(messageAdapter);
		messageAdapter.refreshSelectLast();
		setResult(RESULT_OK);
	}

	/**
	 * 重发消息
	 */
	private void resendMessage() {
		// resendPos is static and indexes the conversation's messages; the status goes back to
		// CREATE and the list redraws at that position.
		EMMessage msg = conversation.getMessage(resendPos);
		msg.status = EMMessage.Status.CREATE;
		messageAdapter.refreshSeekTo(resendPos);
	}

	/**
	 * 显示语音图标按钮
	 */
	public void setModeVoice(View view) {
		// Swaps the text box for the hold-to-talk button and shows the button grid; the clicked
		// view is hidden and keyboardModeButton takes its place.
		hideSoftInput();
		editTextLayout.setVisibility(View.GONE);
		moreContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		emoticonsNormalImage.setVisibility(View.VISIBLE);
		emoticonsCheckedImage.setVisibility(View.GONE);
		buttonContainer.setVisibility(View.VISIBLE);
		faceContainer.setVisibility(View.GONE);
	}

	/**
	 * 显示键盘图标
	 */
	public void setModeKeyboard(View view) {
		// Reverse of setModeVoice; the send and more buttons follow whether the box already holds
		// text, matching the text watcher rule.
		editTextLayout.setVisibility(View.VISIBLE);
		moreContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		editText.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);
		if (TextUtils.isEmpty(editText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	public void emptyHistory(View view) {
	}

	/**
	 * 显示或隐藏图标按钮页
	 */
	public void toggleMore(View view) {
		// Three states: a closed panel opens with the buttons; an open panel on emoticons switches
		// to the buttons; an open panel on buttons closes.
		if (moreContainer.getVisibility() == View.GONE) {
			EMLog.d("ChatActivity", "more gone");
			hideSoftInput();
			moreContainer.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.GONE);
		} else if (faceContainer.getVisibility() == View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
			buttonContainer.setVisibility(View.VISIBLE);
			emoticonsNormalImage.setVisibility(View.VISIBLE);
			emoticonsCheckedImage.setVisibility(View.GONE);
		} else {
			moreContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns getSum names from ee_1 to ee_getSum; 0 or less gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			reslist.add("ee_" + x);
		}
		return reslist;
	}

	/**
	 * Removes the SDK listeners this screen added and stops the refresh timer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}
		if (chatRoomChangeListener != null) {
			EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomChangeListener);
		}
		stopRefreshTimer();
	}

	/**
	 * Sends any pending invite tip stored under conversation id plus own uid, redraws, joins
	 * HxChatManager's activity stack and registers for four SDK events. The local read update
	 * parses conversationId; when that throws, the exception is swallowed. Rooms then restart the
	 * refresh timer.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		Object tip = BaseApp.getInstance().getDataTable(conversationId + BaseApp.userBaseInfos.uid, true);
		if (tip != null) {
			sendTextMessage("提示", HxAttrType.text, (String) tip);
		}
		voiceCallButton.setEnabled(true);
		videoCallButton.setEnabled(true);
		if (messageAdapter != null) {
			messageAdapter.refresh();
		}
		((HxChatManager) HxChatManager.getInstance()).pushActivity(this);
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });
		try {
			friendDao.updateReadStatus(BaseApp.userBaseInfos.uid, Integer.parseInt(conversationId), 0);
		} catch (Exception e) {
		}
		if (chatType == 3) {
			startRefreshTimer();
		}
	}

	/**
	 * Undoes the event registration and activity push from onResume before the screen stops.
	 */
	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		((HxChatManager) HxChatManager.getInstance()).popActivity(this);
		super.onStop();
	}

	/**
	 * Releases the wake lock, stops any voice playing and discards a recording in progress, hiding
	 * its overlay; failures while discarding are ignored.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (VoicePlayListener.isPlaying && VoicePlayListener.currentPlayListener != null) {
			// 停止语音播放
			VoicePlayListener.currentPlayListener.stopPlayVoice();
		}
		try {
			// 停止录音
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	private List<String> emojiNames;
	private MessageAdapter messageAdapter;

	private InputMethodManager inputMethodManager;
	private Drawable[] micImages;
	private int chatType;
	private EMConversation conversation;
	private String conversationId;
	private String messageText = "";
	/**
	 * Cleared once a history page comes back short or empty; nothing sets it back for this screen
	 * instance.
	 */
	private boolean hasMoreMessages = true;
	public Handler handler;
	private VoiceRecorder voiceRecorder;
	private ChatGroupListener groupListener;
	private EMChatRoomChangeListener chatRoomChangeListener;
	private File cameraImageFile;

	/**
	 * Both callbacks switch to the screen's UI thread and act only when the group id equals this
	 * conversation id, showing a toast and closing.
	 */
	class ChatGroupListener extends GroupRemoveListener {
		ChatActivity chatActivity;

		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			chatActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (chatActivity.conversationId.equals(groupId)) {
						String removedFromGroupText = chatActivity.getResources().getString(R.string.you_are_group);
						Toast.makeText(chatActivity, removedFromGroupText, Toast.LENGTH_SHORT).show();
						chatActivity.finish();
					}
				}
			});
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			// 群聊解散
			chatActivity.runOnUiThread(new Runnable() {
				// This text is read when the Runnable is created, on the callback's thread, not
				// when it runs.
				String message = chatActivity.getResources().getString(R.string.the_current_group);

				@Override
				public void run() {
					if (chatActivity.conversationId.equals(groupId)) {
						Toast.makeText(chatActivity, message, Toast.LENGTH_SHORT).show();
						chatActivity.finish();
					}
				}
			});
		}
	}

	/**
	 * 按住说话
	 */
	class VoiceTouchListener implements OnTouchListener {
		/**
		 * Press starts recording; moving above the button (negative y) switches the hint to
		 * release-to-cancel; release above the button discards, release on it stops and sends; any
		 * other action, such as a cancel, discards.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!CommonUtils.isExistSdcard()) {
					String needSdcardText = getResources().getString(R.string.Send_voice_need_sdcard_support);
					Toast.makeText(ChatActivity.this, needSdcardText, Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					v.setPressed(true);
					// The wake lock is taken and any playing voice is stopped before the overlay
					// appears and recording starts.
					wakeLock.acquire();
					if (VoicePlayListener.isPlaying) {
						VoicePlayListener.currentPlayListener.stopPlayVoice();
					}
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, conversationId, getApplicationContext());

				} catch (Exception e) {
					// A failed start undoes each step of the press: pressed state, wake lock,
					// recording and overlay.
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.GONE);
					Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}

				return true;
			case MotionEvent.ACTION_MOVE: {
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.GONE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (event.getY() < 0) {
					voiceRecorder.discardRecording();
				} else {
					String noPermissionText = getResources().getString(R.string.Recording_without_permission);
					String tooShortText = getResources().getString(R.string.The_recording_time_is_too_short);
					String sendFailureText = getResources().getString(R.string.send_failure_please);
					try {
						// stopRecoding returns the length; a positive value is sent, -1011 shows
						// the permission toast, and 0 or another negative value shows the
						// too-short toast.
						int length = voiceRecorder.stopRecoding();
						if (length > 0) {
							sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
									voiceRecorder.getVoiceFileName(conversationId),
									Integer.toString(length), false);
						} else if (length == -1011) {
							Toast.makeText(getApplicationContext(), noPermissionText, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), tooShortText, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ChatActivity.this, sendFailureText, Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			default:
				recordingContainer.setVisibility(View.GONE);
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}
	}

	private String avatarUrl;
	private int rank;
	private int sex;
	private int isWaiter;
	private int friendUid;
	private String feeling;
	private String authorName;
	private RelativeLayout privateChatLayout;
	private RelativeLayout agreeLayout;
	private RelativeLayout helpLayout;
	private LinearLayout bottomLayout;
	private LinearLayout selectLayout;
	private int isFans;

	private void hideSoftInput() {
		horizontalListView.setVisibility(View.VISIBLE);
		// Besides hiding the keyboard, this makes the member strip visible. The keyboard call
		// needs a focused view for its window token, so it is skipped when nothing has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 加入黑名单
	 */
	private void addToBlacklist(final String userName) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.Is_moved_into_blacklist));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The SDK call runs on a new thread; in both outcomes the dialog is dismissed and the
		// toast shown on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addUserToBlackList(userName, false);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_failure, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Back button handler. A shared screen just leaves the room. Otherwise events are
		// unregistered, and for rooms the membership check runs and result 527 is set with the
		// room's id, name and image before closing.
		sp.put("ismyself", -1);
		if (isShare) {
			EMChatManager.getInstance().leaveChatRoom(conversationId);
		} else {
			EMChatManager.getInstance().unregisterEventListener(this);
			if (chatType == 3) {
				// 如果聊天室成员列表中没有自己, 判定为停止接受消息
				notifyIfNotMember();
				Intent intent = new Intent(context, PublicChatRoomsActivity.class);
				intent.putExtra("roomid", conversationId);
				intent.putExtra("roomname", groupName);
				intent.putExtra("roomimage", groupImage);
				setResult(527, intent);
			}
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same as back, except that the 527 intent has no room image and a shared screen is
			// not closed here; super.onKeyDown still runs.
			if (isShare) {
				EMChatManager.getInstance().leaveChatRoom(conversationId);
			} else {
				EMChatManager.getInstance().unregisterEventListener(this);
				if (chatType == 3) {
					// 如果聊天室成员列表中没有自己, 判定为停止接受消息
					notifyIfNotMember();
					Intent intent = new Intent(context, PublicChatRoomsActivity.class);
					intent.putExtra("roomid", conversationId);
					intent.putExtra("roomname", groupName);
					setResult(527, intent);
				}
				finish();
			}
			sp.put("ismyself", -1);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		sp.put("ismyself", -1);
		if (isShare) {
			EMChatManager.getInstance().leaveChatRoom(conversationId);
		} else {
			// The first back press closes an open bottom panel instead of leaving, and a shared
			// screen only leaves the room and stays open.
			if (moreContainer.getVisibility() == View.VISIBLE) {
				moreContainer.setVisibility(View.GONE);
				emoticonsNormalImage.setVisibility(View.VISIBLE);
				emoticonsCheckedImage.setVisibility(View.GONE);
			} else {
				super.onBackPressed();
				if (chatType == 3) {
					EMChatManager.getInstance().unregisterEventListener(this);
					// 如果聊天室成员列表中没有自己, 判定为停止接受消息
					notifyIfNotMember();
					Intent intent = new Intent(context, PublicChatRoomsActivity.class);
					intent.putExtra("roomid", conversationId);
					intent.putExtra("roomname", groupName);
					intent.putExtra("roomimage", groupImage);
					setResult(527, intent);
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// username may be null, which counts as a different chat, so the screen closes and a new
		// one starts with the new intent.
		if (conversationId.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	/** 转发消息 */
	protected void forwardMessage(String forward_msg_id) {
		// Text is re-sent as plain text and images by their local path, using the thumbnail path
		// when the full image file does not exist; other types are ignored. When the original came
		// from a room, result 527 is set as well.
		final EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
		final EMMessage.Type type = forward_msg.getType();
		switch (type) {
		case TXT:
			// 获取消息内容，发送消息
			String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
			sendTextMessage(content, HxAttrType.text, null);
			break;
		case IMAGE:
			// 发送图片
			String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
			if (filePath != null) {
				File file = new File(filePath);
				if (!file.exists()) {
					// 不存在大图发送缩略图
					filePath = ImageUtils.getThumbnailImagePath(filePath);
				}
				sendImageMessage(filePath);
			}
			break;
		default:
			break;
		}

		if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
			// 如果聊天室成员列表中没有自己, 判定为停止接受消息
			if (chatUsers != null) {
				notifyIfNotMember();
			}
			Intent intent = new Intent(context, PublicChatRoomsActivity.class);
			intent.putExtra("roomid", conversationId);
			intent.putExtra("roomname", groupName);
			intent.putExtra("roomimage", groupImage);
			setResult(527, intent);
		}

	}

	public String getConversationId() {
		return conversationId;
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}

	private String groupName;
	private String groupImage;

	private void readIntentExtras() {
		// chatType defaults to 1. conversationId comes from userId unless a share branch replaces
		// it with friend_uid, which gives 0 when absent. Without a share type, shareText is reset
		// and the rest is skipped.
		chatType = getIntent().getIntExtra("chatType", 1);
		if (getIntent().getStringExtra("userId") != null && !getIntent().getStringExtra("userId").equals("")) {
			conversationId = getIntent().getStringExtra("userId");
			fromSource = getIntent().getStringExtra("from");
			address = getIntent().getStringExtra("adress");
		}

		friendUid = getIntent().getIntExtra("friend_uid", 0);
		feeling = getIntent().getStringExtra("feeling");
		authorName = getIntent().getStringExtra("author");
		avatarUrl = getIntent().getStringExtra("avatar");
		sex = getIntent().getIntExtra("sex", 0);
		// roomsex defaults to -1 here, while the chatroom share branch reads it again with 2 as
		// its default.
		roomSex = getIntent().getIntExtra("roomsex", -1);
		rank = getIntent().getIntExtra("rank", 0);
		isWaiter = getIntent().getIntExtra("is_waiter", 0);
		isShare = getIntent().getBooleanExtra("isshare", false);
		isFans = getIntent().getIntExtra("is_fans", 0);

		if (getIntent().getStringExtra("shareToFriendType") != null && !getIntent().getStringExtra("shareToFriendType").equals("")) {
			this.shareType = getIntent().getStringExtra("shareToFriendType");
		} else {
			this.shareText = "";
			return;
		}
		/**
		 * 分享:帖子,话题
		 */
		if (shareType.equals(HxAttrType.post.toString())) {
			// post, topic and nodredgepost compare against the enum names, the other branches
			// against literal texts; matching here is exact, while initListeners ignores case.
			tid = getIntent().getIntExtra("tid", 0);
			thid = getIntent().getIntExtra("thid", 0);
			recommendTid = getIntent().getIntExtra("recommendTid", 0);
			recommendIcon = getIntent().getStringExtra("recommendIcon");
			url = getIntent().getStringExtra("url");
			shareTitle = getIntent().getStringExtra("title");
			shareMessage = getIntent().getStringExtra("message");
			conversationId = "" + getIntent().getIntExtra("friend_uid", 0);
			this.shareText = buildPostShareInfo();
		} else if (shareType.equals(HxAttrType.topic.toString())) {
			tid = getIntent().getIntExtra("tid", 0);
			thid = getIntent().getIntExtra("thid", 0);
			url = getIntent().getStringExtra("url");
			shareTitle = getIntent().getStringExtra("title");
			shareMessage = getIntent().getStringExtra("message");
			conversationId = "" + getIntent().getIntExtra("friend_uid", 0);
			this.shareText = buildTopicShareInfo();

		} else if (shareType.equals(HxAttrType.nodredgepost.toString())) {// 无公共话题的帖子
			tid = getIntent().getIntExtra("tid", 0);
			thid = getIntent().getIntExtra("thid", 0);
			url = getIntent().getStringExtra("url");
			shareTitle = getIntent().getStringExtra("title");
			shareMessage = getIntent().getStringExtra("message");
			conversationId = "" + getIntent().getIntExtra("friend_uid", 0);
			this.shareText = buildNodredgepostShareInfo();
		} else if (shareType.equals("aipaipai")) {
			tid = getIntent().getIntExtra("tid", 0);
			thid = getIntent().getIntExtra("thid", 0);
			url = getIntent().getStringExtra("url");
			shareTitle = getIntent().getStringExtra("title");
			shareMessage = getIntent().getStringExtra("message");

			biposition = getIntent().getIntExtra("biposition", 0);
			sex = getIntent().getIntExtra("sex", 0);
			fsid = getIntent().getIntExtra("fsid", 0);
			qi = getIntent().getIntExtra("qi", 0);
			shareUid = getIntent().getIntExtra("uid", 0);

			conversationId = "" + getIntent().getIntExtra("friend_uid", 0);
			this.shareText = buildAipaipaiShareInfo();
		} else if (shareType.equals("chatroom")) {
			tid = getIntent().getIntExtra("tid", 0);
			thid = getIntent().getIntExtra("thid", 0);
			url = getIntent().getStringExtra("url");
			shareTitle = getIntent().getStringExtra("title");
			shareMessage = getIntent().getStringExtra("message");
			conversationId = "" + getIntent().getIntExtra("friend_uid", 0);

			roomId = getIntent().getStringExtra("roomid");
			roomName = getIntent().getStringExtra("roomname");
			roomImage = getIntent().getStringExtra("roomimage");
			roomSex = getIntent().getIntExtra("roomsex", 2);
			this.shareText = buildChatroomShareInfo();
		} else if (shareType.equals("medal")) {
			tid = getIntent().getIntExtra("tid", 0);
			thid = getIntent().getIntExtra("thid", 0);
			recommendTid = getIntent().getIntExtra("recommendTid", 0);
			recommendIcon = getIntent().getStringExtra("recommendIcon");
			url = getIntent().getStringExtra("url");
			shareTitle = getIntent().getStringExtra("title");
			shareUid = getIntent().getIntExtra("uid", 0);
			conversationId = "" + getIntent().getIntExtra("friend_uid", 0);
			shareMessage = getIntent().getStringExtra("message");
			this.shareText = buildMedalShareInfo();
		} else if (shareType.equals("duiba")) {
			recommendIcon = getIntent().getStringExtra("recommendIcon");
			duibaUrl = getIntent().getStringExtra("url_duiba");
			shareTitle = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");
			conversationId = "" + getIntent().getIntExtra("friend_uid", 0);
			shareMessage = getIntent().getStringExtra("message");
			this.shareText = buildDuibaShareInfo();
		} else if (shareType.equals(HxAttrType.kefu)) {
			conversationId = getIntent().getStringExtra("userId");
		}
	}

	/**
	 * 话题分享
	 * @return
	 */
	private String buildTopicShareInfo() {
		// Each builder fills a DgqShareInfo with only the fields its share type uses and returns
		// it as JSON; fields it does not set keep their DgqShareInfo defaults.
		DgqShareInfo share = new DgqShareInfo();
		share.tid = this.tid;
		share.thid = thid;
		share.title = this.shareTitle;
		share.url = this.url;
		share.message = this.shareMessage;
		return JsonUtil2.toJson(share);
	}

	/**
	 * 帖子分享
	 */
	private String buildPostShareInfo() {
		// Same fields as a topic share, plus the recommended tid and icon.
		DgqShareInfo share = new DgqShareInfo();
		share.tid = this.tid;
		share.thid = thid;
		share.title = this.shareTitle;
		share.url = this.url;
		share.message = this.shareMessage;
		share.recommendTid = recommendTid;
		share.recommendIcon = recommendIcon;
		return JsonUtil2.toJson(share);
	}

	/**
	 * 帖子分享(无公共话题)
	 */
	private String buildNodredgepostShareInfo() {
		DgqShareInfo share = new DgqShareInfo();
		share.tid = this.tid;
		share.thid = thid;
		share.title = this.shareTitle;
		share.url = this.url;
		share.message = this.shareMessage;
		return JsonUtil2.toJson(share);
	}

	/**
	 * 哎啪啪分享
	 */
	private String buildAipaipaiShareInfo() {
		// Adds the position, sex, fsid, qi and sharer uid to the common post fields.
		DgqShareInfo share = new DgqShareInfo();
		share.tid = this.tid;
		share.thid = thid;
		share.title = this.shareTitle;
		share.url = this.url;
		share.message = this.shareMessage;
		share.biposition = biposition;
		share.sex = sex;
		share.fsid = fsid;
		share.qi = qi;
		share.uid = shareUid;
		return JsonUtil2.toJson(share);
	}

	/**
	 * 聊天室分享
	 */
	private String buildChatroomShareInfo() {
		// Adds the room id, name, image and sex to the common post fields.
		DgqShareInfo share = new DgqShareInfo();
		share.tid = this.tid;
		share.thid = thid;
		share.title = this.shareTitle;
		share.url = this.url;
		share.message = this.shareMessage;
		share.roomid = roomId;
		share.roomname = roomName;
		share.roomimage = roomImage;
		share.roomsex = roomSex;
		return JsonUtil2.toJson(share);
	}

	/**
	 * 勋章分享
	 */
	private String buildMedalShareInfo() {
		// Carries no tid or thid, only the link, sharer uid, title and message.
		DgqShareInfo share = new DgqShareInfo();
		share.url = this.url;
		share.uid = this.shareUid;
		share.title = this.shareTitle;
		share.message = this.shareMessage;
		return JsonUtil2.toJson(share);
	}

	/** 打赏分享 */
	private String buildDuibaShareInfo() {
		// Adds url_duiba and the sharer uid to the link, title and message.
		DgqShareInfo share = new DgqShareInfo();
		share.url = this.url;
		share.url_duiba = this.duibaUrl;
		share.uid = this.shareUid;
		share.title = this.shareTitle;
		share.message = this.shareMessage;
		return JsonUtil2.toJson(share);
	}

	/** 代码中获取表情的图片 */
	protected void loadEmojiResources() {
		// Resolves drawables zemoji_1 up to the number of tags by name. Each decoded bitmap is
		// stored under [zemoji_i] and its resource id under [zemoji_i]res; a name that decodes to
		// null is skipped.
		Object obj = BaseApp.getInstance().getDataTable("EmsgOK", false);
		boolean isLoaded = obj == null ? false : (Boolean) obj;
		if (!isLoaded) {
			for (int i = 1; i <= EmojiData.emojiTags.length; i++) {
				ApplicationInfo appInfo = this.getApplicationInfo();
				String drawableName = "zemoji_" + i;
				int resId = getResources().getIdentifier(drawableName, "drawable", appInfo.packageName);
				Bitmap bitmap = com.dalvario.dgq.util.ImageUtils.decodeRawResourceLowRes(context, resId);
				if (bitmap != null) {
					BaseApp.getInstance().setDataTable("[" + drawableName + "]", bitmap);
					BaseApp.getInstance().setDataTable("[" + drawableName + "]res", Integer.valueOf(resId));
				}
			}
			BaseApp.getInstance().setDataTable("EmsgOK", true);
		}
	}

	PopupWindow popupWindow;

	@SuppressLint("NewApi")
	public void showMoreMenu(View v) {
		View contentView = View.inflate(context, R.layout.dgq_chat_room_more_win, null);
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(
				context.getResources().getDrawable(R.color.dgq_white));
		popupWindow.setFocusable(true);
		// Offsets scale with mDensity: at density 2 the menu sits 20 px in from the right and 160
		// px down. The admin entry and divider are hidden, and items route back to onClick.
		int xOff = (int) (mDensity * 10);
		int yOff = (int) (mDensity * 40 * 2);
		popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, xOff, yOff);
		TextView cleanView = (TextView) contentView
				.findViewById(R.id.tv_chat_room_clean);
		TextView inviteView = (TextView) contentView
				.findViewById(R.id.tv_chat_room_inivate);
		TextView adminView = (TextView) contentView
				.findViewById(R.id.tv_chat_room_andmin);
		TextView exitView = (TextView) contentView
				.findViewById(R.id.tv_chat_room_exit);
		View viewLine = contentView.findViewById(R.id.view_line);
		viewLine.setVisibility(View.GONE);
		adminView.setVisibility(View.GONE);

		cleanView.setOnClickListener(this);
		inviteView.setOnClickListener(this);
		adminView.setOnClickListener(this);
		exitView.setOnClickListener(this);
		// 让popupWindow获取焦点
		contentView.setFocusableInTouchMode(true);
		// Back while the popup has focus dismisses it and clears the field; returning false lets
		// the key go on.
		contentView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	/**
	 * Centred card for a room member showing rank badge and number, sex icon, avatar and nickname,
	 * with follow, profile and @ actions.
	 */
	public void showUserPopup(View v, final DgqUserInfo userInfo) {
		hideSoftInput();
		View contentView = View.inflate(context, R.layout.dgq_horizaontal_item_dialog, null);
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(
				context.getResources().getDrawable(R.color.dgq_white));
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_horizontal_user_info);
		RoundImageView headView = (RoundImageView) contentView.findViewById(R.id.iv_horizontal_user_head);
		TextView nickView = (TextView) contentView.findViewById(R.id.tv_horizontal_user_nickname);
		TextView attentionView = (TextView) contentView.findViewById(R.id.tv_horizontal_attention);
		TextView reportView = (TextView) contentView.findViewById(R.id.tv_horizontal_jubao);
		TextView kickView = (TextView) contentView.findViewById(R.id.tv_horizontal_kick);
		TextView atView = (TextView) contentView.findViewById(R.id.tv_horizontal_at);
		TextView checkView = (TextView) contentView.findViewById(R.id.tv_horizontal_check);
		ImageView sexView = (ImageView) contentView.findViewById(R.id.iv_horizontal_user_sex);
		TextView rankView = (TextView) contentView.findViewById(R.id.iv_horizontal_user_rank);
		atView.setText("@Ta");
		reportView.setVisibility(View.GONE);
		/** 设置等级 */
		rankView.setBackgroundResource(RankBadgeHelper.getRankBadgeRes(userInfo.rank));
		rankView.setText("" + userInfo.rank);
		// 设置踢人按钮是否可显示
		int selfPosition = -1;
		for (int i = 0; i < chatUsers.size(); i++) {
			if (chatUsers.get(i).uid == BaseApp.userBaseInfos.uid) {
				selfPosition = i;
				break;
			}
		}
		// The kick entry shows only when the own entry has isAdmin 1; if the own user is not in
		// chatUsers, its layout visibility is kept.
		if (selfPosition > -1) {
			if (chatUsers.get(selfPosition).isAdmin == 1) {
				// 当前用户为聊天室管理员
				kickView.setVisibility(View.VISIBLE);
			} else {
				kickView.setVisibility(View.GONE);
			}
		}
		sexView.setImageDrawable(getResources()
				.getDrawable(AvatarDefaults.getHeadIconRes(userInfo.sex)));
		loadAvatar(headView, userInfo.avatar, userInfo.sex);
		nickView.setText(userInfo.nickname);

		final Intent intent = new Intent();
		attentionView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				attentUser(userInfo);
			}
		});

		reportView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		checkView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				intent.setClass(context, PersionalCenterActivity.class);
				intent.putExtra("uid", userInfo.uid);
				startActivity(intent);
			}
		});

		kickView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		atView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// Entering @ mode: atLength is the prefix length without the colon, so @Ann: gives
				// 4; the text watcher and clearAtInput use it to notice when the prefix is edited
				// or erased.
				isAtMode = true;
				String str = "@" + userInfo.nickname + ":";
				ChatActivity.this.atLength = str.length() - 1;
				editText.setText(str);
			}
		});
		// 让popupWindow获取焦点
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	/**
	 * 关注用户
	 * @param u
	 */
	private void attentUser(final DgqUserInfo u) {
		// Follows the member through the HTTP API; the popup closes on any success response.
		HttpRequest.request(ApiRequests.followUser(u.uid), new ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, String message, Object obj) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// Status 0 posts a 提示 message whose chattag is the follow notice; other statuses
				// send nothing.
				switch (statusCode) {
				case 0:
					// 关注成功
					sendTextMessage("提示", HxAttrType.text, BaseApp.userBaseInfos.nickname + "关注了" + u.nickname);
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(int statusCode, String message, Object obj) {
				// Only the server's blacklist message gets its own toast; other failures are
				// silent.
				if (message.equals("你已经被加入黑名单!")) {
					BaseApp.showToast("你已被TA加入黑名单!");
				}
			}
		});
	}

	/**
	 * 加载头像
	 * @param im
	 * @param url
	 * @param sex
	 */
	private void loadAvatar(ImageView im, String url, int sex) {
		// A null or empty URL leaves the view as it is; display options and listener come from the
		// sex-specific loader.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, im, ImageOptions.getResourceLoader(sex).getDisplayOptions(),
					ImageOptions.getResourceLoader(sex).getListener());
		}
	}

	/**
	 * 把这次聊天记到本地消息列表：好友资料、最后一条消息和时间；自己发的消息不算未读
	 */
	private void saveRecentChat(int uid, String avatar, String lastContent, String lastTime, int readStatus,
			String feeling, String nickname, int myuid, int rank, int isWaiter, int sex, int jobPos) {
		Friend friend = new Friend();
		friend.setUid(uid);
		friend.setAvatar(avatar);
		friend.setFeeling(feeling);
		friend.setNickname(nickname);
		friend.setRank(rank);
		friend.setIs_waiter(isWaiter);
		friend.setSex(sex);
		List<Friend> friends = new ArrayList<Friend>();
		friends.add(friend);
		// The DAO takes a list, so the single friend is wrapped; the last message and read status
		// are then saved for the same pair of uids.
		friendDao.save(friends, myuid);
		friendDao.saveLastMessage(uid, lastContent, lastTime, myuid);
		friendDao.updateReadStatus(myuid, uid, readStatus);
	}

	public void closeChat() {
		this.finish();
	}

	/**
	 * @ mode state shared by the member card, the text watcher, the emoticon grid and the send
	 * button.
	 */
	int atLength = 0;
	boolean isAtMode = false;

	private void clearAtInput() {
		if (this.isAtMode) {
			String etStr = this.editText.getText().toString();
			if (etStr.length() <= this.atLength) {
				this.isAtMode = false;
				this.atLength = 0;
				this.editText.setText("");
			}
		}
	}

	/**
	 * Starts true and is cleared after the first counted chance, so addChatChance counts at most
	 * once per screen instance.
	 */
	boolean chanceAvailable = true;

	public void addChatChance() {
		// Counts only when ChatChanceCount.isExistChat accepts the friend uid and the fans flag.
		if (chanceAvailable && ChatChanceCount.isExistChat(context, friendUid, isFans)) {
			ChatChanceCount.addChatChance(context);
			chanceAvailable = false;
		}
	}

}
