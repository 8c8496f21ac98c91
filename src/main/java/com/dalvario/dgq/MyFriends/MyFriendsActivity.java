/*
 * Shows three paged user lists (mutual friends, followed users and fans) as pages of a ViewPager
 * under a tab indicator. Each page is an AutoListView with its own MyFriendsAdapter and data list.
 * The presenter finds each page's widgets and loads the data, and the MyFriendsView callbacks
 * select which list's state to update by listType: 0 for friends, 1 for follow, 2 for fans. The
 * intent extras read at start record which screen opened this one and what content it carries.
 * Tapping a user either opens that user's profile or forwards the content to a share screen.
 * initEvents depends on the list views that initViews has already found.
 */
package com.dalvario.dgq.MyFriends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.MyFriends.adapter.MyFriendsAdapter;
import com.dalvario.dgq.MyFriends.presenter.MyFriendsPresenter;
import com.dalvario.dgq.MyFriends.view.MyFriendsView;
import com.dalvario.dgq.ShareToFriendActivity;
import com.dalvario.dgq.adapter.ViewPagerAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.crypto.DataEncoder;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.LoadListener;
import com.dalvario.dgq.view.AutoListView.RefreshListener;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.CAlterDialog.ResultCallback;
import com.dalvario.enums.ALVActionType;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONObject;

public class MyFriendsActivity extends CustomBaseActivity<MyFriendsPresenter> implements OnClickListener, MyFriendsView {

	private ImageView backButton;
	private TextView backText;

	// 表明从帖子进入
	private int thid = 0; // 回帖id
	private int tid = 0; // 板块id
	// 表明从大图进入
	private int uid; // 发贴人uid
	private int fsid; // 美女汇图片id
	private int sex; // 性别
	// 表明从群聊进入
	private String roomId; // 房间ID
	private String roomName; // 房间name
	private String roomImage;// 房间图片地址
	/**
	 * Stays -1 unless the caller is the chat screen. In that case a missing roomsex extra gives 2.
	 */
	private int roomSex = -1; // 房间性别
	// 推荐信息
	private int recommendTid;
	private String recommendIcon;

	// 列表相关
	private MagicIndicator magicIndicator;
	private ViewPager viewPager;
	/**
	 * Order here fixes the pager positions: 0 friends, 1 follow, 2 fans. This matches the tab
	 * titles and the analytics branches.
	 */
	private List<View> pageViews = new ArrayList<View>();

	private View friendsPageView;
	private AutoListView friendsList;
	private MyFriendsAdapter friendsAdapter;
	/**
	 * Next page number for the friends list. It is 0 until a refresh sets it to 1, and addPage is
	 * the only place that raises it.
	 */
	private int friendsPageId;
	private TextView friendsDescView;
	/**
	 * Count shown in the friends header text. It is set from initMyFriendExtraInfo and raised
	 * locally by nofityAdapter.
	 */
	private int friendsCount;
	private List<UidInfo> friendsData = new ArrayList<UidInfo>();

	private View followPageView;
	private AutoListView followList;
	private MyFriendsAdapter followAdapter;
	private int followPageId;
	private TextView followDescView;
	private int followingCount;
	private List<UidInfo> followData = new ArrayList<UidInfo>();
	
	private View fansPageView;
	private AutoListView fansList;
	private MyFriendsAdapter fansAdapter;
	private int fansPageId;
	private TextView fansDescView;
	private int fansCount;
	private List<UidInfo> fansData = new ArrayList<UidInfo>();

	private CAlterDialog alterDialog;

	// 表明从哪里进入
	private String fromWhereText = "";
	private String postContentText = "";
	private String postImageText = "";
	private String authorText = "";
	private String towntalkText = "";
	
	private Context context;
	
	/**
	 * Read only when the caller is the credit web view, then passed on to the share screen.
	 */
	private String webUrl;

	private List<String> tabTitles = new ArrayList<String>();

