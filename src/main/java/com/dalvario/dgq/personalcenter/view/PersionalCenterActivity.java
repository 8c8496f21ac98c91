/*
 * Shows one user's profile page: a header with avatar, background image, rank, fans, likes and
 * days in the circle, plus a three-tab pager that ScrollableLayout collapses under a title bar
 * that fades in. The uid intent extra picks whose page it is, and comparing it with the logged-in
 * uid switches between the owner's view (edit, change avatar or background) and a visitor's view
 * (chat, like, follow, menu). Profile data comes back through the UserProfileView callbacks:
 * setDgqUser copies fields out of the parsed EditorialEntity and refreshUserViews renders them.
 * Avatar and background changes go through TakeImageActivity with an output key; onResume reads a
 * path stored in shared preferences under that same key, uploads it, and removes the key once the
 * server call finishes. Follow, like, report, block and chat each send their own HttpRequest and
 * update local state in the callbacks.
 */
package com.dalvario.dgq.personalcenter.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.Comments.dialog.JurisdictionDialog;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.TakeImageActivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.crypto.DataEncoder;
import com.dalvario.dgq.dalvario.api.ImageApi;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.dgq.easemob.hxchat.activity.ChatActivity;
import com.dalvario.dgq.easemob.hxchat.HxChatManager;
import com.dalvario.dgq.entity.ChatChanceCount;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.entity.ImageEntity;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.getui.PushTagHelper;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.like2.WhoLikeMeActivity;
import com.dalvario.dgq.personalcenter.adapter.TabPagerAdapter;
import com.dalvario.dgq.personalcenter.biz.UserCenterBiz;
import com.dalvario.dgq.personalcenter.scrollablelayoutlib.ScrollableHelper;
import com.dalvario.dgq.personalcenter.scrollablelayoutlib.ScrollableLayout;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.util.DisplayUtils;
import com.dalvario.util.ScreenUtil;
import com.dalvario.widget.BottomActionDialog;
import com.dalvario.widget.CircleImageView;
import com.dalvario.widget.rank.RankGroup;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心。tab0 资料 tab1 帖子 tab2 频道
 */
