/*
 * Lets the user set a deduction percentage for one of two leave types on an on-screen numeric
 * keypad and shows the resulting per-hour deduction as they type. initEvents reads the leave type,
 * month and a starting per-hour figure from the launching intent. It then loads a per-hour base
 * and the stored rate for that month from SalaryDataManager and wires the keypad. Digit and delete
 * keys go through updateResult, which keeps percent and yuan_hour_result in step with the text
 * box. Confirm stores the rate for the month, returns yuan_hour_result with a result code chosen
 * by leave type, and closes.
 */
package com.dalvario.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keboard.widget.KeyBoardNum;
import com.dalvario.app.util.EditTextUtils;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DataSummaryDialogDialogActivity extends BaseActivity implements View.OnClickListener {

	private KeyBoardNum keyboard;
	private TextView tv_dialog_tip, tv_dialog_content, tv_dialog_title,
			tv_dialog_result;
	private EditText et_dialog;

	/**
	 * leaveType is compared with "ded_compassionate_leave" and "ded_sick_leave". For any other
	 * value the views keep their layout text and confirm closes without setting a result.
	 */
	private String leaveType = "", month = "", account_book = "";
	private float yuan_hour = 0.0f;

	/**
	 * fcombhourbase is the per-hour base that the percentage is applied to. It stays 0 when the
	 * stored base type is neither 0 nor 1, so every computed result then shows 0. initialPercent
	 * only seeds the text box.
	 */
	private float fcombhourbase = 0.0f, percent = 0.0f, initialPercent = 0.0f,
			yuan_hour_result = 0.0f;

	private int baseType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews must run before initEvents, which uses the view fields it fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_my_ot_sum_two_basic_dialog_dialog);
		initViews();
		initEvents();
	}


	@Override
	protected void initViews() {

		tv_dialog_tip = (TextView) findViewById(R.id.tv_my_ot_sum_two_comp_sick_tip);
		tv_dialog_content = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_dialog_content);
		tv_dialog_title = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_dialog_dialog);
		tv_dialog_result = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_dialog_result);
		et_dialog = (EditText) findViewById(R.id.et_my_ot_sum_two_basic_dialog_dialog);
		keyboard = (KeyBoardNum)findViewById(R.id.kbn_my_ot_sum_two_basic_dialog_dialog);
	}

	@Override
	protected void initEvents() {
		Intent intent = getIntent();
		leaveType = intent.getStringExtra("txt");
		month = intent.getStringExtra("month");
		account_book = intent.getStringExtra("account_book");
		yuan_hour = intent.getFloatExtra("yuan_hour", 0.0f);

		if (leaveType.equalsIgnoreCase("ded_compassionate_leave")) {
			tv_dialog_tip.setText(getResources().getString(
					R.string.compassionate_tip));
			tv_dialog_title.setText("请输入扣除百分比：");
			baseType = SalaryDataManager.getInstance().getAutoGetBaseSalary(month);
			if (baseType == 0) {// 取计薪基数
				// The base salary stored for the first day of the month is divided by 21.75 and
				// then by 8. For example, 3480 gives 3480 / 21.75 = 160, and 160 / 8 = 20.00
				// shown.
				fcombhourbase = (float) (SalaryDataManager.getInstance().getBaseSalary(month+"-01") / 21.75 / 8.00);
				tv_dialog_content.setText("" + NumberFormatUtil.roundToTwoDecimals(fcombhourbase));
			} else if (baseType == 1) {
				// Same division, but the base comes from getBaseSalary2, keyed by the month alone.
				fcombhourbase = (float) (SalaryDataManager.getInstance().getBaseSalary2(month) / 21.75 / 8.00);
				tv_dialog_content.setText("" + NumberFormatUtil.roundToTwoDecimals(fcombhourbase));
			}

			initialPercent = SalaryDataManager.getInstance().getPersonalLeaveRate(month);
			et_dialog.setText("" + initialPercent);
			EditTextUtils.setCursorPosition(et_dialog, ("" + initialPercent).length());
			// The result box first shows the figure passed by the caller, not one computed from
			// the loaded rate. It is recomputed only after the first key that calls updateResult.
			tv_dialog_result.setText("" + NumberFormatUtil.roundToTwoDecimals(yuan_hour));
		} else if (leaveType.equalsIgnoreCase("ded_sick_leave")) {
			tv_dialog_tip.setText(getResources()
				.getString(R.string.sick_tip));
			tv_dialog_title.setText("请输入扣除百分比：");
			baseType = SalaryDataManager.getInstance().getAutoGetBaseSalary(month);
			if (baseType == 0) {// 取计薪基数
				fcombhourbase = (float) (SalaryDataManager.getInstance().getBaseSalary(month+"-01") / 21.75 / 8.00);
				tv_dialog_content.setText("" + NumberFormatUtil.roundToTwoDecimals(fcombhourbase));
			} else if (baseType == 1) {
				fcombhourbase = (float) (SalaryDataManager.getInstance().getBaseSalary2(month) / 21.75 / 8.00);
				tv_dialog_content.setText("" + NumberFormatUtil.roundToTwoDecimals(fcombhourbase));
			}

			initialPercent = SalaryDataManager.getInstance().getSickLeaveRate(month);
			et_dialog.setText("" + initialPercent);
			EditTextUtils.setCursorPosition(et_dialog, ("" + initialPercent).length());

			tv_dialog_result.setText("" + NumberFormatUtil.roundToTwoDecimals(yuan_hour));
		}

		// 隐藏软键盘
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.et_dialog.getWindowToken(), 0);

		// 禁止软键盘和光标弹出
		et_dialog.setOnTouchListener(new View.OnTouchListener() {
			// TYPE_NULL keeps the system keyboard from opening on touch. Returning false lets the
			// EditText still handle the touch as usual.
			public boolean onTouch(View v, MotionEvent event) {
				et_dialog.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});

		keyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				String showValue = keyboard.getKeyValue(v.getId());
				String editValue = et_dialog.getText().toString().trim();
                // Key values are matched with contains, so the order of these branches decides
                // which branch a key value takes.
                if(showValue.contains("confirm")){//确定
                	if(editValue.equalsIgnoreCase("")){
                		// An empty box is saved as a zero rate, and parseFloat is never given an
                		// empty string.
                		editValue = "0.00";
                	}
                	updateResult(editValue);
                	// The launching intent is reused as the result intent, so the caller gets its
                	// own extras back along with yuan_hour_result.
                	Intent intent = getIntent();
                	if (leaveType.equals("ded_compassionate_leave")) {
						SalaryDataManager.getInstance().setPersonalLeaveRate(month, Float.parseFloat(editValue));
                		intent.putExtra("yuan_hour_result", yuan_hour_result);
                		setResult(201, intent);
                	} else if (leaveType.equals("ded_sick_leave")) {
					    SalaryDataManager.getInstance().setSickLeaveRate(month, Float.parseFloat(editValue));
                		intent.putExtra("yuan_hour_result", yuan_hour_result);
                		setResult(301, intent);
                	}
                	finish();
                }else if(showValue.contains("clear")){//清除
                	// Clearing only empties the two views; percent and yuan_hour_result keep their
                	// last values until another key calls updateResult.
                	et_dialog.setText("");
                	tv_dialog_result.setText("");
                }else if(showValue.contains("del")){//回退
                	if(!editValue.equalsIgnoreCase("")){
						// Drops the last character and recalculates. For example, "15" becomes
						// "1", and with a base of 20 the result shows 0.20.
						editValue = editValue.substring(0, editValue.length() - 1);
						et_dialog.setText(editValue);
						 updateResult(editValue);
						EditTextUtils.setCursorPosition(et_dialog, editValue.length());
                	}
                }else if(showValue.contains(".")){
                	// A decimal point is added at most once and never as the first character. It
                	// does not change the result until a digit follows.
                	if(!editValue.equalsIgnoreCase("")){
						if(!editValue.contains(".")){
							editValue = editValue+".";
							et_dialog.setText(editValue);
							EditTextUtils.setCursorPosition(et_dialog, editValue.length());
						}
                	}
                }else{
                    //判断输入框的初始值
					if(EditTextUtils.getCursorPosition(et_dialog) <= 0){
						// A cursor at or before the start discards the old text, so the typed
						// digit replaces it instead of appending.
						editValue = "";
					}
                    if(editValue.length() != 0){
	    				// A value equal to zero, such as "0" or "0.0", is also discarded, so a new
	    				// digit never follows a zero.
	    				if(Float.valueOf(editValue) == 0){
	    					editValue = "";
	    				}            				
    		        }
                    //开始判断输入值
                    int LocSite = editValue.indexOf(".");
                    // A digit is taken while there is no point or fewer than two digits after it,
                    // and is refused once the whole part is five characters long. For example,
                    // "12.5" + "3" has the point at index 2; 5 > 4, so "12.53" is built. A further
                    // digit fails 5 > 5 and is ignored.
                    if(LocSite<0 || (LocSite+3)>editValue.length()){
                    	if((LocSite<0 && editValue.length()>4) || LocSite>5){
	                    	return;
	                    }
		            String etText = editValue+showValue;
					// A whole number without a leading zero is used as typed; anything else, such
					// as "12.53", only loses leading zeros. Pressing 0 on an empty box builds "0",
					// which strips to "", so the box stays empty and the result shows 0.
					if(etText.matches("^[1-9]\\d*$")){
                  	    et_dialog.setText(etText);
						EditTextUtils.setCursorPosition(et_dialog, etText.length());
                        updateResult(etText);
					}else{ 
                   	    etText = etText.replaceAll("^(0+)", ""); 
                        et_dialog.setText(etText);
						EditTextUtils.setCursorPosition(et_dialog, etText.length());
                        updateResult(etText);
					}
                  }
                }
                CharSequence text = et_dialog.getText().toString().trim();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
			}
		});
	}

	private void updateResult(String editValue){
		percent = Float
				.parseFloat(editValue.equalsIgnoreCase("") ? "0"
						: editValue);
		// percent is read as a whole-number percentage. For example, a base of 20 and "15" give 20
		// × 0.15 = 3.00, and an empty string counts as 0.
		yuan_hour_result = fcombhourbase * (percent * 0.01f);
		tv_dialog_result.setText("" + NumberFormatUtil.roundToTwoDecimals(yuan_hour_result));
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Only reports the click to the analytics helper.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
