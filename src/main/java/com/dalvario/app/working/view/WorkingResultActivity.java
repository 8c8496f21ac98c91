/*
 * Shows the saved weekly working-day pattern as a list and offers a button to change it. The
 * pattern is read from SalaryDataManager into seven 0/1 flags, Monday first. This happens both
 * when events are set up and on every resume, so edits saved elsewhere appear on return. The
 * button opens WorkingConfirmDialog, and confirming it calls doConfirm, which opens
 * WorkingSetActivity.
 */
package com.dalvario.app.working.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.working.adapter.WorkingDayAdapter;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.widget.srecyclerview.SRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class WorkingResultActivity extends CustomBaseActivity implements View.OnClickListener, WorkingConfirmDialog.ConfirmListener {

	private WorkingDayAdapter adapter;
	private SRecyclerView recyclerView;

	private WorkingDay workingDay;
	/**
	 * Holds seven entries, index 0 for Monday through 6 for Sunday; 1 marks a working day, and any
	 * other field value is stored as 0.
	 */
	private ArrayList<Integer> dayFlags;

	private Button modifyButton;

	@Override
	protected int getLayoutID() {
		return R.layout.working_reslut_activity;
	}

	@Override
	protected void initViews() {
		recyclerView = (SRecyclerView) getViewByID(R.id.recycler_view);

		getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		((TextView) getViewByID(R.id.dagongloan_tv_title)).setText("工作日设定");

		modifyButton = (Button) getViewByID(R.id.btn_xiugai);
	}

	@Override
	protected void initEvents() {
		workingDay = SalaryDataManager.getInstance().getCurrentWorkingDay();
		// When nothing is stored, a new WorkingDay is used so the field reads below never
		// dereference null.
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

		// The adapter receives the same list that onResume later clears and refills.
		adapter = new WorkingDayAdapter(dayFlags, this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);

		modifyButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		workingDay = SalaryDataManager.getInstance().getCurrentWorkingDay();
		if (workingDay == null) {
			workingDay = new WorkingDay();
		}
		// The list is cleared and refilled in place rather than replaced, so the list handed to
		// the adapter holds the reloaded flags once the adapter is notified.
		dayFlags.clear();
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

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		if (view.getId() == R.id.btn_xiugai) {
			String message = "修改工作日，将会更改加班小时工资及倍数，是否继续修改？";
			WorkingConfirmDialog dialog = new WorkingConfirmDialog(this, message);
			// The listener is attached after show(). This works because the dialog reads the
			// listener only when confirm is tapped, which the countdown blocks for the first few
			// seconds.
			dialog.show();
			dialog.setConfirmListener(WorkingResultActivity.this);
		}
	}

	@Override
	public void doConfirm() {
		// Uses the base activity's class-based start helper. This screen is not finished, so it
		// stays underneath and reloads its flags in onResume when the user returns.
		startActivity(WorkingSetActivity.class);
	}
}