public class PersionalCenterActivity extends CustomBaseActivity implements
		View.OnClickListener, UserProfileView {

	private CircleImageView avatarView;
	private TextView nicknameView;
	private ImageView backgroundView;

	/**
	 * Last picked image bitmap, shared by the avatar and background flows; the upload callbacks
	 * read it only after the network round trip, so whatever was assigned most recently is what
	 * they display and cache.
	 */
	Bitmap avatarBitmap;
	private IntroduceApi editorialParser;
	private ImageView userIdView;
	private ImageApi imageParser;
	/**
	 * Local image reference handed to ImageUploader.uploadFile; set either from a
	 * shared-preferences path in onResume or from the string returned by
	 * ImageUtils.saveBitmapWithQuality.
	 */
	String pendingImageData;
	/**
	 * Profile being shown, from the "uid" intent extra (0 when absent); equality with
	 * BaseApp.userBaseInfos.uid marks the owner's own page, and onResume loads the profile only
	 * when it is above 0.
	 */
	private int uid;
	private LinearLayout bottomBar;
	private View headerBgView;
	private TextView titleView;
	private TextView likeNumberView;
	private TextView changeBgView;
	private TextView likeTaView;
	private LinearLayout zanLayout;
	private LinearLayout privateChatLayout;
	private LinearLayout likeTaLayout;
	private TextView dgqDaysView;
	private LinearLayout addAttentionLayout;
	private ImageView sexIconView;
	private TextView editDataView;
	private RankGroup rankGroup;
	private TextView fansView;
	private TextView zaihuView;
	private ImageView menuView;
	/**
	 * Taken from the intent and only echoed into shared preferences, together with uid and the new
	 * follow state, when isPost is true.
	 */
	private int position;
	private AlertDialog reportDialog;
	private CAlterDialog actionSheet;
	private CAlterDialog blacklistDialog;
	private CProgressDialog loadingDialog;
	private boolean isPost = false;
	private JurisdictionDialog commentsDialog;
	EditorialEntity userEditorial;
	private ViewPager viewPager;
	private LinearLayout likeAnimLayout;
	private Animation likeAnim;
	private ProgressBar attentionProgress;
	private TextView attentionText;
	private ImageView bottomBarShadow;

	/**
	 * Days-in-circle count from the last profile load, shown as plain text by refreshUserViews.
	 */
	public int dgqDays;

	/**
	 * views
	 */
	private TabLayout tabLayout;
	private ScrollableLayout scrollableLayout;

	/**
	 * Like count shown in the header; overwritten on every profile load and incremented locally
	 * after a successful like, so it can run ahead of the server until the next reload.
	 */
	int userCenterLikeNum;
	String backgroundUrl = null;
	private FrameLayout headerLayout;
	private ImageView backButton;
	private String affectiveStatusText = "";
	/**
	 * Posts tab fragment at pager index 1; the scroll listener keeps telling it how much header
	 * height is left (maxY - currentY).
	 */
	private CenterPostFragment headerFragment;
	private int topMark;
	private UserCenterBiz personalPresenter;
	private int isWaiter;
	String avatarUrl;
	int goodNum;
	int sex;
	String nickname;
	private int rank;
	private String rankName;
	int friendNum;
	int fansNum;
	int payPoints;
	int threadNum;
	int towntalkNum;
	/**
	 * Blacklist flag copied from the profile; only 0 lets the private-chat tap go further.
	 */
	private int isBlack;
	boolean isFollowing = false;
	private TabPagerAdapter pagerAdapter;
	private int myGoodStatus;
	private List<String> titleList;
	/**
	 * Daily chat cap shown in the limit alert; set by updateChatLimit from the logged-in user's
	 * rank and left at 0 for levels that match no branch.
	 */
	private int chatLimit;
	/**
	 * Title bar height in pixels, shared by the header layout, ScrollableLayout and the fade-in
	 * math.
	 */
	private int headerHeight;

	/**
	 * Pager fragments in a fixed order (0 info, 1 posts, 2 channels); onPageSelected indexes this
	 * list with the page position, so order must match titleList and the tabs.
	 */
	private ArrayList<ScrollAbleFragment> fragments;
	private CenterMyDataFragment infoFragment;
	boolean isImOnline;
	/**
	 * 1 opens the pager on the info tab; any other value opens the posts tab.
	 */
	private int fromType;

	/**
	 * 色值适配
	 */
	@Override
	protected void setStartusBar() {
		DisplayUtils.setStatusBarStyle(this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dgq_set_ieditorial_new_sun;
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		likeAnimLayout = (LinearLayout) findViewById(R.id.ll_like_anima);
		attentionProgress = (ProgressBar) findViewById(R.id.pb_editorial_add_attention);
		attentionText = (TextView) findViewById(R.id.tv_add_attention);
		bottomBarShadow = (ImageView) findViewById(R.id.ll_bottomBar_shaw);
		scrollableLayout = (ScrollableLayout)findViewById(R.id.scrollableLayout);
		tabLayout = (TabLayout)findViewById(R.id.pagerStrip);
		headerLayout = (FrameLayout)findViewById(R.id.tl_head);
		backButton = (ImageView)findViewById(R.id.iv_goback);
		headerBgView = (View) findViewById(R.id.view_bg_head);
		titleView = (TextView) findViewById(R.id.tv_title);
		likeNumberView = (TextView) findViewById(R.id.tv_editoer_like_number);
		changeBgView = (TextView) findViewById(R.id.tv_change_bg);// 换背景
		nicknameView = (TextView) findViewById(R.id.tv_editorial_user_nickname);
		zanLayout = (LinearLayout) findViewById(R.id.zan_my_p);
		menuView = (ImageView) findViewById(R.id.iv_meun);
		rankGroup = (RankGroup) findViewById(R.id.rank_group);
		dgqDaysView = (TextView) findViewById(R.id.tv_dgq_days);// 在圈天数
		fansView = (TextView) findViewById(R.id.my_fans);
		zaihuView = (TextView) findViewById(R.id.tv_zaihu);
		bottomBar = (LinearLayout) findViewById(R.id.ll_bottomBar);
		privateChatLayout = (LinearLayout) findViewById(R.id.tv_talk_user_private);// 私聊
		likeTaLayout = (LinearLayout) findViewById(R.id.ll_like_ta);// 赞他
		likeTaView = (TextView) findViewById(R.id.tv_like_ta);// 赞他
		addAttentionLayout = (LinearLayout) findViewById(R.id.ll_add_attention);
		sexIconView = (ImageView) findViewById(R.id.iv_editorial_user_sex);
		avatarView = (CircleImageView) findViewById(R.id.iv_seteditorial_user_avater);// 头像
		backgroundView = (ImageView) findViewById(R.id.iv_editoer_bg);// 背景
		editDataView = (TextView) findViewById(R.id.edit_data);
		userIdView = (ImageView) findViewById(R.id.iv_user_id);

		// 标题栏高度 = 状态栏高度 + 50dp
		headerHeight = ScreenUtil.getStatusBarHeight(this) + DensityUtil.dpToPx(50f);
		// With a 72 px status bar and dpToPx(50f) giving 150 px, headerHeight is 222 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,headerHeight);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		// The same half-status-bar top margin goes on the back button, title, edit button and
		// menu, so all four shift down together toward the part of the bar below the status bar.
		params.setMargins(0,ScreenUtil.getStatusBarHeight(this)/2,0,0);
		headerLayout.setLayoutParams(layoutParams);
		// Both start fully transparent; the onScroll listener in initEvents raises their alpha as
		// the page scrolls.
		headerBgView.setAlpha(0f);
		titleView.setAlpha(0f);
		backButton.setLayoutParams(params);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		params2.gravity = Gravity.CENTER;
		params2.setMargins(0,ScreenUtil.getStatusBarHeight(this)/2,0,0);
		titleView.setLayoutParams(params2);
		FrameLayout.LayoutParams editlayoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		editlayoutParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		editlayoutParams.setMargins(0,ScreenUtil.getStatusBarHeight(this)/2,0,0);
		editDataView.setLayoutParams(editlayoutParams);
		FrameLayout.LayoutParams menuLayoutParams= new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		menuLayoutParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		menuLayoutParams.setMargins(0,ScreenUtil.getStatusBarHeight(this)/2,0,0);
		menuView.setLayoutParams(menuLayoutParams);
		// Must receive the same headerHeight used for the title bar above and for the alpha math,
		// or the collapsed header and the bar would not line up.
		scrollableLayout.setDifferenceHeight(headerHeight);

		editorialParser = new IntroduceApi();
		imageParser = new ImageApi();
		userEditorial = new EditorialEntity();
		editDataView.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		changeBgView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		privateChatLayout.setOnClickListener(this);
		likeTaLayout.setOnClickListener(this);
		addAttentionLayout.setOnClickListener(this);
		menuView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initEvents() {
		loadingDialog = new CProgressDialog(context);
		personalPresenter = new UserCenterBiz(this);
		context = this;// 上下文
		likeAnim = AnimationUtils.loadAnimation(context, R.anim.dgq_likeupchannel);
		actionSheet = new CAlterDialog(context);
		uid = getIntent().getIntExtra("uid", 0);
		isPost = getIntent().getBooleanExtra("isPost", false);
		position = getIntent().getIntExtra("position", 0);

		fromType = getIntent().getIntExtra("", 0);
		// Visitor mode: no background change, avatar taps disabled, menu shown; the owner's page
		// keeps the layout defaults for these views.
		if (uid != BaseApp.userBaseInfos.uid) {
			changeBgView.setVisibility(View.GONE);
			avatarView.setClickable(false);
			menuView.setVisibility(View.VISIBLE);
			saClick("点击用户头像", avatarView);
		}
		// The chat cap follows the viewer's own rank, not the rank of the user being viewed.
		updateChatLimit(BaseApp.userBaseInfos.rank);

		// 该账号不显示底部操作栏
		if (uid == 600000039) {
			bottomBar.setVisibility(View.GONE);
			bottomBarShadow.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			bottomBarShadow.setVisibility(View.VISIBLE);
		}
		scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY) {
				// 背景视差滚动
				com.nineoldandroids.view.ViewHelper.setTranslationY(backgroundView, (float) (currentY * 0.5));

				// 标题栏随滚动渐显
				if (currentY *0.5 < headerHeight){
					headerBgView.setAlpha(currentY * 0.5f / headerHeight);
					titleView.setAlpha(currentY * 0.5f / headerHeight);
				}else{
					headerBgView.setAlpha(1f);
				}
				if (headerFragment != null)
					headerFragment.setHeaderOffset(maxY - currentY);
			}
		});
		blacklistDialog = new CAlterDialog(context);
		setupViewPager(viewPager,tabLayout, scrollableLayout);
		if (headerFragment != null) {
			// measure(0, 0) passes UNSPECIFIED specs so getMaxY has a value before the first
			// layout pass, and the posts fragment starts with the full scroll range as its offset.
			scrollableLayout.measure(0,0);
			headerFragment.setHeaderOffset(scrollableLayout.getMaxY());
		}
	}

	/**
	 * Builds the three fragments and blank titles, hands both lists to TabPagerAdapter, links the
	 * tabs to the pager and picks the opening page; refreshUserViews later fills in the titles at
	 * indices 1 and 2.
	 */
	public void setupViewPager(final ViewPager viewPager,final TabLayout pagerStrip, final ScrollableLayout scrollableLayout) {
		fragments = new ArrayList<>();

		infoFragment = CenterMyDataFragment.newInstance(userEditorial, uid);
		fragments.add(infoFragment);

        headerFragment = CenterPostFragment.newInstance(uid,headerHeight);
        fragments.add(headerFragment);
        fragments.add(CenterchannelFragment.newInstance(uid));

		titleList = new ArrayList<>();
		titleList.add("");
		titleList.add("");
		titleList.add("");

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),fragments, titleList);
		viewPager.setAdapter(pagerAdapter);

		// The posts fragment is the first scroll provider because it is the default opening page.
		scrollableLayout.getHelper().setScrollableProvider(fragments.get(1));
		pagerStrip.setupWithViewPager(viewPager);

		if (fromType == 1){

			viewPager.setCurrentItem(0);

		}else{

			viewPager.setCurrentItem(1);

		}

		// Registered after the opening setCurrentItem, so the first page shown triggers neither
		// this provider switch nor an analytics event; only later page changes do.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Points ScrollableLayout at the fragment now on screen, so header collapse
				// follows that tab's scrolling.
				scrollableLayout.getHelper().setScrollableProvider(fragments.get(position));


				// Each tab sends one of two analytics names, depending on whether the page is the
				// viewer's own.
				if (position == 0) {//资料
					if(uid == BaseApp.userBaseInfos.uid){
						saClick("个人主页-资料", pagerStrip);
					}else{
						saClick("用户主页-资料", pagerStrip);
					}
				}else if (position == 1) {//帖子
					if(uid == BaseApp.userBaseInfos.uid){
						saClick("个人主页-帖子", pagerStrip);
					}else{
						saClick("用户主页-帖子", pagerStrip);
					}
				}else if (position == 2) {//频道
					if(uid == BaseApp.userBaseInfos.uid){
						saClick("个人主页-频道", pagerStrip);
					}else{
						saClick("用户主页-频道", pagerStrip);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void setDgqUser(Object result) {
		userEditorial = editorialParser.parseEditorial(result, userEditorial);
		if (userEditorial != null && userEditorial.userInfo != null) {
			if(infoFragment != null){
				infoFragment.updateEditorialInfo(userEditorial);//分发
			}
			backgroundUrl = userEditorial.userInfo.backgroundImage;
			avatarUrl = userEditorial.fullAvatar;
			sex = userEditorial.sex;
			nickname = userEditorial.nickname;
			// When rankInfo is missing, rank and rankName keep their values from an earlier load.
			if (userEditorial.userInfo.rankInfo != null) {
				rank = userEditorial.userInfo.rankInfo.rank;
				rankName = userEditorial.userInfo.rankInfo.rankName;
			}
			friendNum = userEditorial.userInfo.friendNum;
			fansNum = userEditorial.userInfo.fansNum;
			payPoints = userEditorial.userInfo.payPoints;
			threadNum = userEditorial.userInfo.threadNum;
			towntalkNum = userEditorial.userInfo.towntalkNum;
			isBlack = userEditorial.isBlack;
			userCenterLikeNum = userEditorial.userInfo.userCenterGoodNum;
			goodNum = userEditorial.userInfo.goodNum;
			affectiveStatusText = userEditorial.userInfo.affectivestatus;
			if ((userEditorial.userInfo.resideprovince == null || (userEditorial.userInfo.resideprovince.equals("")))
					&& (userEditorial.userInfo.residecity == null || userEditorial.userInfo.residecity.equals(""))) {
			}
			isWaiter = userEditorial.userInfo.isWaiter;
			// An imStatus of 0 means offline for chat gating; any other value counts as online.
			if (userEditorial.userInfo.imStatus == 0) {
				isImOnline = false;
			} else {
				isImOnline = true;
			}
			dgqDays = userEditorial.dgqDays;
			myGoodStatus = userEditorial.myGoodStatus;
			topMark = userEditorial.topMark;
			// Same mapping for the follow flag: 0 is not following, any other value is following.
			if(userEditorial.isFollow == 0)
				isFollowing = false;
			else
				isFollowing = true;

			refreshUserViews();
		}
	}

	@Override
	public void showToast(String message) {
		showShortToast(message);
	}

	@Override
	public void loadDialog(String tag) {
		showLoadingDialog(tag, true);
	}

	@Override
	public void removeDialog() {
		removeLoadDialog();
	}

	@Override
	public void setDateleSucess() {
		// 用户已被禁用，关闭他的主页
		finish();
	}

	@Override
	public void updateAvatarSucess(String avatar) {
		removeLoadDialog();
		personalPresenter.loadUserCenterInfo(uid);
	}

	@Override
	public void changeBgSuccess(String noPrefixPath) {
		// Clearing the stored background path stops the next onResume from uploading the same
		// image again.
		sp.remove("bgOutImage");
		personalPresenter.loadUserCenterInfo(uid);
	}

	@Override
	public void addAttentionSuccess() {
		removeLoadDialog();
		attentionProgress.setVisibility(View.GONE);
		attentionText.setVisibility(View.VISIBLE);
		addAttentionLayout.setClickable(true);
		if (userEditorial != null)
			userEditorial.isFollow = 1;
		addAttentionLayout.setVisibility(View.GONE);
	}

	@Override
	public void addAttentionFailure() {
		removeLoadDialog();
		attentionProgress.setVisibility(View.GONE);
		attentionText.setVisibility(View.VISIBLE);
		addAttentionLayout.setClickable(true);
	}

	@Override
	public void removeAttentionSucess() {
		if (userEditorial != null)
			userEditorial.isFollow = 0;
		addAttentionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void removeAttentionFailure() {
		if (userEditorial != null)
			userEditorial.isFollow = 1;
	}

	@Override
	public void blackSuccess() {
		showShortToast("已被关进小黑屋");
	}

	@Override
	public void addLikeSucess() {
		userCenterLikeNum += 1;
		likeNumberView.setText(userCenterLikeNum + "");
		playLikeAnimation();
	}

	@Override
	public void getOperation(List<Jurisdiction> values) {
		if(values != null && values.size() > 0){
			showCommentsDialog(values);
		}else
			showShortToast("");
	}

	private void refreshUserViews() {
		// Tab titles 1 and 2 are built from the post and channel counts; titleList is the same
		// list object given to TabPagerAdapter, so changing it in place and then notifying the
		// adapter updates the tabs.
		if (titleList != null){
			titleList.set(1,"" + threadNum + ")");
			titleList.set(2,"" + towntalkNum + ")");
		}
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
		fansView.setText("" + fansNum);// 粉丝
		zaihuView.setText("" + goodNum);// 在乎
		// 显示等级头衔
		nicknameView.setText(rankName);
		titleView.setText(nickname);
		likeNumberView.setText(userCenterLikeNum + "");//点赞数
		dgqDaysView.setText(dgqDays + "");  //天
		bindUserInfo(avatarUrl, nicknameView, sex, nickname);
		rankGroup.setRank(rank);
		if (myGoodStatus == 0) {
			likeTaView.setText("");
		} else {
			likeTaView.setText("");
		}
		loadBackgroundImage(backgroundUrl);
		/** 我的主页的编辑按钮。 */
		if (uid != BaseApp.userBaseInfos.uid) {
			editDataView.setVisibility(View.GONE);
			if (userEditorial != null) {
				if (userEditorial.isFollow == 0)
					addAttentionLayout.setVisibility(View.VISIBLE);
				else
					addAttentionLayout.setVisibility(View.GONE);
				RoleBadgeHelper.setRoleBadge(userEditorial.role,userIdView);
			} else {
				addAttentionLayout.setVisibility(View.VISIBLE);
			}
		} else {
			/** 自己的主页只能编辑。不能私聊、赞和关注 */
			bottomBar.setVisibility(View.GONE);
			bottomBarShadow.setVisibility(View.GONE);
			editDataView.setVisibility(View.VISIBLE);
		}

			RoleBadgeHelper.setRoleBadge(userEditorial.role,userIdView);
		// Age is the current year minus the birth year; for example a birth year 27 years back
		// gives 27, which falls in the over-25-to-30 bracket. The brackets are under 18, 18 to 25,
		// 26 to 30, 31 to 40, and over 40. Any exception, such as a year that fails to parse,
		// skips push-tag setup silently.
		try {
			int age = Integer.parseInt(DateUtils.currentYear())
					- userEditorial.userInfo.birthyear;
			String ageLable = "";
			if (age < 18) {
				ageLable = "";
			} else if (age >= 18 && age <= 25) {
				ageLable = "";
			} else if (age > 25 && age <= 30) {
				ageLable = "";
			} else if (age > 30 && age <= 40) {
				ageLable = "";
			} else {
				ageLable = "";
			}
			String[] tag = {
					"" + ageLable,
					"" + affectiveStatusText};
			PushTagHelper.setTags(context, tag);
		} catch (Exception e) {

		}
	}

	// 上传背景图片
	protected void uploadBackground() {
		showLoadingDialog("正在更换背景...", true);
		ImageUploader.getInstance().uploadFile(pendingImageData, uploadHandler,
				new ImageUploader.UploadResultListener() {
					@Override
					public void onUploadResult(String ret, String message) {
						// A null, empty or literal "null" upload result is treated as a failed
						// upload.
						if (ret != null && !ret.equals("") && !ret.equals("null")) {
							HttpRequest.request(
									ApiRequests.updateProfile("background_image",ret),
									new ResponseCallback() {
										@Override
										public void onSuccess(int code, String message, Object data) {
											removeLoadDialog();
											switch (code) {
											case 0:// 成功
												if (data != null) {
													ImageEntity imageEntity = imageParser
															.parseImage(data);
													newImageUrl = imageEntity.backgroundImage;
													backgroundView
															.setImageBitmap(avatarBitmap);
													backgroundView
															.setScaleType(ImageView.ScaleType.CENTER_CROP);
													try {
														ImageLoader
																.getInstance()
																.getDiskCache()
																.save(newImageUrl,
																		avatarBitmap);
													} catch (IOException e) {
														e.printStackTrace();
													}
													showShortToast("");
												}
												break;
											default:
												break;
											}
											// Runs for every success code, so for non-zero codes
											// backgroundUrl and the stored login value take
											// whatever newImageUrl last held.
											backgroundUrl = newImageUrl;
											BaseApp.userBaseInfos.setLoginString("backgroundImage",
													newImageUrl);
											// Removing the pending key in both callbacks keeps
											// onResume from re-uploading after a failure as well
											// as after a success.
											sp
													.remove("bgOutImage");
										}

										@Override
										public void onFailure(int code, String message, Object data) {
											removeLoadDialog();
											showShortToast(message);
											sp
													.remove("bgOutImage");
										}
									});
						}else{
							showShortToast("");
							removeLoadDialog();
						}
					}
				});
	}

	/**
	 * The sex icon is always set. The avatar loads from the URL with sex-specific display options,
	 * or falls back to a bundled drawable: sex 0 gets the women's default and any other value the
	 * men's.
	 */
	private void bindUserInfo(String fullAvatar, TextView view, int sex,
			String nickName) {
		sexIconView.setImageResource(AvatarDefaults.getHeadIconRes(sex));
		if (fullAvatar != null && !fullAvatar.equals("")) {
			ImageLoader.getInstance().displayImage(fullAvatar, avatarView,
					ImageOptions.getResourceLoader(sex).getDisplayOptions(),
					ImageOptions.getResourceLoader(sex).getListener());
		} else {
			if (sex == 0) {// 女
				avatarView.setImageResource(R.drawable.defult_women);
			} else {// 男
				avatarView.setImageResource(R.drawable.defult_man);
			}
		}
		view.setText(nickName);
	}

	/**
	 * An empty URL shows the bundled center_bg. An OutOfMemoryError is only logged and leaves the
	 * current image, while other exceptions also fall back to center_bg.
	 */
	private void loadBackgroundImage(String backgroundImage) {
		try {
			backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (!TextUtils.isEmpty(backgroundImage)) {
				ImageLoader.getInstance().displayImage(backgroundImage,
						backgroundView, ImageOptions.getPlainLoader().getDisplayOptions(),
						ImageOptions.getPlainLoader().getListener());
			} else {
				backgroundView.setImageResource(R.drawable.center_bg);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			backgroundView.setImageResource(R.drawable.center_bg);
		}
	}

	/**
	 * Server URL from the latest avatar or background update; both upload flows write it, and the
	 * background success path then copies it into backgroundUrl.
	 */
	String newImageUrl;
	/**
	 * Message 200 scales the picked bitmap with 200 by 200 arguments and saves it without
	 * uploading; message 201 saves it at full size and starts the background upload right away.
	 */
	private final Handler imageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:// 选取的图片
				avatarBitmap = (Bitmap) msg.obj;
				if (avatarBitmap != null) {
					avatarBitmap = ImageUtils.scaleBitmap(avatarBitmap, 200, 200);
					pendingImageData = ImageUtils.saveBitmapWithQuality(avatarBitmap, 100);
				}
				break;
			case 201:// 选取的背景图片
				avatarBitmap = (Bitmap) msg.obj;
				if (avatarBitmap != null) {
					pendingImageData = ImageUtils.saveBitmapWithQuality(avatarBitmap, 100);
					uploadBackground();//上传背景
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_seteditorial_user_avater:// 头像
			Intent intent = new Intent();
			// The first action opens the album and the second opens the camera. Both start
			// TakeImageActivity with output key "headImage", the key onResume reads back to upload
			// the avatar.
			BottomActionDialog sheet =  new BottomActionDialog(PersionalCenterActivity.this, "", "从手机相册选择", "拍一张");
			// 弹层点击监听事件
			sheet.setListener(  new BottomActionDialog.OnActionListener() {
				@Override
				public void onFirstClick() {//相册
					TakeImageActivity.imageFrom = 20;
					TakeImageInfo takeImageInfo = new TakeImageInfo();
					takeImageInfo.takeImageType = TakeImageType.isPost;
					takeImageInfo.imageOutputPath = "headImage";
					takeImageInfo.photoOrCamera = PhotoOrCamera.photo;
					TakeImageActivity.imageFrom = 20;
					intent.setClass(PersionalCenterActivity.this, TakeImageActivity.class);
					intent.putExtra("takeimageinfo", takeImageInfo);
					startActivity(intent);
					sheet.dismiss();
				}
				@Override
				public void onSecondClick() {//拍照
					TakeImageInfo takeImageInfo = new TakeImageInfo();
					takeImageInfo.takeImageType = TakeImageType.isPost;
					takeImageInfo.imageOutputPath = "headImage";
					takeImageInfo.photoOrCamera = PhotoOrCamera.camera;
					// The static imageFrom is 10 for the camera and 20 for the album, set on the
					// class before launching the picker.
					TakeImageActivity.imageFrom = 10;
					intent.setClass(PersionalCenterActivity.this, TakeImageActivity.class);
					intent.putExtra("takeimageinfo", takeImageInfo);
					startActivity(intent);
					sheet.dismiss();
				}
				@Override
				public void onCancelClick() {//取消
					sheet.dismiss();
				}
			});
			// 显示
			sheet.show();
			break;
		case R.id.tv_change_bg:// 换封面
			saClick("个人主页-换背景", changeBgView);
			Intent intent1 = new Intent();
			// Same picker flow as the avatar, but with type bgOutImage and output key
			// "bgOutImage", which onResume turns into uploadBackground.
			BottomActionDialog sheet2 = new BottomActionDialog(PersionalCenterActivity.this, "", "从手机相册选择", "拍一张");
			// 弹层点击监听事件
			sheet2.setListener( new BottomActionDialog.OnActionListener() {
				@Override
				public void onFirstClick() {
					TakeImageActivity.imageFrom = 20;
					TakeImageInfo takeImageInfo = new TakeImageInfo();
					takeImageInfo.takeImageType = TakeImageType.bgOutImage;
					takeImageInfo.imageOutputPath = "bgOutImage";
					takeImageInfo.photoOrCamera = PhotoOrCamera.photo;
					TakeImageActivity.imageFrom = 20;
					intent1.setClass(PersionalCenterActivity.this, TakeImageActivity.class);
					intent1.putExtra("takeimageinfo", takeImageInfo);
					startActivity(intent1);
					sheet2.dismiss();
				}
				@Override
				public void onSecondClick() {
					TakeImageInfo takeImageInfo = new TakeImageInfo();
					takeImageInfo.takeImageType = TakeImageType.bgOutImage;
					takeImageInfo.imageOutputPath = "bgOutImage";
					takeImageInfo.photoOrCamera = PhotoOrCamera.camera;
					TakeImageActivity.imageFrom = 10;
					intent1.setClass(PersionalCenterActivity.this,
							TakeImageActivity.class);
					intent1.putExtra("takeimageinfo", takeImageInfo);
					startActivity(intent1);
					sheet2.dismiss();
				}
				@Override
				public void onCancelClick() {//取消
					sheet2.dismiss();
				}
			});
			// 显示
			sheet2.show();
			break;
		case R.id.tv_talk_user_private:// 私聊
			saClick("用户主页-私聊", privateChatLayout);
			// 统计---点击私聊
			dgq_mgr.insertOpLog("622", OpType.onClick);
			// Checks run in this order: logged in, profile loaded, not blacklisted, then chat
			// availability. An online target requires that they be a fan and that the viewer have
			// rank or userRank of at least 2. An offline target requires only the rank, otherwise
			// the level dialog opens. For example, an online fan with rank 1 but userRank 3
			// reaches startChat. When the profile object is null the tap does nothing.
			if (BaseApp.isLogin()) {
				//过滤是否黑名单
				if(userEditorial != null){
					if(isBlack == 0){
						if (isImOnline) {
							if (userEditorial.isFans == 1 ) {//是粉丝
								if (BaseApp.userBaseInfos.rank >= 2) {//自己等级不低于二级
									startChat();
								}else if(BaseApp.userBaseInfos.userRank >= 2){
									startChat();
								} else {
									showShortToast("");
								}
							} else {
								showShortToast("");
							}
						} else {
							if (BaseApp.userBaseInfos.rank >= 2) {//自己等级不低于二级
								startChat();
							}else if(BaseApp.userBaseInfos.userRank >= 2){
								startChat();
							} else {
								showChatLevelDialog();
							}
						}
					}else{
						showAlert("你已被拉黑，无法私聊！！！");
					}
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_like_ta:// 赞他
			saClick("用户主页-赞一下", likeTaLayout);
			// 统计---点击赞他
			dgq_mgr.insertOpLog("623", OpType.onClick);
			if (BaseApp.isLogin()) {
				// Login is checked before the network here, while the follow case below checks the
				// network first.
				if (DensityUtil.isNetworkConnected())
					likeUser();
				else
					showShortToast("");
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_add_attention:// 关注
			saClick("用户主页-关注", addAttentionLayout);
			if (DensityUtil.isNetworkConnected()) {
				if (BaseApp.isLogin()) {
					// The button is disabled and shows a spinner until a followUser callback
					// restores it, which blocks duplicate follow requests.
					attentionProgress.setVisibility(View.VISIBLE);
					attentionText.setVisibility(View.GONE);
					addAttentionLayout.setClickable(false);
					followUser();
				} else {
					startActivity(LoginActivity.class);
				}
			} else {
				showShortToast("");
				attentionProgress.setVisibility(View.GONE);
			}
			break;
		case R.id.edit_data:// 编辑
			saClick("个人主页-编辑", editDataView);
			Intent editorialIntent = new Intent();
			dgq_mgr.insertOpLog("567", OpType.onClick);
			sp.put("is_first_type_guide_five",false);
			editorialIntent.setClass(this, SetIEditorialTwoActivity.class);
			// The profile is handed to the edit screen through the app-wide data table under
			// "MyInfo"; onActivityResult reacts to result code 201.
			BaseApp.getInstance().setDataTable("MyInfo", userEditorial);
			startActivityForResult(editorialIntent, 201);
			break;
		case R.id.iv_goback:// 返回
			this.finish();
			break;
		case R.id.zan_my_p:// 谁赞过我
			// The who-liked-me list opens only from the viewer's own page; on other pages this tap
			// does nothing.
			if(uid == BaseApp.userBaseInfos.uid){
				Intent zanIntent = new Intent();
				dgq_mgr.insertOpLog("568", OpType.onClick);
				zanIntent.setClass(context, WhoLikeMeActivity.class);
				startActivity(zanIntent);
			}

			break;
		case R.id.tv_jubao_seqing:// 涉及色情
			// These buttons exist only inside the dialog built by showReportDialog, so
			// reportDialog is already set when they fire; each one sends a report for the viewed
			// uid and then closes the dialog.
			reportUser(uid, "");
			reportDialog.cancel();
			break;
		case R.id.tv_jubao_weifa:// 违法
			reportUser(uid, "不符合圈主题");
			reportDialog.cancel();
			break;
		case R.id.tv_jubao_lajigg:// 垃圾广告
			reportUser(uid, "");
			reportDialog.cancel();
			break;
		case R.id.tv_jubao_reshengj:// 人身攻击
			reportUser(uid, "");
			reportDialog.cancel();
			break;
		case R.id.tv_jubao_xujiagg:// 水帖/刷回复
			reportUser(uid, "大量发水帖/刷回复");
			reportDialog.cancel();
			break;
		case R.id.iv_meun:
			saClick("用户主页-右上角按钮", menuView);
			if (BaseApp.isLogin()) {
				// When logged in, asks the presenter for the operations allowed on this user, with
				// argument 9; otherwise it goes to login.
				personalPresenter.loadOperation(userEditorial.uid, 9);
			}else{
				starLoginActivity();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Code 0 shows the success toast; other codes show the server message.
	 */
	public void reportUser(int reportedId, String reportContent) {
		HttpRequest.request(ApiRequests.report(reportedId, reportContent),
				new ResponseCallback() {
					@Override
					public void onSuccess(int code, String message, Object data) {
						if (code == 0) {
							showShortToast("");
						} else {
							showShortToast(message);
						}
					}

					@Override
					public void onFailure(int code, String message, Object data) {
						showShortToast("");
					}
				});
	}

	public void deleteUser(int author){
		showLoadingDialog("");
		HttpRequest.request(ApiRequests.deleteUser(author), new ResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object data) {
				removeLoadingDialog();
				showShortToast("");
			}

			@Override
			public void onFailure(int code, String message, Object data) {
				removeLoadingDialog();
				showShortToast("");
			}
		});
	}

	/**
	 * Each dialog action starts its request and then dismisses the dialog. Disabling a user first
	 * asks for confirmation, and the dialog closes only when the confirm button (which 0) is
	 * chosen.
	 */
	public void showCommentsDialog(List<Jurisdiction> jurisdictions) {
		commentsDialog = new JurisdictionDialog(context,jurisdictions, new JurisdictionDialog.JurisdictionListener() {
			@Override
			public void onCancelFollow() {
				cancelAttention();
				commentsDialog.dismiss();
			}

			@Override
			public void onFollow() {
				followUser();
				commentsDialog.dismiss();
			}

			@Override
			public void onDisableUser() {
				if (BaseApp.isLogin()) {
					blacklistDialog.showConfirm( ""+userEditorial.nickname+"", new CAlterDialog.ResultCallback() {
						@Override
						public void onAlterResult(int which) {
							switch (which) {
								case 0:
									personalPresenter.disableUser(userEditorial.uid);
									commentsDialog.dismiss();
									break;
								default:
									break;
							}
						}
					});
				}
			}

			// The permission list has no separate delete action; "user_disabled" goes to
			// onDisableUser above, so this is not called.
			public void onDelete() {
				deleteUser(uid);
				commentsDialog.dismiss();
			}

			@Override
			public void onReportUser() {
				showReportDialog();
				commentsDialog.dismiss();
			}

			@Override
			public void onBlockUser() {
				blockUser();
				commentsDialog.dismiss();
			}
		});
		// Skips showing when the activity is finishing, since a dialog attached to a dying window
		// throws.
		if (commentsDialog!=null && !isFinishing()){
			commentsDialog.show();
		}
	}

	public void showReportDialog() {
		// show() is called first so the dialog window exists; the size, gravity and custom content
		// set afterwards replace the default dialog content and place it as a full-width bottom
		// sheet.
		reportDialog = new android.app.AlertDialog.Builder(this, R.style.bottom_dialog).create();
		reportDialog.show();
		Window window = reportDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.dgq_jubao_item_dialog);
		TextView tv_seqing = (TextView) window
				.findViewById(R.id.tv_jubao_seqing);
		TextView tv_weifa = (TextView) window.findViewById(R.id.tv_jubao_weifa);
		TextView tv_lajigg = (TextView) window
				.findViewById(R.id.tv_jubao_lajigg);
		TextView tv_reshengj = (TextView) window
				.findViewById(R.id.tv_jubao_reshengj);
		TextView tv_xujianggg = (TextView) window
				.findViewById(R.id.tv_jubao_xujiagg);
		TextView tv_cancel = (TextView) window
				.findViewById(R.id.tv_pop_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportDialog.cancel();
			}
		});
		// The illegal-content option is hidden but keeps its listener, so showing it again needs
		// no other change.
		tv_weifa.setVisibility(View.GONE);
		tv_seqing.setOnClickListener(this);
		tv_weifa.setOnClickListener(this);
		tv_lajigg.setOnClickListener(this);
		tv_reshengj.setOnClickListener(this);
		tv_xujianggg.setOnClickListener(this);
	}

	/**
	 * 取关
	 */
	private void cancelAttention() {
		// On code 0 this clears the follow flag, shows the follow button again, and, when opened
		// from a post, records position, uid and isAttention false in shared preferences for any
		// screen that reads those keys. On failure the flag is set back to followed.
		HttpRequest.request(ApiRequests.unfollowUser(uid),
				new ResponseCallback() {
					@Override
					public void onSuccess(int code, String message, Object data) {
						switch (code) {
						case 0:
							showShortToast("取消关注成功");
							userEditorial.isFollow = 0;
							addAttentionLayout.setVisibility(View.VISIBLE);
							if(isPost){
								sp.put("position", position);
								sp.put("uid", uid);
								sp.put("isAttention", false);
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(int code, String message, Object data) {
						userEditorial.isFollow = 1;
						showShortToast("");
					}
				});
	}

	/**
	 * 拉黑
	 */
	private void blockUser() {
		// Only the confirm button (which 0) sends the block request; any other choice does
		// nothing.
		actionSheet.showConfirm( "是否关进小黑屋",new CAlterDialog.ResultCallback() {
			@Override
			public void onAlterResult(int which) {
				switch (which) {
					case 0:
						HttpRequest.request(ApiRequests.block(uid),
								new ResponseCallback() {
									@Override
									public void onSuccess(int code, String message, Object data) {
										switch (code) {
											case 0:
												showShortToast("已被关进小黑屋");
												break;
											default:
												break;
										}
									}

									@Override
									public void onFailure(int code, String message, Object data) {
										showShortToast("");
									}
								});
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Shows a loading bar that is dismissed in both callbacks. On code 0 it restores the follow
	 * button, marks the user followed, hides the button, and records the same shared-preference
	 * keys as cancelAttention with isAttention true.
	 */
	private void followUser() {
		loadingDialog.showLoadingBar("",true);
		HttpRequest.request(ApiRequests.followUser(uid),
				new ResponseCallback() {
					@Override
					public void onSuccess(int code, String message, Object data) {
						switch (code) {
						case 0:
							showShortToast("");
							attentionProgress.setVisibility(View.GONE);
							attentionText.setVisibility(View.VISIBLE);
							addAttentionLayout.setClickable(true);
							if(userEditorial != null)
								userEditorial.isFollow = 1;
							addAttentionLayout.setVisibility(View.GONE);
							if(isPost){
								sp.put("position", position);
								sp.put("uid", uid);
								sp.put("isAttention", true);
							}
							break;
						default:
							break;
						}
						loadingDialog.dismiss();
					}

					@Override
					public void onFailure(int code, String message, Object data) {
						attentionProgress.setVisibility(View.GONE);
						attentionText.setVisibility(View.VISIBLE);
						addAttentionLayout.setClickable(true);
						loadingDialog.dismiss();
					}
				});
	}

	// 更新点赞状态
	private void likeUser() {
		// Only code 0 bumps the local like count and plays the animation; failures show the server
		// message.
		HttpRequest.request(ApiRequests.like(uid),
				new ResponseCallback() {
					@Override
					public void onSuccess(int code, String message, Object data) {

						switch (code) {
						case 0:
							// 更新状态
							likeTaView.setText("");
							userCenterLikeNum += 1;
							likeNumberView.setText(userCenterLikeNum + "");
							playLikeAnimation();
							break;

						default:
							break;
						}

					}

					@Override
					public void onFailure(int code, String message, Object data) {
						showShortToast(message);
					}
				});
	}

	/**
	 * The overlay is hidden after a fixed 1500 ms, whatever the length of the loaded animation.
	 */
	private void playLikeAnimation() {
		likeAnimLayout.setVisibility(View.VISIBLE);
		likeAnimLayout.startAnimation(likeAnim);

		// 延时消失动画
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				likeAnimLayout.setVisibility(View.GONE);
			}
		}, 1500);
	}

	private void showChatLevelDialog() {
		// Confirming builds a JSON object with the session and uid, encrypts it with DataEncoder,
		// appends it to the URL from ServerSetting and opens it in WebviewActivity; any exception
		// along the way is logged and nothing opens.
		actionSheet.showTypedMessage(0,
				"等级大于2时，才可以私聊哦~",
				"确定", new CAlterDialog.ResultCallback() {
					@Override
					public void onAlterResult(int which) {
						switch (which) {
							case 0:
								try {
									Intent intent = new Intent();
									JSONObject json = new JSONObject();
									json.put("session", BaseApp.userBaseInfos.sessionId);
									json.put("uid", BaseApp.userBaseInfos.uid);
									String jsonStr = json.toString();
									String encodeUrl = DataEncoder
											.encrypt(jsonStr);
									String url = ServerSetting.url("h5", "https://api.app.example/index.php?m=Dgq&c=Order&json=1&data=")
											+ encodeUrl;
									intent.setClass(context,
											WebviewActivity.class);
									intent.putExtra("loadurl", url);
									intent.putExtra("webView_title", "");
									context.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (uid > 0)
			personalPresenter.loadUserCenterInfo(uid);
		// 背景
		String bgOutImage = sp.get("bgOutImage", "");
		if (!bgOutImage.equals("")) {
			avatarBitmap = ImageUtils.loadBitmap(bgOutImage);
			if (avatarBitmap != null) {
				pendingImageData = bgOutImage;
				uploadBackground();
			}
		}
		// 头像
		String imagePath = sp.get("headImage", "");
		if (!imagePath.equals("")) {
			avatarBitmap = ImageUtils.loadBitmap(imagePath);
			if (avatarBitmap != null) {
				pendingImageData = imagePath;
				uploadAvatar();
			}
		}
	}

	private void uploadAvatar() {
		showLoadingDialog("正在更换头像...", true);
		ImageUploader.getInstance().uploadFile(pendingImageData, uploadHandler,
				new ImageUploader.UploadResultListener() {
					@Override
					public void onUploadResult(String ret, String message) {
						// Only a non-empty upload result leads to the avatar update request.
						if (ret != null && !"".equals(ret)) {
							HttpRequest.request(ApiRequests.updateAvatar(ret),
									new ResponseCallback() {

										@Override
										public void onSuccess(int code, String message, Object data) {
											removeLoadDialog();
											// The new avatar URL is read from the fullAvatar field
											// inside the results object of the response; the
											// shrunk local bitmap is shown and cached under that
											// URL, so the image appears without a download.
											String results = JsonUtil2.getString(
															data, "results");
											newImageUrl = JsonUtil2.getString(
															results, "fullAvatar");
											Bitmap tempbitmap = ImageUtils
													.shrinkBitmap(avatarBitmap);

											avatarView
													.setImageBitmap(tempbitmap);
											try {
												ImageLoader
														.getInstance()
														.getDiskCache()
														.save(newImageUrl,
																tempbitmap);
											} catch (IOException e) {
												e.printStackTrace();
											}
											avatarUrl = newImageUrl;
											BaseApp.userBaseInfos.setLoginString("avatar", newImageUrl);
											showShortToast("");
											// Removing "headImage" stops onResume from uploading
											// the same avatar again.
											sp.remove("headImage");

										}

										@Override
										public void onFailure(int code, String message, Object data) {
											removeLoadDialog();
											showShortToast("");
										}

									});
						}
					}
				});
	}

	/**
	 * Handler passed to every ImageUploader.uploadFile call; it adds nothing beyond the default
	 * message handling.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};

	private void startChat() {

		Intent intent = new Intent();
		if (uid != 0) {
			int type = BaseApp.userBaseInfos.rank;
			int i = ChatChanceCount.setChanceCount(context, type);
			if (i > 0  || userEditorial.isFans == 1) {
				// If the app is logged in but the chat SDK is not, a local broadcast with hx_type
				// 1 asks for a chat login. LocalBroadcastManager.sendBroadcast delivers
				// asynchronously, so the check just below usually still fails on this tap, and the
				// chat opens on a later one.
				if(BaseApp.isLogin() && !HxChatManager.getInstance().isLoggedIn()){//用户登录、hx未登录
				    //发送广播登录
					Intent intent1 = new Intent();
					intent1.putExtra("hx_type",1);
					intent1.setAction("");
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
				}
				if (HxChatManager.getInstance().isLoggedIn()) {
					// The chat screen opens only when rankInfo exists, because the rank extra is
					// read from it.
					if (userEditorial.userInfo != null && userEditorial.userInfo.rankInfo != null) {
						// 已登录 去聊天
						intent.setClass(context,
								ChatActivity.class);
						intent.putExtra("author", userEditorial.nickname);
						intent.putExtra("userId", uid + "");
						intent.putExtra("chatType", 1);
						intent.putExtra("avatar",
								userEditorial.fullAvatar);
						intent.putExtra("rank",
								userEditorial.userInfo.rankInfo.rank);
						intent.putExtra("", userEditorial.sex);
						intent.putExtra("is_waiter", userEditorial.userInfo.admin);
						intent.putExtra("is_fans", userEditorial.isFans);
						context.startActivity(intent);
					}
				}
			} else {
				showAlert("今日私聊人数已达到上限\n（当前等级每日" + chatLimit
						+ "");
			}

		}

	}

	public void updateChatLimit(int currentLevel) {
		// Ranges: levels 3 to 6 give 3, 7 to 10 give 5, 11 to 15 give 10, and 16 or more give 100;
		// for example level 8 gives 5. Levels 2 and below match no branch and leave chatLimit
		// unchanged.
		if (currentLevel > 2 && currentLevel < 7) {
			chatLimit = 3;
		} else if (currentLevel > 6
				&& currentLevel < 11) {
			chatLimit = 5;
		} else if (currentLevel > 10
				&& currentLevel < 16) {
			chatLimit = 10;
		} else if (currentLevel > 15) {
			chatLimit = 100;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 201){
			personalPresenter.loadUserCenterInfo(uid);
			String nickName = data.getStringExtra("nickname");
			sp.put("NICK_NAME", nickName);
		}
	}

	private void showAlert(String errorMsg) {
		// One-button message dialog; its callback takes no action for any button.
		actionSheet.showTypedMessage(0, errorMsg, "确定", new CAlterDialog.ResultCallback() {
			@Override
			public void onAlterResult(int which) {
				switch (which) {
					case 0:
						break;
					default:
						break;
				}
			}
		});
	}
}
