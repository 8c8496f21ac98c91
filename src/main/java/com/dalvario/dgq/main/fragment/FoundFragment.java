/*
 * Hosts the discovery screen: a ViewPager of child feed fragments under a MagicIndicator tab
 * strip, plus buttons for posting, adding friends, filtering and messages. initViews finds the
 * views and builds the tab strip from titles, and initEvents uses those views to create the pages
 * and wire listeners, so it must run after initViews. Page changes log an operation code and
 * toggle the add and filter buttons. Resuming or unhiding the fragment refreshes the
 * unread-message badge from FriendDaoI. Posting needs a verified user; otherwise a dialog opens,
 * and its result decides whether the post screen starts.
 */
package com.dalvario.dgq.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.authentication.JudgeAuthentication;
import com.dalvario.app.authentication.JudgeAuthenticationDialog;
import com.dalvario.app.util.MessageBadgeUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.callback.DataReceiver;
import com.dalvario.dgq.AddFriend.view.AddFriendActivity;
import com.dalvario.dgq.FoundScreenActivity;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.message.view.DgqMessageActivity;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.recommend.newest.TabPagerAdapter;
import com.dalvario.dgq.recommend.view.DynamicFragment;
import com.dalvario.dgq.recommend.view.NewestFragment;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.util.ScreenUtil;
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

