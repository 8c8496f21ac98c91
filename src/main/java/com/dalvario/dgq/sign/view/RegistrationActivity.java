/*
 * Drives the monthly sign-in screen: a list header holds the weekday grid, the day calendar, three
 * streak gift badges and the sign button, and the list below shows a paged sign-in ranking.
 * initEvents asks the presenter for the sign totals and this month's sign records; the answers
 * come back through the SignView callbacks, which fill the header, work out the 7/14/28-day target
 * days and rebuild the calendar adapter. The canSign flag set by those callbacks decides whether
 * the sign button signs in or opens the exchange web page. Two cached ranking lists feed one
 * shared displayed list, chosen by rankType and paged by a counter per list.
 */
package com.dalvario.dgq.sign.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.WebviewCreditActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.AlipayBonusBean;
import com.dalvario.dgq.sign.adapter.RegistrationAdapter;
import com.dalvario.dgq.sign.adapter.SignCalendarAdapter;
import com.dalvario.dgq.sign.adapter.WeekdayAdapter;
import com.dalvario.dgq.sign.model.SignDetial;
import com.dalvario.dgq.sign.model.SignTotal;
import com.dalvario.dgq.sign.presenter.SignPresenter;
import com.dalvario.dgq.sign.weight.CombinationGift;
import com.dalvario.dgq.sign.weight.SignSuccessDialog;
import com.dalvario.dgq.sign.weight.SodukuGridView;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.dalvario.model.JjbInit;
import com.dalvario.util.ImageDisplayUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.common.MultipleStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/** 
 * 签到页面的view层
 **/
public class RegistrationActivity extends CustomBaseActivity<SignPresenter> implements View.OnClickListener, SignView {

	private SodukuGridView titleGrid;// 星期title,是一个九宫格，但是我们这儿要用给他错位，用个样式就行了
	private SodukuGridView contentGrid;// 签到日历中的天
	private CombinationGift sevenDayGift,fourteenDayGift,twentyEightDayGift;// 7、14、28天礼包
	private TextView moneyText, dayText, monthText, signButton, ruleText; // 当前工币、天数、月份、签到按钮、规则
	private MultipleStatusView statusView;// 加载动画
	private FavorLayout favorLayout;// 点赞动画
	private SignCalendarAdapter detailAdapter = null;
	private int year = 0;// 当前年份（就是在日历上面显示的时候）
	private int month = 0;// 当前月
	private int monthDays;// 日历格子数：月初星期偏移加当月天数
	private List<SignDetial> signDetails;// 本月签到详情
	/**
	 * Today's date with year, month and day separated by dashes, month and day unpadded; only its
	 * year and month parts are read, in the constructor and again in initEvents.
	 */
	private String today = "";
	/**
	 * Set by setSignTotal and signSuccess; when false the sign button opens the exchange page
	 * instead of signing in.
	 */
	private boolean canSign = true;
	/**
	 * Day of the month by which the 7-day streak is reached, worked out in setSignDetialList and
	 * also handed to the calendar adapter; the next two fields do the same for 14 and 28 days.
	 */
	private int sevenDayTarget;
	private int fourteenDayTarget;
	private int twentyEightDayTarget;
	private String fourteenDayUrl;// 14天抽奖兑吧地址
	private String twentyEightDayUrl;// 28天抽奖兑吧地址
	private RadioGroup rankGroup;// 每月榜、累计榜的切换按钮
	private RadioButton allRankRadio,weekRankRadio;// 每月榜、累计榜的按钮

	private AutoListView listView;// 排行榜
	private RegistrationAdapter rankAdapter;// 排行榜adapter
	private List<SignTotal> allRanking;// 累计排行榜
	private List<SignTotal> weekRanking;// 每月排行榜
	/**
	 * The one list instance bound to rankAdapter; tab switches and load callbacks clear and refill
	 * it rather than replace it, so the adapter keeps seeing the same object.
	 */
	private List<SignTotal> currentRanking;// 当前展示排行榜
	/**
	 * Next page to request for each list; a value of 1 also means that list has not been loaded
	 * yet, which the tab switch uses to choose between fetching and reusing the cached list.
	 */
	private int allRankPage = 1;
	private int weekRankPage = 1;
	private int rankType = 0;//0：累计,1:每月


