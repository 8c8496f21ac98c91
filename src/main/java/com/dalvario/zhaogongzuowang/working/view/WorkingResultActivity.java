/*
 * Read-only screen that shows which weekdays are working days as a seven-column grid built from a
 * list of 0/1 states. initData loads the stored WorkingDay from CalendarDao, or a blank one when
 * none exists, turns its mon..sun fields into that list and hands it to WorkingDayAdapter.
 * onResume reloads and refills the same list so the grid reflects changes saved in
 * WorkingSetActivity. The change button opens a ConfirmDialog, and only its confirm callback,
 * openWorkingSet, launches the edit screen.
 */
package com.dalvario.zhaogongzuowang.working.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.sign.weight.SodukuGridView;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.working.adapter.WorkingDayAdapter;
import com.dalvario.zhaogongzuowang.working.model.WorkingDay;

import java.util.ArrayList;

public class WorkingResultActivity extends CustomBaseActivity implements ConfirmDialog.OnConfirmListener,View.OnClickListener {
	private Button changeButton;
	private SodukuGridView gridView;
	private WorkingDayAdapter adapter;
	private WorkingDay workingDay;
	/**
	 * Seven entries, Monday first. onResume clears and refills this same instance and then
	 * notifies the adapter, so the list is changed in place rather than reassigned.
	 */
	private ArrayList<Integer> dayStates;
	@Override
	protected int getLayoutId() {
		return  R.layout.working_reslut_activity;
	}

	@Override
	protected void initViews() {
		gridView = (SodukuGridView) findView(R.id.gridview_work);
		findView(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		((TextView)findView(R.id.dagongloan_tv_title)).setText("工作日设定");
		changeButton = (Button) findView(R.id.btn_xiugai);

	}

	@Override
	protected void initData() {
		// A null result means nothing is stored yet; the fallback keeps the field reads below from
		// dereferencing null.
		workingDay = CalendarDao.getWorkingDay();
		if (workingDay == null) {
			workingDay = new WorkingDay();
		}
		dayStates = new ArrayList<Integer>();

		// Only the value 1 counts as a working day; anything else becomes 0, so mon = 2 shows as a
		// rest day. Entries are appended Monday to Sunday to line up with the grid's seven
		// columns.
		if (workingDay.mon == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.tue == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.wed == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.thu == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.fri == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.sat == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.sun == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		adapter = new WorkingDayAdapter(this, dayStates);
		gridView.setAdapter(adapter);
		// styleGridView returns the same instance it receives, so the reassignment keeps the same
		// grid.
		gridView = styleGridView(gridView, Color.parseColor("#FFFFFF"));

		changeButton.setOnClickListener(this);
	}

	/**
	 * Seven columns, one per weekday, so the seven states fill exactly one row; the 8dp gap is
	 * converted to pixels for the screen density.
	 */
	private SodukuGridView styleGridView(SodukuGridView gridView, int color) {
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(DensityUtil.dpToPx(8.0f));
		gridView.setBackgroundColor(color);
		gridView.setPadding(0, 0, 0, 0);
		return gridView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from CalendarDao so a pattern saved in WorkingSetActivity appears when the user
		// comes back to this screen.
		workingDay = CalendarDao.getWorkingDay();
		if (workingDay == null) {
			workingDay = new WorkingDay();
		}
		dayStates.clear();
		if (workingDay.mon == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.tue == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.wed == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.thu == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.fri == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.sat == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}
		if (workingDay.sun == 1) {
			dayStates.add(1);
		} else {
			dayStates.add(0);
		}

		// adapter is only created in initData, hence the null check before notifying.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_xiugai:
			// The message warns that changing working days changes overtime hourly pay and
			// multipliers; this screen is passed as the listener, so confirming calls
			// openWorkingSet.
			ConfirmDialog dialog = new ConfirmDialog(this, "修改工作日，将会更改加班小时工资及倍数，是否继续修改？");
			dialog.show();
			dialog.setOnConfirmListener(this);
			break;
		}
	}

	/**
	 * Confirm callback from ConfirmDialog; the edit screen opens only after the user accepts the
	 * warning.
	 */
	@Override
	public void openWorkingSet() {
		openActivity(WorkingSetActivity.class);
	}

}
