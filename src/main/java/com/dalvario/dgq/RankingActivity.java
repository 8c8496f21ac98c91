/*
 * Shows a two-page ranking screen: page 0 loads a day ranking and page 1 a week ranking, and each
 * page has a paging pull-to-refresh list with a women/men toggle. Choosing a page or a gender
 * calls bindDayList or bindWeekList, which install load and refresh listeners, trigger a refresh
 * and set the adapter. Those listeners call loadDayRank or loadWeekRank, whose cache-backed
 * request callbacks merge rows into rankDatas and update the "my rank" headers. Both lists are
 * given the same adapter and data list, so each rebind changes what that shared list holds.
 * initViews must run before initEvents, because initEvents wires listeners to the views initViews
 * finds.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.adapter.RankListAdapter;
import com.dalvario.dgq.adapter.ViewPagerAdapter;
import com.dalvario.dgq.entity.RankDatas;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.tabs.TabClickListener;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * <p/>
 * 排行榜页面
 * </p>
 */
public class RankingActivity extends BaseActivity implements OnClickListener {
	private ViewPager viewPager;
	private List<View> pageViews;
	private View firstPageView, secondPageView;
	private TextView tabOneText, tabTwoText, ruleText;

	private ImageView cursorOne, cursorTwo;
	private int currentPage = 0;// 记录当前viewpager标签
	/**
	 * Gender filter for the week page: 0 after the women button, 1 after the men button;
	 * onPageSelected reuses it when page 1 is shown again.
	 */
	private int secondGender = 0;
	private Button firstWomenButton, firstManButton;
	private AutoListView firstList;
	private LinearLayout firstMyLayout;
	/**
	 * Gender filter for the day page, with the same 0/1 meaning; it starts at 0, so the first load
	 * is the women's day list.
	 */
	private int firstGender;
	private AutoListView secondList;
	private Button secondWomenButton, secondManButton;
	private LinearLayout secondMyLayout;
	/**
	 * The one data list that every bind and load writes into, for both pages and both genders.
	 */
	private List<RankDatas> rankDatas;
	private RankListAdapter rankAdapter;
	private String avatarUrl;
	private Context context;
	/**
	 * Set to the response's "haveMe" value; updateMyRank treats exactly 1 as "the user is ranked"
	 * and any other value as not ranked.
	 */
	private int haveMe;
	private RankDatas myRank;
	/**
	 * The user's sex, compared directly with the 0/1 gender values to decide whether the "my rank"
	 * headers apply.
	 */
	private int userSex;
	private TextView myRankText, secondMyRankText;
	private TextView myRankAddText, secondMyRankAddText;
	private TextView myScoreText, secondMyScoreText;
	private RoundImageView myAvatar, secondMyAvatar;
	private RelativeLayout titleLayout, rootLayout;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there searches it.
		this.setContentView(R.layout.dgq_ranking_main);
		// Assigned before initViews, because bindTabListeners, called from initViews, passes
		// context to each TabClickListener.
		context = this;
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		titleLayout = (RelativeLayout) this.findViewById(R.id.RL_Ranking_Title);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_main_ranking);
		backButton = (ImageView) this.findViewById(R.id.btn_ranking_back);
		tabOneText = (TextView) this.findViewById(R.id.tv_ranking_vpTab1);
		tabTwoText = (TextView) this.findViewById(R.id.tv_ranking_vpTab2);
		ruleText = (TextView) this.findViewById(R.id.tv_ranking_rule);
		viewPager = (ViewPager) this.findViewById(R.id.ranking_vPager);
		bindTabListeners();

		pageViews = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater.from(this);
		// The same list layout is inflated twice, so each pager page gets its own views with
		// identical ids; that is why the lookups below go through each page view rather than
		// through the activity.
		firstPageView = inflater.inflate(R.layout.dgq_ranking_listview, null);
		secondPageView = inflater.inflate(R.layout.dgq_ranking_listview, null);

		pageViews.add(firstPageView);
		pageViews.add(secondPageView);

		firstList = (AutoListView) firstPageView
				.findViewById(R.id.lv_ranking_women);
		secondList = (AutoListView) secondPageView
				.findViewById(R.id.lv_ranking_women);

		firstWomenButton = (Button) firstPageView
				.findViewById(R.id.btn_ranking_women);
		firstManButton = (Button) firstPageView
				.findViewById(R.id.btn_ranking_man);
		// initHeaderViews later reassigns this field to the copy inside the list header, so the
		// header's layout is the one every later visibility change acts on.
		firstMyLayout = (LinearLayout) firstPageView
				.findViewById(R.id.ll_ranking_my);

		secondWomenButton = (Button) secondPageView
				.findViewById(R.id.btn_ranking_women);
		secondManButton = (Button) secondPageView
				.findViewById(R.id.btn_ranking_man);

		cursorOne = (ImageView) this.findViewById(R.id.iv_main_ranking_cursor1);
		cursorTwo = (ImageView) this.findViewById(R.id.iv_main_ranking_cursor2);
		// Page 0 starts selected, so only its cursor is shown.
		cursorOne.setVisibility(View.VISIBLE);
		cursorTwo.setVisibility(View.INVISIBLE);

		// Must follow the list lookups above, because it adds headers to firstList and secondList.
		initHeaderViews();
	}

	@Override
	protected void initEvents() {
		rankDatas = new ArrayList<RankDatas>();
		// The adapter is built around firstList, but bindWeekList also sets this same instance on
		// secondList.
		rankAdapter = new RankListAdapter(context, rankDatas,
				R.layout.dgq_ranking_item, firstList);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		TextView[] tabViews = new TextView[] { tabOneText, tabTwoText };
		// Swiping pages goes through this listener, which recolours the tabs, moves the cursor and
		// rebinds the list for the new page.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(tabViews));

		// BaseApp.userBaseInfos must already be filled in when this activity starts, or these
		// reads throw.
		userSex = BaseApp.userBaseInfos.sex;
		avatarUrl = BaseApp.userBaseInfos.fullAvatar;
		// Runs after initViews, because it writes into the header avatars that initHeaderViews
		// found.
		loadAvatar(avatarUrl);

		// A click on the title layout reaches onClick but matches no case, so it does nothing.
		titleLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		ruleText.setOnClickListener(this);
		firstWomenButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each gender button logs its own operation code, then restyles both buttons so
				// only the chosen one looks selected.
				dgq_mgr.insertOpLog("570", OpType.onClick);
				firstWomenButton
						.setBackgroundResource(R.drawable.ranking_women);
				firstManButton
						.setBackgroundResource(R.drawable.ranking_man_noselect);
				firstWomenButton.setTextColor(getResources().getColor(
						R.color.dgq_white));
				firstManButton.setTextColor(getResources().getColor(
						R.color.dgq_color_888888));
				firstGender = 0;
				bindDayList(rankAdapter, firstList, rankDatas, firstGender);

				// The "my rank" headers only make sense when the chosen gender matches the user's;
				// for example, a user with sex 1 picking women hides both headers.
				if (userSex == 0) {
					firstMyLayout.setVisibility(View.VISIBLE);
					secondMyLayout.setVisibility(View.VISIBLE);
				} else {
					firstMyLayout.setVisibility(View.GONE);
					secondMyLayout.setVisibility(View.GONE);
				}
				rankAdapter.selectTab(0);
			}
		});
		firstManButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dgq_mgr.insertOpLog("571", OpType.onClick);
				firstWomenButton
						.setBackgroundResource(R.drawable.ranking_women_noselect);
				firstManButton.setBackgroundResource(R.drawable.ranking_man);
				firstWomenButton.setTextColor(getResources().getColor(
						R.color.dgq_color_888888));
				firstManButton.setTextColor(getResources().getColor(
						R.color.dgq_white));
				firstMyLayout.setVisibility(View.VISIBLE);
				secondMyLayout.setVisibility(View.VISIBLE);
				firstGender = 1;
				bindDayList(rankAdapter, firstList, rankDatas, firstGender);

				if (userSex == 1) {
					firstMyLayout.setVisibility(View.VISIBLE);
					secondMyLayout.setVisibility(View.VISIBLE);
				} else {
					firstMyLayout.setVisibility(View.GONE);
					secondMyLayout.setVisibility(View.GONE);
				}
				rankAdapter.selectTab(1);
			}
		});

		// The week-page buttons repeat the day-page logic against secondGender and bindWeekList,
		// and they also toggle both pages' headers, because that header state is shared.
		secondWomenButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dgq_mgr.insertOpLog("570", OpType.onClick);
				secondWomenButton
						.setBackgroundResource(R.drawable.ranking_women);
				secondManButton
						.setBackgroundResource(R.drawable.ranking_man_noselect);
				secondWomenButton.setTextColor(getResources().getColor(
						R.color.dgq_white));
				secondManButton.setTextColor(getResources().getColor(
						R.color.dgq_color_888888));
				secondGender = 0;
				bindWeekList(rankAdapter, secondList, rankDatas, secondGender);

				if (userSex == 0) {
					firstMyLayout.setVisibility(View.VISIBLE);
					secondMyLayout.setVisibility(View.VISIBLE);
				} else {
					firstMyLayout.setVisibility(View.GONE);
					secondMyLayout.setVisibility(View.GONE);
				}
				rankAdapter.selectTab(0);
			}
		});
		secondManButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dgq_mgr.insertOpLog("571", OpType.onClick);
				secondWomenButton
						.setBackgroundResource(R.drawable.ranking_women_noselect);
				secondManButton.setBackgroundResource(R.drawable.ranking_man);
				secondWomenButton.setTextColor(getResources().getColor(
						R.color.dgq_color_888888));
				secondManButton.setTextColor(getResources().getColor(
						R.color.dgq_white));
				secondGender = 1;
				bindWeekList(rankAdapter, secondList, rankDatas, secondGender);

				if (userSex == 1) {
					firstMyLayout.setVisibility(View.VISIBLE);
					secondMyLayout.setVisibility(View.VISIBLE);
				} else {
					firstMyLayout.setVisibility(View.GONE);
					secondMyLayout.setVisibility(View.GONE);
				}
				rankAdapter.selectTab(1);
			}
		});

		// Initial load of page 0 with the default gender 0, so the headers start visible only for
		// a user with sex 0.
		bindDayList(rankAdapter, firstList, rankDatas, firstGender);
		if (userSex == 0) {
			firstMyLayout.setVisibility(View.VISIBLE);
			secondMyLayout.setVisibility(View.VISIBLE);
		} else {
			firstMyLayout.setVisibility(View.GONE);
			secondMyLayout.setVisibility(View.GONE);
		}
		rankAdapter.selectTab(0);
	}

	private void initHeaderViews() {
		// Each list gets its own header inflated from one layout, and both sets of references are
		// kept so updateMyRank and loadAvatar can write the same values into each.
		View head = View.inflate(this, R.layout.dgq_rank_list_head, null);
		View secondHead = View.inflate(this, R.layout.dgq_rank_list_head, null);
		firstList.addHeaderView(head);
		secondList.addHeaderView(secondHead);

		firstMyLayout = (LinearLayout) head.findViewById(R.id.ll_ranking_my);
		myRankText = (TextView) head.findViewById(R.id.tv_my_rank);
		myRankAddText = (TextView) head.findViewById(R.id.tv_my_rank_add);
		myAvatar = (RoundImageView) head.findViewById(R.id.iv_ranking_icon);
		myScoreText = (TextView) head.findViewById(R.id.tv_my_jf);

		secondMyLayout = (LinearLayout) secondHead
				.findViewById(R.id.ll_ranking_my);
		secondMyRankText = (TextView) secondHead.findViewById(R.id.tv_my_rank);
		secondMyRankAddText = (TextView) secondHead
				.findViewById(R.id.tv_my_rank_add);
		secondMyAvatar = (RoundImageView) secondHead
				.findViewById(R.id.iv_ranking_icon);
		secondMyScoreText = (TextView) secondHead.findViewById(R.id.tv_my_jf);
	}

	private void bindTabListeners() {
		// Tab clicks are delegated to TabClickListener together with the pager; the colours below
		// give page 0 the selected white text.
		tabOneText.setOnClickListener(new TabClickListener(0, viewPager, context, "Ranking"));
		tabTwoText.setOnClickListener(new TabClickListener(2, viewPager, context, "Ranking"));

		// 初始化文本颜色
		tabOneText.setTextColor(Color.parseColor("#FFFFFF"));
		tabTwoText.setTextColor(Color.parseColor("#FFE3E3E7"));
	}

	/**
	 * Keeps the tab text colours, cursors, list binding and headers in step with the page the
	 * pager reports as selected.
	 */
	public class TabPageChangeListener	implements OnPageChangeListener {
		int unselectedColor = Color.parseColor("#FFE3E3E7");
		int selectedColor = Color.parseColor("#FFFFFF");
		private TextView[] tabViews;

		TabPageChangeListener(TextView[] tabViews) {
			this.tabViews = tabViews;
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(final int position) {
			// 设置当前标签页
			currentPage = position;

			// Each page logs its own code, rebinds its list with that page's remembered gender and
			// selects that gender in the adapter; for example, on page 1 with secondGender 0 and
			// userSex 1, the headers are hidden.
			if (0 == position) {
				dgq_mgr.insertOpLog("568", OpType.onClick);
				updateTabColors(position);
				cursorOne.setVisibility(View.VISIBLE);
				cursorTwo.setVisibility(View.INVISIBLE);
				bindDayList(rankAdapter, firstList, rankDatas, firstGender);
				rankAdapter.selectTab(firstGender);

				if (userSex == firstGender) {
					firstMyLayout.setVisibility(View.VISIBLE);
					secondMyLayout.setVisibility(View.VISIBLE);
				} else {
					firstMyLayout.setVisibility(View.GONE);
					secondMyLayout.setVisibility(View.GONE);
				}
			} else if (1 == position) {
				dgq_mgr.insertOpLog("569", OpType.onClick);
				updateTabColors(position);
				cursorOne.setVisibility(View.INVISIBLE);
				cursorTwo.setVisibility(View.VISIBLE);
				bindWeekList(rankAdapter, secondList, rankDatas, secondGender);
				rankAdapter.selectTab(secondGender);

				if (userSex == secondGender) {
					firstMyLayout.setVisibility(View.VISIBLE);
					secondMyLayout.setVisibility(View.VISIBLE);
				} else {
					firstMyLayout.setVisibility(View.GONE);
					secondMyLayout.setVisibility(View.GONE);
				}
			}
		}
		/**
		 * Colours only the selected index white; for example, index 1 greys tab 0 and whitens tab
		 * 1.
		 */
		private void updateTabColors(int selectedIndex) {
			for (int i = 0; i < tabViews.length; i++) {
				if (i == selectedIndex) {
					tabViews[i].setTextColor(selectedColor);
				} else {
					tabViews[i].setTextColor(unselectedColor);
				}
			}
		}
	}

	/**
	 * The load and refresh listeners capture tab at bind time and pass 0 when it is 0 and 1 for
	 * any other value, so a gender change needs a new bind to take effect.
	 */
	private void bindDayList(final RankListAdapter adapter,
			final AutoListView listView, final List<RankDatas> datas,
			final int tab) {
		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				if (tab == 0)
					loadDayRank(0, adapter, listView, datas, ListenerType.onload);
				else
					loadDayRank(1, adapter, listView, datas, ListenerType.onload);
			}
		});
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				if (tab == 0)
					loadDayRank(0, adapter, listView, datas, ListenerType.onRefresh);
				else
					loadDayRank(1, adapter, listView, datas, ListenerType.onRefresh);
			}
		});
		// A refresh before setAdapter restarts paging from the first page. Otherwise a rebind
		// after switching gender or page would continue from the old page ID.
		listView.triggerRefresh();
		listView.setAdapter(adapter);
	}

	/**
	 * Unlike bindDayList, the listeners read the secondGender field each time they fire, so they
	 * follow the current week-page gender without needing a rebind.
	 */
	private void bindWeekList(final RankListAdapter adapter,
			final AutoListView listView, final List<RankDatas> datas,
			final int tab) {
		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				if (secondGender == 0)
					loadWeekRank(0, adapter, listView, datas, ListenerType.onload);
				else
					loadWeekRank(1, adapter, listView, datas,
							ListenerType.onload);
			}
		});
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				if (secondGender == 0)
					loadWeekRank(0, adapter, listView, datas, ListenerType.onRefresh);
				else
					loadWeekRank(1, adapter, listView, datas,
							ListenerType.onRefresh);
			}
		});
		listView.triggerRefresh();
		listView.setAdapter(adapter);
	}

	/**
	 * Despite its name, page carries the gender value 0/1 into the URL; the real paging position
	 * comes from listView.pageID for the given listener type.
	 */
	public void loadDayRank(final int page, final RankListAdapter adapter,
			final AutoListView listView, final List<RankDatas> datas,
			final ListenerType listenerType) {
		int pageId = listView.pageID.getPageID(listenerType);
		HttpRequest.requestWithCache(ApiRequests.getRankDayUrl(pageId, page),
				new ExtendedResponseCallback() {
					@Override
					public void onSuccess(int status, String info, Object obj) {
						// Success, progress and finish all run the same steps: end the loading
						// state, merge the rows, redraw, capture the user's rank when applicable,
						// then refresh the headers.
						listView.finishLoad(true);
						onRankLoaded(adapter, listView, datas, listenerType,
								obj, "getRankDayWomenDatas");
						adapter.notifyDataSetChanged();

						// The user's own rank is read only when the requested gender equals
						// userSex; otherwise updateMyRank redraws the values kept from an earlier
						// response.
						if (userSex == page) {
							haveMe = JsonUtil2.getInt(obj, "haveMe");
							myRank = JsonUtil2.parseObject(obj, RankDatas.class,
									"rank");
						}
						updateMyRank();
					}

					@Override
					public void onFailure(int status, String info, Object obj) {
						// On failure only the loading state ends, and the list keeps its previous
						// rows.
						listView.finishLoad(false);
					}

					@Override
					public void onProgress(int status, String info, Object obj) {
						listView.finishLoad(true);
						onRankLoaded(adapter, listView, datas, listenerType,
								obj, "getRankDayWomenDatas");
						adapter.notifyDataSetChanged();
						if (userSex == page) {
							haveMe = JsonUtil2.getInt(obj, "haveMe");
							myRank = JsonUtil2.parseObject(obj, RankDatas.class,
									"rank");
						}
						updateMyRank();
					}

					@Override
					public void onFinish(int status, String info, Object obj) {
						listView.finishLoad(true);
						onRankLoaded(adapter, listView, datas, listenerType,
								obj, "getRankDayWomenDatas");
						adapter.notifyDataSetChanged();
						if (userSex == page) {
							haveMe = JsonUtil2.getInt(obj, "haveMe");
							myRank = JsonUtil2.parseObject(obj, RankDatas.class,
									"rank");
						}
						updateMyRank();
					}
				});
	}

	/**
	 * Same flow as loadDayRank against the week URL, except that the adapter is notified after the
	 * headers are updated.
	 */
	public void loadWeekRank(final int page, final RankListAdapter adapter,
			final AutoListView listView, final List<RankDatas> datas,
			final ListenerType listenerType) {
		int pageId = listView.pageID.getPageID(listenerType);
		HttpRequest.requestWithCache(ApiRequests.getRankWeekUrl(pageId, page),
				new ExtendedResponseCallback() {
					@Override
					public void onSuccess(int status, String info, Object obj) {
						listView.finishLoad(true);
						onRankLoaded(adapter, listView, datas, listenerType,
								obj, "getRankWeekWomenDatas");
						if (userSex == page) {
							haveMe = JsonUtil2.getInt(obj, "haveMe");
							myRank = JsonUtil2.parseObject(obj, RankDatas.class,
									"rank");
						}
						updateMyRank();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int status, String info, Object obj) {
						listView.finishLoad(false);
					}

					@Override
					public void onProgress(int status, String info, Object obj) {
						listView.finishLoad(true);
						onRankLoaded(adapter, listView, datas, listenerType,
								obj, "getRankWeekWomenDatas");
						if (userSex == page) {
							haveMe = JsonUtil2.getInt(obj, "haveMe");
							myRank = JsonUtil2.parseObject(obj, RankDatas.class,
									"rank");
						}
						updateMyRank();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish(int status, String info, Object obj) {
						listView.finishLoad(true);
						onRankLoaded(adapter, listView, datas, listenerType,
								obj, "getRankWeekWomenDatas");
						if (userSex == page) {
							haveMe = JsonUtil2.getInt(obj, "haveMe");
							myRank = JsonUtil2.parseObject(obj, RankDatas.class,
									"rank");
						}
						updateMyRank();
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * A refresh clears the list first, so the first page replaces the old rows while a load-more
	 * appends to them; methodName is not read here.
	 */
	private void onRankLoaded(RankListAdapter adapter, AutoListView listView,
			List<RankDatas> results, ListenerType listenerType, Object obj,
			String methodName) {
		if (listenerType.equals(ListenerType.onRefresh))
			results.clear();
		// Rows are merged by the "uid" key through JsonUtil2.parseListById.
		parseRankList(results, obj);
		// This replaces the field, so later rebinds from buttons or page changes use the new
		// adapter, while the running callback keeps the adapter it captured.
		rankAdapter = new RankListAdapter(context, rankDatas,
				R.layout.dgq_ranking_item, listView);
		// The response's endMark is handed to the list, which uses it to decide whether more pages
		// can load.
		listView.setEndMark(JsonUtil2.getInt(obj, "endMark"));
	}

	/**
	 * Writes the same values into both headers; when haveMe is 1, myRank must already be parsed,
	 * or reading its fields throws.
	 */
	private void updateMyRank() {
		if (haveMe == 1) {// 有我的信息
			myRankText.setText(myRank.rank + "");
			secondMyRankText.setText(myRank.rank + "");
			myRankAddText.setVisibility(View.GONE);
			secondMyRankAddText.setVisibility(View.GONE);
			myScoreText.setText("你的积分" + myRank.jf);
			secondMyScoreText.setText("你的积分" + myRank.jf);
		} else {

			// When the user is not ranked, both headers show 1000 along with the extra marker and
			// the "not in the top 1000" text.
			myRankText.setText("1000");
			secondMyRankText.setText("1000");

			myRankAddText.setVisibility(View.VISIBLE);
			secondMyRankAddText.setVisibility(View.VISIBLE);
			myScoreText.setText("你未进入前1000名！");
			secondMyScoreText.setText("你未进入前1000名！");
		}
	}

	private void loadAvatar(String picAddress) {
		// A null or empty address falls back to the default avatar for userSex; any other value is
		// loaded asynchronously into both header avatars by the shared ImageLoader.
		if (picAddress == null || picAddress.equals("")) {
			myAvatar.setImageResource(AvatarDefaults.getDefaultAvatarRes(userSex));
			secondMyAvatar.setImageResource(AvatarDefaults
					.getDefaultAvatarRes(userSex));

		} else {
			ImageLoader.getInstance().displayImage(picAddress, myAvatar);
			ImageLoader.getInstance().displayImage(picAddress, secondMyAvatar);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ranking_back :
				finish();
				break;
			case R.id.tv_ranking_rule :
				// Opens the rule page, a bundled asset HTML file, in WebviewActivity, passing the
				// URL and the title as extras under the keys that activity reads.
				Intent intent = new Intent(this, WebviewActivity.class);
				intent.putExtra("loadurl",
						"file:///android_asset/agreement/dgq_rank_rule.html");
				intent.putExtra("webView_title", "排行榜规则");
				startActivity(intent);
				break;
			default :
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Any exception from parsing is swallowed, and the list passed in is returned as it stood.
	 */
	public List<RankDatas> parseRankList(List<RankDatas> fansChlidsList, Object obj) {
		try {
			fansChlidsList = JsonUtil2.parseListById(obj, RankDatas.class,
					fansChlidsList, "uid");
		} catch (Exception e) {
			// 解析失败时保留原列表
		}
		return fansChlidsList;
	}
}
