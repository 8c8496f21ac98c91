/*
 * Lets the user view and edit, for each year, the standard number of working hours for each of the
 * twelve months. initViews binds twelve month widgets and the year controls. initData then loads
 * the current year's twelve values through CalendarDao, highlights the current month and wires
 * each month widget to an input dialog. The arrow buttons move currentYear within fixed bounds,
 * reload that year's values, and show the month highlight only when the shown year is the one the
 * screen opened with. A confirmed entry is converted from hours to minutes, written to that
 * month's column of the MonthlyStandard row for currentYear inside an ActiveAndroid transaction,
 * and followed by a data sync call.
 */
package com.dalvario.zhaogongzuowang.zhgs.WorkingHour.view;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Update;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.widget.ConfirmDialog;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.dbmanager.dao.DataManager;
import com.dalvario.zhaogongzuowang.dbmanager.model.MonthlyStandard;
import com.dalvario.zhaogongzuowang.entity.CalendarData;
import com.dalvario.zhaogongzuowang.userManage.manager.UserManager;
import com.dalvario.zhaogongzuowang.zhgs.WorkingHour.view.model.WorkingHourModel;
import com.dalvario.zhaogongzuowang.zhgs.WorkingHour.weight.HoursInputDialog;
import com.dalvario.zhaogongzuowang.zhgs.WorkingHour.weight.WorkHourWeight;

import java.util.Calendar;
import java.util.List;

/**
 * Serves as the one click listener for the two year arrows and the finish button; the back icon
 * and the month widgets get their own listeners.
 */
public class WorkingHourSetActivity extends CustomBaseActivity implements OnClickListener{
	
    /**
     * One widget per month. The switch statements in setMonthSelected and showHoursInputDialog,
     * and the list indexes in showWorkingHours, map month number n to these fields in this order,
     * so all three must stay aligned.
     */
    private  WorkHourWeight january;
    private  WorkHourWeight february;
    private  WorkHourWeight march;
    private  WorkHourWeight april;
    private  WorkHourWeight may;
    private  WorkHourWeight june;
    private  WorkHourWeight july;
    private  WorkHourWeight august;
    private  WorkHourWeight september;
    private  WorkHourWeight october;
    private  WorkHourWeight november;
    private  WorkHourWeight december;
    
    private ImageView leftArrow;
    private ImageView rightArrow;
    private Button loginButton;
    private TextView yearText;
    /**
     * Obtained once in initData and read only there, for the year and month at opening.
     */
    private Calendar calendar;
    /**
     * The list last loaded for currentYear; showWorkingHours expects 12 entries in month order,
     * with index 0 as January.
     */
    private List<WorkingHourModel> workingHours;
    /**
     * The year at opening; it can become the right arrow's upper bound and decides whether the
     * month highlight is shown.
     */
    private int initialYear;
    /**
     * The year whose values are displayed and whose row is updated when a value is entered.
     */
    private int currentYear;
    /**
     * The month from 1 to 12 to highlight; fixed after initData, with only its on/off state
     * changing as the year changes.
     */
    private int currentMonth;

	@Override
	protected int getLayoutId() {
		return R.layout.working_hour_set_layout;
	}

