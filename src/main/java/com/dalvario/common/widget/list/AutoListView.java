/*
 * A ListView that can add a pull-down refresh header and a load-more footer, chosen by the mode
 * passed to init. Touch events drive a state machine (DONE, PULL_To_REFRESH, RELEASE_To_REFRESH,
 * REFRESHING) that moves the header's top padding; releasing past the header height calls the
 * refresh listener. Stopping at the last row calls the load listener. The caller then reports the
 * outcome through completeRefresh and setLastPageSize or setEndMark, which reset the isLoading and
 * isLoadFull flags and the footer text. Scroll callbacks also report changes of direction and an
 * approximate pixel offset built from recorded row heights.
 */
package com.dalvario.common.widget.list;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvario.common.R;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.common.widget.srecyclerview.smartRefresh.AutoPlayView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class AutoListView extends ListView implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private static final String TAG = "listview";
	/**
	 * setLastPageSize compares against this value to decide whether a page came back full, which
	 * means more may follow.
	 */
	private int pageSize = 30;// 默认一页30条
	private int maxID;
	/**
	 * 上次记录的首个可见位置，用于判断滑动方向
	 */
	private int downY = 0;
	/**
	 * Direction last reported through onScrollY: 1 down, 0 up. It starts at 1, so the first report
	 * can only be an upward swipe.
	 */
	private int type = 1;

	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LayoutInflater inflater;
	private FrameLayout head_contentLayout;
	private LinearLayout footer,xlistview_footer_content;
	/**
	 * 0 正常  -1 点击重新加载
	 */
	private int footStatus;
	private LinearLayout headView;

	private TextView tv_status;
	private ProgressBar loading;
	AutoPlayView playView;
	/**
	 * Measured height of the header content; a top padding of minus this value keeps the header
	 * hidden above the list.
	 */
	private int headContentHeight;
	private int headContentWidth;

	private ImageView iv_head_people_anim;
	AnimationDrawable animation_people;

	/**
	 * Touch Y at which the current pull gesture started being tracked; it is only captured while
	 * the first row is visible.
	 */
	private int startY;
	private int firstItemIndex;
	/**
	 * Always one of the five state constants; init leaves it at DONE.
	 */
	private int state;

	private boolean isBack;
	/**
	 * 0 makes setFootVisibility show one loading text; any other value shows the alternative text.
	 */
	private int LoadType;

	private OnScrollYListener onScrollYListener;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private On_ScrollListener on_ScrollListener;
	private OnScrollChange scrollChange;
	public PostsPageID pageID;
	/**
	 * True once startY holds the start of the current gesture; ACTION_UP clears it.
	 */
	private boolean isRecored;
	/**
	 * While true, reaching the bottom does not start another load.
	 */
	private boolean isLoadFull;
	/**
	 * Set by ifNeedLoad before onLoad and cleared only through completeRefresh, so a second load
	 * cannot start while one is pending.
	 */
	private boolean isLoading;
	private Context context;
	private int mCurrentfirstVisibleItem;
	/**
	 * 滚动监听
	 */
	private final SparseArray recordSp = new SparseArray(0);
	private String showText;




	public int getMaxID() {
		return maxID;
	}


	public void setMaxID(int maxID) {
		this.maxID = maxID;
	}


	/**
	 * Setting LoadType to 1 switches the footer to the alternative loading text.
	 */
	public void setLastTextToLiCai(String s){
		this.LoadType = 1;
		showText = s;
	}

	/*************************************/

	public AutoListView(Context context){
		super(context);
		// Every constructor uses DISABLE, which matches no case in init's switch, so no header or
		// footer is added until setRefreshMode is called.
		init(context,ALVRefreshMode.DISABLE,null,false);
	}

	public AutoListView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context,ALVRefreshMode.DISABLE,null,false);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context,ALVRefreshMode.DISABLE,null,false);
	}

	public void setLoadType(int type){
		this.LoadType = type;
	}

	public void setBottomBackground(int resId){
		xlistview_footer_content.setBackgroundResource(resId);
	}

	/**
	 * Each call inflates fresh header and footer views and creates a new PostsPageID. As a result,
	 * calling setRefreshMode again replaces these fields and restarts the page counter.
	 */
	private void init(Context context, ALVRefreshMode mode,View head,boolean isScroll) {
		this.context=context;
		/** 去掉 AutoListView 上下有阴影**/
		this.setFadingEdgeLength(0);
		pageID = new PostsPageID();
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.common_dgq_listview_head_new, null);
		// An optional caller view is appended inside the header layout, below the inflated
		// content.
		if(head != null){
			headView.addView(head);
		}
		head_contentLayout = (FrameLayout) headView.findViewById(R.id.head_contentLayout);
		playView = headView.findViewById(R.id.playView);
		footer = (LinearLayout) inflater.inflate(R.layout.common_dgq_listview_footer, null);

		tv_status = (TextView) footer.findViewById(R.id.tv_status);
		loading = (ProgressBar) footer.findViewById(R.id.loading);
		xlistview_footer_content = (LinearLayout) footer.findViewById(R.id.xlistview_footer_content);
		// A tap on the status text retries loading only when footStatus is -1, the state left by
		// setEndMark(-1) or setLastPageSize(-1), for example after completeRefresh(false).
		tv_status.setOnClickListener(new OnClickListener(){

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if(footStatus == -1) {
					onLoad();
				}
			}
		});
		iv_head_people_anim = (ImageView) headView.findViewById(R.id.iv_head_people_anim);
		animation_people =(AnimationDrawable) iv_head_people_anim.getDrawable();

		// The header is not yet attached, so it is measured by hand; without this,
		// headContentHeight would be 0 and the header would not hide.
		measureView(headView);

		headContentHeight = head_contentLayout.getMeasuredHeight();

		headContentWidth = headView.getMeasuredWidth();

		headView.setPadding(0, -1 * headContentHeight, 0, 0);

		headView.invalidate();

		// For HEAD and FOOT, isScroll true turns pulling or bottom loading off; BOTH always
		// enables loading and lets isScroll govern only pulling.
		switch(mode){
		case HEAD:
			isRefreshable=!isScroll;
			addHeaderView(headView,null,false);
			break;
		case FOOT:
			isloadEnable=!isScroll;
			try {
				addFooterView(footer,null,false);
			} catch (Exception e) {
			}
			break;
		case BOTH:
			isRefreshable=!isScroll;
			isloadEnable=true;
			addHeaderView(headView,null,false);
			addFooterView(footer,null,false);
			break;
		default:break;
		}

		// The list listens to its own scroll events, which feed the bottom-load check and the
		// direction and offset listeners.
		setOnScrollListener(this);

		state = DONE;
	}

	/**
	 * 滚动监听
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onTouchEvent only starts a pull while this is 0, that is, while the first row is on
		// screen.
		firstItemIndex = firstVisibleItem;
		// One past the last visible position, so it equals totalItemCount when the final row,
		// footer included, is shown. For example, first 20 with 10 visible and 30 in total gives
		// 30 == 30.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		if (on_ScrollListener != null) {
			on_ScrollListener.on_Scroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		on_Scroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		on_ScrollStateChanged(view, scrollState);
		ifNeedLoad(view, scrollState);
	}

	/** 最后一个可见的item */
	private int lastVisibleItem;
	/** 总共的条目数量 */
	private int totalItemCount;
	private boolean isRefreshable;// 下拉刷新
	private boolean isloadEnable;// 上拉加载
	/**
	 * 到达底部的，触发的动作，
	 *
	 * @param view
	 * @param scrollState
	 */
	private void ifNeedLoad(AbsListView view, int scrollState) {

		if(!isloadEnable)
			return;

		try {
			// Loading is triggered only once scrolling has come to rest at the bottom, not during
			// a fling.
			if (lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
				if (isLoadFull) {
					return;
				}
				if (isLoading) {
					return;
				}
				// This is set before calling onLoad, so further idle events at the bottom do
				// nothing until completeRefresh clears it.
				isLoading = true;
				onLoad();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	GestureDetector detector;
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Pull handling runs only when refreshing is enabled; every event still reaches super, so
		// normal scrolling continues.
		if (isRefreshable){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 首先记点击的位置
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
				// A release during a refresh or load leaves the state untouched.
				if (state != REFRESHING && state != LOADING) {
					int update = state;
					/** 下拉刷新 */
					if (state == PULL_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
					}
					/** 释放刷新 */
					if (state == RELEASE_To_REFRESH) {
						// A release past the threshold shows the full header and only then
						// notifies the listener.
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}
				isRecored = false;
				isBack = false;

				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// This captures the start point when the down event came before the list reached
				// its first row.
				if (!isRecored && firstItemIndex == 0) {

					isRecored = true;
					startY = tempY;
				}
				if (state != REFRESHING && isRecored && state != LOADING) {
					/*
					 * 可以松手去刷新了
					 */
					if (state == RELEASE_To_REFRESH) {
						// setSelection(0) pins the list to its top while the header stretches.
						setSelection(0);
						// With headContentHeight 150, a drag of 300 px gives 100 < 150, so the
						// state drops back to PULL_To_REFRESH.
						if (((tempY - startY) / RATIO < headContentHeight)
								&& (tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
						/*
						 * 一下子推到顶了
						 */
						else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}

					}
					/*
					 * 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
					 */
					if (state == PULL_To_REFRESH) {
						setSelection(0);
						/*
						 * 下拉到可以进入RELEASE_TO_REFRESH的状态
						 */
						if ((tempY - startY) / RATIO >= headContentHeight) {
							state = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						}
						/*
						 * 上推到顶了
						 */
						else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					}

					// DONE状态下
					if (state == DONE) {
						// From DONE, any downward movement starts a pull.
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
					}
					// Update the heead height
					if (state == PULL_To_REFRESH) {
						Log.i("tempY------>", tempY + "");
						Log.i("startY------>", startY + "");
						// The header shows a third of the finger travel: with height 150 and a 90
						// px drag, the padding is -150 + 30 = -120.
						headView.setPadding(0, -1 * headContentHeight + (tempY - startY) / RATIO, 0, 0);

					}

					// Update headView size
					if (state == RELEASE_To_REFRESH) {
						// Beyond the threshold the padding turns positive. For example, a 600 px
						// drag gives 200 - 150 = 50 px of extra space above the header.
						headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	// 当状态改变时候，调用该方法，以更新界面
	private void changeHeaderViewByState() {


		// Only DONE and REFRESHING change the view. DONE hides the header and stops its
		// animations; REFRESHING shows the header fully at padding 0 and starts them.
		switch (state) {

		case PULL_To_REFRESH:


			break;
		case RELEASE_To_REFRESH:
			break;

		case DONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			if (animation_people != null) {
				animation_people.stop();
			}
			if (playView!=null){
				playView.stopPlay();
			}

			break;
		case REFRESHING:

			headView.setPadding(0, 0, 0, 0);

			if (animation_people != null) {
				animation_people.start();
			}
			if (playView!=null){
				playView.startPlay();
			}
			break;
		case LOADING:


			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {

		onRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		onLoadListener = loadListener;
	}



	public void setOnScrollYListener(OnScrollYListener loadListener) {
		onScrollYListener = loadListener;
	}

	/**
	 * 通过mode来控制刷新模式
	 * @param mode
	 */
	public void setRefreshMode(ALVRefreshMode mode) {
		// This re-runs init with the stored context, so the header and footer are rebuilt for the
		// new mode.
		init(context,mode,null,false);
	}

	/**
	 * @param mode headview
	 */
	public void setRefreshMode(ALVRefreshMode mode,View headview,boolean isScroll) {
		init(context,mode,headview,isScroll);
	}

	/**
	 * 展开头部的刷新视图
	 */
	public void setHeadviewOpen() {
		// Opens the header in code without calling onRefresh; a later completeRefresh closes it,
		// because the state is no longer DONE.
		this.state = REFRESHING;
		changeHeaderViewByState();
	}

	/**
	 * 设置页容量
	 */
	public void setPageSize(int pageSize) {
		// Turns a total item count into the size of its last page without changing the pageSize
		// field. With pageSize 30: 60 gives 30 (full, more may follow), 45 gives 15 (end), 0 gives
		// 0 (end), and -1 stays -1 (retry).
		int lastPageSize = pageSize;
		setLastPageSize(lastPageSize == 0 ? 0 : lastPageSize % this.pageSize == 0 ? this.pageSize : lastPageSize
				% this.pageSize);
	}
	/**
	 * 设置底部结束标记
	 */
	public void setEndMark(int endMark) {
		// -1 shows the end text but allows a tap to retry; -2 ends loading with the footer hidden;
		// 0 shows the loading footer; 1 ends loading with the end text. Other values change
		// nothing.
		switch(endMark){
		case -1:
			isLoadFull = false;
			footStatus = -1;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("亲,到底了");
			break;
		case -2:
			isLoadFull = true;
			footStatus = 0;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.GONE);
			break;
		case 0:
			setFootVisibility();
			break;
		case 1:
			isLoadFull = true;
			footStatus = 0;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("亲,到底了");
			break;
		default:
			break;
		}
	}
	/**
	 * 设置下拉刷新、下历史 页大小,可以忽略除读缓存外的最后一页大小
	 *
	 * @param lastPageSize 输入的最大数量
	 */
	public void setLastPageSize(int lastPageSize) {

		// 0 or a partial page marks the list as complete; a full page keeps loading open; -1
		// allows a tap to retry. Values above pageSize or below -1 change nothing.
		if (lastPageSize == 0) {
			isLoadFull = true;
			footStatus = 0;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("亲,到底了");
			return;
		} else if (lastPageSize > 0 && lastPageSize < pageSize) {// 这一页不满
			isLoadFull = true;
			footStatus = 0;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("亲,到底了");
			return;
		} else if (lastPageSize == pageSize) {// 这一页刚满
			setFootVisibility();
			return;
		}else if(lastPageSize == -1){
			// isLoadFull stays false here, but automatic loading is still paused because isLoading
			// is only cleared through completeRefresh. The tap handler on tv_status, keyed on
			// footStatus -1, is what retries.
			isLoadFull = false;
			footStatus = -1;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("亲,到底了");
		}
	}

	/**
	 * 设置下拉刷新、下历史 页大小,可以忽略除读缓存外的最后一页大小
	 *
	 * @param lastPageSize 输入的最大数量
	 */
	public void setLastPageSize(int lastPageSize,ListenerType type) {

		// Behaves like the one-argument version except when a full page arrives during a
		// load-more.
		if (lastPageSize == 0) {
			isLoadFull = true;
			footStatus = 0;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("亲,到底了");
			return;
		} else if (lastPageSize > 0 && lastPageSize < pageSize) {// 这一页不满
			isLoadFull = true;
			footStatus = 0;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("亲,到底了");
			return;
		} else if (lastPageSize == pageSize) {// 这一页刚满
			// On a load-more, a full page hides the spinner and leaves the list open for the next
			// page; tv_status keeps whatever text it had before.
			if(type == ListenerType.onload){
				isLoadFull = false;
				footStatus = 0;
				loading.setVisibility(View.GONE);
				tv_status.setVisibility(View.VISIBLE);
			}else{
				setFootVisibility();
			}
			return;
		}else if(lastPageSize == -1){
			isLoadFull = false;
			footStatus = -1;
			loading.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("亲,到底了");
		}
	}

	private void setFootVisibility() {
		// Clearing isLoadFull lets the next stop at the bottom load again.
		isLoadFull = false;
		footStatus = 0;
		loading.setVisibility(View.VISIBLE);
		tv_status.setVisibility(View.VISIBLE);
		// LoadType is 0 unless setLoadType or setLastTextToLiCai changed it.
		if(LoadType == 0){
			tv_status.setText("精彩内容，即刻呈现");
		}else {
			tv_status.setText("数据加载中,请稍后...");
		}
	}

	private void setFootInVisibility() {
		isLoadFull = false;
		footStatus = 0;
		loading.setVisibility(View.GONE);
		tv_status.setVisibility(View.GONE);
		// The text is reset here so that the next time the footer is shown it starts from the
		// default message.
		tv_status.setText("精彩内容，即刻呈现");
	}
	public void setFootInVisibilityPublic() {
		setFootInVisibility();
	}
	/**
	 * 在下拉刷新操作完成后调用 1s后进入
	 */
	private void onRefreshComplete() {
		// DONE is set at once so that a new pull can begin, while the header collapse is delayed
		// by 1 s. The Timer fires on its own thread, so post hands the view change back to the UI
		// thread.
		state = DONE;
		try {
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					post(new Runnable() {
						@Override
						public void run() {
							changeHeaderViewByState();
						}
					});
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
			// If scheduling throws, the header is collapsed immediately instead.
			changeHeaderViewByState();
		}
	}

	/**
	 * 加载更多操作完成后调用
	 */
	private void onLoadComplete() {
		isLoading = false;
		setFootInVisibility();
	}

	/**
	 * 刷新、加载完成
	 */
	/** isRefresh - 为 true 时页码加一，否则底部显示可点击重新加载的状态 **/
	public void completeRefresh(boolean isRefresh) {

		// A refresh is only finished when the header is not already in DONE, which covers both a
		// user pull and setHeadviewOpen.
		if (state != DONE) {
			onRefreshComplete();
		}
		if(isLoading){
			onLoadComplete();
		}
		// Success advances the page counter for both refreshes and loads; failure leaves the
		// footer in tap-to-retry mode.
		if (isRefresh) {
			pageID.addPageID();
		} else {
			setLastPageSize(-1);
		}
	}

	/**
	 * 当下拉刷新之后就会触发刷新动作通知调用者
	 */
	public void onRefresh() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/**
	 * 加载更多
	 */
	public void onLoad() {
		// The spinner appears only if a listener is set. This method is reached from ifNeedLoad
		// and from a tap on the retry text.
		if (onLoadListener != null) {
			setFootVisibility();
			onLoadListener.onLoad();
		}
	}
	/**
	 * 监听上滑、下滑
	 */
	public void onScrollY(int type) {
		if (onScrollYListener != null) {
			onScrollYListener.onScrollY(type);
		}
	}
	private void measureView(View child) {
		try {
			
		
		// Views inflated with a null parent may have no layout params, so full width and wrapped
		// height are assumed.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means UNSPECIFIED mode with size 0, so the width is not bounded by
		// any real parent.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly; WRAP_CONTENT and MATCH_PARENT are negative
		// constants and are measured unbounded.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void on_Scroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		/**
		 * 1. 获取downY 2. 比较downY和scrollY 3. 如果scroll>y , 说明上滑 4. 否则 ,说明下滑
		 * type 表示上滑还是下滑: 1: 下滑 0: 上滑
		 *
		 */
		if (firstVisibleItem != downY) {

			/*
			 * 不相等的话, 说明发生了 滑动
			 */
			if (firstVisibleItem > downY && type == 1) {
				// onScrollY 0 : 上滑
				onScrollY(0);
				// Direction is reported only when it flips. With downY 3, a first visible row of 5
				// and type 1, onScrollY(0) is called and type becomes 0; a later move to 7 reports
				// nothing.
				type = 0;
			} else if (firstVisibleItem < downY && type == 0) {
				// onScrollY 1 : 下滑
				onScrollY(1);
				type = 1;
			}
			// 把当前的值存储在downY, 以进行下次比较
			downY = firstVisibleItem;
		}


		/********************************* 滚动距离  *****************************/
		mCurrentfirstVisibleItem = firstVisibleItem;

		// 如果没有列表
		View firstVisibleView = view.getChildAt(0);
		// Without any child rows, no offset can be measured.
		if (firstVisibleView == null) {
			return;
		}

		// Stores the current first row's height and top, keyed by its adapter position, for later
		// offset sums.
		ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
		if (itemRecod == null) {
			itemRecod = new ItemRecod();
		}
		itemRecod.height = firstVisibleView.getHeight();
		itemRecod.top = firstVisibleView.getTop();
		recordSp.append(firstVisibleItem, itemRecod);

		// Adds up the recorded heights of all earlier rows. Rows never seen as the first visible
		// row, such as those skipped by a fling, count as 0, so the result is approximate.
		int h = 0;
		for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
			ItemRecod re = (ItemRecod) recordSp.get(i);
			if (re != null) {
				h += re.height;
			}
		}

		ItemRecod itemRecodTop = (ItemRecod) recordSp
				.get(mCurrentfirstVisibleItem);

		if (itemRecodTop == null) {
			itemRecodTop = new ItemRecod();
		}

		// Rows 0 and 1 recorded at 100 px each, with row 2 first and its top at -30, give 200 -
		// (-30) = 230.
		int scrollY = h - itemRecodTop.top;

		if(scrollChange != null){
			scrollChange.onScrollChange(scrollY);
		}
	}

	/**
	 * Last measured height and top of a row from a time it was the first visible row.
	 */
	class ItemRecod {
		int height = 0;
		int top = 0;
	}
	/**
	 * 监听上滑、下滑
	 */
	public interface OnScrollYListener {

		/**
		 *  0 : 上滑
		 *  1 : 下滑
		 */
		void onScrollY(int type);
	}

	/**
	 * 获取滚动距离
	 */
	public interface  OnScrollChange{
		/**
		 * Receives the estimated pixel offset computed in on_Scroll on every scroll callback.
		 */
		void onScrollChange(int distance);
	}

	public void setScrollChangeY(OnScrollChange scrollChangeY){
		this.scrollChange = scrollChangeY;
	}

	/**
	 * 滚动监听接口
	 */
	public interface On_ScrollListener {

		/**
		 * Called before the list's own direction and offset handling.
		 */
		void on_Scroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);

		/**
		 * Called before the bottom-load check.
		 */
		void on_ScrollStateChanged(AbsListView view, int scrollState);

	}

	public void on_ScrollStateChanged(AbsListView view, int scrollState) {
		if (on_ScrollListener != null) {
			on_ScrollListener.on_ScrollStateChanged(view, scrollState);
		}
	}

	public void set_OnScrollListener(On_ScrollListener scrollListener) {
		on_ScrollListener = scrollListener;
	}
	
	// 刷新监听接口
	public interface OnRefreshListener {
		public void onRefresh();
	}

	// 加载更多监听接口
	public interface OnLoadListener {
		public void onLoad();
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Only reports the clicked row to the Sensors Data tracking helper.
		SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