	/**
	 * 回到页面时刷新各列表
	 */
	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after creation, so all three lists get
		// triggerLoad whenever the screen comes back into view.
		super.onResume();
		fansList.triggerLoad();
		followList.triggerLoad();
		friendsList.triggerLoad();
	}

	@Override
	public MyFriendsPresenter createBiz() {
		return new MyFriendsPresenter(this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dgq_my_friends;
	}

	@Override
	protected void initViews() {
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.btn_back);
		backText = (TextView) findViewById(R.id.tv_back);
		backText.setText("我的好友");
		magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
		viewPager = (ViewPager) findViewById(R.id.myfriends_viewpager);
		// All three pages inflate the same layout. The presenter then looks up the list, empty
		// layout and empty text inside each page's own copy.
		friendsPageView = getLayoutInflater().inflate(R.layout.friend_pager_item, null, false);
		followPageView = getLayoutInflater().inflate(R.layout.friend_pager_item, null, false);
		fansPageView = getLayoutInflater().inflate(R.layout.friend_pager_item, null, false);
		
		friendsList = mvpBiz.findListView(friendsPageView);
		followList = mvpBiz.findListView(followPageView);
		fansList = mvpBiz.findListView(fansPageView);
		
	}

	@Override
	protected void initEvents() {
		context = this;
		
		// Fills the caller fields before any row tap can read them in openUserProfile.
		parseIntent();

		alterDialog = new CAlterDialog(context);

		// The int given to each adapter is the same list code used by the listType callbacks: 0
		// friends, 1 follow, 2 fans.
		friendsAdapter = new MyFriendsAdapter(friendsData, 0, this);
		followAdapter = new MyFriendsAdapter(followData, 1, this);
		fansAdapter = new MyFriendsAdapter(fansData, 2, this);

		pageViews.add(friendsPageView);
		pageViews.add(followPageView);
		pageViews.add(fansPageView);
		ViewPagerAdapter viewPagerAdpater = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(viewPagerAdpater);
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only records analytics. position is the pager index.
				if(position == 0){
					SensorsTracker.trackClick("我的好友-好友", viewPager);
				}else if(position ==1){
					SensorsTracker.trackClick("我的好友-关注", viewPager);
				}else if(position == 2){
					SensorsTracker.trackClick("我的好友-粉丝", viewPager);
				}
			}
		});

		setupIndicator();
		// The tab setups inflate their header rows from context, so context must already be set
		// above.
		setupFriendsTab();
		setupFollowTab();
		setupFansTab();

		backButton.setOnClickListener(this);
		backText.setOnClickListener(this);
	}


	private void setupFansTab() {
		// The fans tab uses list code 2 throughout: it loads with 2, and getPageId, addPage,
		// initData and compleRefresh take 2 for this list.
		fansList.setEmptyView(mvpBiz.findEmptyLayout(fansPageView));
		fansList.setRefreshMode(ALVRefreshMode.FOOT);
		View friendHeadView = LayoutInflater.from(context).inflate(R.layout.myfriend_headview, null, false);
		fansDescView = (TextView) friendHeadView.findViewById(R.id.tv_friend_desc);
		// The header row takes list index 0, so item taps must subtract one before indexing
		// fansData.
		fansList.addHeaderView(friendHeadView);
		fansList.setOnRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts paging at page 1. The load listener below leaves fansPageId
				// unchanged.
				fansPageId = 1;
				mvpBiz.loadMyFellow(ALVActionType.onRefresh, 2, fansData);
			}
		});
		fansList.setOnLoadListener(new LoadListener() {
			@Override
			public void onLoad() {
				mvpBiz.loadMyFellow(ALVActionType.onload, 2, fansData);
			}
		});
		fansList.setAdapter(fansAdapter);
		fansList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				SensorsDataAutoTrackHelper.trackListView(arg0, arg1, arg2);
				SensorsTracker.trackClick("我的好友-粉丝-列表", fansList);
				// arg2 counts the header row. A tap on the first user gives arg2 1 and position 0.
				// A header tap gives -1, and the bound check drops it, as it drops any index past
				// the data.
				int position = arg2 - 1;
				if (fansData.size() > position && position >= 0)
					openUserProfile(position, fansData.get(position).uid, fansData);
			}
		});
		mvpBiz.findEmptyDesc(fansPageView).setText("你还没有粉丝哦");
	}
	
	private void setupFollowTab() {
		followList.setEmptyView(mvpBiz.findEmptyLayout(followPageView));
		followList.setRefreshMode(ALVRefreshMode.FOOT);
		// Same structure as the fans tab, with list code 1 and followData.
		View friendHeadView = LayoutInflater.from(context).inflate(R.layout.myfriend_headview, null, false);
		followDescView = (TextView) friendHeadView.findViewById(R.id.tv_friend_desc);

		followList.addHeaderView(friendHeadView);
		followList.setOnRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts the follow list at page 1. A plain load keeps the current page
				// id.
				followPageId = 1;
				mvpBiz.loadMyAttention(ALVActionType.onRefresh, 1, followData);
			}
		});
		followList.setOnLoadListener(new LoadListener() {

			@Override
			public void onLoad() {
				mvpBiz.loadMyAttention(ALVActionType.onload, 1, followData);
			}
		});
		followList.setAdapter(followAdapter);
		followList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				SensorsDataAutoTrackHelper.trackListView(arg0, arg1, arg2);
				SensorsTracker.trackClick("我的好友-关注-列表", followList);
				// Same header offset as the fans tab: the header gives -1 and is skipped.
				int position = arg2 - 1;
				if (followData.size() > position && position >= 0){
					openUserProfile(position,followData.get(position).uid,followData);
				}
			}
		});
		mvpBiz.findEmptyDesc(followPageView).setText("你还没有关注任何人");
	}

	private void setupFriendsTab() {
		// Same structure again, with list code 0 and friendsData.
		friendsList.setRefreshMode(ALVRefreshMode.FOOT);
		friendsList.setEmptyView(mvpBiz.findEmptyLayout(friendsPageView));
		View friendHeadView = LayoutInflater.from(context).inflate(R.layout.myfriend_headview, null, false);
		friendsDescView = (TextView) friendHeadView.findViewById(R.id.tv_friend_desc);

		friendsList.addHeaderView(friendHeadView);
		friendsList.setOnRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {
				friendsPageId = 1;
				mvpBiz.loadMyFriends(ALVActionType.onRefresh, 0, friendsData);
			}
		});
		friendsList.setOnLoadListener(new LoadListener() {

			@Override
			public void onLoad() {
				mvpBiz.loadMyFriends(ALVActionType.onload, 0, friendsData);
			}
		});
		friendsList.setAdapter(friendsAdapter);
		friendsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				SensorsDataAutoTrackHelper.trackListView(arg0, arg1, arg2);
				SensorsTracker.trackClick("我的好友-好友-列表", friendsList);
				// The header-row offset applies here too, so position 0 is the first friend.
				int position = arg2 - 1;
				if (friendsData.size() > position && position >= 0)
					openUserProfile(position,friendsData.get(position).uid,friendsData);
			}
		});
		mvpBiz.findEmptyDesc(friendsPageView).setText("你还没有共同好友哦");
	}
	
	private void setupIndicator() {
		tabTitles.add("好友");
		tabTitles.add("关注");
		tabTitles.add("粉丝");
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setText(tabTitles.get(index));

				// dpToPx already returns pixels, so the unit must be COMPLEX_UNIT_PX to avoid
				// scaling the size twice.
				simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(16));

				simplePagerTitleView.setNormalColor(Color.parseColor("#7f7f7f"));

				simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_046FDB));

				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@SensorsDataInstrumented
					@Override
					public void onClick(View v) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);

						viewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public int getCount() {
				return tabTitles == null ? 0 : tabTitles.size();
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// With MODE_EXACTLY the line takes the fixed 16dp width set below, not the title's
				// width.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineHeight(UIUtil.dip2px(context, 2));
				indicator.setLineWidth(UIUtil.dip2px(context, 16));
				indicator.setRoundRadius(UIUtil.dip2px(context, 1));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				indicator.setColors(Color.parseColor("#046fdb"));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		LinearLayout titleContainer = commonNavigator.getTitleContainer();
		// Dividers go only between the three titles, padded 15dp at each end.
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
		titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
		// Keeps the indicator in step with swipes. Title clicks drive the other direction through
		// setCurrentItem.
		ViewPagerHelper.bind(magicIndicator, viewPager);
		
	}
	
	private void parseIntent() {
		Intent intent = getIntent();
		// 获取上个页面标志来区分从帖子或者是大图点击进入
		if (intent.hasExtra("from_where")) {
			fromWhereText = intent.getStringExtra("from_where");

			// Caller tags are matched ignoring case here, while openUserProfile checks
			// mineFragment with exact case.
			if (fromWhereText.equalsIgnoreCase("PostedAdapter")
					|| fromWhereText.equalsIgnoreCase("CommentsActivity")) {
				thid = intent.getIntExtra("thid", 0);
				recommendTid = intent.getIntExtra("recommendTid", 0);
				recommendIcon = intent.getStringExtra("recommendIcon");
			}else if (fromWhereText.equalsIgnoreCase("ChannelDetailsActivity")) {
				tid = intent.getIntExtra("tid", 0);
				thid = intent.getIntExtra("thid", 0);
			} else if (fromWhereText.equalsIgnoreCase("BigViewAdapater")) {
				thid = intent.getIntExtra("thid", 0);
				fsid = intent.getIntExtra("fsid", 0);
				sex = intent.getIntExtra("sex", 0);
				uid = intent.getIntExtra("uid", 0);
			} else if (fromWhereText.equalsIgnoreCase("ChatActivity")) {
				roomId = intent.getStringExtra("roomid");
				roomName = intent.getStringExtra("roomname");
				roomImage = intent.getStringExtra("roomimage");
				roomSex = intent.getIntExtra("roomsex", 2);
			} else if (fromWhereText.equalsIgnoreCase("WebviewCreditActivity")) {
				webUrl = intent.getStringExtra("url");
			}

			// These four are read for any from_where value. getStringExtra gives null for any that
			// are absent.
			postContentText = intent.getStringExtra("post_content");
			postImageText = intent.getStringExtra("post_image");

			authorText = intent.getStringExtra("author");
			towntalkText = intent.getStringExtra("towntalk");

		}
	}

	/**
	 * Handles a tap on a user row. With no caller tag it returns. For the mineFragment caller it
	 * opens that user's profile by userId. Otherwise it needs the current user's rank above 2 to
	 * open the share screen, and shows the upgrade dialog if not. The list parameter is the tapped
	 * tab's data, so position indexes that list and not the follow field.
	 */
	protected void openUserProfile(int position, int userId, List<UidInfo> followData) {
		if (fromWhereText == null || fromWhereText.equals("")) {
			return;
		}else if (fromWhereText.equals("mineFragment")) {
			// 如果是从"我的"进入，则不需要判断等级
			Intent intent = new Intent(this, PersionalCenterActivity.class);
			intent.putExtra("uid", userId);
			startActivity(intent);
		} else {
			// 判断等级
			if (BaseApp.userBaseInfos.rank > 2) {
				Intent intent = new Intent();
				intent.setClass(this, ShareToFriendActivity.class);

				// 从帖子、评论或大图进入
				if (fromWhereText.equalsIgnoreCase("PostedAdapter")
						|| fromWhereText.equalsIgnoreCase("CommentsActivity")
						|| fromWhereText.equalsIgnoreCase("BigViewAdapater")) {
					intent.putExtra("thid", thid);
					intent.putExtra("fsid", fsid);
					intent.putExtra("aipaisex", sex);
					intent.putExtra("recommendTid", recommendTid);
					intent.putExtra("recommendIcon", recommendIcon);
					intent.putExtra("uid", userId);
				} else if (fromWhereText.equalsIgnoreCase("ChannelDetailsActivity")) {
					intent.putExtra("tid", tid);
					intent.putExtra("thid", thid);
				} else if (fromWhereText.equalsIgnoreCase("ChatActivity")) {
					intent.putExtra("roomid", roomId);
					intent.putExtra("roomname", roomName);
					intent.putExtra("roomimage", roomImage);
					intent.putExtra("roomsex", roomSex);
				} else if (fromWhereText.equalsIgnoreCase("WebviewCreditActivity")) {
					intent.putExtra("url", webUrl);
				}

				intent.putExtra("post_content", postContentText);
				intent.putExtra("post_image", postImageText);

				// The author extra sent on is the tapped user's nickname, not the authorText read
				// from the intent.
				intent.putExtra("author", followData.get(position).nickname);
				intent.putExtra("towntalk", towntalkText);

				// 头像URL
				intent.putExtra("avatar", followData.get(position).fullAvatar);
				// 将来源标志一同放入intent
				intent.putExtra("from_where", fromWhereText);
				// Identifies both sides of the share: the tapped user and the logged-in user from
				// BaseApp.
				intent.putExtra("friend_uid", followData.get(position).uid);
				intent.putExtra("my_uid", BaseApp.userBaseInfos.uid);
				intent.putExtra("sex", followData.get(position).sex);
				intent.putExtra("rank", followData.get(position).rank);
				// Opened for a result with request code 20001.
				startActivityForResult(intent, 20001);
			} else{
				// 提示等级不足
				showUpgradeDialog();
			}

		}
	}
	
	/**
	 * 将好友信息添加到好友和关注列表
	 */
	public void nofityAdapter(UidInfo info) {
		// Null input is ignored. The same info object is appended to both the friends and follow
		// lists, and both counts rise by one. For example, 4 friends and 10 follows become 5 and
		// 11. The header texts are then rebuilt, and the pager jumps to the friends tab without
		// animation.
		if (info != null) {
			friendsData.add(info);
			friendsAdapter.notifyDataSetChanged();

			followData.add(info);
			followAdapter.notifyDataSetChanged();
			friendsCount++;
			followingCount++;

			refreshCountText();
			viewPager.setCurrentItem(0, false);
		}
	}

	private void showUpgradeDialog() {
		// Only callback type 0 acts, and other result types do nothing here. It builds a JSON of
		// the session id and uid, encrypts it with DataEncoder and appends it to the h5 address
		// from ServerSetting. It then opens that address in WhiteWebviewActivity.
		alterDialog.showTypedMessageWithCancel(2, "等级大于2时，才可以分享哦~", "如何升级？", "知道了", new ResultCallback() {
			public void onAlterResult(int type) {
				switch (type) {
				case 0:
					try {
						Intent intent = new Intent();
						JSONObject jsStr = new JSONObject();
						jsStr.put("session", BaseApp.userBaseInfos.sessionId);
						jsStr.put("uid", BaseApp.userBaseInfos.uid);
						String urlStr = ServerSetting.url("h5", "http://api.app.example/index.php?m=Dgq&c=Order&json=1&data=") + DataEncoder.encrypt(jsStr.toString());
						intent.setClass(context, WhiteWebviewActivity.class);
						intent.putExtra("loadurl", urlStr);
						intent.putExtra("webView_title", "我的等级");
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		int id = v.getId();
		// Both the back icon and the back text close the screen.
		if (id == R.id.btn_back || id == R.id.tv_back) {
			finish();
		}
	}
	
	
	@Override
	public int getPageId(int listType) {
		// Returns the next page number for the given list. Any code other than 0, 1 or 2 gives 1,
		// and a list not yet refreshed still gives 0.
		if (listType == 0) {
			return friendsPageId;
		}else if (listType == 1) {
			return followPageId;
		}else if (listType == 2) {
			return fansPageId;
		}
		return 1;
	}

	@Override
	public void addPage(int listType) {
		// Raises the page number of the matching list only. Unknown codes change nothing.
		if (listType == 0) {
			friendsPageId++;
		}else if (listType == 1) {
			followPageId++;
		}else if (listType == 2) {
			fansPageId++;
		}
	}
	
	@Override
	public void initData(List<UidInfo> listData, int listType) {
		// Replaces that tab's data reference with listData and notifies its adapter. Row taps then
		// index the new list.
		if (listType == 0) {
			friendsData = listData;
			friendsAdapter.notifyDataSetChanged();
		}else if (listType == 1) {
			followData = listData;
			followAdapter.notifyDataSetChanged();
		}else if (listType == 2) {
			fansData = listData;
			fansAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initMyFriendExtraInfo(int friends, int fans, int follow) {
		// The arguments come in the order friends, fans, follow, unlike the tab order friends,
		// follow, fans.
		this.friendsCount = friends;
		this.fansCount = fans;
		this.followingCount = follow;
		refreshCountText();
	}
	
	private void refreshCountText(){
		// Writes all three header texts at once, so every tab setup must have run first to create
		// its header view.
		friendsDescView.setText("您有" + friendsCount + "位相互关注的好友");
		fansDescView.setText("您有" + fansCount + "位粉丝");
		followDescView.setText("您关注了" + followingCount + "位圈友");
	}

	@Override
	public void showToast(String msg) {
		showShortToast(msg);
	}

	@Override
	public void compleRefresh(boolean isOverflow, int endMark, int listType) {
		// Passes isOverflow and endMark to the matching list's finishLoad and setEndMark. Unknown
		// codes change nothing.
		if (listType == 0) {
			friendsList.finishLoad(isOverflow);
			friendsList.setEndMark(endMark);
		}else if (listType == 1) {
			followList.finishLoad(isOverflow);
			followList.setEndMark(endMark);
		}else if (listType == 2) {
			fansList.finishLoad(isOverflow);
			fansList.setEndMark(endMark);
		}
	}
}