	/**
	 * Banner data for the header image; when null or without an action value the image and its
	 * divider stay hidden.
	 */
	private AlipayBonusBean alipayBonus;
	/**
	 * Entry-point tag from the launching intent, reported with the sign event only when non-empty.
	 */
	private String saEntrance;

	/**
	 * Splitting the unpadded format on dashes gives plain numbers, e.g. the third month yields
	 * month 3.
	 */
	public RegistrationActivity() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		today = sdf.format(d);
		year = Integer.parseInt(today.split("-")[0]);
		month = Integer.parseInt(today.split("-")[1]);
	}

	@Override
	public SignPresenter createBiz() {
		return new SignPresenter(this);
	}

	@Override
	protected void initViews() {
		// The header is inflated with no parent so it can be added to the list as a header view;
		// calendar, gift and ranking controls are looked up inside it, while the rule text, like
		// layer, list and status view come from the activity layout.
		View titleView=LayoutInflater.from(this).inflate(R.layout.sign_head, null);
		titleGrid =(SodukuGridView) titleView.findViewById(R.id.gridview_title);
		contentGrid = (SodukuGridView) titleView.findViewById(R.id.gridview_content);
		sevenDayGift = (CombinationGift) titleView.findViewById(R.id.cbt1);
		fourteenDayGift = (CombinationGift) titleView.findViewById(R.id.cbt2);
		twentyEightDayGift = (CombinationGift) titleView.findViewById(R.id.cbt3);
		alipayLine = titleView.findViewById(R.id.alipay_img_line);
		alipayImg = (ImageView) titleView.findViewById(R.id.alipay_img);

		ruleText = (TextView) findViewById(R.id.tv_guize);
		favorLayout = (FavorLayout) findViewById(R.id.fl_like_bg);
		moneyText = (TextView) titleView.findViewById(R.id.sign_tv_money);
		listView = (AutoListView) findViewById(R.id.sign_alv);
		listView.addHeaderView(titleView);
		monthText = (TextView) titleView.findViewById(R.id.tv_month);
		statusView = (MultipleStatusView) findViewById(R.id.sign_mu);
		// The loading state stays until setSignTotal or showToast switches it.
		statusView.showLoading();
		dayText = (TextView) titleView.findViewById(R.id.sign_tv_day);
		signButton = (TextView) titleView.findViewById(R.id.tv_to_sign);
		allRankRadio = (RadioButton) titleView.findViewById(R.id.sign_rb_1);
		weekRankRadio = (RadioButton) titleView.findViewById(R.id.sign_rb_2);
		rankGroup = (RadioGroup) titleView.findViewById(R.id.sign_rg);

		ruleText.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				saClick("签到-规则", ruleText);
				startActivity(SignRules.class);
			}
		});
		alipayImg.setOnClickListener(this);
	}

	/**
	 * 点赞动画
	 * @param x
	 * @param y
	 */
	public void playLikeanima(int x, int y) {
		// x and y set where the like animation starts inside favorLayout.
		favorLayout.setOrigin(x, y);
		favorLayout.playAnimation();
	}

	@Override
	protected void setStartusBar() {
		setWhiteStatusBar();
	}

	@Override
	protected void initEvents() {
		saEntrance = getIntent().getStringExtra("saEntrance");

		alipayBonus = JjbInit.getAlipayBonus(2);
		allRanking = new ArrayList<SignTotal>();
		weekRanking = new ArrayList<SignTotal>();
		currentRanking = new ArrayList<SignTotal>();
		WeekdayAdapter adapter = new WeekdayAdapter(this);
		titleGrid.setAdapter(adapter);
		// Both grids get the same seven-column layout so weekday titles line up with day cells.
		titleGrid = this.styleGrid(titleGrid, Color.parseColor("#FFFFFF"));
		contentGrid = this.styleGrid(contentGrid, Color.parseColor("#FFFFFF"));
		contentGrid.setClickable(false);
		titleGrid.setClickable(false);
		// A transparent selector hides the press highlight on calendar cells.
		contentGrid.setSelector(new ColorDrawable(0));
		year = Integer.parseInt(today.split("-")[0]);
		month = Integer.parseInt(today.split("-")[1]);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 获取当前月第一天：
		Calendar c = Calendar.getInstance(Locale.CHINA);
		// 设置日历中月份的第1天
		c.set(Calendar.DAY_OF_MONTH, 1);
		// 日历格子数：月初星期偏移加当月天数
		monthDays = DateUtil2.getWeekdayIndex(DateUtils.parseDate(formatter.format(c.getTime()))) + c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Gifts start as not earned; setSignDetialList upgrades each one once its target is met.
		sevenDayGift.setData(false, R.drawable.dailingqu_gift, "7天", "无资格", "奖励10工钱");
		fourteenDayGift.setData(false, R.drawable.dailingqu_gift, "14天", "无资格", "幸运抽奖x2");
		twentyEightDayGift.setData(false, R.drawable.dailingqu_gift, "28天", "无资格", "幸运抽奖x4");
		// The two loads answer separately through setSignTotal and setSignDetialList; signDetails
		// is created here so signSuccess has a list to append to even before the detail result
		// arrives.
		mvpBiz.loadSignTotal();
		signDetails = new ArrayList<SignDetial>();
		mvpBiz.loadSignDetail();//加载当前月签到信息

		sevenDayGift.setClickListener(new CombinationGift.GiftClickListener() {

			@Override
			public void onGiftClick() {
			}
		});
		fourteenDayGift.setClickListener(new CombinationGift.GiftClickListener() {

			@Override
			public void onGiftClick() {

				// 跳转兑吧抽奖界面
				dgq_mgr.insertOpLog("649", OpType.onClick);
				Intent intent = new Intent();
				intent.setClass(context, WebviewCreditActivity.class);
				intent.putExtra("webView_title", "");
				intent.putExtra("url", fourteenDayUrl);
				startActivity(intent);
			}
		});

		twentyEightDayGift.setClickListener(new CombinationGift.GiftClickListener() {
			@Override
			public void onGiftClick() {
				// 跳转兑吧抽奖界面
				dgq_mgr.insertOpLog("650", OpType.onClick);
				Intent intent = new Intent();
				intent.setClass(context, WebviewCreditActivity.class);
				intent.putExtra("webView_title", "");
				intent.putExtra("url", twentyEightDayUrl);
				startActivity(intent);
			}
		});

		signButton.setOnClickListener(this);

		// Foot mode makes the list ask for the next page at the bottom; onLoad picks the request
		// by rankType.
		listView.setRefreshMode(ALVRefreshMode.FOOT);
		rankAdapter = new RegistrationAdapter(this, currentRanking, true, this,2);
		listView.setAdapter(rankAdapter);
		listView.setOnLoadListener(new AutoListView.LoadListener() {

			@Override
			public void onLoad() {
				if (rankType == 0) {  // 累计
					mvpBiz.loadAllRanking(allRanking, allRankPage);
				} else {  // 每月
					mvpBiz.loadWeekRanking(weekRanking, weekRankPage);
				}
			}
		});
		// A tab fetches its first page only while its page counter is still 1; otherwise its
		// cached list is copied into currentRanking. rankType is set after the branch, so later
		// onLoad calls page the newly selected list.
		rankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
				switch (checkedId) {
					case R.id.sign_rb_1:// 每月排行榜
						saClick("签到-每月榜", allRankRadio);
						if (weekRankPage == 1) {
							mvpBiz.loadWeekRanking(weekRanking, weekRankPage);
						} else {
							currentRanking.clear();
							currentRanking.addAll(weekRanking);
						}
						rankType = 1;
						break;
					case R.id.sign_rb_2:// 累计排行榜

						saClick("签到-累计榜", weekRankRadio);

						if (allRankPage == 1) {
							mvpBiz.loadAllRanking(allRanking, allRankPage);
						} else {
							currentRanking.clear();
							currentRanking.addAll(allRanking);
						}
						rankType = 0;
						break;
				}

				rankAdapter.setMode(rankType);
				rankAdapter.notifyDataSetChanged();
			}
		});
		// Placed after the listener is registered so that a change of check state runs the initial
		// ranking load through it.
		allRankRadio.performClick();

		rankAdapter.setListener(new RegistrationAdapter.OnGoodCountListener() {
			@Override
			public void onGoodCountChanged(int count) {
				// Applies the user's new like count to each entry with the current user's uid in
				// both cached lists, then rebuilds currentRanking from the list matching rankType;
				// nothing is redrawn when the user is in neither list.
				boolean isChanged = false;
				for (int i = 0; i < allRanking.size(); i++) {
					if (allRanking.get(i).uid == BaseApp.userBaseInfos.uid) {
						allRanking.get(i).totalGood = count;
						isChanged = true;
					}
				}
				for (int i = 0; i < weekRanking.size(); i++) {
					if (weekRanking.get(i).uid == BaseApp.userBaseInfos.uid) {
						weekRanking.get(i).totalGood = count;
						isChanged = true;
					}
				}

				if (isChanged == true) {
					currentRanking.clear();
					if (rankType == 1) {
						currentRanking.addAll(weekRanking);
					} else {
						currentRanking.addAll(allRanking);
					}
					rankAdapter.notifyDataSetChanged();
				}

			}
		});

		if (alipayBonus== null || TextUtil.isEmpty(alipayBonus.action_value)) {
			alipayImg.setVisibility(View.GONE);
			alipayLine.setVisibility(View.GONE);
		} else {
			alipayImg.setVisibility(View.VISIBLE);
			alipayLine.setVisibility(View.VISIBLE);
			ImageDisplayUtil.displayImage5(alipayBonus.picture, alipayImg);
		}

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
			case R.id.tv_to_sign:// 签到
				// canSign true requests a sign-in; false turns the button into the exchange link.
				if (canSign) {// 能签到
					dgq_mgr.insertOpLog("647", OpType.onClick);
					saClick("签到-签到按钮", signButton);
					mvpBiz.signIn();
				} else {
					dgq_mgr.insertOpLog("648", OpType.onClick);
					saClick("签到-工钱兑换", signButton);
					if (BaseApp.userBaseInfos.loggedIn == true) {
						Intent intent = new Intent();
						intent.setClass(context, WebviewCreditActivity.class);
						// The shop address is read from the stored init JSON at results.shop_url
						// with the user id appended as userinfo; if the JSON is absent or
						// malformed the exception is printed and no page opens.
						String initData = PreferenceStore.getInstance().get(
								"init_data", "");

						try {
							JSONObject json = new JSONObject(initData);
							String url = json.getJSONObject("results")
									.getString("shop_url")
									+ "userinfo="
									+ BaseApp.getInstance().getJjbUserId();
							intent.putExtra("loadurl", url);
							intent.putExtra("isgGqcc", true);
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Users not logged in are sent to the login screen instead.
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
				break;
			case R.id.alipay_img:
				// The click is ignored when no banner data was loaded.
				if (null != alipayBonus) {
					SensorsTracker.trackClick("支付宝红包入口-签到banner", new View[0]);
					FrontCoverRouter.dispatchByType(context, alipayBonus.action_key, alipayBonus.action_value, "");
				}
				break;
		}
	}

	private View alipayLine;

	private ImageView alipayImg;


	/**
	 * 设置gridview的样式
	 * @param qdl
	 * 			gridview
	 * @param coloe
	 * 			颜色
	 * @return
	 */
	private SodukuGridView styleGrid(SodukuGridView qdl, int coloe) {
		qdl.setNumColumns(7);
		qdl.setGravity(Gravity.CENTER_VERTICAL);
		qdl.setVerticalSpacing(0);
		qdl.setHorizontalSpacing(0);
		qdl.setBackgroundColor(coloe);
		Display display = getWindowManager().getDefaultDisplay();
		// Example: a 1080-pixel-wide display gives itemWidth 154 and 154*7=1078, so the 2 leftover
		// pixels become a 1-pixel left padding that centres the seven columns.
		int itemWidth = (display.getWidth()) / 7;
		qdl.setPadding((display.getWidth() - itemWidth * 7) / 2, 0, 0, 0);
		return qdl;
	}

	@Override
	public void setSignTotal(SignTotal signTotal) {
		// Content is shown before the null check, so a null total still ends the loading state but
		// leaves the header text untouched.
		statusView.showContent();
		if (signTotal != null) {
			String current=DateUtils.getCurrentYearMonth();
			// Expects the year in characters 0-4 and a two-digit month in characters 5-7 of the
			// returned string.
			monthText.setText(current.substring(0, 4) + "年"+current.substring(5, 7)+"月");
			moneyText.setText(signTotal.money + "");

			dayText.setText("总签到" + signTotal.totalSign + "天");

			// todayIsSign of 1 means already signed today; any other value keeps the sign action.
			if (signTotal.todayIsSign == 1) {
				signButton.setText("工钱兑换");
				canSign = false;
			} else {
				signButton.setText("签到");
				canSign = true;
			}
		}
	}

	@Override
	public void showToast(String msg) {
		// Any presenter error switches the whole page to the error state as well as showing the
		// message.
		statusView.showError();
		showShortToast(msg);
	}

	@Override
	public void setSignDetialList(List<SignDetial> details) {

		// A non-empty list is kept as signDetails itself, so it is the same list the calendar
		// adapter receives and signSuccess later appends to.
		if (details != null && details.size() > 0) {
			signDetails = details;

			boolean isContainToday = false;
			for (int i = 0; i < signDetails.size(); i++) {
				if (signDetails.get(i).date != null
						&& signDetails.get(i).date.length() >= 10) {
					// Day of month from characters 8-9 of a year-MM-dd style date; entries with
					// null or shorter dates keep their existing signDate.
					signDetails.get(i).signDate = Integer
							.parseInt(signDetails.get(i).date.substring(8, 10));
				}
				// Today counts as signed only when an entry's date string equals the current date
				// string exactly.
				if (signDetails.get(i).date != null
						&& signDetails.get(i).date.equals(DateUtil2.getCurrentDate())) {
					isContainToday = true;
				}
			}

			// 说明签到过，并且还是在本月
			if (signDetails != null && signDetails.size() > 0) {

				int todayDay = Integer.parseInt(DateUtil2.getCurrentDate().substring(8, 10));
				int signCount = signDetails.size();

				// 初始化7天目标日
				if (details.size() < 7) {
					if (isContainToday) {
						// Projects the day the 7th sign-in lands if the user signs every following
						// day. Example: today is day 10 with 3 sign-ins including today, so 4 more
						// fall on days 11-14 and the target is 10+7-3=14; without today's sign-in
						// those 4 start today and the target is 13.
						sevenDayTarget = (todayDay + 7 - signCount);
					} else {
						sevenDayTarget = (todayDay + 7 - signCount - 1);//-1减去的是今天
					}

				} else {
					// With 7 or more records the target is the day of the 7th entry in list order.
					sevenDayTarget = details.get(6).signDate;
				}

				// 初始化14天目标日
				if (details.size() < 14) {
					if (isContainToday) {
						fourteenDayTarget = (todayDay + 14 - signCount);
					} else {
						fourteenDayTarget = (todayDay + 14 - signCount - 1);
					}
				} else {
					fourteenDayTarget = details.get(13).signDate;
				}

				// 初始化28天目标日
				if (details.size() < 28) {
					if (isContainToday) {
						twentyEightDayTarget = (todayDay + 28 - signCount);
					} else {
						twentyEightDayTarget = (todayDay + 28 - signCount - 1);
					}
				} else {
					twentyEightDayTarget = details.get(27).signDate;
				}
			} else {
				sevenDayTarget = 7;
				fourteenDayTarget = 14;
				twentyEightDayTarget = 28;
			}

			// A new adapter is built on every result, carrying the month cell count, year, month
			// and the three target days.
			detailAdapter = new SignCalendarAdapter(this, monthDays, year,
					month, signDetails, sevenDayTarget, fourteenDayTarget,
					twentyEightDayTarget);
			contentGrid.setAdapter(detailAdapter);

		} else {
			/** 初始化7，14，28天目标日 **/
			int todayDay = Integer.parseInt(DateUtil2.getCurrentDate().substring(8, 10));
			// With no records the streak can start today at the earliest: day 10 gives targets 16,
			// 23 and 37, which may run past the month's length.
			sevenDayTarget = (todayDay + 7 - 1);
			fourteenDayTarget = (todayDay + 14 - 1);
			twentyEightDayTarget = (todayDay + 28 - 1);

			signDetails = new ArrayList<SignDetial>();
			detailAdapter = new SignCalendarAdapter(this, monthDays, year,
					month, signDetails, sevenDayTarget, fourteenDayTarget,
					twentyEightDayTarget);
			contentGrid.setAdapter(detailAdapter);
		}

		// 7天
		if (Integer.parseInt(DateUtil2.getCurrentDate().substring(8, 10)) >= sevenDayTarget&& signDetails.size() > 6) {
			sevenDayGift.setData(true, R.drawable.seven_gift, "7天", "已领取",
					"奖励10工钱");
		}

		// 14天
		if (Integer.parseInt(DateUtil2.getCurrentDate().substring(8, 10)) >= fourteenDayTarget
				&& signDetails.size() > 13) {
			fourteenDayGift.setData(true, R.drawable.seven2_gift, "14天",
					"可抽奖", "幸运抽奖x2");
		}

		// 28天
		if (Integer.parseInt(DateUtil2.getCurrentDate().substring(8, 10)) >= twentyEightDayTarget
				&& signDetails.size() > 27) {
			twentyEightDayGift.setData(true, R.drawable.seven4_gift, "28天",
					"可抽奖", "幸运抽奖x4");
		}

	}

	@Override
	public void signSuccess(SignTotal signTotal) {

		try {
			// The sign event is tracked only with a non-empty entry tag; any exception while
			// building it is caught and printed so the screen update below still runs.
			JSONObject json = new JSONObject();
			if (!TextUtil.isEmpty(saEntrance)) {
				json.put("saEntrance", saEntrance);
				json.put("signCount",signTotal.totalSign);
				SensorsTracker.trackEvent("signEvent", json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (signTotal != null) {

			try {
				// A dialog failure is caught so the counters and calendar still update.
				new SignSuccessDialog(this, "").show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			moneyText.setText(signTotal.money + "");
			dayText.setText("累计签到" + signTotal.totalSign + "天");
			signButton.setText("积分兑换");
			// Further taps now go to the exchange branch of onClick.
			canSign = false;

			// Only today's day number is filled in; the adapter was given this same list in
			// setSignDetialList, so notifying it marks the day on the calendar.
			SignDetial signDetial = new SignDetial();
			signDetial.signDate = Integer.parseInt(DateUtil2.getCurrentDate().substring(8,
					10));
			signDetails.add(signDetial);

			if (detailAdapter != null) {
				detailAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void signonError(String msg) {
		showShortToast(msg);
	}

	@Override
	public void setDuibaUrl(String fourteenDayUrl, String twentyEightDayUrl) {
		// Stored for the 14- and 28-day gift click handlers, which pass them to the web view.
		this.fourteenDayUrl = fourteenDayUrl;
		this.twentyEightDayUrl = twentyEightDayUrl;

	}

	public void setTodaySignRanking(List<SignTotal> todaySignRanking) {
	}

	@Override
	public void setAllSignRanking(List<SignTotal> allSignRanking) {
		// Keeps the delivered list as the cache, copies it into the displayed list and advances
		// the page, so the next onLoad asks for the following page and a tab switch reuses this
		// cache.
		allRanking = allSignRanking;
		currentRanking.clear();
		currentRanking.addAll(allSignRanking);
		allRankPage++;
		rankAdapter.notifyDataSetChanged();
	}

	@Override
	public void setWeekEndMark(int weekE) {
		// Passes the end flag to the list and ends its current load; setAllEndMark does the same
		// for the other ranking.
		listView.setEndMark(weekE);
		listView.finishLoad(true);
	}

	@Override
	public void setWeekSignRanking(List<SignTotal> weekSignRanking) {
		// Same flow as setAllSignRanking, for the monthly list and its page counter.
		weekRanking = weekSignRanking;
		currentRanking.clear();
		currentRanking.addAll(weekSignRanking);
		weekRankPage++;
		rankAdapter.notifyDataSetChanged();
	}

	@Override
	public void setAllEndMark(int allE) {
		listView.setEndMark(allE);
		listView.finishLoad(true);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.sign_activity;
	}

}
