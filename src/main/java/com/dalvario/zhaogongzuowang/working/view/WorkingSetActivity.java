/*
 * Edit screen for working days: a list of seven toggleable weekday rows and a footer button that
 * saves the pattern with an effective date. initViews loads the stored WorkingDay, mirrors its
 * mon..sun flags into dayStates, derives weekday and weekend hourly rates from the salary setting
 * and builds WorkingSetAdapter from both. Each row tap flips the matching WorkingDay field and
 * dayStates entry together, so the two stay in step, and enables the footer. Saving requires at
 * least one working day, asks for an effective date no later than today, stores it through
 * CalendarDao.saveWorkingDay, reports the selection and closes the screen.
 */
package com.dalvario.zhaogongzuowang.working.view;

import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.util.EventReporter;
import com.dalvario.widget.wheel.date.DatePickerDialog;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.dbmanager.model.SalarySettingRow;
import com.dalvario.zhaogongzuowang.working.adapter.WorkingSetAdapter;
import com.dalvario.zhaogongzuowang.working.model.WorkingDay;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class WorkingSetActivity extends CustomBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listView;
	private Button footerButton;
	private WorkingSetAdapter adapter;
	private WorkingDay workingDay;
	private ArrayList<Integer> dayStates;
	@Override
	protected int getLayoutId() {
		return R.layout.working_set_activity;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void initViews() {
		findView(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		((TextView)findView(R.id.dagongloan_tv_title)).setText("工作日设定");
		((TextView)findView(R.id.working_set_desc)).setText(Html.fromHtml("工作日<font color='#046fdb'>（仅选中需要上班的日子）</font>"));

		listView = (ListView)findView(R.id.working_set_alv);
		// Without a stored pattern, a blank WorkingDay is edited instead so the field reads and
		// toggles never hit null.
		workingDay = CalendarDao.getWorkingDay();
		if(workingDay == null){
			workingDay = new WorkingDay();
		}
		dayStates = new ArrayList<Integer>();
		// 1 marks a working day and any other stored value becomes 0; index 0 is Monday, matching
		// the positions handled in onItemClick.
		if(workingDay.mon == 1){
			dayStates.add(1);
		}else{
			dayStates.add(0);
		}
		if(workingDay.tue == 1){
			dayStates.add(1);
		}else{
			dayStates.add(0);
		}
		if(workingDay.wed == 1){
			dayStates.add(1);
		}else{
			dayStates.add(0);
		}
		if(workingDay.thu == 1){
			dayStates.add(1);
		}else{
			dayStates.add(0);
		}
		if(workingDay.fri == 1){
			dayStates.add(1);
		}else{
		    dayStates.add(0);
		}
		if(workingDay.sat == 1){
			dayStates.add(1);
		}else{
			dayStates.add(0);
		}
		if(workingDay.sun == 1){
			dayStates.add(1);
		}else{
			dayStates.add(0);
		}

		// All four values stay 0 when no salary setting is stored.
		float week_single = 0,week_mul = 0,weekend_single = 0,weekend_mul = 0; // 平时每小时工资,平时倍数,双休每小时工资,双休倍数
		SalarySettingRow salarySet = CalendarDao.getSalarySetting();
		if(salarySet != null){
		    float hour_salary = salarySet.getHourSalary();//小时工资
			// Each rate is the hourly wage times its multiplier; for example, hourly wage 20 with
			// weekday multiplier 1.5 and weekend multiplier 2 gives 30 and 40.
			week_single     = salarySet.getWeekday() * hour_salary;
			weekend_single  = salarySet.getHourSalary() * salarySet.getWeekend();
			week_mul        = salarySet.getWeekday();
			weekend_mul     = salarySet.getWeekend();
		}
		adapter = new WorkingSetAdapter(dayStates, week_single, week_mul, weekend_single, weekend_mul,true);
		// The footer is added before setAdapter because older Android releases reject
		// addFooterView on a ListView that already has an adapter.
		View footerView = LayoutInflater.from(this).inflate(R.layout.working_set_alv_footer, null);
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(false);
		footerButton = (Button)footerView.findViewById(R.id.working_footer_btn_xiugai);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		listView.setOnItemClickListener(this);
		footerButton.setOnClickListener(this);
		// Stays disabled until a row is tapped, so the unchanged pattern cannot be saved straight
		// away.
		footerButton.setEnabled(false);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each case flips one weekday between 1 and 0; for example, tapping row 5 while sat is 1
		// sets both sat and dayStates[5] to 0.
		switch (position){
		case 0:
			if(workingDay.mon == 1){
				workingDay.mon = 0;
				dayStates.set(position, 0);
			}else{
				workingDay.mon = 1;
				dayStates.set(position, 1);
			}
			break;
		case 1:
			if(workingDay.tue == 1){
				workingDay.tue = 0;
				dayStates.set(position, 0);
			}else{
				workingDay.tue = 1;
				dayStates.set(position, 1);
			}
			break;
		case 2:
			if(workingDay.wed == 1){
				workingDay.wed = 0;
				dayStates.set(position, 0);
			}else{
				workingDay.wed = 1;
				dayStates.set(position, 1);
			}
			break;
		case 3:
			if(workingDay.thu == 1){
				workingDay.thu = 0;
				dayStates.set(position, 0);
			}else{
				workingDay.thu = 1;
				dayStates.set(position, 1);
			}
			break;
		case 4:
			if(workingDay.fri == 1){
				workingDay.fri = 0;
				dayStates.set(position, 0);
			}else{
				workingDay.fri = 1;
				dayStates.set(position, 1);
			}
			break;
		case 5:
			if(workingDay.sat == 1){
				workingDay.sat = 0;
				dayStates.set(position, 0);
			}else{
				workingDay.sat = 1;
				dayStates.set(position, 1);
			}
			break;
		case 6:
			if(workingDay.sun == 1){
				workingDay.sun = 0;
				dayStates.set(position, 0);
			}else{
				workingDay.sun = 1;
				dayStates.set(position, 1);
			}
			break;
		}
		// Any tap enables saving, even one that undoes an earlier tap, and switches the footer to
		// its active background.
		footerButton.setEnabled(true);
		footerButton.setBackgroundResource(R.drawable.color_046fdb_background);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Reassigned to a fresh instance each time it is used, so it always reflects the current date.
	 */
	private Calendar calendar ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.working_footer_btn_xiugai:
			// A week with no working day is refused with a toast.
			if(dayStates.contains(1)){
				this.setTrackLabel("设置-工作日设定-修改完成按钮", new View[]{footerButton});
				// Disabled while the picker is open so a second tap cannot open another dialog;
				// the dismiss listener below turns it back on.
				footerButton.setEnabled(false);
				calendar = Calendar.getInstance();
				int y = calendar.get(Calendar.YEAR);
				int m = calendar.get(Calendar.MONTH);
				int d = calendar.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dpdDatePickerDialog = new DatePickerDialog(this);
				dpdDatePickerDialog.setYearRange(1970, 2200);
				// Calendar.MONTH is zero-based while the picker takes 1-based months, which
				// onDateSet's comparison also assumes.
				dpdDatePickerDialog.setDate(y, m + 1, d);
				dpdDatePickerDialog.setHintText("请选择生效日期");// 设置提示语
				dpdDatePickerDialog.setTextSize(14);// 设置字号大小
				dpdDatePickerDialog.setHintColor(getResources().getColor(R.color.color_1A1A1A));
				dpdDatePickerDialog.setItemTextColors(getResources().getColor(R.color.color_1A1A1A), getResources().getColor(R.color.color_BBBBBB));
				dpdDatePickerDialog.setThemeColor(getResources().getColor(R.color.dgq_top_all));
				dpdDatePickerDialog
						.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(int year, int Month, int Day) {
								// Today is read again when a date is chosen, not when the picker
								// opened.
								calendar = Calendar.getInstance();
								int y = calendar.get(Calendar.YEAR);
								int m = calendar.get(Calendar.MONTH) + 1;
								int d = calendar.get(Calendar.DAY_OF_MONTH);
								// 生效日期不能晚于今天
								if (y < year || (y == year && m < Month)
										|| (y == year && m == Month && d < Day)) {
									Toast.makeText(WorkingSetActivity.this, R.string.txt_date_invalid,Toast.LENGTH_SHORT).show();
									return;
								}

								String strM = "";
								String strD = "";
								// Zero-pads month and day so the stored value has the form
								// year-MM-dd; month 3 and day 7 become 03 and 07.
								if (Month < 10) {
									strM = "0" + Month;
								} else {
									strM = Month + "";
								}

								if (Day < 10) {
									strD = "0" + Day;
								} else {
									strD = Day + "";
								}
								showToast("你设置的生效日期为" + year + "年" + strM + "月" + strD
										+ "日");
								// workingDay carries the flags toggled in onItemClick, so the
								// pattern on screen is what gets saved.
								CalendarDao.saveWorkingDay(year + "-" + strM + "-" + strD, workingDay);
								try {
									JSONObject obj = new JSONObject();
									// Builds a list with a trailing comma; states 1,1,1,1,1,0,0
									// give the string "1,1,1,1,1,0,0,".
									int size = dayStates.size();
									String str = "";
									for (int i = 0; i < size; i++) {
										str = str + dayStates.get(i) + ",";
									}
									obj.put("WorkingType", str);
									EventReporter.track("WorkingEvent", obj);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Closes this screen; WorkingResultActivity reloads the saved
								// pattern in its onResume.
								finish();
							}
						});
				dpdDatePickerDialog.showPicker();
				dpdDatePickerDialog.setDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Re-enables the footer when the picker closes so the user can save again.
						footerButton.setEnabled(true);

					}
				});
			}else{
				showToast("请至少选择一项");
			}
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

	}

}
