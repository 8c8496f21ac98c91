/*
 * Lets the user toggle which weekdays are working days and save that pattern from a chosen
 * effective date. initViews loads the stored WorkingDay, mirrors it into seven Monday-first flags
 * and builds the adapter with hourly figures from the default salary row. Each list tap flips a
 * day in both the WorkingDay and the flags. The footer save button, enabled after a tap, requires
 * at least one working day and then opens a date picker. Picking a date no later than today saves
 * the pattern, sends a tracking event and closes the screen.
 */
package com.dalvario.app.working.view;

import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.working.adapter.WorkingSetAdapter;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.wheel.date.DatePickDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * @Description: 工作日设定界面
 */
public class WorkingSetActivity extends CustomBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button saveButton;
	private ListView dayListView;

	private WorkingDay workingDay;
	private WorkingSetAdapter adapter;
	private Calendar effectiveDate;
	/**
	 * Kept in step with workingDay's seven fields, index 0 for Monday through 6 for Sunday; the
	 * adapter draws its rows from this list.
	 */
	private ArrayList<Integer> dayFlags;

	@Override
	protected void initViews() {
		getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		((TextView) getViewByID(R.id.dagongloan_tv_title)).setText("工作日设定");
		((TextView) getViewByID(R.id.working_set_desc)).setText(Html.fromHtml("工作日<font color='#046fdb'>（仅选中需要上班的日子）</font>"));

		dayListView = (ListView) getViewByID(R.id.working_set_alv);
		workingDay = SalaryDataManager.getInstance().getCurrentWorkingDay();
		// A new WorkingDay is used when none is stored, so the toggles below always have an object
		// to change.
		if (workingDay == null) {
			workingDay = new WorkingDay();
		}

		dayFlags = new ArrayList<>();
		if (workingDay.mon == 1) {
			dayFlags.add(1);
		} else {
			dayFlags.add(0);
		}

		if (workingDay.tue == 1) {
			dayFlags.add(1);
		} else {
			dayFlags.add(0);
		}

		if (workingDay.wed == 1) {
			dayFlags.add(1);
		} else {
			dayFlags.add(0);
		}

		if (workingDay.thu == 1) {
			dayFlags.add(1);
		} else {
			dayFlags.add(0);
		}

		if (workingDay.fri == 1) {
			dayFlags.add(1);
		} else {
			dayFlags.add(0);
		}

		if (workingDay.sat == 1) {
			dayFlags.add(1);
		} else {
			dayFlags.add(0);
		}

		if (workingDay.sun == 1) {
			dayFlags.add(1);
		} else {
			dayFlags.add(0);
		}

		// With no salary setting the default row has hour salary 0, so both hourly values are 0.
		float workHourSalary = 0;
		float workingDayWeekdayValue = 0;
		float workHourSalaryHoliday = 0;
		float workingDayWeekendValue = 0;
		SalarySettingRow ot = SalaryDataManager.getInstance().getDefaultSettingRow(BaseApp.account_book);
		if (ot != null) {
			// Each hourly figure is the row's weekday or weekend value times its hour salary:
			// values of 1.5 and 20 give 30.
			workHourSalary = ot.getWeekday() * ot.getHour_salary();
			workHourSalaryHoliday = ot.getWeekend() * ot.getHour_salary();
			workingDayWeekdayValue = ot.getWeekday();
			workingDayWeekendValue = ot.getWeekend();
		}

		adapter = new WorkingSetAdapter(dayFlags, workHourSalary, workingDayWeekdayValue, workHourSalaryHoliday, workingDayWeekendValue, true);
		View view = LayoutInflater.from(this).inflate(R.layout.working_set_alv_footer, null);
		// The footer holding the save button is added before setAdapter, which older ListView
		// versions require.
		dayListView.addFooterView(view);
		dayListView.setFooterDividersEnabled(false);
		saveButton = (Button) view.findViewById(R.id.working_footer_btn_xiugai);
		dayListView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		dayListView.setOnItemClickListener(this);
		saveButton.setOnClickListener(this);
		// Save stays off until the first day is toggled.
		saveButton.setEnabled(false);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.working_set_activity;
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
		// Position i matches the flag index. Each case flips one day field and its flag together,
		// so the two always agree. Positions past 6, such as the footer row, change nothing but
		// still fall through to enabling save.
		switch (i) {
			case 0:
				if (workingDay.mon == 1) {
					workingDay.mon = 0;
					dayFlags.set(i, 0);
				} else {
					workingDay.mon = 1;
					dayFlags.set(i, 1);
				}
				break;
			case 1:
				if (workingDay.tue == 1) {
					workingDay.tue = 0;
					dayFlags.set(i, 0);
				} else {
					workingDay.tue = 1;
					dayFlags.set(i, 1);
				}
				break;
			case 2:
				if (workingDay.wed == 1) {
					workingDay.wed = 0;
					dayFlags.set(i, 0);
				} else {
					workingDay.wed = 1;
					dayFlags.set(i, 1);
				}
				break;
			case 3:
				if (workingDay.thu == 1) {
					workingDay.thu = 0;
					dayFlags.set(i, 0);
				} else {
					workingDay.thu = 1;
					dayFlags.set(i, 1);
				}
				break;
			case 4:
				if (workingDay.fri == 1) {
					workingDay.fri = 0;
					dayFlags.set(i, 0);
				} else {
					workingDay.fri = 1;
					dayFlags.set(i, 1);
				}
				break;
			case 5:
				if (workingDay.sat == 1) {
					workingDay.sat = 0;
					dayFlags.set(i, 0);
				} else {
					workingDay.sat = 1;
					dayFlags.set(i, 1);
				}
				break;
			case 6:
				if (workingDay.sun == 1) {
					workingDay.sun = 0;
					dayFlags.set(i, 0);
				} else {
					workingDay.sun = 1;
					dayFlags.set(i, 1);
				}
				break;
		}
		// Any tap enables save and gives it the active background, even a tap that restores the
		// starting pattern.
		saveButton.setEnabled(true);
		saveButton.setBackgroundResource(R.drawable.color_046fdb_background);
		adapter.notifyDataSetChanged();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		if (view.getId() == R.id.working_footer_btn_xiugai) {
			// A pattern with no working day is rejected with a toast, so every saved pattern
			// contains at least one working day.
			if (dayFlags.contains(1)) {
				saClick("设置-工作日设定-修改完成按钮", saveButton);
				// Save is disabled while the picker is open so a second tap cannot open another
				// picker; the dismiss listener below turns it back on.
				saveButton.setEnabled(false);

				effectiveDate = Calendar.getInstance();
				int currentYear = effectiveDate.get(Calendar.YEAR);
				int currentMonth = effectiveDate.get(Calendar.MONTH);
				int currentDay = effectiveDate.get(Calendar.DAY_OF_MONTH);
				DatePickDialog mDatePickDialog = new DatePickDialog(this);
				mDatePickDialog.setYearRange(1970, 2200);
				// Calendar.MONTH counts from 0, so one is added for the picker, which counts
				// months from 1; the callback compares monthOfYear on the same 1-based scale.
				mDatePickDialog.setSelectedDate(currentYear, (currentMonth + 1), currentDay);
				mDatePickDialog.setTitle("请选择生效日期");
				mDatePickDialog.setTextSize(14);
				mDatePickDialog.setTitleColor(getResources().getColor(R.color.dgq_color_1A1A1A));
				mDatePickDialog.setItemTextColors(getResources().getColor(R.color.dgq_color_1A1A1A), getResources().getColor(R.color.color_BBBBBB));
				mDatePickDialog.setThemeColor(getResources().getColor(R.color.dgq_top_all));
				// 回调方法，设置“确定”按钮的监听和获得年，月，日 的值
				mDatePickDialog.setOnDateSelectedListener(new DatePickDialog.OnDateSelectedListener() {

					@Override
					public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
						effectiveDate = Calendar.getInstance();
						int thisYear = effectiveDate.get(Calendar.YEAR);
						int thisMonth = effectiveDate.get(Calendar.MONTH) + 1;
						int thisDay = effectiveDate.get(Calendar.DAY_OF_MONTH);
						// Rejects any date after today by comparing the year, then the month, then
						// the day; today and earlier dates pass. A pick one day past today shows
						// the invalid-date toast, and nothing is saved.
						if (thisYear < year || (thisYear == year && thisMonth < monthOfYear) ||
								(thisYear == year && thisMonth == monthOfYear && thisDay < dayOfMonth)) {
							Toast.makeText(WorkingSetActivity.this, R.string.txt_date_invalid, Toast.LENGTH_SHORT).show();
						} else {
							String month, day;
							// Pads the month and day to two digits, so the string passed to
							// saveWorkingDay has the form year-MM-dd: month 3 and day 7 become 03
							// and 07.
							if (monthOfYear < 10) {
								month = "0" + monthOfYear;
							} else {
								month = "" + monthOfYear;
							}
							if (dayOfMonth < 10) {
								day = "0" + dayOfMonth;
							} else {
								day = "" + dayOfMonth;
							}
							showShortToast(("你设置的生效日期为" + year + "年" + month + "月" + day + "日"));

							SalaryDataManager.getInstance().saveWorkingDay(year + "-" + month + "-" + day, workingDay);
							try {
								String now = "";
								JSONObject jo = new JSONObject();
								// Joins the flags with a trailing comma, so Monday to Friday
								// working gives 1,1,1,1,1,0,0, as the WorkingType value.
								for (int workFlag : dayFlags) {
									now += (String.valueOf(workFlag) + ",");
								}
								jo.put("WorkingType", now);
								SensorsTracker.trackEvent("WorkingEvent", jo);
							} catch (Exception e) {
								// A tracking failure is only printed, so the screen still closes
								// after the save.
								e.printStackTrace();
							}
							finish();
						}
					}
				});
				mDatePickDialog.show();
				// Although it is set after show(), it fires on every dismissal, whether the picker
				// is cancelled or a date is chosen, turning save back on.
				mDatePickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						saveButton.setEnabled(true);
					}
				});
			} else {
				showShortToast("请至少选择一项");
			}
		}
	}

	@Override
	protected void onResume() {
		// The flags are not reloaded here, so unsaved toggles remain when the screen returns to
		// the foreground.
		super.onResume();

	}
}
