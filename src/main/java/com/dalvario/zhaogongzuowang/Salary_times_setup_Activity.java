/*
 * Lets the user edit overtime pay multiples and overtime pay amounts for three kinds of day:
 * workday, rest day and statutory holiday. The two are linked through an hourly salary. Starting
 * values arrive as intent extras and are shown in six TextViews. Tapping a field calls selectItem,
 * which highlights it and shows the number keyboard; keys then edit that field, and updateValues
 * rewrites its paired field. The title view saves all six values back to the caller, and the
 * cancel view returns without them.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.base.BaseActivity;
import com.dalvario.zhaogongzuowang.dbmanager.util.MoneyFormatter;
import com.dalvario.zhaogongzuowang.keboard.widget.KeyBoardNum;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class Salary_times_setup_Activity extends BaseActivity {

	/**
	 * Used by setResult on both the save path and the cancel path, so the caller tells the two
	 * apart only by the "salary_times_revised" extra.
	 */
	private int resultCode = 40;

	private TextView titleView;
	private TextView normalTimesView;
	private TextView weekendTimesView;
	private TextView holidayTimesView;

	// 工作日加班费小时
	private TextView normalOvertimeView;
	// 休息日加班费
	private TextView weekendOvertimeView;
	// 法定加班费
	private TextView holidayOvertimeView;

	/**
	 * The field highlighted before the current one. selectItem resets its background and refills
	 * it with originalText if it was left empty.
	 */
	private TextView lastSelectedView;
	private TextView selectedView;
	private boolean pending = false;

	/**
	 * Set on every selection so that the first digit or dot key replaces the field's text instead
	 * of appending to it.
	 */
	private boolean needsClear = false;
	/**
	 * True while a multiple field is selected. It picks the conversion direction in updateValues
	 * and the digit rules in the keyboard handler.
	 */
	private Boolean isTimesMode = false;

	// 按钮的初始值 用于还原
	private String originalText = "";

	private TextView cancelButton;

	// 数字键盘
	private KeyBoardNum keyBoard;

	private LinearLayout notesLayout;

	private Context context;

	/**
	 * These hold the intent extras at first and are overwritten with the edited values when
	 * saving.
	 */
	String timesNormal;
	String timesWeekend;
	String timesHoliday;

	/**
	 * Parsed as a double both in updateValues and on save. A value of zero stops
	 * amount-to-multiple conversion.
	 */
	String salaryPerHour;

	String overtimeNormal;
	String overtimeWeekend;
	String overtimeHoliday;

	/**
	 * The keyboard handler replaces this with a positive-integer pattern before its only use.
	 */
	String numberPattern = "^[1-3]+\\.{0,1}[0-9]{0,2}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.jjb_salary_times_setup_activity);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		titleView = (TextView) findViewById(R.id.txt_data_set_title);
		normalTimesView = (TextView) findViewById(R.id.tv_noral_times);
		weekendTimesView = (TextView) findViewById(R.id.tv_weekend_times);
		holidayTimesView = (TextView) findViewById(R.id.tv_holiday_times);

		normalOvertimeView = (TextView) findViewById(R.id.tv_normal_overtimes);
		weekendOvertimeView = (TextView) findViewById(R.id.tv_weekend_overtimes);
		holidayOvertimeView = (TextView) findViewById(R.id.tv_holiday_overtimes);

		notesLayout = (LinearLayout) findViewById(R.id.ll_notes);

		// The keys ot_type_gz1, gz2 and gz3 carry the workday, rest-day and holiday amounts, in
		// that order.
		Intent t_intent = getIntent();
		timesNormal = t_intent.getStringExtra("times_normal");
		timesWeekend = t_intent.getStringExtra("times_weekend");
		timesHoliday = t_intent.getStringExtra("times_holiday");

		salaryPerHour = t_intent.getStringExtra("salary_per_hour");

		overtimeNormal = t_intent.getStringExtra("ot_type_gz1");// 默认工作日,休息日，国定的数据
		overtimeWeekend = t_intent.getStringExtra("ot_type_gz2");
		overtimeHoliday = t_intent.getStringExtra("ot_type_gz3");

		Log.i("ot_type_gz", overtimeNormal + overtimeWeekend);

		normalTimesView.setText(timesNormal);
		weekendTimesView.setText(timesWeekend);
		holidayTimesView.setText(timesHoliday);

		normalOvertimeView.setText(overtimeNormal);
		weekendOvertimeView.setText(overtimeWeekend);
		holidayOvertimeView.setText(overtimeHoliday);

		// The multiple fields pass true and the amount fields pass false, so selectItem records
		// which kind of value the keyboard is editing.
		normalTimesView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem(normalTimesView, true);

			}
		});
		weekendTimesView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem(weekendTimesView, true);
			}
		});
		holidayTimesView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem(holidayTimesView, true);

			}
		});
		normalOvertimeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				selectItem(normalOvertimeView, false);
			}
		});
		weekendOvertimeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem(weekendOvertimeView, false);
			}
		});
		holidayOvertimeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem(holidayOvertimeView, false);
			}
		});

		keyBoard = (KeyBoardNum) findViewById(R.id.data_set_num_board);
		// The keyboard stays hidden until selectItem shows it, which means a key can't arrive
		// before selectedView is set.
		keyBoard.setVisibility(View.INVISIBLE);

		// One listener handles every key. It matches the key string by substring: "confirm",
		// "clear", "del" or ".", and anything else is treated as a digit.
		keyBoard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String key = keyBoard.keyValueFor(view.getId());
				// The first entry key after selecting a field replaces its text instead of
				// appending to it.
				if (needsClear) {
					needsClear = false;
					// Confirm and delete are left out, so confirming or deleting right after
					// selecting a field works on its existing text.
					if (!key.contains("confirm") && !key.contains("del")) {
						selectedView.setText("");
					}
				}

				String old = selectedView.getText().toString().trim();

				if (key.contains("confirm")) {
					notesLayout.setVisibility(View.VISIBLE);
					keyBoard.setVisibility(View.INVISIBLE);

					// A trailing dot is dropped before parsing. For example, "3." becomes "3".
					if (old.length() == 2 && old.indexOf(".") == 1) {
						old = old.substring(0, 1);
						selectedView.setText(old);
					}

					// An empty field on confirm gets back its value from selection time. It is
					// recomputed only if that value is non-empty, because updateValues parses the
					// text.
					if (old.equals("")) {
						selectedView.setText(originalText);
						if (!TextUtils.isEmpty(originalText)) {
							updateValues();
						}

					} else if (Float.valueOf(old) == 0
							&& (selectedView == normalTimesView || selectedView == weekendTimesView || selectedView == holidayTimesView)) {
						// 就算是输入的加班工资为0也没关系
						selectedView.setText(originalText);
						// A zero multiple is refused: the field reverts and its pair is recomputed
						// from the old value. A zero amount falls through to the last branch and
						// is accepted.
						if (!TextUtils.isEmpty(originalText)) {
							updateValues();
						}
						Toast.makeText(context, "加班倍数不能为0哦！", Toast.LENGTH_SHORT).show();

					} else {
						updateValues();
					}
				} else if (key.contains("clear")) {
					// Clear empties the field without touching the paired field.
					if (old.equalsIgnoreCase("")) {
					} else {
						selectedView.setText("");

					}

				} else if (key.contains("del")) {
					if (old.equalsIgnoreCase("")) {
					} else {
						// Deleting one character doesn't recompute the pair; that waits for the
						// next digit or confirm.
						old = old.substring(0, old.length() - 1);
						selectedView.setText(old);
					}
				} else if (key.contains(".")) {
					if (old.equalsIgnoreCase("")) {
					} else {
						// A dot is ignored on an empty field or when one is already present, so a
						// value has at most one decimal point.
						if (!old.contains(".")) {
							old = old + ".";
							selectedView.setText(old);

						}

					}
				} else {
					// A digit key. num is the dot's index, or -1 when there is no dot.
					int num = old.indexOf(".");// 小数点的位置

					if (isTimesMode) {
						// num + 3 <= length means two decimals are already typed. For "1.25", num
						// is 1 and 4 <= 4, so the key is dropped.
						if (num >= 0 && (num + 3) <= old.length()) {
							// 已有两位小数，不再追加
						} else {
							// Without a dot, at most three integer digits are kept: "150" refuses
							// a fourth digit. Returning here also skips updateValues.
							if ((num < 0 && old.length() > 2) || num > 3) {
								return;
							}

							old = old + key;
							if (old.isEmpty()) {
								old = "0.0";
							}
							if ((old.equals("0.0") || old.equals("0"))
									&& (selectedView == normalTimesView
											|| selectedView == weekendTimesView || selectedView == holidayTimesView)) {
								Toast.makeText(context, "加班倍数不能为0哦！", Toast.LENGTH_SHORT);
							}
							selectedView.setText(old);
						}

					} else {
						if (num >= 0 && (num + 3) <= old.length()) {
							// 已有两位小数，不再追加

						} else {
							if ((num < 0 && old.length() > 2) || num > 3) {
								return;
							}
							old = old + key;

							// A value with no leading zero is kept as typed. Otherwise leading
							// zeros are stripped: "0" + "5" gives "05", which becomes "5"; "0" +
							// "0" strips to "", which becomes "0.0".
							numberPattern = "^[1-9]\\d*$";

							if (old.matches(numberPattern)) {
								selectedView.setText(old);
							} else {
								// 去掉开头的0
								old = old.replaceAll("^(0+)", "");
								if (old.isEmpty()) {
									old = "0.0";
								}
								selectedView.setText(old);
							}
						}
					}

					// Each accepted digit recomputes the paired field, so both columns stay
					// matched while typing.
					updateValues();
				}

			}
		});

		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t_intent = new Intent();

				// Empty amounts are sent as "0" so the caller gets a number string for each of the
				// three.
				overtimeNormal = normalOvertimeView.getText().toString();
				overtimeWeekend = weekendOvertimeView.getText().toString();
				overtimeHoliday = holidayOvertimeView.getText().toString();

				if (TextUtils.isEmpty(overtimeNormal))
					overtimeNormal = "0";
				if (TextUtils.isEmpty(overtimeWeekend))
					overtimeWeekend = "0";
				if (TextUtils.isEmpty(overtimeHoliday))
					overtimeHoliday = "0";

				t_intent.putExtra("ot_type_gz1", overtimeNormal);
				t_intent.putExtra("ot_type_gz2", overtimeWeekend);
				t_intent.putExtra("ot_type_gz3", overtimeHoliday);

				// 这里的时间倍数是通过加班费和工资相除得到的
				double hourSalary = Double.valueOf(salaryPerHour);

				// The multiples are sent as shown when the last selected field was a multiple, or
				// when the hourly salary is zero, which would make division meaningless.
				if (isTimesMode || hourSalary == 0) {
					timesNormal = normalTimesView.getText().toString();
					timesWeekend = weekendTimesView.getText().toString();
					timesHoliday = holidayTimesView.getText().toString();
				} else {
					// In pay mode with a non-zero hourly salary, multiples are recomputed as
					// pay / hourly salary. For example, 18.75 / 12.5 = 1.5.
					timesNormal = String.valueOf(Float
							.parseFloat(overtimeNormal) / hourSalary);
					timesWeekend = String.valueOf(Float
							.parseFloat(overtimeWeekend) / hourSalary);
					timesHoliday = String.valueOf(Float
							.parseFloat(overtimeHoliday) / hourSalary);

				}

				t_intent.putExtra("times_normal", timesNormal);
				t_intent.putExtra("times_weekend", timesWeekend);
				t_intent.putExtra("times_holiday", timesHoliday);
				// "1" marks the result as edited. Cancel sends "0".
				t_intent.putExtra("salary_times_revised", "1");
				
				setResult(resultCode, t_intent);

				finish();

			}
		});

		cancelButton = (TextView) findViewById(R.id.tv_data_set_title_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t_intent = new Intent();
				// Cancel returns none of the six values, only an empty "salary_times" and the
				// unedited flag.
				t_intent.putExtra("salary_times", "");
				t_intent.putExtra("salary_times_revised", "0");
				
				setResult(resultCode, t_intent);

				finish();
			}
		});
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Switches editing to item and records whether it holds a multiple or an amount.
	 */
	private void selectItem(TextView item, Boolean isTimes) {
		notesLayout.setVisibility(View.GONE);

		if (pending) {
			pending = false;

		}

		isTimesMode = isTimes;

		selectedView = item;

		if (lastSelectedView == null) {
			lastSelectedView = item;
		} else {
			if (lastSelectedView != item) {
				// originalText still holds the previous field's value at this point, so an emptied
				// field gets back its own text before originalText is reassigned.
				if (lastSelectedView.getText().equals("")) {
					lastSelectedView.setText(originalText);
				}
				lastSelectedView
						.setBackgroundResource(R.drawable.jjb_button_times);
				lastSelectedView = item;
			}
		}
		needsClear = true;
		// Captured after the previous field is restored. Confirm, on an empty or zero entry, uses
		// this to revert the field.
		originalText = item.getText().toString();

		item.setBackgroundResource(R.drawable.jjb_button_times_pressed);
		keyBoard.setVisibility(View.VISIBLE);
	}

	/**
	 * Recomputes the partner of selectedView from its current text. The text must parse as a
	 * number, which is why callers check for empty text first.
	 */
	private void updateValues() {

		double hourSalary = Double.valueOf(salaryPerHour);

		if (isTimesMode) {
			double times = Double.valueOf(selectedView.getText().toString());

			BigDecimal bigHourSalary = BigDecimal.valueOf(hourSalary);
			BigDecimal bigTimes = BigDecimal.valueOf(times);

			// The amount is hourly salary × multiple, then truncated, not rounded, to two
			// decimals. For example, 10.333 × 1.5 = 15.4995 → 1549 → 15.49, while 12.5 × 1.5 =
			// 18.75 is kept as is.
			BigDecimal bigOvertime = bigHourSalary.multiply(bigTimes);

			float t_float = (float) bigOvertime.floatValue();

			// 截断到两位小数
			t_float = (int) (t_float * 100) / 100f;

			String overtime = Float.toString(t_float);

			// Only the partner of the selected field is written. The other two rows are left as
			// they are.
			if (selectedView == normalTimesView) {
				normalOvertimeView.setText(overtime);
			} else if (selectedView == weekendTimesView) {
				weekendOvertimeView.setText(overtime);
			} else if (selectedView == holidayTimesView) {
				holidayOvertimeView.setText(overtime);

			}

		} else {

			// The multiple is amount ÷ hourly salary, passed through MoneyFormatter.round. For
			// example, 18.75 / 12.5 = 1.5.
			float overtime = Float.valueOf(selectedView.getText().toString());

			// With a zero salary the multiple field keeps its previous text.
			if (hourSalary == 0) {
				return;
			}

			float times = (float) (overtime / hourSalary);
			times = MoneyFormatter.round(times);

			String timesStr = String.valueOf(times);

			if (selectedView == normalOvertimeView) {
				normalTimesView.setText(timesStr);
			} else if (selectedView == weekendOvertimeView) {
				weekendTimesView.setText(timesStr);
			} else if (selectedView == holidayOvertimeView) {
				holidayTimesView.setText(timesStr);

			}

		}
	}
}