public class FoundFragment extends CustomBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private FrameLayout topMessageContainer;
	private ImageView postButton;
	private RelativeLayout rankingTitle;
	private ViewPager viewPager;
	private ImageView screenButton, addButton;
	/**
	 * Child pages in tab order; the adapter set in initEvents reads from this list.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private DynamicFragment dynamicFragment;
	private NewestFragment newestFragment;
	private TextView foundMessageDot;
	private ImageView mineMessageDot;
	/**
	 * When set, this listener is told about show and hide changes; null means nobody is notified.
	 */
	VisibilityListener visibilityListener;
	private FriendDaoI friendDao;
	private MagicIndicator magicIndicator;
	private ArrayList<String> titles ;

	public static void setHost(FoundHost host) {
		FoundFragment.host = host;
	}

	/**
	 * Static, so one host is shared by all instances and outlives any single fragment.
	 */
	private static FoundHost host;

	public interface FoundHost {
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main_fragment_found;
	}

	public interface VisibilityListener {
		void onVisibilityChanged(boolean isVisible);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Coming back into view refreshes the unread badge; hiding only notifies the listener.
		if (!hidden) {
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(true);
			}
			refreshMessageDot(foundMessageDot);
		} else {
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(false);
			}
		}
	}

	@Override
	protected void initViews(View view) {
		rankingTitle = (RelativeLayout) view.findViewById(R.id.RL_Ranking_Title);
		screenButton = (ImageView) view.findViewById(R.id.tv_commend_screen);
		viewPager = (ViewPager) view.findViewById(R.id.vp_commend);
		topMessageContainer = (FrameLayout) view.findViewById(R.id.iv_topic_message);
		mineMessageDot = (ImageView) view.findViewById(R.id.mine_message_dot);
		foundMessageDot = (TextView) view.findViewById(R.id.iv_found_message_dot);
		magicIndicator=((MagicIndicator)view.findViewById(R.id.magic_indicator));

		// Tab labels. getCount and getTitleView read this list, so its size sets the number of
		// tabs in the strip.
		titles= new ArrayList<>();
		titles.add("好看");
		titles.add("关注");
		titles.add("最新");

		CommonNavigator commonNavigator= new CommonNavigator(context);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView simplePagerTitleView= new ColorTransitionPagerTitleView(context);
				int padding16 = UIUtil.dip2px(context, 16.0);
				simplePagerTitleView.setPadding(padding16, 0, padding16, 0);
				simplePagerTitleView.setNormalColor(Color.parseColor("#a4d1fe"));// #a4d1fe
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is used as
				// it is.
				simplePagerTitleView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_16sp));
				simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
				simplePagerTitleView.setText(titles.get(index));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						// index is captured for each title, so tapping a title jumps the pager to
						// that page.
						viewPager.setCurrentItem(index);
					}
				});

				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator=new LinePagerIndicator(context);
				// MODE_EXACTLY draws a line of the fixed 16dp width set below, instead of matching
				// the title width.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
				indicator.setLineWidth(UIUtil.dip2px(context, 16.0));
				indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				indicator.setColors(Color.parseColor("#FFFFFF"));
				return indicator;
			}
		});

		magicIndicator.setNavigator(commonNavigator);
		// Links pager scrolling and selection to the strip, so the indicator follows swipes.
		ViewPagerHelper.bind(magicIndicator,viewPager);

		// From KitKat on, pads the top bar by the status bar height so that it starts below the
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight=ScreenUtil.getStatusBarHeight(context);
			LinearLayout endView = (LinearLayout) view.findViewById(R.id.top);
			endView.setPadding(0,statusBarHeight,0,0);
		}
		postButton = (ImageView) view.findViewById(R.id.rl_post);
		addButton = (ImageView) view.findViewById(R.id.tv_commend_add);
	}

	public void refreshMessageDot(final TextView messageDot) {
		// The DAO is created once, on the first refresh, and seeded with default friends for the
		// current uid.
		if (friendDao == null) {
			friendDao = new FriendDaoI(context);
			friendDao.initDefaultFriends(BaseApp.userBaseInfos.uid);
		}
		// The count query runs through RxTaskUtil.runAsync, and the result is applied to the views
		// in the callback.
		RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {

			@Override
			public Object execute() {
				return queryUnreadCount();
			}

			private Integer queryUnreadCount() {
				return friendDao.getUnreadCount(BaseApp.userBaseInfos.uid, 0);
			}
		}, new RxTaskUtil.ResultCallback(){
			@Override
			public void onSuccess(Object data) {
				Integer count = (Integer) data;
				// For example, 3 unread messages show "3" in the given dot and shake
				// mineMessageDot, while 0 hides the dot. A failed query leaves the dot as it was.
				if (count > 0) {
					messageDot.setVisibility(View.VISIBLE);
					messageDot.setText("" + count);
					MessageBadgeUtil.shake(mineMessageDot);
				} else {
					messageDot.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String failureMsg) {

			}
		});
	}

	@Override
	protected void initEvents() {
		// Starts hidden to match the first page; onPageSelected shows it only on page 2.
		screenButton.setVisibility(View.GONE);
		dynamicFragment = DynamicFragment.newInstance();
		fragments.add(dynamicFragment);
		newestFragment = NewestFragment.newInstance();
		fragments.add(newestFragment);
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
		// Keeps up to three pages on each side alive, so switching tabs does not recreate the
		// child fragments.
		viewPager.setOffscreenPageLimit(3);
		// This fragment handles page changes and the clicks of the four views below.
		viewPager.addOnPageChangeListener(this);
		postButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
		topMessageContainer.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Each page logs its own op code and sets the buttons: page 0 shows neither, page 1 shows
		// the add button and page 2 shows the filter button.
		switch (arg0) {
			case 0:
				dgq_mgr.insertOpLog("575", OpType.onResume);
				UmActionClick("fx-fx");// 按钮点击量
				addButton.setVisibility(View.GONE);
				screenButton.setVisibility(View.GONE);
				break;
			case 1:
				dgq_mgr.insertOpLog("576", OpType.onResume);
				UmActionClick("fx-gz");// 按钮点击量
				addButton.setVisibility(View.VISIBLE);
				screenButton.setVisibility(View.GONE);
				break;
			case 2:
				dgq_mgr.insertOpLog("577", OpType.onResume);
				UmActionClick("fx-zx");// 按钮点击量
				addButton.setVisibility(View.GONE);
				screenButton.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		// The post button is visible only to logged-in users, and this is checked on each resume
		// since the login state can change while the fragment is away.
		if(BaseApp.isLogin()){
			postButton.setVisibility(View.VISIBLE);
		}else{
			postButton.setVisibility(View.GONE);
		}
		super.onResume();
		refreshMessageDot(foundMessageDot);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
			case R.id.tv_commend_add:

				// The add button is visible only on page 1, so this branch logs op 588 for that
				// tab.
				dgq_mgr.insertOpLog("588", OpType.onClick);
				saClick("好看-关注-查找和邀请好友", addButton);// 按钮点击量
				UmActionClick("fx-gz-cz");
				startActivity(AddFriendActivity.class);
				break;
			case R.id.rl_post:// 弹框，发帖
				SensorsTracker.trackClick("发帖_好看", postButton);
				// Verified users (verifyStatus 1) go straight to the post screen with the title
				// "动态"; others see the verification dialog first.
				if (BaseApp.userBaseInfos.verifyStatus == 1) {
					dgq_mgr.insertOpLog("581", OpType.onClick);
					UmActionClick("fx-ft");
					Intent intent = new Intent();
					intent.setClass(context, UserPostActivity.class);
					intent.putExtra("tv_post_list_title", "动态");
					startActivity(intent);
				} else {
					startActForResult(JudgeAuthenticationDialog.class, new DataReceiver() {
						@Override
						public void onReceived(Object data) {
							// The instanceof test also rules out null. Only isVerify == 1 opens
							// the post screen; any other result does nothing.
							if (data != null && data instanceof JudgeAuthentication) {
								JudgeAuthentication authentication = (JudgeAuthentication) data;
								if (authentication.isVerify == 1) {
									Intent intent = new Intent();
									intent.setClass(context, UserPostActivity.class);
									intent.putExtra("tv_post_list_title", "动态");
									startActivity(intent);
									return;
								}
							}
						}
					});
				}
				break;
			case R.id.tv_commend_screen:
				UmActionClick("fx-zx-sx");
				saClick("好看-最新-用户删选", screenButton);
				startActivity(FoundScreenActivity.class);
				break;
			case R.id.iv_topic_message:
				// The message area opens the message list without logging.
				startActivity(DgqMessageActivity.class);
				break;
			default:
				break;
		}
	}


}
