/*
 * Lets the user set the deduction percentage for compassionate or sick leave in one month on an
 * in-app number pad, and shows the resulting amount live. initData reads the leave kind and the
 * month from the launching intent. It derives an hourly rate from that month's salary and preloads
 * the stored percent. Each key press edits the input text and calls calculateResult, which keeps
 * percent and resultAmount current. On confirm, the percent is saved for the month and
 * resultAmount goes back under yuan_hour_result, with result code 201 for compassionate leave or
 * 301 for sick leave.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.utils.EditTextHelper;
import com.dalvario.zhaogongzuowang.utils.NumberFormatUtil;
import com.dalvario.zhaogongzuowang.keboard.widget.KeyBoardNum;

public class DataSummaryDialogDialogActivity extends BaseActivity implements
		OnClickListener {
	private TextView tipText, contentText, titleText, resultText;
	private KeyBoardNum keyboard; //数字键盘
	private EditText numberInput; //输入框
	private float percent, defaultPercent; //百分比数值
	private String type = "", month = "", accountBook = "";
	private float hourlyRate; //时薪
	private float yuanHour; //传入的初始结果金额
	private float resultAmount; //计算结果金额
	private int leaveType; //工资计算方式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_my_ot_sum_two_basic_dialog_dialog);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		tipText = (TextView) findViewById(R.id.tv_my_ot_sum_two_comp_sick_tip);
		contentText = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_dialog_content);
		titleText = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_dialog_dialog);
		resultText = (TextView) findViewById(R.id.tv_my_ot_sum_two_basic_dialog_result);
		numberInput = (EditText) findViewById(R.id.et_my_ot_sum_two_basic_dialog_dialog);
		keyboard = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_basic_dialog_dialog);
	}

	@Override
	protected void initData() {
		Intent tent = getIntent();
		type = tent.getStringExtra("txt");
		month = tent.getStringExtra("month");
		accountBook=tent.getStringExtra("account_book");
		yuanHour = tent.getFloatExtra("yuan_hour", 0);
		// The txt extra must be present: a missing extra gives null, and equalsIgnoreCase on it
		// throws.
		if (type.equalsIgnoreCase("ded_compassionate_leave")) {
			tipText.setText(getResources().getString(R.string.compassionate_tip));
			titleText.setText("请输入扣除百分比：");
			leaveType = CalendarDao.getSalaryMode(month);
			if (leaveType == 0) {
				// The salary is divided by 21.75 days and 8 hours to get an hourly rate, so 4350
				// gives 4350 / 21.75 / 8 = 25. Mode 0 reads the salary stored for the first day of
				// the month and mode 1 reads the month's salary. Any other mode leaves hourlyRate
				// at 0, so every computed result is 0.
				hourlyRate = (float) (CalendarDao.getSalaryByDate(month + "-01") / 21.75 / 8);
				contentText.setText(""+NumberFormatUtil.format(hourlyRate));
			} else if (leaveType == 1) {
				hourlyRate = (float) (CalendarDao.getSalaryByMonth(month) / 21.75 / 8);
				contentText.setText(""+NumberFormatUtil.format(hourlyRate));
			}
			defaultPercent = CalendarDao.getCompassionateLeavePercent(month);
			numberInput.setText(defaultPercent + "");
			EditTextHelper.setCursorPosition(numberInput, (defaultPercent + "").length());
			// The result shows the passed-in yuan_hour amount until a key press recomputes it.
			resultText.setText(""+NumberFormatUtil.format(yuanHour));
		} else if (type.equalsIgnoreCase("ded_sick_leave")) {
			tipText.setText(getResources().getString(R.string.sick_tip));
			titleText.setText("请输入扣除百分比：");
			leaveType = CalendarDao.getSalaryMode(month);
			if (leaveType == 0) {
				hourlyRate = (float) (CalendarDao.getSalaryByDate(month + "-01") / 21.75 / 8);
				contentText.setText(""+NumberFormatUtil.format(hourlyRate));
			} else if (leaveType == 1) {
				hourlyRate = (float) (CalendarDao.getSalaryByMonth(month) / 21.75 / 8);
				contentText.setText(""+NumberFormatUtil.format(hourlyRate));
			}
			defaultPercent = CalendarDao.getSickLeavePercent(month);
			numberInput.setText(defaultPercent + "");
			EditTextHelper.setCursorPosition(numberInput, (defaultPercent + "").length());
			resultText.setText(""+NumberFormatUtil.format(yuanHour));
		}
		// The system keyboard is hidden so that only the KeyBoardNum pad edits the field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
		numberInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// TYPE_NULL stops a tap from opening the soft keyboard. Returning false still lets
				// the EditText handle the touch itself.
				numberInput.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
		keyboard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// get the number pressed
				String number = ((KeyBoardNum) keyboard).keyValueFor(view.getId());
				String strin = numberInput.getText().toString().trim();
				if (number.contains("confirm")) {   //确定
					// An empty input is confirmed as 0.00, so parseFloat gets a valid number and a
					// percent of 0 is saved.
					if (strin.equalsIgnoreCase("")) {
						strin = "0.00";
					}	
					// resultAmount is recomputed here so that the extra below carries the
					// confirmed value.
					calculateResult(strin);
					Intent intent = getIntent();
					if (type.equals("ded_compassionate_leave")) {
						CalendarDao.saveCompassionateLeavePercent(month,Float.parseFloat(strin));
						intent.putExtra("yuan_hour_result", resultAmount);
						setResult(201, intent);
					} else if (type.equals("ded_sick_leave")) {
						CalendarDao.saveSickLeavePercent(month,Float.parseFloat(strin));
						intent.putExtra("yuan_hour_result", resultAmount);
						setResult(301, intent);
					}
					finish();
				} else if (number.contains("clear")) { //清空
					numberInput.setText("");
					resultText.setText("");
			    }else if (number.contains("del")) { //删除
					// Deleting recomputes right away. Deleting the last character leaves an empty
					// string, which calculateResult treats as 0.
					if (!strin.equalsIgnoreCase("")) {
						strin = strin.substring(0, strin.length() - 1);
						numberInput.setText(strin);
						calculateResult(strin);
						EditTextHelper.setCursorPosition(numberInput, strin.length());
					}
				} else if (number.contains(".")) {
					// A point is only added after at least one digit, and only once.
					if (!strin.equalsIgnoreCase("") && !strin.contains(".")) {
						strin = strin + ".";
						numberInput.setText(strin);
						EditTextHelper.setCursorPosition(numberInput, strin.length());
					}
				} else {
					// A cursor at the start, or a current value of zero, discards the text so the
					// digit replaces it. For example, a preloaded 0.0 followed by 7 gives 7.
					int a = EditTextHelper.getCursorPosition(numberInput);
					if (a <= 0) {
						strin = "";
					}
					if (strin.length() != 0) {
						float avg = Float.valueOf(strin);
						if (avg == 0) {
							strin = "";
						}
					}
					int dotPosition = strin.indexOf(".");
					// Once two decimals are present, further digits are ignored.
					if (dotPosition >= 0 && (dotPosition + 3) <= strin.length()) { // 小数点后俩位
					} else {
						// Without a point, digits are appended only while the text has at most 4
						// characters. This allows five whole digits: 12345 rejects a sixth digit.
						if ((dotPosition >= 0 || strin.length() <= 4) && dotPosition <= 5) { // 小数点前五位
							strin = strin + number;
							if (strin.matches("^[1-9]\\d*$")) { // 匹配不以0开头的整数
								numberInput.setText(strin);
								EditTextHelper.setCursorPosition(numberInput, strin.length());
								calculateResult(strin);
							} else {
								// Leading zeros are stripped, so 0 pressed on an empty field
								// becomes an empty string and the result shows 0.
								String strin1 = strin.replaceAll("^(0+)", "");
								numberInput.setText(strin1);
								EditTextHelper.setCursorPosition(numberInput, strin1.length());
								calculateResult(strin1);
							}

						}
					}
				}
				CharSequence text = numberInput.getText().toString().trim();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * An empty string counts as 0; any other text is parsed as a float, so 12. parses as 12. The
	 * result is hourlyRate times percent / 100: a rate of 25 and an input of 40 give 25 * 0.40 =
	 * 10.
	 */
	private void calculateResult(String strin){
		percent = Float.parseFloat(strin.equalsIgnoreCase("") ? "0" : strin);
		resultAmount = hourlyRate * (percent * 0.01f);
		resultText.setText(""+NumberFormatUtil.format(resultAmount));
	}
}
