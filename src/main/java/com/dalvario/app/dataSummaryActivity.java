/*
 * Shows one pay period of attendance and wage data on three ViewPager pages, and lets the user
 * step to other periods and open an editor screen for each figure. loadInfo resolves the period
 * string for monthOffset through SalaryDataManager and stores the derived month, start date and
 * end date. listViews, reLoadLists, the click handlers and the dialogs all read those fields, so
 * loadInfo has to run before them. listViews computes the wage totals and leave counts, and
 * updateTime animates the arc and number of the current page with a Timer that drives a
 * ProgressTimerTask. Startup queues handler messages 0, 1 and 2 in that order, onResume repeats 1
 * and 2 after a pause, and the previous and next buttons rerun the same loaders for the new
 * offset.
 */
package com.dalvario.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.DataSummarySubDedAdd.view.DataSummarySubDedAddActivity;
import com.dalvario.app.adapter.DedAddAdapter;
import com.dalvario.app.adapter.StatisticsAdapter;
import com.dalvario.app.adapter.SubAddAdapter;
import com.dalvario.app.adapter.TabPageChangeListener;
import com.dalvario.app.adapter.TabClickListener;
import com.dalvario.dgq.adapter.ViewPagerAdapter;
import com.dalvario.app.calender.CalendarUtils;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.entity.DataOfMonWeek;
import com.dalvario.app.entity.DedAdd;
import com.dalvario.app.entity.RewriteListView;
import com.dalvario.app.entity.StatisticsRecordData;
import com.dalvario.app.entity.StatisticsThingsData;
import com.dalvario.app.entity.SubAdd;
import com.dalvario.app.entity.TriggerNotice;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.AnimUtil;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.NoneDoubleClick;
import com.dalvario.common.utils.ImageLoadUtils;
import com.dalvario.common.utils.JsonUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.model.StatisticsIcon;
import com.dalvario.modules.licai.Common.Widget.RiseNumberTextView;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.dalvario.widget.CustomViewPager;
import com.dalvario.widget.SwitchDialog;
import com.dalvario.widget.dataSummaryArcProgress.ArcProgress;
import com.dalvario.widget.highlight.HighLight;
import com.dalvario.widget.highlight.position.OffsetGuide;
import com.dalvario.widget.highlight.shape.DefaultStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics screen with three swipeable pages: an attendance summary list, the monthly wage
 * breakdown and the shift and leave counts. All pages show the pay period selected by the offset
 * monthOffset.
 */