	@Override
	protected void initViews() {
		
		january = (WorkHourWeight) findView(R.id.wh_1);
		january.setMonth("一月");
		
		february = (WorkHourWeight) findView(R.id.wh_2);
		february.setMonth("二月");
		
		march = (WorkHourWeight) findView(R.id.wh_3);
		march.setMonth("三月");
		
		april = (WorkHourWeight) findView(R.id.wh_4);
		april.setMonth("四月");
		
		may = (WorkHourWeight) findView(R.id.wh_5);
		may.setMonth("五月");
		
		june = (WorkHourWeight) findView(R.id.wh_6);
		june.setMonth("六月");
		
		july = (WorkHourWeight) findView(R.id.wh_7);
		july.setMonth("七月");
		
		august = (WorkHourWeight) findView(R.id.wh_8);
		august.setMonth("八月");
		
		september = (WorkHourWeight) findView(R.id.wh_9);
		september.setMonth("九月");
		
		october = (WorkHourWeight) findView(R.id.wh_10);
		october.setMonth("十月");
		
		november = (WorkHourWeight) findView(R.id.wh_11);
		november.setMonth("十一月");
		
		december = (WorkHourWeight) findView(R.id.wh_12);
		december.setMonth("十二月");
		
		
		leftArrow = (ImageView) findView(R.id.iv_toleft);
		rightArrow = (ImageView) findView(R.id.iv_toright);
		yearText = (TextView) findView(R.id.tv_current_year);
		
		ImageView imageViewBack = (ImageView) findView(R.id.working_hour_iv_back);
		// The button starts as the layout sets it, and only initData can make it visible.
		loginButton = (Button)findViewById(R.id.btn_login);
		imageViewBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		
		// Only an intent extra "from" equal to 1 reveals the button; a missing extra defaults to 0
		// and leaves it unchanged.
		if (getIntent().getIntExtra("from", 0) == 1) {
			loginButton.setVisibility(View.VISIBLE);
		}
		
		// the usage tip is shown only on the first visit
		int isFirst = appPreferences.getInt("firstworkinghour", 0);
		if(isFirst==0){
			appPreferences.putInt("firstworkinghour", 1);
			// The tip dialog's listener does nothing, so its button only closes the dialog.
			ConfirmDialog viewDialog = new ConfirmDialog(context);
			viewDialog.showTip(4, "点击月份，设置每月工资规定的月工作小时（默认为月工作数x8小时），当前月记录的累积工时超过您所设置的小时数时，超过部分算加班", "知道了",
					new ConfirmDialog.ActionSheetListener() {
						@Override
						public void onSelected(int index) {}
			});
		}
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		calendar = Calendar.getInstance();
		// A saved calendar record, when present, decides which month is highlighted. Otherwise
		// today's month is used, adding 1 because Calendar.MONTH counts from 0, so March gives 2
		// and is shown as 3.
		CalendarData calendarData = CalendarDao.getCalendarData(0);
		if(calendarData!=null){
			currentMonth = calendarData.dataFromMonth;
		}else{
			currentMonth = calendar.get(Calendar.MONTH)+1;
		}
		
		// The starting year is always today's year, even when the month comes from the saved
		// record.
		currentYear = calendar.get(Calendar.YEAR);
		initialYear = currentYear;
		yearText.setText(""+currentYear);
		
		// Needs the month widgets from initViews to exist already, since showWorkingHours writes
		// into them.
		workingHours = CalendarDao.getWorkingHours(currentYear);
		showWorkingHours(workingHours);
		
		setMonthSelected(currentMonth,true);
		
		// Each month widget passes its number and its current label text to the dialog, so the
		// dialog opens with the value shown, including the hours suffix added by showWorkingHours.
		january.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(1, january.getMoney());
			}
		});
		february.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(2, february.getMoney());
			}
		});
		march.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(3, march.getMoney());
			}
		});
		april.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {

			@Override
			public void onWhClick() {
				showHoursInputDialog(4, april.getMoney());
			}
		});
		may.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(5, may.getMoney());
			}
		});
		june.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(6, june.getMoney());
			}
		});
		july.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(7, july.getMoney());
			}
		});
		august.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(8, august.getMoney());
			}
		});
		september.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(9, september.getMoney());
			}
		});
		october.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(10, october.getMoney());
			}
		});
		november.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(11, november.getMoney());
			}
		});
		december.setWhOnClickListener(new WorkHourWeight.OnWhClickListener() {
			
			@Override
			public void onWhClick() {
				showHoursInputDialog(12, december.getMoney());
			}
		});
	}
	
	/**
	 * Writes each entry's money value plus the hours suffix into the month widget at the same
	 * position. A null list, or one whose size is not exactly 12, leaves every label as it was,
	 * for example still showing the previous year's values after a year change.
	 */
	public void showWorkingHours(List<WorkingHourModel> workingHours){
		if(workingHours!=null&&workingHours.size()==12){
			january.setMoney(workingHours.get(0).money+"小时");
			february.setMoney(workingHours.get(1).money+"小时");
			march.setMoney(workingHours.get(2).money+"小时");
			april.setMoney(workingHours.get(3).money+"小时");
			may.setMoney(workingHours.get(4).money+"小时");
			june.setMoney(workingHours.get(5).money+"小时");
			july.setMoney(workingHours.get(6).money+"小时");
			august.setMoney(workingHours.get(7).money+"小时");
			september.setMoney(workingHours.get(8).money+"小时");
			october.setMoney(workingHours.get(9).money+"小时");
			november.setMoney(workingHours.get(10).money+"小时");
			december.setMoney(workingHours.get(11).money+"小时");
		}
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.iv_toleft:
			// The lower bound is 2014. At 2014 the year stays put, but the highlight and labels
			// below are still refreshed.
			if(currentYear<=2014){
				currentYear=2014;
			}else{
				currentYear--;
			}
			// The highlight is on only in the opening year. In any other year the same month
			// widget is switched off, and returning to the opening year turns it back on.
			if(currentYear==initialYear){
				setMonthSelected(currentMonth, true);
			}else{
				setMonthSelected(currentMonth, false);
			}
			yearText.setText(""+currentYear);
			workingHours = CalendarDao.getWorkingHours(currentYear);
			showWorkingHours(workingHours);
			break;

		case R.id.iv_toright:
			// Going forward stops at 2017, or at the year the screen opened with if that is later.
			if(currentYear>=Math.max(2017, initialYear)){
				currentYear=Math.max(2017, initialYear);
			}else{
				currentYear++;
			}
			if(currentYear==initialYear){
				setMonthSelected(currentMonth, true);
			}else{
				setMonthSelected(currentMonth, false);
			}
			yearText.setText(""+currentYear);
			workingHours = CalendarDao.getWorkingHours(currentYear);
			showWorkingHours(workingHours);
			break;
		// Finishes like the back icon; nothing needs saving here because each entry is written as
		// soon as it is confirmed.
		case R.id.btn_login:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The parameter shadows the field of the same name; values outside 1 to 12 change nothing.
	 */
	public void setMonthSelected(int currentMonth,boolean isSelected){
		switch (currentMonth) {
		case 1:
			january.setCurrent(isSelected);
			break;
		case 2:
			february.setCurrent(isSelected);
			break;
		case 3:
			march.setCurrent(isSelected);
			break;
		case 4:
			april.setCurrent(isSelected);
			break;
		case 5:
			may.setCurrent(isSelected);
			break;
		case 6:
			june.setCurrent(isSelected);
			break;
		case 7:
			july.setCurrent(isSelected);
			break;
		case 8:
			august.setCurrent(isSelected);
			break;
		case 9:
			september.setCurrent(isSelected);
			break;
		case 10:
			october.setCurrent(isSelected);
			break;
		case 11:
			november.setCurrent(isSelected);
			break;
		case 12:
			december.setCurrent(isSelected);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the dialog prefilled with workingHour and handles its input; month selects both the
	 * widget to relabel and the MonthlyStandard column to update.
	 */
	public void showHoursInputDialog(final int month,final String workingHour){
		final HoursInputDialog dialog = new HoursInputDialog(this, workingHour);
		dialog.show();
		dialog.setInputListener(new HoursInputDialog.InputListener() {
			
			@Override
			public void onInput(String text) {
				// Empty input skips to the toast below and keeps the dialog open.
				if(!TextUtils.isEmpty(text)){
					// hours are stored as minutes
					String temp;
					try {
						// Float concatenation yields text such as "510.0" for an input of "8.5".
						// An unparseable value shows the toast and returns before dismiss, leaving
						// the dialog open for another try.
						temp = Float.parseFloat(text)*60+"";
					} catch (NumberFormatException e) {
						showToast("请输入加班小时数");
						return;
					}
					// Reached only after the value has parsed, so the dialog closes only on
					// numeric input.
					dialog.dismiss();
					switch (month) {
					case 1:
						// The label shows the text as typed, for example "8.5小时", while the
						// database receives the minute value held in temp.
						january.setMoney(text+"小时");
						// All twelve cases follow the same steps: begin, update only the column
						// named after the month for rows whose year equals currentYear, mark
						// success, then end. If no row exists for that year, the update changes
						// nothing. An exception is logged and the transaction ends without being
						// marked successful.
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("january=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							// The sync sits in finally, so it runs whether or not the update
							// succeeded. It reads the uid through UserManager's user field, so a
							// null user would throw here after the transaction has ended.
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 2:
						february.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("february=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 3:
						march.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("march=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 4:
						april.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("april=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 5:
						may.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("may=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 6:
						june.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("june=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 7:
						july.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("july=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 8:
						august.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("august=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 9:
						september.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("september=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 10:
						october.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("october=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 11:
						november.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("november=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					case 12:
						// December follows the same steps as the cases above; only the widget and
						// the column name differ.
						december.setMoney(text+"小时");
						ActiveAndroid.beginTransaction();
						try {
							new Update(MonthlyStandard.class)
							.set("december=?",temp)
							.where("year=?", currentYear)
							.execute();
							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							ActiveAndroid.endTransaction();
							DataManager.getInstance().syncData(0, null, UserManager.getInstance().user.jjbUid);
						}
						break;
					// A month outside 1 to 12 reaches here after the dialog is dismissed, so
					// nothing is relabelled, saved or synced.
					default:
						break;
					}
				}else{
					showToast("请输入加班小时数");
				}
			}
		});
	}

}
