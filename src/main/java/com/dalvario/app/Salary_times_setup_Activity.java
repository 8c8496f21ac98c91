/*
 * Lets the user set three overtime multipliers and the matching hourly overtime pays, keeping each
 * pair consistent with the hourly salary passed in. Tapping a field selects it and shows the
 * KeyBoardNum keypad. Each key edits the selected field, and digit and confirm keys call
 * recalculateValues, which derives the other field of the pair from salaryPerHour. manualInput
 * records whether the selected field is a multiplier (true) or a pay (false), and that flag
 * decides both the keypad's input rules and the direction of the calculation. The title button
 * checks the three pays, rebuilds the multipliers when needed and returns all six values with
 * result code 40.
 */
package com.dalvario.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.keboard.widget.KeyBoardNum;
import com.dalvario.base.BaseActivity;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.widget.common.StateButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class Salary_times_setup_Activity extends BaseActivity{

	private LinearLayout notesLayout;//小贴士
	private Context context;
	private TextView normalTimesView;
	private TextView weekendTimesView;
	private TextView holidayTimesView;
	private TextView normalOvertimeView;
	private TextView weekendOvertimeView;
	private TextView holidayOvertimeView;
	private StateButton titleButton;
	/**
	 * The field the keypad currently edits. It is null until the first selection, so the keypad
	 * stays unusable until then.
	 */
	private TextView selectedView;
	/**
	 * The last multiplier field selected, kept so its highlight can be removed when another
	 * multiplier is chosen. The next field plays the same role for the three pay fields.
	 */
	private TextView selectedNormalView;
	private TextView selectedWeekendView;
	private KeyBoardNum keyBoard;
	private int resultCode = 40;
	private boolean pendingSelection = false; //挂起选择

	/**
	 * Set on each selection and cleared by the next key of any kind, so only the first key after a
	 * selection can wipe the field.
	 */
	private boolean replaceOnInput = false;
	private Boolean manualInput = false;
	/**
	 * Text of the most recently selected field, captured when it was selected. It refills a field
	 * left empty when the selection moves to another field of the same group.
	 */
	private String previousText = "";
	/**
	 * Values from and for the launching intent. salaryPerHour is parsed as a double wherever it is
	 * used, so a null or non-numeric extra throws at that point.
	 */
	String normalTimes,weekendTimes,holidayTimes,normalOvertime,weekendOvertime,holidayOvertime,salaryPerHour;


	String numberPattern = "^[1-3]+\\.{0,1}[0-9]{0,2}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.jjb_salary_times_setup_activity);
		// -1 is MATCH_PARENT for both sizes, so the window fills the screen.
		getWindow().setLayout(-1, -1);
		titleButton = (StateButton)findViewById(R.id.txt_data_set_title);
		normalTimesView = (TextView)findViewById(R.id.tv_noral_times);
		weekendTimesView = (TextView)findViewById(R.id.tv_weekend_times);
		holidayTimesView = (TextView)findViewById(R.id.tv_holiday_times);
		normalOvertimeView = (TextView)findViewById(R.id.tv_normal_overtimes);
		weekendOvertimeView = (TextView)findViewById(R.id.tv_weekend_overtimes);
		holidayOvertimeView = (TextView)findViewById(R.id.tv_holiday_overtimes);
		notesLayout = (LinearLayout) findViewById(R.id.ll_notes);
		// Both back controls close without setResult, so the caller receives RESULT_CANCELED and
		// none of the edited values.
		findViewById(R.id.view_back).setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
		
		Intent intent = getIntent();
		normalTimes = intent.getStringExtra("times_normal");
		weekendTimes = intent.getStringExtra("times_weekend");
		holidayTimes = intent.getStringExtra("times_holiday");
		salaryPerHour = intent.getStringExtra("salary_per_hour");
		
		normalOvertime = intent.getStringExtra("ot_type_gz1");
		weekendOvertime = intent.getStringExtra("ot_type_gz2");
		holidayOvertime = intent.getStringExtra("ot_type_gz3");
		LogUtils.i("ot_type_gz",normalOvertime+weekendOvertime);
		normalTimesView.setText(normalTimes);
		weekendTimesView.setText(weekendTimes);
		holidayTimesView.setText(holidayTimes);
		
		normalOvertimeView.setText(normalOvertime);
		weekendOvertimeView.setText(weekendOvertime);
		holidayOvertimeView.setText(holidayOvertime);
		
		normalTimesView.setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// true marks a multiplier field. The three pay fields below pass false, which
				// reverses the calculation direction in recalculateValues.
				selectTimesView(normalTimesView, true);
				
			}
			
		});
		// Only the normal and weekend multiplier fields get a focus listener; the holiday and pay
		// fields do not.
		normalTimesView.setOnFocusChangeListener(new FocusHighlightListener(false));
		weekendTimesView.setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				selectTimesView(weekendTimesView, true);
			}
		});
		weekendTimesView.setOnFocusChangeListener(new FocusHighlightListener(false));
		
		holidayTimesView.setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				selectTimesView(holidayTimesView, true);
			}
		});
		normalOvertimeView.setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				selectTimesView(normalOvertimeView, false);
			}
		});
		weekendOvertimeView.setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				selectTimesView(weekendOvertimeView, false);
			}
		});
		holidayOvertimeView.setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				selectTimesView(holidayOvertimeView, false);
			}
		});



		keyBoard = (KeyBoardNum)findViewById(R.id.data_set_num_board);
		// Starts hidden. INVISIBLE views take no clicks, so no key reaches the handler while
		// selectedView is still null.
		keyBoard.setVisibility(View.INVISIBLE);
		keyBoard.setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// The branches below test this string with contains(), in the order confirm,
				// clear, del and dot, and treat anything else as a digit to append.
				String keyValue = keyBoard.getKeyValue(v.getId());
				// Clear the old value before applying this key, so that the first entry key after
				// selecting a field starts a fresh number.
				if(replaceOnInput) {
					replaceOnInput = false;
					if (!keyValue.contains("confirm") && !keyValue.contains("del")) {
						selectedView.setText("");
					}
				}
				String txt = selectedView.getText().toString().trim();
				if(keyValue.contains("confirm")){
					notesLayout.setVisibility(View.VISIBLE);//小贴士显示
					keyBoard.setVisibility(View.GONE); //键盘隐藏
					// Drops a bare trailing dot on a one-digit value, so "5." becomes "5"; longer
					// values such as "12." are kept as typed.
					if (txt.length() == 2 && txt.indexOf(".") == 1) {
						selectedView.setText(txt.substring(0, 1));
					}
					// Only confirm and digit keys recalculate, so a clear or del reaches the
					// paired field only once confirm is pressed.
					recalculateValues();
				}else if(keyValue.contains("clear")){
					if(!txt.equalsIgnoreCase("")){
						selectedView.setText("");
					}
				}else if(keyValue.contains("del")){
					if(!txt.equalsIgnoreCase("")){
						txt = txt.substring(0, txt.length()-1);
						selectedView.setText(txt);
					}
				} else if (keyValue.contains(".")) {
				    if(!txt.equalsIgnoreCase("") && !txt.contains(".")){
				        txt = txt + ".";
				        selectedView.setText(txt);
                    }

                }else {
					int txt_point = txt.indexOf(".");
					if(manualInput){
						// Appends only while there is no dot or fewer than two decimals. For
						// example, "1.5" (dot at 1, length 3) takes another digit to become
						// "1.55", but "1.55" (1 + 3 is not above 4) ignores further digits.
						if (txt_point < 0 || txt_point + 3 > txt.length() || txt_point < 0 && txt.length() < 1) {
						    // Caps the whole-number part: with no dot, a fourth digit is refused,
						    // so "123" stays "123". The early return also skips recalculateValues.
						    if(txt_point < 0 && txt.length() > 2 || txt_point > 3){
                                return;
                            }

							txt += keyValue;
							if (txt.isEmpty()) {
                                txt = "0";
                            }
							selectedView.setText(txt);
						}

					}else{

						if (txt_point < 0 || txt_point + 3 > txt.length()) {
							if(txt_point < 0 && txt.length() > 2 || txt_point > 3){
								return;
							}
							txt += keyValue;
							// Pay fields use the same digit limits, then accept txt as typed only
							// if it is a whole number without a leading zero. Otherwise leading
							// zeros are stripped: "05" gives "5" and a lone "0" becomes "0.0",
							// while decimals such as "1.5" pass through unchanged.
							numberPattern = "^[1-9]\\d*$";
							boolean flag = txt.matches(numberPattern);
							if (flag) {
								selectedView.setText(txt);
							} else {
								String strNew = txt.replaceAll("^(0+)", "");
								if (strNew.isEmpty()) {
									strNew = "0.0";
								}
								selectedView.setText(strNew);
							}
						}

					}
					// Runs after every digit key, even when the append was skipped because the
					// value already had two decimals; only the early returns above skip it.
					recalculateValues();

				}
			}				
		});

		titleButton.setOnClickListener(new OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				Intent intent = new Intent();
				// Reads the pays as shown on screen, so a clear or del that was never confirmed is
				// what gets validated and returned.
				normalOvertime = normalOvertimeView.getText().toString();
				weekendOvertime = weekendOvertimeView.getText().toString();
				holidayOvertime = holidayOvertimeView.getText().toString();
				// Each pay must be non-empty and not the text "0" or "0.0". The first failing
				// field shows a toast and keeps the screen open.
				if (TextUtil.isEmpty(normalOvertime) || "0".equals(normalOvertime) || "0.0".equals(normalOvertime)) {
					Toast.makeText(context, "加班倍数不能为0哦！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtil.isEmpty(weekendOvertime) || "0".equals(weekendOvertime) || "0.0".equals(weekendOvertime)) {
					Toast.makeText(context, "加班倍数不能为0哦！", Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtil.isEmpty(holidayOvertime) || "0".equals(holidayOvertime) || "0.0".equals(holidayOvertime)) {
					Toast.makeText(context, "加班倍数不能为0哦！", Toast.LENGTH_SHORT).show();
					return;
				}

				intent.putExtra("ot_type_gz1", normalOvertime);
				intent.putExtra("ot_type_gz2", weekendOvertime);
				intent.putExtra("ot_type_gz3", holidayOvertime);

				// Parsed before the branch, so a null or non-numeric salary_per_hour throws even
				// when the multipliers are taken as shown.
				double salaryPerHourValue = Double.valueOf(salaryPerHour);

				// If the last field edited was an overtime pay and the hourly salary is not zero, the
				// multipliers are rebuilt here from pay ÷ salaryPerHour without rounding. For example,
				// 30 / 20 gives "1.5".
				if (manualInput || salaryPerHourValue == 0) {
					// With a multiplier last selected, or a zero salary to divide by, the
					// multiplier texts are returned as displayed.
					normalTimes = normalTimesView.getText().toString();
					weekendTimes = weekendTimesView.getText().toString();
					holidayTimes = holidayTimesView.getText().toString();
				} else {
					normalTimes = String.valueOf(Float.parseFloat(normalOvertime) / salaryPerHourValue);

					weekendTimes = String.valueOf(Float.parseFloat(weekendOvertime) / salaryPerHourValue);

					holidayTimes = String.valueOf(Float.parseFloat(holidayOvertime) / salaryPerHourValue);
				}

				intent.putExtra("times_normal", normalTimes);
				intent.putExtra("times_weekend", weekendTimes);
				intent.putExtra("times_holiday", holidayTimes);
				intent.putExtra("salary_times_revised", "1");
				setResult(resultCode, intent);
				finish();
			}
		});
	}

	/**
	 * Sets a field's background from its focus state. isNormal picks the drawable pair:
	 * times_4/times_3 when true, times_2/times_1 when false.
	 */
	private void updateButtonBackground(TextView textView, boolean isNormal, boolean hasFocus) {
		if (isNormal) {
			if (hasFocus) {
				textView.setBackgroundResource(R.drawable.jjb_button_times_4);
			} else {
				textView.setBackgroundResource(R.drawable.jjb_button_times_3);
			}
		} else {
			if (hasFocus) {
				textView.setBackgroundResource(R.drawable.jjb_button_times_2);
			} else {
				textView.setBackgroundResource(R.drawable.jjb_button_times_1);
			}
		}
	}
	@Override  
	protected void onResume() {  
	        super.onResume();    //统计时长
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


	@Override
    protected void initEvents() {
        
    }

    @Override
    protected void initViews() {
        
    }
	
	/*
	 * Selected new time view: if manualInput true, selected normal/weekend/holiday times, otherwise selected the overtimes
	 */
	private void selectTimesView(TextView timesView, Boolean isManualInput) {
		notesLayout.setVisibility(View.GONE); //小贴士隐藏
		if (pendingSelection) {
            pendingSelection = false;
        }
		// manualInput and selectedView change together, so the next key and recalculateValues both
		// act on this field under this field's rules.
		manualInput = isManualInput;
		selectedView = timesView;
		// Highlights the new field and returns the previous field of the same group to its plain
		// background. A field left empty is refilled with previousText, which still holds the text
		// captured when that field was selected. The two groups track their previous fields
		// separately, so selecting a pay does not un-highlight the last multiplier.
		if (isManualInput) {
			timesView.setBackgroundResource(R.drawable.jjb_button_times_3);

			if (selectedNormalView == null) {
				selectedNormalView = timesView;
			} else if (selectedNormalView != timesView) {
				selectedNormalView.setBackgroundResource(R.drawable.jjb_button_times_1);
				if (selectedNormalView.getText().equals("")) {
                    selectedNormalView.setText(previousText);
                }
				selectedNormalView = timesView;
			}
		} else {
			timesView.setBackgroundResource(R.drawable.jjb_button_times_4);
			if (selectedWeekendView == null) {
				selectedWeekendView = timesView;
            } else if (selectedWeekendView != timesView) {
				selectedWeekendView.setBackgroundResource(R.drawable.jjb_button_times_2);
				if (selectedWeekendView.getText().equals("")){
                    selectedWeekendView.setText(previousText);
                }
				selectedWeekendView = timesView;
            }
        }

		replaceOnInput = true;
		// Captured only after the restore above, which still needs the old value.
		previousText = timesView.getText().toString();
		// The tips layout hidden at the start of this method reappears only on confirm.
		keyBoard.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Derives the partner of selectedView from salaryPerHour: a multiplier yields a pay and a pay
	 * yields a multiplier. If selectedView is not in the expected group, nothing is written.
	 */
	private void recalculateValues() {
		double salaryPerHourValue = Double.valueOf(salaryPerHour);
		if (manualInput) {
			String timesText = selectedView.getText().toString();
			if (TextUtil.isEmpty(timesText)) {
				timesText = "0";
			}

			double times = Double.valueOf(timesText);
			BigDecimal b2 = BigDecimal.valueOf(times);
			BigDecimal b3 = BigDecimal.valueOf(salaryPerHourValue);
			// Multiplies through BigDecimal, then truncates to two decimals by dropping the
			// fraction of pay×100. For example, 1.5 × 23.33 = 34.995, ×100 = 3499.5, cast to 3499,
			// which shows "34.99"; 1.5 × 20 shows "30.0".
			float b4 = b3.multiply(b2).floatValue();
			float b5 = (int) (b4 * 100);
			float b6 = b5 / 100;
			String overtime = Float.toString(b6);
			
			// The selected field is rewritten too, so an empty multiplier now shows "0".
			if (selectedView == normalTimesView) {
				normalOvertimeView.setText(overtime);
				normalTimesView.setText(timesText);
			} else if (selectedView == weekendTimesView) {
				weekendOvertimeView.setText(overtime);
				weekendTimesView.setText(timesText);
			} else if (selectedView == holidayTimesView) {
				holidayOvertimeView.setText(overtime);
				holidayTimesView.setText(timesText);
			}
		} else {
			String overtimeText = selectedView.getText().toString();
			if (TextUtil.isEmpty(overtimeText)) {
				overtimeText = "0";
			}
			float overtime = Float.valueOf(overtimeText);
			// With a zero salary, the pay keeps its typed text and its multiplier is left
			// unchanged.
			if (salaryPerHourValue == 0) {
				return;
			}
			// Example: a pay of 30 with a salary of 20 gives 1.5, which passes through
			// NumberUtils.roundToTwoDecimals before display.
			float timesFloat = (float) (overtime / salaryPerHourValue);
			String times = String.valueOf(NumberUtils.roundToTwoDecimals(timesFloat));
			if (selectedView == normalOvertimeView) {
				normalTimesView.setText(times);
				normalOvertimeView.setText(overtimeText);
			} else if (selectedView == weekendOvertimeView) {
				weekendTimesView.setText(times);
				weekendOvertimeView.setText(overtimeText);
			} else if (selectedView == holidayOvertimeView) {
				holidayTimesView.setText(times);
				holidayOvertimeView.setText(overtimeText);
			}
		}
	}


	/**
	 * Forwards every focus change of its view to updateButtonBackground with a flag fixed at
	 * construction. Both instances in onCreate pass false, so focus switches those fields between
	 * the times_2 and times_1 backgrounds.
	 */
	class FocusHighlightListener implements OnFocusChangeListener {
		private boolean highlighted;

		FocusHighlightListener(boolean isManual) {
			this.highlighted = isManual;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			updateButtonBackground((TextView)v, highlighted, hasFocus);
		}
    }
}
