/*
 * Shows one topic channel: a header with the topic's details, up to six active-member avatars and
 * a follow or heat button, above two paged post lists. PostListBiz, made in createBiz, fetches the
 * head, star and notice data by topicId, and the notify and setNoticeListDatas callbacks render
 * it. A ScrollableLayout hosts the header and pager, and its scroll listener turns pull-to-refresh
 * on only when the header is fully open and the current list is at its top. Results from child
 * screens patch the header or the lists in place, and onDestroy sends a browse-time event to
 * SensorsTracker.
 */
package com.dalvario.dgq.postList.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.authentication.JudgeAuthentication;
import com.dalvario.app.authentication.JudgeAuthenticationDialog;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.ShareActivity;
import com.dalvario.dgq.TopicManagerActivity;
import com.dalvario.dgq.adapter.BitmapRecycler;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.adapter.TabPagerAdapter;
import com.dalvario.dgq.personalcenter.scrollablelayoutlib.ScrollableLayout;
import com.dalvario.dgq.personalcenter.view.ScrollAbleFragment;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.postList.AttentionToast;
import com.dalvario.dgq.postList.fragment.PostFragment;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.postList.presenter.PostListBiz;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CircleImageView;
import com.dalvario.widget.ColorFlipPagerTitleView;
import com.dalvario.widget.common.StateButton;
import com.dalvario.widget.smartRefresh.RefreshHead;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.json.JSONObject;

/**
 * Acts as the PostListView for PostListBiz, which holds this activity, and routes every header
 * click through onClick.
 */