@SuppressLint("CutPasteId")
public class dataSummaryActivity extends CustomBaseActivity implements
		View.OnClickListener, TabPageChangeListener.PageSelectedListener {
	private ImageView btn_back;
	private TextView jjb_my_ot_sum_text1, jjb_my_ot_sum_text2,
			jjb_my_ot_sum_text3;
	private CustomViewPager viewpager;
	private ListView jjb_my_ot_sum;
	private View layout_overtime;
	private View layout_leave;

	/**
	 * Index of the page whose animation updateTime drives: 0 for the summary page, and any other
	 * value for the wage page. It comes from the ViewPagerPosition extra and from onPageSelected,
	 * and loadInfo(false) and listViews(false) force it to 0 and then to 1.
	 */
	public int ViewPagerPosition;
	private LinearLayout ll_toleft, ll_toright;
	private TextView tv_year, tv_month;

	private ImageView iv_toleft_count;
	private RelativeLayout basic_layout, overtime_layout, arrange_layout,
			social_layout, housing_layout, income_layout;
	private TextView basic_text, overtime_text, arrange_text, social_text,
			housing_text, incomeTx_text;
	private TextView tv_my_ot_sum_two_arrange_hourly_wages;
	private TextView tv_ot_sum_two_basic_total;
	private RelativeLayout tiaoxiu_layout, things_layout, sik_layout;
	private ImageView iv_ot_sum_three_tiaoxiu_red, iv_ot_sum_three_things_red,
			iv_ot_sum_three_sick_red;

	private TextView tv_my_bai;
	private TextView tv_my_zhong;
	private TextView tv_my_ye;
	private TextView tv_my_zao;

	private TextView tv_tt_hours;
	private TextView tv_tt_days;
	private RiseNumberTextView tv_tt_money;
	private ArcProgress mProgress; // 第一页弧形
	private ArcProgress mProgress_two; // 第二页弧形

	private RiseNumberTextView tv_ot_sum_two_all;

	private TextView tv_sub_add;
	private TextView tv_ded_add;
	private TextView tv_my_ot_sum_two_import_data;
	private TextView tv_my_ot_sum_two_total_wages;
	private TextView tv_my_ot_sum_two_total_sub;
	private TextView tv_my_ot_sum_two_total_ded;
	private TextView tv_my_ot_sum_two_total_social_fund;

	private StatisticsAdapter adapter;
	private SubAddAdapter subAdapter;
	private DedAddAdapter dedAdapter;
	private LinearLayout ll_my_ot_sum_two_add_item_controled;
	private ImageView iv_my_ot_sum_two_add_item_down_up;
	private ImageView iv_my_ot_sum_two_ded_item_down_up;
	private RelativeLayout rl_my_ot_sum_two_add_item_control;
	private RelativeLayout rl_my_ot_sum_two_ded_item_control;
	private RelativeLayout rl_sum_two_sub_controll;
	private RelativeLayout rl_sum_two_total_social_controll;
	private LinearLayout ll_my_ot_sum_two_sub_controll;
	private LinearLayout ll_my_ot_sum_two_total_social_controll;
	private ImageView subControlImageView;
	private ImageView iv_my_ot_sum_two_total_social_down_up;
	/**
	 * Period start as yyyy-MM-dd, taken from the first ten characters of m_str in loadInfo.
	 */
	private String fiDay;
	/**
	 * m_str is the whole period string from getDateRangeString, month is its first seven
	 * characters (yyyy-MM) and endDate is its characters 12 to 21. All three stay empty until
	 * loadInfo gets a non-null range, and every loader and intent below passes them on.
	 */
	private String month = "", m_str = "", endDate = "";
	private LinearLayout ll_my_ot_sum_two_ded_list;
	private Calendar calendar;
	/**
	 * Arc targets from 1 to 100, or 0 when the amount is zero. loadInfo and listViews derive them
	 * and updateTime reads them.
	 */
	private int workPercent, overTimePercent;
	/**
	 * Summary page amount that the rising number animates to.
	 */
	private float workTT;
	/**
	 * One timer per page. updateTime cancels the old one before it schedules a new one, so a
	 * restart does not leave the earlier task running on the same arc.
	 */
	private Timer workTimer, overTimeTimer;
	private View headView;
	private ImageView ivAdIcon;
	/**
	 * Period start split on '-' into year, month and day. showYearBill rebuilds the date from all
	 * three entries.
	 */
	private String[] a_string;

	private boolean isNewInstall;// 是否是新安装
	private ViewStub stubImport;
	private FrameLayout flYearBillTjView;   //填充的账单布局
	private TriggerNotice.YearBillData yearBillData; //年度账单

	private ImageView bottom_img;

	/**
	 * Pages in display order: summary list, wage layout, leave layout. The indices match the
	 * TabClickListener indices 0 to 2.
	 */
	private List<View> viewList;

	/**
	 * Left margin that centres the tab cursor inside one third of the screen. InitImageView
	 * computes it and InitViewPager passes it to TabPageChangeListener.
	 */
	private int offset = 0;
	/**
	 * Width in pixels of the cursor bitmap.
	 */
	private int bmpW;
	private TextView tv_ot_sum_three_things;
	private TextView tv_my_ot_sum_three_sick;
	private TextView tv_my_ot_sum_three_tiaoxiu;
	private TextView tv_my_ot_sum_three_paid;
	private TextView tv_my_ot_sum_three_other;

	/**
	 * Copied from BaseApp.account_book when the activity is created. Values 0 and 1 choose the day
	 * label in loadInfo, and any other value leaves the labels as the layout sets them.
	 */
	private int accountBook = BaseApp.account_book; // 工作时的类型
	/**
	 * Pay period relative to the current one: 0 is the current period, each previous tap subtracts
	 * one and each next tap adds one. getDateRangeString, copyLastMonthSummary and the cur_mon
	 * extras all receive it unchanged.
	 */
	private int monthOffset = 0;
	/**
	 * Value of the from_circleView_statistic extra. InitViewPager picks the starting page from it.
	 */
	String push_stats = "";

	/**
	 * Expanded state of the four collapsible wage sections. Handler message 1 restores them from
	 * jjb_sp and each toggle in onClick writes them back, so the state survives restarts.
	 */
	private boolean showAdd = true;
	private boolean showDed = true;
	private boolean showSub = true;
	private boolean showSocial = true;

	/**
	 * Take-home amount rounded to two decimals. The wage page animates to it, and updateTime
	 * stores it through updateAllSalary.
	 */
	private float sum_income_common;
	/**
	 * Backing lists for the subsidy and deduction list views. The item click handlers index into
	 * them by position, and reLoadLists replaces both lists together with new adapters.
	 */
	private List<SubAdd> listSub = new ArrayList<SubAdd>();
	private List<DedAdd> listDed = new ArrayList<DedAdd>();

	private float sum_income2 = 0.0f;
	private float basicPay = 0.0f;
	private float overTimePay = 0.0f;
	private float tiaoXiuPay = 0.0f;
	private float social_pay = 0.0f;
	private float housing_pay = 0.0f;
	private float gsdk = 0.0f;
	/**
	 * Intermediate wage figures set in listViews. sumBasicIncome, total_social_income and
	 * total_housing_income also feed the extra sent to the social and housing screens.
	 */
	private float basicTotal = 0.0f;
	private float otherTotal = 0.0f;
	private float sumBasicIncome = 0.0f;
	private float total_social_income = 0.0f;
	private float total_housing_income = 0.0f;
	private float total_social_housing = 0.0f;
	private float total_gsdk = 0.0f;

	/**
	 * Duration in ms of the number animation, 600 or 800 as getTimePeriod sets it.
	 */
	private int time = 1000;
	/**
	 * Set in onPause so that onResume knows it must refresh. It is false on the first resume, so
	 * the startup load is not repeated.
	 */
	private boolean isPause = false;
	private boolean surplus = false;
	/**
	 * While true, every running ProgressTimerTask tick resets the current page's arc and number to
	 * zero. updateTime sets it when the page amount is zero.
	 */
	private boolean isManualPause = false;
	/**
	 * m_str split on "--" into start and end date, the range used by most SalaryDataManager
	 * queries.
	 */
	String strDay[];
	/**
	 * Created on the main thread, so its messages run there and may touch views. Message 0 loads
	 * the summary page, 1 reloads the wage and leave pages and restores the collapse states and
	 * red dots, and 2 starts the animation.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Passing true skips the block in loadInfo that forces ViewPagerPosition to 0.
				loadInfo(true);
				// The year-bill guide reads a_string, which loadInfo has just filled.
				if (isNewInstall) {
					showYearBill();
				}
				break;
			case 1:

				// Needs month, fiDay, endDate and strDay from message 0, which is why initEvents
				// queues this message after 0.
				reLoadLists();
				listViews(true);
				// The preference defaults are true, so each section starts expanded until the user
				// collapses it.
				showAdd = jjb_sp.getBoolean("add_item_control", true);
				showDed = jjb_sp.getBoolean("ded_item_control", true);
				showSub = jjb_sp.getBoolean("sub_item_control", true);
				showSocial = jjb_sp.getBoolean("social_item_control", true);
				if (showAdd) {
					ll_my_ot_sum_two_add_item_controled
							.setVisibility(View.VISIBLE);
					iv_my_ot_sum_two_add_item_down_up
							.setImageResource(R.drawable.dgq_post_back_keyboard_bottom);
				} else {
					ll_my_ot_sum_two_add_item_controled
							.setVisibility(View.GONE);
					iv_my_ot_sum_two_add_item_down_up
							.setImageResource(R.drawable.dgq_post_back_keyboard_top);
				}

				if (showDed) {
					ll_my_ot_sum_two_ded_list.setVisibility(View.VISIBLE);
					iv_my_ot_sum_two_ded_item_down_up
							.setImageResource(R.drawable.dgq_post_back_keyboard_bottom);
				} else {
					ll_my_ot_sum_two_ded_list.setVisibility(View.GONE);
					iv_my_ot_sum_two_ded_item_down_up
							.setImageResource(R.drawable.dgq_post_back_keyboard_top);
				}
				if (showSub) {
					ll_my_ot_sum_two_sub_controll.setVisibility(View.VISIBLE);
					subControlImageView
							.setImageResource(R.drawable.dgq_post_back_keyboard_bottom);
				} else {
					ll_my_ot_sum_two_sub_controll.setVisibility(View.GONE);
					subControlImageView
							.setImageResource(R.drawable.dgq_post_back_keyboard_top);
				}
				if (showSocial) {
					ll_my_ot_sum_two_total_social_controll
							.setVisibility(View.VISIBLE);
					iv_my_ot_sum_two_total_social_down_up
							.setImageResource(R.drawable.dgq_post_back_keyboard_bottom);
				} else {
					ll_my_ot_sum_two_total_social_controll
							.setVisibility(View.GONE);
					iv_my_ot_sum_two_total_social_down_up
							.setImageResource(R.drawable.dgq_post_back_keyboard_top);
				}

				// Each red dot stays visible until the matching row in onClick saves its flag as
				// false.
				if (jjb_sp.getBoolean("is_first_tiaoxiu", true)) {
					iv_ot_sum_three_tiaoxiu_red.setVisibility(View.VISIBLE);

				} else {
					iv_ot_sum_three_tiaoxiu_red.setVisibility(View.GONE);
				}

				if (jjb_sp.getBoolean("is_first_things", true)) {
					iv_ot_sum_three_things_red.setVisibility(View.VISIBLE);
				} else {
					iv_ot_sum_three_things_red.setVisibility(View.GONE);
				}
				if (jjb_sp.getBoolean("is_first_sick", true)) {
					iv_ot_sum_three_sick_red.setVisibility(View.VISIBLE);
				} else {
					iv_ot_sum_three_sick_red.setVisibility(View.GONE);
				}
				break;
			case 2:
				// Sent once after the first layout and again on resume, to replay the arc and
				// number animation for the current page.
				updateTime();

				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void initViews() {
		btn_back = (ImageView) findViewById(R.id.btn_ot_sum_back);
		jjb_my_ot_sum_text1 = (TextView) findViewById(R.id.jjb_my_ot_sum_text1);
		jjb_my_ot_sum_text2 = (TextView) findViewById(R.id.jjb_my_ot_sum_text2);
		jjb_my_ot_sum_text3 = (TextView) findViewById(R.id.jjb_my_ot_sum_text3);

		viewpager = (CustomViewPager) findViewById(R.id.vp_ot_sum);
		viewpager.setScanScroll(true);

		LayoutInflater mInflater = getLayoutInflater();
		jjb_my_ot_sum = (ListView) mInflater.inflate(
				R.layout.jjb_my_ot_sum_one, null);
		headView = mInflater.inflate(
				R.layout.jjb_my_ot_sum_one_jiaban_scircle, null);
		ivAdIcon = (ImageView) headView.findViewById(R.id.ivAdIcon);
		layout_overtime = mInflater.inflate(R.layout.jjb_my_ot_sum_two, null);
		layout_leave = mInflater.inflate(R.layout.jjb_my_ot_sum_three, null);
		ll_toleft = (LinearLayout) findViewById(R.id.ll_toleft);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_month = (TextView) findViewById(R.id.tv_month);
		iv_toleft_count = (ImageView) findViewById(R.id.iv_toleft_count);
		ll_toright = (LinearLayout) findViewById(R.id.ll_toright);

		// The three helpers only look up children of the pages inflated above, so those inflations
		// must come first.
		initLayoutFirst();

		initLayout();

		initLayoutThird();

		// Handler message 0 reads this flag to decide whether to show the year-bill guide.
		isNewInstall = sp.get("is_new_install", false);

	}

	private void initLayoutFirst() {
		// The circle header scrolls as the first row of the summary list. It is added before
		// loadInfo sets the adapter.
		jjb_my_ot_sum.addHeaderView(headView);
		tv_tt_days = (TextView) headView.findViewById(R.id.tv_tt_days);
		tv_tt_hours = (TextView) headView.findViewById(R.id.tv_tt_hours);
		tv_tt_money = (RiseNumberTextView) headView
				.findViewById(R.id.tv_tt_money);
		mProgress = (ArcProgress) headView.findViewById(R.id.mProgress);

		getStatisticsIcon();
	}

	/**
	 * Reads results.statistics_icon from the init_data preference JSON. When that parses, it shows
	 * the icon, loads its image and tracks a show event, and a click tracks the icon title and
	 * routes by the icon's target fields.
	 */
	private void getStatisticsIcon() {
		String userInit = PreferenceStore.getInstance().get("init_data", "");
		// With no stored init data the icon is hidden. If parsing throws or a key is missing, the
		// icon keeps the visibility the layout gives it, because the catch does nothing.
		if (!TextUtil.isEmpty(userInit)) {
			try {
				JSONObject json = JsonUtil.getJsonObject(userInit, "results");
				if (json != null) {
					JSONObject statisticsIconJson = json
							.optJSONObject("statistics_icon");
					if (statisticsIconJson != null) {
						final StatisticsIcon icon = JsonUtil.getAllData(
								statisticsIconJson, StatisticsIcon.class);
						if(icon != null) {
							ivAdIcon.setVisibility(View.VISIBLE);
							ImageLoadUtils.init().setImageView(ivAdIcon).setUrl(icon.image_url).loadUrl();
							// Each click sends the icon title to SensorsTracker before
							// FrontCoverRouter routes it. A JSONException there only logs and
							// skips the routing.
							ivAdIcon.setOnClickListener(new NoneDoubleClick(new NoneDoubleClick.NoneDoubleClickListener() {
								@Override
								public void onNoDoubleClick(View v) {
									try {
										JSONObject clickJson = new JSONObject();
										clickJson.put("type", icon.title);
										SensorsTracker.trackEvent("statisticsIconClick", clickJson);
										FrontCoverRouter.routeByTarget(context, icon.target_type, icon.target_value,icon.user_name);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}));
							JSONObject showJson = new JSONObject();
							showJson.put("type", icon.title);
							SensorsTracker.trackEvent("statisticsIcon", showJson);
						}
					}
				}
			} catch(Exception e) {
			}
		} else {
			ivAdIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up every view of the wage page. It must run before initList, which attaches adapters
	 * and listeners to the two list views found here.
	 */
	private void initLayout() {
		tv_ot_sum_two_all = (RiseNumberTextView) layout_overtime
				.findViewById(R.id.tv_ot_sum_two_all);
		mProgress_two = (ArcProgress) layout_overtime
				.findViewById(R.id.mProgress_two);
		rl_my_ot_sum_two_add_item_control = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_my_ot_sum_two_add_item_control);
		iv_my_ot_sum_two_add_item_down_up = (ImageView) layout_overtime
				.findViewById(R.id.iv_my_ot_sum_two_add_item_down_up);
		ll_my_ot_sum_two_add_item_controled = (LinearLayout) layout_overtime
				.findViewById(R.id.ll_my_ot_sum_two_add_item_controled);

		tv_ot_sum_two_basic_total = (TextView) layout_overtime
				.findViewById(R.id.tv_ot_sum_two_basic_total);

		basic_layout = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_my_ot_sum_two_basic);
		basic_text = (TextView) layout_overtime
				.findViewById(R.id.tv_ot_sum_two_basic);
		overtime_layout = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_ot_sum_two_overtime);
		overtime_text = (TextView) layout_overtime
				.findViewById(R.id.tv_ot_sum_two_overtime);
		arrange_layout = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_ot_sum_two_arrange);
		arrange_text = (TextView) layout_overtime
				.findViewById(R.id.tv_ot_sum_two_arrange);
		tv_my_ot_sum_two_arrange_hourly_wages = (TextView) layout_overtime
				.findViewById(R.id.tv_my_ot_sum_two_arrange_hourly_wages);

		rl_my_ot_sum_two_ded_item_control = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_my_ot_sum_two_ded_item_control);
		iv_my_ot_sum_two_ded_item_down_up = (ImageView) layout_overtime
				.findViewById(R.id.iv_my_ot_sum_two_ded_item_down_up);
		ll_my_ot_sum_two_ded_list = (LinearLayout) layout_overtime
				.findViewById(R.id.ll_my_ot_sum_two_ded_item_controled);
		ll_my_ot_sum_two_sub_controll = (LinearLayout) layout_overtime
				.findViewById(R.id.ll_my_ot_sum_two_sub_controll);
		ll_my_ot_sum_two_total_social_controll = (LinearLayout) layout_overtime
				.findViewById(R.id.ll_my_ot_sum_two_total_social_controll);
		subControlImageView = (ImageView) layout_overtime
				.findViewById(R.id.iv_my_ot_sum_two_total_sub_down_up);
		iv_my_ot_sum_two_total_social_down_up = (ImageView) layout_overtime
				.findViewById(R.id.iv_my_ot_sum_two_total_social_down_up);
		rl_sum_two_sub_controll = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_sum_two_sub_controll);
		rl_sum_two_total_social_controll = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_sum_two_total_social_controll);
		lv_my_ot_sum_two_sub_list = (RewriteListView) layout_overtime
				.findViewById(R.id.lv_my_ot_sum_two_sub_list);
		lv_my_ot_sum_two_sub_list.setFocusable(false);
		lv_my_ot_sum_two_ded_list = (RewriteListView) layout_overtime
				.findViewById(R.id.lv_my_ot_sum_two_ded_list);
		lv_my_ot_sum_two_ded_list.setFocusable(false);

		social_layout = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_ot_sum_two_social);
		social_text = (TextView) layout_overtime
				.findViewById(R.id.tv_ot_sum_two_social);
		housing_layout = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_ot_sum_two_housing);
		housing_text = (TextView) layout_overtime
				.findViewById(R.id.tv_ot_sum_two_housing);
		incomeTx_text = (TextView) layout_overtime
				.findViewById(R.id.tv_ot_sum_two_income);
		income_layout = (RelativeLayout) layout_overtime
				.findViewById(R.id.rl_ot_sum_two_income);

		tv_sub_add = (TextView) layout_overtime.findViewById(R.id.tv_sub_add);
		tv_ded_add = (TextView) layout_overtime.findViewById(R.id.tv_ded_add);
		tv_my_ot_sum_two_import_data = (TextView) layout_overtime
				.findViewById(R.id.tv_my_ot_sum_two_import_data);
		tv_my_ot_sum_two_total_wages = (TextView) layout_overtime
				.findViewById(R.id.tv_my_ot_sum_two_total_wages);
		tv_my_ot_sum_two_total_sub = (TextView) layout_overtime
				.findViewById(R.id.tv_my_ot_sum_two_total_sub);
		tv_my_ot_sum_two_total_ded = (TextView) layout_overtime
				.findViewById(R.id.tv_my_ot_sum_two_total_ded);
		tv_my_ot_sum_two_total_social_fund = (TextView) layout_overtime
				.findViewById(R.id.tv_my_ot_sum_two_total_social_fund);
	}

	/**
	 * Looks up the shift counters, the leave rows, their red-dot markers and the leave totals on
	 * the third page. listViews fills the text and handler message 1 sets the dots.
	 */
	private void initLayoutThird() {
		tv_my_bai = (TextView) layout_leave
				.findViewById(R.id.tv_my_bai);
		tv_my_zhong = (TextView) layout_leave
				.findViewById(R.id.tv_my_zhong);
		tv_my_ye = (TextView) layout_leave
				.findViewById(R.id.tv_my_ye);
		tv_my_zao = (TextView) layout_leave
				.findViewById(R.id.tv_my_zao);

		tiaoxiu_layout = (RelativeLayout) layout_leave
				.findViewById(R.id.rl_my_ot_sum_three_tiaoxiu);
		things_layout = (RelativeLayout) layout_leave
				.findViewById(R.id.rl_my_ot_sum_three_things);
		sik_layout = (RelativeLayout) layout_leave
				.findViewById(R.id.rl_my_ot_sum_three_sick);

		iv_ot_sum_three_tiaoxiu_red = (ImageView) layout_leave
				.findViewById(R.id.iv_ot_sum_three_tiaoxiu_red);
		iv_ot_sum_three_things_red = (ImageView) layout_leave
				.findViewById(R.id.iv_ot_sum_three_things_red);
		iv_ot_sum_three_sick_red = (ImageView) layout_leave
				.findViewById(R.id.iv_ot_sum_three_sick_red);

		tv_ot_sum_three_things = (TextView) layout_leave
				.findViewById(R.id.tv_ot_sum_three_things);
		tv_my_ot_sum_three_sick = (TextView) layout_leave
				.findViewById(R.id.tv_my_ot_sum_three_sick);
		tv_my_ot_sum_three_tiaoxiu = (TextView) layout_leave
				.findViewById(R.id.tv_my_ot_sum_three_tiaoxiu);
		tv_my_ot_sum_three_paid = (TextView) layout_leave
				.findViewById(R.id.tv_my_ot_sum_three_paid);
		tv_my_ot_sum_three_other = (TextView) layout_leave
				.findViewById(R.id.tv_my_ot_sum_three_other);
	}

	@Override
	protected void initEvents() {
		jjb_sp.saveInt("is_summary_set_1", 1);
		Intent intent = getIntent();
		push_stats = intent.getStringExtra("from_circleView_statistic");
		// Starting page index, 0 when the extra is missing.
		ViewPagerPosition = intent.getIntExtra("ViewPagerPosition",
				0);
		InitImageView();
		viewList = new ArrayList<View>();
		viewList.add(jjb_my_ot_sum);
		viewList.add(layout_overtime);
		viewList.add(layout_leave);
		jjb_my_ot_sum_text1.setOnClickListener(new TabClickListener(0,
				viewpager, context, jjb_my_ot_sum_text1));
		jjb_my_ot_sum_text2.setOnClickListener(new TabClickListener(1,
				viewpager, context, jjb_my_ot_sum_text2));
		jjb_my_ot_sum_text3.setOnClickListener(new TabClickListener(2,
				viewpager, context, jjb_my_ot_sum_text3));
		InitViewPager();

		// Non-null placeholders until loadInfo and listViews replace them with query results.
		listSubAdd = new ArrayList<StatisticsRecordData>();
		changeThings = new StatisticsThingsData();

		initList();

		// The calendar only follows the previous and next buttons. The data itself is chosen by monthOffset.
		calendar = Calendar.getInstance();

		// Both messages run in queue order after this method returns, so 0 fills the period fields
		// before 1 reads them.
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(1);

		// Runs before the queued messages, so whatever ensureEarlyShiftSubsidyItem stores is in
		// place when message 1 loads the subsidy list.
		upadaeBanci();

		// post waits until the view is laid out, and the extra 300 ms delay then starts the first
		// animation through message 2.
		tv_my_ot_sum_three_other.post(new Runnable() {
			@Override
			public void run() {
				handler.sendMessageDelayed(
						handler.obtainMessage(2), 300L);
			}

		});
		getNewYearBill();
	}

	public void upadaeBanci() {
		SalaryDataManager.getInstance().ensureEarlyShiftSubsidyItem();
	}

	/**
	 * Shows a guide once on the previous-period arrow when the current period started 0 to 4 days
	 * ago. currDay counts days from the start date rebuilt from a_string up to today. With currDay
	 * 3 and the stored flag still true, the guide appears and the flag is saved as false, so later
	 * calls skip it.
	 */
	private void showYearBill() {
		// a_string is set only once loadInfo has found a range. This method is reached from
		// message 0 right after that.
		if (a_string.length > 0) {
			int currDay = DateUtils.dayCountBetween(a_string[0] + "-"
					+ a_string[1] + "-" + a_string[2], DateUtil2.getCurrentDate());
			boolean show = PreferenceStore.getInstance().get(
					"is_show_last_tongji_tips", true);
			if (currDay >= 0 && currDay < 5 && show) {
				// The flag is cleared before showing, so later calls skip the guide whether or not
				// this one is dismissed.
				PreferenceStore.getInstance().put("is_show_last_tongji_tips",
						false);
				// Puts a masked overlay with the nav_count_left layout over the left arrow at a
				// 20f offset. Touches are intercepted, and the dismiss callback does nothing.
				HighLight mHighLight = new HighLight(this);
				mHighLight.intercept(true)
						.maskColor(Color.parseColor("#A0000000"))
						.addHighLight(iv_toleft_count,
								R.layout.nav_count_left, new OffsetGuide(20f),
								new DefaultStyle())
						.setOnDismissListener(new HighLight.HighLightDismissListener() {
							@Override
							public void onDismiss() {
							}
						}).show();
			}
		}
	}

	/**
	 * Attaches the subsidy and deduction adapters with their click and long-click handlers. It
	 * then registers this activity as the click listener for every button and collapsible header
	 * that onClick handles.
	 */
	private void initList() {
		subAdapter = new SubAddAdapter(context, listSub);
		lv_my_ot_sum_two_sub_list.setAdapter(subAdapter);
		lv_my_ot_sum_two_sub_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				Intent intent = new Intent();
				intent.putExtra("txt", "subsidies");
				intent.putExtra("item_value", listSub.get(position).item_value);// 当前条目对应的值
				intent.putExtra("position", position);
				intent.putExtra("item_name", listSub.get(position).item_name);
				intent.putExtra("item", listSub.get(position).item);
				intent.putExtra("month", month);
				intent.putExtra("m_str", m_str);
				intent.putExtra("account_book", accountBook);
				// Items 1, 2, 3 and 2298 go to DataSummaryShiftValuesActivity. Every other subsidy
				// opens DataSummarySetValuesActivity with subOrded 0, where the deduction list
				// sends 1.
				if (listSub.get(position).item == 1
						|| listSub.get(position).item == 2
						|| listSub.get(position).item == 3
						|| listSub.get(position).item == 2298) {
					intent.setClass(dataSummaryActivity.this,
							DataSummaryShiftValuesActivity.class);
				} else {
					saClick("统计-记月工资-其它补贴", view);
					intent.putExtra("subOrded", 0);
					intent.setClass(dataSummaryActivity.this,
							DataSummarySetValuesActivity.class);
				}

				startActivity(intent);
			}
		});
		lv_my_ot_sum_two_sub_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press asks for confirmation through confirmDeled. Returning true consumes
				// the event, so no click follows.
				confirmDeled(listSub.get(position));
				return true;
			}
		});

		dedAdapter = new DedAddAdapter(context, listDed);
		lv_my_ot_sum_two_ded_list.setAdapter(dedAdapter);
		lv_my_ot_sum_two_ded_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				Intent intent = new Intent();
				intent.putExtra("txt", "deduction");
				intent.putExtra("item_value", listDed.get(position).item_value);// 当前条目对应的值
				intent.putExtra("position", position);
				intent.putExtra("item_name", listDed.get(position).item_name);
				intent.putExtra("item", listDed.get(position).item);
				intent.putExtra("month", month);
				intent.putExtra("m_str", m_str);
				intent.putExtra("account_book", accountBook);
				// Items 14 and 15 are the same codes that the personal and sick leave rows in
				// onClick send, so those entries open the same shift-values screen from either
				// place.
				if (listDed.get(position).item == 14
						|| listDed.get(position).item == 15) {
					intent.setClass(dataSummaryActivity.this,
							DataSummaryShiftValuesActivity.class);
				} else {
					saClick("统计-记月工资-其它扣款", view);
					intent.putExtra("subOrded", 1);
					intent.setClass(dataSummaryActivity.this,
							DataSummarySetValuesActivity.class);
				}
				startActivity(intent);
			}
		});
		lv_my_ot_sum_two_ded_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Deduction items use comfirmDeled, the DedAdd counterpart of confirmDeled.
				comfirmDeled(listDed.get(position));
				return true;
			}
		});

		// All these views route to onClick, which switches on the view id.
		ll_toleft.setOnClickListener(this);
		ll_toright.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tiaoxiu_layout.setOnClickListener(this);
		things_layout.setOnClickListener(this);
		sik_layout.setOnClickListener(this);
		basic_layout.setOnClickListener(this);
		overtime_layout.setOnClickListener(this);
		arrange_layout.setOnClickListener(this);
		social_layout.setOnClickListener(this);
		housing_layout.setOnClickListener(this);
		income_layout.setOnClickListener(this);
		tv_sub_add.setOnClickListener(this);
		tv_ded_add.setOnClickListener(this);
		tv_my_ot_sum_two_import_data.setOnClickListener(this);
		rl_my_ot_sum_two_add_item_control.setOnClickListener(this);
		rl_my_ot_sum_two_ded_item_control.setOnClickListener(this);
		rl_sum_two_sub_controll.setOnClickListener(this);
		rl_sum_two_total_social_controll.setOnClickListener(this);
	}

	/**
	 * Declared here but assigned in initLayout. initList and reLoadLists set their adapters.
	 */
	private RewriteListView lv_my_ot_sum_two_sub_list;
	private RewriteListView lv_my_ot_sum_two_ded_list;

	@Override
	protected void onResume() {
		super.onResume();
		if (isPause) {
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
			isPause = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.btn_ot_sum_back:
			saClick("统计-返回", btn_back);
			this.finish();
			break;

		case R.id.ll_toleft:// 上月
			saClick("统计-上月", ll_toleft);
			// Moves one period back. loadInfo must come first, because listViews and reLoadLists
			// read the month and dates it sets. loadInfo(false) and listViews(false) each set
			// ViewPagerPosition and restart an animation, so after both calls ViewPagerPosition is
			// 1 until the next page change.
			monthOffset = monthOffset - 1;
			calendar = CalendarUtils.previousMonth(calendar);
			loadInfo(false);
			listViews(false);
			reLoadLists();
			break;

		case R.id.ll_toright:// 下月
			saClick("统计-下月", ll_toright);
			// Same sequence as the previous-period case, with the offset moved forward by one.
			monthOffset = monthOffset + 1;
			calendar = CalendarUtils.nextMonth(calendar);
			loadInfo(false);
			listViews(false);
			reLoadLists();
			break;

		case R.id.rl_my_ot_sum_two_add_item_control:
			saClick("统计-记月工资-基本项目", rl_my_ot_sum_two_add_item_control);
			// Toggles the basic section with a 300 ms animation. The arrow image follows the
			// state, and the new value is saved under add_item_control for handler message 1 to
			// restore.
			if (showAdd) {
				showAdd = false;
				AnimUtil.collapse(ll_my_ot_sum_two_add_item_controled, 300);
				iv_my_ot_sum_two_add_item_down_up
						.setImageResource(R.drawable.dgq_post_back_keyboard_top);
			} else {
				showAdd = true;
				AnimUtil.expand(ll_my_ot_sum_two_add_item_controled, 300);
				iv_my_ot_sum_two_add_item_down_up
						.setImageResource(R.drawable.dgq_post_back_keyboard_bottom);
			}

			jjb_sp.saveBoolean("add_item_control", showAdd);

			break;
		case R.id.rl_my_ot_sum_two_ded_item_control:
			// Same toggle for the deduction list, saved under ded_item_control.
			if (showDed) {
				showDed = false;
				AnimUtil.collapse(ll_my_ot_sum_two_ded_list, 300);

				iv_my_ot_sum_two_ded_item_down_up
						.setImageResource(R.drawable.dgq_post_back_keyboard_top);
			} else {
				showDed = true;
				AnimUtil.expand(ll_my_ot_sum_two_ded_list, 300);
				iv_my_ot_sum_two_ded_item_down_up
						.setImageResource(R.drawable.dgq_post_back_keyboard_bottom);
			}
			jjb_sp.saveBoolean("ded_item_control", showDed);
			break;

		case R.id.tv_sub_add:
			saClick("统计-记月工资-添加补贴", tv_sub_add);
			dgq_mgr.insertOpLog("555", OpType.onClick);
			// Clears the subIsFirst flag, then opens the add screen in sub_add mode. The deduction
			// case below opens the same screen with ded_add.
			jjb_sp.saveBoolean("subIsFirst", false);
			intent = new Intent();
			intent.putExtra("month", month);
			intent.putExtra("curWorkTimeType", accountBook);
			intent.putExtra("sub_ded_add", "sub_add");
			intent.setClass(this, DataSummarySubDedAddActivity.class);
			startActivity(intent);

			break;

		case R.id.tv_ded_add:
			saClick("统计-记月工资-添加扣款", tv_ded_add);
			dgq_mgr.insertOpLog("556", OpType.onClick);
			intent = new Intent();
			intent.putExtra("month", month);
			intent.putExtra("curWorkTimeType", accountBook);
			intent.putExtra("sub_ded_add", "ded_add");
			intent.setClass(this, DataSummarySubDedAddActivity.class);
			startActivity(intent);

			break;

		case R.id.tv_my_ot_sum_two_import_data:
			saClick("统计-记月工资-导入", tv_my_ot_sum_two_import_data);
			importDedSub();

			break;

		case R.id.rl_my_ot_sum_two_basic:
			saClick("统计-记月工资-基本项目-基本工资", basic_layout);
			intent = new Intent();
			intent.putExtra("txt", "basic");
			// The extras carry the amounts last computed in listViews, so the detail screen starts
			// from the same figures this page shows.
			intent.putExtra("basictxt", basicPay);
			intent.putExtra("month", month);
			intent.putExtra("m_str", m_str);
			intent.setClass(this, DataSummaryBasicOvertimeActivity.class);
			startActivity(intent);

			break;
		case R.id.rl_ot_sum_two_overtime:
			saClick("统计-记月工资-基本项目-加班工资", overtime_layout);
			intent = new Intent();
			intent.putExtra("txt", "overtime");
			intent.putExtra("overtimetxt", overTimePay);
			intent.putExtra("month", month);
			intent.putExtra("m_str", m_str);
			// cur_mon passes monthOffset so the overtime screen gets the same period offset.
			intent.putExtra("cur_mon", monthOffset);
			intent.setClass(this, DataSummaryBasicOvertimeActivity.class);
			startActivity(intent);

			break;

		case R.id.rl_ot_sum_two_arrange:
			saClick("统计-记月工资-基本项目-调休", arrange_layout);
			intent = new Intent();
			intent.putExtra("txt", "arrange");
			intent.putExtra("arrangetxt", tiaoXiuPay);
			intent.putExtra("month", month);
			intent.putExtra("m_str", m_str);
			intent.setClass(this, DataSummaryBasicOvertimeActivity.class);
			startActivity(intent);

			break;
		case R.id.rl_ot_sum_two_social:
			saClick("统计-记月工资-其它项目-社保", social_layout);
			// Rereads the shown amount by dropping its first character, the minus sign that
			// listViews puts in front: "-120.5" gives 120.5.
			social_pay = Float.valueOf(social_text.getText().toString().trim()
					.substring(1, social_text.getText().toString().trim().length()));
			intent = new Intent();
			intent.putExtra("txt", "social");
			intent.putExtra("month", month);
			intent.putExtra("account_book", accountBook);
			// Basic income plus the figure shown as the subsidy total minus the one shown as the
			// deduction total. With 3400, 200 and 50 it sends 3550.
			intent.putExtra("social_housing_salary_all", sumBasicIncome
					+ total_social_income - total_housing_income);
			intent.setClass(this, DataSummarySocialHundingActivity.class);
			startActivity(intent);

			break;
		case R.id.rl_ot_sum_two_housing:
			saClick("统计-记月工资-其它项目-公积金", housing_layout);
			// Same parse as the social row, applied to the housing amount.
			housing_pay = Float
					.valueOf(housing_text.getText().toString().trim().substring(1, housing_text
							.getText().toString().trim().length()));
			intent = new Intent();
			intent.putExtra("txt", "housing");
			intent.putExtra("month", month);
			intent.putExtra("account_book", accountBook);
			intent.putExtra("social_housing_salary_all", sumBasicIncome
					+ total_social_income - total_housing_income);
			intent.setClass(this, DataSummarySocialHundingActivity.class);
			startActivity(intent);

			break;

		case R.id.rl_ot_sum_two_income:
			saClick("统计-记月工资-其它项目-所得税扣款", income_layout);
			intent = new Intent();
			intent.putExtra("txt", "income");
			// incometxt is the tax figure from listViews, which depends on the automatic-tax
			// setting for the month.
			intent.putExtra("incometxt", gsdk);
			intent.putExtra("month", month);
			intent.putExtra("m_str", m_str);
			intent.putExtra("cur_mon", monthOffset);
			intent.setClass(this, DataSummaryIncomeActivity.class);
			startActivity(intent);

			break;

		case R.id.rl_my_ot_sum_three_tiaoxiu:
			saClick("统计-其它统计-休假-调休", tiaoxiu_layout);
			// Clears this row's red-dot flag. The row opens the same arrange detail as the arrange
			// row on the wage page.
			jjb_sp.saveBoolean("is_first_tiaoxiu", false);
			intent = new Intent();
			intent.putExtra("txt", "arrange");
			intent.putExtra("arrangetxt", tiaoXiuPay);
			intent.putExtra("month", month);
			intent.putExtra("m_str", m_str);
			intent.setClass(this, DataSummaryBasicOvertimeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_ot_sum_three_things:
			saClick("统计-其它统计-休假-事假", things_layout);
			// Makes sure the month has a personal-leave deduction entry and reloads listDed, then
			// opens item 14 in the shift-values screen.
			SalaryDataManager.getInstance().ensurePersonalLeave(month);
			listDed = SalaryDataManager.getInstance().loadDeductions(month,
					fiDay, endDate);
			dedAdapter.notifyDataSetChanged();
			intent = new Intent();
			jjb_sp.saveBoolean("is_first_things", false);
			jjb_sp.getBoolean("is_first_com", false);
			intent.putExtra("txt", "deduction");
			intent.putExtra("item_name", "事假");
			intent.putExtra("item", 14);
			intent.putExtra("month", month);
			intent.putExtra("m_str", m_str);
			intent.putExtra("account_book", accountBook);
			intent.setClass(this, DataSummaryShiftValuesActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_ot_sum_three_sick:
			saClick("统计-其它统计-休假-病假", sik_layout);
			// Same as the row above for the sick-leave entry, item 15.
			SalaryDataManager.getInstance().ensureSickLeave(month);
			listDed = SalaryDataManager.getInstance().loadDeductions(month,
					fiDay, endDate);
			dedAdapter.notifyDataSetChanged();
			intent = new Intent();
			jjb_sp.saveBoolean("is_first_sick", false);
			intent.putExtra("txt", "deduction");
			intent.putExtra("item_name", "病假");
			intent.putExtra("item", 15);
			intent.putExtra("month", month);
			intent.putExtra("m_str", m_str);
			intent.putExtra("account_book", accountBook);
			intent.setClass(this, DataSummaryShiftValuesActivity.class);
			startActivity(intent);

			break;
		case R.id.rl_sum_two_total_social_controll:
			saClick("统计-记月工资-其它项目", rl_sum_two_total_social_controll);
			// Social section toggle, saved under social_item_control.
			if (showSocial) {
				showSocial = false;
				AnimUtil.collapse(ll_my_ot_sum_two_total_social_controll, 300);
				iv_my_ot_sum_two_total_social_down_up
						.setImageResource(R.drawable.dgq_post_back_keyboard_top);
			} else {
				showSocial = true;
				AnimUtil.expand(ll_my_ot_sum_two_total_social_controll, 300);
				iv_my_ot_sum_two_total_social_down_up
						.setImageResource(R.drawable.dgq_post_back_keyboard_bottom);
			}
			jjb_sp.saveBoolean("social_item_control", showSocial);
			break;
		case R.id.rl_sum_two_sub_controll:
			saClick("统计-记月工资-补贴项目合计", rl_sum_two_sub_controll);
			// Subsidy section toggle, saved under sub_item_control.
			if (showSub) {
				showSub = false;
				AnimUtil.collapse(ll_my_ot_sum_two_sub_controll, 300);
				subControlImageView
						.setImageResource(R.drawable.dgq_post_back_keyboard_top);
			} else {
				showSub = true;
				AnimUtil.expand(ll_my_ot_sum_two_sub_controll, 300);
				subControlImageView
						.setImageResource(R.drawable.dgq_post_back_keyboard_bottom);
			}
			jjb_sp.saveBoolean("sub_item_control", showSub);
			break;
		// This id exists only after getNewYearBill inflates the stub, and yearBillData is set in
		// that same step. The click opens jump_url in the web view.
		case R.id.flYearBillTjView:
			if (yearBillData != null) {
				Intent intent2= new Intent(context, WhiteWebviewActivity.class);
				intent2.putExtra("loadurl",yearBillData.jump_url);
				startActivity(intent2);
				SensorsTracker.trackClick("统计-年度账单-有账单-点击");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the tick period in ms for an arc animation of max steps, and sets time, the number
	 * animation duration, as a side effect. It uses integer division: max 30 gives 600 / 30 = 20
	 * ms, max 100 gives 800 / 100 = 8 ms and max 1 gives 600 ms, so the arc takes roughly time ms.
	 * The DecimalFormat only pads to two digits before the value is parsed back unchanged. Callers
	 * pass a nonzero max, since 0 would divide by zero.
	 */
	private long getTimePeriod(int max) {
		long preiod;
		DecimalFormat df = new DecimalFormat("00");
		if (max < 50) {
			time = 600;
		} else {
			time = 800;
		}
		preiod = Long.parseLong(df.format(time / max));
		return preiod;
	}

	/**
	 * 刷新工资增长动画
	 */
	private void updateTime() {
		try {
			// Page 0 animates the summary arc to workPercent and the number to workTT. Any other
			// position animates the wage arc to overTimePercent and the number to
			// sum_income_common.
			if (ViewPagerPosition == 0) {
				if (workPercent != 0) {

					long timePeriod = getTimePeriod(workPercent);

					// Stops any earlier run and resets the arc and number, so repeated calls from
					// resume, page change and period change restart from zero.
					if (workTimer != null) {
						workTimer.cancel();
						workTimer.purge();
						workTimer = null;
						mProgress.setProgress(0);
						tv_tt_money.getFloatAnim().cancel();
					}
					tv_tt_money.setEndFlag(false);
					// Clearing isManualPause lets the new task's ticks advance the arc instead of
					// zeroing it.
					isManualPause = false;
					workTimer = new Timer();
					ProgressTimerTask workTask = new ProgressTimerTask(mProgress, workPercent, workTimer);
					// The first tick runs at once, then one every timePeriod ms on the timer
					// thread, and each tick posts its view work to the UI thread.
					workTimer.schedule(workTask, 0, timePeriod);
					tv_tt_money.setDuration(time);
					tv_tt_money.setFloatValue(workTT);

				} else {
					// With a zero amount, this flag makes any task still running zero the arc on
					// its next tick, and the view shows 0 right away.
					isManualPause = true;
					tv_tt_money.setEndFlag(true);
					tv_tt_money.setText("0");
					mProgress.setProgress(0);
				}
			} else {
				if (overTimePercent != 0) {
					long timePeriod = getTimePeriod(overTimePercent);

					if (overTimeTimer != null) {
						overTimeTimer.cancel();
						overTimeTimer.purge();
						overTimeTimer = null;
						mProgress_two.setProgress(0);
						tv_ot_sum_two_all.getFloatAnim().cancel();
					}
					isManualPause = false;
					tv_ot_sum_two_all.setEndFlag(false);
					overTimeTimer = new Timer();
					ProgressTimerTask overTimeTask = new ProgressTimerTask(
							mProgress_two, overTimePercent, overTimeTimer);
					overTimeTimer.schedule(overTimeTask, 0, timePeriod);
					tv_ot_sum_two_all.setDuration(time);
					tv_ot_sum_two_all.setFloatValue(sum_income_common);
					// 更新月收入
					SalaryDataManager.getInstance().updateAllSalary(BaseApp.account_book, sum_income_common+"",month);

				} else {
					isManualPause = true;
					tv_ot_sum_two_all.setEndFlag(true);
					mProgress_two.setProgress(0);
					tv_ot_sum_two_all.setText("0");
				}

			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Advances an arc one step per timer tick for totalTimes steps, then cancels its own timer.
	 * Ticks run on the timer thread, but all view work and every change to times happen inside
	 * runnables posted through runOnUiThread. While isManualPause is true, a tick zeroes the arc
	 * and number of the page given by ViewPagerPosition, which may not be the arc this task
	 * drives.
	 */
	class ProgressTimerTask extends TimerTask {
		private int times = 0;
		private ArcProgress arcProgress;
		private int totalTimes;
		private Timer timer;

		public ProgressTimerTask(ArcProgress arcProgress, int totalTimes,
				Timer t) {
			times = 0;
			this.arcProgress = arcProgress;
			this.totalTimes = totalTimes;
			timer = t;
		}

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The tick that finds times equal to totalTimes cancels the timer, and
					// runnables already posted still run.
					if (times == totalTimes) {
						timer.cancel();
					}
					times++;
					arcProgress.setProgress(times);
					if (isManualPause) {
						if (ViewPagerPosition == 0) {
							tv_tt_money.setEndFlag(true);
							mProgress.setProgress(0);
							tv_tt_money.setText("0");
						} else {
							tv_ot_sum_two_all.setEndFlag(true);
							mProgress_two.setProgress(0);
							tv_ot_sum_two_all.setText("0");
						}
					}
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		ViewPagerPosition = position;
		updateTime();
	}

	@SuppressLint({"SetTextI18n", "WrongConstant"})
	private void loadInfo(boolean isFirst) {
		m_str = SalaryDataManager.getInstance().getDateRangeString(monthOffset);
		if (m_str != null) {
			month = m_str.substring(0, 7);
			strDay = m_str.split("--");
			endDate = m_str.substring(12, 22);
			fiDay = m_str.substring(0, 10);
			a_string = fiDay.split("-");
			String[] b_string = endDate.split("-");
			// The subsidy adapter is rebuilt only in reLoadLists, which callers run after this
			// method.
			listSub = SalaryDataManager.getInstance().listSummaryItems(month,
					fiDay, endDate);
			int cur_year = DateUtils.currentYearNumber();
			int year = DateUtil2.getYear(fiDay);
			int endYear = DateUtil2.getYear(endDate);
			String str;
			// The year is printed only when it differs from the current year: a start in this year
			// prints MM.dd and one in another year prints yyyy.MM.dd. The end date follows the
			// same rule on its own.
			if (cur_year == year) {
				str = a_string[1] + "." + a_string[2];
			} else {
				str = a_string[0] + "." + a_string[1] + "." + a_string[2];
			}
			String str_1;
			if (cur_year == endYear) {
				str_1 = b_string[1] + "." + b_string[2];
			} else {
				str_1 = b_string[0] + "." + b_string[1] + "." + b_string[2];
			}
			listDed = SalaryDataManager.getInstance().loadDeductions(month,
					strDay[0], strDay[1]);
			tv_year.setText(str + " - " + str_1);
			listSubAdd = SalaryDataManager.getInstance().getStatisticsRecords(
					strDay[0], strDay[1]);

			// A new adapter is built on every load rather than the old one being updated.
			adapter = new StatisticsAdapter(context, listSubAdd);
			jjb_my_ot_sum.setAdapter(adapter);
			DataOfMonWeek cc = SalaryDataManager.getInstance()
					.getRangeSummary(strDay[0], strDay[1]);
			// A null summary becomes an empty DataOfMonWeek, so the label code below can still
			// read its fields.
			if (null == cc) {
				cc = new DataOfMonWeek();
			}

			// Books 0 and 1 label the day count differently, and the hour label reads the same in
			// both.
			if (accountBook == 0) {
				tv_tt_days.setText(Html
						.fromHtml("已加班 <font color='#1a1a1a'>" + cc.Days
								+ "</font> 天"));

				tv_tt_hours
						.setText(Html.fromHtml("已加班 <font color='#1a1a1a'>"
								+ NumberFormat(
								Float.valueOf(NumberFormatUtil.roundToTwoDecimals(cc.Hour)))
								+ "</font> " + "小时"));
			} else if (accountBook == 1) {
				tv_tt_days.setText(Html
						.fromHtml("已工作 <font color='#1a1a1a'>" + cc.Days
								+ "</font> 天"));

				tv_tt_hours
						.setText(Html.fromHtml("已加班 <font color='#1a1a1a'>"
								+ NumberFormat(
								Float.valueOf(NumberFormatUtil.roundToTwoDecimals(cc.Hour)))
								+ "</font> " + "小时"));
			}
			// Multiplying by 100 and then dividing by 100 returns the same salary. workPercent
			// maps the amount against 3000: 1500 gives 50, and 4500 is capped at 100. An amount of
			// 20 gives 0.67, which truncates to 0 and is raised to 1, so any nonzero amount still
			// shows some arc.
			workTT = cc.Salary * 100.0F / 100.0F;
			workPercent = (int) NumberUtils.roundToTwoDecimals(workTT / 3000.0F * 100.0F);
			if (workTT == 0) {
				workPercent = 0;
			} else if (workPercent > 100) {
				workPercent = 100;
			} else if (workPercent == 0) {
				workPercent = 1;
			}
			// Only period changes pass false, which also switches the animated page to the
			// summary.
			if (!isFirst) {
				ViewPagerPosition = 0;
				updateTime();
			}
			// Fallback labels for a missing day count or zero hours; they overwrite the labels set
			// above.
			if (cc.Days == null) {
				if (accountBook == 0) {
					tv_tt_days.setText(Html.fromHtml("已加班"
							+ "<strong><font>0</strong></font>" + "天"));
				} else if (accountBook == 1) {
					tv_tt_days.setText(Html.fromHtml("已工作"
							+ "<strong><font>0</strong></font>" + "天"));
				}

			}
			if (cc.Hour == 0) {
				tv_tt_hours.setText(Html.fromHtml("已加班"
						+ "<strong><font>0</strong></font>" + "小时"));
			}
			// A nonzero amount starts the animation here as well. With isFirst false, updateTime
			// therefore runs twice in a row, and the second run cancels the first timer.
			if (cc.Salary == 0) {
				tv_tt_money.setText("0");
			} else {
				updateTime();
			}
			// tv_month gets this fixed text on every successful load.
			tv_month.setText("工资未设置");
		}
	}

	/**
	 * Fills the leave page and the wage page for the loaded period and derives overTimePercent. It
	 * needs month, strDay, fiDay and endDate from loadInfo. Null counts from getThingsStatistics
	 * show as 0 for shifts and 0.0 for leave, and isFirst false moves ViewPagerPosition to 1 and
	 * starts the wage animation.
	 */
	private void listViews(boolean isFirst) {

		StatisticsThingsData data = SalaryDataManager.getInstance()
				.getThingsStatistics(month, strDay[0], strDay[1]);
		changeThings = data;

		if (data.getShiftMorning() == null) {
			tv_my_zao.setText("0");
		} else {
			tv_my_zao.setText(data.getShiftMorning());
		}
		InputValidator.appendSizedText(tv_my_zao, "天", DensityUtil.dpToPx(14.0F));

		if (data.getShiftDay() == null) {
			tv_my_bai.setText("0");
		} else {
			tv_my_bai.setText(data.getShiftDay());
		}
		InputValidator.appendSizedText(tv_my_bai, "天", DensityUtil.dpToPx(14.0F));
		if (data.getShiftMid() == null) {
			tv_my_zhong.setText("0");
		} else {
			tv_my_zhong.setText(data.getShiftMid());
		}
		InputValidator.appendSizedText(tv_my_zhong, "天", DensityUtil.dpToPx(14.0F));
		if (data.getShiftNight() == null) {
			tv_my_ye.setText("0");
		} else {
			tv_my_ye.setText(data.getShiftNight());
		}

		InputValidator.appendSizedText(tv_my_ye, "天", DensityUtil.dpToPx(14.0F));
		if (data.getLeaveThings() == null) {
			tv_ot_sum_three_things.setText("0.0");
		} else {
			tv_ot_sum_three_things.setText(data.getLeaveThings());
		}
		if (data.getLeaveSick() == null) {
			tv_my_ot_sum_three_sick.setText("0.0");
		} else {
			tv_my_ot_sum_three_sick.setText(data.getLeaveSick());
		}
		if (data.getLeaveTiaoxiu() == null) {
			tv_my_ot_sum_three_tiaoxiu.setText("0.0");
		} else {
			tv_my_ot_sum_three_tiaoxiu.setText(data.getLeaveTiaoxiu());
		}
		if (data.getLeavePaid() == null) {
			tv_my_ot_sum_three_paid.setText("0.0");
		} else {
			tv_my_ot_sum_three_paid.setText(data.getLeavePaid());
		}
		if (data.getLeaveOther() == null) {
			tv_my_ot_sum_three_other.setText("0.0");
		} else {
			// Parsing and printing the value normalises it, so "2" shows as 2.0.
			float leaveOther = Float.parseFloat(data.getLeaveOther());
			tv_my_ot_sum_three_other.setText(leaveOther + "");
		}

		basicPay = SalaryDataManager.getInstance().getBaseSalaryForMonth(month, strDay[0], strDay[1]);
		overTimePay = SalaryDataManager.getInstance().getOtSalary(
				month, strDay[0], strDay[1]);

		Map<String, Float> map = SalaryDataManager.getInstance()
				.getIncomeTaxDetails(month, strDay[0], strDay[1]);

		map.get("txhour").floatValue();
		// getIncomeTaxDetails must return moneyForHour and txMoney, because floatValue on a
		// missing key would throw.
		float moneyForHour = map.get("moneyForHour").floatValue();
		tv_my_ot_sum_two_arrange_hourly_wages.setText(NumberFormatUtil.roundToTwoDecimals(moneyForHour)
				+ "元/时");
		tiaoXiuPay = map.get("txMoney").floatValue();
		// The rest-day amount is shown with a minus sign and subtracted in otherTotal.
		arrange_text.setText("-"
				+ NumberFormatUtil.roundToTwoDecimals(tiaoXiuPay));
		basic_text.setText("" + NumberFormatUtil.roundToTwoDecimals(basicPay));
		overtime_text.setText("" + NumberFormatUtil.roundToTwoDecimals(overTimePay));
		// sumBasicIncome is basic plus overtime minus rest-day pay: 3000 + 500 - 100 = 3400.
		// sub_total below works out to the same value.
		basicTotal = basicPay;
		otherTotal = overTimePay - tiaoXiuPay;
		sumBasicIncome = basicTotal + otherTotal;

		float sum_income_all = SalaryDataManager.getInstance()
				.getIncomeExpenditureTotal(month, fiDay, endDate);
		float add = SalaryDataManager.getInstance().sumIncomeExpenditure(
				month, fiDay, endDate);

		// These two figures are shown as the subsidy and deduction totals and reused in the social
		// and housing intents.
		total_social_income = sum_income_all;
		total_housing_income = add;
		total_gsdk = 0;

		float sub_total = basicPay + otherTotal;
		float subTotalRounded = NumberFormatUtil.roundToTwoDecimals(sub_total);
		tv_ot_sum_two_basic_total.setText("" + subTotalRounded);

		tv_my_ot_sum_two_total_wages
				.setText("" + NumberFormatUtil.roundToTwoDecimals(sumBasicIncome));
		tv_my_ot_sum_two_total_sub.setText("" + NumberFormatUtil.roundToTwoDecimals(total_social_income));
		tv_my_ot_sum_two_total_ded.setText("" + NumberFormatUtil.roundToTwoDecimals(total_housing_income));

		social_pay = SalaryDataManager.getInstance()
				.getSocialInsuranceDeduction(month, fiDay, endDate);
		// A zero or negative amount loses its first character: -85.0 becomes 85.0, and 0.0 becomes
		// ".0", which parses to 0. The label then adds its own minus sign.
		if (social_pay <= 0) {
			String money = social_pay + "";
			String shock_money = money.substring(1, money.length());
			social_pay = Float.parseFloat(shock_money);
		}
		social_text.setText("-" + NumberFormatUtil.roundToTwoDecimals(social_pay));
		housing_pay = SalaryDataManager.getInstance().getHousingFundDeduction(
				month, fiDay, endDate);
		if (housing_pay <= 0) {
			String money = housing_pay + "";
			String shock_money = money.substring(1, money.length());
			housing_pay = Float.parseFloat(shock_money);
		}

		housing_text.setText("-" + NumberFormatUtil.roundToTwoDecimals(housing_pay));
		total_social_housing = social_pay + housing_pay;
		// calculateTakeHomePay feeds the wage animation. calcTotalSalary is negated, so a negative
		// result becomes a positive tax amount in gsdk.
		sum_income2 = SalaryDataManager.getInstance().calculateTakeHomePay(
				month, fiDay, endDate);
		float sum_income3 = SalaryDataManager.getInstance().calcTotalSalary(
				month, fiDay, endDate).floatValue();
		gsdk = -sum_income3;

		int autoIncomeTax = SalaryDataManager.getInstance().getAutoGetIncomeTax(
				month);
		// Mode 1 uses the computed tax and shows 0.0 when it is not positive, and mode 0 takes the
		// stored amount from getIncomeTax. Any other value leaves the tax label and combined total
		// as they were. The combined label is social plus housing plus tax, so 120, 80 and 30 show
		// as -230.0.
		if (autoIncomeTax == 1) {
			if (gsdk > 0) {
				incomeTx_text.setText("-" + NumberUtils.roundToTwoDecimals(gsdk));
				total_gsdk = gsdk;
				tv_my_ot_sum_two_total_social_fund
						.setText("-"
								+ NumberFormatUtil.roundToTwoDecimals(total_social_housing
										+ total_gsdk));
			} else {
				incomeTx_text.setText("0.0");
				total_gsdk = 0;
				tv_my_ot_sum_two_total_social_fund
						.setText("-"
								+ NumberFormatUtil.roundToTwoDecimals(total_social_housing
										+ total_gsdk));
			}

		} else if (autoIncomeTax == 0) {
			float VIP_income = SalaryDataManager.getInstance().getIncomeTax(
					month);
			gsdk = VIP_income;
			incomeTx_text.setText("-" + NumberUtils.roundToTwoDecimals(gsdk));
			total_gsdk = gsdk;
			tv_my_ot_sum_two_total_social_fund
					.setText("-"
							+ NumberFormatUtil.roundToTwoDecimals(total_social_housing
									+ total_gsdk));
		}

		sum_income_common = NumberFormatUtil.roundToTwoDecimals(sum_income2);
		// overTimePercent is scaled against 6000: 3000 gives 50, 9000 is capped at 100, and a
		// small nonzero amount is raised to 1.
		overTimePercent = (int) NumberUtils.roundToTwoDecimals(sum_income_common / 6000.0F * 100.0F);
		if (sum_income_common == 0) {
			overTimePercent = 0;
		} else if (overTimePercent > 100) {
			overTimePercent = 100;
		} else if (overTimePercent == 0) {
			overTimePercent = 1;
		}

		if (!isFirst) {
			ViewPagerPosition = 1;
			updateTime();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected int getLayoutID() {
		return R.layout.jjb_my_ot_sum;
	}

	/**
	 * Sizes the tab cursor to one third of the screen width and 4 px high, and shifts its image to
	 * centre it. A 1080 px screen and a 200 px cursor give (360 - 200) / 2 = 80. offset and bmpW
	 * go to TabPageChangeListener, so this must run before InitViewPager.
	 */
	private void InitImageView() {
		bottom_img = (ImageView) findViewById(R.id.line_cursor);
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.jjb_detail_cursor)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(screenW / 3, 4);
		bottom_img.setLayoutParams(para);
		bottom_img.setImageMatrix(matrix);
	}

	/**
	 * ViewPager初始化
	 */
	private void InitViewPager() {
		viewpager.setAdapter(new ViewPagerAdapter(viewList));
		viewpager.setOnPageChangeListener(new TabPageChangeListener(context,
				offset, bmpW, bottom_img, jjb_my_ot_sum_text1,
				jjb_my_ot_sum_text2, jjb_my_ot_sum_text3, this));
		// push_stats must be non-null here, so callers supply the from_circleView_statistic extra.
		// from_circleView clicks the second tab to open the wage page, from_statistic selects page
		// 0, and any other value leaves the pager at its default page.
		if (push_stats.equalsIgnoreCase("from_circleView")) {
			jjb_my_ot_sum_text2.performClick();
		} else if (push_stats.equalsIgnoreCase("from_statistic")) {
			viewpager.setCurrentItem(0);
		}
	}

	/**
	 * Rows of the summary list, replaced on each loadInfo.
	 */
	private List<StatisticsRecordData> listSubAdd;

	/**
	 * Last result of getThingsStatistics, stored by listViews.
	 */
	private StatisticsThingsData changeThings;

	/**
	 * Queries subsidies and deductions again for the current period and builds fresh adapters.
	 * This keeps each adapter, listSub or listDed, and the position-based click handlers on the
	 * same list.
	 */
	private void reLoadLists() {
		listSub = SalaryDataManager.getInstance().listSummaryItems(month,
				fiDay, endDate);
		subAdapter = new SubAddAdapter(context, listSub);
		lv_my_ot_sum_two_sub_list.setAdapter(subAdapter);

		listDed = SalaryDataManager.getInstance().loadDeductions(month,
				fiDay, endDate);
		dedAdapter = new DedAddAdapter(context, listDed);
		lv_my_ot_sum_two_ded_list.setAdapter(dedAdapter);

	}

	/**
	 * After the user confirms, passes the item and month to saveAddItem, then reloads the lists
	 * and wage figures so the totals reflect the change. Cancel only closes the dialog.
	 */
	private void confirmDeled(final SubAdd listData) {
		final SwitchDialog dialog = new SwitchDialog(this, "删除项目",
				"是否需要删除本项目", "确定", "放弃");
		dialog.setListener(new SwitchDialog.SwitchDialogListener() {

			@Override
			public void onConfirm() {
				SalaryDataManager.getInstance().saveAddItem(listData,
						month);
				reLoadLists();
				listViews(false);
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Deduction counterpart of confirmDeled, calling saveDedItem.
	 */
	private void comfirmDeled(final DedAdd listData) {
		final SwitchDialog dialog = new SwitchDialog(this, "删除项目",
				"是否需要删除本项目", "确定", "放弃");
		dialog.setListener(new SwitchDialog.SwitchDialogListener() {

			@Override
			public void onConfirm() {
				SalaryDataManager.getInstance().saveDedItem(listData,
						month);
				reLoadLists();
				listViews(false);
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 导入上月补贴、扣款项
	 */
	private void importDedSub() {
		CAlterDialog dialog = new CAlterDialog(context);
		dialog.showDialogWithButtons(
				"导入上月补贴、扣款项",
				"当上月设定过补贴扣款项时，可在本月导入上月设定",
				"确定",
				"放弃",
				new CAlterDialog.ResultCallback() {
					@Override
					public void onAlterResult(int onResult) {
						// Only result 0 runs the import; any other result closes the dialog with
						// no changes.
						if (onResult == 0) {

							dgq_mgr.insertOpLog("557", OpType.onClick);
							try {
								// Copies last month's subsidy and deduction setup into monthOffset. A
								// failure is only logged, and the lists reload in either case.
								SalaryDataManager.getInstance()
										.copyLastMonthSummary(monthOffset);
							} catch (Exception e) {
								e.printStackTrace();
							}
							reLoadLists();
							listViews(false);

						}

					}
				});
	}

	/**
	 * Reads results.trigger_notice.statistical from the userinit preference. When its desc is
	 * non-empty, it inflates the year-bill stub, shows the text and routes clicks to onClick. Only
	 * book 0 is checked, read from BaseApp at call time rather than from the accountBook field,
	 * and a JSONException ends the method silently.
	 */
	public void getNewYearBill() {
		if(BaseApp.account_book==0) {
			String info = PreferenceStore.getInstance().get("userinit", "");
			if (!TextUtil.isEmpty(info)) {
				try {
					JSONObject jsonObject = new JSONObject(info);
					JSONObject json = jsonObject.optJSONObject("results");
					if (json != null) {
						JSONObject newJsonObj = json.optJSONObject("trigger_notice");
						if (newJsonObj != null) {
							TriggerNotice triggerNotice = JsonUtil.getAllData(newJsonObj.toString(), TriggerNotice.class);
							if (triggerNotice != null && triggerNotice.statistical != null
									&& !TextUtil.isEmpty(triggerNotice.statistical.desc)) {  //文案不为空
								yearBillData = triggerNotice.statistical;
								stubImport = (ViewStub) findViewById(R.id.stubYearBillImport);
								// A ViewStub can be inflated only once, and initEvents calls this
								// method once.
								stubImport.inflate();
								flYearBillTjView = (FrameLayout) findViewById(R.id.flYearBillTjView);
								((TextView) findViewById(R.id.tvYearBill))
										.setText(triggerNotice.statistical.desc);
								flYearBillTjView.setOnClickListener(this);
							}
						}
					}
				} catch (JSONException e) {
				}
			}
		}
	}
}
