/*
 * Shows three ranking lists for one section, each on its own ViewPager page with a tab label and
 * cursor above it. initViews inflates the pages and must run before initEvents, which reads the
 * intent extras, builds the adapters and wires each list's pull-to-refresh and load-more to a
 * network call. The first two lists share loadRankData and handleRankResult, and the third uses
 * loadHoneyData and handleHoneyResult. Both result handlers clear the backing list on refresh and
 * pass the response to NymphGodApi.parseNymphs. Flags read from sp in onResume decide whether the
 * two rank adapters redraw.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.adapter.GodRankAdapter;
import com.dalvario.dgq.adapter.RankingListAdapter;
import com.dalvario.dgq.adapter.ViewPagerAdapter;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.entity.enums.NymphEnums;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.NymphGodApi;
import com.dalvario.dgq.tabs.TabClickListener;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 女神男神排行版
 */
public class NymphRankListActivity extends BaseActivity implements View.OnClickListener {
	private Context context;// 联络上下文
	private AutoListView nymphList;// 女神
	private AutoListView triesList;// 美男
	private AutoListView honeyList;// 甜心男神
	private RankingListAdapter honeyAdapter;
	private ImageView backButton;// 返回箭头
	private TextView backText;// 返回提示
	private TextView topicText;// 话题提示
	private TextView nymphText;// 女神
	private TextView triesText;// 美男
	private TextView honeyText;// 甜心男神，暖心女神
	private ImageView nymphCursor;// 光标
	private ImageView triesCursor;
	private ImageView honeyCursor;
	private ViewPager viewPager;
	private List<View> pageViews;// 选项卡
	private View nymphPage;// 女神
	private View triesPage;// 美男
	private View honeyPage;// 暖心女神

	private ArrayList<NumyphOrMangodInfo> nymphData;
	private ArrayList<NumyphOrMangodInfo> triesData;
	private ArrayList<NumyphOrMangodInfo> honeyData;
	private GodRankAdapter nymphAdapter;
	private GodRankAdapter triesAdapter;
	/**
	 * Read from the "sex" extra; 0 selects the female tab labels in initEvents and any other value
	 * the male ones, and it is passed to all three adapters.
	 */
	int gender;
	/**
	 * Replaced in initEvents by the "fsid" extra, whose default is 0, before any request is built
	 * from it.
	 */
	int sectionId = 1;// 版块id
	private String title;// 话题名
	private int postFlag;
	/**
	 * From the "isUpLoder" extra; when true, handleRankResult copies the extraInfo block of each
	 * refresh response into the rank adapter.
	 */
	private boolean isUploader;//是否上传图片
	private int period;//期数
	/**
	 * Written by TabPageListener.onPageSelected with the selected page position.
	 */
	private int currentPage = 0;// 当前选项卡页

