/*
 * Edits a month's income tax, switching between an automatic mode and a manual amount typed on an
 * on-screen numeric keypad. initEvents reads the entry type and month from the intent. For type
 * "income" it loads the stored auto/manual status, which decides whether the manual row and keypad
 * are shown, and prefills the field with a tax figure taken from the intent. The activity's
 * onClick flips the mode and saves it at once with setAutoGetIncomeTax. The keypad listener edits
 * the text and, on confirm, stores the amount with setIncomeTax and closes. The handlers share the
 * on, status and TOUCH fields.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keboard.widget.KeyBoardNum;
import com.dalvario.app.util.EditTextUtils;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DataSummaryIncomeActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * All loading and saving are gated on incometxt being "income". For any other value the
	 * keypad's working value is always empty, and confirm saves nothing.
	 */
	private String incometxt = "", month = "", m_str = "";
	private float incomehour = 0.0f;
	private View btn_my_ot_sum_two_back;
	private ImageView btn_my_ot_sum_two_income_back_image, tv_my_ot_sum_two_income_auto_image;
	private TextView tv_my_ot_sum_two_income_back_txt, tv_my_ot_sum_two_income_auto_txt,
	tv_ot_sum_two_income_manual_txt, tv_my_ot_sum_two_income_tip;
	private EditText et_ot_sum_two_income_manual_num;
	private KeyBoardNum kbn_my_ot_sum_two_income;
	private RelativeLayout rl_my_ot_sum_two_income_manual;
	
	/**
	 * on is true while the manual row and keypad are shown (status 0) and false in automatic mode
	 * (status 1). The toggle always flips on and status together.
	 */
	private boolean on = true;
	private int status = 0;
	/**
	 * Set by a touch on the field and reset by the next keypad key other than confirm.
	 */
	private boolean TOUCH = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_my_ot_sum_two_income);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {

		btn_my_ot_sum_two_back = findViewById(R.id.v_back);
		btn_my_ot_sum_two_income_back_image = (ImageView) findViewById(R.id.btn_my_ot_sum_two_income_back_image);
		tv_my_ot_sum_two_income_back_txt = (TextView) findViewById(R.id.tv_my_ot_sum_two_income_back_txt);
		tv_my_ot_sum_two_income_auto_txt = (TextView) findViewById(R.id.tv_my_ot_sum_two_income_auto_txt);
		tv_my_ot_sum_two_income_auto_image = (ImageView) findViewById(R.id.tv_my_ot_sum_two_income_auto_image);
		tv_ot_sum_two_income_manual_txt = (TextView) findViewById(R.id.tv_ot_sum_two_income_manual_txt);
		tv_my_ot_sum_two_income_tip = (TextView)findViewById(R.id.tv_my_ot_sum_two_income_tip);
		et_ot_sum_two_income_manual_num = (EditText) findViewById(R.id.et_ot_sum_two_income_manual_num);
		kbn_my_ot_sum_two_income = (KeyBoardNum)findViewById(R.id.kbn_my_ot_sum_two_income);
		rl_my_ot_sum_two_income_manual = (RelativeLayout)findViewById(R.id.rl_my_ot_sum_two_income_manual);

	}

	@Override
	protected void initEvents() {
		Intent in = getIntent();
		incometxt = in.getStringExtra("txt");
		month = in.getStringExtra("month");
		m_str= in.getStringExtra("m_str");
		
		if(incometxt.equalsIgnoreCase("income")){
			status =  SalaryDataManager.getInstance().getAutoGetIncomeTax(month);
			// The starting amount comes from the "incometxt" extra, not from the store. The stored
			// amount is loaded only when the user switches back to manual.
			incomehour = in.getFloatExtra("incometxt", 0.0f);
			tv_my_ot_sum_two_income_back_txt.setText("所得税编辑");
			// A status other than 1 or 0 leaves the views as laid out, with on still true.
			if(status == 1){
				rl_my_ot_sum_two_income_manual.setVisibility(View.GONE);				
				kbn_my_ot_sum_two_income.setVisibility(View.GONE);
				tv_my_ot_sum_two_income_tip.setText(getResources().getString(R.string.income_on_tip));
				on = false;
				tv_my_ot_sum_two_income_auto_image.setImageResource(R.drawable.jjb_on);
			}else if(status == 0){
				rl_my_ot_sum_two_income_manual.setVisibility(View.VISIBLE);	
				kbn_my_ot_sum_two_income.setVisibility(View.VISIBLE);
				tv_ot_sum_two_income_manual_txt.setText("个人所得税合计(元)");
				tv_my_ot_sum_two_income_tip.setText(getResources().getString(R.string.income_off_tip));
				tv_my_ot_sum_two_income_auto_txt.setText("自动获取个人所得税");
				on = true;
				tv_my_ot_sum_two_income_auto_image.setImageResource(R.drawable.jjb_off);
			}
			et_ot_sum_two_income_manual_num.setText(incomehour+"");
		}
		// 隐藏软键盘
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(this.et_ot_sum_two_income_manual_num.getWindowToken(), 0);
				// Puts the cursor after the prefilled text, so the keypad's cursor check does not
				// treat the first digit as a fresh entry.
				setEditSelectionLoc(et_ot_sum_two_income_manual_num, getEditTextViewString(et_ot_sum_two_income_manual_num).trim().length());

				// 禁止软键盘和光标弹出
				et_ot_sum_two_income_manual_num.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						TOUCH = true;
						et_ot_sum_two_income_manual_num.setInputType(InputType.TYPE_NULL);
						return false;
					}
				});
		btn_my_ot_sum_two_back.setOnClickListener(this);
		btn_my_ot_sum_two_income_back_image.setOnClickListener(this);
		tv_my_ot_sum_two_income_auto_image.setOnClickListener(this);
		et_ot_sum_two_income_manual_num.setOnClickListener(this);
		kbn_my_ot_sum_two_income.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// After a touch on the field, the next key press other than confirm first clears
				// the old value so typing replaces it rather than appending.
				if (TOUCH && !kbn_my_ot_sum_two_income.getKeyValue(v.getId()).contains("confirm")) {
                    TOUCH = false;
                    et_ot_sum_two_income_manual_num.setText("");
                }
                String value = kbn_my_ot_sum_two_income.getKeyValue(v.getId());
                String result = "";
                if(incometxt.equalsIgnoreCase("income")){
                	result = et_ot_sum_two_income_manual_num.getText().toString().trim();
                }
                if(value.contains("confirm")){//确定
                	// Writes the trimmed text back before saving. The keypad is hidden first, then
                	// finish closes the screen.
                	et_ot_sum_two_income_manual_num.setText(result);
					kbn_my_ot_sum_two_income.setVisibility(View.GONE);
                	// An empty field is saved as 0, and parseFloat is never given an empty string.
                	if(result.equalsIgnoreCase(""))result = "0.0";
                	if(incometxt.equalsIgnoreCase("income")){
                		SalaryDataManager.getInstance().setIncomeTax(Float.parseFloat(result), month);
                	}
                	finish();
                }else if(value.contains("clear")){//清除
                	et_ot_sum_two_income_manual_num.setText("");
                }else if(value.contains("del")){//回退
                	// Delete does nothing on an empty field; otherwise, for example, "123.4"
                	// becomes "123.".
                	if(!result.equalsIgnoreCase("")){
                		result = result.substring(0, result.length() - 1);
                		 et_ot_sum_two_income_manual_num.setText(result);
						EditTextUtils.setCursorPosition(et_ot_sum_two_income_manual_num, result.length());
                	}
                }else if(value.contains(".")){
                	// A point is added at most once and never as the first character.
                	if(!result.equalsIgnoreCase("")){
                		if(!result.contains(".")){
                			result = result+".";
                			et_ot_sum_two_income_manual_num.setText(result);
                			setEditSelectionLoc(et_ot_sum_two_income_manual_num, getEditTextViewString(et_ot_sum_two_income_manual_num).length());
                		}
                	}
                }else{
                    //判断输入框的初始值            
                    if(getEditSelection(et_ot_sum_two_income_manual_num) <= 0){
	    				result = "";
    		        }
                    if(result.length() != 0){
	    				// Zero values such as "0" or "0.0" are also discarded, so the field never
	    				// keeps a leading zero before other digits.
	    				if(Float.valueOf(result) == 0){
	    					result = "";
	    				}            				
    		        }
                    //开始判断输入值
                    int LocSite = result.indexOf(".");
                    // Same length rule as typing: up to five whole digits and two decimals. For
                    // example, "123.4" + "5" has the point at index 3; 6 > 5, so "123.45" is
                    // built. A further digit fails 6 > 6 and is ignored.
                    if(LocSite<0 || (LocSite+3)>result.length()){
                    	if((LocSite<0 && result.length()>4) || LocSite>5){
	                    	return;
	                    }
                  String result2 = result+value;
                  // Only digits with an optional point and up to two decimals are written. A key
                  // value that breaks the pattern leaves the field unchanged. Pressing 0 on "0"
                  // clears it to "" first, so the result is "0" again.
                  if(result2.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")){
                  	et_ot_sum_two_income_manual_num.setText(result2);
                  	setEditSelectionLoc(et_ot_sum_two_income_manual_num, getEditTextViewString(et_ot_sum_two_income_manual_num).length());
                  }
                  }
                }
                CharSequence text = et_ot_sum_two_income_manual_num.getText().toString().trim();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
				
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.v_back:
		case R.id.btn_my_ot_sum_two_income_back_image:
			finish();
			break;
		case R.id.tv_my_ot_sum_two_income_auto_image:
			// Switching to automatic hides the manual row and keypad. Switching back to manual
			// reloads the stored tax for the month into the field, replacing any unsaved typing.
			if(on){
				on = false;
				tv_my_ot_sum_two_income_auto_image.setImageResource(R.drawable.jjb_on);
				kbn_my_ot_sum_two_income.setVisibility(View.GONE);
				rl_my_ot_sum_two_income_manual.setVisibility(View.GONE);
				tv_my_ot_sum_two_income_tip.setText(getResources().getString(R.string.income_on_tip));
				status = 1;
			}else{
				on = true;
				tv_my_ot_sum_two_income_auto_image.setImageResource(R.drawable.jjb_off);
				kbn_my_ot_sum_two_income.setVisibility(View.VISIBLE);
				rl_my_ot_sum_two_income_manual.setVisibility(View.VISIBLE);
				tv_my_ot_sum_two_income_tip.setText(getResources().getString(R.string.income_off_tip));
				float incomestr = SalaryDataManager.getInstance().getIncomeTax(month);
				et_ot_sum_two_income_manual_num.setText(incomestr+"");
				status = 0;
			}
			// The mode is stored at once, so it persists even when the user leaves with back
			// instead of confirm.
			SalaryDataManager.getInstance().setAutoGetIncomeTax(month, (status));
			break;
		case R.id.et_ot_sum_two_income_manual_num:
			// A tap on the field toggles the keypad only while status is 1; in manual mode a tap
			// leaves the keypad as it is.
			if(status == 1){
				if(kbn_my_ot_sum_two_income.getVisibility() == View.VISIBLE){				
					kbn_my_ot_sum_two_income.setVisibility(View.GONE);
				}else{
					kbn_my_ot_sum_two_income.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Returns -1 when the field has no selection. The keypad's <= 0 test treats that like a cursor
	 * at the start.
	 */
	public int getEditSelection(EditText et){
		return et.getSelectionStart();
	}
	/** 
	* 获取组件的text内容 
	* @param et component 
	* @return content 
	*/  
	public String getEditTextViewString(EditText et){
	    return et.getText().toString(); 
	} 

	/** 
	* 设置光标位置 
	* @param et component 
	* @param num 光标位置 
	*/  
	public void setEditSelectionLoc(EditText et,int num){
	    et.setSelection(num);
	} 
}
