/*
 * Builds the day grid of a sign-in calendar for one month and marks each day found in the sign
 * list. The constructor turns a month offset into a year and month. setYearMonth then asks
 * CalendarUtil for the month's length and its first weekday, and fills one label per grid cell.
 * getView shows each label; a cell inside the month gets grey text, or darker text with an icon
 * when its day number is in the list.
 */
package com.dalvario.dgq.sign.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.base.ScreenInfo;
import com.dalvario.dgq.sign.model.SignDetial;
import com.dalvario.dgq.sign.weight.CalendarUtil;

import java.util.List;

public class SignCalendarAdapter extends BaseAdapter {
	private String[] dayLabels;
	private Context context;
	private List<SignDetial> signList;
	private boolean isLeapYear = false;
	private int monthDays = 0;
	private int firstDayOffset = 0;

	private CalendarUtil dateHelper = null;
	private String yearText = "";
	private String monthText = "";
	int todayDate = 0;
	int signCount = 0;
	int totalSignDays = 0;

	public SignCalendarAdapter() {
	}

	/**
	 * len sets the number of grid cells; month is an offset against curYear where 1 to 12 mean
	 * that year's own months.
	 */
	public SignCalendarAdapter(Context context, int len, int curYear,
			int month, List<SignDetial> list, int todayDate, int Count,
			int totalSignCount) {
		this();
		dayLabels = new String[len];
		this.context = context;
		dateHelper = new CalendarUtil();
		signList = list;
		this.todayDate = todayDate;
		this.signCount = Count;
		this.totalSignDays = totalSignCount;
		int yearAddPart = 0;
		int selectedYear;
		int selectedMonth;
		// Values above 12 roll into later years: month 14 gives month 2 of curYear + 1, and month
		// 12 stays month 12 of curYear because a remainder of 0 is taken as December.
		if (month > 0) {
			int leave = month % 12;
			if (leave == 0) {
				yearAddPart = month / 12 - 1;
				selectedMonth = 12;
			} else {
				yearAddPart = month / 12;
				selectedMonth = leave;
			}
			selectedYear = curYear + yearAddPart;

		} else {
			// Zero and negative values roll back using Java's truncating division: month 0 gives
			// December of curYear - 1, and month -3 gives 12 + (-3) = 9 of curYear - 1.
			yearAddPart = month / 12 - 1;
			selectedYear = curYear + yearAddPart;
			selectedMonth = 12 + month % 12;

			if (selectedMonth % 12 == 0) {
				yearAddPart = yearAddPart + 1;
			}

		}

		// 这样可以计算选中的年和月
		yearText = String.valueOf(selectedYear);
		monthText = String.valueOf(selectedMonth);
		setYearMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
	}

	@Override
	public int getCount() {

		return dayLabels.length;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * 创建表示一天的view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarViewHolder holder;
		if (convertView == null) {
			holder = new CalendarViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sign_grid_item, null);
			holder.dayContainer = (RelativeLayout) convertView
					.findViewById(R.id.ll_sign_rili);
			holder.giftIcon = (ImageView) convertView
					.findViewById(R.id.iv_sign_gift);
			holder.dayIcon = (ImageView) convertView
					.findViewById(R.id.iv_sign_rili);
			holder.dayText = (TextView) convertView
					.findViewById(R.id.tv_sign_rili);
			holder.signContainer = (RelativeLayout) convertView
					.findViewById(R.id.rl_sign);
			convertView.setTag(holder);
		} else {
			holder = (CalendarViewHolder) convertView.getTag();
		}
		adjustRowHeight(holder.signContainer);
		// Labels hold plain integers, so the split returns the whole label; cells outside the
		// month keep their 0, negative or past-the-end numbers in white.
		String day = dayLabels[position].split("\\.")[0];
		holder.dayText.setText(day);
		holder.dayText.setTextColor(Color.WHITE);


		// A cell belongs to the month when its position lies from firstDayOffset up to
		// firstDayOffset + monthDays - 1.
		if ((position < monthDays + firstDayOffset)
				&& (position >= firstDayOffset)) {
			// 当前月信息显示
			holder.dayContainer.setVisibility(View.VISIBLE);
			if (signList.size() > 0) {
				// Each pass resets the cell to the unsigned look, and the loop stops at the first
				// entry whose signDate equals the day number, keeping the signed look; without a
				// match the cell stays unsigned.
				for (int i = 0; i < signList.size(); i++) {
					holder.dayText.setTextColor(Color.parseColor("#999999"));
					holder.dayIcon.setVisibility(View.GONE);

					if (Integer.parseInt(day) == signList.get(i).signDate) {
						holder.dayText.setTextColor(Color.parseColor("#666666"));
						holder.dayIcon.setVisibility(View.VISIBLE);
						break;
					} else {
						continue;
					}
				}
			} else {
				holder.dayText.setTextColor(Color.parseColor("#999999"));
				holder.dayIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class CalendarViewHolder {
		RelativeLayout dayContainer;
		TextView dayText;
		ImageView dayIcon;
		ImageView giftIcon;
		RelativeLayout signContainer;
	}

	public void setYearMonth(int year, int month) {
		isLeapYear = dateHelper.isLeapYear(year); // 是否为闰年
		monthDays = dateHelper.getDaysInMonth(isLeapYear, month); // 某月的总天数
		firstDayOffset = dateHelper.getFirstDayOfWeek(year, month); // 某月第一天为星期几
		fillDayLabels();
	}

	private void fillDayLabels() {
		for (int i = 0; i < dayLabels.length; i++) {
			// Shifts numbering by the first-day offset: with an offset of 3, positions 0 to 2 get
			// -2, -1 and 0, and position 3 gets 1.
			dayLabels[i] = "" + (i - firstDayOffset + 1);
		}
	}

	private ViewGroup.LayoutParams adjustRowHeight(RelativeLayout convertView) {
		ViewGroup.LayoutParams params = convertView.getLayoutParams();
		// Changes the existing layout params in place to a seventh of the screen width; getView
		// ignores the returned object.
		params.height = ScreenInfo.getWidth() / 7;
		return params;
	}
}