	private NymphGodApi resultListParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_nymph_rank_list);
		context = this;
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		backText = (TextView) this.findViewById(R.id.tv_back);
		topicText = (TextView) this.findViewById(R.id.tv_topic);
		// 选项卡上的文字
		nymphText = (TextView) findViewById(R.id.tv_nymph_list_nymph);
		triesText = (TextView) findViewById(R.id.tv_nymph_list_tries);
		honeyText = (TextView) findViewById(R.id.tv_nymph_list_honey);

		// 游标
		nymphCursor = (ImageView) findViewById(R.id.iv_nymph_cursor);
		triesCursor = (ImageView) findViewById(R.id.iv_nymph_cursor1);
		honeyCursor = (ImageView) findViewById(R.id.iv_nymph_cursor2);
		viewPager = (ViewPager) findViewById(R.id.vp_nymph_list);

		pageViews = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater.from(context);

		// 将要分页显示的View装入数组中
		nymphPage = inflater.inflate(R.layout.dgq_nymph_list_view, null);// 女神
		triesPage = inflater.inflate(R.layout.dgq_nymph_list_view, null);// 美男
		honeyPage = inflater.inflate(R.layout.dgq_nymph_list_view, null);// 甜心

		pageViews.add(nymphPage);
		pageViews.add(triesPage);
		pageViews.add(honeyPage);

		nymphList = (AutoListView) nymphPage.findViewById(R.id.pull_nymph_list);// 女神、美男、自定义的下拉刷新列表
		triesList = (AutoListView) triesPage.findViewById(R.id.pull_nymph_list);// 女神、美男、自定义的下拉刷新列表
		honeyList = (AutoListView) honeyPage.findViewById(R.id.pull_nymph_list);// 甜心男神、暖心女神

		initTabs();
		topicText.setText("分享");
	}

	/**
	 * Depends on initViews having filled the list and text fields. The data lists and adapters are
	 * created here before the setup methods run, because those methods attach the adapters and
	 * call triggerRefresh.
	 */
	@Override
	protected void initEvents() {
		// 跟后台信息交互，以获取、过滤、填充数据的解析类
		resultListParser = new NymphGodApi();

		nymphData = new ArrayList<NumyphOrMangodInfo>();// 女神
		triesData = new ArrayList<NumyphOrMangodInfo>();// 美男
		honeyData = new ArrayList<NumyphOrMangodInfo>();// 甜心男神暖心女神
		gender = this.getIntent().getIntExtra("sex", 0);// 性别
		sectionId = this.getIntent().getIntExtra("fsid", 0);
		title = this.getIntent().getStringExtra("title");// 话题名
		isUploader = this.getIntent().getBooleanExtra("isUpLoder", false);
		period = this.getIntent().getIntExtra("qi", 0);
		backText.setText(title);

		// The two rank adapters differ only in their list, their data and the fifth argument, 0
		// for the first page and 1 for the second.
		nymphAdapter = new GodRankAdapter(context,nymphList, nymphData, gender,0,sectionId,period);
		triesAdapter = new GodRankAdapter(context,triesList, triesData, gender,1,sectionId,period);

		// 判断是否自己上传过图片
		nymphAdapter.setHasPhoto(isUploader);
		triesAdapter.setHasPhoto(isUploader);

		honeyAdapter = new RankingListAdapter(context,honeyList, honeyData,
                R.layout.dgq_gegiestration_item_list,gender);

		// 设置女神列表
		setupNymphList(NymphEnums.nymph);
		// 设置美男列表
		setupTriesList(NymphEnums.tries);
		// 设置甜心列表
		setupHoneyList(NymphEnums.honey);

		// Page order follows pageViews, so indices 0, 1 and 2 match the tab indices given to
		// TabClickListener in initTabs and the positions handled by TabPageListener.
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));

		if (gender == 0) {
			nymphText.setText("女神");
			triesText.setText("佳人");
			honeyText.setText("甜心");
		} else {
			nymphText.setText("男神");
			triesText.setText("美男");
			honeyText.setText("暖男");
		}

		// The array order must match the page order, because updateTabColors colors the entry
		// whose index equals the selected position.
		TextView[] views = { nymphText, triesText, honeyText };
		viewPager.setOnPageChangeListener(new TabPageListener(views));

		backButton.setOnClickListener(this);
		topicText.setOnClickListener(this);

	}

	/**
	 * Also runs after onCreate on first start, so the adapters already exist here.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 是否标记
		int ismark = sp.get("ismark", 0);
		Object postvalue = BaseApp.getInstance().getDataTable("NymphAndGodActivityOnResume",
				true);
		postFlag = sp.get("post", 0);
		// 如果已上传图片，更新上传状态
		int isupload = sp.get("isupload", 0);
		// An isupload flag of 1 puts both rank adapters in the has-photo state even when the
		// intent said the user had not uploaded.
		if (isupload == 1) {
			nymphAdapter.setHasPhoto(true);
			triesAdapter.setHasPhoto(true);

			nymphAdapter.notifyDataSetChanged();
			triesAdapter.notifyDataSetChanged();
		}
		// Either a value under NymphAndGodActivityOnResume or an ismark of 1 redraws both rank
		// adapters without reloading their data.
		if (postvalue != null || ismark == 1) {
			nymphAdapter.notifyDataSetChanged();
			triesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The refresh and load listeners are installed before triggerRefresh, so the refresh it starts
	 * finds them in place. Both listeners close over the same list, adapter and data list.
	 */
	private void setupNymphList(final NymphEnums enums) {
		// Both rank setup methods hide the topic text that initViews labelled.
		topicText.setVisibility(View.GONE);

		// 设置下拉刷新和上滑加载
		nymphList.setRefreshMode(ALVRefreshMode.BOTH);
		// 设置下拉监听
		nymphList.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				loadRankData(enums, ListenerType.onRefresh, nymphList,
						nymphAdapter, nymphData);
			}
		});
		// 设置上滑加载
		nymphList.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				loadRankData(enums, ListenerType.onload, nymphList,
						nymphAdapter, nymphData);
			}
		});

		nymphList.triggerRefresh();// 自动触发刷新
		nymphList.setAdapter(nymphAdapter);
	}

	private void setupTriesList(final NymphEnums enums) {
		topicText.setVisibility(View.GONE);

		// 下拉刷新、上滑加载设置
		triesList.setRefreshMode(ALVRefreshMode.BOTH);
		// 设置下拉监听
		triesList.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				loadRankData(enums, ListenerType.onRefresh, triesList,
						triesAdapter, triesData);
			}
		});
		// 设置上滑加载
		triesList.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				loadRankData(enums, ListenerType.onload, triesList,
						triesAdapter, triesData);
			}
		});

		triesList.triggerRefresh();// 自动触发刷新
		triesList.setAdapter(triesAdapter);
	}

	/**
	 * Same wiring as the rank lists, but both callbacks go to loadHoneyData, which reaches
	 * honeyList and honeyAdapter through the fields rather than through parameters.
	 */
	private void setupHoneyList(final NymphEnums enums) {
		// 设置下拉刷新，上滑加载模式
		honeyList.setRefreshMode(ALVRefreshMode.BOTH);
		honeyList.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				loadHoneyData(enums, ListenerType.onRefresh, honeyData);
			}
		});
		// 加载监听
		honeyList.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				loadHoneyData(enums, ListenerType.onload, honeyData);
			}
		});
		honeyList.triggerRefresh();// 自动触发刷新
		honeyList.setAdapter(honeyAdapter);
	}

	/**
	 * The request depends on enums: the first value asks getGoddess and the second getBeautiful,
	 * each for the current sectionId. The callbacks below decide when the response reaches
	 * handleRankResult.
	 */
	private void loadRankData(final NymphEnums enums,
                              final ListenerType type, final AutoListView listView,
                              final GodRankAdapter adapter, final List<NumyphOrMangodInfo> list) {
		// 女神、美男以外没有请求
		HttpRequest.requestWithCache(enums == NymphEnums.nymph ? ApiRequests.getGoddess(sectionId)
				: enums == NymphEnums.tries ? ApiRequests.getBeautiful(sectionId) : null,
				new ExtendedResponseCallback() {

			@Override
			public void onSuccess(int code, String msg, Object parsedObject) {
				// Only a zero code ends the loading state and renders the parsed result here.
				if (code == 0) {
					listView.finishLoad(true);
					handleRankResult(adapter, listView, list, type,
							parsedObject, enums);
				}
			}

			@Override
			public void onFailure(int code, String msg, Object rawData) {
				listView.finishLoad(false);
			}

			// Data passed to onProgress is rendered without calling finishLoad, while onFinish
			// both ends loading and renders.
			@Override
			public void onProgress(int code, String msg, Object rawData) {
				handleRankResult(adapter, listView, list, type, rawData, enums);
			}

			@Override
			public void onFinish(int code,String msg, Object rawData) {
				listView.finishLoad(true);
				handleRankResult(adapter, listView, list, type, rawData, enums);
			}
		});

		// Runs as soon as requestWithCache returns, whatever the callbacks report later.
		sp.remove("post");
	}

	/**
	 * On a refresh the backing list is emptied first, so the parsed items replace the old ones. On
	 * a load-more the list is kept and parseNymphs receives it together with the new response.
	 */
	protected void handleRankResult(final GodRankAdapter adapter,
                                    AutoListView listView, List<NumyphOrMangodInfo> data,
                                    ListenerType type, Object rawData, NymphEnums enums) {
		if (type.equals(ListenerType.onRefresh)) {
			data.clear();
			if (isUploader) {
				NumyphOrMangodInfo info = JsonUtil2.parseObject(rawData,
						NumyphOrMangodInfo.class, "extraInfo");

				// A missing extraInfo block becomes an empty object, so the setters below still
				// run with that object's default field values.
				if (info == null) {
					info = new NumyphOrMangodInfo();
				}

				adapter.setVoteCount(info.member);
				adapter.setScore(info.currScore);
				adapter.setSortOrder(info.thid);
				// True only for a non-null, non-empty picFull, so a refresh can turn off the flag
				// that isUploader or onResume had set.
				adapter.setHasPhoto(info.picFull != null && !info.picFull.equals(""));
				// The rank shown depends on the page: top for the first list and beautifulTop for
				// the second.
				if (enums == NymphEnums.nymph) {
					adapter.setRank(info.top);
				} else if (enums == NymphEnums.tries) {
					adapter.setRank(info.beautifulTop);
				}
			}
		}

		List<NumyphOrMangodInfo> contents = resultListParser.parseNymphs(data,
				rawData);
		// The list view gets the size of the returned list; for example, 20 returned entries set a
		// page size of 20.
		listView.setPageSize(contents.size());

		adapter.notifyDataSetChanged();
	}

	// 网络获取甜心列表数据
	protected void loadHoneyData(final NymphEnums enums,
                                 final ListenerType type, final List<NumyphOrMangodInfo> data) {

		// Unlike loadRankData, a failure here also shows the server message as a toast, and sp is
		// not touched.
		HttpRequest.requestWithCache(
				ApiRequests.getHoney(sectionId),new ExtendedResponseCallback() {
					@Override
					public void onSuccess(int code, String msg, Object parsedObject) {
						if (code == 0) {
							honeyList.finishLoad(true);
							handleHoneyResult(type, parsedObject, data);
						}
					}

					@Override
					public void onFailure(int code, String msg, Object rawData) {
						honeyList.finishLoad(false);
						showShortToast(msg);
					}

					@Override
					public void onProgress(int code, String msg, Object rawData) {
						handleHoneyResult(type, rawData, data);
					}

					@Override
					public void onFinish(int code,String msg, Object rawData) {
						honeyList.finishLoad(true);
						handleHoneyResult(type, rawData, data);
					}

				});
	}

	/**
	 * Clears the list only on refresh, then sets the header values from extraInfo before passing
	 * the list and the response to parseNymphs.
	 */
	protected void handleHoneyResult(ListenerType type, Object rawData,
			List<NumyphOrMangodInfo> data) {
		if (type.equals(ListenerType.onRefresh)) {
			data.clear();
		}

		NumyphOrMangodInfo info = JsonUtil2.parseObject(rawData,
				NumyphOrMangodInfo.class, "extraInfo");

		// Both values are passed as strings, so a gradeNumber of 12 and a top of 3 become "12" and
		// "3". A response without extraInfo shows "0" for both.
		if (info != null) {
			honeyAdapter.setScoreCount(info.gradeNumber + "");
			honeyAdapter.setRank(info.top + "");
		} else {
			honeyAdapter.setScoreCount("0");
			honeyAdapter.setRank("0");
		}

		List<NumyphOrMangodInfo> itemList = resultListParser.parseNymphs(data,
				rawData);

		honeyList.setPageSize(itemList.size());
		honeyAdapter.notifyDataSetChanged();
	}

	/*
	 * 点击按钮事件监听
	 */
	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// Only the back button is acted on; it returns result code 723 to the caller before
		// closing.
		if (view.getId() == R.id.btn_back) {
			this.setResult(723);
			this.finish();
		}
	}

	/**
	 * Each tab label moves the pager to its own index through TabClickListener. The starting
	 * colors mark the first tab as selected, which matches setCurrentItem(0).
	 */
	private void initTabs() {
		nymphText.setOnClickListener(new TabClickListener(0, viewPager,
				context, ""));
		triesText.setOnClickListener(new TabClickListener(1, viewPager,
				context, ""));
		honeyText.setOnClickListener(new TabClickListener(2, viewPager,
				context, ""));

		nymphText.setTextColor(Color.parseColor("#399cff"));
		triesText.setTextColor(Color.parseColor("#888888"));
		honeyText.setTextColor(Color.parseColor("#888888"));
	}

	/**
	 * Keeps the tab colors and the three cursor images in step with the pager page.
	 */
	public class TabPageListener implements ViewPager.OnPageChangeListener {
		private TextView[] tabViews;
		int normalColor = Color.parseColor("#888888");
		int selectedColor = Color.parseColor("#399cff");

		TabPageListener(TextView[] views) {
			tabViews = views;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions other than 0, 1 and 2 only update currentPage and change neither the
			// colors nor the cursors.
			currentPage = position;
			if (position == 0) {
				updateTabColors(position);

				nymphCursor.setVisibility(View.VISIBLE);
				triesCursor.setVisibility(View.INVISIBLE);
				honeyCursor.setVisibility(View.INVISIBLE);

			} else if (position == 1) {
				updateTabColors(position);

				nymphCursor.setVisibility(View.INVISIBLE);
				triesCursor.setVisibility(View.VISIBLE);
				honeyCursor.setVisibility(View.INVISIBLE);

			} else if (position == 2) {
				updateTabColors(position);

				nymphCursor.setVisibility(View.INVISIBLE);
				triesCursor.setVisibility(View.INVISIBLE);
				honeyCursor.setVisibility(View.VISIBLE);

			}
		}

		/**
		 * Gives the selected color to the label whose index equals position and the gray normal
		 * color to every other label.
		 */
		private void updateTabColors(int position) {
			for (int index = 0; index < tabViews.length; index++) {
				if (index == position) {
					tabViews[index].setTextColor(selectedColor);
				} else {
					tabViews[index].setTextColor(normalColor);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		this.setContentView(R.layout.dgq_null_act);
		super.onDestroy();
		
	}

}
