/*
 * Edits one month's income tax, in either automatic mode (mode 1, manual entry hidden) or manual
 * mode (mode 0, typed on an in-app number pad). initData reads the month and the passed tax total
 * from the intent and shows the layout for the stored mode. The switch image flips the mode and
 * saves it at once. The pad builds a value in manualInput of up to five whole digits and two
 * decimals. When txt is income, confirm stores that value as the month's tax; confirm and back
 * both finish, and back saves nothing. Touching the field sets manualEdited, which makes the next
 * key other than confirm clear the field first.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.utils.EditTextHelper;
import com.dalvario.zhaogongzuowang.keboard.widget.KeyBoardNum;

public class DataSummaryIncomeActivity extends BaseActivity implements OnClickListener {
	private ImageView backImage, autoSwitchImage;
	private TextView autoText, titleText, manualLabel, tipText;
	private View backView;
	private EditText manualInput;
	private KeyBoardNum keyboard; // 数字键盘
	private String type = "";
	private float income = 0;
	private String month = "";
	private String monthKey = "";
	private RelativeLayout manualLayout;
	private boolean autoOn = true; // 自动输入开关
	/**
	 * 1 means automatic and 0 means manual, loaded and saved per month through CalendarDao.
	 */
	private int taxMode = 0;
	private boolean manualEdited = false; // 编辑过输入框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_my_ot_sum_two_income);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		backView = (View) findViewById(R.id.v_back);
		backImage = (ImageView) findViewById(R.id.btn_my_ot_sum_two_income_back_image);
		titleText = (TextView) findViewById(R.id.tv_my_ot_sum_two_income_back_txt);
		autoText = (TextView) findViewById(R.id.tv_my_ot_sum_two_income_auto_txt);
		autoSwitchImage = (ImageView) findViewById(R.id.tv_my_ot_sum_two_income_auto_image);
		manualLabel = (TextView) findViewById(R.id.tv_ot_sum_two_income_manual_txt);
		tipText = (TextView) findViewById(R.id.tv_my_ot_sum_two_income_tip);
		manualInput = (EditText) findViewById(R.id.et_ot_sum_two_income_manual_num);
		keyboard = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_income);
		manualLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_income_manual);
	}

	@Override
	protected void initData() {
		// 读intent
		Intent tent = getIntent();
		type = tent.getStringExtra("txt");
		month = tent.getStringExtra("month");
		monthKey = tent.getStringExtra("m_str");
		// Any txt other than income leaves cost empty in the key handler, so confirm saves
		// nothing.
		if (type.equalsIgnoreCase("income")) {// 所得税
			taxMode = CalendarDao.getIncomeTaxMode(month); // 自动输入与手动输入
			income = tent.getFloatExtra("incometxt", 0f); // 所得税合计
			titleText.setText("所得税编辑");
			if (taxMode == 1) {
				manualLayout.setVisibility(View.GONE);
				keyboard.setVisibility(View.GONE);
				tipText.setText(getResources().getString(R.string.income_on_tip));
				autoOn = true;
				autoSwitchImage.setImageResource(R.drawable.jjb_on);
			} else if (taxMode == 0) {
				manualLayout.setVisibility(View.VISIBLE);
				keyboard.setVisibility(View.VISIBLE);
				manualLabel.setText("个人所得税合计(元)");
				tipText.setText(getResources().getString(R.string.income_off_tip));
				autoText.setText("自动获取个人所得税");
				autoOn = false;
				autoSwitchImage.setImageResource(R.drawable.jjb_off);
			}
			// The field shows the passed total even in mode 1, where its layout is hidden.
			manualInput.setText(income + "");
		}
//隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(manualInput.getWindowToken(), 0);
		// Placing the cursor at the end keeps the digit handler from treating a cursor at 0 as a
		// reset.
		setCursorPosition(manualInput, manualInput.getText().toString().trim().length());
		manualInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				manualEdited = true;
				// TYPE_NULL stops the system keyboard from opening on a tap.
				manualInput.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
		backView.setOnClickListener(this);
		backImage.setOnClickListener(this);
		autoSwitchImage.setOnClickListener(this);
		manualInput.setOnClickListener(this);
		keyboard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared here, so only the first key after a touch wipes the field. A
				// confirm right after a touch keeps the current value.
				if (manualEdited && !((KeyBoardNum) keyboard).keyValueFor(v.getId()).contains("confirm")) {
					manualEdited = false;
					manualInput.setText("");
				}
				String cost = "";
				// get the number pressed
				String number = ((KeyBoardNum) keyboard).keyValueFor(v.getId());
				if (type.equalsIgnoreCase("income")) {
					cost = manualInput.getText().toString().trim();
				}
				if (number.contains("confirm")) {
					manualInput.setText(cost);
					keyboard.setVisibility(View.GONE);
					// An empty field is saved as 0.0 so that parseFloat succeeds.
					if (cost.equalsIgnoreCase("")) {
						cost = "0.0";
					}
					if (type.equalsIgnoreCase("income")) {
						CalendarDao.saveIncomeTax(Float.parseFloat(cost), month);
					}
					finish();
				} else if (number.contains("clear")) {
					manualInput.setText("");
				} else if (number.contains("del")) {
					if (!cost.equalsIgnoreCase("")) {
						cost = cost.substring(0, cost.length() - 1);
						manualInput.setText(cost);
						EditTextHelper.setCursorPosition(manualInput, cost.length());
					}
				} else if (number.contains(".")) {
					if (!cost.equalsIgnoreCase("") && !cost.contains(".")) {
						cost = cost + ".";
						manualInput.setText(cost);
						setCursorPosition(manualInput, cost.length());
					}
				} else {
					// A cursor at the start, or a value that parses to zero, discards the text so
					// the digit replaces it.
					int a = getCursorPosition(manualInput);
					if (a <= 0) {
						cost = "";
					}
					if (cost.length() != 0) {
						float avg = Float.valueOf(cost);
						if (avg == 0) {
							cost = "";
						}
					}
					int dotPosition = cost.indexOf(".");
					// Two decimals already present means the digit is ignored.
					if (dotPosition >= 0 && (dotPosition + 3) <= cost.length()) {// 小数点后俩位
					} else {
						// Without a point, digits are appended only while the text has at most 4
						// characters, giving up to five whole digits.
						if ((dotPosition >= 0 || cost.length() <= 4) && dotPosition <= 5) { // 小数点前五位
							cost = cost + number;
							// Digits, an optional point and at most two decimals are accepted.
							// Leading zeros are kept: 0 on an empty field shows 0, and a following
							// 5 replaces it because the value is zero.
							if (cost.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")) {
								manualInput.setText(cost);
								setCursorPosition(manualInput, cost.length());
							}

						}
					}
				}
				CharSequence text = manualInput.getText().toString().trim();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_back:
		case R.id.btn_my_ot_sum_two_income_back_image:
			finish();
			break;
		case R.id.tv_my_ot_sum_two_income_auto_image:
			// When autoOn is false this branch turns it on, sets the jjb_on image and
			// mode 1 (manual hidden). The other branch sets jjb_off, shows manual entry, and
			// reloads the stored tax. Either way, the new mode is saved right away.
			if (!autoOn) {
				autoOn =true;
				autoSwitchImage.setImageResource(R.drawable.jjb_on);
				keyboard.setVisibility(View.GONE);
				manualLayout.setVisibility(View.GONE);
				tipText.setText(getResources().getString(R.string.income_on_tip));
				taxMode=1;
			} else {
				autoOn = false;
				autoSwitchImage.setImageResource(R.drawable.jjb_off);
				keyboard.setVisibility(View.VISIBLE);
				manualLayout.setVisibility(View.VISIBLE);
				tipText.setText(getResources().getString(R.string.income_off_tip));
				// This local shadows the income field and reloads the stored tax, not the total
				// passed in the intent.
				float income = CalendarDao.getIncomeTax(month);
				manualInput.setText(income + "");
				taxMode=0;
			}
			CalendarDao.saveIncomeTaxMode(month,taxMode);
			break;
		case R.id.et_ot_sum_two_income_manual_num:
			// Tapping the field toggles the pad only in mode 1. In mode 0 the pad's visibility is
			// left unchanged.
			if (taxMode == 1) {
				if (keyboard.getVisibility() == View.VISIBLE) {
					keyboard.setVisibility(View.GONE);
				} else {
					keyboard.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

	}

	/**
	 * Returns the selection start, which is the cursor index when nothing is selected.
	 */
	public int getCursorPosition(EditText editText) {
		int cursorPosition = editText.getSelectionStart();
		return cursorPosition;
	}

	/**
	 * setSelection throws for an index beyond the text length. The callers here pass only the
	 * current text length.
	 */
	public void setCursorPosition(EditText editText, int cursorpos) {
		editText.setSelection(cursorpos);
	}
}
