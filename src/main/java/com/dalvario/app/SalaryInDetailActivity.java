/*
 * Shows a pay period's overtime (or working-hour) items and leave items on two CCalender pages in
 * a ViewPager, with a tab bar and an animated cursor under the tabs. The arrow buttons move
 * todayOffset one period at a time, reload both lists from SalaryDataManager, and move the
 * displayed month with the shared calendar field. Redraws go through the handler: message 101
 * rebinds both lists to their calendars and refreshes them, and message 100 flips the sort order
 * of the list on the visible page. currentList and currentCalendar always follow the selected
 * page, which onPageSelected and refreshCalendars keep in step.
 */
package com.dalvario.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.calender.CalendarUtils;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 薪资明细activity
 */
public class SalaryInDetailActivity extends BaseActivity {
	private List<View> pageViews;	
	TextView countText;
	private TextView currentDateText;
	private ImageView cursor;		// 游标
	private int cursorWidth;	// 游标宽度
	private int cursorOffset = 0;		// 游标移动当前位置
	private int currentPage = 0;	// 当前页
	/**
	 * Period offset passed to SalaryDataManager; 0 comes from the intent, and the right arrow
	 * takes it below 0.
	 */
	private int todayOffset = 0;
	
	private TextView firstTab, secondTab;
	LinearLayout arrowLeft;
	LinearLayout arrowRight;
	View headerBackArea;
	ImageView backButton;
	View overviewPage;
	View overtimePage;
	View holidayPage;
	ViewPager pager;
	Context context;
	/**
	 * Sort direction; it is flipped before each sort, so the first tap on the count sorts with
	 * false.
	 */
	private boolean ascending = true;
	CCalender overtimeCalendar;
	CCalender holidayCalendar;
	CCalender currentCalendar;
	List<ScheduleItem> overtimeList;
	List<ScheduleItem> holidayList;
	List<ScheduleItem> currentList;
	String dateRange;
	/**
	 * Counts arrow steps and is clamped so that it never rises above 0.
	 */
	private int monthOffset = 0;
	private int posNum;
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * Created during field initialisation, so the handler is tied to the main thread and every
	 * case runs there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 100:
				// 切换排序方向后重新显示当前页
				if(currentList.size() > 0){
					ascending = !ascending;
					OrderComparator r01Comparator = new OrderComparator(ascending);
					Collections.sort(currentList, r01Comparator);
					currentCalendar.resetList();
					currentCalendar.refresh();
				}
				break;
			case 101:
				// The arrow handlers replace the list references, so setData must bind the new
				// lists before the refresh draws them.
				holidayCalendar.setData(context, holidayList, 2, -1);
				overtimeCalendar.setData(context, overtimeList, 1, -1);
				overtimeCalendar.refresh();
				holidayCalendar.refresh();
				break;
			case 102:
				// arg1 carries the index of the overtime calendar item to click.
				int mesI = msg.arg1;
				overtimeCalendar.clickItem(mesI);
				break;
			default:
				break;
			}
		}
	};
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.jjb_salary_in_detail_activity);
		currentDateText = (TextView)findViewById(R.id.tv_current_date);
		arrowLeft = (LinearLayout)findViewById(R.id.salary_in_detail_btn_arrow_l);
		arrowRight = (LinearLayout)findViewById(R.id.salary_in_detail_btn_arrow_r);
		headerBackArea = findViewById(R.id.v_back);
		backButton = (ImageView)findViewById(R.id.salary_in_detail_btn_back);
		todayOffset = getIntent().getIntExtra("Date_TODAY", 0);
		posNum  = getIntent().getIntExtra("POSNUM", 0);
		// The month header follows POSNUM, while the lists follow Date_TODAY; the two extras are
		// read separately and both default to 0.
		calendar = CalendarUtils.getCalendarAtOffset(posNum);
		initHeader();
		initPager();
		initCursor();
		overtimeList = new ArrayList<ScheduleItem>();
		holidayList = new ArrayList<ScheduleItem>();
		// Overtime is page 0, which the pager starts on, so the current list starts as the
		// overtime list.
		currentList = overtimeList;
		// The range string must hold "--" between two dates with three "-" parts each, or the
		// splits below throw.
		String dateRangeString = SalaryDataManager.getInstance().getDateRangeString(todayOffset);
		String [] dataArray = dateRangeString.split("--");
		String [] startDateArray = dataArray[0].split("-"); 
		String [] endDateArray = dataArray[1].split("-");
		// Keeps the second and third parts of each date, so "Y-MM-DD--Y-MM-DD" becomes
		// "MM.DD-MM.DD".
		dateRange = startDateArray[1]+"."+startDateArray[2]+"-"+endDateArray[1]+"."+endDateArray[2];
		
		loadData();
	}
	//初始化头部
	private void initHeader(){
		firstTab = (TextView)findViewById(R.id.text2);
		secondTab = (TextView)findViewById(R.id.text3);
		firstTab.setOnClickListener(new TabClickListener(0));
		secondTab.setOnClickListener(new TabClickListener(1));
		if(BaseApp.account_book == 0){
			firstTab.setText("加班");
		}else if (BaseApp.account_book == 1) {
			firstTab.setText("工时");
		}
		countText = (TextView)findViewById(R.id.salary_in_detail_txt_count);
		// Calendar.MONTH is zero-based, hence the +1 before padding to two digits.
		String monthstr = calendar.get(Calendar.YEAR)+"年"+CalendarUtils.formatTwoDigits(calendar.get(Calendar.MONTH)+1)+"月";
		currentDateText.setText(monthstr);
		countText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
				handler.sendEmptyMessage(100);
			}
		});
		arrowRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
				// Moving right steps back one period and one month; the lists are replaced before
				// refreshCalendars, so message 101 binds the new ones.
				todayOffset--;
				monthOffset--;
				overtimeList = SalaryDataManager.getInstance().getOvertimeItems(todayOffset);
				holidayList = SalaryDataManager.getInstance().getLeaveItems(todayOffset);
				refreshCalendars();
				calendar=CalendarUtils.previousMonth(calendar);
				String monthstr = calendar.get(Calendar.YEAR)+"年"+CalendarUtils.formatTwoDigits(calendar.get(Calendar.MONTH)+1)+"月";
				currentDateText.setText(monthstr);
			}
		});
		arrowLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
				
				// Moving forward is allowed only while todayOffset is negative, so it stops at
				// offset 0 and cannot go past it.
				if(todayOffset<0){
					todayOffset++;
					monthOffset++;
					if(monthOffset > 0){
						monthOffset = 0;
					}
					overtimeList = SalaryDataManager.getInstance().getOvertimeItems(todayOffset);
					holidayList = SalaryDataManager.getInstance().getLeaveItems(todayOffset);
					refreshCalendars();
					calendar=CalendarUtils.nextMonth(calendar);
					String monthstr = calendar.get(Calendar.YEAR)+"年"+CalendarUtils.formatTwoDigits(calendar.get(Calendar.MONTH)+1)+"月";
					currentDateText.setText(monthstr);
				}
			}
		});
		headerBackArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
	}

	//计算游标尺寸
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.jjb_detail_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		
		cursorWidth = cursor.getWidth();
		// Each of the two tabs takes half the screen width; on a 1080-pixel screen that is 540.
		int wholeW = screenW / 2; 	// 每个标签的宽度
		cursorOffset = (wholeW - cursorWidth) / 2;	// 游标移动当前位置
		Matrix matrix = new Matrix(); 
		matrix.postTranslate(cursorOffset, 0);		// 将游标移至初始位置
		// The cursor is 4 pixels high and 80dp narrower than a tab, and a 40dp left margin centres
		// it under the first tab.
		LinearLayout.LayoutParams cursorParams = new LinearLayout.LayoutParams(wholeW - DensityUtil.dpToPx(80.0F), 4);
		cursorParams.leftMargin = DensityUtil.dpToPx(40.0F);
		cursor.setLayoutParams(cursorParams);
		cursor.setImageMatrix(matrix);
	}
	//创建ViewPager,位于contentView里
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		
		overviewPage = inflater.inflate(R.layout.jjb_detail_lay1, null); 
		overtimePage = inflater.inflate(R.layout.jjb_detail_lay2, null);
		holidayPage  = inflater.inflate(R.layout.jjb_detail_lay3, null);
		// Both calendars are taken from their inflated pages before the pages go into the pager,
		// so they exist from this point on.
		overtimeCalendar=(CCalender) overtimePage.findViewById(R.id.CCalender_overtime);
		holidayCalendar=(CCalender) holidayPage.findViewById(R.id.CCalender_holiday);
		currentCalendar = overtimeCalendar;
		// Page index 0 is overtime and 1 is holiday; TabClickListener, onPageSelected and
		// refreshCalendars all depend on this order.
		pageViews.add(overtimePage);
		pageViews.add(holidayPage);
		// 填充ViewPager的数据适配器
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(vpAdapter);
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new PageChangeListener());
	}
	//加载数据并显示到日历
	private void loadData() {
		// The thread only posts back to the UI thread, so all loading and setData calls run on
		// the main thread.
		new Thread(){
			@Override
			public void run() {
        		runOnUiThread(new Runnable() {
        			
        			@Override
        			public void run() {
						// The lists are reloaded before setData, so the calendars bind the freshly
						// read lists.
						refreshData();
						holidayCalendar.setData(context, holidayList, 2, -1);
						overtimeCalendar.setData(context, overtimeList, 1, -1);
						overtimeCalendar.refresh();
						holidayCalendar.refresh();
        			}
        		});
			};
		}.start();
	
	}
	//重新读取数据
	private void refreshData() {
		overtimeList = SalaryDataManager.getInstance().getOvertimeItems(todayOffset);
		holidayList = SalaryDataManager.getInstance().getLeaveItems(todayOffset);
			// Resets the current list to overtime, whatever page is showing.
			currentList = overtimeList;
		// Dismisses the progress dialog only when one has been set.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initEvents() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen resumes, POS_CLICKED in user_remind_info is set to -1 and written
		// with a synchronous commit.
		SharedPreferences user_remind_sp_int_pos = context.getSharedPreferences("user_remind_info",Context.MODE_PRIVATE);
		SharedPreferences.Editor user_remind_sp_int_pos_edit = user_remind_sp_int_pos.edit();
		user_remind_sp_int_pos_edit.putInt("POS_CLICKED", -1);
		user_remind_sp_int_pos_edit.commit();
	}


	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> pages;
		
		public ViewPagerAdapter(List<View> views) {
			pages = views;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the page at child index 0 and returns the view itself as the page key, which
			// isViewFromObject then compares by identity.
			container.addView(pages.get(position),0);
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
	public  class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance the cursor moves per tab: twice the side offset plus the cursor width, which is
		 * one tab width.
		 */
		int cursorStart = cursorOffset * 2 + cursorWidth;
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			cursorStart = cursorOffset * 2 + cursorWidth;
			// Built before currentPage is updated, so it slides from the old tab position to the
			// new one, for example from 0 to one tab width when moving to page 1.
			Animation animation = new TranslateAnimation(cursorStart * currentPage, cursorStart * arg0, 0, 0);
			if(arg0 == 0){
				currentList = overtimeList;
				currentCalendar=overtimeCalendar;
			}else if(arg0 == 1){
				currentList = holidayList;
				currentCalendar=holidayCalendar;
			}
			updateTabColor(arg0);
			currentPage = arg0;
			// Keeps the cursor at its end position after the 300 ms slide.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
		
		void updateTabColor(int idx){
			TextView[] tView={firstTab,secondTab};
			for (int i = 0; i < tView.length; i++) {
				if (i==idx) {
					// The selected tab takes the resource colour and every other tab gets grey.
					tView[i].setTextColor(getResources().getColor(R.color.dgq_color_399cff));
				}else {
					tView[i].setTextColor(Color.parseColor("#828e99"));
				}
			}
		}
	}
	
	private class TabClickListener implements View.OnClickListener{

		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			super();
			this.tabIndex = tabIndex;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			// Setting the page fires onPageSelected, which moves the cursor and switches the
			// current list and calendar.
			pager.setCurrentItem(tabIndex);
		}
	}
	
	/**
	 * 刷新两个日历界面
	 */
	private void refreshCalendars(){
		// Points currentList at the list for the visible page, because the arrow handlers have
		// just replaced both lists.
		currentList = currentPage == 1 ? holidayList : overtimeList;
		if(overtimeCalendar != null){
			overtimeCalendar.refresh();
		}
		if(holidayCalendar != null){
			holidayCalendar.refresh();
		}
		// Both calendars redraw at once, and message 101 runs after this click handler returns to
		// rebind the new lists and redraw again.
		handler.sendEmptyMessage(101);
	}
}