public class PostListActivity extends CustomBaseActivity<PostListBiz>
		implements View.OnClickListener, PostListView {

	private ImageView backButton, topicEndAvatar, sendPostButton;
	private ViewPager viewPager;
	private SmartRefreshLayout refreshLayout;
	private MagicIndicator magicIndicator;

	/**
	 * Pager page last selected, 0 or 1; getFragment maps it to the fragment that refresh and the
	 * scroll check act on.
	 */
	private int currentTab;

	/**
	 * Read in readIntent and, when the extra is missing, left at 0; every presenter call and child
	 * screen is keyed by it.
	 */
	private int topicId;

	/**
	 * Starts as "" so the title code in initEvents has a value before readIntent runs; readIntent
	 * and initHeadView may later set it to null.
	 */
	private String topicName = "";
	public String color;

	private AlertDialog moreDialog;
	private LinearLayout starListBg;
	private TextView titleText, cancelAttentionText, topicManagerText,
			topicDetailText, topicShareText;
	private TextView postNumText, descText, hotText;
	private StateButton attentionButton;
	private ProgressBar progressBar;
	private ImageView topicIconView;

	private CircleImageView topicStar0Avatar;
	private CircleImageView topicStar1Avatar;
	private CircleImageView topicStar2Avatar;
	private CircleImageView topicStar3Avatar;
	private CircleImageView topicStar4Avatar;
	private CircleImageView topicStar5Avatar;

	private String desc, author, avatar, topicIcon;
	/**
	 * Copied from topicInfo in initHeadView. mark == 1 means followed and isTodayHeat == 1 means
	 * heated today, and the follow/heat button logic checks only for the value 1.
	 */
	private int mark, threads, sex, uid, isTodayHeat, heatNum, binding;
	private ImageView hotIcon, huoyueImage;
	private List<Them> starDataList;
	private TabPagerAdapter pagerAdapter;
	private ArrayList<ScrollAbleFragment> fragments;
	private RelativeLayout topBar;
	/**
	 * Empty until notifyTopTownTalkData replaces it with the loaded head data; the click handlers
	 * only check it for null.
	 */
	private JjbTolkInfo topicInfo;
	public LinearLayout ll_post_head_main;
	/**
	 * App-wide handler from BaseApp; sendMarkMessage posts the new follow state to it.
	 */
	private Handler handler;
	/**
	 * Last header offset from the scroll listener; it is 0 until the first scroll event.
	 */
	private int scrollY;
	private List<PostNoticeData> noticeList;
	private PostFragment featuredFragment;
	private PostFragment newestFragment;
	private PostFragment otherFragment;
	public FavorLayout fl_like_bg;
	private ScrollableLayout scrollableLayout;
	AlertDialog confirmDialog;

	int postType;// 帖子类型 老乡的帖子（2），公司同事的帖子（3）
	int topicType;// 频道类型，182 为老乡频道
	/**
	 * Kept so notifyHotPost can cancel a follow toast that is still showing before it shows its
	 * own.
	 */
	private AttentionToast tipToast;
	boolean isFirstPost = false;
	boolean isCFirstPost = false;// 第一个提示框页面

	private BitmapRecycler bitmapRecycler = new BitmapRecycler();
	/**
	 * Filled by initFragmentPager and read by the indicator adapter, so it must be filled before
	 * initMagicIndicator runs.
	 */
	private List<String> tabTitles = new ArrayList<>();

	@Override
	public PostListBiz createBiz() {
		return new PostListBiz(this);
	}

	@Override
	protected void initViews() {
		// Binds views only; initEvents wires data and listeners afterwards.
		scrollableLayout = (ScrollableLayout) getViewByID(R.id.scrollableLayout_post);
		viewPager = (ViewPager) getViewByID(R.id.post_viewpager);
		refreshLayout = (SmartRefreshLayout) getViewByID(R.id.srl_post_refresh);
		topBar = (RelativeLayout) getViewByID(R.id.rl_top);
		// The cast assumes topBar sits directly in a FrameLayout; any other parent makes it throw
		// ClassCastException.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topBar
				.getLayoutParams();
		// A top margin of the status-bar height keeps the bar clear of the status bar, which
		// setStartusBar lets content draw under.
		params.setMargins(0, ScreenUtil.getStatusBarHeight(PostListActivity.this), 0, 0);
		topBar.setLayoutParams(params);
		magicIndicator = (MagicIndicator) getViewByID(R.id.magic_indicator);
		ll_post_head_main = (LinearLayout) getViewByID(R.id.ll_post_head_main);
		topicIconView = (ImageView) getViewByID(R.id.iv_topic_icon);
		postNumText = (TextView) getViewByID(R.id.post_head_num);
		descText = (TextView) getViewByID(R.id.post_head_desc);
		attentionButton = (StateButton) getViewByID(R.id.tv_head_right);
		hotText = (TextView) getViewByID(R.id.post_head_hot);
		topicEndAvatar = (CircleImageView) getViewByID(R.id.iv_topic_end);
		backButton = (ImageView) getViewByID(R.id.iv_back);
		sendPostButton = (ImageView) getViewByID(R.id.send_post);
		titleText = (TextView) getViewByID(R.id.tv_title);
		progressBar = (ProgressBar) getViewByID(R.id.pb_right);

		hotIcon = (ImageView) getViewByID(R.id.iv_head_hava_hot);
		topicStar0Avatar = (CircleImageView) getViewByID(R.id.iv_topic_star0);
		topicStar1Avatar = (CircleImageView) getViewByID(R.id.iv_topic_star1);
		topicStar2Avatar = (CircleImageView) getViewByID(R.id.iv_topic_star2);
		topicStar3Avatar = (CircleImageView) getViewByID(R.id.iv_topic_star3);
		topicStar4Avatar = (CircleImageView) getViewByID(R.id.iv_topic_star4);
		topicStar5Avatar = (CircleImageView) getViewByID(R.id.iv_topic_star5);
		starListBg = (LinearLayout) getViewByID(R.id.ll_topic_star_list_bg);
		huoyueImage = (ImageView) getViewByID(R.id.iv_huoyue_img);
		fl_like_bg = (FavorLayout) getViewByID(R.id.fl_like_bg);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dgq_post_list2;
	}

	/**
	 * Order matters: readIntent must fill topicId and topicName before the fragments are built,
	 * tabTitles must exist before the indicator, and loadTopicData runs last, once the fragments
	 * that initHeadView updates exist.
	 */
	@Override
	protected void initEvents() {
		starDataList = new ArrayList<>();
		topicInfo = new JjbTolkInfo();
		noticeList = new ArrayList<>();
		handler = BaseApp.getInstance().getHandler();

		// Names shorter than 10 characters are shown whole; longer ones keep their first 9
		// characters plus "...". Here topicName is still the initial "", so the title stays empty
		// until initHeadView sets it.
		if (null != topicName) {
			titleText.setText(topicName.length() < 10? topicName : topicName.substring(0, 9)+"...");
		} else {
			titleText.setText("");
		}

		sendPostButton.setImageResource(R.drawable.sendpost);
		// Clears the flag that onResume checks, so only a later write makes onResume reload the
		// lists.
		sp.put("anonymity_post", false);
		readIntent();
		// Clears the channel's new-post count for the topicId just read from the intent.
		dgq_mgr.clearTopicNewPost(topicId);

		initFragmentPager(viewPager);
		initMagicIndicator();
		initRefresh();
		loadTopicData();

		scrollableLayout.setOnScrollListener(
				new ScrollableLayout.OnScrollListener() {
					@Override
					public void onScroll(int currentY, int maxY) {
						scrollY = currentY;
						// Refresh is allowed only when the header is fully expanded (currentY 0)
						// and the shown fragment reports isAtTop; a header at 0 over a scrolled
						// list keeps it off.
						if (currentY == 0
								&& getFragment(currentTab).isAtTop()) {
							refreshLayout.setEnableRefresh(true);
						} else {
							refreshLayout.setEnableRefresh(false);
						}
					}
				});
		scrollableLayout.setDifferenceHeight(DensityUtil.dpToPx(44.0f));

		attentionButton.setOnClickListener(this);
		hotIcon.setOnClickListener(this);
		ll_post_head_main.setOnClickListener(this);
		starListBg.setOnClickListener(this);
		backButton.setOnClickListener(this);
		huoyueImage.setOnClickListener(this);
		sendPostButton.setOnClickListener(this);

		// Uses the postType read from the intent; initHeadView later overwrites postType but never
		// changes this button's visibility.
		if (postType == 1) {
			sendPostButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Starts three independent loads for topicId; notifyTopTownTalkData, notifyTopicStarData and
	 * setNoticeListDatas render the results as they arrive, in any order.
	 */
	private void loadTopicData() {
		mvpBiz.loadTopicHead(topicId);
		((PostListBiz) mvpBiz).loadTopicStars(topicId, starDataList);
		mvpBiz.loadNoticeList(topicId);
	}

	/**
	 * Refresh starts disabled and only the scroll listener turns it on; load-more stays off
	 * because paging is the fragments' concern.
	 */
	private void initRefresh() {
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setRefreshHeader(new RefreshHead(this));
		refreshLayout.setHeaderHeight(55.0f);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The refresh goes to the fragment getFragment maps currentTab to, which is the
				// one shown in the pager, with that fragment's own feed: page 0 holds position 1
				// and page 1 position 2.
				getFragment(currentTab).refreshPosts(currentTab + 1);
			}
		});
	}

	/**
	 * Takes values from a "topic" Bundle extra if present, else from flat extras. The Bundle path
	 * never reads the first-post flags or threads, so they keep false, false and 0; a missing int
	 * extra gives 0 and a missing string gives null.
	 */
	private void readIntent() {
		final Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("topic");
		if (bundle != null) {
			topicId = bundle.getInt("tid");
			topicName = bundle.getString("towntalk");
			color = bundle.getString("color");
			postType = bundle.getInt("posttype", 0);
		} else {
			if (!intent.equals("")) {
				topicId = intent.getIntExtra("tid", 0);
				topicName = intent.getStringExtra("towntalk");
				color = intent.getStringExtra("color");
				postType = intent.getIntExtra("posttype", 0);
				isFirstPost = intent.getBooleanExtra("isfFrist", false);
				isCFirstPost = intent.getBooleanExtra("iscFrist", false);
				threads = intent.getIntExtra("threads", 0);
			}
		}
	}

	/**
	 * Three fragments are created but only newestFragment and otherFragment are in the pager, so
	 * page 0 shows newestFragment and page 1 shows otherFragment.
	 */
	public void initFragmentPager(ViewPager viewPager) {
		// Two titles for the two pager pages; their order sets the indicator labels, so it must
		// match the order of fragments below.
		tabTitles.add("精选");
		tabTitles.add("最新");
		fragments = new ArrayList<>();
		featuredFragment = PostFragment.newInstance(topicId, topicName, 0);
		newestFragment = PostFragment.newInstance(topicId, topicName, 1);
		otherFragment = PostFragment.newInstance(topicId, topicName, 2);
		fragments.add(newestFragment);
		fragments.add(otherFragment);

		// A limit of 3 exceeds the two pages, so both fragments stay alive while the user swipes.
		viewPager.setOffscreenPageLimit(3);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				fragments, tabTitles);
		viewPager.setAdapter(pagerAdapter);
		// Page 0 is shown first, so its fragment feeds the ScrollableLayout until onPageSelected
		// switches it.
		scrollableLayout.getHelper().setScrollableProvider(fragments.get(0));
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Must be set before the next scroll event, since the scroll listener and refresh
				// use currentTab through getFragment.
				currentTab = position;
				scrollableLayout.getHelper().setScrollableProvider(
						fragments.get(position));
				if (position == 0) {
					saClick("频道-精选", viewPager);
					// fragments.get(0) is the object newestFragment already holds, so this keeps
					// the same mapping getFragment uses.
					newestFragment = (PostFragment) fragments.get(position);
				} else if (position == 1) {
					saClick("圈子-最新", viewPager);
					otherFragment = (PostFragment) fragments.get(position);
				}
			}
		});
	}

	/**
	 * Maps 0 to newest, anything else to other, matching the pager pages.
	 */
	private PostFragment getFragment(int position) {
		if (position == 0)
			return newestFragment;
		else
			return otherFragment;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Exposes scrollY, the header offset from the scroll listener.
	 */
	public int getCurrentY() {
		return scrollY;
	}

	public SmartRefreshLayout getSmartRefreshLayout() {
		return refreshLayout;
	}

	private void initMagicIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(this);
		// Adjust mode spreads the two titles across the indicator's width instead of letting them
		// scroll.
		commonNavigator.setAdjustMode(true);
		commonNavigator.setScrollPivotX(0.65f);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				// Returns 0 when tabTitles is null, which leaves the indicator empty.
				return tabTitles == null ? 0 : tabTitles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(
						context);
				simplePagerTitleView.setText(tabTitles.get(index));
				simplePagerTitleView
						.setNormalColor(Color.parseColor("#7f7f7f"));
				simplePagerTitleView.setSelectedColor(Color
						.parseColor("#046fdb"));
				// The dimension is already resolved to pixels, so it is passed with
				// COMPLEX_UNIT_PX rather than as sp.
				simplePagerTitleView
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								PostListActivity.this
										.getResources()
										.getDimensionPixelSize(
												R.dimen.text_size_16sp));
				simplePagerTitleView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
								// Selecting the page also fires onPageSelected, so tapping a title
								// updates currentTab like swiping.
								viewPager.setCurrentItem(index);
							}
						});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(2);
				// Converts a 2dp line height, 16dp width and 1dp corner radius to pixels for the
				// current density.
				indicator.setLineHeight(UIUtil.dip2px(
						context, 2.0));
				indicator.setLineWidth(UIUtil.dip2px(
						context, 16.0));
				indicator.setRoundRadius(UIUtil.dip2px(
						context, 1.0));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				indicator.setColors(Color.parseColor("#046fdb"));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		// Binds the indicator to the pager so each follows the other's page changes and scroll
		// offset.
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}

	/**
	 * All six avatars are hidden first, so an empty list leaves none shown. Each entry i is
	 * matched to the view tagged "star_iv" + i; with 3 entries, avatars 0 to 2 appear and 3 to 5
	 * stay hidden, and entries past index 5 find no view and are skipped.
	 */
	public void initHotHeadView(List<Them> datas) {
		topicStar0Avatar.setVisibility(View.GONE);
		topicStar1Avatar.setVisibility(View.GONE);
		topicStar2Avatar.setVisibility(View.GONE);
		topicStar3Avatar.setVisibility(View.GONE);
		topicStar4Avatar.setVisibility(View.GONE);
		topicStar5Avatar.setVisibility(View.GONE);

		if (datas.size() > 0) {
			topicStar0Avatar.setTag("star_iv0");
			topicStar1Avatar.setTag("star_iv1");
			topicStar2Avatar.setTag("star_iv2");
			topicStar3Avatar.setTag("star_iv3");
			topicStar4Avatar.setTag("star_iv4");
			topicStar5Avatar.setTag("star_iv5");

			View view = this.getWindow().getDecorView();
			for (int i = 0; i < datas.size(); i++) {
				CircleImageView tempImage = (CircleImageView) view
						.findViewWithTag("star_iv" + i);
				if (tempImage != null) {
					if (datas.get(i).users != null) {
						loadAvatar(tempImage, datas.get(i).users.fullAvatar,
								datas.get(i).users.sex);
					} else {
						tempImage
								.setImageResource(R.drawable.post_head_defult);
					}
					tempImage.setVisibility(View.VISIBLE);
				}
			}

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int widthPixels = metrics.widthPixels;
			// On a screen exactly 480 pixels wide the sixth avatar is hidden again even when data
			// filled it.
			if (widthPixels == 480)
				topicStar5Avatar.setVisibility(View.GONE);
		}
	}

	/**
	 * A null or empty url shows the sex-based default drawable without a load; if the loader
	 * throws, the default avatar bitmap is set instead.
	 */
	private void loadAvatar(ImageView imageView, String url, int sex) {
		if (url != null && !url.equals("")) {
			try {
				ImageLoader.getInstance().displayImage(
						url,
						imageView,
						ImageOptions.getResourceLoader(sex).getDisplayOptions(),
						ImageOptions.getResourceLoader(sex).getListener());
			} catch (Exception e) {
				imageView.setImageBitmap(AvatarDefaults.getDefaultAvatar(context, sex));
			}
		} else {
			imageView.setImageDrawable(getResources().getDrawable(
					AvatarDefaults.getDefaultAvatarRes(sex)));
		}
	}

	/**
	 * Does nothing while topicInfo is null. topicInfo.users is read without a check, so it must be
	 * non-null whenever topicInfo is set.
	 */
	public void initHeadView() {
		if (topicInfo != null) {
			binding = topicInfo.binding;
			mark = topicInfo.mark;
			topicName = topicInfo.towntalk;
			desc = topicInfo.desc;
			threads = topicInfo.threads;
			author = topicInfo.users.nickname;
			avatar = topicInfo.users.fullAvatar;
			sex = topicInfo.users.sex;
			uid = topicInfo.users.uid;
			topicIcon = topicInfo.fullIcon;
			topicType = topicInfo.Ttype;
			// The loaded topic type replaces the intent's postType and is pushed to all three
			// fragments, including featuredFragment, which is not in the pager.
			postType = topicType;
			featuredFragment.setPostType(postType);
			newestFragment.setPostType(postType);
			otherFragment.setPostType(postType);
			isTodayHeat = topicInfo.isTodayHeat;
			heatNum = topicInfo.heatNum;

			if (BaseApp.isLogin()
					&& !TextUtil.isEmpty(BaseApp.userBaseInfos.fullAvatar)) {
				loadAvatar(topicEndAvatar, BaseApp.userBaseInfos.fullAvatar,
						BaseApp.userBaseInfos.sex);
			} else {
				topicEndAvatar
						.setBackgroundResource(R.drawable.post_head_defult);
			}

			loadImage(topicIconView, topicIcon);
			sendPostButton.setImageResource(R.drawable.sendpost);
			// The suffix is added before truncation: a 7-character name becomes 9 and shows whole,
			// while an 8-character one becomes 10 and is cut to 9 plus "...".
			if (topicType == 182)
				topicName = topicName + "老乡";
			if (titleText != null && topicName != null) {
				titleText.setText(topicName.length() < 10? topicName : topicName.substring(0, 9)+"...");
			}
			if (desc != null && !desc.equals("")) {
				descText.setText(desc);
			} else {
				descText.setText("此圈主很懒，没有写简介~");
			}
			// Bound topics and type-182 channels never offer follow: they show the heat counter if
			// heated today, else the heat button. Other topics show follow when not followed; when
			// followed they show the counter if heated, else go to updateAttentionButton(false).
			if (binding == 1 || topicType == 182) {
				if (isTodayHeat == 1) {// 今日已经加热
					hotText.setVisibility(View.VISIBLE);
					hotIcon.setVisibility(View.VISIBLE);
					attentionButton.setVisibility(View.GONE);
				} else {// 圈子没有加热
					hotText.setVisibility(View.GONE);
					hotIcon.setVisibility(View.GONE);
					attentionButton.setVisibility(View.VISIBLE);
					updateAttentionButton(false);
				}
			} else {
				if (mark == 1) {// 已关注
					if (isTodayHeat == 1) {// 圈子已经加热
						hotText.setVisibility(View.VISIBLE);
						hotIcon.setVisibility(View.VISIBLE);
						attentionButton.setVisibility(View.GONE);
					} else {// 圈子没有加热
						updateAttentionButton(false);
					}
				} else {
					updateAttentionButton(true);
				}
			}
			// Up to 10000 the count is shown as is, so 10000 gives "帖子数 10000". Above that it is
			// divided by 10000: 12345 gives 1.2345, which NumberFormatUtil.roundToTwoDecimals
			// formats before "万" is appended.
			if (threads <= 10000) {
				postNumText.setText("帖子数 " + threads);
			} else {
				float num = NumberFormatUtil.roundToTwoDecimals(threads / 10000f);
				postNumText.setText("帖子数 " + num + "万");
			}
			if (heatNum <= 10000) {
				hotText.setText("热度 " + heatNum);
			} else {
				float num = NumberFormatUtil.roundToTwoDecimals(heatNum / 10000f);
				hotText.setText("热度 " + num + "万");
			}
		}
	}

	/**
	 * Ends the refresh header animation that onRefresh started.
	 */
	public void refreshComple() {
		refreshLayout.finishRefresh();
	}

	/**
	 * true styles the button as follow in blue, shows it and hides the counter. false shows the
	 * counter when heated today, else styles the button as heat in red; that path does not change
	 * the button's visibility, so callers must show it first if it is hidden.
	 */
	private void updateAttentionButton(boolean isAttention) {
		if (isAttention) {
			hotText.setVisibility(View.GONE);
			hotIcon.setVisibility(View.GONE);
			attentionButton.setVisibility(View.VISIBLE);
			attentionButton.setText("关注");
			attentionButton.setNormalBackgroundColor(getResources()
					.getColor(R.color.white));
			attentionButton.setNormalTextColor(getResources().getColor(
					R.color.color_046FDB));
			attentionButton.setNormalStrokeColor(getResources().getColor(
					R.color.color_046FDB));
			attentionButton.setPressedBackgroundColor(getResources().getColor(
					R.color.color_046FDB));
			attentionButton.setPressedStrokeColor(getResources().getColor(
					R.color.color_046FDB));
			// This later call overrides the pressed stroke color set just above, so the pressed
			// stroke ends up white.
			attentionButton.setPressedStrokeColor(getResources().getColor(
					R.color.color_white));
		} else {
			if (isTodayHeat == 1) {// 今日已经加热
				hotText.setVisibility(View.VISIBLE);
				hotIcon.setVisibility(View.VISIBLE);
				attentionButton.setVisibility(View.GONE);
			} else {
				attentionButton.setText("加热");
				attentionButton.setNormalBackgroundColor(getResources()
						.getColor(R.color.white));
				attentionButton.setNormalTextColor(getResources().getColor(
						R.color.color_f15b40));
				attentionButton.setNormalStrokeColor(getResources().getColor(
						R.color.color_f15b40));
				attentionButton.setPressedBackgroundColor(getResources()
						.getColor(R.color.color_f15b40));
				attentionButton.setPressedStrokeColor(getResources().getColor(
						R.color.color_f15b40));
				attentionButton.setPressedStrokeColor(getResources().getColor(
						R.color.color_white));
			}
		}
	}

	@Override
	protected void setStartusBar() {
		// Lets content draw under the status bar; initViews offsets topBar by the status-bar
		// height to make room.
		mImmersionBar
				.fitsSystemWindows(false)
				.init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode, so any child screen that returns one of
		// these codes triggers its branch.
		switch (resultCode) {
		case 403:
			if (data != null) {
				desc = data.getStringExtra("desc");
				// Falls back to the current mark when the child omits it; the new value then picks
				// follow or heat styling.
				mark = data.getIntExtra("mark", mark);
				// Stores the returned icon URL for later intents but does not reload
				// topicIconView.
				topicIcon = data.getStringExtra("topicIcon");
				if (mark == 1) {
					updateAttentionButton(false);
				} else {
					updateAttentionButton(true);
				}
				if (!TextUtil.isEmpty(desc)) {
					descText.setText(desc);
				} else {
					descText.setText("此圈主很懒，没有写简介~");
				}
			}
			break;
		case 520:
			if (data != null) {
				desc = data.getStringExtra("desc");
				// A null desc leaves the current text in place, unlike the 403 branch, which shows
				// the placeholder.
				if (desc != null) {
					descText.setText(desc);
				}
			}
			break;
		case 400:
			finish();
			break;
		case 500:
			if (otherFragment != null) {
				// data may be null here and is passed on as is to otherFragment.
				otherFragment.addPostFromIntent(data);
			}
			// Page 1 is where otherFragment is shown, so the user lands on the list that just got
			// the post.
			viewPager.setCurrentItem(1);
			break;
		case 300:
			if (featuredFragment != null) {
				featuredFragment.refresh(data);
			}
			break;
		}
	}

	@Override
	public void notifyTopicStarData(List<Them> datas) {
		starDataList = datas;
		initHotHeadView(starDataList);
	}

	@Override
	public void notifyTopTownTalkData(JjbTolkInfo topicInfo) {
		// A null argument is stored too, and initHeadView then does nothing.
		this.topicInfo = topicInfo;
		initHeadView();
	}

	/**
	 * Handles a successful follow: the progress bar from onClick is hidden, mark becomes 1 and is
	 * broadcast, and the head area switches to the heat counter or the heat button.
	 */
	@Override
	public void notifyAddTopic() {
		tipToast = new AttentionToast();
		tipToast.setMessage("成功关注")
				.setIcon(R.drawable.attention_like_icon)
				.setShowDuration(0).show();
		progressBar.setVisibility(View.GONE);
		mark = 1;
		sendMarkMessage(mark);
		if (isTodayHeat == 1) {
			hotText.setVisibility(View.VISIBLE);
			hotIcon.setVisibility(View.VISIBLE);
			attentionButton.setVisibility(View.GONE);
		} else {
			hotText.setVisibility(View.GONE);
			hotIcon.setVisibility(View.GONE);
			attentionButton.setVisibility(View.VISIBLE);
			updateAttentionButton(false);
		}
	}

	/**
	 * Sends a message with what = 0 and the mark in its data bundle; it does nothing when handler
	 * is null.
	 */
	private void sendMarkMessage(int mark) {
		if (handler != null) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			message.what = 0;
			bundle.putInt("mark", mark);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	/**
	 * Handles a successful heat. heatNum is incremented locally rather than reloaded, and the same
	 * 10000 threshold applies: 10000 becomes 10001, which is then shown divided by 10000 with "万".
	 */
	@Override
	public void notifyHotPost() {
		if (tipToast != null){
			tipToast.cancel();
		}
		new AttentionToast()
				.setMessage("加热成功")
				.setIcon(R.drawable.attention_like_icon)
				.setShowDuration(0)
				.show();
		progressBar.setVisibility(View.GONE);
		isTodayHeat = 1;
		heatNum++;
		hotText.setVisibility(View.VISIBLE);
		hotIcon.setVisibility(View.VISIBLE);
		attentionButton.setVisibility(View.GONE);
		if (heatNum <= 10000) {
			hotText.setText("热度 " + heatNum);
		} else {
			float num = NumberFormatUtil.roundToTwoDecimals(heatNum / 10000f);
			hotText.setText("热度 " + num + "万");
		}
	}

	@Override
	public void showToast(String message) {
		showShortToast(message);
	}

	/**
	 * Undoes onClick's loading state: the button comes back and the spinner goes away.
	 */
	@Override
	public void clickFail(String msg) {
		showShortToast(msg);
		attentionButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Returns the list created in initEvents; setNoticeListDatas hands notices straight to
	 * newestFragment and does not store them here.
	 */
	public List<PostNoticeData> getNoticeListDatas() {
		return noticeList;
	}

	@Override
	public void setNoticeListDatas(List<PostNoticeData> pnds) {
		newestFragment.setNotices(pnds);
	}

	/**
	 * Loader exceptions are only printed, so the view keeps whatever it showed before.
	 */
	private void loadImage(ImageView imageView, String url) {
		try {
			ImageLoader.getInstance().displayImage(url, imageView,
					ImageOptions.getPlainLoader().getDisplayOptions(),
					ImageOptions.getPlainLoader().getListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		Intent intent = new Intent();
		// Only the active-list case uses the shared intent; the others build their own or start
		// activities by class.
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.ll_post_head_main:
		case R.id.iv_head_hava_hot:
			// Sends the full header state to the details screen under request 259; any reply that
			// comes back with a handled result code goes through onActivityResult.
			if (topicInfo != null) {
				saClick("圈子-头部", ll_post_head_main);
				Intent intent3 = new Intent(getApplication(), ChannelDetailsActivity.class);
				intent3.putExtra("binding", binding);
				intent3.putExtra("towntalk", topicName);
				intent3.putExtra("author", author);
				intent3.putExtra("desc", desc);
				intent3.putExtra("mark", mark);
				intent3.putExtra("tid", topicId);
				intent3.putExtra("uid", uid);
				intent3.putExtra("avatar", avatar);
				intent3.putExtra("sex", sex);
				intent3.putExtra("image", topicIcon);
				intent3.putExtra("threads", threads);
				intent3.putExtra("members", heatNum);
				intent3.putExtra("posttype", postType);
				startActivityForResult(intent3, 259);
			}
			break;

		case R.id.iv_huoyue_img:
		case R.id.ll_topic_star_list_bg:
			saClick("圈子-活跃榜", starListBg);
			intent.setClass(context, ThemHereActivity.class);
			intent.putExtra("tid", topicId);
			intent.putExtra("fromWhere", "PostList");
			startActivity(intent);
			break;

		case R.id.send_post:
			if (BaseApp.isLogin()) {
				saClick("频道-发帖", sendPostButton);
				// Verified users go straight to posting with request 102. Others see
				// JudgeAuthenticationDialog first, and the post screen opens only if its result is
				// a JudgeAuthentication with isVerify == 1; any other result does nothing.
				if (BaseApp.userBaseInfos.verifyStatus == 1) {
					Intent intent2 = new Intent();
					intent2.setClass(PostListActivity.this, UserPostActivity.class);
					intent2.putExtra("tid", topicId);
					intent2.putExtra("tv_post_list_title", topicName);
					intent2.putExtra("posttype", postType);
					startActivityForResult(intent2, 102);
				} else { // 未通过认证
					startActForResult(JudgeAuthenticationDialog.class, new DataReceiver() {
						@Override
						public void onReceived(Object obj) {
							if (obj != null && obj instanceof JudgeAuthentication) {
								JudgeAuthentication judgeAuthentication = (JudgeAuthentication) obj;
								if (judgeAuthentication.isVerify == 1) {
									Intent intent2 = new Intent();
									intent2.setClass(context, UserPostActivity.class);
									intent2.putExtra("tid", topicId);
									intent2.putExtra("tv_post_list_title", topicName);
									intent2.putExtra("posttype", postType);
									startActivityForResult(intent2, 102);
								}
							}
						}
					});
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;

		// Not followed triggers a follow request; followed but not heated triggers a heat request;
		// followed and already heated does nothing. Both requests hide the button behind the
		// spinner until notifyAddTopic, notifyHotPost or clickFail restores the view.
		case R.id.tv_head_right:
			if (BaseApp.isLogin()) {
				if (mark != 1) {// 关注
					progressBar.setVisibility(View.VISIBLE);
					attentionButton.setVisibility(View.GONE);
					saClick("圈子-关注", ll_post_head_main);
					mvpBiz.addTopic(topicId);
				} else {
					if (isTodayHeat != 1) {// 加热
						progressBar.setVisibility(View.VISIBLE);
						attentionButton.setVisibility(View.GONE);
						saClick("圈子-加热", attentionButton);
						mvpBiz.loadHotPosts(topicId);
					}
				}
			} else {
				Bundle bunde = new Bundle();
				bunde.putInt("type", 0);
				startActivity(LoginActivity.class, bunde);
			}
			break;
		}
	}

	/**
	 * Each stored flag is set back to false once acted on, so a reload runs once per flag write.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (sp.get("anonymity_post", false)) {
			// Reloads feed 1 of newestFragment and the featured list of otherFragment.
			newestFragment.refreshPosts(1);
			otherFragment.refreshFeatured();
			sp.put("anonymity_post", false);
		}

		if (sp.get("delete_notice", false)) {
			mvpBiz.loadNoticeList(topicId);
			sp.put("delete_notice", false);
		}

		if (sp.get("add_notice", false)) {
			mvpBiz.loadNoticeList(topicId);
			sp.put("add_notice", false);
		}

		// isFirstPost is cleared only by the dialog's confirm button, so the type-2 tip returns on
		// every resume until confirmed, while the type-3 tip clears its flag at once and shows
		// only once.
		if (postType == 2) {
			if (isFirstPost) {
				showTipDialog("你老乡的帖子都在这里,赶紧和他们互动起来吧！");
			}
		} else if (postType == 3) {
			if (isCFirstPost) {
				showTipDialog("你公司同事的帖子都在这里,赶紧和他们互动起来吧！");
				isCFirstPost = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The extra catch makes sure super.onDestroy still runs if reporting throws.
		try {
			reportBrowseTrack();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * setContentView is called after show() so the custom layout replaces the content AlertDialog
	 * puts in place when shown; touching outside does not close it.
	 */
	private void showTipDialog(String msg) {
		confirmDialog = new AlertDialog.Builder(PostListActivity.this,
				R.style.Translucent_NoTitle).create();
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(false);
		Window window = confirmDialog.getWindow();
		window.setContentView(R.layout.dgq_post_list_dialog);
		TextView txtmsg = (TextView) window
				.findViewById(R.id.tv_post_dialog_text);
		txtmsg.setText(msg);
		View btncomfirm = window
				.findViewById(R.id.btn_post_comm_confrim);
		btncomfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				isFirstPost = false;
				confirmDialog.cancel();
			}
		});
	}

	/**
	 * Builds a full-width dialog at the bottom of the screen. The cancel-follow item is hidden
	 * when the topic is not followed, when the current user owns it (matching uid) or when it is a
	 * type-182 channel. The manager item is shown only to the owner. BaseApp.userBaseInfos must be
	 * non-null here.
	 */
	public void showMoreDialog() {
		moreDialog = new AlertDialog.Builder(PostListActivity.this,
				R.style.bottom_dialog).create();
		moreDialog.show();
		Window window = moreDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.jjb_topic_pop_dailog);
		topicManagerText = (TextView) window
				.findViewById(R.id.tv_topic_manager);
		View topicManagerLine = (View) window
				.findViewById(R.id.tv_topic_manager_line);
		cancelAttentionText = (TextView) window
				.findViewById(R.id.tv_cancel_attention);
		View cancelAttentionLine = (View) window
				.findViewById(R.id.tv_cancel_attention_line);
		topicDetailText = (TextView) window
				.findViewById(R.id.tv_topic_detail);
		topicShareText = (TextView) window.findViewById(R.id.tv_topic_share);
		Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if (moreDialog != null) {
					moreDialog.dismiss();
				}
			}
		});

		if (mark != 1 || uid == BaseApp.userBaseInfos.uid) {
			cancelAttentionText.setVisibility(View.GONE);
			cancelAttentionLine.setVisibility(View.GONE);
		}
		if (uid != BaseApp.userBaseInfos.uid) {
			topicManagerText.setVisibility(View.GONE);
			topicManagerLine.setVisibility(View.GONE);
		}

		// For bound topics the same item is relabelled "更换公司", and it stays visible only if the
		// checks above left it.
		if (binding == 1) {
			cancelAttentionText.setText("更换公司");
		}

		if (topicType == 182) {
			cancelAttentionText.setVisibility(View.GONE);
			cancelAttentionLine.setVisibility(View.GONE);
		}
		topicManagerText.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// Clears the stored flag before opening the manager screen under request 501.
				sp.put("isfristmanagertopic", false);
				Intent intent = new Intent(context, TopicManagerActivity.class);
				intent.putExtra("tid", topicId);
				intent.putExtra("desc", desc);
				intent.putExtra("threads", threads);
				intent.putExtra("towntalk", topicName);
				intent.putExtra("topicIcon", topicIcon);
				startActivityForResult(intent, 501);
				if (moreDialog != null && moreDialog.isShowing()) {
					moreDialog.cancel();
				}
			}
		});

		topicDetailText.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if (topicInfo != null) {
					saClick("频道-右上角按钮-频道详情", topicDetailText);
					Intent intent3 = new Intent(getApplication(),
							ChannelDetailsActivity.class);
					// Sends the same extras as the header click in onClick, so both routes open
					// the details screen in the same state.
					intent3.putExtra("binding", binding);
					intent3.putExtra("towntalk", topicName);
					intent3.putExtra("author", author);
					intent3.putExtra("desc", desc);
					intent3.putExtra("mark", mark);
					intent3.putExtra("tid", topicId);
					intent3.putExtra("uid", uid);
					intent3.putExtra("avatar", avatar);
					intent3.putExtra("sex", sex);
					intent3.putExtra("image", topicIcon);
					intent3.putExtra("threads", threads);
					intent3.putExtra("members", heatNum);
					intent3.putExtra("posttype", postType);
					startActivityForResult(intent3, 259);
				}
				if (moreDialog != null && moreDialog.isShowing())
					moreDialog.dismiss();
			}
		});

		topicShareText.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				saClick("频道-右上角按钮-分享频道", topicShareText);
				dgq_mgr.insertOpLog("642", OpType.onClick);
				Intent intent = new Intent();
				intent.setClass(context, ShareActivity.class);
				intent.putExtra("from_where", "ChannelDetailsActivity");
				intent.putExtra("tid", topicId);
				intent.putExtra("towntalk", topicName);
				intent.putExtra("shareType", 2);
				intent.putExtra("image", topicIcon);
				intent.putExtra("message", desc);
				intent.putExtra("author", author);
				startActivity(intent);
				if (moreDialog != null && moreDialog.isShowing()){
					moreDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 上报数据
	 */
	private void reportBrowseTrack(){
		try {
			String browseTime = DateUtils.formatElapsed(createTime);
			long browseTimeMs = DateUtils.millisSince(createTime);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("saEntrance", baseApp.getDataTable("saEntrance", false));
			jsonObject.put("topicName",topicName);
			jsonObject.put("topicId",topicId);
			jsonObject.put("postNumber",threads);
			jsonObject.put("browseTimeMs",browseTimeMs);
			jsonObject.put("browseTime",browseTime);
			SensorsTracker.trackEvent("PostListTrack", jsonObject);
		} catch (Exception e) {
			SensorsTracker.trackException(e.toString(), "PostListTrack");
		}
	}

}
