/*
 * Builds a preview of a post, web link or chat room that the user is about to share with a friend,
 * and offers confirm and cancel buttons. onCreate makes the window fullscreen, then calls
 * initViews to bind the widgets and initEvents to read Intent extras and fill them, so initEvents
 * must run after initViews. The from_where extra decides which extras are read. Whether post_image
 * is exactly empty decides between a text-only card and an image card. Confirm calls exit() only
 * for a logged-in user and a friend uid above 1, then closes the screen.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.QueueActivity;
import com.dalvario.dgq.dao.ChatDao;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.impl.ChatDaoI;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareToFriendActivity extends QueueActivity implements View.OnClickListener{
	Handler handler;
	//中间容器
	private RelativeLayout imageContainer, textContainer;//图文混排容器，文字容器
	private ImageView imageView;//图片
	private TextView imageCaption, contentText;//图文混排的文字内容TextView
	private TextView imageTitle, titleText;//图文混排的标题TextView
	private EditText contentEdit;//分享评语编辑框
	//底部按钮
	private Button cancelButton, queryButton;//取消按钮，确定按钮
	private Context context;
	private ChatDao chatDao;
	private FriendDao friendDao;
	
	/**
	 * Compared case-insensitively with a set of source screen names in initEvents; each match
	 * reads its own extras, and an unknown name reads none of them.
	 */
	private String fromWhere = "";//从哪个界面过来的，根据此参数来决定显示的内容
	private String postContent = "";//帖子的文字内容
	private String postImage = "";//帖子的图片内容
	/**
	 * Defaults to 0 and is read from friend_uid; onClick calls exit() only when it is greater than
	 * 1, so a missing extra never reaches exit().
	 */
	private int friendUid = 0;//接受信息的好友id
	private int userId = 0;//当前登录用户id
	private String chatRoomId;//聊天室的聊天室id
	private String chatRoomName;//聊天室的聊天室名字
	private String chatRoomImage;//聊天室的头像
	private int recommendTid;//推荐圈子的圈子tid
	private String recommendIcon;//推荐圈子的圈子图片
	private int channelTid = 0;//主题跳转过来的圈子tid
	private int tid;//跳转过来的帖子id
	private String townTalk = "";//跳转过来的帖子标题
	private String feeling = "";//发帖心情
	private String avatar;//用户头像
	private String author = "";//跳转过来的帖子作者
	private int sex = 0;//用户性别
	private int aipaiSex;//爱拍用户性别
	private int rank = 0;//用户等级
	private int roomSex;//聊天室性别
	private int forumSubId;//分享的圈子fsid
	private int threadId;//分享的帖子id
	private int uid;//分享的帖子作者id
	private String webUrl;//分享的网页链接
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dgq_share_to_friend);
		//初始化控件
		initViews();
		//设置监听和传参
		initEvents();
	}
	@Override
	protected void initViews() {
		//中间容器
		imageContainer = (RelativeLayout)findViewById(R.id.rl_image);
		textContainer = (RelativeLayout)findViewById(R.id.rl_image0);
		imageView = (ImageView)findViewById(R.id.iv_image);
		imageCaption = (TextView)findViewById(R.id.tv_image1);
		contentText = (TextView)findViewById(R.id.tv_image10);
		imageTitle = (TextView)findViewById(R.id.tv_image3);
		titleText = (TextView)findViewById(R.id.tv_image30);
		contentEdit = (EditText)findViewById(R.id.et_content);
		//底部按钮
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		queryButton = (Button)findViewById(R.id.btn_query);
	}
	@Override
	protected void initEvents() {
		context = this;
		// Takes the Handler held by the BaseApp singleton rather than creating one for this
		// screen.
		handler = BaseApp.getInstance().getHandler();
		Intent intent = getIntent();
		
		//帖子分享所需数据
		if (intent.hasExtra("from_where")) {
			fromWhere = intent.getStringExtra("from_where");
			if (fromWhere
					.equalsIgnoreCase("PostedAdapter") || fromWhere
						.equalsIgnoreCase("CommentsActivity")) {//从帖子列表或评论界面跳转
				tid = intent.getIntExtra("thid", 0);//帖子id
				recommendTid = intent.getIntExtra("recommendTid", 0);
				recommendIcon = intent.getStringExtra("recommendIcon");
			} else if (fromWhere
					.equalsIgnoreCase("ChannelDetailsActivity")) {//从主题跳转
				channelTid = intent.getIntExtra("tid", 0);//圈子tid	
				tid = intent.getIntExtra("thid", 0);//帖子id
			} else if (fromWhere
					.equalsIgnoreCase("BigViewAdapater")) {//从大图跳转
				tid = intent.getIntExtra("thid", 0);//帖子id
				// Defaults to -1 when fsid is missing, unlike the other ids here, which default to
				// 0.
				forumSubId = intent.getIntExtra("fsid", -1);//圈子id
				threadId = tid;//帖子id
				uid = intent.getIntExtra("uid", 0);//作者id
			} else if (fromWhere
					.equalsIgnoreCase("ChatActivity")) {//从聊天室跳转						
				chatRoomId = intent.getStringExtra("roomid");//聊天室id			
				chatRoomName = intent.getStringExtra("roomname");//聊天室名字			
				chatRoomImage = intent.getStringExtra("roomimage");//聊天室头像		
				// A missing roomsex extra gives 2.
				roomSex = intent.getIntExtra("roomsex", 2);//聊天室性别		
			} else if(fromWhere.equalsIgnoreCase("WebviewCreditActivity")){
				webUrl = intent.getStringExtra("url");
			}
			// These four are read for every source once from_where is present; a missing extra
			// returns null and replaces the empty defaults.
			postContent = intent.getStringExtra("post_content");//帖子的文字内容
			postImage = intent.getStringExtra("post_image");//帖子的图片内容
			author = intent.getStringExtra("author");//帖子作者
			townTalk = intent.getStringExtra("towntalk");//帖子标题	
		}
		friendUid = intent.getIntExtra("friend_uid", 0);//好友id
		// Comes from the static login info on BaseApp, not from the Intent.
		userId = BaseApp.userBaseInfos.uid;//用户id
		sex = intent.getIntExtra("sex", 0);//用户性别
		aipaiSex = intent.getIntExtra("aipaisex", 0);//爱拍性别
		feeling = intent.getStringExtra("feeling");//发帖心情
		rank = intent.getIntExtra("rank", 0);//用户等级	
		avatar = intent.getStringExtra("avatar");//用户头像
		//初始化数据库管理对象
		chatDao = new ChatDaoI(context);//发送消息中间数据库
		friendDao = new FriendDaoI(context);//好友中间数据库
		//数据处理
		if ("".equals(postImage)) {//当前为文字分享
			imageContainer.setVisibility(View.GONE);
			textContainer.setVisibility(View.VISIBLE);
			// postContent can be null here if the extra was missing, and is then treated as
			// empty.
			if ("".equals(postContent) || postContent == null) {
				contentText.setVisibility(View.VISIBLE);
				contentText.setText("此圈主很懒，没有简介~");
			} else {
				contentText.setVisibility(View.VISIBLE);
				// Text under 25 characters is shown whole; otherwise the first 25 are kept plus
				// "...", so a 30-character text shows 25 characters then "...", and an exactly
				// 25-character text also gains "...".
				if (postContent.length() < 25) {
					contentText.setText(postContent);
				} else {
					contentText.setText(postContent.substring(0, 25) + "...");
				}
			}
			if ("".equals(townTalk) || townTalk == null) {
				titleText.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.VISIBLE);
				// Same rule with a limit of 8: a 10-character title shows its first 8 characters
				// followed by "...".
				if (townTalk.length() < 8) {
					titleText.setText(townTalk);
				} else {
					titleText.setText(townTalk.substring(0, 8) + "...");
				}
			}

		} else {//当前为图文混排分享
			imageContainer.setVisibility(View.VISIBLE);
			textContainer.setVisibility(View.GONE);
			// The image loads asynchronously into imageView with the shared post-photo display
			// options and listener.
			ImageLoader.getInstance().displayImage(postImage, imageView,
					ImageOptions.getPostPhotoLoader().getDisplayOptions(),
					ImageOptions.getPostPhotoLoader().getListener());
			if ("".equals(postContent) || postContent == null) {
				imageCaption.setVisibility(View.VISIBLE);
				imageCaption.setText("此圈主很懒，没有简介~");
			} else {
				imageCaption.setVisibility(View.VISIBLE);
				if (postContent.length() < 25) {
					imageCaption.setText(postContent);
				} else {
					imageCaption
							.setText(postContent.substring(0, 25) + "...");
				}
			}
			if ("".equals(townTalk) || townTalk == null) {
				imageTitle.setVisibility(View.GONE);
			} else {
				imageTitle.setVisibility(View.VISIBLE);
				if (townTalk.length() < 8) {
					imageTitle.setText(townTalk);
				} else {
					imageTitle.setText(townTalk.substring(0, 8) + "...");
				}
			}
		}
		// chatRoomId is set only for the ChatActivity source, so this runs after the layout choice
		// and overwrites the text-card title and content with the room name and a fixed label.
		if (chatRoomId != null) {//聊天室分享
			contentText.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			contentText.setText(chatRoomName);
			titleText.setText("聊天室");
		}
		cancelButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_query:
			try {
				// A zero uid skips exit() but still closes the screen.
				if (BaseApp.userBaseInfos.uid != 0) {
					if (friendUid > 1) {
						exit();
					}
				}
				// Runs inside the try, so if exit() throws, the exception is printed and the
				// screen stays open.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
