/*
 * Shows a grid of public chat rooms, opens the chat screen for a tapped room, and tracks the one
 * room the user has joined. The activity and its adapter share one ArrayList, so changes to
 * entries appear after notifyDataSetChanged. The joined room's id lives in roomId, is mirrored
 * into the app-wide data table under "room", and its name is kept in sp under "roomName". onResume
 * reads these back, onActivityResult writes them when the chat screen returns result 527, and
 * leaveRoom clears them. A Handler registered in the same table receives messages 1010 and 1011
 * and refreshes a room's online count from the user list stored under the current roomId.
 */
package com.dalvario.dgq.easemob.hxchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.easemob.hxchat.domain.ChatRoomsInfo;
import com.dalvario.dgq.easemob.hxchat.domain.DgqUserInfo;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.easemob.hxchat.HxChatManager;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.widget.CProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PublicChatRoomsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Name and image of the joined room, taken from the chat screen's result extras (onResume
	 * restores only the name), and sent back when the joined-room bar is tapped to reenter.
	 */
	private String roomName, roomImage;

	/** 文本框，标题 */
	private TextView titleText;
	/** 头像 */
	private RoundImageView headImage;
	/** 返回按钮 */
	private TextView backView;
	/** 房间名文本显示 */
	private TextView roomNameText, marqueeText;
	/** 玩法介绍按钮 */
	private TextView searchView;
	/** 是否在房间的条目 */
	private RelativeLayout cancelRoomLayout;
	/** 聊天室列表GridVIew */
	private GridView roomGrid;
	/** 房间点击 */
	private LinearLayout roomLayout;
	/** 聊天室列表Adapter */
	private RoomListAdapter roomAdapter;
	/** 聊天室列表 */
	private List<ChatRoomsInfo> rooms;
	private CProgressDialog loadingDialog;
	// 数据加载控制
	private boolean	hasMore = true;//加载是否未加载
	private boolean loading;	//是否加载
	private String nextPageUrl;
	private DataLoader roomManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because every findViewById there looks
		// inside it.
		setContentView(R.layout.hx_chat_room);
		initViews();
		initEvents();
	}

	/** 初始化布局 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		roomGrid = (GridView) findViewById(R.id.list);
		titleText = (TextView) findViewById(R.id.tv_title);
		headImage = (RoundImageView) findViewById(R.id.iv_head_image);
		backView = (TextView) findViewById(R.id.tv_chat_room_back);
		roomNameText = (TextView) findViewById(R.id.tv_chat_rooms_room);
		searchView = (TextView) findViewById(R.id.tv_search);
		cancelRoomLayout = (RelativeLayout) findViewById(R.id.rl_cancle_room);
		roomLayout = (LinearLayout) findViewById(R.id.ll_chat_room_room);
		marqueeText = (TextView) findViewById(R.id.mtv_chat_room_marquee);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 初始化数据 */
	@Override
	protected void initEvents() {
		// context must be set first, since the dialog, the loader and the adapter below are all
		// built from it.
		context=this;
		loadingDialog = new CProgressDialog(context);
		roomManager = new DataLoader(context);
		titleText.setText(getResources().getString(R.string.chat_room));
		rooms = new ArrayList<ChatRoomsInfo>();
		ImageLoader.getInstance().displayImage(BaseApp.userBaseInfos.fullAvatar, headImage);

		// handler is a field initializer, so it already exists when onCreate runs; publishing it
		// under this key lets other code post 1010/1011 refresh messages to this screen.
		BaseApp.getInstance().setDataTable("chatRoomActivityHandle", handler);
		roomAdapter = new RoomListAdapter(context, rooms);
		// The adapter keeps a reference to this same rooms list, which starts empty, so entries
		// added to rooms show once notifyDataSetChanged is called.
		roomGrid.setAdapter(roomAdapter);
		roomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The joining flag drops repeated taps. It is cleared when the user is not logged
				// in or the room's sex does not match, and on the accepted path when this screen
				// resumes after the room's chat.
				if(joining==false){
					joining=true;
					ChatRoomsInfo info = rooms.get(position);
					if(HxChatManager.getInstance().isLoggedIn()){
						// The room is entered only if its sex equals the user's or equals 2; any
						// other value takes the toast branch.
						if (info.sex == BaseApp.userBaseInfos.sex || info.sex == 2) {
							// 有可能跳到另外一个房间了
							if (roomId != null && !roomId.equals(info.room_id)
									&& !roomId.equals("")) {
								leaveRoom();
							}
							Intent intent = new Intent(context, ChatActivity.class);
							intent.putExtra("chatType", 3);
							intent.putExtra("groupId", info.room_id);
							intent.putExtra("groupName", info.name);
							intent.putExtra("roomimage", info.image);
							intent.putExtra("roomsex", info.sex);
							// Request code 525; onActivityResult branches on the chat screen's
							// result codes 526, 527 and 528 rather than on this request code.
							startActivityForResult(intent, 525);
						} else {
							joining = false;
							showShortToast("你是女生吗？这里男生勿入。。。");
						}
					}else{
						joining=false;
					}
				}
			}
		});
		roomGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动时处理
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
						nextPageUrl != null){
	                // 获取最后一个可见view的位置
	                int lastItemPosition = view.getLastVisiblePosition();
	                if(hasMore && !loading && lastItemPosition == roomGrid.getCount() - 1){
	                }
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		backView.setOnClickListener(this);
		headImage.setOnClickListener(this);
		roomLayout.setOnClickListener(this);
		searchView.setOnClickListener(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Clears the tap guard so a room can be tapped again after returning from the chat screen.
		joining = false;
		Object obj = BaseApp.getInstance().getDataTable("room",false);
		if(obj!=null&&!obj.equals("")){
			roomId = (String) obj;
			roomName = sp.get("roomName", "");
			// roomName defaults to "", so the joined-room bar shows only when a name was also
			// stored by the 527 result.
			if (roomId != null && roomName != null && !roomName.equals("")) {
				cancelRoomLayout.setVisibility(View.VISIBLE);
				roomNameText.setText("已加入：" + roomName);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch reads extras, so the chat screen must return a non-null Intent with these
		// results.
		switch (resultCode) {
		case 526:
			String log =data.getStringExtra("log");
			showShortToast(log);
			break;
		case 527:
			Object obj = BaseApp.getInstance().getDataTable(roomId,false);
			if(obj!=null){
				onlineUsers = (List<DgqUserInfo>) obj;
			}else{
				onlineUsers = new ArrayList<DgqUserInfo>();
			}
			roomId = data.getStringExtra("roomid");
			roomName = data.getStringExtra("roomname");
			roomImage = data.getStringExtra("roomimage");
			cancelRoomLayout.setVisibility(View.VISIBLE);
			roomNameText.setText("已加入：" + roomName);
			// Example: rooms with ids A, B, C and roomId B give index 1; if 3 users are stored,
			// B's count becomes 3 and the grid redraws.
			int index = findRoomIndex(roomId);
			if(index>-1){
				rooms.get(index).online_count = onlineUsers.size();
			}
			roomAdapter.notifyDataSetChanged();
			// Persisting the id and name lets onResume rebuild the joined-room bar later.
			BaseApp.getInstance().setDataTable("room", roomId);
			sp.put("roomName", roomName);
			break;
		case 528:
			showShortToast("您被管理员踢出了聊天室");
			roomId = data.getStringExtra("roomid");
			roomName = data.getStringExtra("roomname");
			roomImage = data.getStringExtra("roomimage");
			// index was declared in case 527; all cases of a switch share one scope, so here it is
			// only assigned.
			index = findRoomIndex(roomId);
			if(index>-1){
				// Unlike 527, the count drops by one instead of being recomputed from a stored
				// user list.
				rooms.get(index).online_count--;
				roomAdapter.notifyDataSetChanged();
			}
			// leaveRoom works on the roomId just read from the kicked room's extras.
			leaveRoom();
			break;
		}
	}
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.tv_search:
			intent.setClass(context, WebviewActivity.class);
			intent.putExtra("loadurl", ServerSetting.url("h5", "http://api.chatapp.example/index.php?m=Article&c=Index&a=index&id=52"));
			intent.putExtra("webView_title", "聊天室玩法介绍");
			context.startActivity(intent);
			break;
		case R.id.iv_head_image:
			intent.setClass(context, PersionalCenterActivity.class);
			intent.putExtra("author", BaseApp.userBaseInfos.nickname);
			intent.putExtra("uid", BaseApp.userBaseInfos.uid);
			intent.putExtra("avatar", BaseApp.userBaseInfos.fullAvatar);
			intent.putExtra("sex", BaseApp.userBaseInfos.sex);
			startActivity(intent);
			break;
		case R.id.ll_chat_room_room:
			// Not logged in: nothing opens. Otherwise the joined room reopens, with isEntryAgain
			// set to 1.
			if(!HxChatManager.getInstance().isLoggedIn()){
				return;
			}
				Intent intent2 = new Intent(this, ChatActivity.class);
				intent2.putExtra("chatType", 3);
				intent2.putExtra("groupId", roomId);
				intent2.putExtra("groupName", roomName);
				intent2.putExtra("roomimage", roomImage);
				intent2.putExtra("isEntryAgain", 1);
				startActivityForResult(intent2, 525);
			break;
		case R.id.tv_chat_room_back:
			// Leaves through leaveRoom, then hides the joined-room bar.
			leaveRoom();
			cancelRoomLayout.setVisibility(View.GONE);
			break;
		}
	}

	/** 返回键监听 */
	public void back(View view) {
		finish();
	}

	/** 返回键监听 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish() the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 聊天室列表适配器 */
	private class RoomListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ChatRoomsInfo> rooms;
		private Context context;

		/**
		 * Stores the caller's list reference, so the adapter and the activity see the same
		 * entries.
		 */
		public RoomListAdapter(Context context, List<ChatRoomsInfo> objects) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			rooms = objects;
		}
		@Override
		public int getCount() {
			return rooms.size();
		}
		@Override
		public Object getItem(int position) {
			return rooms.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they move when entries shift.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A holder is made once per inflated row and kept in its tag, so recycled rows skip
			// the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hx_chat_room_list_item, null);
				holder.notTimeText = (TextView) convertView.findViewById(R.id.view_not_time);
				holder.nameTagIcon = (ImageView) convertView.findViewById(R.id.iv_chat_room_name_tag);
				holder.roomNumLayout = (LinearLayout) convertView.findViewById(R.id.ll_chat_room_num);
				holder.roomNumText = (TextView) convertView.findViewById(R.id.tv_chat_room_num);
				holder.roomNumLabel = (TextView) convertView.findViewById(R.id.tv_chat_room_num_text);
				holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_chat_room_time);
				holder.timeIcon = (ImageView) convertView.findViewById(R.id.iv_chat_room_time);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_chat_room_time);
				holder.startTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_chat_room_start_time);
				holder.startTimeIcon = (ImageView) convertView.findViewById(R.id.iv_chat_room_start_time);
				holder.startTimeText = (TextView) convertView.findViewById(R.id.tv_chat_room_start_time);
				holder.introduceText = (TextView) convertView.findViewById(R.id.tv_chat_room_introduce);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ChatRoomsInfo info = rooms.get(position);
			ImageLoader.getInstance().displayImage(
					info.image,
					holder.nameTagIcon, ImageOptions.getPostPhotoLoader().getDisplayOptions(),ImageOptions.getPostPhotoLoader().getListener());
			holder.introduceText.setText(info.description);
			// Visibility is reset on every bind, because a recycled row may carry state from
			// another room.
			holder.roomNumLayout.setVisibility(View.VISIBLE);
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.startTimeLayout.setVisibility(View.GONE);
			holder.roomNumText.setText(info.online_count + "");
			// open_time 0 and 1 use the sun icon, 2 uses the moon icon; any other value leaves the
			// text and icon from whatever room the recycled row showed last.
			if (info.open_time == 0) {
				holder.timeText.setText("全天");
				holder.timeIcon
						.setBackgroundResource(R.drawable.dgq_chat_room_sun);
			} else if (info.open_time == 1) {
				holder.timeText.setText("白天");
				holder.timeIcon
						.setBackgroundResource(R.drawable.dgq_chat_room_sun);
			} else if (info.open_time == 2) {
				holder.timeText.setText("夜间");
				holder.timeIcon
						.setBackgroundResource(R.drawable.dgq_chat_room_moon);
			}
			return convertView;
		}

		class ViewHolder {
			TextView notTimeText;
			ImageView nameTagIcon;   //标签图片
			LinearLayout roomNumLayout;
			TextView roomNumText;
			TextView roomNumLabel;
			LinearLayout timeLayout;
			ImageView timeIcon;
			TextView timeText;
			LinearLayout startTimeLayout;
			ImageView startTimeIcon;
			TextView startTimeText;
			TextView introduceText;
		}
	}

	/**
	 * "" means no room joined; leaveRoom and the tap handler both test for it.
	 */
	String roomId = "";
	boolean joining = false;
	
	
	List<DgqUserInfo> onlineUsers;
	
	/**
	 * Built with the no-argument constructor, it is bound to the looper of the thread that creates
	 * the activity, the main thread, so it may update views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1010 and 1011 run the same steps: reload the user list stored under roomId (empty if
			// absent), match msg.obj, a String, against room ids, and set that room's count to the
			// list size.
			case 1010:
				Object obj =BaseApp.getInstance().getDataTable(roomId,false);
				if(obj!=null){
					onlineUsers = (List<DgqUserInfo>) obj;
				}else{
					onlineUsers = new ArrayList<DgqUserInfo>();
				}
				String userId = (String) msg.obj;
				int index = findRoomIndex(userId);
				if(index>-1){
					rooms.get(index).online_count = onlineUsers.size();
					roomAdapter.notifyDataSetChanged();
				}
				break;
			case 1011:
				obj = BaseApp.getInstance().getDataTable(roomId , false);
				if(obj!=null){
					onlineUsers = (List<DgqUserInfo>) obj;
				}else{
					onlineUsers = new ArrayList<DgqUserInfo>();
				}
				userId = (String) msg.obj;
				index = findRoomIndex(userId);
				if(index>-1){
					rooms.get(index).online_count = onlineUsers.size();
					roomAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/** 离开房间 */
	private void leaveRoom() {
		// Leaves through the chat SDK, drops the stored online list, reads the "room" entry with
		// true (leaving the result unused) and removes the saved name.
		if (roomId != null && !roomId.equals("")) {
			EMChatManager.getInstance().leaveChatRoom(roomId);
			BaseApp.getInstance().remvoeDataTable(roomId);
			BaseApp.getInstance().getDataTable("room",true);
			sp.remove("roomName");
		}
	}
	
	/**
	 * Linear scan returning the first entry whose room_id equals the argument, or -1; a null
	 * argument never matches, but every entry needs a non-null room_id.
	 */
	private int findRoomIndex(String userId){
		int index = -1;
		for (int i=0;i<rooms.size();i++) 
			if(rooms.get(i).room_id.equals(userId))
				return i;
		return index;
	}

}
