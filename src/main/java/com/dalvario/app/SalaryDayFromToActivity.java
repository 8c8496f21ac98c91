/*
 * Lets the user pick the day of the month on which the salary attendance cycle starts, and saves
 * that day. onCreate reads the saved day from SalaryDataManager, preselects it on the wheel and
 * keeps the current choice in startDay, which the wheel listener and the cancel button overwrite.
 * The confirm button zero-pads the day, sends an analytics event, writes the day back and then
 * finishes or moves on, depending on the from_activity extra and the account book mode.
 */
package com.dalvario.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.AppConstants;
import com.dalvario.app.zhgs.WorkingHour.view.WorkingHourSetActivity;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.wheel.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.json.JSONObject;

public class SalaryDayFromToActivity extends BaseActivity{
	/**
	 * Selected day of the month, 1-based, so it is one more than the wheel index and the
	 * dayStrings index.
	 */
	private int startDay = 1;
	private ImageView backButton;
	private View backArea;
	private RelativeLayout inputTextLayout;
	private Button confirmButton;
	private TextView confirmText;
	private TextView cancelText;
	private TextView cycleDateText;
	LinearLayout startInputBoard;
	String fromActivity;
	private boolean selectPending = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_user_day_from_to);
		String startDate = SalaryDataManager.getInstance().getStartDay();
		if(startDate.charAt(0) == '0'){
			startDate.replace("0", "");
		}
		// Integer.valueOf accepts a leading zero, so "05" parses as 5.
		startDay = Integer.valueOf(startDate);
		LogUtils.i("SalaryDayFromTOActivity", "startDate:"+startDay);
		inputTextLayout = (RelativeLayout) findViewById(R.id.input_text);
		startInputBoard = (LinearLayout) findViewById(R.id.startInputBoard);
		startInputBoard.setVisibility(View.VISIBLE);
		backArea = findViewById(R.id.v_back);
		backButton = (ImageView) findViewById(R.id.btn_user_day_from_to_back);
		confirmButton = (Button) findViewById(R.id.button_cycle_confirm);
		confirmText = (TextView) findViewById(R.id.tv_confirm);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		cycleDateText = (TextView) findViewById(R.id.tv_cycle_date);
		cycleDateText.setText(AppConstants.dayStrings[0]);
		fromActivity = getIntent().getStringExtra("from_activity");
		// The from_activity extra must be present, since equalsIgnoreCase is called on it
		// directly.
		if(fromActivity.equalsIgnoreCase("from_user_data_set_activity")){
			if(BaseApp.account_book == 0){
				confirmButton.setText("开始使用");
			}else{
				confirmButton.setText("下一步");
			}
		}else if(fromActivity.equalsIgnoreCase("from_setup_activity")){
			confirmButton.setText("确定");
		}
		
		WheelView wheelView = (WheelView) findViewById(R.id.day_wheel);
		// Clamps to 1 so that startDay-1 below is never a negative wheel or array index.
		if(startDay <= 0){
			startDay = 1;
		}
		final String [] values = AppConstants.dayStrings;
		ArrayList<String> tmpDaysList = new ArrayList<String>();
		for(int i = 0; i < values.length; i++){
			tmpDaysList.add(values[i]);
		}
		wheelView.setData(tmpDaysList);
		// The wheel is zero-based, so day 1 selects index 0 and day 15 selects index 14.
		wheelView.setDefault(startDay-1);
		wheelView.setOnSelectListener(new WheelView.WheelSelectListener() {
			
			@Override
			public void endSelect(int id, final String text) {
				// Reads the position from getSelected inside a posted Runnable instead of using
				// the callback's id and text.
				wheelView.post(new Runnable() {
					
					@Override
					public void run() {
						int textIndex = 0;
						textIndex = wheelView.getSelected();
						if (textIndex < 0) {
							textIndex = 0;
						}
						
						// Only indices 0 to 29 update the label and startDay; any higher index
						// leaves the previous choice in place.
						if (textIndex <= 29) {
							cycleDateText.setText(AppConstants.dayStrings[textIndex]);
							startDay = textIndex + 1;
						}
					}
				});
			}
		});
		cycleDateText.setText(AppConstants.dayStrings[startDay-1]);
		inputTextLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// Opening the picker hides the confirm button until the user closes the board with
				// confirm or cancel.
				startInputBoard.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.GONE);
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				String startDay_str = "";
				// Pads single digits to two characters, so day 5 is saved as "05" and day 15 as
				// "15".
				if(startDay<=9){
					startDay_str = "0"+startDay;
				}else{
					startDay_str = String.valueOf(startDay);
				}
				try {
					JSONObject obj = new JSONObject(); 
					obj.put("m_strat_day", startDay_str);
					SensorsTracker.trackEvent("StartDayEvent",obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any from_activity value other than the two handled here leaves the button with
				// no effect.
				if(fromActivity.equalsIgnoreCase("from_user_data_set_activity")){
					if(BaseApp.account_book == 0){
						saClick("首页-设置底薪-考勤周期-开始使用按钮", confirmButton);
						SalaryDataManager.getInstance().setStartDay(startDay_str);
						finish();
					}else{
						SalaryDataManager.getInstance().setStartDay(startDay_str);
						Intent intent = new Intent(SalaryDayFromToActivity.this,WorkingHourSetActivity.class);
						intent.putExtra("from", 1);
						startActivity(intent);
						finish();
					}
					// After this screen finishes, the shared task activity stack is also asked to
					// finish all of its activities.
					BaseApp.TaskActivityStackHolder.getStack().finishAll();
				}else if(fromActivity.equalsIgnoreCase("from_setup_activity")){
					SalaryDataManager.getInstance().setStartDay(startDay_str);
					finish();
				}
			}
		});
		backArea.setOnClickListener(new View.OnClickListener() {
			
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
		// Closing with confirm keeps the wheel's current startDay; it is stored only when the
		// confirm button is pressed.
		confirmText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				startInputBoard.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
			}
		});
		cancelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// 放弃选择，恢复已保存的起始日
				String startDate = SalaryDataManager.getInstance().getStartDay();
				if(startDate.charAt(0) == '0'){
					startDate.replace("0", "");
				}
				// Reloading the saved value discards any wheel choice that has not been confirmed.
				startDay = Integer.valueOf(startDate);
				startDay = startDay <= 0?1:startDay;
				cycleDateText.setText(AppConstants.dayStrings[startDay-1]);
				startInputBoard.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initEvents() {
		
	}
}
